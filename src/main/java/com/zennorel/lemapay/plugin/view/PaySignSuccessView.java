/*
 * Shows the signing-success screen as a FrameLayout filled from the view_pay_sign_success layout.
 * Every constructor funnels into the three-argument one, which inflates the layout into this view
 * and wires the success_btn click to the listener. The listener can be set or replaced at any time
 * after construction, and a click with no listener does nothing.
 */
package com.zennorel.lemapay.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;

/*
 * 签约成功页面
 */
public class PaySignSuccessView extends FrameLayout {

    /**
     * Null until setOnBtnClickListener is called; it is read at click time, so whichever listener
     * was set last gets the callback.
     */
    private OnBtnClickListener listener;

    public PaySignSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public PaySignSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaySignSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view, so findViewById searches the inflated
        // layout; a layout without success_btn would fail here with a null pointer.
        LayoutInflater.from(context).inflate(R.layout.view_pay_sign_success, this, true)
                .findViewById(R.id.success_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBtnClick();
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {

        void onBtnClick();
    }
}
