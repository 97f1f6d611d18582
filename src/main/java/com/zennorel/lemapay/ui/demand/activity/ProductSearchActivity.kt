/*
 * Search screen for products: the field etSearch takes a keyword, a SearchFragment in
 * fragment_search shows tags the user can pick, and a ProductListSearchFragment in
 * fragment_container shows results. Submitting, by the button or by a tag, stores the query in the
 * search fragment, removes that fragment, and hands the keyword to the list fragment. Emptying the
 * field puts the search fragment back. productType comes from saved state or the intent and picks
 * both the hint and the list fragment's type.
 */
package com.zennorel.lemapay.ui.demand.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.fragment.ProductListSearchFragment
import com.zennorel.lemapay.ui.demand.fragment.SearchFragment
import com.zennorel.lemapay.ui.demand.fragment.SearchFragment.OnItemTagClickListener
import com.zennorel.lemapay.ui.demand.helper.ProductSearchHelper
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_product_search.*

@LayoutRes(layout = R.layout.activity_product_search)
class ProductSearchActivity : BaseUnMvpActivity(),
    OnItemTagClickListener {
    // Stays 0 when neither saved state nor the intent carries "product_type_key".
    private var productType = 0

    private fun getSearchFragment() = mSearchFragment
    // Lazy, so each replace and remove acts on one and the same instance, which is what lets
    // removeSearchFragment find the fragment that initView attached.
    private val mSearchFragment by lazy {
        SearchFragment.newInstance(0)
    }

    private fun submitSearch() {
        // The search fragment stores the query even though it is removed from the screen just
        // after (the store starts even when the fragment's detach comes first).
        getSearchFragment().insert(
            etSearch.trimmedString
        )
        // Removed before the list is updated, so fragment_container's results are no longer
        // covered by the tag view.
        removeSearchFragment()
        // The keyword is read from the field again here, not passed in, so a tag click must write
        // the field before calling this method.
        getListFragment().setKeyword(etSearch.trimmedString)
    }

    private fun initView() {
        etSearch.hint =
            ProductSearchHelper.getSearchKey(
                this,
                productType
            )
        // The keyboard is hidden before submitting, so the results are not partly hidden behind
        // it.
        tvSearch.setOnClickListener {
            hideKeyboard()
            submitSearch()
        }

        // Two separate transactions fill the two containers; commitAllowingStateLoss does not
        // throw after state is saved, but such a commit can be lost if the activity is restored.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_search, getSearchFragment())
            commitAllowingStateLoss()
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, getListFragment())
            commitAllowingStateLoss()
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Button is enabled only for non-empty text, e.g. deleting the last character
                // disables it.
                tvSearch.isEnabled = !(editable == null || editable.isEmpty())

                // Empty text puts the search fragment back via replace; any exception from the
                // transaction is ignored.
                if (editable == null || editable.isEmpty()) {
                    try {
                        supportFragmentManager.beginTransaction().apply {
                            replace(R.id.fragment_search, getSearchFragment())
                            commitAllowingStateLoss()
                        }
                    } catch (e: Exception
                    ) {
                    }


                }
            }

            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }


    private fun getListFragment() = mListFragment

    // productType is read once, on the first access, so later changes to productType do not reach
    // this fragment.
    private val mListFragment by lazy {
        ProductListSearchFragment.newInstance(
            productType
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This name must match the shared element in the options that the caller passes to start,
        // or the transition does not run on this field.
        ViewCompat.setTransitionName(etSearch, "transition_icon_view")
        initView()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key as the intent extra, so setupIntent reads either source with one name.
        outState.putInt("product_type_key", productType)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state wins over the intent: a restored bundle holding 3 gives 3 whatever the
        // intent says; a bundle without the key keeps the current value.
        productType = savedInstanceState?.getInt(
            "product_type_key",
            productType
        ) ?: intent.getIntExtra(
            "product_type_key",
            productType
        )
    }

    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(etSearch)
    }

    companion object {
        fun start(
            context: Context,
            productType: Int,
            options: ActivityOptionsCompat?
        ) {
            Intent(context, ProductSearchActivity::class.java).apply {
                // A non-Activity context has no task to start into, so Android needs
                // FLAG_ACTIVITY_NEW_TASK for startActivity.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(
                    "product_type_key",
                    productType
                )
                // Options go through ContextCompat as a Bundle, and without options a plain start
                // is used.
                if (options == null) {
                    context.startActivity(this)
                } else {
                    ContextCompat.startActivity(context, this, options.toBundle())
                }
            }
        }
    }

    override fun onItemTagClick(searchKey: String) {
        // The tag text is written into the field first because submitSearch reads its keyword from
        // there; unlike the button path, the keyboard is not hidden.
        etSearch.setTextWithCursor(searchKey)
        submitSearch()
    }

    // Any exception from the removal is ignored, so a failed remove leaves the tag view in place.
    fun removeSearchFragment() {
        try {
            supportFragmentManager.beginTransaction().apply {
                remove(getSearchFragment())
                commitAllowingStateLoss()
            }
        } catch (e: Exception) {
        }
    }


}
