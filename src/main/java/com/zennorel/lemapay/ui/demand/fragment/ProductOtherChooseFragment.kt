/*
 * Lists the other-value choices for one product type and forwards a picked item to
 * ProductMainActivity through applyProductModel. The type arrives as an Int argument under
 * "product_type_key", and setupArguments copies it into productType. The adapter is built lazily
 * and reads productType at that moment, so setupArguments must run before onActivityCreated first
 * touches the adapter, or the default 0 is used.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity
import com.zennorel.lemapay.ui.demand.adapter.ProductOtherChooseAdapter
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper

@LayoutRes(layout = R.layout.fragment_product_other_choose)
class ProductOtherChooseFragment : BaseUnMvpFragment() {


	/**
	 * The click callback checks the host type, so a pick made while hosted by any other activity
	 * is silently dropped.
	 */
	private val mProductOtherChooseAdapter by lazy {
		ProductOtherChooseAdapter(
			ProductSearchHelper.getProductConfig().getOtherValueKey(productType)
		) {
			if (activity is ProductMainActivity) {
				(activity as ProductMainActivity).applyProductModel(it)
			}
		}
	}


	companion object {
		fun newInstance(product_type: Int): ProductOtherChooseFragment {
			val fragment = ProductOtherChooseFragment()
			fragment.arguments = Bundle().apply {
				putInt("product_type_key", product_type)
			}
			return fragment
		}
	}

	/**
	 * Stays 0 until setupArguments runs, and also when the bundle has no "product_type_key",
	 * because getInt falls back to 0.
	 */
	private var productType: Int = 0

	override fun setupArguments(arguments: Bundle) {
		super.setupArguments(arguments)
		productType = arguments.getInt("product_type_key")
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// This first access creates the lazy adapter, so the config lookup for productType happens
		// here.
		requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
			mProductOtherChooseAdapter
		requireView().findViewById<RecyclerView>(R.id.recyclerView).setLinearLayoutWithDivider(
			requireActivity()
		)
	}

}
