/*
 * Filled from the "data" object of an upload answer; url stays null when that key is absent.
 */
package com.wellatra.media.resp;

/**
 * A file stored by the media centre.
 */
public class FileInfoResp {

    /** Where the stored file can be fetched. */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
