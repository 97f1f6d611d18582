/*
 * Stateless helpers for unit conversion, connectivity checks, opening a Play Store listing, and
 * keeping the system keyboard from appearing for an EditText.
 */
package com.zennorel.lemapay.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.view.WindowManager
import android.widget.EditText
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.ToastUtils
import java.lang.reflect.InvocationTargetException

object Utils {

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }

    fun spToPx(context: Context, sp: Float): Int {
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        return (sp * scaledDensity + 0.5f).toInt()
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivity.activeNetworkInfo
        // False both when there is no active network and when one is present but not available.
        if (info != null && info.isAvailable) {
            return true
        }
        return false
    }

    fun openGooglePlay(context: Context, packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            // Needed when context is not an Activity, since starting an activity from such a
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong(R.string.install_google_play_first)
        }
    }

    fun disableSoftInput(v: EditText, context: Activity) {
        context.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        var methodName: String? = null
        // Picks the EditText method name by API level; below ICE_CREAM_SANDWICH no name is chosen
        // and the input type falls back to TYPE_NULL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus"
        }

        if (methodName == null) {
            v.inputType = InputType.TYPE_NULL
        } else {
            try {
                val method = EditText::class.java.getMethod(methodName, java.lang.Boolean.TYPE)
                method.isAccessible = true
                method.invoke(v, java.lang.Boolean.FALSE)
            } catch (e: NoSuchMethodException) {
                v.inputType = InputType.TYPE_NULL
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        }
    }
}
