/*
 * Wraps a Flowable so it ends when its lifecycle owner is destroyed. The converter applies
 * takeUntil with a signal built by destroyOf, whose lifecycle observer is added and removed on the
 * main thread.
 */
package com.wellatra.library.groups.autodispose

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.wellatra.library.groups.common.util.UIOnMainThread
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableConverter

/**
 * 生命周期自动解绑：`flowable.as(AutoDispose.autoDispose(owner))` 得到的 Flowable 在 owner 到达
 * ON_DESTROY 时结束（上游订阅随之取消）。owner 或其 Lifecycle 为 null 时不做绑定，原样返回。
 */
object AutoDispose {

    @JvmStatic
    fun <T> autoDispose(lifecycleOwner: LifecycleOwner?): FlowableConverter<T, Flowable<T>> {
        // The owner's lifecycle is read each time the converter is applied to a Flowable, not when
        // autoDispose is called.
        return FlowableConverter { upstream ->
            val lifecycle = lifecycleOwner?.lifecycle ?: return@FlowableConverter upstream
            // The first destroy signal cancels the upstream subscription and completes the
            // downstream.
            upstream.takeUntil(destroyOf(lifecycle))
        }
    }

    /**
     * 在 lifecycle 进入 DESTROYED 时发出一个值；注册时已是 DESTROYED 则立即发出。
     * 观察者在主线程注册，取消订阅时在主线程移除。
     */
    private fun destroyOf(lifecycle: Lifecycle): Flowable<Any> {
        return Flowable.create({ emitter ->
            val observer = GenericLifecycleObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(Unit)
                }
            }
            UIOnMainThread.runOnUiThread(Runnable {
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    emitter.onNext(Unit)
                } else if (!emitter.isCancelled) {
                    // If the subscriber cancelled before this posted task ran, the observer is not
                    // added, so no observer outlives the stream.
                    lifecycle.addObserver(observer)
                }
            })
            emitter.setCancellable {
                UIOnMainThread.runOnUiThread(Runnable { lifecycle.removeObserver(observer) })
            }
        }, BackpressureStrategy.LATEST)
    }
}
