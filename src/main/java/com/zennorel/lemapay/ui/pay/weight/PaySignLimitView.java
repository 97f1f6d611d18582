/*
 * A FrameLayout that inflates its own child layout and lets callers set the text of one TextView
 * in it. All three constructors funnel into the three-argument one, so the inflation runs however
 * the view is created, whether from code or from XML.
 */
package com.zennorel.lemapay.ui.pay.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;

public class PaySignLimitView extends FrameLayout {
    public PaySignLimitView(@NonNull Context context) {
        this(context, null);
    }

    public PaySignLimitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaySignLimitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated here, during construction, so infoView is already set before any
        // call to setTvInfo can reach it.
        initView(context);

    }

    private TextView infoView;

    private void initView(Context context) {
        // Passing true attaches the inflated layout directly to this view. The tv_info lookup on
        // the next line then searches this view's own children.
        LayoutInflater.from(context).inflate(R.layout.item_pay_sign_limit, this, true);
        infoView = findViewById(R.id.tv_info);
    }

    public void setTvInfo(String info) {
        infoView.setText(info);
    }
}
