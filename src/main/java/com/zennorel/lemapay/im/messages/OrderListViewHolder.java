/*
 * Renders a chat message that carries a list of orders as inflated rows inside one LinearLayout.
 * Each row is bound by OrderHelper according to its service type and may show a selection
 * checkbox, a countdown and an expired label. Each clickable row view stores its list position as
 * a tag. The single onClick uses that tag to read the order back from the bound message and routes
 * detail, cost and selection taps. Selection lives both in OrderBean.select and in mSelectedIndex.
 * OrderListController is given this holder when a row is selected and is released once nothing
 * remains selected.
 */
package com.zennorel.lemapay.im.messages;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.common.SwitchAccountUtils;
import com.zennorel.lemapay.common.socket.IMWebSocket;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.MessageContentBean;
import com.zennorel.lemapay.im.chat.OrderBean;
import com.zennorel.lemapay.im.chat.OrderInfoBean;
import com.zennorel.lemapay.im.chat.ServicesBean;
import com.zennorel.lemapay.im.utils.OrderHelper;
import com.zennorel.lemapay.im.view.OrderCountDownTextView;
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Countdown callbacks arrive through onCountDown but are ignored.
 */
public class OrderListViewHolder extends BaseMessageViewHolder implements MsgListAdapter.DefaultMessageViewHolder, View.OnClickListener, OrderCountDownTextView.OnCountDownListener {

    public LinearLayout mLltOrderList;
    private LayoutInflater inflater;
    private TextView mTvHint;
    /**
     * Positions of selected rows, stored as decimal strings so that contains and remove match by
     * value; rebuilt on every bind from OrderBean.select and kept in step with it on each checkbox
     * tap.
     */
    private List<String> mSelectedIndex = new ArrayList<>();


    public OrderListViewHolder(View v, boolean isSender) {
        super(v, isSender);
        inflater = LayoutInflater.from(v.getContext());
        mLltOrderList = v.findViewById(R.id.llt_order_list);
        mTvHint = v.findViewById(R.id.tv_hint);
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        MessageContentBean content = message.content;
        // With no content or no order list, the rows, hint and selection from a previous bind are
        // cleared, since this recycled holder would otherwise show another message's orders.
        if (content == null || content.order_list == null){
            hideView(mTvHint);
            mSelectedIndex.clear();
            mLltOrderList.removeAllViews();
            return;
        }

        //显示提示语
        if (!TextUtils.isEmpty(content.tips)){
            mTvHint.setText(message.content.tips);
            showView(mTvHint);
        }else {
            hideView(mTvHint);
        }

        //有选择的订单列表
        mSelectedIndex.clear();
        //移除所有
        mLltOrderList.removeAllViews();
        List<OrderBean> orderListList = message.content.order_list;
        if (orderListList == null || orderListList.isEmpty()){
            return;
        }

        for (int position = 0; position < orderListList.size(); position++) {
            final OrderBean orderBean = orderListList.get(position);

            // Each row is inflated without a parent and added only at the end of the loop body, so
            // rows skipped by the continue below for having no services are never added.
            View itemView = inflater.inflate(R.layout.item_order_layout, null);
            LinearLayout llt_flight = itemView.findViewById(R.id.llt_flight);
            // The position tag lets onClick find the OrderBean again in the message's order_list.
            llt_flight.setTag(position);
            llt_flight.setOnClickListener(this);//查看订单详情
            View tvCostDetail = itemView.findViewById(R.id.tv_cost_detail);//查看费用按钮
            tvCostDetail.setOnClickListener(this);
            tvCostDetail.setTag(position);
            OrderInfoBean orderInfo = orderBean.order_info;
            // The cost button is hidden for reservations (is_reservation 1) or when
            // isPrepaymentFreeze() holds.
            if (orderInfo.is_reservation == 1 || orderInfo.isPrepaymentFreeze()) {
                hideView(tvCostDetail);
            } else {
                showView(tvCostDetail);
            }
            List<ServicesBean> servicesList = orderBean.services;
            if (servicesList == null || servicesList.isEmpty()){
                continue;
            }

            //绑定不同的订单类型
            if ("flight".equals(orderBean.order_info.serv_type)){
                OrderHelper.bindFlight(llt_flight, orderBean, isLeService(),null);
            }else if ("air_take".equals(orderBean.order_info.serv_type) || "air_send".equals(orderBean.order_info.serv_type) || "car".equals(orderBean.order_info.serv_type)){
                OrderHelper.bindCar(llt_flight, orderBean, isLeService(), null);
            }else {
                OrderHelper.bindService(llt_flight, orderBean, isLeService(), null);
            }
            ImageView mCbSelect = llt_flight.findViewById(R.id.cb_order_select);
            // The checkbox is looked up inside the bound row and may be absent; when present it
            // mirrors orderBean.select and seeds mSelectedIndex.
            if (mCbSelect != null) {
                mCbSelect.setTag(position);
                mCbSelect.setOnClickListener(this);
                mCbSelect.setSelected(orderBean.select);
                if (orderBean.select) {
                    mSelectedIndex.add(String.valueOf(position));
                }
            }
            OrderCountDownTextView mTvCountDown = itemView.findViewById(R.id.tv_count_down);
            TextView mTvOverTime = itemView.findViewById(R.id.tv_overtime);


            //非当前用户的订单不显示倒计时
            boolean isSwitch = false;
            // The countdown area is considered only when the order's pid equals the uid of one of
            // the switchable accounts and isLeService() is true; otherwise all three views are
            // hidden.
            String fromPid = orderBean.order_info.pid;
            for (SwitchAccountModel info : SwitchAccountUtils.INSTANCE.getAllSwitchList()) {
                if (info.getUid().equals(fromPid)) {
                    isSwitch = true;
                    break;
                }
            }

            if (isLeService() && isSwitch) {

                int canPay = orderBean.order_info.can_pay;
                // 显示倒计时
                if (canPay == 2 || canPay == 4) {
                    // Both times are in seconds and are scaled to milliseconds before comparing:
                    // expire_time 1000 and server time 940 leave 60000 ms, so the countdown
                    // starts; zero or less shows the overtime label instead.
                    long expireTime = orderBean.order_info.expire_time * 1000L;
                    long serverTime = IMWebSocket.Companion.getInstance().getServerTimestamp() * 1000L;
                    mTvCountDown.setText("00:00");
                    mTvCountDown.setOnOrderCountListener(this);

                    if (expireTime - serverTime > 0){
                        mTvCountDown.startPost(orderBean);//开始倒计时并显示
                        hideView(mTvOverTime);
                        showView(mCbSelect);
                        showView(mTvCountDown);
                    }else {
                        // stopPost is called on every path that does not start the countdown.
                        mTvCountDown.stopPost();
                        hideView(mCbSelect);
                        showView(mTvCountDown);
                        showView(mTvOverTime);
                    }
                    // The controller's answer decides checkbox visibility here, but only for an
                    // order that the expiry check just above found still open.
                    if (expireTime - serverTime > 0 && OrderListController.getInstance().checkShowStatus(message)){
                        showView(mCbSelect);
                    }else {
                        hideView(mCbSelect);
                    }
                } else if (canPay == 1){
                    hideView(mTvCountDown);
                    hideView(mTvOverTime);
                    if (OrderListController.getInstance().checkShowStatus(message)){
                        showView(mCbSelect);
                    }else {
                        hideView(mCbSelect);
                    }
                    mTvCountDown.stopPost();
                }else {
                    hideView(mTvCountDown);
                    hideView(mTvOverTime);
                    hideView(mCbSelect);
                    mTvCountDown.stopPost();
                }
            } else {
                hideView(mTvCountDown);
                hideView(mTvOverTime);
                hideView(mCbSelect);
                mTvCountDown.stopPost();
            }
            // 订单可能存在失信的状态
            if (orderBean.isDistrusted()) {
                hideView(mCbSelect);
                orderBean.select = false;
                mSelectedIndex.remove(String.valueOf(position));
                if (mCbSelect != null) {
                    mCbSelect.setSelected(false);
                }
            }
            //添加布局
            mLltOrderList.addView(itemView);
        }
    }

    @Override
    public void onClick(View view) {

        // Each branch casts the tag back to the position set in onBind and checks it against the
        // current order_list size before calling the listener.
        if (view.getId() == R.id.llt_flight){
            if (view.getTag() != null){
                Integer position = (Integer) view.getTag();
                if (mMessage.content.order_list != null && mMessage.content.order_list.size() > position) {
                    if (mAirTicketConfirmListener != null) {
                        mAirTicketConfirmListener.onOrderDetail(mMessage.content.order_list.get(position));
                    }
                }
            }
        }else if (view.getId() == R.id.cb_order_select) {
            onOrderSelect(view);
        }else if (view.getId() == R.id.tv_cost_detail){//查看费用
            if (view.getTag() != null){
                Integer position = (Integer) view.getTag();
                if (mMessage.content.order_list != null && mMessage.content.order_list.size() > position) {
                    if (mAirTicketConfirmListener != null) {
                        // The cost view also passes the message's msg_id along with the order.
                        mAirTicketConfirmListener.onOrderCostDetail(mMessage.content.order_list.get(position), mMessage.msg_id);
                    }
                }
            }
        }
    }

    @Override
    public void onCountDown(OrderBean orderBean) {
    }

    /**
     * 订单选择点击
     */
    public void onOrderSelect(View v){
        // The view's selected state is read first and flipped at the end, whether or not the tag
        // and position checks passed.
        boolean selected = v.isSelected();
        if (v.getTag() != null){
            Integer posInList = (Integer) v.getTag();
            if (mMessage.content.order_list != null && mMessage.content.order_list.size() > posInList){
                OrderBean orderBean = mMessage.content.order_list.get(posInList);
                // A position already present is removed and deselected, and emptying the set
                // releases the controller; a new one first registers this holder with the
                // controller and is then added.
                if (mSelectedIndex.contains(posInList.toString())){
                    mSelectedIndex.remove(posInList.toString());
                    orderBean.select = false;
                    if (mSelectedIndex.isEmpty()){
                        OrderListController.getInstance().release();
                    }
                }else {
                    OrderListController.getInstance().setLastMessage(OrderListViewHolder.this);
                    mSelectedIndex.add(posInList.toString());
                    orderBean.select = true;
                }
                // The listener gets a cancel when nothing remains selected, otherwise the whole
                // bound message.
                if (mSelectedIndex.isEmpty()){
                    if (mAirTicketConfirmListener != null) {
                        mAirTicketConfirmListener.onOrderListCancelSelect();
                    }
                }else {
                    if (mAirTicketConfirmListener != null) {
                        mAirTicketConfirmListener.onOrderListSelect(mMessage);
                    }
                }
            }
        }
        v.setSelected(!selected);
    }

}
