package com.zennorel.lemapay.im.messages;

import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.OrderBean;

/**
 * Orders can be picked from one order-list message at a time: the row holding the current picks
 * is kept here, and the checkboxes of the other order-list rows stay hidden until it is released.
 */
public class OrderListController {

    private static OrderListController sInstance;
    private OrderListViewHolder mLastViewHolder;

    public static synchronized OrderListController getInstance() {
        if (sInstance == null) {
            sInstance = new OrderListController();
        }
        return sInstance;
    }

    public void setLastMessage(OrderListViewHolder holder) {
        mLastViewHolder = holder;
    }

    public boolean checkShowStatus(MessageBean message) {
        return mLastViewHolder == null || mLastViewHolder.mMessage == null
                || mLastViewHolder.mMessage.getMsgId().equals(message.getMsgId());
    }

    /**
     * Drops the picks of the held row and shows its orders unpicked again.
     */
    public void resetLastViewHolder() {
        if (mLastViewHolder != null && mLastViewHolder.mMessage != null
                && mLastViewHolder.mMessage.content.order_list != null) {
            for (OrderBean order : mLastViewHolder.mMessage.content.order_list) {
                order.select = false;
            }
            mLastViewHolder.onBind(mLastViewHolder.mMessage);
        }
        release();
    }

    public void release() {
        mLastViewHolder = null;
    }
}
