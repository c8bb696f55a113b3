/*
 * Base for presenters bound to one view. The constructor takes a Context from the view's type,
 * links the view and the presenter both ways, and then runs onAttached and onViewReady.
 */
package com.priroria.libbase.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class BasePresenter<T extends BaseView> implements Recyclable {
    protected T view;
    protected Context context;

    public BasePresenter(T baseView) {
        if (baseView instanceof BaseActivity) {
            context = (BaseActivity) baseView;
        } else if (baseView instanceof BaseFragment) {
            context = ((BaseFragment) baseView).getContext();
        }else if (baseView instanceof Fragment) {
            context = ((Fragment) baseView).getContext();
        }
        view = baseView;
        view.setPresenter(this);
        // The hooks run inside this constructor, before a subclass's own field initialisers and
        // constructor body.
        onAttached();
        onViewReady();
    }

    protected boolean isViewAttached() {
        return view != null;
    }


    @Override
    public void recycle() {
        onRecycle();
        if (view != null) {
            view.setPresenter(null);
            view = null;
        }
    }


    protected void onAttached() {

    }

    protected void onViewReady() {

    }

    protected void onRecycle() {

    }
}
