/*
 * Serializable holder for a message shown either as toast text or as a MessageDialog; both start
 * null. It does not extend BaseObject, so its toString is Object's.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import java.io.Serializable;

public class Message implements Serializable {

    private String toast = null;
    private MessageDialog dialog = null;

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }
}
