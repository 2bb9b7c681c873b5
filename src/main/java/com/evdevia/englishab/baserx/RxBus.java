/*
 * Keeps one process-wide map from an event key to a list of PublishSubjects. register adds a fresh
 * subject under a key and returns it as an Observable. post pushes a value into every subject
 * under that key, and the two unregister methods drop either one subject or the whole key. Keys
 * compare by equals, so posting and registering must use the same key; post(content) uses the
 * content's class name as its key.
 */
package com.evdevia.englishab.baserx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static RxBus mInstance;
    /**
     * Each register call appends its own subject, so one key can hold several, kept in
     * registration order.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<Object, List<Subject>>();

    private RxBus() {
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    public static synchronized RxBus getInstance() {
        if (mInstance == null) {
            mInstance = new RxBus();
        }
        return mInstance;
    }

    /**
     * The Disposable from subscribe is not kept, so this method gives no way to cancel the
     * subscription; errors are only printed.
     */
    public RxBus onEvent(Observable<?> observable, Consumer<Object> consumer) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        return getInstance();
    }


    /**
     * 注册事件源
     *
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> Observable<T> register(Object eventType) {
        // The list for a key is created on its first registration. It is copied on write, so a
        // post from another thread may iterate it while a registration is added.
        List<Subject> subjectList = subjectMapper.get(eventType);
        if (subjectList == null) {
            subjectList = new CopyOnWriteArrayList<>();
            subjectMapper.put(eventType, subjectList);
        }
        Subject<T> subject;
        subjectList.add(subject = PublishSubject.create());
        return subject;
    }


    /**
     * 取消 保存事件源
     *
     * @param tag
     */
    public void unregister(Object tag) {
        List<Subject> subjects = subjectMapper.get(tag);
        if (null != subjects) {
            // Drops the whole list; its subjects are not completed, so their subscribers just stop
            // getting posts.
            subjectMapper.remove(tag);
        }
    }

    /**
     * 取消 订阅的事件源
     * @param eventType
     * @param observable
     * @return
     */
    public RxBus unregister(Object eventType, Observable<?> observable) {
        if (observable == null) return getInstance();
        List<Subject> subjects = subjectMapper.get(eventType);
        if (null != subjects) {
            // Must be the object that register returned; a non-Subject argument throws
            // ClassCastException.
            subjects.remove((Subject) observable);
            if (isEmpty(subjects)) {
                subjectMapper.remove(eventType);
            }
        }
        return getInstance();
    }

    public void post(Object content) {
        // A String payload, for example, reaches only registrations keyed "java.lang.String"; null
        // content throws NullPointerException.
        post(content.getClass().getName(), content);
    }

    /**
     * 触发事件
     *
     * @param eventType
     * @param content
     */
    public void post(Object eventType, Object content) {
        List<Subject> subjectList = subjectMapper.get(eventType);
        if (!isEmpty(subjectList)) {
            for (Subject s : subjectList) {
                // onNext runs on the posting thread; subscribers switch threads only through their
                // own observeOn.
                s.onNext(content);
            }
        }
    }

    /**
     * 判断事件的订阅集合是否为空
     *
     * @param sub Collection of Objects
     * @return
     */
    public static boolean isEmpty(Collection<Subject> sub) {
        return null == sub || sub.isEmpty();
    }
}
