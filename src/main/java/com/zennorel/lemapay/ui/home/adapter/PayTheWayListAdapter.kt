/*
 * Lists payment accounts as rows whose look and clickability depend on each account's status, and
 * keeps a single selection across the list. Only rows with status 1 get a click listener. A click
 * marks that account's key as the only selected one in the backing data, redraws every row, and
 * then passes the account to the block callback.
 */
package com.zennorel.lemapay.ui.home.adapter

import android.widget.TextView

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.model.PaymentAccount
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PayTheWayListAdapter(var block:(PaymentAccount)->Unit):
        BaseQuickAdapter<PaymentAccount, BaseViewHolder>(R.layout.item_pay_the_way) {

     override fun convert(helper: BaseViewHolder?, item: PaymentAccount) {
        helper?.apply {
            val tvPay:TextView= itemView.findViewById(R.id.tv_pay)
            val tvStatus: TextView=itemView.findViewById(R.id.tv_status)
            tvPay.text=item.text

            when(item.status){
                -1->{
                    tvStatus.setGone();
                    tvPay.setRightDrawable(null);
                    tvPay.setTextColor(getColor(R.color.color_cccccc))
                    // Rows are recycled, so a listener left over from an earlier status 1 binding
                    // must be cleared.
                    tvPay.setOnClickListener(null)
                }
                // Status 0 shows the status label in normal text colour but stays unclickable.
                0->{
                    tvStatus.setVisible(true);
                    tvPay.setRightDrawable(null);
                    tvPay.setTextColor(getColor(R.color.color333))
                    tvPay.setOnClickListener(null)

                }
                1->{
                    tvStatus.setGone();
                    // The trailing icon reflects isSelected from the backing data.
                    tvPay.setRightDrawableRes( if (item.isSelected) R.drawable.icon_currency_selected else R.drawable.icon_currency_unselect);
                    tvPay.setTextColor(getColor(R.color.color333))
                    tvPay.setOnClickListener {
                        // The selection is updated before the callback runs, so the block sees the
                        // new isSelected flags.
                        updateStatus(item.key)
                        block.invoke(item)
                    }
                }
            }

        }
    }

    /**
     * Sets isSelected true on every account whose key equals the given key and false on all
     * others. With keys 1, 2, 3 and key 2, only the middle row ends up selected.
     */
    private fun updateStatus(key: Int) {
       this.mData.forEachIndexed { index, paymentAccount ->
            paymentAccount.isSelected=paymentAccount.key==key
        }
        notifyDataSetChanged()
    }
}
