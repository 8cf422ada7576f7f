/*
 * Keeps one OkHttp websocket open to a fixed URL and reports its events to a WsStatusListener.
 * startConnect opens the socket, and each socket gets its own Listener, which passes events on
 * only while that socket is still the current one. When the current socket fails or closes, the
 * Listener clears it and scheduleReconnect queues a retry on a single daemon thread, backing off
 * from 2 s to 30 s. stopConnect sets manualStop, which ends those retries. The mutable fields are
 * read and written under the client's monitor, and the status and listener are volatile so the
 * getters can read them without it.
 */
package com.wellatra.library.groups.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellatra.library.groups.websocket.listener.WsStatusListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A websocket connection (OkHttp) that reports to a {@link WsStatusListener} and reconnects by
 * itself after a failure or a close by the server, with growing pauses (2 s doubling to 30 s),
 * until {@link #stopConnect()}. {@link Builder#build()} makes the new client the default one.
 */
public class SocketClient {

    /** Values of {@link #getCurrentStatus()}. */
    public static final class WsStatus {
        public static final int DISCONNECTED = -1;
        public static final int CONNECTING = 0;
        public static final int CONNECTED = 1;
        /**
         * Set while a reconnect waits on the scheduler. startConnect still connects at once in
         * this state.
         */
        public static final int RECONNECT = 2;

        private WsStatus() {
        }
    }

    private static final long RECONNECT_BASE_MS = 2_000;
    private static final long RECONNECT_MAX_MS = 30_000;
    /** Close code of a close asked for by this side. */
    private static final int NORMAL_CLOSE = 1000;

    /** Until a Builder builds one, the default client has no URL and only reports failures. */
    private static volatile SocketClient defaultClient = new SocketClient();

    private final Context context;
    private final String wsUrl;
    private final OkHttpClient client;
    /**
     * One daemon thread runs all delayed reconnects, so they never overlap, and it does not keep
     * the process alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "SocketClient-reconnect");
        thread.setDaemon(true);
        return thread;
    });

    private volatile WsStatusListener wsStatusListener;
    private volatile int currentStatus = WsStatus.DISCONNECTED;
    private WebSocket webSocket;
    private boolean manualStop;
    /**
     * Counts the reconnects scheduled since the last open or stop, and sets the next delay.
     */
    private int reconnectCount;
    private ScheduledFuture<?> reconnectTask;

    /**
     * Only the initial default client is built this way. With no URL, connect reports a failure
     * and schedules nothing, and with no context the network check answers false.
     */
    private SocketClient() {
        this.context = null;
        this.wsUrl = null;
        this.client = null;
    }

    private SocketClient(Builder builder) {
        this.context = builder.context.getApplicationContext() != null
                ? builder.context.getApplicationContext() : builder.context;
        this.wsUrl = builder.wsUrl;
        this.client = builder.client != null ? builder.client : new OkHttpClient();
    }

    /** The client the last {@link Builder#build()} made. */
    public static SocketClient getDefault() {
        return defaultClient;
    }

    public WsStatusListener getWsStatusListener() {
        return wsStatusListener;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    /** One of {@link WsStatus}. */
    public int getCurrentStatus() {
        return currentStatus;
    }

    public boolean isWsConnected() {
        return currentStatus == WsStatus.CONNECTED;
    }

    /** Opens the connection unless it is open or opening. */
    public synchronized void startConnect() {
        // Clearing manualStop turns reconnects back on after a stopConnect. Cancelling the pending
        // task keeps a queued retry from opening a second socket after this one.
        manualStop = false;
        cancelReconnect();
        // A CONNECTING or CONNECTED client already has a socket. A DISCONNECTED or RECONNECT
        // client connects now.
        if (currentStatus == WsStatus.CONNECTED || currentStatus == WsStatus.CONNECTING) return;
        connect();
    }

    /** Closes the connection and stops reconnecting. */
    public synchronized void stopConnect() {
        manualStop = true;
        cancelReconnect();
        // So after a later startConnect, the first retry again waits 2 s.
        reconnectCount = 0;
        // The socket stays current, so the listener still hears its closing and closed events.
        if (webSocket != null && !webSocket.close(NORMAL_CLOSE, "stop")) webSocket.cancel();
        currentStatus = WsStatus.DISCONNECTED;
    }

    private synchronized void connect() {
        if (wsUrl == null) {
            WsStatusListener listener = wsStatusListener;
            // Nothing is scheduled here, so a client without a URL fails once for each call.
            if (listener != null) listener.onFailure(new IllegalStateException("no websocket URL was built"), null);
            return;
        }
        currentStatus = WsStatus.CONNECTING;
        Request request = new Request.Builder().url(wsUrl).build();
        // Replacing webSocket makes the Listener of any earlier socket ignore that socket's events
        // from now on.
        webSocket = client.newWebSocket(request, new Listener());
    }

    private synchronized void scheduleReconnect() {
        if (manualStop) return;
        currentStatus = WsStatus.RECONNECT;
        // The delays run 2, 4, 8 and 16 s, then 2000 << 4 = 32 s is capped at 30 s. The shift
        // stops at 4, so later attempts stay at 30 s and the shift cannot overflow.
        long delay = Math.min(RECONNECT_MAX_MS, RECONNECT_BASE_MS << Math.min(reconnectCount, 4));
        reconnectCount++;
        // Only one retry is pending at a time; a new schedule replaces the old one.
        cancelReconnect();
        reconnectTask = scheduler.schedule(() -> {
            synchronized (SocketClient.this) {
                // stopConnect may have run while the task waited. Holding the monitor makes this
                // check and the connect that follows atomic with respect to it.
                if (manualStop) return;
                if (!isNetworkConnected()) {
                    // With no network the attempt is skipped but still counted, so the wait grows
                    // to 30 s and the network is polled at that pace.
                    scheduleReconnect();
                    return;
                }
                WsStatusListener listener = wsStatusListener;
                if (listener != null) listener.onReconnect();
                connect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void cancelReconnect() {
        if (reconnectTask != null) {
            reconnectTask.cancel(false);
            reconnectTask = null;
        }
    }

    private boolean isNetworkConnected() {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service, the network is assumed to be up and the connect is tried.
        if (manager == null) return true;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Passes OkHttp's events on; events of a socket that was replaced or stopped are dropped. */
    private final class Listener extends WebSocketListener {

        private boolean isCurrent(WebSocket socket) {
            synchronized (SocketClient.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            if (!isCurrent(socket)) return;
            synchronized (SocketClient.this) {
                currentStatus = WsStatus.CONNECTED;
                // A successful open resets the backoff, so the next failure waits 2 s again.
                reconnectCount = 0;
            }
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onOpen(response);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (!isCurrent(socket)) return;
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            if (!isCurrent(socket)) return;
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onMessage(bytes);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            if (!isCurrent(socket)) return;
            // Answers the server's close with the normal code and the server's reason, which
            // completes the closing handshake. The socket's onClosed follows.
            socket.close(NORMAL_CLOSE, reason);
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onClosing(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            if (!isCurrent(socket)) return;
            synchronized (SocketClient.this) {
                currentStatus = WsStatus.DISCONNECTED;
                // Clearing the socket makes any later event of this socket be ignored.
                webSocket = null;
            }
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onClosed(code, reason);
            // Reconnects after any close, including one the server asked for. After stopConnect,
            // manualStop turns this call into a no-op.
            scheduleReconnect();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (!isCurrent(socket)) return;
            synchronized (SocketClient.this) {
                currentStatus = WsStatus.DISCONNECTED;
                webSocket = null;
            }
            WsStatusListener listener = wsStatusListener;
            if (listener != null) listener.onFailure(t, response);
            // As after a close, the retry is dropped when manualStop is set.
            scheduleReconnect();
        }
    }

    public static final class Builder {
        private final Context context;
        private String wsUrl;
        private OkHttpClient client;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        /** The OkHttp client to connect with (its ping interval, retries ...). */
        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** Builds the client and makes it the default one. */
        public SocketClient build() {
            // A client needs a URL. The instance without one exists only as the initial default.
            if (wsUrl == null) throw new IllegalArgumentException("wsUrl == null");
            SocketClient socketClient = new SocketClient(this);
            // Every build replaces the default, even while an earlier default is still connected.
            // That earlier client keeps its socket and its reconnects.
            defaultClient = socketClient;
            return socketClient;
        }
    }
}
