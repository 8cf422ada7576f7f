/*
 * Turns a CallDialItemInfo into one key's title and subtitle. setCallDialItemInfo, or setVariable
 * with id 4, stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the bits under the lock, reads title and subtitle once and writes both texts
 * with their visibilities. The constructor maps the five views and calls invalidateAll, so a key
 * with no item yet shows both lines hidden. contentLayout and iconImgView are only exposed here
 * and never written by this binding.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.view.View;

/**
 * Binds one dial-pad key to a CallDialItemInfo: title and subtitle texts, each hidden when empty.
 * The key body and its icon are reached by id; CallDialAdapter sizes, colours and fills them.
 */
public class AdapterItemCallDialBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The key body and the icon carry ids but no expression, so they follow the two bound
        // texts in the bindings array.
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.contentLayout, 3);
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.iconImgView, 4);
    }
    // views
    public final android.widget.LinearLayout contentLayout;
    public final android.widget.ImageView iconImgView;
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.wellatra.xcrm.model.CallDialItemInfo mCallDialItemInfo;

    public AdapterItemCallDialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observable variable: CallDialItemInfo is a plain model, rebound when it is set again.
        super(bindingComponent, root, 0);
        // mapBindings walks root once and fills the array by slot. The casts below must match the
        // layout's view types, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.contentLayout = (android.widget.LinearLayout) bindings[3];
        // The id-only views keep their tags; only the views with expressions have theirs cleared
        // below.
        this.iconImgView = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Tagging the root with this binding lets it be fetched from the view later; invalidateAll
        // schedules a first pass over every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all bit, so assigning it outright still covers every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 4 is callDialItemInfo; any other id returns false.
        if (4 == variableId) {
            setCallDialItemInfo((com.wellatra.xcrm.model.CallDialItemInfo) variable);
        }
        else {
            // False tells a generic caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallDialItemInfo(com.wellatra.xcrm.model.CallDialItemInfo CallDialItemInfo) {
        this.mCallDialItemInfo = CallDialItemInfo;
        synchronized(this) {
            // Only the bit changes now. The text views update in the next binding pass, or at once
            // through executePendingBindings.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on the binding itself are told that variable 4 changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.wellatra.xcrm.model.CallDialItemInfo getCallDialItemInfo() {
        return mCallDialItemInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change ever asks for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under one lock, so an item set during the pass marks new bits
            // and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so that title and subtitle come from the same item.
        com.wellatra.xcrm.model.CallDialItemInfo callDialItemInfo = mCallDialItemInfo;
        java.lang.String callDialItemInfoTitle = null;
        java.lang.String callDialItemInfoSubTitle = null;
        int callDialItemInfoTitleEmptyViewGONEViewVISIBLE = 0;
        int callDialItemInfoSubTitleEmptyViewGONEViewVISIBLE = 0;

        // 0x3 matches the item bit and the all bit; with neither set, nothing below runs.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both texts null, which also hides both lines.
                if (callDialItemInfo != null) {
                    // read callDialItemInfo.title
                    callDialItemInfoTitle = callDialItemInfo.getTitle();
                    // read callDialItemInfo.subTitle
                    callDialItemInfoSubTitle = callDialItemInfo.getSubTitle();
                }

                // read TextUtils.isEmpty(callDialItemInfo.title) ? View.GONE : View.VISIBLE
                // A subtitle of one space still counts as text, so digit keys keep two lines.
                callDialItemInfoTitleEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(callDialItemInfoTitle) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read TextUtils.isEmpty(callDialItemInfo.subTitle) ? View.GONE : View.VISIBLE
                callDialItemInfoSubTitleEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(callDialItemInfoSubTitle) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Both texts and both visibilities are rewritten together, since one mask guards them all.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, callDialItemInfoTitle);
            this.mboundView1.setVisibility(callDialItemInfoTitleEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, callDialItemInfoSubTitle);
            this.mboundView2.setVisibility(callDialItemInfoSubTitleEmptyViewGONEViewVISIBLE);
        }
    }

    /**
     * With a parent, the key's layout parameters come from it; DataBindingUtil builds the binding.
     */
    public static AdapterItemCallDialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemCallDialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AdapterItemCallDialBinding)android.databinding.DataBindingUtil.<AdapterItemCallDialBinding>inflate(inflater, com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_dial, root, attachToRoot, bindingComponent);
    }
    public static AdapterItemCallDialBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent and no attach: the view is inflated alone and then checked by bind.
     */
    public static AdapterItemCallDialBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_dial, null, false), bindingComponent);
    }
    public static AdapterItemCallDialBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemCallDialBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout, naming the tag it has.
        if (!"layout/adapter_item_call_dial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallDialBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callDialItemInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
