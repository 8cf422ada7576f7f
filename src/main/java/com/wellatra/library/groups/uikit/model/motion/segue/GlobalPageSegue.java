/*
 * Bean for a page routing rule: where to jump, the BaseSegueParams that control the jump and carry
 * its data, and a MessageTips to show. dest and destClassName are linked, because setting
 * destClassName also overwrites dest, so either can drive getDest. Tips come from two fields, with
 * getTips reading tips first and messageTips as the fallback. As a BaseObject, it prints as JSON.
 */
package com.wellatra.library.groups.uikit.model.motion.segue;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.motion.segue.component.BaseSegueParams;
import com.wellatra.library.groups.uikit.model.motion.segue.message.MessageTips;

/**
 * 页面路由规则bean
 */
public class GlobalPageSegue extends BaseObject {

    /**
     * 跳转目标
     */
    private String dest = null;

    /**
     * dest的别名
     */
    private String destClassName = null;

    /**
     * 跳转控制，包含跳转数据
     */
    private BaseSegueParams segue = null;

    /**
     * 跳转提示
     */
    private MessageTips tips = null;
    private MessageTips messageTips = null;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public BaseSegueParams getSegue() {
        return segue;
    }

    public void setSegue(BaseSegueParams segue) {
        this.segue = segue;
    }

    public MessageTips getTips() {
        // Falls back to messageTips whenever tips is null, so callers get the other tip field when
        // the primary one was never set.
        if (tips == null || "".equals(tips)) {
            return messageTips;
        }
        return tips;
    }

    public void setTips(MessageTips tips) {
        this.tips = tips;
    }

    public String getDestClassName() {
        return destClassName;
    }

    public void setDestClassName(String destClassName) {
        this.destClassName = destClassName;
        // Also writes dest, so after setDestClassName("X") getDest returns "X" too; a later
        // setDest changes dest only.
        this.dest = destClassName;
    }

    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips tips) {
        this.tips = tips;
    }
}
