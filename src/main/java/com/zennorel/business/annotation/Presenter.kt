package com.zennorel.business.annotation

import kotlin.reflect.KClass

/**
 * Presenter class of a screen, created by reflection through its no-argument constructor.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Presenter(val className: KClass<*>)
