/*
 * Connects the call screen's views to a SipCallPresenter and a SipCallUIModel. The setters and the
 * model's change callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then
 * copies and clears those bits, reads only the model properties whose bits are set, and pushes
 * text, visibility, drawables and click listeners onto the views. Bit 0x2 covers the presenter and
 * its four click listeners, bit 0x1 covers the whole model, bits 0x4 to 0x100 each cover one model
 * property, and 0x200 forces a full refresh. Instances come from the static inflate and bind
 * factories, which all end in the constructor.
 */
package com.wellatra.xcrm.modules.callcenter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.xcrm.modules.callcenter.R;
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter;
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel;

public class CallActivityBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.middleBgView, 11);
        sViewsWithIds.put(R.id.bottomBgView, 12);
    }
    // views
    @NonNull
    public final android.widget.Button answerButton;
    @NonNull
    public final android.view.View bottomBgView;
    @NonNull
    public final android.widget.Button hangUpButton;
    /**
     * The mboundView fields are private because only executeBindings in this class reads or writes
     * them.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    public final android.view.View middleBgView;
    @NonNull
    public final android.widget.TextView nameTxtView;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootView;
    @NonNull
    public final android.widget.TextView timeTxtView;
    @NonNull
    public final android.widget.TextView tvAddress;
    @NonNull
    public final android.widget.TextView tvDisplayPhone;
    // variables
    @Nullable
    private com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter mCallPresenter;
    @Nullable
    private com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel mCallUIModel;
    // listeners
    @Nullable
    private OnClickListenerImpl acceptClickListener;
    @Nullable
    private OnClickListenerImpl1 createOrFollowClickListener;
    @Nullable
    private OnClickListenerImpl3 hangUpClickListener;
    @Nullable
    private OnClickListenerImpl2 zoomClickListener;

    public CallActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setCallUIModel fills at index 0 through
        // updateRegistration.
        super(bindingComponent, root, 1);
        // mapBindings walks the inflated tree and fills 13 slots; indices 11 and 12 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.answerButton = (android.widget.Button) bindings[10];
        // Tags are cleared only on views that expressions write to; bottomBgView and middleBgView
        // are left as they are.
        this.answerButton.setTag(null);
        this.bottomBgView = (android.view.View) bindings[12];
        this.hangUpButton = (android.widget.Button) bindings[9];
        this.hangUpButton.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.middleBgView = (android.view.View) bindings[11];
        this.nameTxtView = (android.widget.TextView) bindings[4];
        this.nameTxtView.setTag(null);
        this.rootView = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.timeTxtView = (android.widget.TextView) bindings[5];
        this.timeTxtView.setTag(null);
        this.tvAddress = (android.widget.TextView) bindings[3];
        this.tvAddress.setTag(null);
        this.tvDisplayPhone = (android.widget.TextView) bindings[2];
        this.tvDisplayPhone.setTag(null);
        // Attaches this binding to the root view so the data binding library can look it up from
        // that view.
        setRootTag(root);
        // Queues the first full bind, so every view receives its values before the first frame is
        // drawn.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits, including the all-ones
                // starting value, with the single full-refresh bit that every mask in
                // executeBindings includes.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from any setter or field change until the next executeBindings clears the
        // flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ids 9 and 10 are accepted; any other id returns false and changes nothing. An object of
     * the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setCallPresenter((com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter) variable);
        }
        else if (10 == variableId) {
            setCallUIModel((com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only bit 0x2, so the next pass rebinds only the four click listeners. A null presenter
     * leaves all four views with no listener.
     */
    public void setCallPresenter(@Nullable com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter CallPresenter) {
        this.mCallPresenter = CallPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter getCallPresenter() {
        return mCallPresenter;
    }
    public void setCallUIModel(@Nullable com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel CallUIModel) {
        // Moves the observer from the old model to the new one in slot 0, so the new model's
        // property changes arrive in onFieldChange. A null model just drops the observer.
        updateRegistration(0, CallUIModel);
        this.mCallUIModel = CallUIModel;
        synchronized(this) {
            // Bit 0x1 is part of every model mask, so replacing the model refreshes every
            // model-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel getCallUIModel() {
        return mCallUIModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the UI model, is registered. Returning true asks the base class to rebind,
        // and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeCallUIModel((com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole model dirty. Every other known id marks one bit that a single
     * block in executeBindings tests. For example, id 13 sets 0x4, so only the 0x205 block runs
     * and only tvDisplayPhone is rewritten. The other ids map as follows: 1 to address (0x8), 14
     * to firstRowText (0x10), 19 to phoneStatusTxt (0x20), 15 to incoming (0x40), 18 to matchFlag
     * (0x80), and 27 to showncomingAccept (0x100). Unknown ids return false, so no rebind happens.
     */
    private boolean onChangeCallUIModel(SipCallUIModel CallUIModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset inside the lock. A change that arrives during the pass
        // therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read into locals once, so every block in this pass sees the same
        // objects even if a setter runs meanwhile.
        com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallUIModel callUIModel = mCallUIModel;
        com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallPresenter callPresenter = mCallPresenter;
        android.view.View.OnClickListener callPresenterAcceptClick = null;
        android.view.View.OnClickListener callPresenterCreateOrFollowClick = null;
        android.view.View.OnClickListener callPresenterOnZoomClick = null;
        android.view.View.OnClickListener callPresenterHangUpClick = null;
        java.lang.String callUIModelAddress = null;
        int callUIModelAddress0ViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable callUIModelMatchFlagDrawable = null;
        java.lang.String callUIModelMatchFlagString = null;
        java.lang.String callUIModelFirstRowText = null;
        int callUIModelFirstRowText0ViewVISIBLEViewGONE = 0;
        int callUIModelShowncomingAccept0ViewVISIBLEViewGONE = 0;
        java.lang.String callUIModelDisplayPhone = null;
        int callUIModelIncoming0ViewGONEViewVISIBLE = 0;
        java.lang.String callUIModelPhoneStatusTxt = null;

        // Mask 0x202 means either the presenter changed or a full refresh is due.
        if ((dirtyFlags & 0x202L) != 0) {
            // read callPresenter::acceptClick
            if (callPresenter != null) {
                if (acceptClickListener == null) {
                    acceptClickListener = new OnClickListenerImpl();
                }
                // setValue stores the presenter in the shared listener and returns that listener.
                // When callPresenter is null, the local variable stays null.
                callPresenterAcceptClick = acceptClickListener.setValue(callPresenter);
            }

            // read callPresenter::createOrFollowClick
            if (callPresenter != null) {
                if (createOrFollowClickListener == null) {
                    createOrFollowClickListener = new OnClickListenerImpl1();
                }
                callPresenterCreateOrFollowClick = createOrFollowClickListener.setValue(callPresenter);
            }

            // read callPresenter::onZoomClick
            if (callPresenter != null) {
                if (zoomClickListener == null) {
                    zoomClickListener = new OnClickListenerImpl2();
                }
                callPresenterOnZoomClick = zoomClickListener.setValue(callPresenter);
            }

            // read callPresenter::hangUpClick
            if (callPresenter != null) {
                if (hangUpClickListener == null) {
                    hangUpClickListener = new OnClickListenerImpl3();
                }
                callPresenterHangUpClick = hangUpClickListener.setValue(callPresenter);
            }
        }
        // Mask 0x3fd covers the model bit, every property bit and the full-refresh bit, but not
        // 0x2. A presenter-only change therefore skips all model reads.
        if ((dirtyFlags & 0x3fdL) != 0) {

            // Mask 0x209 covers the model, the address bit and a full refresh.
            if ((dirtyFlags & 0x209L) != 0) {
                    // read callUIModel.address
                    if (callUIModel != null) {
                        callUIModelAddress = callUIModel.getAddress();
                    }
                    // read callUIModel.address.length() > 0
                    boolean callUIModelAddressLength0 = ((callUIModelAddress != null) ? callUIModelAddress.length() : 0) > 0;
                if((dirtyFlags & 0x209L) != 0) {
                    if(callUIModelAddressLength0) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read callUIModel.address.length() > 0 ? View.VISIBLE : View.GONE
                    callUIModelAddress0ViewVISIBLEViewGONE = ((callUIModelAddressLength0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x281L) != 0) {
                    // read callUIModel.matchFlag
                    java.lang.Boolean callUIModelMatchFlag = null;
                    if (callUIModel != null) {
                        callUIModelMatchFlag = callUIModel.getMatchFlag();
                    }
                    // an unmatched number offers "add", a matched one offers "follow up"
                    boolean callUIModelMatchFlagNotTrue = !ViewDataBinding.safeUnbox(callUIModelMatchFlag);
                if((dirtyFlags & 0x281L) != 0) {
                    if(callUIModelMatchFlagNotTrue) {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                    }
                }

                    // The label is looked up through mboundView8's resources, and the icon is
                    // loaded with AppCompatResources using mboundView7's context.
                    callUIModelMatchFlagString = ((callUIModelMatchFlagNotTrue) ? (mboundView8.getResources().getString(R.string.call_center_add)) : (mboundView8.getResources().getString(R.string.call_center_follow_up)));

                    callUIModelMatchFlagDrawable = AppCompatResources.getDrawable(mboundView7.getContext(), ((callUIModelMatchFlagNotTrue) ? (R.drawable.icon_call_center_add) : (R.drawable.icon_callcenter_follow_up)));
            }
            if ((dirtyFlags & 0x211L) != 0) {
                    // read callUIModel.firstRowText
                    if (callUIModel != null) {
                        callUIModelFirstRowText = callUIModel.getFirstRowText();
                    }
                    // read callUIModel.firstRowText.length() > 0
                    boolean callUIModelFirstRowTextLength0 = ((callUIModelFirstRowText != null) ? callUIModelFirstRowText.length() : 0) > 0;
                if((dirtyFlags & 0x211L) != 0) {
                    if(callUIModelFirstRowTextLength0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read (callUIModel.firstRowText.length() > 0) ? View.VISIBLE : View.GONE
                    callUIModelFirstRowText0ViewVISIBLEViewGONE = ((callUIModelFirstRowTextLength0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x301L) != 0) {
                    // read callUIModel.showncomingAccept
                    boolean callUIModelShowncomingAccept = ViewDataBinding.safeUnbox(callUIModel != null ? callUIModel.getShowncomingAccept() : null);
                if((dirtyFlags & 0x301L) != 0) {
                    if(callUIModelShowncomingAccept) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // read callUIModel.showncomingAccept ? View.VISIBLE : View.GONE
                    callUIModelShowncomingAccept0ViewVISIBLEViewGONE = ((callUIModelShowncomingAccept)?(android.view.View.VISIBLE):(android.view.View.GONE));
            }
            // displayPhone has no visibility rule; whatever it holds, including null, goes
            // straight to tvDisplayPhone.
            if ((dirtyFlags & 0x205L) != 0) {
                    // read callUIModel.displayPhone
                    if (callUIModel != null) {
                        callUIModelDisplayPhone = callUIModel.getDisplayPhone();
                    }
            }
            if ((dirtyFlags & 0x241L) != 0) {
                    // read callUIModel.incoming
                    boolean callUIModelIncoming = ViewDataBinding.safeUnbox(callUIModel != null ? callUIModel.getIncoming() : null);
                if((dirtyFlags & 0x241L) != 0) {
                    if(callUIModelIncoming) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read callUIModel.incoming ? View.GONE : View.VISIBLE
                    callUIModelIncoming0ViewGONEViewVISIBLE = ((callUIModelIncoming) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x221L) != 0) {
                    // read callUIModel.phoneStatusTxt
                    if (callUIModel != null) {
                        // phoneStatusTxt is copied without any check and shown in timeTxtView.
                        callUIModelPhoneStatusTxt = callUIModel.getPhoneStatusTxt();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x202L) != 0) {
                // Each write block tests the same mask as its read block, so a view is only
                // written with a value computed in this pass. When the presenter is null, all four
                // listeners set here are null.
                this.answerButton.setOnClickListener(callPresenterAcceptClick);
                this.hangUpButton.setOnClickListener(callPresenterHangUpClick);
                this.mboundView1.setOnClickListener(callPresenterOnZoomClick);
                this.mboundView7.setOnClickListener(callPresenterCreateOrFollowClick);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.answerButton.setVisibility(callUIModelShowncomingAccept0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.mboundView6.setVisibility(callUIModelIncoming0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // mboundView7 receives both the icon and the createOrFollowClick listener, and
            // mboundView8 shows the matching label.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView7, callUIModelMatchFlagDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, callUIModelMatchFlagString);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameTxtView, callUIModelFirstRowText);
            // Text and visibility are set together, so an empty name is also hidden.
            this.nameTxtView.setVisibility(callUIModelFirstRowText0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeTxtView, callUIModelPhoneStatusTxt);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, callUIModelAddress);
            this.tvAddress.setVisibility(callUIModelAddress0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDisplayPhone, callUIModelDisplayPhone);
        }
    }

    /**
     * The overloads without a component use DataBindingUtil's default. The layout resource comes
     * from the com.wellatra.xcrm.qa R class.
     */
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CallActivityBinding) DataBindingUtil.inflate(inflater, com.wellatra.xcrm.qa.R.layout.call_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout with no parent and without attaching it, then passes the result
        // through the same tag check as bind.
        return bind(inflater.inflate(com.wellatra.xcrm.qa.R.layout.call_activity, null, false), bindingComponent);
    }
    @NonNull
    public static CallActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CallActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag "layout/call_activity_0". Any other view, including one
        // with no tag, makes bind throw a RuntimeException that includes the tag it found.
        if (!"layout/call_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CallActivityBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private SipCallPresenter value;
        public OnClickListenerImpl setValue(SipCallPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.acceptClick(arg0); 
        }
    }
    /**
     * Forwards clicks on mboundView7 to createOrFollowClick, and is reused the same way as
     * OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SipCallPresenter value;
        public OnClickListenerImpl1 setValue(SipCallPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.createOrFollowClick(arg0); 
        }
    }
    /**
     * Forwards clicks on mboundView1 to onZoomClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SipCallPresenter value;
        public OnClickListenerImpl2 setValue(SipCallPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onZoomClick(arg0); 
        }
    }
    /**
     * Forwards clicks on hangUpButton to hangUpClick.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SipCallPresenter value;
        public OnClickListenerImpl3 setValue(SipCallPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.hangUpClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
