/*
 * Base view model that holds a screen's UI model and a separate stream of one-off UI commands,
 * each in its own LiveData that the view observes. The toast, dialog, finish and progress helpers
 * each post an ActivityEvent onto the command stream instead of touching the view directly. The
 * class also acts as a LifecycleOwner by delegating to an owner set through setLifecycleOwner and
 * held only weakly. onCleared drops both that reference and the presenter view, so the view model
 * does not keep the screen alive.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel;

import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;

import android.app.Application;
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.ActivityEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.UIEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.presenterview.IBasePresenterView;

import java.lang.ref.WeakReference;

public class BaseViewModel<M extends BaseUIModel> extends AndroidViewModel implements LifecycleOwner {

    protected IBasePresenterView presenterView;

    /**
     * Holds the current UI model; getUIModel reads it back and returns null until a value has been
     * set.
     */
    protected MutableLiveData<M> liveData;

    /**
     * Carries one-off commands for the view; every helper below writes with setValue, which
     * LiveData only permits on the main thread.
     */
    protected MutableLiveData<UIEvent> uiEventLiveData;

    public BaseViewModel(Application application) {
        super(application);
        liveData = new MutableLiveData<>();
        uiEventLiveData = new MutableLiveData<>();
    }

    public void setPresenterView(IBasePresenterView presenterView) {
        this.presenterView = presenterView;
    }

    public MutableLiveData<UIEvent> getUiEventLiveData() {
        return uiEventLiveData;
    }

    public MutableLiveData<M> getLiveData() {
        return liveData;
    }

    public M getUIModel(){
        return liveData.getValue();
    }

    /**
     * The caller chooses the result type and the cast is unchecked, so a mismatch shows up as a
     * ClassCastException at the caller's assignment; returns null before setPresenterView or after
     * onCleared.
     */
    protected <PV> PV getPresenterView() {
        return (PV) presenterView;
    }


    public void dialogTip(String tip) {
        uiEventLiveData.setValue(ActivityEvent.toastEvent(tip, UIEvent.DIALOG_TIP));
    }

    public void toast(String toast) {
        uiEventLiveData.setValue(ActivityEvent.toastEvent(toast));
    }

    public void finish() {
        uiEventLiveData.setValue(ActivityEvent.event(UIEvent.ACTIVITY_FINISH));
    }

    public void finishNoAnim() {
        uiEventLiveData.setValue(ActivityEvent.event(UIEvent.ACTIVITY_FINISH_NO_ANIM));
    }

    public void onShowProgress(){
        uiEventLiveData.setValue(ActivityEvent.event(UIEvent.SHOW_PROGRESS_DIALOG));
    }

    public void onHideProgress(){
        uiEventLiveData.setValue(ActivityEvent.event(UIEvent.DISMISS_PROGRESS_DIALOG));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        presenterView = null;
        clearLifecycleOwnerDelegateWeakReference();
    }

    /**
     * Weak so that the view model, which can outlive a configuration change, does not keep the
     * activity or fragment behind it from being collected.
     */
    private WeakReference<LifecycleOwner> lifecycleOwnerDelegateWeakReference;
    @Override
    public Lifecycle getLifecycle() {
        // Returns null when no owner was set, after onCleared, or once the owner has been garbage
        // collected.
        if(lifecycleOwnerDelegateWeakReference != null){
            LifecycleOwner lifecycleOwner = lifecycleOwnerDelegateWeakReference.get();
            if(lifecycleOwner != null) {
                return lifecycleOwner.getLifecycle();
            }
        }
        return null;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner){
        // Clears any earlier reference first, so only the latest owner is delegated to.
        clearLifecycleOwnerDelegateWeakReference();
        lifecycleOwnerDelegateWeakReference = new WeakReference<>(lifecycleOwner);
    }

    private void clearLifecycleOwnerDelegateWeakReference(){
        if(lifecycleOwnerDelegateWeakReference != null){
            lifecycleOwnerDelegateWeakReference.clear();
        }
        lifecycleOwnerDelegateWeakReference = null;
    }
}
