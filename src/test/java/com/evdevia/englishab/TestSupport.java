package com.evdevia.englishab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.api.HttpResponse;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.engbeans.Subject;
import com.evdevia.englishab.bean.oldbeans.UserInfoBean;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Shared by the app's tests: the backend stand-in on the port of R.string.api_base_url, waiting for replies, a login. */
public final class TestSupport {
    private TestSupport() {
    }

    public static BackendServer startBackend() {
        return BackendServer.start(8089);
    }

    /** As a @Rule: a fresh backend for each test, started before its @Before methods and stopped after its @After ones. */
    public static Backend backend() {
        return backend(() -> {
        });
    }

    /** As {@link #backend()}, with the given setup run once the backend is up. */
    public static Backend backend(Runnable setUp) {
        return new Backend(setUp);
    }

    public static final class Backend extends ExternalResource {
        private final Runnable setUp;
        private BackendServer server;

        private Backend(Runnable setUp) {
            this.setUp = setUp;
        }

        public BackendServer server() {
            return server;
        }

        @Override
        protected void before() {
            server = startBackend();
            try {
                setUp.run();
            } catch (RuntimeException | Error e) {
                server.stop();
                throw e;
            }
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** A private field's value, such as the backend stand-in's seed or users. */
    public static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; replies come from OkHttp's threads. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Re-arms the click guards, which are static and outlive a test: ClickUtils' last click, and
     * ButterKnife's debouncing flag, whose re-enable post is dropped when a test ends before it runs.
     */
    public static void resetClicks() {
        try {
            java.lang.reflect.Field last = com.evdevia.englishab.util.ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks and runs the main looper, which also lets Butterknife's debounced clicks through again. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a pull-down does: the spinner shows and the layout's refresh listener runs. */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        try {
            java.lang.reflect.Field listener = layout.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the phone number in through the server, the way the login screen stores the user. */
    public static UserInfoBean login(Context context, String mobile) {
        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        ApiClient.apiStores().requestLoginVerity(body).blockingFirst();
        body.put("authenticationCode", BackendServer.lastCode(mobile));
        HttpResponse<?> reply = ApiClient.apiStores().login(body).blockingFirst();
        Gson gson = new Gson();
        UserInfoBean user = gson.fromJson(gson.toJson(reply.content), UserInfoBean.class);
        UserInfo.writeUserInfo(context, user);
        return user;
    }

    /** What the home page has done before a practice or a mock starts: the user logged in, the subject picked, LitePal opened. */
    public static void enterSubject(String mobile) {
        login(RuntimeEnvironment.getApplication(), mobile);
        AppConfig.SUBJECT_OPENID = "disc_a";
        AppConfig.MAJOR_OPENID = "sub_a_vg";
        LitePal.initialize(RuntimeEnvironment.getApplication());
        BaseApplication.getInstance().getGlobalViewModel().setLocalSubject(new Subject("sub_a_vg", "词汇与语法", false));
    }
}
