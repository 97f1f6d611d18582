/*
 * Sets layout managers and item decorations on a RecyclerView. It also keeps the data list of each
 * RecyclerViewAdapter outside the adapter. The datas property reads and writes adapterDatas, a
 * WeakHashMap keyed by adapter, so an entry lasts only while its adapter is strongly reachable.
 */
package com.zennorel.core.ext

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.util.SpaceItemDecoration
import com.zennorel.lemapay.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.WeakHashMap

fun RecyclerView.setHorizontalLayoutManager(context: Context) {
    val layoutManager = LinearLayoutManager(context)
    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
    this.layoutManager = layoutManager
}

/**
 * @param columnSpacing 列间隔
 * @param enableDecorator 是否启用间隔物
 */
fun RecyclerView.setGridLayoutManager(context: Context, columnCount: Int, enableDecorator: Boolean = false, columnSpacing: Int = 1, includeEdge: Boolean = false) {
    this.layoutManager = GridLayoutManager(context, columnCount)
    if (enableDecorator)
        // columnSpacing is in dp and is converted with Int.toPixelSize. Each call adds one more
        // decoration.
        this.addItemDecoration(SpaceItemDecoration(columnCount, columnSpacing.toPixelSize(), includeEdge))
}


/**
 * 设置线性RecyclerView的加RecyclerView.ItemDecoration
 */
fun RecyclerView.setLinearLayoutWithDivider(context: Context, enableDecorator: Boolean = false, isFixedSize: Boolean = false) {
    this.layoutManager = LinearLayoutManager(context)
    if (enableDecorator) {
        // The divider color is resolved through getColor with the application context.
        this.addItemDecoration(HorizontalDividerItemDecoration.Builder(context)
                .color(getColor(R.color.list_divider))
                .build())
    }
    if (isFixedSize) {
        this.setHasFixedSize(true)
    }
}

private val adapterDatas = WeakHashMap<RecyclerViewAdapter<*, *>, List<*>>()

/**
 * Reading before any set finds no entry, and casting null to a non-null List throws.
 * RecyclerViewAdapter avoids this by assigning an empty list in init. The unchecked cast does not
 * check element types.
 */
@Suppress("UNCHECKED_CAST")
var <E, VH : RecyclerView.ViewHolder> RecyclerViewAdapter<E, VH>.datas: List<E>
    get() = adapterDatas[this] as List<E>
    set(value) { adapterDatas[this] = value }

/**
 * The JVM name avoids a clash with the identical signature of the extension.
 */
@JvmName("setLinearLayoutWithDividerOf")
fun setLinearLayoutWithDivider(recyclerView: RecyclerView, context: Context, enableDecorator: Boolean = false, isFixedSize: Boolean = false) =
    recyclerView.setLinearLayoutWithDivider(context, enableDecorator, isFixedSize)
