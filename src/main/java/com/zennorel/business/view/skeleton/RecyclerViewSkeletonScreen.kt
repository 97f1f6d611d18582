/*
 * Constructing the screen at once replaces the list's adapter with one that inflates the skeleton
 * layout itemCount times. The real adapter is held, untouched, until hide() sets it back.
 */
package com.zennorel.business.view.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Fills a list with rows of a placeholder layout until hide() puts the real adapter back.
 */
class RecyclerViewSkeletonScreen(
        private val recyclerView: RecyclerView,
        private val actualAdapter: RecyclerView.Adapter<*>,
        @LayoutRes private val skeletonLayout: Int,
        private val itemCount: Int = 10
) {

    /**
     * There is no separate show step; creating the object is what shows the skeleton.
     */
    init {
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(skeletonLayout, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            // Rows carry no data, so each inflated placeholder stays as laid out.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            }

            // Defaults to 10 rows; zero shows an empty list.
            override fun getItemCount(): Int = itemCount
        }
    }

    /**
     * Calling this again just sets the same adapter once more.
     */
    fun hide() {
        recyclerView.adapter = actualAdapter
    }
}
