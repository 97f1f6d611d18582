/*
 * Shows product list results inside ProductSearchActivity by reusing the parent list fragment.
 * After each successful refresh it runs the parent handling first, then asks the host activity to
 * remove its search fragment and hide the keyboard. Any scroll state change also hides the
 * keyboard. lazyLoad is overridden to do nothing, so whatever the parent would start there does
 * not run here.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.lemapay.ui.demand.activity.ProductSearchActivity
import com.zennorel.lemapay.ui.demand.model.ProductItemModel

class ProductListSearchFragment : ProductListFragment() {

	companion object {
		fun newInstance(product_type: Int): ProductListSearchFragment {
			val fragment = ProductListSearchFragment()
			fragment.arguments = Bundle().apply {
				putInt("product_type_key", product_type)
			}
			return fragment
		}

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun lazyLoad() {
	}

	override fun onRefreshListSuccess(
		currentPage: Int,
		total: Int,
		other_total: Int?,
		list: List<ProductItemModel>,
		action: Any?
	) {
		super.onRefreshListSuccess(currentPage, total, other_total, list, action)
		// With any other host activity, only the parent handling runs.
		if (activity is ProductSearchActivity) {
			(activity as ProductSearchActivity).removeSearchFragment()

			(activity as ProductSearchActivity).hideKeyboard()
		}

	}

	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		super.onScrollStateChanged(recyclerView, newState)
		// This fires on every state change, including the return to idle, so the keyboard is
		// closed as soon as the user starts scrolling.
		if (activity is ProductSearchActivity) {
			(activity as ProductSearchActivity).hideKeyboard()
		}
	}

}
