/*
 * Lists, in order, the view model classes that KArchReflect.initViewModel obtains for an annotated
 * activity or fragment at runtime.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect

import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class KViewModels(vararg val value: KClass<out BaseViewModel<*>>)
