/*
 * Binds the call window layout to two variables: a CallPhoneWindowPresenter that receives three
 * kinds of click, and an observed CallPhoneWindowUIModel. The model's display phone, first-row
 * text, status text, match flag and call info drive the texts, an icon, visibilities and the
 * hang-up button's enabled state. Setters and per-property change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock and
 * recomputes only the value groups whose mask overlaps them. It then writes each group to its
 * views. Click listeners are reusable objects that forward to the current presenter.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.view.View;

public class ActivityCallPhoneWindowBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes here; the two background views have no expressions and are mapped by id
        // only, into slots 10 and 11.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.middleBgView, 10);
        sViewsWithIds.put(com.wellatra.xcrm.modules.callcenter.R.id.bottomBgView, 11);
    }
    // views
    public final android.view.View bottomBgView;
    public final android.widget.Button hangUpButton;
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.ImageView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView8;
    private final android.widget.TextView mboundView9;
    public final android.view.View middleBgView;
    public final android.widget.TextView nameTxtView;
    public final android.widget.TextView timeTxtView;
    public final android.widget.TextView tvDisplayPhone;
    // variables
    private com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter mCallPhoneWindowPresenter;
    private com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel mCallPhoneWindowUIModel;
    // listeners
    private OnClickListenerImpl mCallPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mCallPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mCallPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener;

    public ActivityCallPhoneWindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed slot, used by the UI model; the presenter is stored but never registered
        // for observation.
        super(bindingComponent, root, 1);
        // Twelve slots: 0 is the root, 1 to 9 are the bound views, 10 and 11 are the background
        // views, matching the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.bottomBgView = (android.view.View) bindings[11];
        this.hangUpButton = (android.widget.Button) bindings[7];
        this.hangUpButton.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.middleBgView = (android.view.View) bindings[10];
        this.nameTxtView = (android.widget.TextView) bindings[3];
        this.nameTxtView.setTag(null);
        this.timeTxtView = (android.widget.TextView) bindings[4];
        this.timeTxtView.setTag(null);
        this.tvDisplayPhone = (android.widget.TextView) bindings[2];
        this.tvDisplayPhone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes bit 0x80, so setting it alone
                // makes all groups recompute on the next pass.
                mDirtyFlags = 0x80L;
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
        boolean variableSet = true;
        // Id 7 routes to the presenter setter and id 8 to the UI model setter; any other id
        // returns false.
        if (7 == variableId) {
            setCallPhoneWindowPresenter((com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter) variable);
        }
        else if (8 == variableId) {
            setCallPhoneWindowUIModel((com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallPhoneWindowPresenter(com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter CallPhoneWindowPresenter) {
        // With no registration, changes inside the presenter never trigger a rebind; only calling
        // this setter again does.
        this.mCallPhoneWindowPresenter = CallPhoneWindowPresenter;
        synchronized(this) {
            // Bit 0x2 appears only in mask 0x82, so a new presenter refreshes the click listeners
            // and nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter getCallPhoneWindowPresenter() {
        return mCallPhoneWindowPresenter;
    }
    public void setCallPhoneWindowUIModel(com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel CallPhoneWindowUIModel) {
        // Registers the model in observed slot 0, so its property notifications reach
        // onChangeCallPhoneWindowUIModel.
        updateRegistration(0, CallPhoneWindowUIModel);
        this.mCallPhoneWindowUIModel = CallPhoneWindowUIModel;
        synchronized(this) {
            // Bit 0x1 is part of every model-based mask, so replacing the model refreshes every
            // model-derived view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel getCallPhoneWindowUIModel() {
        return mCallPhoneWindowUIModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCallPhoneWindowUIModel((com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCallPhoneWindowUIModel(com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel CallPhoneWindowUIModel, int fieldId) {
        // A change reported as _all is handled like replacing the model, so every model-based
        // group is recomputed.
        if (fieldId == com.wellatra.xcrm.modules.callcenter.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // displayPhone
        else if (fieldId == 13) {
            synchronized(this) {
                    // Each known property sets its own bit so only the views depending on it are
                    // rebuilt; for example a displayPhone change sets 0x4, which only mask 0x85
                    // tests, so only tvDisplayPhone is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // firstRowText
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // phoneStatusTxt
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // matchFlag
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // callPhoneInfo
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Changes to any property not listed above return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock lets a change that arrives mid-pass set
            // fresh bits for a later pass instead of being lost.
            mDirtyFlags = 0;
        }
        // Both variables are read into locals once, so the whole pass works on the same pair of
        // objects.
        com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter callPhoneWindowPresenter = mCallPhoneWindowPresenter;
        com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel callPhoneWindowUIModel = mCallPhoneWindowUIModel;
        OnClickListenerImpl callPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 callPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 callPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable btnImgLef = null;
        java.lang.String btnTxt = null;
        java.lang.String firstRowText = null;
        int firstRowTextVisibility = 0;
        com.wellatra.xcrm.model.CallPhoneInfo callPhoneWindowUIModelCallPhoneInfo = null;
        boolean callPhoneInfoIsCloudDeviceType = false;
        int mboundView8Visibility = 0;
        java.lang.String callByText = null;
        java.lang.String mCallPhoneWindowUIModelPhoneStatusTxt = null;
        java.lang.String mCallPhoneWindowUIModelDisplayPhone = null;

        // Mask 0x82 covers a new presenter or a full refresh. With a null presenter the three
        // listener locals stay null, so the click handlers are cleared further down.
        if ((dirtyFlags & 0x82L) != 0) {

                if (callPhoneWindowPresenter != null) {
                    // read callPhoneWindowPresenter::createOrFollowClick
                    if (mCallPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener == null) {
                        // Each listener object is created once and reused; setValue stores the
                        // current presenter and returns the listener itself because that presenter
                        // is non-null here.
                        mCallPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    callPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener = mCallPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener.setValue(callPhoneWindowPresenter);
                    // read callPhoneWindowPresenter::onCloseClick
                    if (mCallPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener == null) {
                        mCallPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    callPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener = mCallPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener.setValue(callPhoneWindowPresenter);
                    // read callPhoneWindowPresenter::hangUpClick
                    if (mCallPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener == null) {
                        mCallPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    callPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener = mCallPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener.setValue(callPhoneWindowPresenter);
                }
        }
        // Mask 0xa1 joins the model, matchFlag and full-refresh bits.
        if ((dirtyFlags & 0xa1L) != 0) {
                java.lang.Boolean callPhoneWindowUIModelMatchFlag = null;

                if (callPhoneWindowUIModel != null) {
                    // read callPhoneWindowUIModel.matchFlag
                    callPhoneWindowUIModelMatchFlag = callPhoneWindowUIModel.getMatchFlag();
                }

                // read !callPhoneWindowUIModel.matchFlag
                boolean callPhoneWindowUIModelNotMatched = !android.databinding.ViewDataBinding.safeUnbox(callPhoneWindowUIModelMatchFlag);
            if((dirtyFlags & 0xa1L) != 0) {
                if(callPhoneWindowUIModelNotMatched) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }

            // safeUnbox turns a null flag into false, so a missing flag counts as not matched:
            // null or false gives the add string and icon, true gives the follow-up string and
            // icon.
            if(callPhoneWindowUIModelNotMatched) {
                    btnTxt = mboundView6.getResources().getString(com.wellatra.xcrm.modules.callcenter.R.string.call_center_add);
                    // AppCompatResources loads the drawable against the icon view's context, which
                    // lets vector drawables load on older API levels.
                    btnImgLef = android.support.v7.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), com.wellatra.xcrm.modules.callcenter.R.drawable.icon_call_center_add);
            } else {
                    btnTxt = mboundView6.getResources().getString(com.wellatra.xcrm.modules.callcenter.R.string.call_center_follow_up);
                    btnImgLef = android.support.v7.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), com.wellatra.xcrm.modules.callcenter.R.drawable.icon_callcenter_follow_up);
            }
        }

        // Mask 0x89 covers the model, firstRowText or a full refresh. Null or empty text hides the
        // name view: null gives length 0 and GONE, while "ab" gives length 2 and VISIBLE.
        if ((dirtyFlags & 0x89L) != 0) {

                if (callPhoneWindowUIModel != null) {
                    // read callPhoneWindowUIModel.firstRowText
                    firstRowText = callPhoneWindowUIModel.getFirstRowText();
                }

                // read callPhoneWindowUIModel.firstRowText.length > 0
                boolean firstRowTextIsShow = ((firstRowText != null) ? firstRowText.length() : 0) > 0;
            if((dirtyFlags & 0x89L) != 0) {
                if(firstRowTextIsShow) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

                // read (callPhoneWindowUIModel.firstRowText.length > 0) ? (View.VISIBLE) : (View.GONE)
                firstRowTextVisibility = firstRowTextIsShow ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0xc1 covers the model, callPhoneInfo or a full refresh. A null model or null call
        // info counts as not cloud type: mboundView8 stays VISIBLE, the hang-up button is disabled
        // and mboundView9 shows call_center_call_by_cloud_phone. Cloud type hides mboundView8,
        // enables hang-up and shows call_center_call_by_cloud_txt.
        if ((dirtyFlags & 0xc1L) != 0) {

                if (callPhoneWindowUIModel != null) {
                    // read callPhoneWindowUIModel.callPhoneInfo
                    callPhoneWindowUIModelCallPhoneInfo = callPhoneWindowUIModel.getCallPhoneInfo();
                }

                // read ((callPhoneWindowUIModel.callPhoneInfo != null) ? callPhoneWindowUIModel.callPhoneInfo.isCloudDeviceType() : false)
                callPhoneInfoIsCloudDeviceType = ((callPhoneWindowUIModelCallPhoneInfo != null) ? callPhoneWindowUIModelCallPhoneInfo.isCloudDeviceType() : false);
            if((dirtyFlags & 0xc1L) != 0) {
                if(callPhoneInfoIsCloudDeviceType) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }

                // read (callPhoneWindowUIModel.callPhoneInfo.isCloudDeviceType()) ? (View.GONE) : (View.VISIBLE)
                mboundView8Visibility = callPhoneInfoIsCloudDeviceType ? android.view.View.GONE : android.view.View.VISIBLE;
                callByText = mboundView9.getResources().getString(callPhoneInfoIsCloudDeviceType
                        ? com.wellatra.xcrm.modules.callcenter.R.string.call_center_call_by_cloud_txt
                        : com.wellatra.xcrm.modules.callcenter.R.string.call_center_call_by_cloud_phone);
        }
        // Status and display-phone texts are read with no extra logic; a null model leaves them
        // null, which empties their text views.
        if ((dirtyFlags & 0x91L) != 0) {

                if (callPhoneWindowUIModel != null) {
                    // read callPhoneWindowUIModel.phoneStatusTxt
                    mCallPhoneWindowUIModelPhoneStatusTxt = callPhoneWindowUIModel.getPhoneStatusTxt();
                }
        }
        if ((dirtyFlags & 0x85L) != 0) {

                if (callPhoneWindowUIModel != null) {
                    // read callPhoneWindowUIModel.displayPhone
                    mCallPhoneWindowUIModelDisplayPhone = callPhoneWindowUIModel.getDisplayPhone();
                }
        }
        // View writes follow all the computations, and each group is guarded by the same mask that
        // computed its values, so a view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0xc1L) != 0) {

            this.hangUpButton.setEnabled(callPhoneInfoIsCloudDeviceType);
            this.mboundView8.setVisibility(mboundView8Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, callByText);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // A null listener removes the earlier handler; a listener is only attached when it
            // holds a non-null presenter, so its onClick has an object to call.
            this.hangUpButton.setOnClickListener(callPhoneWindowPresenterHangUpClickAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(callPhoneWindowPresenterOnCloseClickAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(callPhoneWindowPresenterCreateOrFollowClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView5, btnImgLef);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, btnTxt);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTxtView, firstRowText);
            this.nameTxtView.setVisibility(firstRowTextVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeTxtView, mCallPhoneWindowUIModelPhoneStatusTxt);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDisplayPhone, mCallPhoneWindowUIModelDisplayPhone);
        }
    }

    public static ActivityCallPhoneWindowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallPhoneWindowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityCallPhoneWindowBinding)android.databinding.DataBindingUtil.<ActivityCallPhoneWindowBinding>inflate(inflater, com.wellatra.xcrm.qa.R.layout.activity_call_phone_window, root, attachToRoot, bindingComponent);
    }
    public static ActivityCallPhoneWindowBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallPhoneWindowBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result, so the returned root is not attached to
        // any view group.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.activity_call_phone_window, null, false), bindingComponent);
    }
    public static ActivityCallPhoneWindowBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCallPhoneWindowBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this root tag; any other view, including
        // one with no tag, gets a RuntimeException.
        if (!"layout/activity_call_phone_window_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCallPhoneWindowBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to hangUpClick on the stored presenter; the binding keeps one instance and
     * updates its presenter on each rebind where the presenter bit is set.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value;

        public OnClickListenerImpl2 setValue(com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller clear the view's listener
            // instead of attaching one whose onClick would call through null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.hangUpClick(view);
        }
    }

    /**
     * Same pattern as OnClickListenerImpl2 but forwarding to onCloseClick; it is attached to
     * mboundView1.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value;

        public OnClickListenerImpl1 setValue(com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onCloseClick(view);
        }
    }

    /**
     * Same pattern again, forwarding to createOrFollowClick; it is attached to mboundView5, the
     * image whose icon switches on the match flag.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value;

        public OnClickListenerImpl setValue(com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.createOrFollowClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callPhoneWindowUIModel
        flag 1 (0x2L): callPhoneWindowPresenter
        flag 2 (0x4L): callPhoneWindowUIModel.displayPhone
        flag 3 (0x8L): callPhoneWindowUIModel.firstRowText
        flag 4 (0x10L): callPhoneWindowUIModel.phoneStatusTxt
        flag 5 (0x20L): callPhoneWindowUIModel.matchFlag
        flag 6 (0x40L): callPhoneWindowUIModel.callPhoneInfo
        flag 7 (0x80L): null
    flag mapping end*/
}
