/*
 * bind applies takeUntil with a second Flowable that emits once the owner is destroyed. destroyed
 * builds that signal by registering a DestroyObserver, and removes the observer when the signal
 * stream is cancelled. The result completes normally instead of failing, so a subscriber gets
 * onComplete and no error when its screen goes away.
 */
package com.wellatra.library.groups.rxnetwork.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.Flowable;

/**
 * Ends a stream when its owner is destroyed, so a screen that is gone gets no more results.
 */
public final class RxLifecycle {

    private RxLifecycle() {
    }

    /**
     * @return {@code source}, completed early when {@code owner} reaches ON_DESTROY; {@code source}
     * itself when owner is null
     */
    public static <T> Flowable<T> bind(Flowable<T> source, LifecycleOwner owner) {
        if (owner == null) return source;
        return source.takeUntil(destroyed(owner));
    }

    private static Flowable<Object> destroyed(final LifecycleOwner owner) {
        return Flowable.create(emitter -> {
            final Lifecycle lifecycle = owner.getLifecycle();
            // An owner that is already destroyed gets the signal at once and nothing is
            // registered, since no ON_DESTROY event would follow.
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Boolean.TRUE);
                return;
            }
            final DestroyObserver observer = new DestroyObserver(() -> emitter.onNext(Boolean.TRUE));
            lifecycle.addObserver(observer);
            // takeUntil cancels this signal stream when the result ends, whatever the reason. That
            // runs this cancellable and unregisters the observer, so the lifecycle no longer holds
            // it.
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }, io.reactivex.BackpressureStrategy.LATEST);
    }

    /**
     * Handles only ON_DESTROY, and each call just runs the callback given at construction.
     */
    public static final class DestroyObserver implements LifecycleObserver {
        private final Runnable onDestroy;

        DestroyObserver(Runnable onDestroy) {
            this.onDestroy = onDestroy;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            onDestroy.run();
        }
    }
}
