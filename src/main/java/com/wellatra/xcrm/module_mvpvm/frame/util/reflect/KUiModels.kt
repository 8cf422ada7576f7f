/*
 * Lists, in order, the UI model classes that KArchReflect.initUiModel instantiates; runtime
 * retention lets reflection read them.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect

import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class KUiModels(vararg val value: KClass<out BaseUIModel>)
