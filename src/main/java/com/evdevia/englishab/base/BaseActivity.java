/*
 * Gives each screen one lifecycle: onCreate sets the optional layout, binds views, registers the
 * activity with two trackers and calls initData, and onDestroy undoes those steps. addSubscription
 * runs an observable on the io scheduler, delivers results on the main thread and keeps the
 * subscription in a composite that is disposed with the screen. Each instance also owns one
 * reusable progress dialog.
 */
package com.evdevia.englishab.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evdevia.englishab.R;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.api.ApiStores;
import com.evdevia.englishab.baseapp.AppManager;
import com.evdevia.englishab.baserx.RxManager;
import com.evdevia.englishab.util.ToastUtil;
import com.evdevia.englishab.widget.ActivityCollector;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {

    protected RxManager mRxManager = new RxManager();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the default id of 0 no layout is set here, so the views that binding looks up must
        // already be in place.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        ActivityCollector.addActivity(this);
        // initData runs after binding so subclasses can use their bound fields there.
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initData();

    public ApiStores apiStores() {
        return ApiClient.apiStores();
    }

    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, DisposableObserver observer) {
        // subscribeWith returns the observer itself, and that observer is what the composite
        // tracks.
        mCompositeDisposable.add((DisposableObserver) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void showToast(String text) {
        ToastUtil.INSTANCE.showToastShort(this, text);
    }

    public void showProgressDialog() {
        // A finishing activity cannot show a window, so the call is ignored; the dialog is built
        // once and then reused.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void initToolBar(String title, boolean showBack) {
        // The layout's toolbar is installed only when no action bar is set yet; the title goes
        // into the custom title view, not the action bar's own title.
        if (getSupportActionBar() == null) {
            setSupportActionBar(getToolbar());
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and subscriptions are cancelled
        // before views are unbound.
        hideProgressDialog();
        mCompositeDisposable.dispose();
        mRxManager.clear();
        unbinder.unbind();
        AppManager.getAppManager().removeActivity(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
