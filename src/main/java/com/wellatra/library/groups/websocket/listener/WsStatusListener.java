/*
 * Callbacks for the events of one websocket session: connection opened, failure, closing, closed,
 * text or binary message received, and the start of a reconnect. Every default body is empty.
 */
package com.wellatra.library.groups.websocket.listener;

import okhttp3.Response;

import okio.ByteString;

/**
 * Abstract so that it must be subclassed, while each callback stays optional: a listener overrides
 * only the events it needs.
 */
public abstract class WsStatusListener {

    /**
     * socket连接成功
     */
    public void onOpen(Response response) {
    }

    /**
     * socket连接失败
     */
    public void onFailure(Throwable t, Response response) {
    }

    /**
     * socket连接中断（主动中断）
     */
    public void onClosing(int code, String reason) {
    }

    /**
     * socket连接中断（被动中断）
     */
    public void onClosed(int code, String reason) {
    }

    /**
     * socket信息（String类型）
     */
    public void onMessage(String text) {
    }

    /**
     * socket信息（byte类型）
     */
    public void onMessage(ByteString bytes) {
    }

    /**
     * socket开始重连
     */
    public void onReconnect() {
    }
}
