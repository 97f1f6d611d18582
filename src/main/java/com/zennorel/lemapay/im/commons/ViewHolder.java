/*
 * Generic RecyclerView holder base whose subclasses bind one list item of type DATA through
 * onBind.
 */
package com.zennorel.lemapay.im.commons;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param data 这个是RecyclerView对应position的数据内容。
     */
    public abstract void onBind(DATA data);
}
