/*
 * Holds the view a presenter reports to, set through attachView.
 */
package com.evdevia.englishab.base;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
