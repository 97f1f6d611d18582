/*
 * Shows the config's `priority` options as one divided list. Tapping an option passes it to the
 * host activity's `applyThirdFilter`. Nothing else is forwarded, and nothing is forwarded when the
 * host is another activity type.
 */
package com.zennorel.lemapay.ui.demand.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity
import com.zennorel.lemapay.ui.demand.adapter.ProductFirstFilterAdapter
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.zennorel.lemapay.ui.demand.model.IProductValueKey

@LayoutRes(layout = R.layout.fragment_product_first)
class ProductFirstFilterFragment : BaseUnMvpFragment() {

    private val mProductFirstFilterAdapter: ProductFirstFilterAdapter by lazy {
        // The adapter is built lazily on first access, which is the `onActivityCreated` line
        // below, so the product config is read only then.
        ProductFirstFilterAdapter(ProductSearchHelper.getProductConfig().priority) { item: IProductValueKey ->
            if (activity is ProductMainActivity) {
                (activity as ProductMainActivity).applyThirdFilter(item)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mProductFirstFilterAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setLinearLayoutWithDivider(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance() = ProductFirstFilterFragment()

    }

}
