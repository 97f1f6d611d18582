/*
 * Holds the shared logic for the third registration screen, which subclasses tell apart through
 * getType. onActivityCreated reads the access token from the arguments and wires the register
 * button and the switch. attemptRegister checks the input fields and passes them, with the token
 * and type, to the presenter. The presenter answers through the contract callbacks: a saved
 * account opens MainActivity and calls finishAllWithoutActivity with its class, and a missing
 * password shows a dialog.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.contract.RegisterContract
import com.zennorel.lemapay.ui.setting.contract.impl.RegisterPresenterImpl
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.kyleduo.switchbutton.SwitchButton

abstract class RegisterThirdBaseFragment : BaseMvpFragment<RegisterContract.View, RegisterContract.Presenter>(), RegisterContract.View {


    override fun onAccountSaved(account: Account) {

        // requireActivity throws if this callback arrives after the fragment has been detached.
        MainActivity.launch(requireActivity())
        ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)

    }


    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(tip)
            // The positive button runs no action of its own, so the dialog only shows the tip as
            // its title.
            positiveButton(R.string.i_know) {

            }
            show()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_register_third
    }

    override fun onCodeSent() {
    }

    override fun onRoleSelected(model: PackingRegRoleModel) {
    }

    override fun onRegisterSuccess() {
    }

    override fun onAccountRegistered(account: Account) {
    }

    /**
     * Each fragment instance creates its own presenter when it is constructed.
     */
    override var mPresenter: RegisterContract.Presenter = RegisterPresenterImpl()

    /**
     * The value also goes to the presenter; 1 makes the team name a required field in
     * attemptRegister.
     */
    abstract fun getType(): Int

    /**
     * Stays empty when the arguments lack "access_token", and register is then called with an
     * empty token.
     */
    private var accessToken: String = ""
    /**
     * Each view is looked up in the current view on every access. Access must come after the
     * view exists, or the cast of a null view throws.
     */
    protected val llTeamNameLayout: View get() = view?.findViewById<View>(R.id.ll_team_name_layout) as View
    protected val switchButton: SwitchButton get() = view?.findViewById<SwitchButton>(R.id.switch_button) as SwitchButton
    protected val llLineLayout: View get() = view?.findViewById<View>(R.id.ll_line_layout) as View
    protected val tvRegister: Button get() = view?.findViewById<Button>(R.id.tv_register) as Button
    private val tvDefaultTip: TextView get() = view?.findViewById<TextView>(R.id.tv_default_tip) as TextView
    private val etAccountNumber: XEditText get() = view?.findViewById<XEditText>(R.id.et_account_number) as XEditText
    private val etAccountName: XEditText get() = view?.findViewById<XEditText>(R.id.et_account_name) as XEditText
    private val etTeamName: XEditText get() = view?.findViewById<XEditText>(R.id.et_team_name) as XEditText

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Keeps the current value when the arguments or the key are missing.
        accessToken = arguments?.getString("access_token") ?: accessToken

        tvRegister.setOnRxClicksListener {
            attemptRegister()
        }

        // Only changes of the switch update the visibility of the account fields and the tip text;
        // nothing here sets them before the first change.
        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            llLineLayout.setVisible(isChecked)
            tvDefaultTip.text = getStringResource(if (isChecked) R.string.register_yes else R.string.register_no, context)
        }

        // Logs only whether a token is present, never the token itself.
        LogUtils.d("devtag", "accessToken present=" + accessToken.isNotEmpty())
    }

    /**
     * Only type 1 assigns this field, so for other types it stays empty when it is sent.
     */
    private var teamName = ""


    /**
     * Checks fields in order: the team name for type 1 only, then the account number and account
     * name while the switch is on. The first empty field shows a toast and stops the method. For
     * example, with type 1, the switch on, team "A" and an empty account number, the user sees
     * register_input_account_name and no request is made.
     */
    private fun attemptRegister() {

        if (getType() == 1) {
            teamName = etTeamName.text.toString()
            if (teamName.isEmpty()) {
                // The field's hint doubles as the toast message.
                ToastUtils.showShort(etTeamName.hint)
                return
            }
        }

        // Both stay empty when the switch is off, and the presenter then receives empty strings.
        var accountNumber = ""
        var accountName = ""

        if (switchButton.isChecked) {
            accountNumber = etAccountNumber.text.toString()
            if (accountNumber.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.register_input_account_name, requireActivity()))
                return
            }

            accountName = etAccountName.text.toString()
            if (accountName.isEmpty()) {
                ToastUtils.showShort(getStringResource(R.string.register_input_nick_name, requireActivity()))
                return
            }
        }

        // No request is made when the fragment has no activity.
        activity?.runIfNetworkConnected {
            mPresenter.register(accessToken, "potato", getType(),
                    accountNumber = accountNumber,
                    accountName = accountName,
                    teamName = teamName
            )
        }

    }
}
