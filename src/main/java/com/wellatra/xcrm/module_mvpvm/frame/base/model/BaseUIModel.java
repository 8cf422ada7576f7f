/*
 * Bindable, serializable state for a page's title bar: the title text and whether the back button,
 * right button and bottom divider are shown, all three true by default. It also holds the
 * right-side text with its alpha, which starts at 1, and its colour resource id, which starts at
 * 0. Setters only assign the field and do not call notifyPropertyChanged.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;

/**
 * 页面通用的可绑定UI数据
 */
public class BaseUIModel extends BaseObservable implements Serializable {

    /**
     * 标题
     */
    @Bindable
    private String titleTxt;
    /**
     * 是否显示返回按钮,默认为显示
     */
    @Bindable
    private boolean showBackBtn = true;

    /**
     * 是否显示右侧按钮，默认为显示
     */
    @Bindable
    private boolean showRightBtn = true;
    /**
     * 是否显示底部分割线，默认为显示
     */
    @Bindable
    private boolean showBottomLine = true;

    /**
     * A boxed Float, so unlike the other numeric field it can hold null.
     */
    @Bindable
    private Float rightTxtAlpha = Float.valueOf(1f);

    @Bindable
    private int rightTxtColorResId;

    @Bindable
    private String rightTxt;

    public Float getRightTxtAlpha() {
        return rightTxtAlpha;
    }

    /**
     * Accepts null, which getRightTxtAlpha then returns unchanged.
     */
    public void setRightTxtAlpha(Float rightTxtAlpha) {
        this.rightTxtAlpha = rightTxtAlpha;
    }

    public boolean isShowBackBtn() {
        return showBackBtn;
    }

    public void setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public int getRightTxtColorResId() {
        return rightTxtColorResId;
    }

    public void setRightTxtColorResId(int rightTxtColorResId) {
        this.rightTxtColorResId = rightTxtColorResId;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }

    public boolean isShowRightBtn() {
        return showRightBtn;
    }

    public void setShowRightBtn(boolean showRightBtn) {
        this.showRightBtn = showRightBtn;
    }
}
