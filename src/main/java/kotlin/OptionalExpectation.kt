/*
 * Declares a binary-retained annotation usable only on annotation classes, without documentation
 * marking.
 */
package kotlin

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
annotation class OptionalExpectation
