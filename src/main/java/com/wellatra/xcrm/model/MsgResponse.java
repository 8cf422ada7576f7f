/*
 * Response holding a page of Message entries together with an unread count, a tag type label and
 * an archived-data flag. All four are set and read through plain accessors.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

public class MsgResponse extends BaseModel {
    //消息信息列表
    private List<Message> list;
    //消息未读数
    private int unReadNumber;
    //消息标签类型描述
    private String messageTypeName;
    //是否有存档数据
    private boolean hasArchivingData;

    /**
     * Returns the stored list reference, which is null if the setter was never called.
     */
    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    /**
     * Primitive int, so it reads 0 when the response never set it.
     */
    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public boolean isHasArchivingData() {
        return hasArchivingData;
    }

    public void setHasArchivingData(boolean hasArchivingData) {
        this.hasArchivingData = hasArchivingData;
    }
}
