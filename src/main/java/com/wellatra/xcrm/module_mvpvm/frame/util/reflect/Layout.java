/*
 * Runtime annotation on a fragment class naming the layout resource that ArchReflect inflates; it
 * defaults to 0.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {

    /**
     * @return 布局文件id
     */
    int value() default 0;
}
