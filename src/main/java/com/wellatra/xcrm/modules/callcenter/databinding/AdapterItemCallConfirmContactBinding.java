/*
 * Shows a phone entry from a CallConfirmItem in a contact row, putting the field or contact name
 * in one text view and the number, after CRMPhone.getInstance().phoneDesen, in the other. bind
 * checks the root tag and builds the binding, and every inflate overload ends in bind or
 * DataBindingUtil.inflate. setVm records the item and flags bit 0x1, and invalidateAll resets the
 * flags to 0x2. Either state leads executeBindings to re-read the item, because it tests both bits
 * with 0x3. Changes inside the item are not watched, so a refresh needs a new setVm or
 * invalidateAll.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.xcrm.modules.callcenter.R;

public class AdapterItemCallConfirmContactBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labelArea, 3);
    }
    // views
    @NonNull
    public final android.widget.TextView fieldOrContactName;
    @NonNull
    public final android.widget.LinearLayout labelArea;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView phoneNumber;
    // variables
    @Nullable
    private com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem mVm;

    public AdapterItemCallConfirmContactBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed fields, so onFieldChange is never given anything to handle.
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, phoneNumber at 1, fieldOrContactName at 2 and labelArea at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fieldOrContactName = (android.widget.TextView) bindings[2];
        this.fieldOrContactName.setTag(null);
        this.labelArea = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneNumber = (android.widget.TextView) bindings[1];
        this.phoneNumber.setTag(null);
        setRootTag(root);
        // Without this first dirty mark the row would stay empty until a variable is set.
        invalidateAll();
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding bind(@NonNull android.view.View view,
            @Nullable android.databinding.DataBindingComponent component) {
        // The tag identifies the layout this class was built for; a mismatch throws instead of
        // casting unrelated views.
        if (!"layout/adapter_item_call_confirm_contact_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallConfirmContactBinding(component, view);
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        // Passes no parent, so the inflated root has no container to resolve its layout parameters
        // against.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_contact, null, false),
                component);
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and keeps the given parent and attach flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable android.databinding.DataBindingComponent component) {
        return (AdapterItemCallConfirmContactBinding) DataBindingUtil.inflate(inflater,
                com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_contact, root, attachToRoot, component);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to exactly 0x2 and drops any pending 0x1 bit; this is harmless
                // because executeBindings handles both bits the same way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, so a fresh binding reports pending work until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 31 maps to the item; for other ids nothing is stored and false is returned.
            if (31 == variableId) {
                setVm((com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(@Nullable com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Fires the change for id 31 and then schedules the rebind; the views are not touched
        // until executeBindings.
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Nullable
    public com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem getVm() {
        return mVm;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags under the lock, so bits set during the pass are kept for
            // the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem vm = mVm;
        java.lang.String javaLangStringFieldOrContactNameHeader = null;
        java.lang.String vmPhoneInfoPhoneNumber1 = null;
        java.lang.String javaLangStringVmPhoneInfoFieldOrContactNameHeaderVmPhoneInfoPhoneNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item or null phoneInfo leaves both values null, so both text views are
                // cleared.
                if (vm != null) {
                    // read vm.phoneInfo
                    com.wellatra.xcrm.model.CallPhoneFieldInfo vmPhoneInfo = vm.getPhoneInfo();


                    if (vmPhoneInfo != null) {
                        // read vm.phoneInfo.phoneNumber
                        vmPhoneInfoPhoneNumber1 = vmPhoneInfo.getPhoneNumber();
                        // read vm.phoneInfo.fieldOrContactName
                        javaLangStringFieldOrContactNameHeader = vmPhoneInfo.getFieldOrContactName();
                    }
                }
            // read CRMPhone.getInstance().phoneDesen(vm.phoneInfo.phoneNumber)
            javaLangStringVmPhoneInfoFieldOrContactNameHeaderVmPhoneInfoPhoneNumber = com.wellatra.xcrm.common.util.CRMPhone.getInstance().phoneDesen(vmPhoneInfoPhoneNumber1);
        }
        // Example: setVm sets 0x1 and 0x1 & 0x3 = 1, so both texts are pushed; a call with neither
        // bit set leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldOrContactName, javaLangStringFieldOrContactNameHeader);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumber, javaLangStringVmPhoneInfoFieldOrContactNameHeaderVmPhoneInfoPhoneNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no field is watched.
        return false;
    }
}
