package com.zennorel.business.base

import android.app.Activity
import java.util.Stack

/**
 * The open activities, oldest first. SwipeBackActivity adds each one when it is created and
 * removes it when it is destroyed.
 */
class ActivityStack private constructor() {

    private val activities = Stack<Activity>()

    val allPage: List<Activity>
        get() = ArrayList(activities)

    /**
     * The activity on top, or null when none is open.
     */
    val currentActivity: Activity?
        get() = if (activities.isEmpty()) null else activities.lastElement()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * The newest open activity of this class, or null.
     */
    fun getActivity(cls: Class<*>): Activity? {
        return activities.lastOrNull { it.javaClass == cls }
    }

    /**
     * Finishes every open activity of this class.
     */
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach {
            activities.remove(it)
            it.finish()
        }
    }

    fun finishAllActivity() {
        val all = ArrayList(activities)
        activities.clear()
        all.forEach { it.finish() }
    }

    /**
     * Finishes every open activity except those of the given classes.
     */
    fun finishAllWithoutActivity(vararg classes: Class<*>) {
        activities.filter { it.javaClass !in classes }.forEach {
            activities.remove(it)
            it.finish()
        }
    }

    companion object {
        private val instance = ActivityStack()

        @JvmStatic
        fun newInstance(): ActivityStack {
            return instance
        }
    }
}
