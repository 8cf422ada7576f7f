/*
 * Tip shown with a page jump, as a MessageDialog, a toast string, or both; either may be null.
 * GlobalPageSegue holds it in two fields, and as a BaseObject it prints as JSON.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 提示信息
 *
 */
public class MessageTips extends BaseObject {

    /**
     * 对话框提示
     */
    private MessageDialog dialog = null;

    /**
     * Toast提示
     */
    private String toast = null;

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
