/*
 * Share data for a standard H5 page: the PictureInfo plus a map from string keys to WebViewShare
 * entries. Both start null. The getter hands back the stored map itself, so a caller that edits it
 * changes this bean.
 */
package com.wellatra.library.groups.uikit.model.motion.share;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.bean.PictureInfo;

import java.util.HashMap;

/**
 * 标准H5页面分享数据bean
 */
public class WebShare extends BaseObject {
    /**
     * 图片信息
     */
    private PictureInfo info = null;

    /**
     * 分享数据
     */
    private HashMap<String, WebViewShare> share = null;

    public PictureInfo getInfo() {
        return info;
    }

    public void setInfo(PictureInfo info) {
        this.info = info;
    }

    public HashMap<String, WebViewShare> getShare() {
        return share;
    }

    /**
     * Keeps the caller's map reference, so later edits the caller makes to that map show through
     * getShare.
     */
    public void setShare(HashMap<String, WebViewShare> share) {
        this.share = share;
    }
}
