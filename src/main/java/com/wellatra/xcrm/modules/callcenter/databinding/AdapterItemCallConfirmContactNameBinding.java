/*
 * Fills a contact header row from a CallConfirmItem: desc gets the contact name, count gets the
 * phone count message rendered as HTML, and the divider line is hidden for the top item. Creation
 * goes through bind, which checks the root tag, or through the inflate overloads that call it or
 * DataBindingUtil.inflate. setVm stores the item, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets the flags to 0x2. executeBindings applies the values when either bit is set.
 * The item itself is not observed.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem;
import com.wellatra.xcrm.qa.R;

public class AdapterItemCallConfirmContactNameBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView desc;
    @NonNull
    public final View line;
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private CallConfirmItem mVm;

    public AdapterItemCallConfirmContactNameBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 the divider line, 2 the desc text and 3 the count text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.count = (TextView) bindings[3];
        this.count.setTag(null);
        this.desc = (TextView) bindings[2];
        this.desc.setTag(null);
        this.line = (View) bindings[1];
        this.line.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks all values stale so the first bind runs without a call to setVm.
        invalidateAll();
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding bind(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag it
        // found.
        if (!"layout/adapter_item_call_confirm_contact_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallConfirmContactNameBinding(component, view);
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent component) {
        // Inflates without a parent before checking the tag in bind.
        return bind(inflater.inflate(R.layout.adapter_item_call_confirm_contact_name, null, false), component);
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmContactNameBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (AdapterItemCallConfirmContactNameBinding) DataBindingUtil.inflate(inflater,
                R.layout.adapter_item_call_confirm_contact_name, root, attachToRoot, component);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x2; executeBindings treats this bit and the item bit
            // alike through the mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A fresh binding starts with every bit set, so this returns true until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 31 is accepted; any other id returns false and stores nothing.
        if (31 == variableId) {
            setVm((CallConfirmItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable CallConfirmItem Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public CallConfirmItem getVm() {
        return mVm;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen together under the lock, so a concurrent setVm schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CallConfirmItem vm = mVm;
        String vmContactName = null;
        Boolean vmTop = null;
        int vmTopViewGONEViewVISIBLE = 0;
        String javaLangStringStringFormatVmPhoneCountMessage = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves every read value null: the name and count are cleared and top
            // counts as false.
            if (vm != null) {
                // read vm.contactName
                vmContactName = vm.getContactName();
                // read vm.top
                vmTop = vm.isTop();
                // read vm.phoneCountMessage
                javaLangStringStringFormatVmPhoneCountMessage = vm.getPhoneCountMessage();
            }
            // read safeUnbox(vm.top)
            boolean vmTopBoolean = ViewDataBinding.safeUnbox(vmTop);
            if ((dirtyFlags & 0x3L) != 0) {
                if (vmTopBoolean) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // read safeUnbox(vm.top) ? View.GONE : View.VISIBLE
            vmTopViewGONEViewVISIBLE = vmTopBoolean ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // count goes through the project's setHtml adapter rather than plain setText, so the
            // message is rendered as HTML.
            com.wellatra.xcrm.common.databing.adapters.TextViewBindingAdapter.setHtml(this.count, javaLangStringStringFormatVmPhoneCountMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.desc, vmContactName);
            this.line.setVisibility(vmTopViewGONEViewVISIBLE);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no watched fields, so there is nothing to react to here.
        return false;
    }
}
