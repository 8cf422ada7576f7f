/*
 * Runtime annotation listing UI model classes for a type; ArchReflect.initUiModel reads it but
 * creates no instances from it.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect;

import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UiModels {

    /**
     * 对应的UIModel字节码文件
     */
    Class<? extends BaseUIModel>[] value();
}
