/*
 * Builds the Home tab's list from the adapters added in setList. The top panel is always added
 * first and the bottom line last; the app menu, banners, event block and recommended apps appear
 * only once an AppMenusModel has arrived. lazyLoad asks the presenter for menus, news count,
 * pending dialog notices and appOpt, and each menu result is stored before refreshList rebuilds
 * the list. Top-panel pay and transfer go through checkPayPsw: onSetPayPsw maps the type to the
 * pay or transfer screen, while onNoSetPayPsw opens password setup instead. The news count
 * supplies the notice id and is fetched again when the tab is newly selected or the account
 * switches.
 */
package com.zennorel.lemapay.ui.home.fragment

import androidx.fragment.app.FragmentActivity
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseVLayoutFragment
import com.zennorel.lemapay.ui.chat.NoticeActivity
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.home.adapter.home.HomeAppMenuAdapter
import com.zennorel.lemapay.ui.home.adapter.home.HomeBannerAdapter
import com.zennorel.lemapay.ui.home.adapter.home.HomeBottomLineAdapter
import com.zennorel.lemapay.ui.home.adapter.home.HomeRecommendAppAdapter
import com.zennorel.lemapay.ui.home.adapter.home.HomeRecommendEventAdapter
import com.zennorel.lemapay.ui.home.adapter.home.HomeTopPanelAdapter
import com.zennorel.lemapay.ui.home.contract.HomeContract
import com.zennorel.lemapay.ui.home.contract.impl.HomePresenterImpl
import com.zennorel.lemapay.ui.home.model.AppMenusModel
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel
import com.zennorel.lemapay.ui.home.model.NewsCountModel
import com.zennorel.lemapay.ui.home.view.IMainListener
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.MePayDataModel
import com.zennorel.lemapay.ui.me.model.UserCreditState
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.ui.setting.SettingPayPasswordActivity
import com.zennorel.lemapay.ui.splash.PostDialog
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog
import com.zennorel.lemapay.ui.transfer.AccountCheckActivity
import com.zennorel.lemapay.ui.transfer.ReceiverCodeActivity
import com.zennorel.lemapay.util.Utils

/**
 * The Home tab: the top panel (notices, scan, pay, receive, transfer), the user's app menus, the
 * banners, the airtime top-up event and the recommended apps, from label/app_menu (the cached
 * copy first). Pay and transfer ask for the pay password to be set first.
 */
@LayoutRes(layout = R.layout.fragment_home)
@Presenter(className = HomePresenterImpl::class)
class HomeFragment : LemaPayBaseVLayoutFragment<HomeContract.HomeView, HomeContract.HomePresenter>(),
    HomeContract.HomeView, IMainListener {

    companion object {
        /**
         * Passed to checkPayPsw and matched again in onSetPayPsw; any other type opens nothing
         * there.
         */
        const val TYPE_PAY = 1
        const val TYPE_TRANSFER = 2
    }

    /**
     * Null until the first getAppMenusModel, so setList then builds only the top panel and the
     * bottom line.
     */
    private var menus: AppMenusModel? = null

    /**
     * Latest unread data; its msg_id goes to NoticeActivity, or an empty id when nothing has
     * loaded.
     */
    private var newsCount: NewsCountModel? = null

    override fun lazyLoad() {
        super.lazyLoad()
        mPresenter.getAppMenus(true)
        mPresenter.getNewsCount()
        mPresenter.checkDialogNotify()
        mPresenter.appOpt()
    }

    override fun setList(activity: FragmentActivity) {
        adapters.add(HomeTopPanelAdapter(activity) { id -> onTopPanelClick(activity, id) })
        menus?.let { model ->
            adapters.add(HomeAppMenuAdapter(activity, model.my_app.toMutableList()) { app ->
                openUrl(activity, app.url, app.title)
            })
            // Banners and recommended apps are left out when their lists are empty; the app menu
            // and event block are always added once menus exist.
            if (model.rotation_chart.list.isNotEmpty()) {
                adapters.add(HomeBannerAdapter(activity, model.rotation_chart) { chart ->
                    openUrl(activity, chart.url, chart.title)
                })
            }
            adapters.add(HomeRecommendEventAdapter(activity))
            if (model.recommend_app.isNotEmpty()) {
                adapters.add(HomeRecommendAppAdapter(activity, model.recommend_app.toMutableList()))
            }
        }
        adapters.add(HomeBottomLineAdapter(activity))
    }

    private fun onTopPanelClick(activity: FragmentActivity, id: Int) {
        when (id) {
            // Click ids from the top panel; any other id is ignored.
            R.id.ib_notify -> NoticeActivity.startNotice(activity, newsCount?.msg_id ?: "")
            R.id.tv_big_scan -> ScanCodeActivity.launch(activity)
            R.id.tv_big_pay -> mPresenter.checkPayPsw(TYPE_PAY)
            R.id.tv_big_receiver -> ReceiverCodeActivity.start(activity)
            R.id.tv_big_transfer -> mPresenter.checkPayPsw(TYPE_TRANSFER)
        }
    }

    private fun openUrl(activity: FragmentActivity, url: String?, title: String?) {
        // A null or blank url opens nothing; a null title becomes empty.
        if (!url.isNullOrBlank()) {
            WebViewActivity.start(activity, url, title ?: "")
        }
    }

    override fun getAppMenusModel(menus: AppMenusModel, isRedDot: Boolean) {
        this.menus = menus
        // setList runs again with the stored model, so the menu sections appear or change.
        refreshList()
    }

    override fun getMaxMinAmountFinish(model: MaxMinAmountModel) {
    }

    override fun getMaxMinAmountFailed(tip: String, code: Int) {
        showError(tip)
    }

    override fun onCheckDialogNotifyFinish(models: List<DialogNotifyModel>) {
        // Skips when the fragment is detached; an empty list shows no dialog.
        val activity = activity ?: return
        if (models.isNotEmpty()) {
            PostDialog(activity, models) { openUrl(activity, it.url, it.title) }.show()
        }
    }

    override fun onNoSetPayPsw() {
        SettingPayPasswordActivity.start(requireActivity())
    }

    override fun onSetPayPsw(type: Int) {
        when (type) {
            TYPE_PAY -> PayBusinessActivity.start(requireActivity())
            TYPE_TRANSFER -> AccountCheckActivity.start(requireActivity())
        }
    }

    override fun onGetNewsCountSuccess(model: NewsCountModel) {
        newsCount = model
    }

    override fun onReadAllMsg() {
        // Marks everything read locally by zeroing both counts on a copy; with no count loaded
        // yet, it stays null.
        newsCount = newsCount?.copy(num = 0, red_num = "0")
    }

    override fun getMePaySuccess(model: MePayDataModel, type: Int) {
    }

    override fun userCreditState(model: UserCreditState) {
    }

    override fun onItemTabSelected(changePosition: Boolean) {
        // Fetches the count again only when changePosition is true; a call with false does
        // nothing.
        if (changePosition) {
            mPresenter.getNewsCount()
        }
    }

    override fun onSwitchRefresh() {
        mPresenter.getAppMenus(false)
        mPresenter.getNewsCount()
    }

    /**
     * The version check's message (MainActivity keepVersion): offers the upgrade in the store.
     */
    fun getKeepVersion(isForce: Boolean, msg: String) {
        val activity = activity ?: return
        // Opens the store page for this app's own package only when the user chooses to upgrade;
        // isForce is passed on to the dialog.
        UpdatePromptDialog(activity, isForce, msg) { upgrade ->
            if (upgrade) {
                Utils.openGooglePlay(activity, activity.packageName)
            }
        }.show()
    }
}
