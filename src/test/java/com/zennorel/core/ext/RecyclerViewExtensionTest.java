/*
 * Checks that the datas extension property keeps a separate list for each RecyclerViewAdapter. Two
 * adapters get different lists through setDatas, and getDatas then returns each adapter's own
 * list.
 */
package com.zennorel.core.ext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Each adapter keeps the list it was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewExtensionTest {

    /**
     * Names is a minimal adapter whose item count reads the extension getter, so the count shows
     * the list stored for this instance.
     */
    static class Names extends RecyclerViewAdapter<String, RecyclerView.ViewHolder> {
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return RecyclerViewExtensionKt.getDatas(this).size(); }
    }

    @Test
    public void eachAdapterKeepsItsOwnList() {
        Names first = new Names();
        RecyclerViewExtensionKt.setDatas(first, Arrays.asList("a", "b"));
        Names second = new Names();
        // This second adapter is set after the first, so if the lists were stored in one shared
        // place, the first adapter would now read ["c"] and the count check would fail.
        RecyclerViewExtensionKt.setDatas(second, Collections.singletonList("c"));

        assertEquals(2, first.getItemCount());
        assertEquals(Arrays.asList("a", "b"), RecyclerViewExtensionKt.getDatas(first));
        assertEquals(Collections.singletonList("c"), RecyclerViewExtensionKt.getDatas(second));
    }
}
