/*
 * A press-and-drag voice record button: a long press, or a tap once the audio and storage
 * permissions are granted, starts recording through a bound RecordLayout; dragging moves the
 * microphone icon up and down, and on release a position near the top sends while a lower one goes
 * to editing. Touch handlers set mTouchY and mStatus, changeState picks an animation direction,
 * and mAnimRunnable steps mProgress by reposting itself with a 1 ms delay, while onDraw renders
 * from those fields. RecordLayout reports back through the AudioFinishRecorderListener methods,
 * which forward to an OnRecordStatusLietener. bindRecordLayout must be called before any press.
 */
package com.zennorel.lemapay.ui.leservice.weight.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zennorel.core.util.UIUtil;
import com.zennorel.core.util.VibrateUtil;
import com.zennorel.lemapay.R;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;

/**
 *
 * 语音录入界面中心按钮
 */
public class RecordSendView extends View implements View.OnLongClickListener, RecordLayout.AudioFinishRecorderListener, View.OnClickListener {

    /**
     * STYLE_NORMAL draws a white circle behind the full-size icon when idle; any other value draws
     * the small icon shifted right by 5 dp.
     */
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_SMALL = 2;

    /**
     * Top edge of the microphone icon in view coordinates; it rests at measured height minus icon
     * height, and drags clamp it between 0 and that value.
     */
    private float mTouchY;//触摸的坐标点
    private int mStatus = STATE_NORMAL;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;

    private RecordLayout mRecordLayout;
    /**
     * Top of the band the pressed background is drawn into: 0 is fully raised, and background
     * height minus icon height is resting.
     */
    private int mProgress;//滑动距离
    private Paint mPaint;

    private Rect mIconRect;//背景图源区域
    private Rect mBackgroundRect;
    private Bitmap mBitmapBg;
    private Bitmap mBitmapVoice;//语音icon
    private Context mContext;
    private OnRecordStatusLietener mStatusListener;
    /**
     * Set on ACTION_DOWN, so the one-second minimum checked on ACTION_UP also counts the
     * long-press delay before recording began.
     */
    private long mTouchTime;
    /**
     * Direction for mAnimRunnable: true raises the background, false lowers it.
     */
    private boolean isStartAnim;

    /**
     * Makes the near-top vibration fire once per gesture; ACTION_DOWN resets it.
     */
    private boolean vibrate;//震动
    private int mStyle = STYLE_NORMAL;//布局
    private Bitmap mBitmapVoiceSmall;//语音icon小

    public RecordSendView(Context context) {
        this(context, null);
    }

    public RecordSendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;  //减少内存
        options.inPurgeable = true;                         //使BitMap内部像素数据的存储空间在异常情况下可以被回收
        options.inInputShareable = true;                    //使options.inPurgeable设为true


        mBitmapVoice = BitmapFactory.decodeResource(getResources(), R.drawable.ic_service_voice);
        mBitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_service_voice_press);
        mBitmapVoiceSmall = BitmapFactory.decodeResource(getResources(), R.drawable.ic_service_voice_small);
        //默认普通状态显示在低层
        mProgress = mBitmapBg.getHeight() - mBitmapVoice.getHeight();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setStyle(Paint.Style.FILL);

        mBackgroundRect = new Rect();
        // Source rectangle covering the whole background bitmap; onDraw scales it into the band
        // below mProgress.
        mIconRect = new Rect(0, 0, mBitmapBg.getWidth(), mBitmapBg.getHeight());
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Registers this view as the layout's AudioFinishRecorderListener, so onFinished, onStopVoice
     * and onVoiceEdit get called; the click and long-click handlers use mRecordLayout, so bind
     * before the view is pressed.
     */
    public void bindRecordLayout(RecordLayout recordLayout) {
        mRecordLayout = recordLayout;
        mRecordLayout.setAudioFinishRecorderListener(this);
    }

    /**
     * 改变状态  normal  recording
     *
     * @param state
     */
    public void changeState(int state) {
        // STATE_NORMAL resets the icon and reverses the animation but leaves mStatus for
        // mAnimRunnable to change; any other value only restarts the runnable in its current
        // direction.
        switch (state) {
            //默认状态，刷新桶底部位置
            case STATE_NORMAL:
                //初始化y坐标
                mTouchY = getMeasuredHeight() - mBitmapVoice.getHeight();
                isStartAnim = false;
                break;
            case STATE_RECORDING:
                mStatus = state;
                isStartAnim = true;
                break;
        }
        // Nothing removes an earlier post, so overlapping calls run two chains that each step
        // mProgress.
        postDelayed(mAnimRunnable, 1L);

    }


    /**
     * 改变样式
     *
     * @param style
     */
    public void changeStyle(int style) {
        mStyle = style;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //外层组解析都是拦截触摸点，所以安卓在内部重写禁止
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        //点击按钮开始录音
        if (mTouchY >= (getMeasuredHeight() - mBitmapVoice.getHeight())) {
            // The outer check passes only at rest, because drags clamp mTouchY to at most the
            // resting value; a tap starts recording only when idle and after permission is
            // granted.
            if (mStatus == STATE_NORMAL) {
                //判断语音权限
                AndPermission.with(mContext)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                        .onGranted(permissions -> {
                            // Unlike the long-press path, this does not call changeState, so the
                            // background is not raised here.
                            mRecordLayout.clickRecord();
                            if(mStatusListener!=null){
                                mStatusListener.onRecordStart();
                            }
                        })
                        .onDenied(permissions -> ToastUtils.showShort(getContext().getString(R.string.hint_permission_fail)))
                        .start();

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //演示动画
        if (mStatus == STATE_RECORDING) {
            //画背景
            mBackgroundRect.left = 0;
            // The whole background bitmap is scaled into the band from mProgress to the bottom, so
            // it seems to grow upward as mProgress falls; with a 300 px background and mProgress
            // 150 it fills the lower half at half height.
            mBackgroundRect.top = mProgress;
            mBackgroundRect.right = mBitmapBg.getWidth();
            mBackgroundRect.bottom = mBitmapBg.getHeight();

            //按进度绘制背景
            canvas.drawBitmap(mBitmapBg, mIconRect, mBackgroundRect, mPaint);

            //画话筒icon，随手指位置移动
            float bottom = mTouchY;
            // Keeps the icon top between UIUtil.dp2px(5.0F) and the view height minus the small icon
            // height minus UIUtil.dp2px(5.0F).
            bottom = Math.max(UIUtil.dp2px(5.0F), Math.min(getMeasuredHeight() - mBitmapVoiceSmall.getHeight() - UIUtil.dp2px(5.0F), bottom));
            //水平居中
            canvas.drawBitmap(mBitmapVoice, ((float) mBitmapBg.getWidth() - mBitmapVoice.getWidth()) / 2,
                    bottom, mPaint);

        } else if (mStatus == STATE_NORMAL) {
            //普通布局样式
            if (mStyle == STYLE_NORMAL) {
                //话筒有个白色圆形背景
                canvas.drawCircle(getMeasuredWidth() / 2f,
                        getMeasuredHeight() - mBitmapVoice.getHeight() / 2f,
                        mBitmapVoice.getWidth() / 2f + UIUtil.dp2px(5.0F),
                        mPaint);

                //画话筒icon,放在布局底部
                canvas.drawBitmap(mBitmapVoice, ((float) getMeasuredWidth() - mBitmapVoice.getWidth()) / 2,
                        getMeasuredHeight() - mBitmapVoice.getHeight(),
                        mPaint);
            } else {
                //画话筒icon,放在布局底部
                canvas.drawBitmap(mBitmapVoiceSmall,
                        ((float) getMeasuredWidth() - mBitmapVoiceSmall.getWidth()) / 2 + UIUtil.dp2px(5.0F),
                        getMeasuredHeight() - mBitmapVoiceSmall.getHeight(), mPaint);
            }
        }
    }

    /**
     * Called by the bound RecordLayout with the finished recording; mStatusListener must already
     * be set.
     */
    @Override
    public void onFinished(long duration, String filePath) {
        mStatusListener.onRecordFinished(duration, filePath);
    }

    @Override
    public boolean onLongClick(View v) {

        //判断语音权限
        if (AndPermission.hasPermissions(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
            //如果已经赋予语音权限，实现震动，开始录音，开始动画
            VibrateUtil.vibrate(mContext, 100L);
            mRecordLayout.startRecord();
            changeState(STATE_RECORDING);
            if(mStatusListener!=null){
                mStatusListener.onRecordStart();
            }
            return false;
        } else {
            //请求权限，实现监听事件
            AndPermission.with(mContext)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                    .onGranted(permissions -> {})
                    .onDenied(permissions -> ToastUtils.showShort(getContext().getString(R.string.hint_permission_fail)))
                    .start();
            // Returned when only the permission request was made; granting starts nothing, so the
            // user must long-press again.
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the background bitmap whatever the parent's specs are.
        setMeasuredDimension(mBitmapBg.getWidth(), mBitmapBg.getHeight());

        // Every measure pass puts mTouchY back at rest and starts the lowering animation; when
        // already at rest, the first step clamps mProgress and stops.
        changeState(STATE_NORMAL);
    }


    @Override
    public void onStopVoice() {
        if(mStatusListener!=null){
            mStatusListener.onRecordStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press above the resting icon area returns false, so the view gets none of that
                // gesture's later events, clicks or long clicks.
                if (event.getY() < (getMeasuredHeight() - mBitmapVoice.getHeight())) {
                    //不处理
                    return false;
                }
                mTouchTime = System.currentTimeMillis();
                vibrate = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While recording, each move first reports the send state from the previous
                // mTouchY and only then updates it, so the report lags one event.
                if (mStatus == STATE_RECORDING) {
                    //滑动手指
                    mStatusListener.onSendWayChanged(mTouchY<=UIUtil.dp2px(20.0F));
                    // The icon top follows the finger minus half the icon height, clamped to the
                    // range from 0 to rest; with a 300 px view and a 100 px icon, a finger at y 40
                    // gives -10, which clamps to 0.
                    mTouchY = event.getY() - mBitmapVoice.getHeight() / 2;
                    if (mTouchY > (getMeasuredHeight() - mBitmapVoice.getHeight())) {
                        mTouchY = getMeasuredHeight() - mBitmapVoice.getHeight();
                    } else if (mTouchY < 0) {
                        mTouchY = 0f;
                    }
                    // Vibrates once per gesture, when the icon top first comes within 10 dp of the
                    // top edge.
                    if(mTouchY<=UIUtil.dp2px(10.0F) && !vibrate){
                        vibrate = true;
                        VibrateUtil.vibrate(UIUtil.getContext(), 100L);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mStatus == STATE_RECORDING) {
                    if (mRecordLayout != null) {
                        //录音时间
                        if (System.currentTimeMillis() - mTouchTime < 1000) {
                            // Under one second since ACTION_DOWN, recording is stopped through
                            // stopRecord and the button goes back to idle.
                            ToastUtils.showShort(getContext().getString(R.string.record_too_short));
                            mRecordLayout.stopRecord();//停止录音
                            changeState(STATE_NORMAL);//动画效果
                            return false;
                        }

                        // A release within UIUtil.dp2px(20.0F) of the top sends; any lower release
                        // goes to editing.
                        boolean send = mTouchY<=UIUtil.dp2px(20.0F);
                        //发送语音
                        if (send) {
                            mRecordLayout.finishRecord();
                            changeState(STATE_NORMAL);
                        } //编辑语音
                        else {
                            mRecordLayout.editRecord();
                        }

                        // The send path queues the animation above; on the edit path mStatus stays
                        // STATE_RECORDING until changeState(STATE_NORMAL) runs.
                        mTouchY = getMeasuredHeight() - mBitmapVoice.getHeight();
                        isStartAnim = false;
                        postInvalidate();
                        if (!send) {
                            // The edit path returns false without passing the UP to View, while a
                            // send goes on to super.onTouchEvent.
                            return false;
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onVoiceEdit() {
        // Starts the lowering animation that the edit path of ACTION_UP put off; mStatus becomes
        // STATE_NORMAL only when mAnimRunnable reaches the resting offset.
        changeState(STATE_NORMAL);
        mStatusListener.onRecordStop();
    }


    /**
     * onRecordStart follows a long-press start or a granted tap; onRecordStop comes from
     * onStopVoice and onVoiceEdit; onSendWayChanged fires on drag moves, true within 20 dp of the
     * top; onRecordFinished comes from onFinished.
     */
    public interface OnRecordStatusLietener {
        void onRecordStart();

        void onRecordStop();

        void onSendWayChanged(boolean send);

        void onRecordFinished(long duration, String path);
    }

    /**
     * onFinished, onVoiceEdit and drag moves call the listener without a null check, so set it
     * before recording can start.
     */
    public void setOnRecordStatusListener(OnRecordStatusLietener l) {
        mStatusListener = l;
    }

    //按钮背景上移/下移动画
    private Runnable mAnimRunnable = new Runnable() {

        @Override
        public void run() {

            // Moves 15 px per repost; a 300 px background and a 100 px icon give a 200 px range,
            // so raising goes 200, 185, ..., 5, then -10, which clamps to 0 on the 14th step.
            mProgress += isStartAnim ? -15 : 15;
            if (mProgress < 0) {
                mProgress = 0;
            } else if (mProgress > (mBitmapBg.getHeight() - mBitmapVoice.getHeight())) {
                mProgress = mBitmapBg.getHeight() - mBitmapVoice.getHeight();
                // The status returns to idle only once the background is fully lowered, so onDraw
                // keeps drawing the recording layout during the descent.
                mStatus = STATE_NORMAL;
            } else {
                // Reposts while mProgress is within range, landing exactly on a bound included, so
                // each chain ends on the first step that passes a bound.
                postDelayed(this,1L);
            }
            postInvalidate();
        }
    };

}
