/*
 * Turns a CallDevicesItem into the device row's texts and visibilities. The constructor maps the
 * row's five views, marks everything dirty and asks for a rebind. setVm, or setVariable with id
 * 31, stores the item, sets dirty bit 0x1 and asks again. executeBindings then runs in a later
 * pass: it takes and clears the dirty bits under the lock, reads the item once and writes every
 * view. mDirtyFlags is the only state shared between the setters and that pass, so every access to
 * it is synchronized on the binding.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.view.View;

/**
 * Binds one row of the device list to a CallDevicesItem: name, hint text, a default badge and a
 * check mark for the device in use.
 */
public class AdapterItemCallDeviceBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null: every view this binding keeps is found through its bound expressions, none by id
     * alone.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView deviceChecked;
    public final android.widget.TextView deviceName;
    public final android.widget.TextView devicePlaceholder;
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final android.widget.TextView mboundView2;
    // variables
    private com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem mVm;

    public AdapterItemCallDeviceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are watched, which is why onFieldChange handles none.
        super(bindingComponent, root, 0);
        // Slots: 0 root, 1 name, 2 default badge, 3 hint, 4 check mark.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.deviceName = (android.widget.TextView) bindings[1];
        this.deviceName.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.devicePlaceholder = (android.widget.TextView) bindings[3];
        this.devicePlaceholder.setTag(null);
        this.deviceChecked = (android.widget.ImageView) bindings[4];
        this.deviceChecked.setTag(null);
        // The root is tagged with this binding so the binding can be found from the view again.
        // invalidateAll then makes the first pass write every view, even if setVm is never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for every expression, so setting it alone, rather than adding it
                // to the old bits, loses nothing.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // A false result lets a generic caller see that this layout has no such variable.
        boolean variableSet = true;
        // 31 is vm; any other id returns false.
        if (31 == variableId) {
            setVm((com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Only the bit is set here. The views change in the later binding pass, or at once if
            // the caller runs executePendingBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem getVm() {
        return mVm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Returning false tells the base class that no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step. A setVm arriving during the pass
            // therefore sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local copy means the whole pass reads a single item, even if vm is replaced
        // meanwhile.
        com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem vm = mVm;
        java.lang.String vmName = null;
        java.lang.String vmPlaceholder = null;
        int vmDefaultViewVISIBLEViewGONE = 0;
        int vmPlaceholderEmptyViewGONEViewVISIBLE = 0;
        int vmCheckedViewVISIBLEViewINVISIBLE = 0;

        // 0x3 covers the vm bit and the all bit. After setVm the flags are 0x1, 0x1 & 0x3 is 1,
        // and the values are computed.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null vm the texts are cleared, the badge is hidden and nothing is checked.
                boolean vmDefault = false;
                boolean vmChecked = false;

                // A null or empty placeholder gives GONE, so the hint line takes no room; the
                // badge shows only when default is true.
                if (vm != null) {
                    // read vm.name
                    vmName = vm.getName();
                    // read vm.placeholder
                    vmPlaceholder = vm.getPlaceholder();
                    // read vm.default
                    vmDefault = vm.isDefault();
                    // read vm.checked
                    vmChecked = vm.isChecked();
                }

                // read vm.default ? View.VISIBLE : View.GONE
                vmDefaultViewVISIBLEViewGONE = ((vmDefault)?(android.view.View.VISIBLE):(android.view.View.GONE));
                // read TextUtils.isEmpty(vm.placeholder) ? View.GONE : View.VISIBLE
                vmPlaceholderEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(vmPlaceholder) ? android.view.View.GONE : android.view.View.VISIBLE;
                // read vm.checked ? View.VISIBLE : View.INVISIBLE
                // INVISIBLE keeps the mark's space, so names line up whether checked or not.
                vmCheckedViewVISIBLEViewINVISIBLE = ((vmChecked)?(android.view.View.VISIBLE):(android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, vmName);
            this.mboundView2.setVisibility(vmDefaultViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.devicePlaceholder, vmPlaceholder);
            this.devicePlaceholder.setVisibility(vmPlaceholderEmptyViewGONEViewVISIBLE);
            this.deviceChecked.setVisibility(vmCheckedViewVISIBLEViewINVISIBLE);
        }
    }

    /**
     * Passing a parent lets the inflater apply the row's layout parameters from it;
     * DataBindingUtil then creates the binding.
     */
    public static AdapterItemCallDeviceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemCallDeviceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (AdapterItemCallDeviceBinding)android.databinding.DataBindingUtil.<AdapterItemCallDeviceBinding>inflate(inflater, com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_device, root, attachToRoot, bindingComponent);
    }
    public static AdapterItemCallDeviceBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflated with no parent and not attached, then checked and wrapped by bind.
     */
    public static AdapterItemCallDeviceBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.wellatra.xcrm.modules.callcenter.R.layout.adapter_item_call_device, null, false), bindingComponent);
    }
    public static AdapterItemCallDeviceBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static AdapterItemCallDeviceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from this layout fails here, with the tag it does carry in the
        // message.
        if (!"layout/adapter_item_call_device_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallDeviceBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
