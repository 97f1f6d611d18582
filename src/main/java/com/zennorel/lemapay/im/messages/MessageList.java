/*
 * A RecyclerView with a reversed vertical LinearLayoutManager, so adapter position 0 is laid out
 * at the bottom. Setting a MsgListAdapter attaches a ScrollMoreListener built on that manager and
 * adapter. The load-more methods forward to that listener and do nothing until an adapter is set.
 * A scroll flag can switch off all touch handling of the list.
 */
package com.zennorel.lemapay.im.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list of a chat: newest at the bottom (reversed layout), paging older messages as
 * the user scrolls up through a ScrollMoreListener.
 */
public class MessageList extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    private ScrollMoreListener mScrollMoreListener;
    private boolean mScrollEnable = true;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        setLayoutManager(mLayoutManager);
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Only calls made with a MsgListAdapter reach this overload; the inherited setAdapter attaches
     * no listener.
     */
    public void setAdapter(MsgListAdapter<?> adapter) {
        super.setAdapter(adapter);
        // The old listener is removed first, so switching adapters leaves just one listener
        // paging.
        if (mScrollMoreListener != null) {
            removeOnScrollListener(mScrollMoreListener);
        }
        mScrollMoreListener = new ScrollMoreListener(mLayoutManager, adapter);
        addOnScrollListener(mScrollMoreListener);
    }

    public void forbidScrollToRefresh(boolean disable) {
        if (mScrollMoreListener != null) mScrollMoreListener.forbidScrollToRefresh(disable);
    }

    public boolean isLoadmore() {
        // Reports false before any adapter has been set.
        return mScrollMoreListener != null && mScrollMoreListener.isLoadmore();
    }

    public void loadmoreFinish() {
        if (mScrollMoreListener != null) mScrollMoreListener.loadmoreFinish();
    }

    public void upLoadmoreFinish() {
        if (mScrollMoreListener != null) mScrollMoreListener.upLoadmoreFinish();
    }

    /**
     * Off while a voice waveform is being dragged, so the drag does not scroll the list.
     */
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With scrolling off, super is not called, so the list neither takes touches from its
        // children nor scrolls.
        return mScrollEnable && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mScrollEnable && super.onTouchEvent(e);
    }
}
