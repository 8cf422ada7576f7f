/*
 * Binds a CallConfirmItem to a business row: desc shows the business name, and count shows the
 * phone count message through the project's HTML text adapter. The bind and inflate entry points
 * create the binding, locate the views and mark everything dirty. setVm or setVariable with id 31
 * then stores the item, flags bit 0x1 and asks for a rebind. executeBindings reads and clears the
 * flags and pushes both texts when bit 0x1 or 0x2 is set.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.wellatra.xcrm.modules.callcenter.R;

public class AdapterItemCallConfirmDescribeBinding extends android.databinding.ViewDataBinding {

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
    public final android.widget.TextView count;
    @NonNull
    public final android.widget.TextView desc;
    @NonNull
    public final android.widget.LinearLayout labelArea;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem mVm;

    public AdapterItemCallConfirmDescribeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout, 1 is desc, 2 is count and 3 is labelArea.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.count = (android.widget.TextView) bindings[2];
        this.count.setTag(null);
        this.desc = (android.widget.TextView) bindings[1];
        this.desc.setTag(null);
        this.labelArea = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first bind runs even before any item is set.
        invalidateAll();
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding bind(@NonNull android.view.View view,
            @Nullable android.databinding.DataBindingComponent component) {
        // Protects against a view from a different layout; a wrong tag throws with the tag found.
        if (!"layout/adapter_item_call_confirm_describe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterItemCallConfirmDescribeBinding(component, view);
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.databinding.DataBindingComponent component) {
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_describe, null, false),
                component);
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @NonNull android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterItemCallConfirmDescribeBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @NonNull android.view.ViewGroup root, boolean attachToRoot,
            @Nullable android.databinding.DataBindingComponent component) {
        return (AdapterItemCallConfirmDescribeBinding) DataBindingUtil.inflate(inflater,
                com.wellatra.xcrm.qa.R.layout.adapter_item_call_confirm_describe, root, attachToRoot, component);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 0x2; since executeBindings checks 0x3, this refreshes both texts.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 31 is rejected with false.
        if (31 == variableId) {
            setVm((com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem Vm) {
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
        synchronized (this) {
            // Takes and clears the flags in one locked step, so updates made mid-bind mark a new
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem vm = mVm;
        java.lang.String vmPhoneCountMessage = null;
        java.lang.String vmBusinessName = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item both values stay null, so both views are cleared.
            if (vm != null) {
                // read vm.phoneCountMessage
                vmPhoneCountMessage = vm.getPhoneCountMessage();
                // read vm.businessName
                vmBusinessName = vm.getBusinessName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setVm the flags hold 0x1, and 0x1 & 0x3 = 1, so count gets the
            // message as HTML and desc gets the name as plain text.
            com.wellatra.xcrm.common.databing.adapters.TextViewBindingAdapter.setHtml(this.count, vmPhoneCountMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.desc, vmBusinessName);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this always reports no change.
        return false;
    }
}
