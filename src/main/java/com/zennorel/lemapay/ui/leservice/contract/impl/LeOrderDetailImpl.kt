package com.zennorel.lemapay.ui.leservice.contract.impl

import android.text.TextUtils
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.line.TimeLineBean
import com.zennorel.lemapay.im.chat.line.TimeLineData
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.leservice.contract.LeOrderDetailContract
import com.zennorel.lemapay.ui.leservice.model.LeOrderDetailBean
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import io.reactivex.functions.Function

/**
 * Presenter for the order detail screen. It loads one order and turns its service data into
 * display rows, chosen by serv_type.
 */
class LeOrderDetailImpl : BaseMvpBridgePresenterImpl<LeOrderDetailContract.View>(), LeOrderDetailContract.Presenter {

    override fun getOrdreInfoDetail(order_id: String, order_change_log_id: String) {
        mView?.loading()
        // The map step fills it.data.mLtContent (and for some types it.data.mTimeLine) on the same
        // ResultBean and passes it on, so onSuccess reads rows already built. A serv_type matching
        // no branch leaves mLtContent as OrderBean sets it. Any exception thrown by a builder,
        // such as the `mView?.context!!` calls when no view is attached, arrives at onError
        // instead of onSuccess.
        val observable = ApiManager.leServices.getOrderDetail(order_id, order_change_log_id)
                .map(Function<ResultBean<OrderBean>, ResultBean<OrderBean>> {
                    when (it.data.order_info.serv_type) {
                        "accompany", "security" -> it.data.mLtContent = buildAccompanyItems(it.data)
                        "car", "air_send", "air_take" -> it.data.mLtContent = buildAirItems(it.data)
                        "cash" -> it.data.mLtContent = buildCashItems(it.data)
                        "certificates" -> it.data.mLtContent = buildCertificateItems(it.data)
                        "club" -> it.data.mLtContent = buildClubItems(it.data)
                        "entertain" -> it.data.mLtContent = buildEntertainItems(it.data)
                        "flight" -> it.data.mLtContent = buildFlightItems(it.data)
                        "hotel" -> it.data.mLtContent = buildHotelItems(it.data)
                        "purchase" -> it.data.mLtContent = buildPurchaseItems(it.data)
                        "other" -> it.data.mLtContent = buildOtherItems(it.data)
                        "plane", "yacht", "police_car" -> it.data.mLtContent = buildTransportItems(it.data)
                        "prepayment" -> it.data.mLtContent = buildPrepaymentItems(it.data)
                        "repair" -> it.data.mLtContent = buildRepairItems(it.data)
                        "restaurant" -> it.data.mLtContent = buildRestaurantItems(it.data)
                    }
                    it
                })
                .compose(applyNetworkSchedulers())
        // On success the detail is delivered before the loading state is cleared.
        bridgeSubscribe(observable, onNext = {
            mView?.getOrdreInfoDetailSuccess(it.data)
            mView?.unloading()
        }, onError = {
            it.handleHttpError {
                // These view calls run inside the block given to handleHttpError. The view is told
                // of the failure, shown the message, and switched to its error layout.
                mView?.unloading()
                mView?.getOrdreInfoDetailFail()
                mView?.showError(it.message)
                mView?.showErrorLayout()
            }
        })
    }

    private fun buildPrepaymentItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            // Each builder shows one entry: the last data element of the last service. The `!!`
            // and last() calls depend on isNotEmptyServicesData() having passed, since last()
            // throws on an empty list.
            val detailInfo = orderBean.services!!.last().data!!.last()
            // While isPrepaymentFreeze() holds, the current amount is shown instead of the
            // requested amount.
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.prepayment_amount),
                    if (orderBean.order_info.isPrepaymentFreeze())
                        detailInfo.show_prepayment_now else detailInfo.show_prepayment_amount))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.prepayment_freezeamount), detailInfo.show_frozen_amount))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.prepayment_deliver_people), detailInfo.give_user))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.prepayment_deliver_address), detailInfo.give_addr))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.prepayment_deliver_time), detailInfo.give_time))
            // An empty contact_phone gives an empty subContent instead of a lone "+". Otherwise
            // area code and phone join as "+86 12345678".
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = TextUtils.isEmpty(detailInfo.contact_phone).let { if (it) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}" },
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark))
        }
        return ltContent
    }

    private fun buildOtherItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.order_info), detailInfo.remark))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = TextUtils.isEmpty(detailInfo.contact_phone).let { if (it) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}" },
                    maskPosition = 2))
            //获取到具体服务的ready数据
            if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.contact_name) } == true) {
                // contact_area_code is formatted without checking the phone, so an empty phone
                // still produces "+<code> " as subContent.
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_main_person),
                        orderBean.ready_data!!.data!!.contact_name,
                        subContent = orderBean.ready_data!!.data!!.contact_area_code.let { "+$it ${orderBean.ready_data!!.data!!.contact_phone}" },
                        isServUser = true,
                        maskPosition = 2))
            }
            // Here the service time and remarks rows are skipped when empty, while prepayment
            // always adds its rows.
            if (!TextUtils.isEmpty(detailInfo.show_service_time)) {
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_service_time), detailInfo.show_service_time))
            }
            if (!TextUtils.isEmpty(detailInfo.customer_remark)) {
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark))
            }
        }
        return ltContent
    }

    private fun buildCertificateItems(orderBean: OrderBean): List<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_certificates_type), detailInfo.show_certificates_type))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_certificates_num), detailInfo.show_certificates_num,
                    isUrgency = detailInfo.is_urgent == 1))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_certificates_content), detailInfo.certificates_txt ?: ""))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_recipient_time), detailInfo.receipt_time ?: ""))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_recipient_address), detailInfo.receipt_address ?: ""))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = TextUtils.isEmpty(detailInfo.contact_phone).let { if (it) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}" },
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark ?: ""))
            // Only the first traveller row carries the guest label. Later rows have content only,
            // so they read as continuation lines. isFirstItem is true only when exactly one
            // traveller exists. Name and document render as "ZHANG/SAN" and "<type>:<number>".
            if (detailInfo.travellers?.let { it.size > 0 } == true) {
                detailInfo.travellers!!.forEachIndexed { index, travellerBean ->
                    if (index == 0) {
                        ltContent.add(LeOrderDetailBean(
                                getStringResource(R.string.le_guest_info),
                                travellerBean.first_name.plus("/").plus(travellerBean.last_name),
                                subContent = travellerBean.show_certificate_type.plus(":").plus(travellerBean.certificate_num),
                                isFirstItem = detailInfo.travellers!!.size == 1,
                                isServUser = true,
                                maskNumber = true))
                    } else {
                        ltContent.add(LeOrderDetailBean(
                                content = travellerBean.first_name.plus("/").plus(travellerBean.last_name),
                                subContent = travellerBean.show_certificate_type.plus(":").plus(travellerBean.certificate_num),
                                maskNumber = true))
                    }
                }
            }
        }
        // The receiver and sender rows depend only on ready_data, so they are added even when the
        // service data check above failed.
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.receive_man) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_recipient), orderBean.ready_data!!.data!!.receive_man,
                    subContent = "+${orderBean.ready_data!!.data!!.receive_area_code} ${orderBean.ready_data!!.data!!.receive_phone}",
                    maskPosition = 2,
                    isServUser = true))
        }
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.send_man) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_sender), orderBean.ready_data!!.data!!.send_man,
                    subContent = "+${orderBean.ready_data!!.data!!.send_area_code} ${orderBean.ready_data!!.data!!.send_phone}",
                    maskPosition = 2, isServUser = TextUtils.isEmpty(orderBean.ready_data!!.data!!.receive_man)))
        }
        return ltContent
    }

    private fun buildClubItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_club_name), detailInfo.club_name))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_reservation_time), detailInfo.reservation_time ?: ""))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_num), detailInfo.show_people_num ?: ""))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_reservation_person), detailInfo.reservation_name ?: ""))
            // This builder, entertain and cash format the contact phone unconditionally, so an
            // empty phone shows as "+<code> " instead of empty.
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark ?: ""))
        }
        // The club phone uses maskPosition 1 while person phones use 2. Both rows depend only on
        // club_address being non-empty.
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.club_address) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_club_address),
                    orderBean.ready_data!!.data!!.club_address,
                    isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_club_phone),
                    orderBean.ready_data!!.data!!.club_area_code
                            .let { "+$it ${orderBean.ready_data!!.data!!.club_phone}" },
                    maskPosition = 1))
        }
        return ltContent
    }

    private fun buildTransportItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            //获取到具体服务的基本数据
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_passenger_num),
                    getFormattedString(R.string.order_people_num, mView?.context!!, detailInfo.people_num), isServUser = true))
            when (orderBean.order_info.serv_type) {
                "plane" -> ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_plane_require), detailInfo.plane_require ?: ""))
                "yacht" -> {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_yacht_require), detailInfo.yacht_require ?: ""))
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_cost_standard), detailInfo.fee_criterion ?: ""))
                }
                "police_car" -> ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_police_car_require), detailInfo.car_require ?: ""))
            }
            // Transport, air and flight orders take the contact from order_info, with mobile used
            // as is. Most other builders read detailInfo instead.
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), orderBean.order_info.contact_name
                    ?: "",
                    subContent = orderBean.order_info.mobile,
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark
                    ?: ""))
            //获取到具体服务的ready数据
            if (orderBean.ready_data?.data?.yacht_follow?.let { it.size > 0 } == true) {
                // The label follows serv_type, and a number is appended only when more than one
                // entry exists. For example, two yachts give "<yacht>1", "<yacht>2", while one
                // gives just "<yacht>". Only the first entry carries isServUser.
                var name = ""
                when (orderBean.order_info.serv_type) {
                    "plane" -> name = getStringResource(R.string.le_plane)
                    "yacht" -> name = getStringResource(R.string.le_yacht)
                    "police_car" -> name = getStringResource(R.string.le_police_car)
                }
                orderBean.ready_data!!.data!!.yacht_follow?.forEachIndexed { index, yacht_follow ->
                    ltContent.add(LeOrderDetailBean(if (orderBean.ready_data!!.data!!.yacht_follow?.size == 1) name else name.plus(index + 1),
                            yacht_follow.yacht_name,
                            subContent = yacht_follow.yacht_area_code.let { "+$it ${yacht_follow.yacht_phone}" },
                            maskPosition = 2,
                            isServUser = index == 0))
                }
            }
            // Each list always holds exactly one element, so the isNotEmpty check below passes.
            // mTimeLine is therefore set whenever service data exists.
            val ltTimeStart = arrayListOf<TimeLineBean>().also {
                it.add(TimeLineBean(detailInfo.departure_address, detailInfo.show_departure_time))
            }
            val ltTimeEnd = arrayListOf<TimeLineBean>().also {
                it.add(TimeLineBean(detailInfo.destination_address))
            }
            if (ltTimeStart.isNotEmpty() && ltTimeEnd.isNotEmpty()) {
                orderBean.mTimeLine = TimeLineData(getStringResource(R.string.order_flight_go), getStringResource(R.string.le_destination),
                        ltTimeStart, ltTimeEnd)
            }
        }
        return ltContent
    }

    private fun buildRestaurantItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_restaurant_name), detailInfo.restaurant_name))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_dining_time), detailInfo.show_dining_time))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_dining_people_num), detailInfo.show_people_num))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_stay_people), detailInfo.stay_with))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = TextUtils.isEmpty(detailInfo.contact_phone).let { if (it) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}" },
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark
                    ?: ""))
        }
        // The phone and box number rows follow restaurant_address's check and have no check of
        // their own.
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.restaurant_address) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_restaurant_address),
                    orderBean.ready_data!!.data!!.restaurant_address,
                    isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_restaurant_phone),
                    orderBean.ready_data!!.data!!.restaurant_area_code
                            .let { "+$it ${orderBean.ready_data!!.data!!.restaurant_phone}" },
                    maskPosition = 1))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_box_num),
                    orderBean.ready_data!!.data!!.box_num))
        }
        return ltContent
    }

    private fun buildRepairItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            // The goods label is numbered through the le_goods format only when there is more than
            // one item. Each row also passes the le_issue label and the problem text as its third
            // and fourth arguments.
            detailInfo.goods.forEachIndexed { index, goodsBean ->
                ltContent.add(LeOrderDetailBean(getFormattedString(R.string.le_goods,
                        mView?.context!!, if (detailInfo.goods!!.size != 1) (index + 1).toString() else ""),
                        goodsBean.txt.plus(" ").plus(goodsBean.num),
                        getStringResource(R.string.le_issue),
                        goodsBean.problem,
                        isServUser = index == 0))
            }
            // The contact name comes from order_info, but the phone and area code come from
            // detailInfo.
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), orderBean.order_info.contact_name,
                    subContent = if (TextUtils.isEmpty(detailInfo.contact_phone)) ""
                    else "+${detailInfo.area_code} ${detailInfo.contact_phone}", maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark
                    ?: ""))
            if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.responsible_name) } == true) {
                // A responsible person without a phone is shown with neither subContent nor
                // masking.
                if (TextUtils.isEmpty(orderBean.ready_data!!.data!!.responsible_phone)) {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_main_person),
                            orderBean.ready_data!!.data!!.responsible_name,
                            isServUser = true))
                } else {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_main_person),
                            orderBean.ready_data!!.data!!.responsible_name,
                            subContent = orderBean.ready_data!!.data!!.responsible_area_code.let { "+$it ${orderBean.ready_data!!.data!!.responsible_phone}" },
                            maskPosition = 2, isServUser = true))
                }
            }
            // The repair timeline is always set when service data exists. It runs from pick
            // address and pick time to send address.
            orderBean.mTimeLine = TimeLineData(getStringResource(R.string.le_pick_up), getStringResource(R.string.le_delivery),
                    listOf(TimeLineBean(detailInfo.pick_address, detailInfo.pick_time)),
                    listOf(TimeLineBean(detailInfo.send_address)))
        }
        return ltContent
    }

    private fun buildPurchaseItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            // With a single item the label is unnumbered. With several, a 1-based index is
            // appended. Content is txt, two spaces, num and unit, e.g. "Rice  2kg".
            detailInfo.goods.forEachIndexed { index, goodsBean ->
                if (detailInfo.goods!!.size == 1) {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_goods_info),
                            goodsBean.txt.plus("  ").plus(goodsBean.num).plus(goodsBean.unit)))
                } else {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_goods_info).plus((index + 1).toString()),
                            goodsBean.txt.plus("  ").plus(goodsBean.num).plus(goodsBean.unit)))
                }
            }
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_delivery_time),
                    detailInfo.send_time))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_delivery_address),
                    detailInfo.send_address))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = if (TextUtils.isEmpty(detailInfo.contact_phone)) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark
                    ?: ""))
        }
        // All three rows are gated on purchase_name only. The delivery person row is added even
        // with an empty send_name, giving a subContent of "+ ".
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.purchase_name) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_purchaser),
                    orderBean.ready_data!!.data!!.purchase_name,
                    subContent = "+${orderBean.ready_data!!.data!!.purchase_area_code} ${orderBean.ready_data!!.data!!.purchase_phone}",
                    maskPosition = 2, isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_purchaser_date),
                    orderBean.ready_data!!.data!!.purchase_time))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_delivery_person),
                    orderBean.ready_data!!.data!!.send_name,
                    subContent = "+${orderBean.ready_data!!.data!!.send_area_code} ${orderBean.ready_data!!.data!!.send_phone}",
                    maskPosition = 2))
        }
        return ltContent
    }

    private fun buildHotelItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            // Each room adds six rows in fixed order. The room label gets a 1-based number only
            // when there is more than one room, e.g. "<room type>1", "<room type>2".
            detailInfo.rooms?.forEachIndexed { index, roomBean ->
                ltContent.add(LeOrderDetailBean(
                        getStringResource(R.string.le_room_type).plus(if (detailInfo.rooms!!.size == 1) "" else (index + 1).toString()),
                        roomBean.room_type,
                        isServUser = index != 0))
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_bed_type), roomBean.bed_type))
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_away_time),
                        getFormattedString(R.string.flights_departure_destination_time, mView?.context!!,
                                roomBean.check_in_time, roomBean.check_out_time)))
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_room_num),
                        getFormattedString(R.string.le_room_unit, mView?.context!!, roomBean.room_num)))
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_breakfast), roomBean.breakfast))
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_other_claim), roomBean.show_smoking_type))
            }
            // First and last names are appended with no separator, and travellers are joined by
            // ",". For example, two travellers give "ZhangSan,LiSi". The row is still added when
            // the string is empty.
            val travellerStr = StringBuffer()
            detailInfo.travellers?.forEach { bean ->
                if (travellerStr.isNotEmpty()) {
                    travellerStr.append(",")
                }
                travellerStr.append(bean.first_name)
                travellerStr.append(bean.last_name)
            }

            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_check_in_person),
                    travellerStr.toString(),
                    isServUser = detailInfo.travellers?.isNotEmpty() == true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = if (TextUtils.isEmpty(detailInfo.contact_phone)) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark))
        }
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.hotel_address) } == true) {
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_hotel_address),
                    orderBean.ready_data!!.data!!.hotel_address,
                    isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_hotel_phone),
                    orderBean.ready_data!!.data!!.hotel_area_code
                            .let { "+$it ${orderBean.ready_data!!.data!!.hotel_phone}" },
                    maskPosition = 1))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_hotel_number),
                    orderBean.ready_data!!.data!!.confirm_sn))
        }
        return ltContent
    }

    private fun buildFlightItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        // This builder has no isNotEmptyServicesData() check. Before any rows are built, every
        // traveller of every service gets isShow = true, so the flag is set even on services whose
        // rows are never listed.
        orderBean.services!!.forEach {
            it.travellers.forEach { it.isShow = true }
        }
        // The first traveller row uses maskPosition 3, while later rows pass no maskPosition and
        // keep only maskNumber.
        orderBean.travellers.forEachIndexed { index, bean ->
            if (index == 0) {
                ltContent.add(LeOrderDetailBean(getStringResource(R.string.order_traveler),
                        bean.first_name.plus("/").plus(bean.last_name),
                        subContent = bean.show_certificate_type.plus(":").plus(bean.certificate_num),
                        isFirstItem = orderBean.travellers!!.size == 1,
                        maskNumber = true, maskPosition = 3))
            } else {
                ltContent.add(LeOrderDetailBean(
                        content = bean.first_name.plus("/").plus(bean.last_name),
                        subContent = bean.show_certificate_type.plus(":").plus(bean.certificate_num),
                        maskNumber = true))
            }
        }
        ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact),
                orderBean.order_info.contact_name,
                subContent = orderBean.order_info.mobile, maskPosition = 2))
        return ltContent
    }

    private fun buildEntertainItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_service_date),
                    getFormattedString(R.string.flights_departure_destination_time, mView?.context!!,
                            detailInfo.show_start_time, detailInfo.show_end_time)))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_need_person_num),
                    getFormattedString(R.string.order_people_num, mView?.context!!, detailInfo.people_num)))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_meet_time),
                    detailInfo.meet_time))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_meet_address),
                    detailInfo.meet_address))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact),
                    detailInfo.contact_name, subContent = "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks),
                    detailInfo.customer_remark ?: ""))
        }
        //获取到具体服务的ready数据
        if (orderBean.ready_data?.data?.staff_relations?.let { it.size > 0 } == true) {
            // The staff label is numbered only with more than one entry, and only the first is
            // flagged isServUser.
            orderBean.ready_data!!.data!!.staff_relations?.forEachIndexed { index, staff_relations ->
                ltContent.add(LeOrderDetailBean(
                        getStringResource(R.string.le_entertain)
                                .plus(if (orderBean.ready_data!!.data!!.staff_relations?.size == 1) "" else (index + 1).toString()),
                        staff_relations.people_name,
                        subContent = "+${staff_relations.people_area_code} ${staff_relations.people_phone}",
                        maskPosition = 2, isServUser = index == 0))
            }
        }
        return ltContent
    }

    private fun buildCashItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            // The amount is shown as money then currency, e.g. "500 USD".
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_applied_amount),
                    "${detailInfo.apply_money} ${detailInfo.apply_currency}"))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.apply_name),
                    detailInfo.apply_name))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact),
                    detailInfo.contact_name, subContent = "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks), detailInfo.customer_remark ?: ""))
        }
        //获取到具体服务的ready数据
        if (orderBean.ready_data?.data?.let { !TextUtils.isEmpty(it.send_name) } == true) {
            // This row holds only the formatted phone. The name follows in the next row, and both
            // depend on send_name being non-empty.
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_phone),
                    "+${orderBean.ready_data!!.data!!.send_area_code} ${orderBean.ready_data!!.data!!.send_phone}",
                    maskPosition = 1, isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_delivery_person),
                    orderBean.ready_data!!.data!!.send_name))
        }
        return ltContent
    }

    private fun buildAirItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_passenger_num),
                    getFormattedString(R.string.order_people_num, mView?.context!!, detailInfo.people_num),
                    isServUser = true))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_vehicle_claim),
                    detailInfo.car_require ?: ""))
            // The visa row exists only for "air_take". show_visa_type takes priority, then the
            // visas list; if both are absent an empty visa row is still added.
            if (orderBean.order_info.serv_type == "air_take") {
                if (!TextUtils.isEmpty(detailInfo.show_visa_type)) {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_handle_visa),
                            detailInfo.show_visa_type))
                } else if (detailInfo.visas?.isNotEmpty() == true) {
                    // Each visa with visa_num > 0 adds its type label and people count. visa_type
                    // 1 selects the business label and any other value the tourist label. A
                    // separator goes in only once the buffer already holds text.
                    val buffer = StringBuffer()
                    detailInfo.visas?.forEach {
                        if (buffer.isNotEmpty()) {
                            buffer.append("、")
                        }
                        if (it.visa_num > 0) {
                            buffer.append(getStringResource(if (it.visa_type == 1) R.string.le_business_visa
                            else R.string.le_tourist_visa))
                            buffer.append(getFormattedString(R.string.order_people_num, mView?.context!!, it.visa_num))
                        }
                    }
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_handle_visa),
                            buffer.toString()))
                } else {
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_handle_visa), ""))
                }
            }
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact),
                    orderBean.order_info.contact_name ?: "",
                    subContent = if (TextUtils.isEmpty(orderBean.order_info.mobile)) "" else orderBean.order_info.mobile,
                    maskPosition = 2))
            // Only "car" orders read drivers from the last service's own ready_data. The
            // order-level ready_data.staff_relations block further down is a separate source, so
            // one car order can list cars from both. The driver mobile here gets only a "+"
            // prefix, without an area code.
            if (orderBean.order_info.serv_type == "car") {
                if (orderBean.services?.last()?.ready_data?.staff_relations != null) {
                    orderBean.services!!.last().ready_data!!.staff_relations?.forEach {
                        ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_car),
                                getStringResource(R.string.le_order_car_plate).plus(it.car_no)
                                        .plus(" (")
                                        .plus(it.car_type)
                                        .plus(" ")
                                        .plus(it.car_color)
                                        .plus(")"), isServUser = true))
                        ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_driver),
                                it.driver_name,
                                subContent = if (TextUtils.isEmpty(it.driver_mobile)) "" else "+${it.driver_mobile}",
                                maskPosition = 2))
                    }
                }
            }
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_customer_remarks),
                    detailInfo.customer_remark ?: ""))
            //获取到具体服务的ready数据
            if (orderBean.ready_data?.data?.staff_relations != null
                    && orderBean.ready_data!!.data!!.staff_relations!!.size > 0) {
                // The car text reads plate prefix, car_no, then "(type color)", e.g.
                // "<plate>ABC123(Sedan Black)". The label is numbered only when there is more than
                // one car. Only the first car carries isServUser.
                orderBean.ready_data!!.data!!.staff_relations?.forEachIndexed { index, staff_relations ->
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_car)
                            .plus(if (orderBean.ready_data!!.data!!.staff_relations!!.size > 1) (index + 1).toString() else "")
                            , getStringResource(R.string.le_order_car_plate).plus(staff_relations.car_no)
                            .plus("(")
                            .plus(staff_relations.car_type)
                            .plus(" ")
                            .plus(staff_relations.show_car_color)
                            .plus(")"), isServUser = index == 0))
                    ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_driver),
                            staff_relations.driver_name, subContent = "+${staff_relations.driver_country} ${staff_relations.driver_mobile}",
                            maskPosition = 2))
                }
                // The airport contact row is added only inside the staff_relations block, so
                // orders with no staff never show it. Its phone subContent and masking appear only
                // when airport_phone is non-empty.
                ltContent.add(if (TextUtils.isEmpty(orderBean.ready_data!!.data!!.airport_phone))
                    LeOrderDetailBean(getStringResource(R.string.le_airport_docker),
                            orderBean.ready_data!!.data!!.airport_people ?: "")
                else LeOrderDetailBean(getStringResource(R.string.le_airport_docker),
                        orderBean.ready_data!!.data!!.airport_people ?: "",
                        subContent = "+${orderBean.ready_data!!.data!!.airport_area_code} ${orderBean.ready_data!!.data!!.airport_phone}",
                        maskPosition = 2))
            }
            val ltTimeStart = ArrayList<TimeLineBean>()
            val ltTimeEnd = ArrayList<TimeLineBean>()
            // The multi-stop lists are used only when both pickup_address and arrive_address are
            // non-empty. Otherwise each side holds the single pick_address or send_address. This
            // timeline is built without titles, unlike the transport and repair timelines.
            if (detailInfo.pickup_address != null && detailInfo.arrive_address != null
                    && detailInfo.pickup_address.size > 0 && detailInfo.arrive_address.size > 0) {
                detailInfo.pickup_address.forEach { ltTimeStart.add(TimeLineBean(it)) }
                detailInfo.arrive_address.forEach { ltTimeEnd.add(TimeLineBean(it)) }
            } else {
                ltTimeStart.add(TimeLineBean(detailInfo.pick_address))
                ltTimeEnd.add(TimeLineBean(detailInfo.send_address))
            }
            orderBean.mTimeLine = TimeLineData(ltTimeStart, ltTimeEnd)
        }
        return ltContent
    }

    private fun buildAccompanyItems(orderBean: OrderBean): MutableList<LeOrderDetailBean> {
        val ltContent = ArrayList<LeOrderDetailBean>()
        if (orderBean.isNotEmptyServicesData()) {
            val detailInfo = orderBean.services!!.last().data!!.last()
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_need_person_num), detailInfo.show_people_num))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_service_date),
                    getFormattedString(R.string.flights_departure_destination_time, mView?.context!!,
                            detailInfo.show_start_time, detailInfo.show_end_time)))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_meet_time), detailInfo.show_meet_time))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_meet_address), detailInfo.meet_address))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_order_contact), detailInfo.contact_name,
                    subContent = if (TextUtils.isEmpty(detailInfo.contact_phone)) "" else "+${detailInfo.area_code} ${detailInfo.contact_phone}",
                    maskPosition = 2))
            ltContent.add(LeOrderDetailBean(getStringResource(R.string.le_remarks_info), detailInfo.customer_remark
                    ?: ""))
        }
        //获取到具体服务的ready数据
        if (orderBean.ready_data?.data?.staff_relations?.let { it.size > 0 } == true) {
            orderBean.ready_data!!.data!!.staff_relations?.forEachIndexed { index, staff_relations ->
                ltContent.add(LeOrderDetailBean(
                        if (orderBean.order_info.serv_type == "security") getStringResource(R.string.le_security)
                                .plus(if (orderBean.ready_data!!.data!!.staff_relations?.size == 1) "" else (index + 1).toString())
                        else getStringResource(R.string.le_accompanying)
                                .plus(if (orderBean.ready_data!!.data!!.staff_relations?.size == 1) "" else (index + 1).toString()),
                        staff_relations.people_name, subContent = "+${staff_relations.people_area_code} ${staff_relations.people_phone}", maskPosition = 2, isServUser = index == 0))
            }
        }
        return ltContent
    }


    override fun confirmOrder(order_id: String, order_change_log_id: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.confirmOrder("", order_id, order_change_log_id)
                .compose(applyNetworkSchedulersF())
        // Errors here skip handleHttpError and the error layout. The message is shown and loading
        // cleared.
        bridgeSubscribe(flowable, onNext = {
            mView?.showMessage(it.msg)
            mView?.confirmOrderSuccess()
            mView?.unloading()
        }, onError = {
            mView?.showError(it.message)
            mView?.unloading()

        })
    }

    override fun refuseOrder(order_id: String, order_change_log_id: String, remark: String, msg_id: String) {
        mView?.loading()
        val observable = ApiManager.leServices.servRefuse(order_id, order_change_log_id, remark, msg_id)
                .compose(applyNetworkSchedulers())
        // The view is updated before OrderRefuseEvent is posted with the order id and response
        // data.
        bridgeSubscribe(observable, onNext = {
            mView?.unloading()
            mView?.refuseOrderSuccess(3)
            OrderRefuseEvent.post(order_id, it.data)
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    /**
     * Confirms, then posts OrderConfirmEvent and asks what paying takes; a pay_type 6 order that
     * needs no password is settled at once.
     */
    override fun confirmAndPayOrder(order_id: String, order_change_log_id: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.confirmOrder("", order_id, order_change_log_id)
                .flatMap(ConfirmAndPayFlatMap().apply {
                    orderId(order_id)
                    payType(order_change_log_id)
                })
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, ConfirmAndPaySuccessAction().apply { presenter(this@LeOrderDetailImpl) },
                ConfirmAndPayErrorAction().apply { presenter(this@LeOrderDetailImpl) })
    }

    /**
     * Asks what confirming costs: pay_type 6 is settled at once, type 0 goes to paying, any other
     * type to the refund.
     */
    fun confirmToPay(order_id: String, order_change_log_id: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.confirmToPay(order_id, order_change_log_id)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, ConfirmToPaySuccessAction().apply { presenter(this@LeOrderDetailImpl) },
                ConfirmToPayErrorAction().apply { presenter(this@LeOrderDetailImpl) })
    }

    /**
     * Results and errors are both ignored, and no loading state is shown.
     */
    fun orderPaySuccess(pay_id: String, msg_id: String) {
        val flowable = ApiManager.leServices.orderPaySuccess(pay_id, msg_id)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, onNext = { }, onError = { })
    }
}
