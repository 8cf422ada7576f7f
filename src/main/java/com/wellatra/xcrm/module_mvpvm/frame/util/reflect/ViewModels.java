/*
 * Runtime annotation listing view model classes; ArchReflect creates one per entry, in order,
 * scoped to the annotated fragment or activity.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect;

import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModels {

    /**
     * @return 对应的viewModel字节码文件
     */
    Class<? extends BaseViewModel>[] value();
}
