/*
 * Connects a devices dialog layout to a DevicesDialogVM. The constructor maps the inflated views
 * into fields. setVm stores the model and marks it dirty, and executeBindings later reads the
 * model's confirm flag and height to show or hide the back image and to size the root layout.
 * Pending work is held in mDirtyFlags under the instance lock. The static inflate and bind methods
 * build instances from the dialog_call_devices layout.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.xcrm.common.databing.adapters.ConstraintLayoutBindingAdapter;
import com.wellatra.xcrm.modules.callcenter.R;
import com.wellatra.xcrm.modules.callcenter.adapter.vm.DevicesDialogVM;

public class DialogCallDevicesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: title is slot 2, contactList 3 and cancel 4.
     * Slots 0 and 1 are filled from layout tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.contactList, 3);
        sViewsWithIds.put(R.id.cancel, 4);
    }

    public final ImageView back;

    public final TextView cancel;

    public final RecyclerView contactList;

    /**
     * Bit 1 means the vm changed and bit 2 means everything was invalidated. Starting at -1 marks
     * every bit dirty until the constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    private DevicesDialogVM mVm;

    public final ConstraintLayout rootLayout;

    public final TextView title;

    public DialogCallDevicesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, one per view field. The cast indices below must match the sViewsWithIds
        // values and the layout's tags.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds);
        this.back = (ImageView) bindings[1];
        // Clears the tag used to locate the view so the tag no longer sits on it after mapping.
        this.back.setTag(null);
        this.cancel = (TextView) bindings[4];
        this.contactList = (RecyclerView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
        setRootTag(root);
        // Forces a first binding pass even if setVm is never called, so back and rootLayout get
        // values from a null vm.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 31 is the binding id of the "vm" variable
        if (31 == variableId) {
            setVm((DevicesDialogVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(DevicesDialogVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // ORs rather than assigns, so a pending full invalidation (bit 2) is kept alongside
            // the vm change.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public DevicesDialogVM getVm() {
        return mVm;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags under the lock. A setVm arriving mid-pass then marks
            // fresh work instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DevicesDialogVM vm = mVm;
        boolean vmIsFromConfirm = false;
        int vmHeightGetLayoutHeight = 0;
        int vmIsFromConfirmViewVISIBLEViewGONE = 0;

        // Mask 3 covers both the vm bit and the invalidate bit, so either one triggers a full
        // refresh of both views.
        if ((dirtyFlags & 3) != 0) {


            // With a null vm the defaults stay in place: the confirm flag is false, so back is
            // GONE, and the height is 0.
            if (vm != null) {
                // read vm.isFromConfirm
                vmIsFromConfirm = vm.isFromConfirm();
                // read vm.height
                vmHeightGetLayoutHeight = vm.getHeight();
            }
            if ((dirtyFlags & 3) != 0) {
                if (vmIsFromConfirm) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }


            // read vm.isFromConfirm ? View.VISIBLE : View.GONE
            vmIsFromConfirmViewVISIBLEViewGONE = vmIsFromConfirm ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 3) != 0) {

            this.back.setVisibility(vmIsFromConfirmViewVISIBLEViewGONE);
            // Example: a vm with isFromConfirm true and height 600 makes back VISIBLE and passes
            // 600 to the adapter for rootLayout.
            ConstraintLayoutBindingAdapter.setLayoutHeight(this.rootLayout, vmHeightGetLayoutHeight);
        }
    }

    public static DialogCallDevicesBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCallDevicesBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                   boolean attachToParent, DataBindingComponent bindingComponent) {
        // The layout resource comes from the com.wellatra.xcrm.qa R class, not this module's R.
        return (DialogCallDevicesBinding) DataBindingUtil.<DialogCallDevicesBinding>inflate(inflater, com.wellatra.xcrm.qa.R.layout.dialog_call_devices, root, attachToParent, bindingComponent);
    }

    public static DialogCallDevicesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCallDevicesBinding inflate(LayoutInflater inflater,
                                                   DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.dialog_call_devices, null, false), bindingComponent);
    }

    public static DialogCallDevicesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCallDevicesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout. The tag check stops a mismatched view from
        // being cast into the wrong slots.
        if (!"layout/dialog_call_devices_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCallDevicesBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }
}
