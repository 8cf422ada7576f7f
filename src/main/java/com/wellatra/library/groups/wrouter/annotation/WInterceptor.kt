/*
 * Class annotation marking router interceptors with a priority; BINARY retention keeps it in class
 * files but hides it from reflection.
 */
package com.wellatra.library.groups.wrouter.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
/**
 * 拦截器注解，路由解析时会根据注解寻找对应拦截器
 *
 * @param 拦截器优先级
 */
annotation class WInterceptor(val priority: Int = 0)
