/*
 * Shows the finished state of a member recharge, using a ReChargeSubmitModel passed as a
 * parcelable argument. The fragment must be built with newInstance, because onActivityCreated
 * throws when the argument is missing. That method fills in the amount with its currency and a row
 * for the other currency spent, then turns on the options menu. The menu holds a single complete
 * item, id 273. Tapping it saves the recipient as a UserInfoModel and closes the earlier recharge
 * screens along with the host activity.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.TextView

import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyDecimalSpan
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.truncateToTwoDecimals
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.RechargeDetailActivity
import com.zennorel.lemapay.ui.wealth.RechargeMemberNextActivity
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel
import com.zennorel.lemapay.view.OrderItemView

open class RechargeMemberCompeteFragment : BaseUnMvpFragment() {
    /**
     * This is set in onActivityCreated and read again when the menu item is tapped.
     */
    private lateinit var submitModel: ReChargeSubmitModel
    /**
     * The view is looked up on first access, which happens in onActivityCreated after the view
     * exists; the cast fails if view is null.
     */
    private val oivUse: OrderItemView by lazy {
        view?.findViewById(R.id.oiv_use) as OrderItemView
    }
    private val tvAmount: TextView by lazy {
        view?.findViewById(R.id.tv_amount) as TextView
    }

    companion object {
        /**
         * The key "submit_model" must match the one read in onActivityCreated.
         */
        fun newInstance(model: ReChargeSubmitModel): RechargeMemberCompeteFragment {
            val fragment = RechargeMemberCompeteFragment()
            val bundle = Bundle()
            bundle.putParcelable("submit_model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_recharge_member_complete
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing or null argument throws here, so the fragment cannot be shown without a model.
        submitModel = arguments?.getParcelable("submit_model")
            ?: throw TypeCastException("null cannot be cast to non-null type com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel")
        // Without this call, onCreateOptionsMenu is never invoked and the complete item does not
        // appear.
        setHasOptionsMenu(true)
        // set actionbar title
        activity?.title = getStringResource(R.string.recharge_finish, context)
        // The result is the amount formatted by applyDecimalSpan, then a space and currency_code.
        tvAmount.text = TextUtils.concat(submitModel.amount.applyDecimalSpan(), " ${submitModel.currency_code}")
        oivUse.apply {
            // The row's visibility follows use_other, but its info text is set below either way.
            this.setVisible(submitModel.use_other)
        }

        // A non-empty use_amount that parses above zero is shown, and the return skips the
        // fallback. An empty value or "0" falls through to amount_other. Text that is not a number
        // throws in toFloat.
        if(!TextUtils.isEmpty(submitModel.use_amount)){
            //如果消耗币种数量不为空 则显示
            if (submitModel.use_amount.toFloat() > 0f) {
                oivUse.setInfoText("${truncateToTwoDecimals(submitModel.use_amount)} ${submitModel.use_currency_code}")
                return
            }
        }

        /**
         * 当消耗币种数量0 则显示转换后币种
         */
        oivUse.setInfoText("${truncateToTwoDecimals(submitModel.amount_other)} ${submitModel.use_currency_code}")

    }

    /**
     * 添加完成Menu 添加联系人
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu first removes any items added earlier, so the complete item is the
        // only entry.
        menu.clear()
        // The id 273 is what onOptionsItemSelected matches.
        menu.add(0, 273, 0, R.string.common_complate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 273) {
            // The recipient's uid, code and nickname are kept by calling save before the screens
            // close.
            val userInfo = UserInfoModel(
                uid = submitModel.uid,
                code = submitModel.code,
                nickname = submitModel.nickname
            )
            userInfo.save()
            // Both earlier recharge activities are finished through ActivityStack, then the host
            // activity is finished, so the user leaves the whole recharge flow.
            ActivityStack.newInstance().finishActivity(RechargeMemberNextActivity::class.java)
            ActivityStack.newInstance().finishActivity(RechargeDetailActivity::class.java)
            activity?.finish()
        }
        // Super's result is returned even when the item was handled here.
        return super.onOptionsItemSelected(item)
    }
}
