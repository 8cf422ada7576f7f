/*
 * A single shared event bus built on two RxJava processors. post feeds a PublishProcessor that
 * reaches only current subscribers. postSticky feeds a BehaviorProcessor that also replays its
 * latest event to new subscribers. A static interceptor can swallow either kind of post before it
 * is emitted. Subscribers filter events by class, and the registerCommon helpers add
 * lifecycle-bound disposal, a delivery thread and a callback.
 */
package com.wellatra.library.groups.common.rxbus;

import android.arch.lifecycle.LifecycleOwner;

import com.wellatra.library.groups.autodispose.AutoDispose;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    /**
     * This keeps only the single latest event of any type. If A is posted and then B, a later
     * registerSticky for A's class gets no replay, because ofType filters after the replay.
     */
    private final FlowableProcessor<IRxBusEvent> stickyBus = BehaviorProcessor.create();
    private final FlowableProcessor<IRxBusEvent> bus = PublishProcessor.create();

    /**
     * When set and its method returns true, the event is not emitted at all.
     */
    public static IRxBusInterceptor rxBusInterceptor;

    private RxBus() {
    }

    /**
     * The enum constant is created once, on first use, through JVM class initialization.
     */
    private enum Singleton {
        INSTANCE;

        private RxBus singleton;

        Singleton() {
            singleton = new RxBus();
        }

        public RxBus getInstance() {
            return singleton;
        }
    }

    public void post(IRxBusEvent event) {
        if (rxBusInterceptor == null || !rxBusInterceptor.post(event)) {
            bus.onNext(event);
        }
    }

    public void postSticky(IRxBusEvent event) {
        if (rxBusInterceptor == null || !rxBusInterceptor.postSticky(event)) {
            stickyBus.onNext(event);
        }
    }

    public <T> Flowable<T> register(Class<T> eventType) {
        // A slow subscriber skips intermediate events and gets only the newest when it next
        // requests.
        return bus.ofType(eventType).onBackpressureLatest();
    }

    public <T> Flowable<T> registerSticky(Class<T> eventType) {
        return stickyBus.ofType(eventType).onBackpressureLatest();
    }

    public <T> Flowable<T> registerSticky2(Class<T> eventType) {
        // No backpressure strategy is applied, so the subscriber must request as fast as sticky
        // events arrive.
        return stickyBus.ofType(eventType);
    }

    public static <E> Disposable registerCommon(Class<E> clazz, final IRxBusCallback<E> rxBusCallback) {
        return registerCommonBindLifecycle(clazz, null, rxBusCallback);
    }

    public static <E> Disposable registerCommonBindLifecycle(Class<E> clazz, LifecycleOwner lifecycleOwner, final IRxBusCallback<E> rxBusCallback) {
        // A null scheduler means delivery on the Android main thread.
        return registerCommonBindLifecycleV2(clazz, lifecycleOwner, null, rxBusCallback);
    }

    public static <E> Disposable registerCommonBindLifecycleV2(Class<E> clazz, LifecycleOwner lifecycleOwner, Scheduler scheduler, final IRxBusCallback<E> rxBusCallback) {
        Scheduler finalScheduler = (scheduler == null ? AndroidSchedulers.mainThread() : scheduler);

        // Only the non-sticky bus is used, so these helpers never see postSticky events.
        return RxBus.getInstance().register(clazz)
                .as(AutoDispose.autoDispose(lifecycleOwner))
                .observeOn(finalScheduler)
                .subscribe(new Consumer<E>() {
                    @Override
                    public void accept(E event) throws Exception {
                        // With a null callback, events are still consumed but ignored.
                        if (rxBusCallback != null) {
                            rxBusCallback.receive(event);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // By Rx rules, an error ends the subscription, so no further events reach
                        // the callback.
                        throwable.printStackTrace();
                    }
                });
    }

    public static RxBus getInstance() {
        return RxBus.Singleton.INSTANCE.getInstance();
    }


    public interface IRxBusInterceptor {
        boolean post(IRxBusEvent event);

        boolean postSticky(IRxBusEvent event);
    }

    /**
     * Both methods return false, so installing it lets every event through unchanged.
     */
    public static class SimpleRxBusInterceptor implements IRxBusInterceptor {
        @Override
        public boolean post(IRxBusEvent event) {
            return false;
        }

        @Override
        public boolean postSticky(IRxBusEvent event) {
            return false;
        }
    }
}
