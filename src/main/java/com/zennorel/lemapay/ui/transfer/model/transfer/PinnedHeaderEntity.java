/*
 * Wraps any payload with a fixed view-type integer so a multi-type list adapter can ask each row
 * for its type through getItemType; the payload can be replaced later, but the type is set once in
 * the constructor.
 */
package com.zennorel.lemapay.ui.transfer.model.transfer;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PinnedHeaderEntity<T> implements MultiItemEntity {

    private T data;
    private final int itemType;

    public PinnedHeaderEntity(T mData, int itemType) {
        this.data = mData;
        this.itemType = itemType;
    }

    /**
     * Equality looks only at the payload, so two entities holding equal data compare equal even
     * when their item types differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PinnedHeaderEntity)) return false;
        PinnedHeaderEntity<T> entity = (PinnedHeaderEntity<T>) o;
        return data.equals(entity.data);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
