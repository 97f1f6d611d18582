/*
 * Runs a work-order search screen with a text box and a flex row of order-type chips loaded
 * through the presenter. Submitting a query or tapping a chip hides the search panel, adds the
 * order list fragment once, shows it, then passes the search to it inside delayFunc. Clearing the
 * text hides the fragment and brings the panel back. The queue id from the launching intent goes
 * into fragment creation and into every search.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.contract.LeOrderSearchContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderSearchImpl
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderListFragment
import com.zennorel.lemapay.ui.leservice.model.ValueBean
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.flexbox.FlexboxLayout

/**
 *  乐服务搜索工单
 */
@Presenter(className = LeOrderSearchImpl::class)
@LayoutRes(layout = R.layout.activity_le_order_search)
class LeOrderSearchActivity : BaseMvpActivity<LeOrderSearchContract.View, LeOrderSearchContract.Presenter>(),
    LeOrderSearchContract.View {

    private val mEtInput: XEditText by bind(R.id.et_input)
    private val mLltSearch: LinearLayout by bind(R.id.llt_search)
    private val mFltType: FlexboxLayout by bind(R.id.flt_order_type)
    private val mTvCancel: TextView by bind(R.id.tv_cancel)

    /**
     * Falls back to "0" when the intent carries no "queue_id" extra; the lazy delegate reads the
     * intent on first use.
     */
    val mQueueId: String by lazy {
        intent.getStringExtra("queue_id") ?: "0"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initListener()
        initData()
    }


    private fun initView() {

    }

    private fun initListener() {

        mTvCancel.setOnClickListener {
            finish()
        }


        // Returns true only for an empty query, consuming the action; a real search returns false,
        // so default editor handling still runs.
        mEtInput.setOnEditorActionListener { v, actionId, event ->
            val content = mEtInput.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                // An empty query only dismisses the keyboard and focus; no list is shown and no
                // search starts.
                if (TextUtils.isEmpty(content)) {
                    KeyboardUtils.hideSoftInput(mEtInput)
                    mEtInput.clearFocus()
                    return@setOnEditorActionListener true
                }
                KeyboardUtils.hideSoftInput(mEtInput)
                showOrderList()

                delayFunc {
                    // Free-text searches pass type 0, while chip taps pass 2; the safe call skips
                    // the search if no fragment exists.
                    mOrderFragment?.searchData(0, content, mQueueId)
                }

            }
            return@setOnEditorActionListener false
        }
        // Only clearing the text matters here, so results stay visible while the user edits a
        // non-empty query.
        mEtInput.addOnTextChangedListener {
            if (it.isEmpty()) {
                hideOrderList()
            }
        }

        delayFunc {
            KeyboardUtils.showSoftInput(mEtInput)
        }
    }

    private fun initData() {
        mPresenter.getOrderType()
    }

    /**
     * Created once by addOrderList and then reused, toggled with show and hide instead of being
     * rebuilt.
     */
    private var mOrderFragment: LeOrderListFragment? = null

    private fun addOrderList() {
        if (mOrderFragment == null) {
            mOrderFragment = LeOrderListFragment.createQueueFragment(mQueueId, false)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, mOrderFragment!!)
            // commitAllowingStateLoss lets this run even after the activity state is saved, at the
            // cost of the change possibly not being restored.
            transaction.commitAllowingStateLoss()
        }
    }

    private fun hideOrderList() {
        mLltSearch.show()
        if (mOrderFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(mOrderFragment!!)
            transaction.commitAllowingStateLoss()
        }

    }


    /**
     * Appends one chip per type, so calling this twice would add duplicate chips.
     */
    override fun getOrderTypeSuccess(serv_type: MutableList<ValueBean>) {
        serv_type.forEach {
            mFltType.addView(newItemTextView(it, 2))
        }
    }

    private fun newItemTextView(
        bean: ValueBean,
        type: Int
    ): TextView {
        return TextView(this).apply {
            gravity = Gravity.CENTER
            text = bean.labe
            textSize = 14f
            setTextColor(com.zennorel.core.ext.getColor(R.color.colorPrimary))
            setBackgroundResource(R.drawable.selector_white)
            setPadding(
                12.toPixelSize(),
                6.toPixelSize(),
                12.toPixelSize(),
                6.toPixelSize()
            )
            // The tag stores bean.value, which the click handler reads back through tag.toString()
            // as the search keyword.
            tag = bean.value
            setOnClickListener {
                showOrderList()

                delayFunc {
                    mOrderFragment?.searchData(type, tag.toString(), mQueueId)
                }
            }

        }
    }

    fun showOrderList() {
        mLltSearch.setGone()
        // Must run before the show transaction so the first search has a fragment to show.
        addOrderList()

        if (mOrderFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.show(mOrderFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }


    companion object {
        /**
         * Launches this screen with the given queue id as the "queue_id" extra read by mQueueId.
         */
        fun start(context: Context, queue_id: String) {
            Intent(context, LeOrderSearchActivity::class.java).apply {
                putExtra("queue_id", queue_id)
                context.startActivity(this)
            }
        }
    }
}
