/*
 * An image button that acts either as a plain click target or, while recordFlag is set, as a
 * hold-to-record control reporting to an OnRecordStatusLietener with the attached DemandModel. In
 * record mode a short click reports onPressed and a long click reports onStart. The finger-up that
 * follows reports onCancel after an upward slide of more than 100 pixels, otherwise onFinish.
 * Press, start and cancel first pass through getPermission, which asks for storage and audio
 * permission if they are missing.
 */
package com.zennorel.lemapay.ui.demand.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.demand.model.DemandModel;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

public class SlidingListenerImageView extends AppCompatImageView implements
        android.view.View.OnLongClickListener, android.view.View.OnClickListener {

    private float startY;
    private OnRecordStatusLietener listener;
    /**
     * recordFlag selects record mode. longFlag is true from a record-mode long click until the
     * next finger-up handles it.
     */
    private boolean recordFlag;
    private boolean longFlag;
    private DemandModel mBean;
    private Context context;
    private View view;

    protected SlidingListenerImageView() {
        super(null);
    }

    public SlidingListenerImageView(Context context) {
        super(context);
        this.context = context;
    }

    public SlidingListenerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DemandModel getmBean() {
        return mBean;
    }

    public void setmBean(DemandModel mBean) {
        this.mBean = mBean;
    }

    /**
     * 操作状态监听
     */
    public interface OnRecordStatusLietener {

        /**
         * 点击事件
         */
        void onClicked(DemandModel bean, View view);

        /**
         * 录音模式下的点击事件
         */
        void onPressed(DemandModel bean, View view);

        /**
         * 长按正式激活录音状态
         */
        void onStart(DemandModel bean, View view);

        /**
         * 长按结束录音状态
         */
        void onFinish(DemandModel bean);

        /**
         * 取消当前操作
         */
        void onCancel(DemandModel bean);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This runs for every event, ACTION_DOWN included, so a scrolling parent cannot take over
        // the press while the user slides up to cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if(recordFlag){
            // A click that arrives while a long press is active is ignored, so it does not also
            // report onPressed.
            if (!longFlag) getPermission(context, 0, v);
        }else{
            if(listener == null)return;
            listener.onClicked(mBean, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (recordFlag){
            longFlag = true;
            // Returning true consumes the long press, so the framework does not also deliver a
            // click when the finger lifts.
            if (longFlag) getPermission(context, 1, v);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 抬起时根据滑动距离决定取消或结束录音
                if(longFlag){
                    if(recordFlag)isUpward(startY, event.getY());
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     *
     * @param start 开始位置
     * @param end 结束位置
     */
    private void isUpward(float start, float end){
        // Cleared first, so the next gesture starts fresh whatever this one reports.
        longFlag = false;
        if (start > end) {// 向上滑动
            // Y grows downward, so an upward slide gives start > end. From 400 to 250 the distance
            // is 150, over 100, so the recording is cancelled. From 400 to 350 it is 50, so the
            // recording finishes.
            float width = start - end;
            if (width > 100) {
                getPermission(context, 2, null);
                return;
            }
        }
        getListener(3, null);
    }

    /**
     * 根据当前点击获取权限
     */
    private void getPermission(Context context, int status, View v){
        if(!AndPermission.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")){
            // If permission is denied, only a toast is shown and the listener is not called for
            // this event.
            AndPermission.with(context).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO").onGranted(granted -> {
                getListener(status, v);
            }).onDenied(denied -> {
                ToastUtils.showShort(context.getString(R.string.hint_permission_fail));
            }).start();
        }else{
            getListener(status, v);
        }
    }

    /**
     * 根据当前点击事件得到Listener
     */
    private void getListener(int status, View v){
        switch (status){
            case 0:
                if(recordFlag) listener.onPressed(mBean, v);
                else listener.onClicked(mBean, view);
                break;
            case 1:
                if(recordFlag) listener.onStart(mBean, v);
                break;
            case 2:
                if(recordFlag) listener.onCancel(mBean);
                break;
            case 3:
                if(recordFlag) listener.onFinish(mBean);
                break;
            default:
                break;
        }
    }
}
