/*
 * Shows a bottom dialog with two looping wheels side by side. The left wheel lists a string-array
 * resource and the right wheel lists the caller's items. Confirm reports both picks to onSelect
 * and then closes; cancel just closes.
 */
package com.zennorel.lemapay.ui.coupon.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringArray
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.weight.LineConfig
import com.zennorel.lemapay.ui.me.weight.WheelListView

class BottomSelectCouponDialog(
    context: Context,
    private val items: MutableList<String>,
    val onSelect: (Triple<Int, Int, String>) -> Unit
) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select_coupon, null)
        setContentView(dialog)
        applyBottomDialogLayout()
        val wl1 = dialog.findViewById<WheelListView>(R.id.wl_1)
        val wl2 = dialog.findViewById<WheelListView>(R.id.wl_2)
        // One transparent line config is shared by both wheels.
        val config = LineConfig()
        config.setColor(getColor(R.color.transparent))
        config.setAlpha(1)
        wl1.setCanLoop(true)
        wl1.setOffset(2)
        wl1.setLineConfig(config)
        wl1.setSelectedTextColor(getColor(R.color.black))
        wl1.setUnSelectedTextColor(getColor(R.color.gray_wheel))
        wl2.setCanLoop(true)
        wl2.setOffset(2)
        wl2.setLineConfig(config)
        wl2.setSelectedTextColor(getColor(R.color.black))
        wl2.setUnSelectedTextColor(getColor(R.color.gray_wheel))
        // The left wheel starts on its first entry; the right wheel is set without a start index.
        wl1.setItems(getStringArray(R.array.coupon_select_array), 0)
        wl2.setItems(items)
        dialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            // Wheel positions are turned into 1-based numbers, so the third row of the left wheel
            // gives num 3.
            val num = wl1.currentPosition + 1
            val type = wl2.currentPosition + 1
            // The third value joins the two selected texts with nothing between them.
            onSelect.invoke(Triple(num, type, wl1.selectedItem + wl2.selectedItem))
            dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
