/*
 * Class annotation holding the path a page is registered under; with BINARY retention, runtime
 * reflection cannot read it.
 */
package com.wellatra.library.groups.wrouter.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
/**
 * @param 路由path，路由跳转时根据此path寻找对应类
 */
annotation class WRoute(val path: String)
