/*
 * Process-wide singleton, created eagerly. It holds the app id and one OkHttpClient that all
 * uploads share. init only stores the app id, and isInitialized is true once a non-null id is
 * stored.
 */
package com.wellatra.media;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * The media centre client: where files are uploaded ({@link #MEDIA_CENTER_URL}) and as which app.
 * {@link #init} must be called before an upload.
 */
public final class MCManager {

    /** Base URL of the media centre. */
    public static final String MEDIA_CENTER_URL = "https://media.crm.example";

    private static final MCManager INSTANCE = new MCManager();

    /**
     * volatile, so an id stored by init on one thread is seen by uploads started on another.
     */
    private volatile String appId;
    private final OkHttpClient client = new OkHttpClient();

    private MCManager() {
    }

    public static MCManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param context the app (nothing is read from it yet)
     * @param appId   the app's id at the media centre, sent with every upload
     */
    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    public String getAppId() {
        return appId;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
