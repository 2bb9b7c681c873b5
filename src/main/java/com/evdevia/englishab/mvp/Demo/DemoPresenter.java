/*
 * Presenter that hands the given DemoView to BasePresenter's attachView as soon as it is
 * constructed.
 */
package com.evdevia.englishab.mvp.Demo;

import android.content.Context;

import com.evdevia.englishab.base.BasePresenter;

import java.util.Map;

public class DemoPresenter extends BasePresenter<DemoView> {

    public DemoPresenter(DemoView view) {
        attachView(view);
    }

    public void Login(Context context, Map<String, Object> map){

    }
}
