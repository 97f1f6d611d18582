/*
 * Counts down an order's remaining pay time on screen. A self-reposting Runnable subtracts the
 * server timestamp from order_info.expire_time once a second and writes the rest as mm:ss.
 * startPost replaces any running countdown, and stopPost clears the order and the queued tick.
 * Detaching from the window only drops the queued tick, so onAttachedToWindow can resume while an
 * order is still held. When time runs out, the order is cleared before the listener is called, so
 * the listener fires once per startPost.
 */
package com.zennorel.lemapay.im.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennorel.lemapay.common.socket.IMWebSocket;
import com.zennorel.lemapay.im.chat.OrderBean;

import java.util.Locale;

/**
 * Shows mm:ss until the order's pay time runs out (order_info.expire_time against the server
 * clock), then tells the listener once.
 */
public class OrderCountDownTextView extends AppCompatTextView {

    public interface OnCountDownListener {
        void onCountDown(OrderBean orderBean);
    }

    private OnCountDownListener mListener;
    private OrderBean mOrderBean;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mOrderBean == null) return;
            // Both values are treated as seconds by the formatting below; a result of 0 or less
            // ends the countdown.
            long left = mOrderBean.order_info.expire_time - IMWebSocket.Companion.getInstance().getServerTimestamp();
            if (left <= 0) {
                setText("00:00");
                // The field is cleared before the callback, so a listener that calls startPost
                // keeps its new order instead of having it nulled afterwards.
                OrderBean finished = mOrderBean;
                mOrderBean = null;
                if (mListener != null) mListener.onCountDown(finished);
                return;
            }
            // For example, 125 seconds left shows 02:05, and 3600 left shows 60:00, since minutes
            // are not wrapped into hours.
            setText(String.format(Locale.US, "%02d:%02d", left / 60, left % 60));
            postDelayed(this, 1000);
        }
    };

    public OrderCountDownTextView(Context context) {
        this(context, null);
    }

    public OrderCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOrderCountListener(OnCountDownListener listener) {
        mListener = listener;
    }

    public void startPost(OrderBean orderBean) {
        stopPost();
        mOrderBean = orderBean;
        post(mTick);
    }

    public void stopPost() {
        mOrderBean = null;
        removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOrderBean != null) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }
}
