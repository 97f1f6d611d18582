/*
 * Lists equity currencies in a RecyclerView with dividers. On first creation the list comes from
 * the "equity_currency" intent extra, and a missing extra gives an empty list. After the activity
 * is recreated, the list is restored from the saved state under the same key that
 * onSaveInstanceState writes, so the two keys must stay matched.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.pay.adapter.EquityCurrencyAdapter

class EquityCurrencyActivity : BaseUnMvpActivity() {
    override fun getLayoutResource() = R.layout.activity_equty_currency
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val mAdapter by lazy { EquityCurrencyAdapter() }
    /**
     * Assigned in onCreate before the adapter or onSaveInstanceState reads it.
     */
    private lateinit var mEquityList: ArrayList<CurrencyModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEquityList = if (savedInstanceState == null) {
            intent?.getParcelableArrayListExtra("equity_currency") ?: arrayListOf()
        } else {
            // The !! relies on onSaveInstanceState having stored the list under this key.
            savedInstanceState.getParcelableArrayList("equity_currency")!!
        }
        mRecyclerView.setLinearLayoutWithDivider(this)
        mAdapter.setNewData(mEquityList)
        mRecyclerView.adapter = mAdapter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("equity_currency", mEquityList)
    }

    companion object {
        fun start(context: Context, equity: List<CurrencyModel>) {
            val intent = Intent(context, EquityCurrencyActivity::class.java).apply {
                // The cast requires callers to pass an ArrayList; any other List implementation
                // throws ClassCastException here.
                putParcelableArrayListExtra("equity_currency", equity as ArrayList<CurrencyModel>)
            }
            context.startActivity(intent)
        }
    }
}
