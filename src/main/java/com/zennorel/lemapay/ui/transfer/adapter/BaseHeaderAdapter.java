/*
 * Base class for multi-type list adapters. Subclasses register their item layouts in
 * registerItemTypes, and both attach hooks pass item type 1 to FullSpanUtil for the RecyclerView
 * and for each attached holder.
 */
package com.zennorel.lemapay.ui.transfer.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    protected abstract void registerItemTypes();

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Runs from the base constructor, so field initializers in a subclass have not yet run
        // when registerItemTypes executes.
        registerItemTypes();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

}
