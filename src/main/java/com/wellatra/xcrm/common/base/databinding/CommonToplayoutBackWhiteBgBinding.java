/*
 * Holds the views of the white-background top bar layout and pushes seven values into them: title
 * text, right-hand text and its color resource and alpha, and whether the back button, the right
 * text and the bottom line are shown. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose inputs changed. Every static inflate and bind method ends in the constructor. A null
 * Boolean shows its view, a null alpha means fully opaque, and a zero color id falls back to
 * grey14.
 */
package com.wellatra.xcrm.common.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.xcrm.common.base.BR;
import com.wellatra.xcrm.common.base.R;

/**
 * Registers no observable fields, so all changes arrive through the setters below.
 */
public class CommonToplayoutBackWhiteBgBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout includes no other layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // titleLinLay is looked up by its id and stored in slot 5 of the bindings array;
        // mapBindings fills slots 0 to 4 from the views' tags.
        sViewsWithIds.put(R.id.titleLinLay, 5);
    }
    // views
    public final android.widget.Button backBtn;
    /**
     * The only view found by id, which is why the constructor does not clear its tag.
     */
    public final android.widget.LinearLayout titleLinLay;
    public final android.widget.TextView titleTxtView;
    public final android.widget.RelativeLayout topReLay;
    public final android.widget.TextView tvRtTxt;
    /**
     * The bottom divider in slot 4; its visibility follows showBottomLine.
     */
    private final android.view.View mboundView4;
    // variables
    private java.lang.Boolean mShowBottomLine;
    /**
     * A primitive int, so it starts at 0, which executeBindings maps to the default grey14.
     */
    private int mRightTxtColorResId;
    private java.lang.String mTitleTxt;
    private java.lang.Boolean mShowRightBtn;
    /**
     * Null is allowed and means an alpha of 1.0f.
     */
    private java.lang.Float mRightTxtAlpha;
    private java.lang.Boolean mShowBackBtn;
    private java.lang.String mRightTxt;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Passes 0 observable fields to the superclass, which matches onFieldChange having nothing to
     * handle.
     */
    public CommonToplayoutBackWhiteBgBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root topReLay, 1 to 4 are the bound views, and 5 is titleLinLay.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backBtn = (android.widget.Button) bindings[1];
        // Clears the tag that mapBindings used to locate this view; bind checks only the root's
        // tag.
        this.backBtn.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.titleLinLay = (android.widget.LinearLayout) bindings[5];
        this.titleTxtView = (android.widget.TextView) bindings[2];
        this.titleTxtView.setTag(null);
        this.topReLay = (android.widget.RelativeLayout) bindings[0];
        this.topReLay.setTag(null);
        this.tvRtTxt = (android.widget.TextView) bindings[3];
        this.tvRtTxt.setTag(null);
        // Links the root view to this binding so that the binding can be found from the view
        // later.
        setRootTag(root);
        // Forces the first executeBindings to write every view even if no setter is ever called;
        // invalidateAll replaces the initial all-ones value with 0x80.
        invalidateAll();
    }

    /**
     * Bits 0x1 to 0x40 each mark one of the seven variables, in the order their setters appear;
     * 0x80 means refresh everything. Every mask tested in executeBindings includes 0x80. Assigning
     * the flags rather than OR-ing drops earlier bits, which 0x80 already covers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the setters. Returns true from construction until a pass clears
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a BR id to the matching setter and returns false for ids this layout does not use. The
     * value is cast to the setter's type, so a value of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.showBottomLine == variableId) {
            setShowBottomLine((java.lang.Boolean) variable);
        }
        else if (BR.rightTxtColorResId == variableId) {
            // The value is unboxed for the int setter, so it must be a non-null Integer.
            setRightTxtColorResId((java.lang.Integer) variable);
        }
        else if (BR.titleTxt == variableId) {
            setTitleTxt((java.lang.String) variable);
        }
        else if (BR.showRightBtn == variableId) {
            setShowRightBtn((java.lang.Boolean) variable);
        }
        else if (BR.rightTxtAlpha == variableId) {
            setRightTxtAlpha((java.lang.Float) variable);
        }
        else if (BR.showBackBtn == variableId) {
            setShowBackBtn((java.lang.Boolean) variable);
        }
        else if (BR.rightTxt == variableId) {
            setRightTxt((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * property listeners, then request a rebind. Because the bit is set before the request, the
     * scheduled pass sees it.
     */
    public void setShowBottomLine(java.lang.Boolean ShowBottomLine) {
        this.mShowBottomLine = ShowBottomLine;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showBottomLine);
        super.requestRebind();
    }
    public java.lang.Boolean getShowBottomLine() {
        return mShowBottomLine;
    }
    /**
     * Takes a color resource id, not a color value; 0 selects grey14.
     */
    public void setRightTxtColorResId(int RightTxtColorResId) {
        this.mRightTxtColorResId = RightTxtColorResId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.rightTxtColorResId);
        super.requestRebind();
    }
    public int getRightTxtColorResId() {
        return mRightTxtColorResId;
    }
    public void setTitleTxt(java.lang.String TitleTxt) {
        this.mTitleTxt = TitleTxt;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.titleTxt);
        super.requestRebind();
    }
    public java.lang.String getTitleTxt() {
        return mTitleTxt;
    }
    public void setShowRightBtn(java.lang.Boolean ShowRightBtn) {
        this.mShowRightBtn = ShowRightBtn;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showRightBtn);
        super.requestRebind();
    }
    public java.lang.Boolean getShowRightBtn() {
        return mShowRightBtn;
    }
    /**
     * Null resets the text to full opacity on the next pass.
     */
    public void setRightTxtAlpha(java.lang.Float RightTxtAlpha) {
        this.mRightTxtAlpha = RightTxtAlpha;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.rightTxtAlpha);
        super.requestRebind();
    }
    public java.lang.Float getRightTxtAlpha() {
        return mRightTxtAlpha;
    }
    public void setShowBackBtn(java.lang.Boolean ShowBackBtn) {
        this.mShowBackBtn = ShowBackBtn;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showBackBtn);
        super.requestRebind();
    }
    public java.lang.Boolean getShowBackBtn() {
        return mShowBackBtn;
    }
    public void setRightTxt(java.lang.String RightTxt) {
        this.mRightTxt = RightTxt;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.rightTxt);
        super.requestRebind();
    }
    public java.lang.String getRightTxt() {
        return mRightTxt;
    }

    /**
     * Computes a view property only when one of its input bits or 0x80 is set. Example: after
     * setShowBackBtn(false), the flags are 0x20. The mask 0xa0 matches; the value is non-null, so
     * 0x10000 is added; unboxing gives false, and backBtn becomes GONE. After
     * setShowBackBtn(null), 0x20000 is added instead and backBtn is VISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means that a setter running during this
        // pass leaves its bit for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from one set of values.
        java.lang.Boolean showBottomLine = mShowBottomLine;
        int rightTxtColorResId = mRightTxtColorResId;
        java.lang.String titleTxt = mTitleTxt;
        java.lang.Boolean showRightBtn = mShowRightBtn;
        java.lang.Float rightTxtAlpha = mRightTxtAlpha;
        java.lang.Boolean showBackBtn = mShowBackBtn;
        java.lang.String rightTxt = mRightTxt;

        boolean showBottomLineJavaLangObjectNull = false;
        boolean rightTxtColorResIdInt0 = false;
        boolean showRightBtnJavaLangObjectNull = false;
        boolean rightTxtAlphaJavaLangObjectNull = false;
        boolean showBackBtnJavaLangObjectNull = false;
        boolean showBottomLineBoolean = false;
        boolean showRightBtnBoolean = false;
        boolean showBackBtnBoolean = false;
        int showBottomLineViewVISIBLEViewGONE = 0;
        int showRightBtnViewVISIBLEViewGONE = 0;
        int showBackBtnViewVISIBLEViewGONE = 0;
        int showBottomLineVisibility = 0;
        int showRightBtnVisibility = 0;
        int showBackBtnVisibility = 0;
        int rightTxtColor = 0;
        float rightTxtAlpha1fRightTxtAlpha = 0.0f;

        // Bits above 0x80 exist only within this pass and record intermediate results:
        // 0x4000/0x8000 mean showBottomLine is non-null/null, 0x10000/0x20000 the same for
        // showBackBtn, 0x100000/0x200000 for showRightBtn, 0x1000/0x2000 for rightTxtAlpha, and
        // 0x400000/0x800000 mean the color id is non-zero/zero.
        if ((dirtyFlags & 0x81L) != 0) {
                // read showBottomLine == null
                showBottomLineJavaLangObjectNull = (showBottomLine) == (null);
                if((dirtyFlags & 0x81L) != 0) {
                    if(showBottomLineJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
        }
        if ((dirtyFlags & 0x82L) != 0) {
                // read rightTxtColorResId == 0
                rightTxtColorResIdInt0 = (rightTxtColorResId) == (0);
                if((dirtyFlags & 0x82L) != 0) {
                    if(rightTxtColorResIdInt0) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
        }
        if ((dirtyFlags & 0x88L) != 0) {
                // read showRightBtn == null
                showRightBtnJavaLangObjectNull = (showRightBtn) == (null);
                if((dirtyFlags & 0x88L) != 0) {
                    if(showRightBtnJavaLangObjectNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
        }
        if ((dirtyFlags & 0x90L) != 0) {
                // read rightTxtAlpha == null
                rightTxtAlphaJavaLangObjectNull = (rightTxtAlpha) == (null);
                if((dirtyFlags & 0x90L) != 0) {
                    if(rightTxtAlphaJavaLangObjectNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
        }
        if ((dirtyFlags & 0xa0L) != 0) {
                // read showBackBtn == null
                showBackBtnJavaLangObjectNull = (showBackBtn) == (null);
                if((dirtyFlags & 0xa0L) != 0) {
                    if(showBackBtnJavaLangObjectNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
        }
        // 0x10000 is set only on the non-null branch above, so this unboxes a real value; 0x100
        // and 0x200 record false and true.
        if ((dirtyFlags & 0x10000L) != 0) {
                // read showBackBtn, unboxed with false as default
                showBackBtnBoolean = (showBackBtn != null) ? showBackBtn : false;
                if((dirtyFlags & 0x10000L) != 0) {
                    if(showBackBtnBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read showBackBtn ? View.VISIBLE : View.GONE
                showBackBtnViewVISIBLEViewGONE = ((showBackBtnBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a null alpha gives 1.0f (fully opaque), while 0.5f passes through unchanged.
        if ((dirtyFlags & 0x90L) != 0) {
                // read rightTxtAlpha == null ? 1.0f : rightTxtAlpha
                rightTxtAlpha1fRightTxtAlpha = ((rightTxtAlphaJavaLangObjectNull) ? (1.0f) : (rightTxtAlpha.floatValue()));
        }
        // Same steps as for showBackBtn, with 0x40000 and 0x80000 recording false and true.
        if ((dirtyFlags & 0x100000L) != 0) {
                // read showRightBtn, unboxed with false as default
                showRightBtnBoolean = (showRightBtn != null) ? showRightBtn : false;
                if((dirtyFlags & 0x100000L) != 0) {
                    if(showRightBtnBoolean) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read showRightBtn ? View.VISIBLE : View.GONE
                showRightBtnViewVISIBLEViewGONE = ((showRightBtnBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                // read showBottomLine, unboxed with false as default
                showBottomLineBoolean = (showBottomLine != null) ? showBottomLine : false;
                if((dirtyFlags & 0x4000L) != 0) {
                    if(showBottomLineBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read showBottomLine ? View.VISIBLE : View.GONE
                showBottomLineViewVISIBLEViewGONE = ((showBottomLineBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // getColorFromResource turns the resource id into a color value through tvRtTxt. When the
        // id is 0, grey14 is looked up instead.
        if ((dirtyFlags & 0x82L) != 0) {
                // read rightTxtColorResId == 0 ? @color/grey14 : rightTxtColorResId
                rightTxtColor = ((rightTxtColorResIdInt0) ? (getColorFromResource(tvRtTxt, R.color.grey14)) : (getColorFromResource(tvRtTxt, rightTxtColorResId)));
        }
        // A null value shows the divider; only an explicit false hides it, as GONE.
        if ((dirtyFlags & 0x81L) != 0) {
                // read showBottomLine == null ? View.VISIBLE : (showBottomLine ? View.VISIBLE : View.GONE)
                showBottomLineVisibility = ((showBottomLineJavaLangObjectNull) ? (android.view.View.VISIBLE) : (showBottomLineViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0xa0L) != 0) {
                // read showBackBtn == null ? View.VISIBLE : (showBackBtn ? View.VISIBLE : View.GONE)
                showBackBtnVisibility = ((showBackBtnJavaLangObjectNull) ? (android.view.View.VISIBLE) : (showBackBtnViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x88L) != 0) {
                // read showRightBtn == null ? View.VISIBLE : (showRightBtn ? View.VISIBLE : View.GONE)
                showRightBtnVisibility = ((showRightBtnJavaLangObjectNull) ? (android.view.View.VISIBLE) : (showRightBtnViewVISIBLEViewGONE));
        }

        // Views are written only after every value has been computed, and each write is guarded by
        // the same mask as its inputs, so a view is not rewritten when nothing it depends on
        // changed.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.backBtn.setVisibility(showBackBtnVisibility);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.mboundView4.setVisibility(showBottomLineVisibility);
        }
        // 0x84 means titleTxt changed or a full refresh.
        if ((dirtyFlags & 0x84L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTxtView, titleTxt);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.tvRtTxt.setTextColor(rightTxtColor);
        }
        // 0xc0 means rightTxt changed or a full refresh; the text, its color, alpha and visibility
        // update independently of one another.
        if ((dirtyFlags & 0xc0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRtTxt, rightTxt);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // setAlpha is applied only on API level 11 and above; on older builds the value is
            // computed but not used.
            if(getBuildSdkInt() >= 11) {
                this.tvRtTxt.setAlpha(rightTxtAlpha1fRightTxtAlpha);
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.tvRtTxt.setVisibility(showRightBtnVisibility);
        }
    }

    public static CommonToplayoutBackWhiteBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CommonToplayoutBackWhiteBgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate handles attaching to root when attachToRoot is true.
        return (CommonToplayoutBackWhiteBgBinding) DataBindingUtil.inflate(inflater, R.layout.common_toplayout_back_white_bg, root, attachToRoot, bindingComponent);
    }

    public static CommonToplayoutBackWhiteBgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CommonToplayoutBackWhiteBgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.common_toplayout_back_white_bg, null, false), bindingComponent);
    }

    public static CommonToplayoutBackWhiteBgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must carry this layout's tag; any other view throws a RuntimeException that names
     * the tag found, so a view from a different layout is never cast into these slots.
     */
    public static CommonToplayoutBackWhiteBgBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/common_toplayout_back_white_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonToplayoutBackWhiteBgBinding(bindingComponent, view);
    }

    /**
     * No observable objects are registered, so there is no field change to react to and false is
     * always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
