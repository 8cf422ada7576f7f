/*
 * Fills one contact row from four separate variables: contactInfo gives the name, contactSource
 * the second line, displayPhone the phone text and showBottomLine the divider. Each setter, or
 * setVariable with its id, stores its value, sets its own dirty bit (0x1, 0x2, 0x4, 0x8) and
 * requests a rebind. executeBindings takes and clears the bits under the lock and rewrites only
 * the views whose bit, or the all bit 0x10, is set. The constructor ends with invalidateAll, so
 * the first pass writes every view.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.view.View;

/**
 * Binds one contact row: the contact's name, its source or role, the masked phone and a bottom
 * divider. The tag chips are added into tagLayout by ContactInfoViewHolder.
 */
public class AdapterItemContactInfoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tagLayout has an id but no expression; it is filled in code.
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.tagLayout, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.view.View mboundView4;
    public final android.widget.LinearLayout tagLayout;
    // variables
    private com.wellatra.xcrm.model.ContactInfo mContactInfo;
    private java.lang.String mContactSource;
    private java.lang.String mDisplayPhone;
    /**
     * A field default of false leaves the divider GONE until setShowBottomLine(true) is called.
     */
    private boolean mShowBottomLine;

    public AdapterItemContactInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 name, 2 source, 3 phone, 4 divider, 5 tag area.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The casts below must match the layout's view types, or construction throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        // tagLayout's tag is left as it is; only views with expressions have theirs cleared.
        this.tagLayout = (android.widget.LinearLayout) bindings[5];
        // Tagging the root lets the binding be looked up from the view; invalidateAll schedules
        // the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is "everything": every block mask below includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the all-ones start value before invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 11 contactInfo, 12 contactSource, 13 displayPhone, 25 showBottomLine; any other id
        // returns false.
        if (11 == variableId) {
            setContactInfo((com.wellatra.xcrm.model.ContactInfo) variable);
        }
        else if (12 == variableId) {
            setContactSource((java.lang.String) variable);
        }
        else if (13 == variableId) {
            setDisplayPhone((java.lang.String) variable);
        }
        else if (25 == variableId) {
            // The value for id 25 must be a non-null Boolean, since it is unboxed into
            // setShowBottomLine's boolean.
            setShowBottomLine((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setContactInfo(com.wellatra.xcrm.model.ContactInfo ContactInfo) {
        this.mContactInfo = ContactInfo;
        synchronized(this) {
            // Setters only mark bits. Views change in the next pass, or at once through
            // executePendingBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public com.wellatra.xcrm.model.ContactInfo getContactInfo() {
        return mContactInfo;
    }
    public void setContactSource(java.lang.String ContactSource) {
        this.mContactSource = ContactSource;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public java.lang.String getContactSource() {
        return mContactSource;
    }
    public void setDisplayPhone(java.lang.String DisplayPhone) {
        this.mDisplayPhone = DisplayPhone;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public java.lang.String getDisplayPhone() {
        return mDisplayPhone;
    }
    public void setShowBottomLine(boolean ShowBottomLine) {
        this.mShowBottomLine = ShowBottomLine;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public boolean getShowBottomLine() {
        return mShowBottomLine;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so field changes never trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under one lock, so a setter running during the pass sets fresh
            // bits and gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wellatra.xcrm.model.ContactInfo contactInfo = mContactInfo;
        java.lang.String contactSource = mContactSource;
        java.lang.String displayPhone = mDisplayPhone;
        // All four values are read once into locals, so each view in a pass sees one value even if
        // a setter runs meanwhile.
        boolean showBottomLine = mShowBottomLine;
        java.lang.String contactInfoContactName = null;
        int contactSourceEmptyViewGONEViewVISIBLE = 0;
        int showBottomLineViewVISIBLEViewGONE = 0;

        // Each mask pairs one variable bit with the all bit 0x10. After only setDisplayPhone the
        // flags are 0x4: 0x4 & 0x11 and 0x4 & 0x12 are 0, while 0x4 & 0x14 is 4, so only the phone
        // text is rewritten.
        if ((dirtyFlags & 0x11L) != 0) {

                // A null contactInfo leaves the name text null, so the name is cleared.
                if (contactInfo != null) {
                    // read contactInfo.contactName
                    contactInfoContactName = contactInfo.getContactName();
                }
        }
        // A null or empty source hides the second line with GONE, so it takes no room.
        if ((dirtyFlags & 0x12L) != 0) {

                // read TextUtils.isEmpty(contactSource) ? View.GONE : View.VISIBLE
                contactSourceEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(contactSource) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x18L) != 0) {

                // read showBottomLine ? View.VISIBLE : View.GONE
                showBottomLineViewVISIBLEViewGONE = ((showBottomLine)?(android.view.View.VISIBLE):(android.view.View.GONE));
        }
        // The writes use the same masks as the computations above, so a view is written only in a
        // pass that computed its value.
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, contactInfoContactName);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, contactSource);
            this.mboundView2.setVisibility(contactSourceEmptyViewGONEViewVISIBLE);
        }
        // The phone text is set as given, even when empty; this view's visibility is never
        // changed.
        if ((dirtyFlags & 0x14L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, displayPhone);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView4.setVisibility(showBottomLineViewVISIBLEViewGONE);
        }
    }

    /**
     * With a parent, layout parameters come from it; DataBindingUtil builds the binding.
     */
    public static AdapterItemContactInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemContactInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AdapterItemContactInfoBinding)android.databinding.DataBindingUtil.<AdapterItemContactInfoBinding>inflate(inflater, com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_contact_info, root, attachToRoot, bindingComponent);
    }
    public static AdapterItemContactInfoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflated with no parent and not attached, then checked and wrapped by bind.
     */
    public static AdapterItemContactInfoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_contact_info, null, false), bindingComponent);
    }
    public static AdapterItemContactInfoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemContactInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout throws, with the tag it has in the message.
        if (!"layout/adapter_item_contact_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemContactInfoBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contactInfo
        flag 1 (0x2L): contactSource
        flag 2 (0x4L): displayPhone
        flag 3 (0x8L): showBottomLine
        flag 4 (0x10L): null
    flag mapping end*/
}
