// Stands in for SmartRefreshLayout v1 RefreshHeader: a view shown above the content while it refreshes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
