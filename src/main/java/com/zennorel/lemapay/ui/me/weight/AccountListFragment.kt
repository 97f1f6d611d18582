/*
 * Shows a dialog fragment for picking a role or account and applies the pick. The companion keeps
 * one shared instance: show() fills its arguments and callback and shows it, and onCreateDialog
 * reads those arguments back to build a ChooseAccountDialog. A pick either goes to the presenter's
 * switchRole or calls switchRoleSuccess directly. switchRoleSuccess updates ChangeAccountView,
 * restarts the socket only in full-switch mode, notifies the listener and closes the dialog.
 */
package com.zennorel.lemapay.ui.me.weight

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.zennorel.business.mvp.BaseMvpDialogFragment
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.ChooseAccountImpl
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

class AccountListFragment : BaseMvpDialogFragment<ChooseAccountContract.View, ChooseAccountContract.Presenter>(), ChooseAccountContract.View {
    //是否真正的切换角色（影响本APP的角色数据）
    var allChangeAccount = true
        private set
    /**
     * Preselected entry stored under "chooseAccount"; stays null when show() got no model.
     */
    private var chooseAccount: SwitchAccountModel? = null

    //默认点击可以消除弹窗
    private var clickDismiss = true
    /**
     * Replaced on every show(), including with null, and cleared in onDestroyView.
     */
    private var onItemClick: ((SwitchAccountModel) -> Unit)? = null

    /**
     * Created in onCreateDialog and nulled in onDestroyView; the companion uses it to reload
     * accounts.
     */
    var chooseAccountDialog: ChooseAccountDialog? = null
        private set

    private var presenter: ChooseAccountContract.Presenter = ChooseAccountImpl()

    override var mPresenter: ChooseAccountContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateDialog has already read clickDismiss from the arguments by this point, so the
        // Bundle value applies here.
        isCancelable = clickDismiss
    }

    fun setOnItemClick(listener: ((SwitchAccountModel) -> Unit)?) {
        onItemClick = listener
    }

    @SuppressLint("WrongConstant")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The !! calls throw if the fragment is shown without arguments; show() always sets them.
        allChangeAccount = arguments?.getBoolean("allChangeAccount", true)!!

        chooseAccount = arguments?.getParcelable("chooseAccount")

        clickDismiss = arguments?.getBoolean("clickDismiss", true)!!

        // getInt falls back to 0 when the key is absent; show() always writes topUpId, which
        // defaults to -1.
        val modelId = arguments?.getInt("modelId")!!

        val title = arguments?.getString("title")

        // Does nothing when no account is stored or it has no token; otherwise full-switch mode
        // calls the presenter, and local mode calls switchRoleSuccess with the current account.
        chooseAccountDialog = ChooseAccountDialog(context, modelId, title, chooseAccount, allChangeAccount, clickDismiss) {
            val account = LemaPayApplication.getInstance().getAccount()
            if (account != null) {
                val token = account.token

                if (token != null) {
                    if (this.allChangeAccount) {
                        mPresenter.switchRole(it, token)
                    } else {
                        switchRoleSuccess(account,it)
                    }

                }
            }
        }

        return chooseAccountDialog as ChooseAccountDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The companion keeps this instance across showings, so the old dialog and listener must
        // not outlive the view.
        chooseAccountDialog = null
        onItemClick = null
    }

    /**
     * 切换角色成功
     */
    @SuppressLint("SetTextI18n")
    override fun switchRoleSuccess(account: Account, model: SwitchAccountModel) {
        // Full switch persists the role and reconnects the socket with the account's websocket
        // value; local mode only refreshes the displayed data.
        if (allChangeAccount) {
            ChangeAccountView.safeguardState(model)
            //重启Socket
            IMWebSocket.instance.restart(account.websocket)
        } else {
            ChangeAccountView.updateCurrentData(model)
        }
        onItemClick?.invoke(model)


        // Closes the ChooseAccountDialog directly; the fragment is not dismissed here.
        chooseAccountDialog?.dismiss()
    }


    companion object {
        /**
         * One shared instance, so every show() reuses the same fragment and its fields.
         */
        private var instance: AccountListFragment? = null

        private fun obtainFragment(): AccountListFragment? {
            if (instance == null) {
                instance = AccountListFragment()
            }
            return instance
        }

        fun dismiss() {
            val frag = obtainFragment()
            // The check passes whenever a dialog exists, whether or not it is showing; errors from
            // dismiss are only logged.
            if (frag?.dialog?.isShowing != null) {
                try {
                    obtainFragment()?.dismiss()
                } catch (e: Exception) {
                    Log.d("haoran", e.toString())
                }

            }
        }

        /**
         *
         * @param manager FragmentManager
         * @param allChangeAccount Boolean 是否影响真实角色
         * @param model SwitchAccountModel? 当前选中的
         * @param function Function1<SwitchAccountModel, Unit>
         */
        @SuppressLint("WrongConstant")
        fun show(manager: FragmentManager, topUpId: Int = -1, title: String = "", allChangeAccount: Boolean = true, model: SwitchAccountModel? = null, clickDismiss: Boolean = true, function: ((SwitchAccountModel) -> Unit)? = null) {

            val isAdded = obtainFragment()?.isAdded

            isAdded ?: throw NullPointerException()

            // While already added, a second show() keeps the current dialog and ignores the new
            // arguments and callback.
            if (isAdded) return

            obtainFragment()?.apply {
                manager.beginTransaction().remove(this)
            }


            obtainFragment()?.apply {
                setOnItemClick(function)

                val bundle = Bundle()

                bundle.putInt("modelId", topUpId)
                bundle.putString("title", title)
                bundle.putBoolean("allChangeAccount", allChangeAccount)
                bundle.putBoolean("clickDismiss", clickDismiss)
                // Left out when null, so onCreateDialog reads null for chooseAccount.
                if (model != null)
                    bundle.putParcelable("chooseAccount", model)
                arguments = bundle

                try {
                    // Any exception from showing is swallowed, leaving no dialog on screen.
                    show(manager, AccountListFragment::class.java.simpleName)
                } catch (e: Exception) {
                }


            }
        }

        /**
         * Refreshes the account list of a live dialog and does nothing when there is none; errors
         * are only logged.
         */
        fun dismissChooseDialog() {
            val frag = obtainFragment()
            if (frag != null) {
                if (frag.chooseAccountDialog != null) {
                    try {
                        frag.chooseAccountDialog?.reloadAccounts()
                    } catch (e: Exception) {
                        Log.d("haoran", e.toString())
                    }

                }
            }
        }
    }


}
