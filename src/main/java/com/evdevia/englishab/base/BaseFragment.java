/*
 * Gives fragments the same pattern as the activity base: the abstract layout is inflated without
 * attaching, initData runs once the view exists, and addSubscription schedules work on io with
 * results on the main thread, disposing all of it in onDestroy. Progress dialogs are passed to the
 * host activity when it is a BaseActivity; with any other host these calls do nothing.
 */
package com.evdevia.englishab.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdevia.englishab.R;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.api.ApiStores;
import com.evdevia.englishab.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment {

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BaseFragment() {
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling initData here, not in onCreateView, lets subclasses reach their views through
        // requireView().
        initData();
    }

    public ApiStores apiStores() {
        return ApiClient.apiStores();
    }

    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, DisposableObserver observer) {
        mCompositeDisposable.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void showToast(String text) {
        ToastUtil.INSTANCE.showToastShort(getActivity(), text);
    }

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    protected void initToolBar(String title) {
        // requireView throws if the fragment has no view yet, so this must be called after
        // onCreateView.
        TextView titleView = requireView().findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    @Override
    public void onDestroy() {
        // Subscriptions live until the fragment itself is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
