/*
 * Fills the recommended-apps row from the first two entries of datas: index 0 drives the left card
 * and index 1 the right card. Each card gets a title, a short title, a rounded icon and a tap
 * handler. On a tap, an entry with show equal to 0 only shows a toast. Otherwise the handler
 * starts an installed companion app through an explicit component; if that app is not available,
 * it opens a store listing by package_name when AwesomeUtils.isSingleApk() is true, and the
 * entry's url when it is false. The two halves differ only in their view ids and in how
 * installation is checked.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.business.plugin.passenger.LMPassengerClient
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.openUrl
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.AppMenusModel.RecommendApp
import com.zennorel.lemapay.util.LMMapUtility
import com.zennorel.lemapay.util.Utils
import com.blankj.utilcode.util.ToastUtils

class HomeRecommendAppAdapter(
    context: Context,
    val datas: MutableList<RecommendApp> )
    : SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()){

    override fun getLayoutResource(): Int = R.layout.adapter_home_recommend_app

    override fun getItemViewType(position: Int): Int {
        return mContext.resources.getInteger(R.integer.home_item_type_4)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // getOrNull skips a slot when datas is too short: with one entry, only the left card is
        // bound and the right keeps its layout defaults.
        datas.getOrNull(0)?.let {
            holder.itemView.run {
                findViewById<TextView>(R.id.tv_title).text = it.title
                findViewById<TextView>(R.id.tv_sub_title).text = it.short_title
                // The click parameter is ignored as _, so it inside the listener is still the
                // RecommendApp.
                findViewById<View>(R.id.left_app).setOnClickListener { _ ->
                    if (it.show == 0) {
                        ToastUtils.showLong(R.string.app_not_upload.getStringResource(mContext))
                    } else {
                        // The left card checks installation by a fixed package name. If the launch
                        // throws, for example because the activity is missing, the error is only
                        // printed and the tap does nothing more.
                        if (LMMapUtility.isPackageInstalled(mContext, "com.zennorel.leservice")) {
                            try {
                                val intent = Intent(Intent.ACTION_MAIN)
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                val cn = ComponentName("com.zennorel.leservice", "com.zennorel.leservice.ui.splash.SplashActivity")
                                intent.component = cn
                                mContext.startActivity(intent)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else {
                            if (AwesomeUtils.isSingleApk()) {
                                Utils.openGooglePlay(mContext, it.package_name)
                            } else {
                                it.url.openUrl(mContext)
                            }
                        }
                    }
                }
                // The icon corners are rounded by a radius of 8 converted with toPixelSize.
                it.icon.loadImage(findViewById<ImageView>(R.id.iv_app1), R.drawable.ic_banner_default, radius = 8.toPixelSize())
            }
        }

        datas.getOrNull(1)?.let {
            holder.itemView.run {
                findViewById<TextView>(R.id.tv_title2).text = it.title
                findViewById<TextView>(R.id.tv_sub_title2).text = it.short_title
                findViewById<View>(R.id.right_app).setOnClickListener { _ ->
                    if (it.show == 0) {
                        ToastUtils.showLong(R.string.app_not_upload.getStringResource(mContext))
                    } else {
                        // The right card needs the client to report both that the app is installed
                        // and that its SDK is enabled. If either check fails, the store or url
                        // fallback runs, even when the app is present.
                        if (LMPassengerClient.isAppInstalled(mContext)
                            && LMPassengerClient.isSdkEnabled(mContext)
                        ) {
                            try {
                                val intent = Intent(Intent.ACTION_MAIN)
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                val cn = ComponentName("com.zennorel.passenger", "com.zennorel.passenger.ui.welcome.WelcomeActivity")
                                intent.component = cn
                                mContext.startActivity(intent)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else {
                            if (AwesomeUtils.isSingleApk()) {
                                Utils.openGooglePlay(mContext, it.package_name)
                            } else {
                                it.url.openUrl(mContext)
                            }
                        }
                    }
                }
                it.icon.loadImage(findViewById<ImageView>(R.id.iv_app2), R.drawable.ic_banner_default, radius = 8.toPixelSize())
            }
        }
    }
}
