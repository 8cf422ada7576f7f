/*
 * Response holding an unread flag and an unread count.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

public class MsgHasUnreadResponse extends BaseModel {
    /**
     * The flag and the count are set separately, so no code here keeps them consistent with each
     * other.
     */
    private boolean haveMessage;
    private int messageNumber;

    public boolean isHaveMessage() {
        return haveMessage;
    }

    public void setHaveMessage(boolean haveMessage) {
        this.haveMessage = haveMessage;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }
}
