package com.zennorel.business.annotation

/**
 * Layout of a screen, read by reflection in BaseMvpActivity and BaseMvpFragment.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LayoutRes(val layout: Int)
