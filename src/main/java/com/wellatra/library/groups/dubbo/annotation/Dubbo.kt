/*
 * Marker annotation for classes; BINARY retention keeps it in class files but out of reach of
 * runtime reflection.
 */
package com.wellatra.library.groups.dubbo.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Dubbo
