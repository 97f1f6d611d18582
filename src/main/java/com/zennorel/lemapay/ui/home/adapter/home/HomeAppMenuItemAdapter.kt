/*
 * Binds each MyApp menu entry to a grid cell with an icon, a title and a tap handler that forwards
 * the tapped entry to onClick; entries equal to MyApp.EMPTY are skipped.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.AppMenusModel.MyApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeAppMenuItemAdapter(
    datas: List<MyApp>,
    val onClick: (MyApp) -> Unit
) : BaseQuickAdapter<MyApp, BaseViewHolder>( R.layout.adapter_app_menu, datas) {

    override fun convert(holder: BaseViewHolder, item: MyApp) {
        // EMPTY placeholders return before anything is set, so this method gives them no selector
        // background, listener, icon or title.
        if (item == MyApp.EMPTY) return
        holder.apply {
            itemView.setBackgroundResource(R.drawable.selector_selectable_bg)
            itemView.setOnClickListener {
                // The entry is read by adapterPosition when the tap happens, not captured from
                // item at bind time.
                val app = data[adapterPosition]
                onClick.invoke(app)
            }

            val textView = getView<TextView>(R.id.tv_menu)
            val imageView = getView<ImageView>(R.id.iv_menu)

            item.icon.loadImage(imageView, R.drawable.ic_app_default)
            textView.text = item.title
        }
    }
}
