/*
 * Builds a screen's data binding, view models and presenter from runtime annotations on the class
 * of the fragment, activity or object passed in. Each method returns null when its annotation is
 * absent, and prints and swallows any exception, also returning null, so callers must check every
 * result. View models come from ViewModelProviders scoped to the given fragment or activity, so
 * repeated calls for the same owner and class return the same instance. Presenters, by contrast,
 * are created fresh by reflection on each call.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.wellatra.xcrm.module_mvpvm.frame.base.ILayoutResId;
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel;
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter;
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel;

public class ArchReflect {

    /**
     * 读取Layout注解，获取相应ViewDataBinding
     */
    public static <VDB extends ViewDataBinding> VDB initDataBinding(Fragment fragment, ViewGroup container) {
        Layout layout = fragment.getClass().getAnnotation(Layout.class);
        if (layout == null) {
            return null;
        }
        try {
            // attachToParent is false, so the caller must add the returned binding's root to the
            // container itself.
            return DataBindingUtil.inflate(fragment.getLayoutInflater(), layout.value(), container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static <VDB extends ViewDataBinding> VDB initDataBinding(FragmentActivity activity) {
        // Activities supply the layout through ILayoutResId rather than the Layout annotation; the
        // -1 default and any zero or negative id skip inflation and return null.
        int layoutResId = -1;
        if (activity instanceof ILayoutResId) {
            layoutResId = ((ILayoutResId) activity).getLayoutResId();
        }
        if (layoutResId > 0) {
            try {
                return DataBindingUtil.setContentView(activity, layoutResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 初始化ViewModel对象
     */
    public static <VM extends BaseViewModel> VM[] initViewModel(Fragment fragment) {
        ViewModels viewModels = fragment.getClass().getAnnotation(ViewModels.class);
        if (viewModels == null) {
            return null;
        }
        try {
            Class<? extends BaseViewModel>[] clss = viewModels.value();
            VM[] models = (VM[]) new BaseViewModel[clss.length];
            for (int i = 0; i < clss.length; i++) {
                // Each class in the annotation gets one slot, in declaration order; a fragment
                // declaring two classes receives an array of length 2 whose index 0 holds the
                // first class.
                models[i] = (VM) ViewModelProviders.of(fragment).get(clss[i]);
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化ViewModel对象
     */
    public static <VM extends BaseViewModel> VM[] initViewModel(FragmentActivity activity) {
        // KViewModels is checked first and wins; ViewModels is consulted only when KViewModels is
        // absent.
        KViewModels kViewModels = activity.getClass().getAnnotation(KViewModels.class);
        if (kViewModels != null) {
            return createViewModel(activity, kViewModels.value());
        }
        ViewModels viewModels = activity.getClass().getAnnotation(ViewModels.class);
        if (viewModels != null) {
            return createViewModel(activity, viewModels.value());
        }
        return null;
    }

    private static <VM extends BaseViewModel> VM[] createViewModel(FragmentActivity activity, Class<? extends BaseViewModel>[] clz){
        try {
            VM[] models = (VM[]) new BaseViewModel[clz.length];
            for (int i = 0; i < clz.length; i++) {
                // One failing class makes the whole result null, not just that slot.
                models[i] = (VM) ViewModelProviders.of(activity).get(clz[i]);
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化presenter对象
     */
    public static <AP extends BasePresenter> AP initPresenter(Object object) {
        KPresenter kPresenter = object.getClass().getAnnotation(KPresenter.class);
        if (kPresenter != null) {
            try {
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // Presenter annotation is tried next.
                return (AP) kPresenter.value().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Presenter presenter = object.getClass().getAnnotation(Presenter.class);
        if (presenter == null) {
            return null;
        }
        try {
            return (AP) presenter.value().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * UiModel对象不在此创建，始终返回null
     */
    public static <UM extends BaseUIModel> UM[] initUiModel(Object object) {
        UiModels uiModels = object.getClass().getAnnotation(UiModels.class);
        if (uiModels == null) {
            return null;
        }
        return null;
    }
}
