/*
 * Single-method contract for releasing an object's resources; BasePresenter implements it.
 */
package com.priroria.libbase.view;

public interface Recyclable {


    void recycle();
}
