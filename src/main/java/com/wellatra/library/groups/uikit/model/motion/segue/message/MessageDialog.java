/*
 * Holds a message dialog's data as a bean: title and content strings plus an ordered list of
 * Action buttons, each with its own title and GlobalPageSegue. Every field starts null, so a
 * dialog without buttons has a null list rather than an empty one.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.message;

import com.wellatra.library.groups.uikit.base.BaseObject;
import com.wellatra.library.groups.uikit.model.motion.segue.GlobalPageSegue;

import java.util.List;

/**
 * 对话框提示：标题、内容和按钮
 */
public class MessageDialog extends BaseObject {

    /**
     * 标题
     */
    private String title = null;

    /**
     * 内容
     */
    private String content = null;

    /**
     * 按钮，按顺序排列
     */
    private List<Action> actions = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this dialog.
     */
    public List<Action> getActions() {
        return actions;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    /**
     * 对话框按钮：按钮文字和点击后的跳转
     */
    public static class Action extends BaseObject {

        private String title = null;

        /**
         * Each button holds its own segue, which stays null until one is set.
         */
        private GlobalPageSegue segue = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public GlobalPageSegue getSegue() {
            return segue;
        }

        public void setSegue(GlobalPageSegue segue) {
            this.segue = segue;
        }
    }
}
