/*
 * Shows a clickable TextView that drops a PopupWindow holding a ListView just below itself. The
 * popup and list are built in onFinishInflate, so every other method dereferences them with !! and
 * needs the view to have been inflated first. Clicking the view toggles the popup. Callers fill
 * the list via setAdapter and react to picks via setOnItemSelectedListener, and setHint and
 * setInfoText switch the text between grey hint styling and normal styling.
 */
package com.zennorel.lemapay.ui.setting.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R

class CommonSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var context: Context? = getContext()
    private var adapter: ArrayAdapter<*>? = null
    private var listView: ListView? = null
    private var popupWindow: PopupWindow? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        val contentView = LayoutInflater.from(context).inflate(R.layout.spinner_content, null) as LinearLayout
        listView = contentView.findViewById<View>(R.id.text_list_view) as ListView
        popupWindow = PopupWindow(contentView, -2, -2)
        popupWindow!!.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_item_bg_8dp))
        // A focusable, outside-touchable popup with a background drawable is dismissed by touches
        // outside it.
        popupWindow!!.setFocusable(true)
        popupWindow!!.setOutsideTouchable(true)
        popupWindow!!.setTouchable(true)
        // Taps on the content area that a list item does not consume also close the popup.
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismissPopup()
            }
        })
        this.setBackgroundColor(getColor(R.color.white))
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mPopupWindow = popupWindow
                // Toggles the popup: a second click on the view closes it.
                if (mPopupWindow!!.isShowing) {
                    dismissPopup()
                } else {
                    showPopup()
                }
            }
        })
        popupWindow!!.update()
    }

    fun dismissPopup() {
        if (popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        }
    }

    fun showPopup() {
        // 以下拉方式显示在特定的View的下面.
        popupWindow!!.showAsDropDown(this)
    }
    fun setAdapter(adapter: ArrayAdapter<*>?) {
        // A null adapter is ignored and the previous one is kept. A non-null one needs
        // onFinishInflate to have run, or listView!! throws.
        if (adapter != null) {
            this.adapter = adapter
            listView!!.adapter = this.adapter
        }
    }

    fun setHint(hint: String) {
        text = hint
        textSize = 16f
        setTextColor(getColor(R.color.color666))
    }

    fun setInfoText(info: String) {
        text = info
        textSize = 16f
        setTextColor(getColor(R.color.color_292929))
    }

    fun setOnItemSelectedListener(itemClickListener: AdapterView.OnItemClickListener?) {
        // Null is ignored, so an existing listener cannot be removed through this method.
        if (itemClickListener != null) {
            listView!!.onItemClickListener = itemClickListener
        }
    }

}
