/*
 * Shows a header with two tabs, tv_running and tv_history, inflated from view_demand_header into
 * this layout. A tap on either tab only reports its index, 0 or 1, to the registered
 * OnPositionChangeListener. It does not move the highlight, so the caller must call setSelectTag
 * to do that. setSelectTag marks one tab selected and enlarges its text, and init calls it with 0,
 * so the running tab starts highlighted.
 */
package com.zennorel.lemapay.ui.demand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennorel.business.view.RedDotTextView;
import com.zennorel.lemapay.R;

public class DemandHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView runningText;
    private TextView historyText;
    private OnPositionChangeListener listener;

    public DemandHeaderView(Context context) {
        this(context, null);
    }

    public DemandHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     * @param context 内容
     */
    private void init(Context context) {
        // With true as the last argument the inflated views become children of this header, so the
        // findViewById calls that follow can find them at once.
        LayoutInflater.from(context).inflate(R.layout.view_demand_header, this, true);
        runningText = findViewById(R.id.tv_running);
        historyText = findViewById(R.id.tv_history);
        RedDotTextView historyRed = findViewById(R.id.tv_count0);
        RedDotTextView runningRed = findViewById(R.id.tv_count1);
        runningText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        setSelectTag(0); // 初始化选中代办
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == com.zennorel.lemapay.R.id.tv_running){
            // Taps made before a listener is set are dropped.
            if(listener == null) return;
            listener.onPositionChanged(0);
        }else if(v.getId() == com.zennorel.lemapay.R.id.tv_history){
            if(listener == null) return;
            listener.onPositionChanged(1);
        }
    }

    /**
     * 监听位置切换
     */
    public interface OnPositionChangeListener{
        /**
         * 切换监听
         * @param status 状态
         */
        void onPositionChanged(int status);
    }

    /**
     * 监听
     * @param listener 接口
     */
    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选择标签
     * @param position 位置
     */
    public void setSelectTag(int position){
        // Any position other than 0 selects the history tab. For example, 1 and 5 both give
        // history 20 sp text and running 16 sp text.
        if(position == 0){
            runningText.setSelected(true);
            historyText.setSelected(false);
            runningText.setTextSize(20);
            historyText.setTextSize(16);
        }else {
            runningText.setSelected(false);
            historyText.setSelected(true);
            runningText.setTextSize(16);
            historyText.setTextSize(20);
        }
    }
}
