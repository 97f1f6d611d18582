package com.zennorel.core.ext

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Sets datas up front, since reading datas before any assignment throws.
     */
    init {
        datas = ArrayList()
    }
}
