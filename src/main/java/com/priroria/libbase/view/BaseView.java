/*
 * Screen contract that a presenter drives: loading state, messages, errors, and attaching the
 * presenter.
 */
package com.priroria.libbase.view;

public interface BaseView<T extends Recyclable> {


    void showLoading();

    void showMessageRes(int res);

    void setPresenter(T t);

    void showMessage(String msg);

    void hideLoading();

    void showError(String error);
}
