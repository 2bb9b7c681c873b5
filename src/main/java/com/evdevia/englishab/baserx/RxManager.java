package com.evdevia.englishab.baserx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-owner holder that ties bus registrations to one CompositeDisposable so clear() releases them
 * together.
 */
public class RxManager {
    public RxBus mRxBus = RxBus.getInstance();
    private Map<Observable<?>, String> mObservables = new HashMap<>();
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 订阅事件源
     * @param eventName
     * @param consumer
     */
    public void on(String eventName, Consumer<Object> consumer) {
        Observable<?> observable = mRxBus.register(eventName);
        // Keyed by the subject, so a second on() with the same name keeps both for clear().
        mObservables.put(observable, eventName);//management observables with their names,for unregister
        // The handler runs on the main thread, and errors are only printed.
        mCompositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void add(Disposable d) {
        mCompositeDisposable.add(d);
    }

    /**
     * 取消所有订阅
     */
    public void clear() {
        // dispose() is permanent. Any Disposable passed to add() afterwards is disposed
        // immediately.
        mCompositeDisposable.dispose();// 取消订阅
        for (Map.Entry<Observable<?>, String> entry : mObservables.entrySet()) {
            mRxBus.unregister(entry.getValue(), entry.getKey());
        }
    }

    /**
     * 发布事件
     * @param tag
     * @param content
     */
    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }
}
