/*
 * Binds the call-confirm dialog's views to one CallDevicesItem. setVm stores the item and sets bit
 * 0x1, and executeBindings then writes the item's name into deviceName and shows deviceDefault
 * only when the item is the default device. The item is not observed, so later changes inside it
 * appear only after setVm or invalidateAll is called again. The remaining views, such as
 * contactList and cancel, are only exposed as fields for other code to fill in.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.xcrm.modules.callcenter.R;

public class DialogCallConfirmBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These six views carry ids but take no expressions, so they are placed in slots 3 to 8 by
        // id.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.deviceBar, 4);
        sViewsWithIds.put(R.id.deviceLabel, 5);
        sViewsWithIds.put(R.id.deviceArrow, 6);
        sViewsWithIds.put(R.id.contactList, 7);
        sViewsWithIds.put(R.id.cancel, 8);
    }
    // views
    @NonNull
    public final android.widget.TextView cancel;
    @NonNull
    public final android.support.v7.widget.RecyclerView contactList;
    @NonNull
    public final android.widget.ImageView deviceArrow;
    @NonNull
    public final android.view.View deviceBar;
    @NonNull
    public final android.widget.TextView deviceDefault;
    @NonNull
    public final android.widget.TextView deviceLabel;
    @NonNull
    public final android.widget.TextView deviceName;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem mVm;

    public DialogCallConfirmBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots are reserved; nothing calls updateRegistration here, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Nine slots are filled: the root at 0, the two bound text views at 1 and 2, and the
        // id-only views at 3 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cancel = (android.widget.TextView) bindings[8];
        this.contactList = (android.support.v7.widget.RecyclerView) bindings[7];
        this.deviceArrow = (android.widget.ImageView) bindings[6];
        this.deviceBar = (android.view.View) bindings[4];
        this.deviceDefault = (android.widget.TextView) bindings[2];
        this.deviceDefault.setTag(null);
        this.deviceLabel = (android.widget.TextView) bindings[5];
        this.deviceName = (android.widget.TextView) bindings[1];
        this.deviceName.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and it is included in the only mask, 0x3, so the
                // first pass writes both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 31 is accepted; any other id returns false. An object of the wrong type
     * makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (31 == variableId) {
            setVm((com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null item is allowed. The next pass then leaves vmName null and treats the item as not
     * default, which hides deviceDefault.
     */
    public void setVm(@Nullable com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Nullable
    public com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset inside the lock, so a setVm that arrives during the pass
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmName = null;
        int vmDefault0ViewVISIBLEViewGONE = 0;
        com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem vm = mVm;

        if ((dirtyFlags & 0x3L) != 0) {
                    boolean vmDefault = false;
                    // Both values are read from one item in the same pass, so the name and the
                    // default badge always describe the same device.
                    if (vm != null) {
                        // read vm.name
                        vmName = vm.getName();
                        // read vm.default
                        vmDefault = vm.isDefault();
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(vmDefault) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read vm.default ? View.VISIBLE : View.GONE
                    vmDefault0ViewVISIBLEViewGONE = ((vmDefault)?(android.view.View.VISIBLE):(android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.deviceDefault.setVisibility(vmDefault0ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, vmName);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default, and the layout resource
     * comes from the com.wellatra.xcrm.qa R class.
     */
    @NonNull
    public static DialogCallConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogCallConfirmBinding) DataBindingUtil.inflate(inflater, com.wellatra.xcrm.qa.R.layout.dialog_call_confirm, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogCallConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and then runs the tag check in bind.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.dialog_call_confirm, null, false), bindingComponent);
    }
    @NonNull
    public static DialogCallConfirmBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogCallConfirmBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not "layout/dialog_call_confirm_0", including one with no tag, makes
        // bind throw a RuntimeException.
        if (!"layout/dialog_call_confirm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCallConfirmBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
