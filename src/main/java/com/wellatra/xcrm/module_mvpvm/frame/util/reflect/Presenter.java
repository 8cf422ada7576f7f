/*
 * Runtime annotation naming the presenter class that ArchReflect.initPresenter instantiates, but
 * only after checking KPresenter; the class needs a no-argument constructor.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect;

import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Presenter {

    /**
     * @return 对应的presenter字节码文件
     */
    Class<? extends BasePresenter> value();
}
