/*
 * Lists nearby merchants as a paged vlayout section that requests more data on its own. When the
 * last row is bound and endReached is false, it calls loadMore with currentPage. appendData adds a
 * fetched page and records its page number, while setData replaces the list and resets currentPage
 * to 1. Both judge the end of paging by page size: a page shorter than showNum or an empty page
 * marks the end. Tapping a row opens MerchantDetailsActivity with the shop_id only.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity
import com.zennorel.lemapay.ui.merchant.model.MerchantModel

class MerchantNearbyAdapter(
    val context: Context,
    private var items: MutableList<MerchantModel>,
    private var showNum: Int,
    private var total: Int,
    private val loadMore: (page: Int) -> Unit
) : SimpleVLayoutAdapter(context, items.size, LinearLayoutHelper()) {

    /**
     * The last page number applied, starting at 1. loadMore receives it as is, not incremented.
     */
    private var currentPage = 1
    /**
     * Computed once at construction, for example total 20 with 20 items gives true. After that,
     * only setData and appendData change it.
     */
    private var endReached = total == items.size

    /**
     * An empty list leaves all state untouched but still triggers notifyDataSetChanged. Otherwise
     * the adapter takes over the given list object, so later appendData calls add into it. With
     * showNum 10, a list of 7 ends paging and a list of 10 does not.
     */
    fun setData(list: MutableList<MerchantModel>,totalCount: Int) {
        if (list.isNotEmpty()) {
            endReached = list.size < showNum
            items = list
            currentPage = 1
            total = totalCount
        }
        notifyDataSetChanged()
    }

    /**
     * With showNum 10, page 3 returning 4 items sets currentPage to 3, appends them and sets
     * endReached, so no further loads happen. total is updated even when the page is empty.
     */
    fun appendData(list: List<MerchantModel>, page: Int, total: Int) {
        if (list.isNotEmpty()) {
            endReached = list.size < showNum
            currentPage = page
            items.addAll(list)
        } else {
            endReached = true
        }
        this.total = total
        notifyDataSetChanged()
    }

    /**
     * Follows the live list, since the items.size passed to the superclass was evaluated only
     * once, at construction.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_merchant_nearby
    }

    override fun getItemViewType(position: Int): Int {
        // View type 7 identifies these rows; the other merchant sections here use 0, 1, 6 and 8.
        return 7
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Positions past the current list return after the superclass bind, so items[position] is
        // never read out of range.
        if (position >= itemCount) {
            return
        }
        val model = items[position]
        model.image.loadImage(holder.itemView.findViewById<ImageView>(R.id.iv_icon), placeholderRes = R.drawable.ic_merchant_no_image_max)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = model.name
        holder.itemView.findViewById<TextView>(R.id.tv_score).text = model.score
        // Score and its v_score divider are hidden when the score is "0" or empty.
        holder.itemView.findViewById<TextView>(R.id.tv_score).visibility =
            if (model.score == "0" || model.score == "") {
                View.GONE
            } else {
                View.VISIBLE
            }
        holder.itemView.findViewById<View>(R.id.v_score).visibility =  if (model.score == "0" || model.score == "") {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_type).text = model.classify_text

        // Here the coupon flag is the string field coupon compared with "1".
        holder.itemView.findViewById<TextView>(R.id.tv_type).setLeftDrawableRes(
            if (model.coupon == "1") R.drawable.ic_find_coupon else R.drawable.ic_find_no_coupon
        )
        holder.itemView.findViewById<TextView>(R.id.tv_distance).text = model.distance

        holder.itemView.findViewById<View>(R.id.llt_item).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                MerchantDetailsActivity.start(context, model.shop_id)
            }

        })

        // With a first page of 10 rows, binding position 9 calls loadMore(1), so the next fetch
        // starts when the last row is laid out.
        if (position == items.size - 1 && !endReached) {
            //最后一项且未加载完时加载下一页
            loadMore.invoke(currentPage)
        }

    }
}
