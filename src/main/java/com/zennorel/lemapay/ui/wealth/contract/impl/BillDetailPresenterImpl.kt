/*
 * Builds the bill-detail screen and sends three kinds of bill action requests. submitBill fetches
 * one bill and copies its header fields into a BillDetailStructureModel. It then picks one fill*
 * builder by bill type. That builder appends labelled DetailModel rows to the model's hashMap list
 * and, for some types, sets billPayModel. Shared rows for related bills and the close reason come
 * after it, and the finished model goes to the view. The other three overrides each send one
 * request and pass the result to the view; all four show loading first and call unloading on both
 * the success and the error path.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import android.text.TextUtils
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.wealth.contract.BillDetailContract
import com.zennorel.lemapay.ui.wealth.model.BillDetailModel
import com.zennorel.lemapay.ui.wealth.model.BillDetailStructureModel
import com.zennorel.lemapay.ui.wealth.model.BillPayModel
import com.zennorel.lemapay.ui.wealth.model.DetailModel
import com.zennorel.lemapay.ui.wealth.model.RelateBill
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable

/**
 * 账单详情Impl
 */
class BillDetailPresenterImpl : BaseMvpBridgePresenterImpl<BillDetailContract.View>(), BillDetailContract.Presenter{

    /**
     * 基本支付信息处理
     */
    private fun fillBasicPayInfo(out: BillDetailStructureModel, data: BillDetailModel){
        // The payment-type row is added only when its text is non-empty, but the status,
        // creation-time and bill-number rows at the end are always added, even when their fields
        // are empty.
        if(data.pay_type_text.length > 0){
            // Every label is resolved with the view's context, so mView and its context must be
            // non-null while rows are built; otherwise the !! throws, and inside submitBill's
            // flatMap that exception reaches the error callback instead of the view.
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        }
        if(data.amount_group.length > 0){
            // This is the only row in this builder built with the extra true flag as third
            // DetailModel argument.
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.back_cut_combination,
                        mView?.context!!
                    ), data.amount_group, true
                )
            )
        }
        // other_str fills the status row here; the freeze, service-fee and recharge-settlement
        // builders also put other_str into their own status rows.
        out.hashMap.add(DetailModel(getStringResource(R.string.back_status, mView?.context!!),data.other_str))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 货币兑换信息处理
     */
    private fun fillExchangeInfo(out: BillDetailStructureModel, data: BillDetailModel){
        // The exchange-rate row is skipped when the rate is empty, so a bill without conversion
        // starts directly with the amount rows.
        if(data.exchange_rate.length > 0){
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.exchange_rate_tip,
                        mView?.context!!
                    ), data.exchange_rate
                )
            )
        }
        // sub_type and amount are read from the structure model, which submitBill filled from the
        // same response, so they equal data.sub_type and data.amount. Only "4" picks the
        // cancel/return labels; any other value, including an empty one, picks the exchange
        // labels.
        if(out.sub_type == "4"){
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.cancel_money,
                        mView?.context!!
                    ), data.from_amount
                )
            )
            // The outgoing side shows from_amount and the incoming side shows the bill's own
            // amount, in both branches.
            out.hashMap.add(DetailModel(getStringResource(R.string.return_money, mView?.context!!),out.amount))
        }else{
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.exchange_money,
                        mView?.context!!
                    ), data.from_amount
                )
            )
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.exchange_in_money,
                        mView?.context!!
                    ), out.amount
                )
            )
        }
        // Creation time and bill number are always the last two rows of this builder, whatever
        // sub_type is.
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 销售订单详情处理
     */
    private fun fillOrderDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // Rows are appended in the order written here, and each optional row is skipped when its
        // field is empty, so the list length varies from bill to bill.
        if(data.pay_type_text.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        }
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.cash_combination, mView?.context!!),data.amount_group))
        }
        if(data.exchange_rate.length > 0){
            // The exchange-rate row passes explicit values false, false, "", null and 0 for the
            // remaining DetailModel parameters; the same argument list is used for this row in the
            // recharge and order-amount builders.
            out.hashMap.add(DetailModel(getStringResource(R.string.foreign_exchange_rate, mView?.context!!),data.exchange_rate,false,false,"",null,0))
        }
        if(data.pay_admin_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.withdraw_user_name, mView?.context!!),data.pay_admin_name))
        }
        if(data.pay_time.length > 0){
            // pay_time is the only row in this builder given the true flag as third argument.
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.order_pay_time,
                        mView?.context!!
                    ), data.pay_time, true
                )
            )
        }
        if(data.origin.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.source_from, mView?.context!!),data.origin))
        }
        if(data.shop_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.store_name, mView?.context!!),data.shop_name))
        }
        if(data.goods.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        }
        // Creation time and bill number are unconditional; the external order number co_order_id
        // follows them only when non-empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        if(data.co_order_id.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.product_number, mView?.context!!),data.co_order_id))
        }
        // Splitting on a single space turns "8.00 USD" into ["8.00", "USD"], so amount becomes
        // "8.00". A value with no space, such as "8.00" or "", gives one element and is kept
        // whole.
        val amounts: List<String> = data.amount.split(" ")
        val amount = if (amounts.size > 1) {
            amounts[0]
        } else {
            data.amount
        }
        // Unlike fillOrderAmountDetails, the pay model is always set here, whatever the status.
        // orderPreType is true whenever desi_name is non-empty.
        out.billPayModel = BillPayModel(
            status = data.status, amount = amount,currency_code = data.currency_code,
            order_id = data.order_id,shop_id =data.shop_id,
            order_info = data.goods, from_uid = data.from_uid,
            type =data.type, currency_name = data.currency_name,isOpt = data.isOpt(),
            orderPreType = data.desi_name.length > 0,discount_amount = data.discount_amount, pay_amount = amount,
            lec_shop_id = data.lec_shop_id

        )
    }

    /**
     * 退款详情处理
     */
    private fun fillRefundDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // All three rows are unconditional; amount_group appears under the refund label even when
        // it is empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.detail_refund, mView?.context!!),data.amount_group))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 优惠详情处理
     */
    private fun fillCouponDetails(out: BillDetailStructureModel, data: BillDetailModel){

        val discount: Double = if (TextUtils.isEmpty(data.discount_amount)) {
            0.00
        } else {
            data.discount_amount!!.toDoubleOrZero()
        }
        // The order-amount summary row appears when any deduction exists: a coupon amount, a
        // subsidy above zero or a member-card amount. For example, coupon "" with discount "0" and
        // card "" adds no summary row.
        if (!TextUtils.isEmpty(data.coupon_amount) || discount > 0 || !TextUtils.isEmpty(data.card_amount)) {
            // An empty amount is shown as zero in the bill's currency; for example, currency_code
            // "USD" gives "0.00 USD".
            val amount =if (TextUtils.isEmpty(data.amount)) {
                "0.00 ${data.currency_code}"
            } else {
                data.amount
            }
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.coupon_order_amount,
                        mView?.context!!
                    ), amount
                )
            )
        }
        // The member-exemption row shows card_amount exactly as received, with no minus prefix, in
        // the red deduction colour.
        if (!TextUtils.isEmpty(data.card_amount)) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.member_exemption,
                        mView?.context!!
                    ),
                    data.card_amount,
                    textColor = R.color.color_ef5a5a
                )
            )

        }
        // The coupon value is prefixed with "- ", so "5.00 USD" shows as "- 5.00 USD". Its divider
        // line is shown only when a subsidy row follows it.
        if (!TextUtils.isEmpty(data.coupon_amount)) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.coupon_amount,
                        mView?.context!!
                    ),
                    "- " + data.coupon_amount,
                    showLine = discount > 0,
                    textColor = R.color.color_ef5a5a
                )
            )
        }
        // The subsidy row joins the raw discount string, not the parsed double, so discount_amount
        // "2" with currency "USD" gives "-2 USD", with no space after the minus.
        if (discount > 0) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.coupon_lm_subsidy,
                        mView?.context!!
                    ),
                    "-" + data.discount_amount + " " + data.currency_code,
                    showLine = false,
                    textColor = R.color.color_ef5a5a
                )
            )
        }

        // Only types 102 and 99 reach this builder. Type 102 labels the text as payment type and
        // 99 labels it as refund type; empty text adds neither row.
        if(data.pay_type_text.length > 0){
            if (data.type == 102) {
                out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
            }else{
                out.hashMap.add(DetailModel(getStringResource(R.string.refund_type, mView?.context!!),data.pay_type_text))
            }
        }
        // These five rows are added for every coupon bill. The order number comes from
        // getShowOrderId with both trailing flags false.
        out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        out.hashMap.add(DetailModel(getStringResource(R.string.billing_class, mView?.context!!),data.type_str))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        out.hashMap.add(DetailModel(getStringResource(R.string.product_number, mView?.context!!),data.getShowOrderId(),false,false))
    }

    /**
     * 简单详情处理
     */
    private fun fillSimpleDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // This is the fallback for any bill type the when in submitBill does not list: three
        // unconditional rows for goods, creation time and bill number.
        out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 订单金额详情处理
     */
    private fun fillOrderAmountDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The same discount parsing as in fillCouponDetails: an empty discount_amount gives 0.0,
        // otherwise the parsed value.
        val discount: Double = if (TextUtils.isEmpty(data.discount_amount)) {
            0.00
        } else {
            data.discount_amount!!.toDoubleOrZero()
        }
        // The summary row shows under the should-pay label with the same condition and the same
        // "0.00 <currency>" fallback as the coupon builder.
        if (!TextUtils.isEmpty(data.coupon_amount) || discount > 0 || !TextUtils.isEmpty(data.card_amount)) {
            val amount =if (TextUtils.isEmpty(data.amount)) {
                "0.00 ${data.currency_code}"
            } else {
                data.amount
            }
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.order_should_pay_amount,
                        mView?.context!!
                    ), amount
                )
            )
        }

        // The deduction rows here run coupon, then member card, then subsidy, while the coupon
        // builder puts the member-card row before the coupon row. None of them passes showLine
        // here.
        if (!TextUtils.isEmpty(data.coupon_amount)) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.coupon_merchant_offers,
                        mView?.context!!
                    ),
                    "- " + data.coupon_amount,
                    textColor = R.color.color_ef5a5a
                )
            )
        }
        if (!TextUtils.isEmpty(data.card_amount)) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.member_card_deduction,
                        mView?.context!!
                    ),
                    data.card_amount,
                    textColor = R.color.color_ef5a5a
                )
            )

        }
        if (discount > 0) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.coupon_lm_subsidy,
                        mView?.context!!
                    ),
                    "-" + data.discount_amount + " " + data.currency_code,
                    textColor = R.color.color_ef5a5a
                )
            )
        }
        if(data.pay_type_text.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        }
        // The account row is gated only on pay_code. pay_name "Card" with code "1234" gives
        // "Card(1234)", and an empty pay_name gives "(1234)".
        if(data.pay_code.length > 0){
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.pay_account,
                        mView?.context!!
                    ),
                    "${data.pay_name}(${data.pay_code})"
                )
            )
        }
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.le_deduction, mView?.context!!),data.amount_group))
        }
        if(data.exchange_rate.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.foreign_exchange_rate, mView?.context!!),data.exchange_rate,false,false,"",null,0))
        }
        // uid is true only when pay_uid is non-empty and differs from the signed-in user's id. An
        // empty pay_uid, or one equal to the current user, leaves it false.
        val uid = data.pay_uid.length > 0 && (AccountUtils.getUserId() != data.pay_uid);
        //需要展示结算人
        if(!uid){
            // When uid is false, the settling operator's name and the pay time are shown under the
            // order-pay labels.
            if(data.pay_admin_name.length > 0){
                out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_user_name, mView?.context!!),data.pay_admin_name))
            }
            if(data.pay_time.length > 0){
                out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_time, mView?.context!!),data.pay_time,true))
            }
        }else{
            // When another user paid, only the pay time is shown, under the other-pay label, and
            // pay_admin_name is left out.
            if(data.pay_time.length > 0){
                out.hashMap.add(DetailModel(getStringResource(R.string.other_pay_time, mView?.context!!),data.pay_time,true))
            }
        }
        // The designated paying-agent row uses the same desi_name check that sets orderPreType in
        // the pay model below.
        if(data.desi_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_appoint_paying_agent, mView?.context!!),data.desi_name))
        }
        out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        // Goods, creation time, bill number and the getShowOrderId order number are always added,
        // after all optional payment rows.
        out.hashMap.add(DetailModel(getStringResource(R.string.product_number, mView?.context!!),data.getShowOrderId(),false,false))
        if(!TextUtils.isEmpty(data.shop_vip_card)){
            // This row is marked clickable and passes the card as id instead of a value
            // text.
            out.hashMap.add(DetailModel(getStringResource(R.string.view_shop_vip_card, mView?.context!!),showArrow = true,id = data.shop_vip_card))
        }
        // The refund description row comes after the optional vip-card row and is skipped when
        // refund_str is empty.
        if(data.refund_str.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_refund_speak, mView?.context!!),data.refund_str))
        }

        // billPayModel is set only for an unpaid order according to isOrderUnPay; otherwise it
        // keeps whatever value the structure model was built with.
        if (data.isOrderUnPay()) {
            // This is the same split as in fillOrderDetails: "8.00 USD" gives "8.00", which is
            // passed both as amount and as pay_amount.
            val amounts: List<String> = data.amount.split(" ")
            val amount = if (amounts.size > 1) {
                amounts[0]
            } else {
                data.amount
            }

            out.billPayModel = BillPayModel(
                status = data.status,
                amount = amount,
                currency_code = data.currency_code,
                order_id = data.order_id,
                shop_id =data.shop_id,
                order_info = data.goods,
                from_uid = data.from_uid,
                type =data.type,
                currency_name = data.currency_name,
                isOpt = data.isOpt(),
                orderPreType = data.desi_name.length > 0,
                discount_amount = data.discount_amount,
                pay_amount = amount,
                lec_shop_id = data.lec_shop_id
            )
        }
    }

    /**
     * 充值详情处理
     */
    private fun fillRechargeDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // Unlike the other builders, this one adds the payment-type row unconditionally, even when
        // pay_type_text is empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.cash_combination, mView?.context!!),data.amount_group))
        }
        if(data.exchange_rate.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.foreign_exchange_rate, mView?.context!!),data.exchange_rate,false,false,"",null,0))
        }
        if(data.pay_admin_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_user_name, mView?.context!!),data.pay_admin_name))
        }
        if(data.pay_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_time, mView?.context!!),data.pay_time,true))
        }
        if(data.goods.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.recharge_speak, mView?.context!!),data.goods))
        }
        // The recharge-number row is added only when a phone value is present.
        if(data.phone.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.recharge_number),data.phone))
        }
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.face_value, mView?.context!!),data.amount))
        }
        // Creation time and bill number are always the final two rows of a recharge bill.
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 冻结详情处理
     */
    private fun fillFreezeDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The freeze amount comes from amount_group, the shop name from to_name with the true
        // flag, and the status from other_str; none of these three rows is conditional.
        out.hashMap.add(DetailModel(getStringResource(R.string.pre_author_freeze_amount, mView?.context!!),data.amount_group))
        out.hashMap.add(DetailModel(getStringResource(R.string.store_name, mView?.context!!),data.to_name, true))
        out.hashMap.add(DetailModel(getStringResource(R.string.pre_author_status, mView?.context!!),data.other_str))
        // frozen_time is always shown. This builder adds no creation-time row.
        out.hashMap.add(DetailModel(getStringResource(R.string.freeze_time, mView?.context!!),data.frozen_time))
        // The three later time rows are each optional and keep the fixed order: auto unfreeze,
        // unfreeze application, then actual unfreeze.
        if(data.auto_frozen_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.auto_freeze_time, mView?.context!!),data.auto_frozen_time))
        }
        if(data.apply_unfrozen_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.apply_freeze_time, mView?.context!!),data.apply_unfrozen_time))
        }
        if(data.unfrozen_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.out_freeze_time, mView?.context!!),data.unfrozen_time))
        }
        // The remark and the bill number are added last, even when remark is empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.remark, mView?.context!!),data.remark))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))

    }

    /**
     * 付款备注详情处理
     */
    private fun fillPaymentRemarkDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The payment-account row uses the same "name(code)" format as in the order-amount
        // builder, here under the payment-account label.
        if(data.pay_code.length > 0){
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.payment_account,
                        mView?.context!!
                    ),
                    "${data.pay_name}(${data.pay_code})"
                )
            )
        }
        // The refund amount row is added only when refund_amount is non-empty.
        if(data.refund_amount.length > 0){
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.refund_money_count,
                        mView?.context!!
                    ), data.refund_amount
                )
            )
        }
        if(data.pay_type_text.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        }
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.capital_cut_combination, mView?.context!!),data.amount_group))
        }
        if(data.pay_admin_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_user_name, mView?.context!!),data.pay_admin_name))
        }
        if(data.pay_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.order_pay_time, mView?.context!!),data.pay_time,true))
        }
        // Goods and the prepay remark rows are unconditional.
        out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        out.hashMap.add(DetailModel(getStringResource(R.string.pre_pay_remark, mView?.context!!),data.remark))
        // isNullOrEmpty is used here, so a null opt_name is skipped in the same way as an empty
        // one.
        if(!data.opt_name.isNullOrEmpty()){
            out.hashMap.add(DetailModel(getStringResource(R.string.apply_name, mView?.context!!),data.opt_name))
        }
        // The application account joins apply_name and to_uid with a space before the parenthesis;
        // "X" and "1001" give "X (1001)".
        if(data.apply_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.application_account, mView?.context!!),data.apply_name + " (${data.to_uid})"))
        }
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        // The refund source row follows the bill number and is added only when refund_source is
        // non-empty.
        if(data.refund_source.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.refund_money_member, mView?.context!!),data.refund_source))
        }

        // Writes the bill's pay_uid and the signed-in user's id to the debug log under the
        // "dev_user" tag.
        LogUtils.d("dev_user", "pay_uid=${data.pay_uid} 用户id=${AccountUtils.getUserId()}")
        // Unlike the order builders, amount is passed without splitting off the currency, so "8.00
        // USD" stays whole. goods falls back to shop_name when remark is null or empty, and
        // orderPreType, discount_amount and pay_amount keep their defaults.
        out.billPayModel = BillPayModel(
            status = data.status,
            amount = data.amount,
            currency_code = data.currency_code,
            order_id = data.order_id,
            shop_id =data.shop_id,
            order_info = if(!TextUtils.isEmpty(data.remark)) data.remark else data.shop_name,
            from_uid = data.from_uid,
            type =data.type,
            currency_name = data.currency_name,
            isOpt = data.isOpt(),
            lec_shop_id = data.lec_shop_id,
         )
    }

    /**
     * 服务费详情处理
     */
    private fun fillServiceFeeDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The service fee comes from rate_amount and the fund combination from amount_group; both
        // are optional.
        if(data.rate_amount.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.str_service_money, mView?.context!!),data.rate_amount))
        }
        if(data.amount_group.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.cash_combination, mView?.context!!),data.amount_group))
        }
        if(data.pay_type_text.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.speak_out_type, mView?.context!!),data.pay_type_text))
        }

        // remark is shown under the transfer-to label with the true flag, and only when non-empty.
        if(data.remark.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.put_to_type, mView?.context!!),data.remark, true))
        }

        // The status comes from other_str and the apply time from addtime; both are added even
        // when empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.put_forword_status, mView?.context!!),data.other_str))
        out.hashMap.add(DetailModel(getStringResource(R.string.apply_time, mView?.context!!),data.addtime))
        // The completion time appears only once recharge_time is set.
        if(data.recharge_time.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.complete_time, mView?.context!!),data.recharge_time))
        }
        // Service staff and cashier rows are each added only when their name is non-empty.
        if(data.kf_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.service_person, mView?.context!!),data.kf_name))
        }
        if(data.cw_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.cash_person, mView?.context!!),data.cw_name))
        }
        // The bill number closes the service-fee list unconditionally.
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * 退款说明详情处理
     */
    private fun fillRefundExplainDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // A member-balance refund row is shown in red whenever card_amount is non-empty.
        if (!TextUtils.isEmpty(data.card_amount)) {
            out.hashMap.add(
                DetailModel(
                    getStringResource(
                        R.string.refund_member_balance,
                        mView?.context!!
                    ),
                    data.card_amount,
                    textColor = R.color.color_ef5a5a
                )
            )

        }
        if(data.refund_amount.length > 0){
            // The refund amount is shown in red when present, and the refund-type row after it is
            // added with the true flag even when pay_type_text is empty.
            out.hashMap.add(DetailModel(getStringResource(R.string.refund_money_count, mView?.context!!),data.refund_amount,textColor = R.color.color_ef5a5a))
        }
        out.hashMap.add(DetailModel(getStringResource(R.string.refund_type, mView?.context!!),data.pay_type_text,true))
        // trim() makes an explanation made only of spaces count as empty, so it adds no row.
        if(data.refund_explain.trim().length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.refund_explain, mView?.context!!),data.refund_explain))
        }
        if(data.goods.length > 0){
            // sub_type "5" labels goods as a recharge description; any other sub_type labels it as
            // a product description.
            if (data.sub_type == "5") {
                out.hashMap.add(DetailModel(getStringResource(R.string.recharge_speak, mView?.context!!),data.goods))
            }else{
                out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
            }
        }
        // A non-empty apply_name adds both rows. The applicant row shows opt_name even when
        // opt_name is empty, and the account row uses "name (to_uid)".
        if(data.apply_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.apply_name, mView?.context!!),data.opt_name))
            out.hashMap.add(DetailModel(getStringResource(R.string.application_account, mView?.context!!),data.apply_name + " (${data.to_uid})"))
        }
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        // This builder shows the raw order_id, skipped when empty, rather than getShowOrderId as
        // the order-amount, coupon and type builders do.
        if (!TextUtils.isEmpty(data.order_id)) {
            out.hashMap.add(DetailModel(getStringResource(R.string.product_number, mView?.context!!),data.order_id,false,false))
        }
        if(data.refund_source.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.refund_money_member, mView?.context!!),data.refund_source))
        }
        // The vip-card row takes the card as id with showArrow set, and comes after the refund
        // source row.
        if(!TextUtils.isEmpty(data.shop_vip_card)){
            out.hashMap.add(DetailModel(title = getStringResource(R.string.view_shop_vip_card, mView?.context!!),showArrow = true, id = data.shop_vip_card))
        }
    }

    /**
     * 类型详情处理
     */
    private fun fillTypeDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // Used for types 28 and -28: five unconditional rows, the same as the tail of the coupon
        // builder.
        out.hashMap.add(DetailModel(getStringResource(R.string.product_speak, mView?.context!!),data.goods))
        out.hashMap.add(DetailModel(getStringResource(R.string.billing_class, mView?.context!!),data.type_str))
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        out.hashMap.add(DetailModel(getStringResource(R.string.product_number, mView?.context!!),data.getShowOrderId(),false,false))
    }

    /**
     * 充值结算详细信息处理
     */
    private fun fillRechargeSettlementDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The used-fund and exchange-rate rows come first, each only when non-empty.
        if (data.used_fund.isNotEmpty()) {
            out.hashMap.add(DetailModel(getStringResource(R.string.used_fund_tip, mView?.context!!), data.used_fund))
        }
        if(data.exchange_rate.isNotEmpty()){
            out.hashMap.add(DetailModel(getStringResource(R.string.exchange_rate_tip, mView?.context!!), data.exchange_rate))
        }
        // Several rows depend on isNorraRenPay. The requested recharge amount and the recharge
        // status appear only when it is false, and the creation-time label switches between bill
        // creation time and apply time.
        if(!data.isNorraRenPay()){
            if(data.apply_recharge_amount.length > 0){
                out.hashMap.add(DetailModel(getStringResource(R.string.apply_for_recharge_amount_tip, mView?.context!!), data.apply_recharge_amount))
            }
        }

        // The actually credited amount is shown with the true flag when present.
        if(data.income_amount.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.real_in_bill, mView?.context!!),data.income_amount,true))
        }
        // The payment type is always shown here, even when its text is empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))

        // The rate row needs a status other than 0 and a non-empty norraren_rate_amount. It carries
        // the discount hint string as an extra argument.
        if(data.isNorraRenPay() && data.status != 0){
            if(data.norraren_rate_amount.length > 0){
                val hint = getStringResource(R.string.lema_discounts_hine, mView?.context!!)
                out.hashMap.add(DetailModel(getStringResource(R.string.hui_wang_pay, mView?.context!!),data.norraren_rate_amount,false,false,hint))
            }
        }
        if(!data.isNorraRenPay()){
            out.hashMap.add(DetailModel(getStringResource(R.string.recharge_status, mView?.context!!),data.other_str))
        }
        if(data.addtime.length > 0){
            if(data.isNorraRenPay()){
                out.hashMap.add(DetailModel(getStringResource(R.string.bill_create_time, mView?.context!!),data.addtime))
            }else{
                out.hashMap.add(DetailModel(getStringResource(R.string.apply_time, mView?.context!!),data.addtime))
            }
        }
        // The completion time is shown only when recharge_time is set and rate_amount is null or
        // empty; a non-empty rate_amount suppresses it.
        if(data.recharge_time.length > 0 && (data.rate_amount.isNullOrEmpty())){
            out.hashMap.add(DetailModel(getStringResource(R.string.complete_time, mView?.context!!),data.recharge_time))
        }

        // kf_name appears under the accounting-person label here, while the service-fee builder
        // shows the same field under the service-person label.
        if(data.kf_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.accounting_person, mView?.context!!),data.kf_name))
        }

        if(data.cw_name.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.cash_person, mView?.context!!),data.cw_name))
        }
        // A non-empty cw_remark is shown as the rejection reason, after the cashier row.
        if (data.cw_remark.isNotEmpty()) {
            out.hashMap.add(DetailModel(getStringResource(R.string.apply_reject_reason, mView?.context!!),data.cw_remark))
        }

        // The bill number is always added; the third-party transaction id follows only when
        // pay_trans_id is non-empty.
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
        if (data.pay_trans_id.isNotEmpty()) {
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_third_number, mView?.context!!),data.pay_trans_id))
        }
    }

    /**
     * 转账细节处理
     */
    private fun fillTransferDetails(out: BillDetailStructureModel, data: BillDetailModel){
        // The payment type is optional, but the remark row after it is always added.
        if(data.pay_type_text.length > 0){
            out.hashMap.add(DetailModel(getStringResource(R.string.pay_type, mView?.context!!),data.pay_type_text))
        }
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_remark, mView?.context!!),data.remark))
        // An outgoing transfer shows the payee as to_name with to_uid, then trans_name alone under
        // the member label. An incoming one shows trans_name with to_uid under the payer label.
        // For example, "B" and "2002" give "B (2002)".
        if(data.isTransferOut()){
            if(data.to_name.length > 0){
                out.hashMap.add(
                    DetailModel(
                        getStringResource(
                            R.string.get_pay_to_number,
                            mView?.context!!
                        ), data.to_name + " (${data.to_uid})"
                    )
                )

            }
            if(data.trans_name.length > 0){
                out.hashMap.add(
                    DetailModel(
                        getStringResource(
                            R.string.pay_to_number_member,
                            mView?.context!!
                        ), data.trans_name
                    )
                )
            }
        }else{
            if(data.trans_name.length > 0){
                out.hashMap.add(
                    DetailModel(
                        getStringResource(
                            R.string.pay_to_number,
                            mView?.context!!
                        ), data.trans_name + " (${data.to_uid})"
                    )
                )
            }
        }
        // Creation time and bill number end the transfer list in both directions.
        out.hashMap.add(DetailModel(getStringResource(R.string.create_time, mView?.context!!),data.addtime))
        out.hashMap.add(DetailModel(getStringResource(R.string.pay_bill_number, mView?.context!!),data.bill_id))
    }

    /**
     * Sends billId and reason to the applyUnfrozen endpoint and reports the outcome.
     */
    override fun loadBillDetail(billId: String, reason: String) {
        // The loading state is shown before the request starts. Both the success branch and the
        // error branch call unloading, so every path clears it.
        mView?.loading()
        val observable = ApiManager.lemapPayService.applyUnfrozen(billId, reason).compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{ result ->
            val data = result.data
            // A state above zero counts as success and passes the whole result to
            // showSubmitStatus. Zero or below shows the server message as an error.
            if(data.state > 0){
                mView?.showSubmitStatus(result)
            }else{
                mView?.showError(result.msg)
            }
            mView?.unloading()
        },{ error ->
            error.handleHttpError {

                    // On failure, the handleHttpError callback first clears loading and then shows
                    // the error message as a toast.
                    mView?.unloading()
                    mView?.showToast(it.message)


            }
        },false)
    }

    /**
     * Fetches the bill with getBillDetail using bill and tmp_id, and turns the response into a
     * BillDetailStructureModel inside flatMap.
     */
    override fun submitBill(bill: String, tmp_id: String) {
        mView?.loading()
        val billFlowable = ApiManager.lemapPayService.getBillDetail(bill, tmp_id).compose(applyNetworkSchedulers())
            .flatMap { response: ResultBean<BillDetailModel> ->
                val mData = response.data
                // The response's tmp_pid is used when non-empty; otherwise the tmp_id passed in is
                // kept.
                val tmpPid: String = if (!TextUtils.isEmpty(mData.tmp_pid)) {
                    mData.tmp_pid
                } else {
                    tmp_id
                }
                // The header fields are copied before any builder runs, because fillExchangeInfo
                // reads sub_type and amount back from this model. A null relate_bill gives a null
                // relateBillList, and status_color starts as the grey colour resource.
                val mBillDetailStructureModel = BillDetailStructureModel(
                    type = mData.type,
                    pay_type = mData.pay_type,
                    sub_type = mData.sub_type,
                    logo = mData.logo,
                    toName = mData.to_name,
                    amount = mData.amount,
                    total_amount = mData.total_amount,
                    statusStr = mData.status_str,
                    orderId = mData.order_id,
                    statusFinish = mData.isFinishStatus(),
                    relateBillList = mData.relate_bill?.toMutableList(),
                    status = mData.status ,
                    annex = mData.annex,
                    tmp_pid = tmpPid,
                    is_refund = mData.is_refund,
                    shop_comment = mData.shop_comment,
                    status_color = getColor(R.color.color_999999)
                )



                // Exactly one builder runs per bill type. 102 and 99 share the coupon builder, 28
                // and -28 the type builder, and 9 and 27 the refund-explain builder; any unlisted
                // type falls to fillSimpleDetails.
                when (mData.type) {
                    4 -> fillBasicPayInfo(mBillDetailStructureModel, mData)
                    17 -> fillExchangeInfo(mBillDetailStructureModel, mData)
                    16 -> fillOrderDetails(mBillDetailStructureModel, mData)
                    -16 -> fillRefundDetails(mBillDetailStructureModel, mData)
                    102,
                    99 -> fillCouponDetails(mBillDetailStructureModel, mData)
                    2 -> fillRechargeSettlementDetails(mBillDetailStructureModel, mData)
                    -28,
                    28 -> fillTypeDetails(mBillDetailStructureModel, mData)
                    9,
                    27 -> fillRefundExplainDetails(mBillDetailStructureModel, mData)
                    6 -> fillFreezeDetails(mBillDetailStructureModel, mData)
                    100 -> fillPaymentRemarkDetails(mBillDetailStructureModel, mData)
                    1 -> fillOrderAmountDetails(mBillDetailStructureModel, mData)
                    12 -> fillTransferDetails(mBillDetailStructureModel, mData)
                    26 -> fillRechargeDetails(mBillDetailStructureModel, mData)
                    3 -> fillServiceFeeDetails(mBillDetailStructureModel, mData)

                    else -> fillSimpleDetails(mBillDetailStructureModel, mData)
                }
                //关联订单
                val billList: List<RelateBill>? = mBillDetailStructureModel.relateBillList
                // The related-bill row holds the whole list in relateBillList and is marked clickable.
                // It is skipped for a null or empty list.
                if(!billList.isNullOrEmpty()){
                    //如果有关联订单
                    val hint = getStringResource(R.string.bill_detail_relate_tip, mView?.context!!)
                    // The tip string becomes the row title and the relate label becomes its info
                    // text, the reverse of the label-then-value order the builders use.
                    val name = getStringResource(R.string.bill_detail_relate, mView?.context!!)
                    mBillDetailStructureModel.hashMap.add(
                        DetailModel(title = hint, info = name, showLine = true, showArrow = true, showTip = "", relateBillList = billList)
                    )
                }
                //关闭订单原因
                if (mData.type == 1 && !TextUtils.isEmpty(mData.close_reason)) {
                    // The close reason is added only for type 1 with a non-empty close_reason, and
                    // always after the related-bill row, so it is the last row of the list.
                    mBillDetailStructureModel.hashMap.add(
                        DetailModel(
                            getStringResource(
                                R.string.close_reason, mView?.context!!
                            ), mData.close_reason, false
                        )
                    )
                }
                // Wrapping the finished model in Observable.just makes the flatMap emit it as a
                // single item.
                Observable.just(mBillDetailStructureModel)
            }

        // On success the model goes to showBillDetail first and loading is cleared after it.
        bridgeSubscribe(billFlowable,{ billDetailStructureModel ->

            mView?.showBillDetail(billDetailStructureModel)
            mView?.unloading()
        },{ error ->
            error.handleHttpError {

                // Load failures go to showTips with both the error message and its code, and
                // loading is cleared after it.
                mView?.showTips(it.message,it.code)
                mView?.unloading()
            }
        },false)
    }

    /**
     * Sends the bill to the cancelRecharge endpoint.
     */
    override fun verifyBill(bill: String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService.cancelRecharge(bill).compose(applyNetworkSchedulers())

        bridgeSubscribe(observable,{ result ->
            val data = result.data
            // The same success rule as loadBillDetail: a state above zero passes the result to
            // showCancelStatus, otherwise the server message is shown as an error.
            if(data.state > 0){
                mView?.showCancelStatus(result)
            }else{
                mView?.showError(result.msg)
            }
            mView?.unloading()
        },{ error ->
            error.handleHttpError {

                // Request errors are shown with showError rather than a toast, and loading is
                // cleared after them.
                mView?.showError(it.message)
                mView?.unloading()
            }
        },false)
    }

    /**
     * Sends the bill to the cancelGetOut endpoint.
     */
    override fun cancelBill(bill: String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService.cancelGetOut(bill).compose(applyNetworkSchedulers())

        // There is no state check here: every successful response goes straight to
        // showApplyStatus, and the view judges the outcome.
        bridgeSubscribe(observable,{ result ->
            mView?.showApplyStatus(result)
            mView?.unloading()
        },{ error ->
            error.handleHttpError {

                // Errors show the message and then clear loading, in the same order as verifyBill.
                mView?.showError(it.message)
                mView?.unloading()
            }
        },false)
    }
}
