package com.zennorel.business.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh layout, with the ends of a refresh under the names the screens use.
 */
class SmartRefreshBridgeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SmartRefreshLayout(context, attrs) {

    fun cancelRefreshComplete() {
        finishRefresh(true)
    }

    fun cancelRefreshFailed(success: Boolean) {
        finishRefresh(success)
    }
}
