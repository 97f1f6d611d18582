package com.zennorel.lemapay.ui.home.weight

/**
 * The load-more row of its lists; the same states as CommonLoadMoreView.
 */
class BillListLoadMoreView : CommonLoadMoreView()
