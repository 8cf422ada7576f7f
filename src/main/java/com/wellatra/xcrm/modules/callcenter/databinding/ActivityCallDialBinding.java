/*
 * Binds the dial screen layout to a CallDialUIModel. The constructor looks up the grid, the number
 * text view and an included top bar once. After that, the model's display number and bottom-line
 * flag are copied into those views whenever the model is set or reports a change. Setters and the
 * change callback only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the object's lock, pushes the values to the views, then runs the
 * included bar's own pending bindings.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.view.View;

public class ActivityCallDialBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: slot 0 (the root) holds an include whose binding lands in slot 2,
        // built from the white-background back top layout.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"common_toplayout_back_white_bg"},
            new int[] {2},
            new int[] { com.wellatra.xcrm.modules.callcenter.R.layout.common_toplayout_back_white_bg});
        sViewsWithIds = new android.util.SparseIntArray();
        // The grid has an id but no binding expression, so it is mapped into slot 3 only to be
        // exposed as a field.
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.gridView, 3);
    }
    // views
    public final android.widget.GridView gridView;
    private final com.wellatra.xcrm.common.base.databinding.CommonToplayoutBackWhiteBgBinding mboundView0;
    private final android.support.constraint.ConstraintLayout mboundView01;
    public final android.widget.TextView numTxtView;
    // variables
    private com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel mCallDialUIModel;

    public ActivityCallDialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 1 reserves a single observed-object slot, the slot 0 that setCallDialUIModel
        // registers the model in.
        super(bindingComponent, root, 1);
        // mapBindings walks the view tree once and returns views and include bindings indexed by
        // slot, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.gridView = (android.widget.GridView) bindings[3];
        this.mboundView0 = (com.wellatra.xcrm.common.base.databinding.CommonToplayoutBackWhiteBgBinding) bindings[2];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the tag drops the marker used to locate this view during mapping.
        this.mboundView01.setTag(null);
        this.numTxtView = (android.widget.TextView) bindings[1];
        this.numTxtView.setTag(null);
        setRootTag(root);
        // The field initializer set every flag bit; invalidateAll narrows that to the full-refresh
        // bit, so the first pass still runs while the model is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both value blocks in executeBindings test mask 0x3, so bit 0x2 alone forces them
                // to run.
                mDirtyFlags = 0x2L;
        }
        // The include keeps its own flags, so it has to be invalidated separately.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included top bar counts too, because it is rebound from this
        // binding's executeBindings.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 5 is handled, routing to setCallDialUIModel; any other id returns false so the
        // caller can tell the variable was not taken.
        if (5 == variableId) {
            setCallDialUIModel((com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallDialUIModel(com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel CallDialUIModel) {
        // Registers the model in observed slot 0, so its change notifications reach onFieldChange.
        updateRegistration(0, CallDialUIModel);
        this.mCallDialUIModel = CallDialUIModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel getCallDialUIModel() {
        return mCallDialUIModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCallDialUIModel((com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCallDialUIModel(com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel CallDialUIModel, int fieldId) {
        // Only a change reported as _all marks the model dirty; any single-property change returns
        // false and causes no rebind here.
        if (fieldId == com.wellatra.xcrm.modules.callcenter.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock means a change arriving during this
            // pass sets fresh bits and gets its own later pass.
            mDirtyFlags = 0;
        }
        boolean CallDialUIModelShowBottomLine = false;
        com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel callDialUIModel = mCallDialUIModel;
        java.lang.String callDialUIModelDisplayNumTxt = null;

        // Mask 0x3 is the model bit plus the full-refresh bit; with a null model the defaults
        // stay, so the bar hides its bottom line and the number view gets null text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (callDialUIModel != null) {
                    // read CallDialUIModel.showBottomLine
                    CallDialUIModelShowBottomLine = callDialUIModel.isShowBottomLine();
                    // read CallDialUIModel.displayNumTxt
                    callDialUIModelDisplayNumTxt = callDialUIModel.getDisplayNumTxt();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setShowBottomLine(CallDialUIModelShowBottomLine);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.numTxtView, callDialUIModelDisplayNumTxt);
        }
        // The include runs its own pending bindings after its showBottomLine input is set, so it
        // picks up the new value in the same pass.
        executeBindingsOn(mboundView0);
    }

    public static ActivityCallDialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallDialBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityCallDialBinding)android.databinding.DataBindingUtil.<ActivityCallDialBinding>inflate(inflater, com.wellatra.xcrm.qa.R.layout.activity_call_dial, root, attachToRoot, bindingComponent);
    }
    public static ActivityCallDialBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallDialBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result, so the returned root is not attached to
        // any view group.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.activity_call_dial, null, false), bindingComponent);
    }
    public static ActivityCallDialBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallDialBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this root tag; any other view, including
        // one with no tag, gets a RuntimeException.
        if (!"layout/activity_call_dial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCallDialBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callDialUIModel
        flag 1 (0x2L): null
    flag mapping end*/
}
