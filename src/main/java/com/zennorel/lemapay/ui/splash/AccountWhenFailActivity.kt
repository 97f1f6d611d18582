/*
 * Shows the accounts the user can switch to and logs in with the one they tap. onCreate asks the
 * presenter for the account list when the network is up. The presenter answers through
 * getAccountListSucces, which turns each entry into a RolesModel and gives it to the adapter. A
 * tap sends that row's uid, userId and token to loginWithAccount. loginSuccess then opens the main
 * screen.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.database.model.RolesModel
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.splash.adapter.RolesAdapter
import com.zennorel.lemapay.ui.splash.contract.AccountFailConstract
import com.zennorel.lemapay.ui.splash.contract.impl.AccountFailPresenterImpl
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

@LayoutRes(layout = R.layout.activity_switch_account)
@Presenter(className = AccountFailPresenterImpl::class)
class AccountWhenFailActivity : BaseMvpActivity<AccountFailConstract.View, AccountFailConstract.Presenter>(), AccountFailConstract.View {

    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    private val tvLoginHintLayout: android.view.View by bind(R.id.tv_login_hint_layout)
    /**
     * The adapter starts empty and gets its rows only through setNewData when the list arrives.
     */
    private val mAdapter: RolesAdapter by lazy { RolesAdapter(emptyList()) }
    private val rolesList = ArrayList<RolesModel>()
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountWhenFailActivity::class.java))
        }
    }

    /**
     * Each entry takes the current account's token and user id, so a signed-in account must exist
     * or the !! throws. Entries are appended to rolesList, which is never cleared here.
     */
    override fun getAccountListSucces(list: List<SwitchAccountModel>) {
        val account = LemaPayApplication.getInstance().getAccount()
        for (model in list) {
            rolesList.add(
                RolesModel(
                    model.uid,
                    model.groups,
                    model.lema_name,
                    model.code,
                    account!!.token,
                    account.userId,
                    model.type,
                    model.status,
                    model.login_in
                )
            )
        }
        mAdapter.setNewData(rolesList)
    }

    override fun loginSuccess(account: Account) {
        MainActivity.launch(this)
        // MainActivity is launched first, then passed to ActivityStack as the class to keep.
        ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Besides the default back handling, this opens the login screen and finishes this one, so
        // back leads to login.
        LoginActivityV2.start(this)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no connection the fetch is skipped and the list stays empty; nothing here retries
        // it.
        this.runIfNetworkConnected {
            mPresenter.fetchAccountList()
        }

        // The hint layout hides itself when tapped.
        tvLoginHintLayout.setOnClickListener { it.setGone() }

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(context = this)

        // Values are read from mAdapter.data at click time. userId and token are the same
        // current-account values on every row, so only uid differs between taps.
        mAdapter.setOnItemClickListener { _, _, position ->
            this.runIfNetworkConnected {
                mPresenter.loginWithAccount(
                    mAdapter.data[position].uid,
                    mAdapter.data[position].userId,
                    mAdapter.data[position].token
                )
            }

        }
    }
}
