/*
 * Builds the parts of an MVVM-style screen by reflection: a data binding from the layout id that
 * an activity or fragment exposes through ILayoutResId, and view models, UI models and a presenter
 * from class-level annotations. Each annotation reader checks the Kotlin annotation before the
 * Java one, so the Kotlin annotation wins when a class carries both. Most failures print a stack
 * trace and yield null rather than throwing.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.ViewGroup

import com.wellatra.xcrm.module_mvpvm.frame.base.ILayoutResId
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel

import kotlin.reflect.full.findAnnotation

object KArchReflect {
    @JvmStatic
    fun <VDB : ViewDataBinding?> initDataBinding(fragment: Fragment, container: ViewGroup): VDB? {
        (fragment as? ILayoutResId)?.layoutResId?.let { id ->
            try {
                // Because attachToParent is false, the container only supplies layout parameters
                // and the caller must place the root view itself. The result is null when the
                // fragment lacks ILayoutResId, has no layout id, or inflation throws.
                return DataBindingUtil.inflate<VDB>(fragment.layoutInflater, id, container, false)
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
        return null
    }

    @JvmStatic
    fun <VDB : ViewDataBinding?> initDataBinding(fragmentActivity: FragmentActivity): VDB? {
        (fragmentActivity as? ILayoutResId)?.layoutResId?.let { id ->
            try {
                // Unlike the fragment variant, this also installs the layout as the activity's
                // content view, replacing any content view set earlier.
                return DataBindingUtil.setContentView(fragmentActivity, id)
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
        return null
    }

    /**
     * 利用注解创建ViewModel
     */
    @JvmStatic
    fun <VM : BaseViewModel<*>?> initViewModel(obj: Any): Array<VM?>? {
        obj::class.findAnnotation<KViewModels>()?.apply {
            return createViewModel(obj, this.value.map { it.java }.toTypedArray())
        }

        obj.javaClass.getAnnotation(ViewModels::class.java)?.apply {
            return createViewModel(obj, this.value.map { it.java }.toTypedArray())
        }

        return null
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    private fun <VM : BaseViewModel<*>?> createViewModel(obj: Any, viewModelCls: Array<out Class<out BaseViewModel<*>?>>): Array<VM?>? {
        try {
            // There is one slot per declared class, in declaration order. If obj is neither a
            // FragmentActivity nor a Fragment, every slot stays null and the all-null array is
            // returned.
            val vms = arrayOfNulls<BaseViewModel<*>>(viewModelCls.size)
            for (i in viewModelCls.indices) {
                if (obj is FragmentActivity) {
                    // ViewModelProviders scopes each instance to obj, so calling again for the
                    // same owner and class returns the existing view model instead of a new one.
                    vms[i] = ViewModelProviders.of(obj).get(viewModelCls[i])
                } else if (obj is Fragment) {
                    vms[i] = ViewModelProviders.of(obj).get(viewModelCls[i])
                }
            }
            return vms as Array<VM?>
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return null
    }


    /**
     * 利用注解创建UiModel
     */
    @JvmStatic
    fun <UM : BaseUIModel?> initUiModel(obj: Any): Array<UM?>? {
        obj::class.findAnnotation<KUiModels>()?.apply {
            return createModel(this.value.map { it.java }.toTypedArray())
        }

        obj.javaClass.getAnnotation(UiModels::class.java)?.apply {
            return createModel(this.value.map { it.java }.toTypedArray())
        }

        return null
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    private fun <UM : BaseUIModel?> createModel(modelCls: Array<out Class<out BaseUIModel?>>): Array<UM?>? {
        try {
            val vms = arrayOfNulls<BaseUIModel>(modelCls.size)
            for (i in modelCls.indices) {
                // newInstance needs an accessible no-argument constructor, and one failing class
                // makes the whole result null. Every call creates fresh instances.
                vms[i] = modelCls[i].newInstance()
            }
            return vms as Array<UM?>
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return null
    }

    /**
     * 利用注解创建Presenter
     */
    @JvmStatic
    fun <AP : BasePresenter<*>> initPresenter(obj: Any): AP? {
        obj::class.findAnnotation<KPresenter>()?.apply {
            // This is not wrapped in try, so a failing constructor throws to the caller, unlike
            // the view model and UI model creators.
            return this.value.java.newInstance() as AP
        }

        obj.javaClass.getAnnotation(Presenter::class.java)?.apply {
            return this.value.java.newInstance() as AP
        }
        return null
    }
}
