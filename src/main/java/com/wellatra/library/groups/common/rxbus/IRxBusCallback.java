/*
 * Callback through which RxBus hands each event of type E to a subscriber.
 */
package com.wellatra.library.groups.common.rxbus;

/**
 * 框架事件回调
 *
 */
public interface IRxBusCallback<E> {
    void receive(E event);
}
