/*
 * Renders one flight order card in a vlayout list from an order, its flight segments and the
 * card's position among the cards for that order. Price and currency come from the prepayment
 * fields when the order is a prepayment freeze, and from amount and currency otherwise. The
 * segment list fills in the route, the times and the flight line. Card 0 shows the order number,
 * the status colour, the price and a top-rounded background. Later cards hide those parts and show
 * a divider on a middle background, so the cards stack into one block. Tapping any card opens the
 * order detail screen.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTopMargin
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.im.chat.ServicesDataBean
import com.zennorel.lemapay.im.chat.TxtBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity

/**
 * index is this card's zero-based position among total cards for the same order; a non-null txt
 * swaps the two-city route for a single title line.
 */
class LeOrderFlightAdapter(
    mContext: Context,
    private val services: List<ServicesDataBean>,
    val orderInfo: OrderInfoBean,
    private val index: Int,
    private val total: Int,
    private val txt: TxtBean? = null,
) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    /**
     * Returns 2, which keeps these cards apart from LeOrderMonthHeader rows, whose type is 1.
     */
    override fun getItemViewType(position: Int): Int = 2
    override fun getLayoutResource(): Int = R.layout.item_le_service_order_air_ticket

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val llMain = holder.itemView.findViewById<LinearLayout>(R.id.rl_item_main)
        // Without the root layout, binding stops before any view is touched.
        llMain ?: return

        val ivIcon = holder.itemView.findViewById<ImageView>(R.id.iv_icon)
        val tvStartTitle = holder.itemView.findViewById<TextView>(R.id.tv_start_title)
        val tvEndTitle = holder.itemView.findViewById<TextView>(R.id.tv_end_title)
        val tvSign = holder.itemView.findViewById<TextView>(R.id.tv_middle)
        val tvStatus = holder.itemView.findViewById<TextView>(R.id.tv_status)
        val tvSubTitle = holder.itemView.findViewById<TextView>(R.id.tv_subtitle)
        val tvAddress = holder.itemView.findViewById<TextView>(R.id.tv_address)
        val lltOrderNumber = holder.itemView.findViewById<View>(R.id.llt_order_number)
        val tvStroke = holder.itemView.findViewById<TextView>(R.id.tv_stroke)
        val tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_money)
        val tvUnit = holder.itemView.findViewById<TextView>(R.id.tv_unit)
        val vLine = holder.itemView.findViewById<View>(R.id.v_line)
        vLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null) //线条使用软件绘制

        //设置订单的价格
        tvPrice.text =
            if (orderInfo.isPrepaymentFreeze()) orderInfo.pre_money else orderInfo.amount
        // The unit uses the same condition as the price, so the amount and its currency always
        // come from the same pair.
        tvUnit.text =
            if (orderInfo.isPrepaymentFreeze()) orderInfo.pre_currency else orderInfo.currency
        tvStatus.text = orderInfo.show_status

        //有标题文本与无标题文本的样式
        txt?.also {
            // With a title, the start view gets a max width of 220.toPixelSize() and the middle
            // and end views are hidden; without one, the start view is capped at 90 so that all
            // three fit.
            tvStartTitle.apply {
                text = it.title
                maxWidth = (220).toPixelSize()
            }
            tvSign.setGone()
            tvEndTitle.setGone()
        } ?: let {
            tvStartTitle.apply {
                maxWidth = (90).toPixelSize()
            }
            tvSign.show()
            tvEndTitle.show()
        }

        ivIcon.setImageResource(R.drawable.ic_service_order_air)
        // Departure data come from the first segment and arrival data from the last, so a
        // multi-leg list shows the overall route; with an empty list these views keep whatever
        // text they already had.
        services.takeIf { it.isNotEmpty() }?.also {
            val firstService = it.first()
            val lastService = it.last()
            // Both branches read the first segment, so the start city is always the first
            // departure.
            tvStartTitle.text =
                if (it.size > 1) it[0].departure_city_name else firstService.departure_city_name
            tvEndTitle.text = lastService.destination_city_name
            // The subtitle is the first segment's departure_time, then the order_to string, then
            // the last segment's destination_time.
            tvSubTitle.text = "${firstService.departure_time}${
                getStringResource(
                    R.string.order_to
                )
            }${lastService.destination_time}"
            tvAddress.text = "${firstService.flight_no} / ${firstService.departure_airport_name} " +
                    "${firstService.departure_building}${
                        getStringResource(
                        R.string.order_flight_go
                    )
                    }"
        }

        // The trip label appears only when the order has several cards: index 1 of total 3 formats
        // "2" into order_num_of_trips, and a single card gets an empty string while the view is
        // still shown.
        tvStroke.text = if (total > 1) getFormattedString(
            R.string.order_num_of_trips,
            mContext,
            "${index + 1}"
        ) else ""
        tvStroke.show()

        if (index == 0) {
            llMain.setTopMargin(4.toPixelSize())
            val tvOrderNumber = holder.itemView.findViewById<TextView>(R.id.tv_order_number)
            tvOrderNumber.text = "${orderInfo.order_sn}   ${orderInfo.order_user}"

            // Statuses outside these ten codes leave the text colour as it was, which may come
            // from an earlier binding of this view.
            when (orderInfo.status) {
                1, 5, 7, 9, 10 -> tvStatus.setTextColor(getColor(R.color.color_1ea91b))
                2, 6 -> tvStatus.setTextColor(getColor(R.color.color_d39b00))
                3, 4, 8 -> tvStatus.setTextColor(getColor(R.color.p_button))
            }

            ivIcon.show()
            lltOrderNumber.show()
            tvPrice.show()
            tvUnit.show()
            tvStatus.show()
            vLine.setInvisible()
            llMain.setBackgroundResource(R.drawable.shape_semicircle_top)
        } else {
            // Continuation cards get no top margin, so they join the card above them.
            llMain.setTopMargin(0.toPixelSize())
            vLine.show()
            llMain.setBackgroundResource(R.drawable.shape_semicircle_middle)
            ivIcon.setInvisible()
            lltOrderNumber.setGone()
            tvPrice.setInvisible()
            tvUnit.setInvisible()
            tvStatus.setInvisible()
        }

        // The order id is passed as a string, together with change_log_id.
        llMain.setOnClickListener {
            LeServiceOrderDetailActivity.start(mContext, orderInfo.order_id.toString(), orderInfo.change_log_id)
        }
    }
}
