/*
 * Base RecyclerView adapter over an untyped list: the item count follows the list's size, binding
 * tags each row view with its item, and subclasses create the holders.
 */
package com.zennorel.business.view.keyboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class KeyboardSearchBaseAdapter extends RecyclerView.Adapter<KeyboardSearchBaseAdapter.BaseViewHolder> {
    protected List items;

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,
                                 int position) {
        holder.itemView.setTag(items == null ? null : items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
