/*
 * Binds app menu entries: each row's tv_menu shows the item title, and its icon is loaded with
 * Glide. A custom view target places the icon as the text view's top drawable through
 * setTopDrawable. If the load fails, the default avatar placed as the error drawable is set
 * instead. When Glide clears the request, the placeholder drawable is set.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.zennorel.core.ext.setTopDrawable
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.AppMenusModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MainAppItemAdapter(datas: List<AppMenusModel.MyApp>) :
    BaseQuickAdapter<AppMenusModel.MyApp, BaseViewHolder
            >(
        R.layout.adapter_main_app_item, datas
    ) {

    override fun convert(helper: BaseViewHolder, item: AppMenusModel.MyApp) {
        // The default avatar serves both as the placeholder and as the error drawable, so
        // onLoadFailed and onResourceCleared both receive it when Glide passes one.
        Glide.with(mContext).load(item.icon)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_avatar_default).error(
                    R.drawable.ic_avatar_default
                )
            )
            .into(object : CustomViewTarget<View, Drawable>(helper.getView<View>(R.id.tv_menu)) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Glide may pass a null drawable; the current top drawable is then left
                    // unchanged.
                    if (errorDrawable != null) {
                        setTopDrawable(helper.getView(R.id.tv_menu), errorDrawable)
                    }
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    if (placeholder != null) {
                        setTopDrawable(helper.getView(R.id.tv_menu), placeholder)
                    }
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    setTopDrawable(helper.getView(R.id.tv_menu), resource)
                }
            })
        // The title is set apart from the asynchronous load, so the text shows at once while the
        // icon arrives later.
        helper.getView<TextView>(R.id.tv_menu).text = item.title
    }

}
