/*
 * Shows two linked lists side by side, categories on the left and areas on the right, and passes
 * the chosen area back to the host activity. Tapping a category fills the area list with that
 * category's `item_list`. Reset puts the configured default areas back and clears the selection in
 * both lists. OK sends the area adapter's selected item to
 * `ProductMainActivity.applyProductValue`.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity
import com.zennorel.lemapay.ui.demand.adapter.ProductAreaAdapter
import com.zennorel.lemapay.ui.demand.adapter.ProductCategoryAdapter
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.zennorel.lemapay.ui.demand.model.AreaModel

@LayoutRes(layout = R.layout.fragment_product_distance)
class ProductDistanceFragment : BaseUnMvpFragment() {

    /**
     * Starts with `defaultAreaList` from the product config. It is lazy and is first built either
     * at the line that attaches it to `recyclerView` or when the category callback first runs.
     */
    private val mProductAreaAdapter: ProductAreaAdapter by lazy {
        ProductAreaAdapter(ProductSearchHelper.getProductConfig().defaultAreaList)
    }

    /**
     * The click callback ignores its first argument and hands the tapped category's `item_list` to
     * the area adapter, so the right-hand list always follows the last category tapped.
     */
    private val mProductCategoryAdapter: ProductCategoryAdapter by lazy {
        ProductCategoryAdapter(ProductSearchHelper.getProductConfig().location_region) { _, item: AreaModel ->
            mProductAreaAdapter.replaceData(item.item_list)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setup category and area lists
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft).adapter = mProductCategoryAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLeft).setLinearLayoutWithDivider(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mProductAreaAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLinearLayoutWithDivider(requireActivity())

        requireView().findViewById<RoundedButton>(R.id.btnReset).setOnClickListener {
            // Reset swaps the data first and then clears both selections, so the cleared area
            // selection applies to the default list now shown.
            mProductAreaAdapter.replaceData(ProductSearchHelper.getProductConfig().defaultAreaList)

            mProductAreaAdapter.resetSelection()
            mProductCategoryAdapter.resetSelection()
        }

        // If the host is not a `ProductMainActivity`, the tap does nothing.
        requireView().findViewById<RoundedButton>(R.id.btnOk).setOnClickListener {
            if (activity is ProductMainActivity) {
                (activity as ProductMainActivity).applyProductValue(mProductAreaAdapter.getSelectedItem())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance() = ProductDistanceFragment()

    }

}
