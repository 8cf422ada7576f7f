package com.wellatra.library.groups.spring.annotation

/**
 *
 * @describe 网络数据仓库
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
annotation class NetRepository
