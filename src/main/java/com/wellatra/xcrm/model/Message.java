/*
 * Data holder for one message entry. It carries the id, tag type and tag name, title, read flag,
 * body text, date, jump targets and view type. It also holds two nested lists: second-level
 * content entries and MessageBtnInfo button targets. Every field is reached through a plain getter
 * and setter, with no validation or derived values. Primitive fields start at 0 or false and
 * object fields start at null.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

//消息信息
public class Message extends BaseModel {
    //消息id
    private String msgId;
    //消息标签类型
    private String tagType;
    //消息标签类型描述
    private String tagTypeName;
    //消息标题
    private String messageType;
    //消息主体,拼接二级消息
    private List<MsgSecondLevelInfo> messageSecondLevelList;
    //消息二级主体,兼容跟进
    private List<MessageBtnInfo> messageSecondUrlList;
    //消息是否已读
    private int isRead;
    //消息主体内容
    private String msgInfo;
    //消息时间
    private String messageDate;
    //app跳转地址
    private String appUrl;
    /**
     * Companion value to appUrl with no existing label; MessageBtnInfo holds a field of the same
     * name beside its own appUrl.
     */
    private String paramUrlMessage;
    //特殊app跳转场景
    private String specialAppMsg;

    //是否超链接
    private boolean ifHyperlink;
    //视图类型
    private int viewType;

    /**
     * Each MessageBtnInfo in this list holds its own app URL, parameter value and PC URL, separate
     * from this message's top-level appUrl and paramUrlMessage.
     */
    public List<MessageBtnInfo> getMessageSecondUrlList() {
        return messageSecondUrlList;
    }

    public void setMessageSecondUrlList(List<MessageBtnInfo> messageSecondUrlList) {
        this.messageSecondUrlList = messageSecondUrlList;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public List<MsgSecondLevelInfo> getMessageSecondLevelList() {
        return messageSecondLevelList;
    }

    public void setMessageSecondLevelList(List<MsgSecondLevelInfo> messageSecondLevelList) {
        this.messageSecondLevelList = messageSecondLevelList;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagTypeName() {
        return tagTypeName;
    }

    public void setTagTypeName(String tagTypeName) {
        this.tagTypeName = tagTypeName;
    }

    /**
     * isRead is a primitive int, so an unset message reads as 0; no constants here define which
     * values mean read or unread.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    /**
     * Defaults to false when never set, since the field is a primitive boolean.
     */
    public boolean isIfHyperlink() {
        return ifHyperlink;
    }

    public void setIfHyperlink(boolean ifHyperlink) {
        this.ifHyperlink = ifHyperlink;
    }

    public String getSpecialAppMsg() {
        return specialAppMsg;
    }

    public void setSpecialAppMsg(String specialAppMsg) {
        this.specialAppMsg = specialAppMsg;
    }

    public String getParamUrlMessage() {
        return paramUrlMessage;
    }

    public void setParamUrlMessage(String paramUrlMessage) {
        this.paramUrlMessage = paramUrlMessage;
    }

    /**
     * Primitive int defaulting to 0; nothing in this class limits its range.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
