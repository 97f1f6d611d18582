/*
 * Shows the roles passed in the "roles" extra and registers the user under the role they tap,
 * through the presenter. Tapping a row sends that role's uid, userId and token to chooseRole, and
 * the presenter answers through the view callbacks, mainly onAccountRegistered and noSetPassword.
 * registerType, accountType and hasRegister are read from saved state or the launching intent, and
 * they are written back in onSaveInstanceState.
 */
package com.zennorel.lemapay.ui.splash

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.database.model.RolesModel
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.contract.RegisterContract
import com.zennorel.lemapay.ui.setting.contract.impl.RegisterPresenterImpl
import com.zennorel.lemapay.ui.splash.adapter.RolesAdapter
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel

class RegisterRoleActivity : BaseMvpActivity<RegisterContract.View, RegisterContract.Presenter>(), RegisterContract.View {
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val tvTip by lazy { findViewById<TextView>(R.id.tv_tip) }
    /**
     * Only read when registerType is 1, where it picks between the repeat hint and the first-time
     * hint.
     */
    private var hasRegister = false
    private val mAdapter by lazy { RolesAdapter(emptyList()) }
    override var mPresenter: RegisterContract.Presenter = RegisterPresenterImpl()
    /**
     * Defaults of 2 and 1 stay in place when neither saved state nor the intent supplies a value.
     */
    private var registerType = 2
    private var accountType = 1

    override fun getLayoutResource(): Int = R.layout.activity_register_role

    override fun onRoleSelected(bean: PackingRegRoleModel) {

    }
    override fun onRegisterSuccess() {

    }

    override fun onCodeSent() {

    }

    override fun onAccountRegistered(account: Account) {
        // The login is stored before MainActivity starts.
        AccountUtils.setLoginSp(account)
        MainActivity.launch(this)
        // The stack is cleared inside delayFunc, so MainActivity is launched first and then
        // ActivityStack's finishAllWithoutActivity runs with MainActivity's class.
        delayFunc {
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
        }
    }


    override fun onAccountSaved(account: Account) {

    }


    /**
     * Shows the presenter's tip as the dialog title, with one button whose handler is empty.
     */
    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) { }
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the launching intent
        registerType = savedInstanceState?.getInt("register_type")
                ?: intent?.getIntExtra("register_type", registerType) ?: registerType
        accountType = savedInstanceState?.getInt("account_type")
                ?: intent?.getIntExtra("account_type", accountType) ?: accountType
        hasRegister = savedInstanceState?.getBoolean("has_register")
                ?: intent?.getBooleanExtra("has_register", hasRegister) ?: hasRegister
        // Only register type 1 replaces the tip text; other types keep the text from the layout.
        if (registerType == 0x01) {
            val strRes = if (hasRegister) {
                R.string.register_role_team_repeat_hint
            } else {
                R.string.register_role_team_hint
            }
            tvTip.text = strRes.getStringResource(this)
        }
        // Tapping the tip hides it.
        tvTip.setOnClickListener { it.setGone() }

        val list = intent?.getParcelableArrayListExtra<RolesModel>("roles")
        if (list == null) {
            finish()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setLinearLayoutWithDivider(this, true)
        // The clicked item is cast to RolesModel, and its uid, userId and token go to the
        // presenter.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as RolesModel
            mPresenter.chooseRole(item.uid, item.userId, item.token)
        }

        mAdapter.setNewData(list)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read in onCreate, so a recreated activity gets back the same
        // values.
        super.onSaveInstanceState(outState)
        outState.putInt("register_type", registerType)
        outState.putInt("account_type", accountType)
        outState.putBoolean("has_register", hasRegister)
    }
}
