package com.zennorel.lemapay.ui.home.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of every vlayout section: the item view, and the section's own position that
 * DelegateAdapter hands to onBindViewHolderWithOffset.
 */
class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var offsetPosition = 0
        private set

    fun setOffsetPosition(position: Int) {
        offsetPosition = position
    }
}
