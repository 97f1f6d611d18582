/*
 * Lets the user title a new queue and pick the account it is charged to, creates it through the
 * presenter, and hands the resulting QueueInfoModel back to the caller. onCreate sets up the list
 * and account hints, wires the create button and asks the presenter for accounts, and the
 * presenter answers through getSwitchAccountListSuccess and createQueueSuccess. The adapter is the
 * shared state: it receives the account list and later supplies the selected uid and account
 * label. The go_journey extra decides whether success also opens JourneyActivity before the result
 * is returned.
 */
package com.zennorel.lemapay.ui.leservice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.leservice.adapter.ChargeAccountAdapter
import com.zennorel.lemapay.ui.leservice.contract.ChargeAccountContract
import com.zennorel.lemapay.ui.leservice.contract.impl.ChargeAccountImpl
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ChargeAccountActivity : BaseMvpActivity<ChargeAccountContract.View,
        ChargeAccountContract.Presenter>(), ChargeAccountContract.View {
    override var mPresenter: ChargeAccountContract.Presenter = ChargeAccountImpl()
    private val mEtTitle: EditText by bind(R.id.et_title)
    private val mTvAccountTitle: TextView by bind(R.id.tv_account_title)
    private val mTvWarning: TextView by bind(R.id.tv_transfer_personal_warning)
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    private val mAdapter by lazy {
        ChargeAccountAdapter()
    }

    /**
     * Read once on first use; a missing extra counts as true, so callers that don't pass it get
     * the journey opened.
     */
    private val goJourney by lazy {
        intent.getBooleanExtra("go_journey", true)
    }

    companion object {
        fun start(context: Activity, goJourney: Boolean = true) {
            val intent = Intent(context, ChargeAccountActivity::class.java)
            intent.putExtra("go_journey", goJourney)
            // request code checked by ChooseDemandActivity.onActivityResult
            context.startActivityForResult(intent, 134)
        }
    }

    private fun initView() {
        setLinearLayoutWithDivider(this.mRecyclerView, this)
        this.mRecyclerView.adapter = mAdapter
        // The hints are shown only when SwitchAccountUtils.hasMoreAccount() is true; otherwise
        // they are gone and take no layout space.
        if (SwitchAccountUtils.hasMoreAccount()) {
            mTvAccountTitle.show()
            mTvWarning.show()
        } else {
            mTvAccountTitle.setGone()
            mTvWarning.setGone()
        }
    }

    override fun getSwitchAccountListSuccess(list: BaseListBean<SwitchAccountModel>) {
        mAdapter.setNewData(list.list)
        // With one account or none there is nothing to choose, so the list is made invisible,
        // which still keeps its space, unlike the gone hints above.
        if (list.list.size > 1) {
            mRecyclerView.show()
        } else {
            mRecyclerView.setInvisible()
        }
    }

    override fun createQueueSuccess(model: QueueInfoModel) {
        if (goJourney) {
            val selectedAccount = mAdapter.findSelectedAccount()
            // The label is name plus code in parentheses: lema_name "A" and code "01" give
            // "A(01)". With no selection an empty label is passed.
            JourneyActivity.start(this, model.queue_id, if (selectedAccount == null) "" else selectedAccount.lema_name + "(" + selectedAccount.code + ")")
        }
        val intent = Intent()
        intent.putExtra("model", model)
        // The result is set before finish() so the caller's onActivityResult receives RESULT_OK
        // with the model.
        setResult(Activity.RESULT_OK, intent)
        this.finish()

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_charge_account
    }

    fun initData() {
        mPresenter.getSwitchAccountList()
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.color_f2f4f7))
        setStatusColor(R.color.color_f2f4f7)
    }

    fun initListener() {
        // throttleFirst passes the first tap and drops the rest for 500 ms, so a quick double tap
        // sends one createQueue with the adapter's current uid and the trimmed title.
        RxView.clicks(findViewById<View>(R.id.btn_create))
            .throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(
            { mPresenter.createQueue(mAdapter.selectedUid, mEtTitle.text.toString().trim()) },
            {})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * Retry repeats the whole data load, including the toolbar and status bar colours.
     */
    override fun onRetryClick() {
        initData()
    }
}
