/*
 * Marks a class with the single presenter type that KArchReflect.initPresenter instantiates;
 * runtime retention lets reflection read it.
 */
package com.wellatra.xcrm.module_mvpvm.frame.util.reflect

import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class KPresenter(val value: KClass<out BasePresenter<*>>)
