/*
 * A ViewPager adapter that builds one wallet page per CurrencyModel, showing its total and
 * available amounts with recharge and withdraw buttons. The show-or-mask flag isShow is read from
 * SharedPreferences, under a key built from the logged-in user's id, at construction and on every
 * setList. Tapping the toggle flips the flag, stores it, posts MeRefreshEvent and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, that call rebuilds every
 * page with the new masking.
 */
package com.zennorel.lemapay.ui.home.adapter.lewallet

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.home.event.MeRefreshEvent
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.zennorel.lemapay.ui.wealth.WithdrawActivity
import com.zennorel.lemapay.view.AutoTextView
import com.blankj.utilcode.util.SPUtils

class LeWalletBannerAdapter(val mContext: Context) : PagerAdapter() {

    val mList: MutableList<CurrencyModel> = mutableListOf()
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var isShow = true
    /**
     * Matches by reference, so instantiateItem must return the same view it adds to the container.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    init {
        isShow = getShowStatus()
    }

    // Amounts are visible by default when no user is logged in
    private fun getShowStatus(): Boolean {
        val account = LemaPayApplication.getInstance().getAccount()
        // The key carries the user id, so each account keeps its own choice.
        return if (account != null) SPUtils.getInstance().getBoolean("${account.userId}sp_show_money") else true
    }

    /**
     * With no account nothing is stored, so only the in-memory flag changes.
     */
    private fun setShowStatus(show: Boolean) {
        val account = LemaPayApplication.getInstance().getAccount()
        if (account != null)
            SPUtils.getInstance().put("${account.userId}sp_show_money", show)
    }


    override fun getCount(): Int {
        return mList.size
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged,
     * which is how a mask toggle reaches all pages.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mInflater.inflate(R.layout.fragment_of_le_wallet_binner, null)
        val bean = mList[position]
        val mTvTotalMoney: TextView = view.findViewById<AutoTextView>(R.id.tv_total_amount)
        val mTvCurrentMoney = view.findViewById<TextView>(R.id.tv_current_amount)
        val recharge = view.findViewById<TextView>(R.id.tv_recharge)
        val withdraw = view.findViewById<TextView>(R.id.tv_withdraw)
        val showMoney = view.findViewById<CheckBox>(R.id.cb_show_money)
        // The listener is on the surrounding frame, so the checkbox still holds the old state when
        // this runs: if it was checked, isShow becomes false and the rebuilt pages show "******".
        view.findViewById<View>(R.id.flt_show_money).setOnClickListener {
            isShow = !showMoney.isChecked
            setShowStatus(isShow)
            // Notifies other screens that depend on the show or hide choice.
            MeRefreshEvent.postEvent()
            notifyDataSetChanged()
        }
        recharge.setOnClickListener {
            // Each page's listener keeps its own bean, so the opened screen gets that page's
            // currency.
            if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                RechargeActivity.start(mContext, bean)
            }
        }

        withdraw.setOnClickListener {
            if (AuthorityUtil.getInstance().hasPayWithdraw()) {
                WithdrawActivity.start(mContext, bean)
            }
        }
        val total: String?
        val available: String?
        showMoney.isChecked = isShow
        if (showMoney.isChecked) {
            total = bean.total_amount
            available = bean.amount
        } else {
            total = "******"
            available = "******"
        }
        mTvTotalMoney.text = total
        mTvCurrentMoney.text = available
        // Adding the view here is required; destroyItem later removes this same object.
        container.addView(view)
        return view
    }

    val list: MutableList<CurrencyModel>
        get() {
            return mList
        }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<CurrencyModel>) {
        this.mList.clear()
        this.mList.addAll(list)
        // Re-reads the flag because the logged-in account may have changed since construction.
        this.updateData()
        notifyDataSetChanged()
    }

    fun updateData() {
        isShow = getShowStatus()
    }
}
