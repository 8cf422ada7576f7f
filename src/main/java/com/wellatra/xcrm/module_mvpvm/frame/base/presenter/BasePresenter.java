/*
 * Base presenter that observes its owner's lifecycle and holds the owning context or fragment
 * through weak references, so it does not keep them alive. The owner chains init, setViewModels
 * and setViewDataBinding before adding it as a lifecycle observer. On ON_CREATE it registers
 * itself as the presenter view on every view model, and on ON_DESTROY it drops both references.
 * Most other hooks are empty defaults for subclasses to override.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel;
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.presenterview.IBasePresenterView;

import java.lang.ref.WeakReference;

/**
 * 所有Activity或Fragment中的Presenter基类
 */
public class BasePresenter<VDB extends ViewDataBinding> implements LifecycleObserver, IBasePresenterView {

    private WeakReference<Context> weakReferenceContext;
    private WeakReference<Fragment> weakReferenceFragment;

    protected BaseViewModel[] viewModels;
    public VDB databinding;

    //如果当前Presenter工作在Activity中,传递一个Activity
    public BasePresenter init(Context context) {
        weakReferenceContext = new WeakReference<Context>(context);
        return this;
    }
    //如果当前Presenter 工作在Fragment中,传递一个Fragment
    public BasePresenter init(Fragment fragment) {
        weakReferenceFragment = new WeakReference<>(fragment);
        return this;
    }

    /**
     * 设置viewModels，Presenter自身会在onCreate时设置给这些viewModels
     */
    public BasePresenter setViewModels(BaseViewModel[] baseViewModels) {
        this.viewModels = baseViewModels;
        return this;
    }

    public BasePresenter setViewDataBinding(VDB databinding) {
        this.databinding = databinding;
        return this;
    }

    /**
     * 给每一个ViewModel设置当前Presenter,在监听UIEvent的时候进行回调
     * @param basePresenterView Presenter自身
     */
    protected void setPresenterView(IBasePresenterView basePresenterView) {
        // Does nothing when setViewModels was not called before ON_CREATE.
        if (this.viewModels != null) {
            for (BaseViewModel viewModel : viewModels) {
                viewModel.setPresenterView(basePresenterView);
            }
        }
    }

    /**
     * Returns the first view model, in array order, whose class is clz or a subclass of it;
     * returns null when none matches or no view models were set.
     */
    protected <VM extends BaseViewModel>  VM getViewModel(Class<VM> clz) {
        if (this.viewModels != null) {
            for (BaseViewModel viewModel : viewModels) {
                if (clz.isAssignableFrom(viewModel.getClass())) {
                    return (VM) viewModel;
                }
            }
        }
        return null;
    }

    public void userVisibleHintChanged(boolean isVisibleToUser) {

    }

    public void rightClick(View v) {

    }

    public boolean backClick() {
        return false;
    }

    /**
     * Also runs when the presenter is added after the owner is created, since the lifecycle
     * catches new observers up; overrides must call super so the view models receive this
     * presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @CallSuper
    public void onCreate(LifecycleOwner owner) {
        setPresenterView(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @CallSuper
    public void onResume(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    public void onPause(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @CallSuper
    public void onStop(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @CallSuper
    public void onDestroy(LifecycleOwner owner) {
        // Clearing and then nulling both references makes getContext and getFragment return null
        // after destroy.
        if (weakReferenceContext != null)
            weakReferenceContext.clear();
        if (weakReferenceFragment != null)
            weakReferenceFragment.clear();
        weakReferenceContext = null;
        weakReferenceFragment = null;
    }

    protected Context getContext() {
        Context context = null;
        // The context reference takes precedence: if init(Context) was used but the context has
        // been collected, null is returned without trying the fragment. With only a fragment set,
        // its getContext is used, which is null once the fragment is detached.
        if (weakReferenceContext != null)
            context = weakReferenceContext.get();
        else {
            Fragment fragment = getFragment();
            if (fragment != null)
                context = fragment.getContext();
        }
        return context;
    }

    protected Fragment getFragment() {
        Fragment fragment = null;
        if (weakReferenceFragment != null)
            fragment = weakReferenceFragment.get();
        return fragment;
    }

    public void onNewIntent(Intent newIntent) {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onHiddenChanged(boolean hidden) {

    }
}
