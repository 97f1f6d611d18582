package com.zennorel.core.ext

/**
 * Result of [yes]: [boolean] tells [otherwise] whether its block still has to run.
 */
abstract class BooleanExt<out T>(val boolean: Boolean, val trueObj: T?)

object Otherwise : BooleanExt<Nothing>(true, trueObj = null)

inline fun <T : Any> Boolean.yes(block: () -> T): BooleanExt<T> = if (this) WithData(block()) else Otherwise

/**
 * Runs block only when the condition given to [yes] was false; otherwise returns yes's result.
 */
inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T = if (this is WithData) data else block()
