/*
 * Builds the price-range and star-level filter panel from the product config returned by
 * ProductSearchHelper.getProductConfig(). The seek bar takes its limits and starting values from
 * config.price, and the star grid lists star_level_list. Reset puts both thumbs back at the
 * configured limits and clears the star selection. OK sends the selected star ids, both thumb
 * values, the currency and an isReset flag to ProductMainActivity.applyPriceFilter.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity
import com.zennorel.lemapay.ui.demand.adapter.ProductStarAdapter
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.jaygoo.widget.RangeSeekBar

@LayoutRes(layout = R.layout.fragment_product_price_star)
class ProductPriceStarFragment : BaseUnMvpFragment() {
	companion object {
		fun newInstance(): ProductPriceStarFragment {
			return ProductPriceStarFragment()
		}
	}

	/**
	 * Fetched on first use and then kept, so the labels, seek bar, reset values and star adapter
	 * all read the same config object.
	 */
	private val mProductConfigModel by lazy {
		ProductSearchHelper.getProductConfig()
	}

	private val mProductStarAdapter by lazy {
		// The adapter holds the star selection, and both Reset and OK read it from here.
		ProductStarAdapter(mProductConfigModel.star_level_list)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
			mProductStarAdapter
		// Star levels are laid out three per row.
		requireView().findViewById<RecyclerView>(R.id.recyclerView).setGridLayoutManager(
			mContext,
			3,
			true,
			15
		)
		// These labels are set once from the config's display strings and nothing here changes
		// them as the thumbs move.
		requireView().findViewById<TextView>(R.id.tvMin).text = mProductConfigModel.price.minShow
		requireView().findViewById<TextView>(R.id.tvMax).text = mProductConfigModel.price.maxShow
		requireView().findViewById<RangeSeekBar>(R.id.seekBar).setRange(
			mProductConfigModel.price.min_filter_price, mProductConfigModel.price.max_filter_price,
			mProductConfigModel.price.intervel_price
		)
		// The start values equal the range limits, so the panel opens with the whole price span
		// selected.
		requireView().findViewById<RangeSeekBar>(R.id.seekBar)
			.setValue(mProductConfigModel.price.min_filter_price, mProductConfigModel.price.max_filter_price)
		// Reset only changes the local widgets and does not notify the activity; a filter is
		// applied only when OK is pressed.
		requireView().findViewById<RoundedButton>(R.id.btnReset).setOnClickListener {
			requireView().findViewById<RangeSeekBar>(R.id.seekBar).setValue(
				mProductConfigModel.price.min_filter_price,
				mProductConfigModel.price.max_filter_price
			)
			mProductStarAdapter.clearSelection()
		}

		// rightSeekBar's progress is passed before leftSeekBar's, both as strings. isReset gets the
		// same two raw values in the same right-then-left order, so keep both orders in step with
		// applyPriceFilter.
		requireView().findViewById<RoundedButton>(R.id.btnOk).setOnClickListener {
			// Each value is read from the seek bar at click time. If the host is not
			// ProductMainActivity, pressing OK does nothing.
			if (activity is ProductMainActivity) {
				(activity as ProductMainActivity).applyPriceFilter(
					mProductStarAdapter.selectedIds,
					requireView().findViewById<RangeSeekBar>(R.id.seekBar).rightSeekBar.progress
						.toString(),
					requireView().findViewById<RangeSeekBar>(R.id.seekBar).leftSeekBar.progress
						.toString(),
					mProductConfigModel.price.currency,
					mProductConfigModel.price.isReset(
						requireView().findViewById<RangeSeekBar>(R.id.seekBar).rightSeekBar.progress,
						requireView().findViewById<RangeSeekBar>(R.id.seekBar).leftSeekBar.progress
					)
				)
			}
		}
	}

}
