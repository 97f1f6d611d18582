// Stands in for PinnedSectionItemDecoration's OnHeaderClickListener: taps on a pinned header's views.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {
    void onHeaderClick(View view, int id, int position);

    void onHeaderLongClick(View view, int id, int position);
}
