package com.wellatra.library.groups.spring.annotation

/**
 *
 * @describe 自动注入
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class Autowired
