package com.wellatra.library.groups.autoinit.annotation

/**
 * <p>Comment：自动初始化业务组件App声明
 *
 * @param priority 优先级
 *
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class AutoInitApp(val priority: Int = 0)
