package com.wellatra.library.groups.common.rxbus;

/**
 * 框架事件：能经 RxBus 发送的事件都实现此接口
 */
public interface IRxBusEvent {
}
