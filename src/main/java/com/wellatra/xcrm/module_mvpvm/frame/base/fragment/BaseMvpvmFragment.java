/*
 * Base fragment that wires a data-binding layout to its view models, UI models and presenter, all
 * obtained through KArchReflect, and keeps them connected when the view is rebuilt. onCreateView
 * builds the binding and seeds each view model's LiveData with the UI model at the same index. It
 * then observes the data and UI-event LiveData, attaches a presenter as a lifecycle observer, and
 * pushes the UI models and presenter into the binding by reflective setter matching. UI-model
 * changes flow back into the binding through onLiveDataChange, while UI events either go to the
 * hosting BaseMvpvmActivity or drive child-fragment transactions.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.fragment;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.groups.common.util.DensityUtil;
import com.wellatra.xcrm.module_mvpvm.BR;
import com.wellatra.xcrm.module_mvpvm.frame.base.ILayoutResId;
import com.wellatra.xcrm.module_mvpvm.frame.base.activity.BaseMvpvmActivity;
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel;
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.ActivityEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.UIEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel;
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KArchReflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMvpvmFragment extends Fragment implements ILayoutResId {

    private ViewDataBinding dataBinding;
    protected BasePresenter presenter;
    /**
     * View models observed by the last onCreateView, kept so their observers can be detached when
     * the view is built again.
     */
    private BaseViewModel[] boundViewModels;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so presenter and boundViewModels
        // outlive the view and onCreateView may run again on the same object.
        setRetainInstance(true);
    }

    /**
     * 设置透明状态栏的padding
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void setRootStatusBarPadding() {
        //6.0以下不设置状态栏padding
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Needs onCreateView to have run, since dataBinding is set there, and the root must be a
        // ViewGroup; each call adds the status-bar height h on top of the current padding, so a
        // top padding of 10 becomes 10 + h after one call and 10 + 2h after two.
        ViewGroup viewGroup = (ViewGroup) dataBinding.getRoot();
        if (viewGroup != null) {
            viewGroup.setClipToPadding(true);
            viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop() + DensityUtil.getStatusBarHeight(),
                    viewGroup.getPaddingRight(), viewGroup.getPaddingBottom());
        }
    }

    /**
     * Because the fragment is retained, observers and the presenter from a previous view are
     * removed first; otherwise each rebuild would add another pair of observers and every LiveData
     * change would be delivered more than once.
     */
    @SuppressWarnings("ConstantConditions")
    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (boundViewModels != null) {
            for (BaseViewModel oldViewModel : boundViewModels) {
                oldViewModel.getLiveData().removeObservers(this);
                oldViewModel.getUiEventLiveData().removeObservers(this);
            }
        }
        if (presenter != null)
            getLifecycle().removeObserver(presenter);
        //初始化ViewDataBinding
        dataBinding = KArchReflect.initDataBinding(this, container);
        //初始化所有的ViewModel
        BaseViewModel[] viewModels = KArchReflect.initViewModel(this);
        boundViewModels = viewModels;
        //初始化所有的UIModel
        BaseUIModel[] baseUIModels = KArchReflect.initUiModel(this);
        // Each view model is paired with the UI model at the same index, so initUiModel must
        // return at least as many entries as initViewModel.
        for (int i = 0; i < viewModels.length; i++) {
            BaseViewModel viewModel = viewModels[i];
            //绑定lifecycleOwner到viewModel
            viewModel.setLifecycleOwner(this);
            //给viewModel设置默认的UIModel
            viewModel.getLiveData().setValue(baseUIModels[i]);
            //UI监听liveData变化
            viewModel.getLiveData().observe(this, new Observer<BaseUIModel>() {
                @Override
                public void onChanged(@Nullable BaseUIModel baseUIModel) {
                    BaseMvpvmFragment.this.onLiveDataChange(baseUIModel);
                }
            });
            //UI监听liveData UIEvent变化
            viewModel.getUiEventLiveData().observe(this, new Observer<UIEvent>() {
                @Override
                public void onChanged(@Nullable UIEvent uiEvent) {
                    BaseMvpvmFragment.this.onLiveDataUIEventChange(uiEvent);
                }
            });
        }
        //初始化presenter
        presenter = KArchReflect.initPresenter(this);
        //给presenter设置ViewModel数组和ViewDataBinding
        presenter.init(this).setViewModels(viewModels).setViewDataBinding(dataBinding);
        //给lifecycle添加presenter，这样presenter的生命周期就和Fragment的生命周期保持一致
        getLifecycle().addObserver(presenter);
        //将presenter和所有的UIModel设置给dataBinding
        bingdingVariables(getVariables(baseUIModels, presenter));
        return dataBinding.getRoot();
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
    }

    @CallSuper
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has created a presenter, in which case
        // the change is not forwarded.
        if (presenter != null)
            presenter.userVisibleHintChanged(isVisibleToUser);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataBinding.unbind();
        getLifecycle().removeObserver(presenter);
    }

    /**
     * Only ActivityEvent instances are handled, and unlisted event types are ignored; finish,
     * toast, progress-dialog and tip events go to the hosting activity, which must be a
     * BaseMvpvmActivity for the cast to succeed.
     */
    protected void onLiveDataUIEventChange(UIEvent uiEvent) {
        if (uiEvent instanceof ActivityEvent) {
            ActivityEvent activityEvent = (ActivityEvent) uiEvent;
            switch (activityEvent.getEventType()) {
                case UIEvent.ACTIVITY_FINISH:
                case UIEvent.TOAST:
                case UIEvent.SHOW_PROGRESS_DIALOG:
                case UIEvent.DISMISS_PROGRESS_DIALOG:
                case UIEvent.DIALOG_TIP:
                case UIEvent.ACTIVITY_FINISH_NO_ANIM:
                    ((BaseMvpvmActivity) getActivity()).onLiveDataUIEventChange(activityEvent);
                    break;
                case UIEvent.SWITCH_FRAGMENT:
                    // The switch runs only with a positive container id and a non-null target;
                    // otherwise the event is dropped.
                    if (activityEvent.getFragmentLayoutId() != null && activityEvent.getFragmentLayoutId() > 0
                            && activityEvent.getFragment() != null) {
                        List<Fragment> hideFragments = new ArrayList<>();
                        // An explicit hide list wins; without one, every current child fragment
                        // except the target is hidden, e.g. with children A and B and target B
                        // only A is hidden.
                        if (activityEvent.getHideFragments() != null && activityEvent.getHideFragments().size() > 0) {
                            hideFragments.addAll(activityEvent.getHideFragments());
                        } else {
                            List<Fragment> fragments = getChildFragmentManager().getFragments();
                            if (fragments != null && fragments.size() > 0) {
                                for (Fragment fragment : fragments) {
                                    if (fragment != activityEvent.getFragment())
                                        hideFragments.add(fragment);
                                }
                            }
                        }
                        // An already added target is only shown, while a new one is added to the
                        // container; neither goes on the back stack.
                        if (activityEvent.getFragment().isAdded()) {
                            showHideFragment(activityEvent.getFragment(), false, false,
                                    hideFragments.toArray(new Fragment[hideFragments.size()]));
                        } else {
                            addFragment(activityEvent.getFragmentLayoutId(), activityEvent.getFragment(), false, false,
                                    hideFragments.toArray(new Fragment[hideFragments.size()]));
                        }
                    }
                    break;
                case UIEvent.REPLACE_FRAGMENT:
                    replaceFragment(activityEvent.getFragmentLayoutId(), activityEvent.getFragment(), false, false);
                    break;
            }
        }
    }

    /**
     * 有model 数据变更
     */
    protected void onLiveDataChange(BaseUIModel baseUIModel) {
        // Finds a binding setter with one parameter whose type accepts the model's class, and
        // turns its name into a variable name, e.g. setPageModel gives pageModel. That name is
        // read as a static field of BR and, if positive, used as the variable id. The first match
        // in getDeclaredMethods order wins, an order that method does not define. Any failure,
        // including a null model or a missing field, is printed and ignored.
        try {
            Method[] methods = dataBinding.getClass().getDeclaredMethods();
            if (methods == null || methods.length <= 0) return;
            for (Method method : methods) {
                String mname = method.getName();
                if (mname.startsWith("set") && !mname.equals("setVariable")) {
                    if (method.getParameterTypes().length == 1) {
                        if (method.getParameterTypes()[0].isAssignableFrom(baseUIModel.getClass())) {
                            String temp = mname.substring(3);
                            String BRName = temp.substring(0, 1).toLowerCase() + temp.substring(1);
                            Field brField = BR.class.getDeclaredField(BRName);
                            //获取当前EventModel对应的 variable id
                            Integer variable = (Integer) brField.get(null);
                            if (variable != null && variable > 0) {
                                setVariable(variable, baseUIModel);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setVariable(int varId, Object value) {
        dataBinding.setVariable(varId, value);
    }

    /**
     * commitAllowingStateLoss means committing after state is saved does not throw, though the
     * change may then be lost on restore.
     */
    protected void replaceFragment(int containerViewId, Fragment targetFragment, boolean isAllowingStateLoss, boolean isAddToBack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(containerViewId, targetFragment);
        if (isAddToBack)
            transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    protected void addFragment(int containerViewId, Fragment targetFragment, boolean isAllowingStateLoss, boolean isAddToBack, Fragment... hideFragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only non-null fragments that are currently added are hidden; a null array is skipped.
        if (hideFragments != null) {
            for (Fragment fragment : hideFragments) {
                if (fragment != null && fragment.isAdded())
                    transaction.hide(fragment);
            }
        }
        transaction.add(containerViewId, targetFragment);
        if (isAddToBack)
            transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    protected void showHideFragment(Fragment showFragment, boolean isAllowingStateLoss, boolean isAddToBack, Fragment... hideFragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (hideFragments != null) {
            for (Fragment fragment : hideFragments) {
                if (fragment != null && fragment.isAdded())
                    transaction.hide(fragment);
            }
        }
        if (showFragment != null) {
            transaction.show(showFragment);
        }
        if (isAddToBack)
            transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 绑定Fragment需要的数据到ViewDataBinding中去
     */
    private void bingdingVariables(Object[] variables) {
        // Setter names map to their single parameter type; because the map is keyed by name,
        // overloads sharing a name keep only the last one seen.
        Method[] methods = dataBinding.getClass().getDeclaredMethods();
        Map<String, Class> params = new HashMap<>();
        for (Method method : methods) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1)
                params.put(method.getName(), method.getParameterTypes()[0]);
        }
        for (int i = 0; i < variables.length; i++) {
            for (String key : params.keySet()) {
                // Matching is by exact class name, so a variable whose class is a subclass of a
                // parameter type is not passed, unlike the assignability test in onLiveDataChange;
                // one variable can feed several setters of the same type.
                if (params.get(key).getName().equals(variables[i].getClass().getName())) {
                    try {
                        dataBinding.getClass().getDeclaredMethod(key, params.get(key))
                                .invoke(dataBinding, variables[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获取当前Fragment所有的UIModel，最后一项为presenter
     */
    private Object[] getVariables(BaseUIModel[] baseUIModels, BasePresenter baseActivityPresenter) {
        // For two UI models the array has three slots: indexes 0 and 1 hold the UI models and
        // index 2 the presenter.
        Object[] variables = new Object[baseUIModels.length + 1];
        for (int i = 0; i < variables.length; i++) {
            if (i == variables.length - 1)
                variables[i] = baseActivityPresenter;
            else
                variables[i] = baseUIModels[i];
        }
        return variables;
    }
}
