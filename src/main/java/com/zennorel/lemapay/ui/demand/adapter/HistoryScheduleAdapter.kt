/*
 * Binds each history schedule record into an item_history_schedule row showing a title, the order
 * number with its creator, a service-type icon and a detail area whose content depends on the
 * record's serv_type string. convert does all the work: it clears the detail LinearLayout, then
 * appends text lines built by createTextView. For car and airport pickup or drop-off records it
 * also fills a TimelineLayout from createTimeLineData. Rows are recycled, so each bind must clear
 * the old detail children and set the timeline's visibility before adding new content. Tapping a
 * row opens the order detail screen for that record's order_id.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.line.TimeLineBean
import com.zennorel.lemapay.im.chat.line.TimeLineData
import com.zennorel.lemapay.im.chat.line.TimelineLayout
import com.zennorel.lemapay.ui.demand.model.HistoryScheduleModel
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The constructor context starts the detail activity and formats string resources, while the text
 * views themselves are created from the adapter's mContext.
 */
class HistoryScheduleAdapter(val context: Context) : BaseQuickAdapter<HistoryScheduleModel, BaseViewHolder>(R.layout.item_history_schedule) {

    /**
     * Builds one line of secondary detail text: 12sp grey, with top padding only so stacked lines
     * are spaced apart, and capped at two lines with a trailing ellipsis for long addresses or
     * remarks.
     */
    private fun createTextView(text: String): TextView {
        val textView = TextView(mContext)
        textView.text = text
        textView.textSize = 12f
        textView.setTextColor(getColor(R.color.color_666666))
        textView.setPadding(0, 6.toPixelSize(), 0, 0)
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        return textView
    }

    /**
     * Decides whether the timeline shows the multi-stop address lists or the single pick and send
     * address strings.
     */
    private fun createTimeLineData(
            pickupAddress: List<String>?,
            arriveAddress: List<String>?,
            pickAddress: String,
            sendAddress: String
    ): TimeLineData {

        val startList = mutableListOf<TimeLineBean>()
        val endList = mutableListOf<TimeLineBean>()
        // The lists are used only when both are non-empty. If either is null or empty, both sides
        // fall back to the single strings, so three pickup addresses with an empty arrive list
        // still give one start entry and one end entry.
        if (pickupAddress.isNullOrEmpty() || arriveAddress.isNullOrEmpty()) {
            startList.add(TimeLineBean(pickAddress))
            endList.add(TimeLineBean(sendAddress))
        } else {
            // The isNullOrEmpty checks above smart-cast both lists to non-null here, and each
            // address becomes its own timeline entry in list order.
            for (address in pickupAddress) {
                startList.add(TimeLineBean(address))
            }

            for (address in arriveAddress) {
                endList.add(TimeLineBean(address))
            }
        }

        return TimeLineData(startList, endList)
    }

    /**
     * A null holder skips binding entirely, leaving the row as it was.
     */
    override fun convert(helper: BaseViewHolder?, item: HistoryScheduleModel) {
        if (helper != null) {

            val serviceImageView = helper.getView<ImageView>(R.id.image_view)
            val timeLine = helper.getView<TimelineLayout>(R.id.timeline_layout)
            val detailView = helper.getView<LinearLayout>(R.id.llt_item)

            // The listener is replaced on every bind and captures the current item, so a recycled
            // row opens the order it now shows.
            helper.getView<View>(R.id.clt_item_main).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    LeServiceOrderDetailActivity.start(context, item.title.order_id)
                }
            })

            // The second text joins order_sn and show_create_user with a single space.
            helper.setText(R.id.tv_title, item.titleBuilder)
                    .setText(R.id.tv_order_id, item.title.order_sn + " " + item.title.show_create_user)

            // Removes the lines left by the previous item bound to this recycled row; without it,
            // lines would pile up as the list scrolls.
            detailView.removeAllViews()

            // Every branch must call show or setGone on the timeline, or a recycled row keeps
            // the previous item's timeline visibility.
            when (item.title.serv_type) {
                "flight" -> {
                    timeLine.setGone()
                    val title = item.title.title
                    detailView.addView(createTextView(title))

                    // The flight line is the flight number, a space, the airport name, a space,
                    // then the building immediately followed by the localized order_flight_go text
                    // with no space.
                    val detail = "${item.data.flight_no} ${item.data.departure_airport_name} " +
                            "${item.data.departure_building}${R.string.order_flight_go.getStringResource()}"
                    detailView.addView(createTextView(detail))
                }

                "car" -> {//lest的预定管家
                    timeLine.show()
                    timeLine.setTimeLineData(createTimeLineData(item.data.pickup_address, item.data.arrive_address, item.data.pick_address, item.data.send_address))
                    // Two spaces separate the pickup time from the people count.
                    val timeAndNum = "${item.data.show_take_time}  ${item.data.show_people_num}"
                    detailView.addView(createTextView(timeAndNum))
                }

                "hotel" -> {
                    // One buffer is reused for all rooms; setLength(0) at the start of each pass
                    // clears the previous room, so each room becomes its own line, for example two
                    // rooms give two text views.
                    val sb = StringBuffer()
                    item.data.rooms.forEach {
                        sb.setLength(0)
                        sb.append(it.room_type)
                        sb.append(it.bed_type)
                        sb.append(" ")
                        sb.append(it.check_in_time)
                        sb.append(R.string.order_to.getStringResource())
                        sb.append(it.check_out_time)
                        sb.append(" ")
                        sb.append(it.show_late_num)
                        sb.append(" ")
                        sb.append(R.string.le_room_unit.getFormattedString(context, it.room_num))
                        val temp = sb.toString()
                        detailView.addView(createTextView(temp))
                    }
                    // Hidden after the room lines are added; the order does not matter because
                    // visibility and children are independent.
                    timeLine.setGone()
                }

                "air_take",
                "air_send" -> {
                    timeLine.show()
                    timeLine.setTimeLineData(createTimeLineData(item.data.pickup_address, item.data.arrive_address, item.data.pick_address, item.data.send_address))
                    // Both airport types share the timeline and differ only in detail lines.
                    // air_take shows destination time and people count, then hand count and visas
                    // lines only when those strings are non-empty; air_send shows departure time
                    // and people count.
                    if (item.title.serv_type == "air_take") {
                        detailView.addView(createTextView("${item.data.lesc_destination_time}  ${item.data.show_people_num}"))
                        if (!TextUtils.isEmpty(item.data.show_hand_num)) {
                            detailView.addView(createTextView(item.data.show_hand_num))
                        }
                        if (!TextUtils.isEmpty(item.data.show_visas)) {
                            detailView.addView(createTextView(item.data.show_visas))
                        }
                    } else {
                        detailView.addView(createTextView("${item.data.departure_time}  ${item.data.show_people_num}"))
                    }
                }

                "other" -> {
                    timeLine.setGone()
                    detailView.addView(createTextView(item.data.remark))
                }

                "restaurant" -> {
                    val orderDate = R.string.dining_time.getStringResource() + item.data.show_dining_time
                    detailView.addView(createTextView(orderDate))

                    // people_num is converted to a String before it is formatted into
                    // le_people_num.
                    val timeAndNum = R.string.le_people_num.getFormattedString(context, item.data.people_num.toString())
                    detailView.addView(createTextView(timeAndNum))

                    timeLine.setGone()
                }
                "repair", "purchase" -> {
                    timeLine.setGone()
                    //纯文字描述采购商品
                    val sbf = StringBuffer()
                    // Goods are joined with "、", added only once the buffer already holds text.
                    // Each entry is name, space, quantity and then the unit only if it is
                    // non-empty, so (A, 2, "box") and (B, 1, "") give "A 2box、B 1". An empty goods
                    // list adds one blank line.
                    item.data.goods.forEach {
                        if (sbf.isNotEmpty()) {
                            sbf.append("、")
                        }
                        sbf.append(it.txt)
                        sbf.append(" ")
                        sbf.append(it.num)
                        if (!TextUtils.isEmpty(it.unit)) {
                            sbf.append(it.unit)
                        }
                    }

                    detailView.addView(createTextView(sbf.toString()))
                }

                "certificates" -> {
                    timeLine.setGone()
                    detailView.addView(createTextView(item.data.certificates_txt))
                }

                "plane",
                "yacht",
                "police_car" -> {
                    // These three types show three lines: departure address, destination address,
                    // then departure time and people count separated by three spaces.
                    val setOff = R.string.le_set_off.getFormattedString(context, item.data.departure_address)
                    detailView.addView(createTextView(setOff))

                    val arrivals = R.string.le_arrivals.getFormattedString(context, item.data.destination_address)
                    detailView.addView(createTextView(arrivals))

                    detailView.addView(createTextView("${item.data.show_departure_time}   ${item.data.show_people_num}"))
                    timeLine.setGone()
                }

                "accompany",
                "entertain", "security" -> {
                    timeLine.setGone()
                    // The entertain_date prefix is followed by start time, the order_to text and
                    // end time, all with no added spaces.
                    val entertainSchedule = R.string.entertain_date.getStringResource() +
                            item.data.show_start_time + R.string.order_to.getStringResource() +
                            item.data.show_end_time
                    detailView.addView(createTextView(entertainSchedule))

                }

                "club" -> {
                    timeLine.setGone()
                    //包厢
                    val orderDate = R.string.reservation_time.getStringResource() + item.data.reservation_time
                    detailView.addView(createTextView(orderDate))

                    val timeAndNum = R.string.le_people_num.getFormattedString(context, item.data.people_num)
                    detailView.addView(createTextView(timeAndNum))
                }

                else -> {
                    // Any other type, including cash and prepayment, which do have icons below,
                    // gets no detail lines and a hidden timeline.
                    timeLine.setGone()
                }
            }


            // The icon choice is separate from the detail switch and covers more types; any
            // unmatched serv_type falls back to the other icon.
            val typeImageId = when (item.title.serv_type) {
                "car" -> {
                    R.drawable.ic_order_card_reservation
                }
                "police_car" -> {
                    R.drawable.ic_order_card_police_car
                }
                "plane" -> {
                    R.drawable.ic_order_card_plane
                }
                "flight" -> {
                    R.drawable.ic_service_order_air
                }
                "air_take" -> {
                    R.drawable.ic_order_card_pickup
                }
                "air_send" -> {
                    R.drawable.ic_order_card_drop
                }
                "hotel" -> {
                    R.drawable.ic_order_card_hotel
                }
                "yacht" -> {
                    R.drawable.ic_order_card_yacht
                }
                "accompany" -> {
                    R.drawable.ic_order_card_accompany
                }
                "restaurant" -> {
                    R.drawable.ic_order_card_restaurant
                }
                "entertain" -> {
                    R.drawable.ic_order_card_entertain
                }
                "cash" -> {
                    R.drawable.ic_order_card_cash
                }
                "repair" -> {
                    R.drawable.ic_order_card_repair
                }
                "purchase" -> {
                    R.drawable.ic_order_card_purchase
                }
                "prepayment" -> {
                    R.drawable.ic_order_card_prepayment
                }
                "certificates" -> {
                    R.drawable.ic_order_card_certificatres
                }
                "security" -> {
                    R.drawable.ic_order_card_security
                }
                "club" -> {
                    R.drawable.ic_order_card_club
                }
                else -> {
                    R.drawable.ic_order_card_other
                }
            }
            serviceImageView.setImageResource(typeImageId)

        }
    }

}
