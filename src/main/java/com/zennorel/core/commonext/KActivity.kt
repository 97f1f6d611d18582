package com.zennorel.core.commonext

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import kotlin.reflect.KProperty

/**
 * A view lookup that runs again on every read, both when invoked (lazy(bind(id)) keeps the first
 * result) and as a property delegate (by bind(id) looks the view up on each access).
 */
class ViewBinding<out T : View>(private val lookup: () -> View) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = lookup() as T

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
}

/**
 * Reads are only valid after setContentView.
 */
fun <T : View> Activity.bind(@IdRes res: Int): ViewBinding<T> = ViewBinding(ActivityViewLookup(this, res) {})

@JvmName("bindOf")
fun <T : View> bind(activity: Activity, @IdRes res: Int): ViewBinding<T> = activity.bind(res)
