/*
 * Bottom dialog for picking a currency from a list. A shared status frame shows either a loading
 * animation or an error with a retry button until setWallets hides the frame and shows the list.
 * Callers call showLoading or showError while fetching, then setWallets with the result. Tapping a
 * row asks the selection listener, marks the row current only if the listener returns true, and
 * closes the dialog either way. The selected currency lives in the adapter and is read and written
 * through currentCurrency and getCurrency.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.main.CurrencyAdapter
import com.zennorel.lemapay.ui.home.model.CurrencyModel

class WalletsDialog(context: Context) : Dialog(context, R.style.PayTypeDialogStyle) {

    interface OnCurrencySelectListener {
        /** @return true 时将该项设为当前选中 */
        fun onCurrencySelect(currency: CurrencyModel): Boolean
    }

    private val mLoadingLayout: View
    private val mErrorLayout: View
    private val mFltState: View
    private val mTvTitle: TextView
    private val mRecyclerView: RecyclerView
    private val mLoadLottieView: LottieAnimationView
    private val mAdapter: CurrencyAdapter by lazy {
        CurrencyAdapter()
    }
    var mListener: OnCurrencySelectListener? = null
    var mRetryListener: LoadDataLayout.onRetryListener? = null

    /**
     * The height of one inflated item_currency row, measured once on first use with the screen
     * width and height as AT_MOST limits. setWallets uses it to cap the list height.
     */
    private val itemHeight by lazy {

        val view = LayoutInflater.from(context).inflate(R.layout.item_currency, null)

        val size = context.resources.displayMetrics.run {
            //测量子view
            val childWidthSpec =
                View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.AT_MOST)
            val childHeightSpec =
                View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.AT_MOST)
            view.measure(childWidthSpec, childHeightSpec)
            view.measuredHeight
        }
        size
    }

    /**
     * The title feature must be requested before setContentView, or Android throws, and the
     * content must be set before the findViewById lookups below.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wallet, null)
        setContentView(view)
        applyBottomDialogLayout()
        mLoadingLayout = view.findViewById(R.id.layout_loading)
        mErrorLayout = view.findViewById(R.id.layout_error)
        mFltState = view.findViewById(R.id.flt_state)
        mTvTitle = view.findViewById(R.id.tv_title)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mLoadLottieView = view.findViewById(R.id.loadLottie)

        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(context, enableDecorator = false)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let {
                // A null listener or a false return leaves the current row unchanged, and the
                // dismiss below still runs.
                if (mListener?.onCurrencySelect(it) == true) {
                    mAdapter.currentCurrency(position)
                }
            }
            dismiss()
        }

        view.findViewById<View>(R.id.btn_retry).setOnClickListener {
            // Only forwards the tap, so the caller decides how to reload, typically by calling
            // showLoading and then setWallets.
            mRetryListener?.onRetryClick()
        }
    }

    fun currentCurrency(currency: CurrencyModel) {
        mAdapter.currency = currency
    }

    fun getCurrency(): CurrencyModel? {
        return mAdapter.currency
    }

    fun setListener(listener: OnCurrencySelectListener?) {
        mListener = listener
    }

    fun setRetryListener(listener: LoadDataLayout.onRetryListener) {
        mRetryListener = listener
    }

    fun setTitle(title: String?) {
        title?.let {
            mTvTitle.text = it
        }
    }

    fun setWallets(currencys: List<CurrencyModel>) {

        mFltState.setGone()
        mRecyclerView.show()
        // 超过 7 条时列表高度限制为 7 个条目
        if (currencys.size > 7) {
            mRecyclerView.layoutParams = mRecyclerView.layoutParams.apply {
                height = itemHeight * 7
            }
        }
        mAdapter.setNewData(currencys)
    }

    /**
     * This and showLoading each show the status frame and exactly one of its two children. Neither
     * hides the list; only setWallets switches back to it.
     */
    fun showError() {
        mFltState.show()
        mErrorLayout.show()
        mLoadingLayout.setGone()
    }

    fun showLoading() {
        mFltState.show()
        mLoadingLayout.show()
        mErrorLayout.setGone()
        mLoadLottieView.playAnimation()
    }
}
