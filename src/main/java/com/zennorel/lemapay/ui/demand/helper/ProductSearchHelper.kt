/*
 * Loads the product configuration from the network and keeps it both in memory and in
 * SharedPreferences as JSON under "product_config". It also builds localized search-key and
 * price-label strings by product type. initProductConfig fetches on the io scheduler and delivers
 * on the Android main thread, showing and hiding loading when the context is a BaseMvpView.
 * getProductConfig reads the in-memory copy first, then the stored JSON, then makes a synchronous
 * request. The config and the pending disposable live in this singleton and are shared by every
 * caller.
 */
package com.zennorel.lemapay.ui.demand.helper

import android.content.Context
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.demand.model.ProductConfigModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ProductSearchHelper {
    /**
     * Holds the in-flight fetch; each new initProductConfig call disposes it first so only the
     * latest request delivers, and it is reset to null once that request succeeds or fails.
     */
    private var requestDisposable: Disposable? = null
    private var config: ProductConfigModel? = null

    fun initProductConfig(context: Context, type: String, callback: (() -> Unit)? = null) {
        requestDisposable?.dispose();
        (context as? BaseMvpView)?.loading();
        val request = {
            requestDisposable = ApiManager.leServices.getProductConfigs(type).map {
                // This runs before observeOn, so the JSON is written on the io thread; this stored
                // copy is what getProductConfig falls back to when the in-memory field is empty.
                SPUtils.getInstance().put("product_config",GsonUtil.toJson(it.data))
                it.data
            }.compose(applyNetworkSchedulers()).subscribe({
                (context as? BaseMvpView)?.unloading();
                // The callback fires only on the first successful load; later refreshes replace
                // config silently, so a callback passed while config is already set is never
                // invoked.
                if (config == null) {
                    config = it
                    (callback)?.invoke()
                } else {
                    config = it
                }
                requestDisposable?.dispose();
                requestDisposable = null;
            }, {
                // The block given to handleHttpError clears loading, toasts the error message and
                // drops the disposable, mirroring the success path's cleanup.
                it.handleHttpError {
                    (context as? BaseMvpView)?.unloading();
                    ToastUtils.showShort(it.message)
                    requestDisposable?.dispose();
                    requestDisposable = null;
                }
            })
        }
        request()
    }

    // Uses the cached config, then the stored JSON, then a blocking request
    fun getProductConfig(): ProductConfigModel {
        if (config != null) {
            return config!!;
        }
        val key = SPUtils.getInstance().getString("product_config")
        LogUtils.d("dev_user","jsonStr=>"+key)
        config = GsonUtil.fromJson(key, ProductConfigModel::class.java)
        if (config == null) {
            // As a last resort the request runs synchronously on the calling thread with type "1";
            // the !! throws if the response has no body.
            config = ApiManager.leServices.getProductConfigsCall("1").execute().body()!!.data
        }
        return config!!;
    }

    /**
     * Maps types 0–3 to a product name and any other value to the hotel name, then formats it into
     * the product_search_key template; for example, type 7 yields the same text as type 0.
     */
    fun getSearchKey(context: Context, type: Int) = when (type) {
        0 -> getStringResource(R.string.product_hotel, context)
        1 -> getStringResource(R.string.product_food, context)
        2 -> getStringResource(R.string.product_scenery, context)
        3 -> getStringResource(R.string.product_play, context)
        else -> getStringResource(R.string.product_hotel, context)
    }.let { getFormattedString(R.string.product_search_key, context, it) }

    /**
     * Type 0 and any unknown type use the star-price label, while types 1–3 reuse the plain
     * product names as labels.
     */
    fun getPriceLabel(context: Context, type: Int) = when (type) {
        0 -> R.string.product_price_star
        1 -> R.string.product_food
        2 -> R.string.product_scenery
        3 -> R.string.product_play
        else -> R.string.product_price_star
    }.let { getStringResource(it, context) }

    private fun <OT : Any?> applyNetworkSchedulers(): ObservableTransformer<OT, OT> = ObservableTransformer {
        it.subscribeOn(createIoScheduler()).observeOn(createMainThreadScheduler());
    }

    private fun <OT : Any?> applyNetworkSchedulersF(): FlowableTransformer<OT, OT> = FlowableTransformer {
        it.subscribeOn(createIoScheduler()).observeOn(createMainThreadScheduler());
    }

    private fun createIoScheduler(): Scheduler = Schedulers.io()

    private fun createMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

}
