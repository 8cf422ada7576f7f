/*
 * Holds one button's jump targets: an app URL, a parameter value and a PC URL.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

public class MessageBtnInfo extends BaseModel {
    /**
     * Leaves all three fields null, to be filled later through the setters.
     */
    public MessageBtnInfo() {
    }

    /**
     * Sets all three targets at once, storing each argument as given, including null.
     */
    public MessageBtnInfo(String appUrl, String paramUrlMessage, String pcUrl) {
        this.appUrl = appUrl;
        this.paramUrlMessage = paramUrlMessage;
        this.pcUrl = pcUrl;
    }

    //app跳转地址
    private String appUrl;
    //params参数
    private String paramUrlMessage;
    //pc跳转地址
    private String pcUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getParamUrlMessage() {
        return paramUrlMessage;
    }

    public void setParamUrlMessage(String paramUrlMessage) {
        this.paramUrlMessage = paramUrlMessage;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }
}
