package com.zennorel.core.ext

/**
 * 携带值 [data] 的 BooleanExt，条件值为 false
 */
class WithData<out T : Any>(@PublishedApi internal val data: T) : BooleanExt<T>(false, trueObj = null)
