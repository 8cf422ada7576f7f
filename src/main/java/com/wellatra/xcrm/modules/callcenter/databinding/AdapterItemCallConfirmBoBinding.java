/*
 * Binds one CallConfirmItem to a row of two text views: the phone field's owner name, and the
 * phone number after it passes through CRMPhone.getInstance().phoneDesen. The static bind and
 * inflate methods create instances; the constructor locates the views and marks the whole row
 * dirty. setVm, or setVariable with id 31, stores the item, sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits and, when either bit is set, copies
 * the item's values into the views. The item is not observed, so later edits to it only appear
 * after another setVm or invalidateAll.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.xcrm.modules.callcenter.R;

public class AdapterItemCallConfirmBoBinding extends android.databinding.ViewDataBinding  {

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

    public AdapterItemCallConfirmBoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable fields this binding watches, which is why onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0);
        // Gathers the layout's four views into an array by slot: slots 0 to 2 hold the bound views
        // and slot 3 holds labelArea.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.fieldOrContactName = (android.widget.TextView) bindings[2];
        this.fieldOrContactName.setTag(null);
        this.labelArea = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneNumber = (android.widget.TextView) bindings[1];
        this.phoneNumber.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pending bind fills the views even if setVm is never
        // called.
        invalidateAll();
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding bind(@NonNull android.view.View view,
            @Nullable android.databinding.DataBindingComponent component) {
        // Rejects a view inflated from another layout: the tag must equal this exact layout
        // string, or a RuntimeException reports the tag it found.
        if (!"layout/adapter_item_call_confirm_bo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallConfirmBoBinding(component, view);
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container before bind checks the tag.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_bo, null, false), component);
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmBoBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable android.databinding.DataBindingComponent component) {
        return (AdapterItemCallConfirmBoBinding) DataBindingUtil.inflate(inflater,
                com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_bo, root, attachToRoot, component);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, leaving only bit 0x2; executeBindings tests the mask
                // 0x3, so this bit refreshes the views just as a new item does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 31 is the only id accepted here; any other id returns false, which tells the caller
            // the value was not taken.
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
        // Notifies on the same id 31 that setVariable accepts; the views keep the previous item's
        // text until the scheduled executeBindings runs.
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
            // Reads and clears the bits in one locked step, so a setVm that arrives while binding
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem vm = mVm;
        java.lang.String javaLangStringFieldOrContactNameHeader = null;
        java.lang.String vmPhoneInfoPhoneNumber1 = null;
        java.lang.String javaLangStringVmPhoneInfoFieldOrContactNameHeaderVmPhoneInfoPhoneNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // If the item or its phoneInfo is null, both strings stay null and the views are
                // cleared, not left showing an earlier row.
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
        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so both views are
        // set; after only setVm they are 0x1 and the same branch runs.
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
        // No observable fields are registered, so there is never a field change to act on and this
        // always reports none.
        return false;
    }
}
