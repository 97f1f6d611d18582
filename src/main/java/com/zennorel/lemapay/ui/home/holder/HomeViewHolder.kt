package com.zennorel.lemapay.ui.home.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of the vlayout adapters (SimpleVLayoutAdapter and the home/list sections); views are reached
 * through itemView. It keeps the position in its own section that it was last bound at.
 */
open class HomeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private var offsetPosition = 0

    fun setOffsetPosition(position: Int) {
        offsetPosition = position
    }
}
