/*
 * Lets the user pick one or more friends as contacts and returns the picks to whoever opened the
 * page. IntentBuilder writes plain settings as intent extras and passes the user info and the
 * prior selection through DispatchParamHelper. setupIntent reads the settings back, either from
 * the intent or from saved state, and initData then builds the fragments. An A–Z list fragment
 * handles browsing, a viewer fragment handles search and keeps the running selection, and a
 * search-result fragment is swapped in for each non-empty key. The result leaves through
 * ContactChoiceSelectFinishEvent, tagged with signCode.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.app.Activity
import android.widget.Button
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.fragment.ChoiceViewerWithSearchFragment
import com.zennorel.lemapay.ui.chat.fragment.FriendChoiceListFragment
import com.zennorel.lemapay.ui.chat.fragment.FriendChooseAzListFragment
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.ChoiceBean
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.RecommendFriendDialog
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.blankj.utilcode.util.LogUtils

/**
 * Receives callbacks from three fragments: search text and selection count from the viewer, and
 * single picks from the A–Z list and from the search-result list.
 */
open class FriendChooseActivity : BaseUnMvpActivity(),
    ChoiceViewerWithSearchFragment.OnChoiceViewerWithSearchListener,
    FriendChooseAzListFragment.OnSingleChoiceListener,
    FriendChoiceListFragment.OnSingleChoiceListener {
    /**
     * The prior selection taken from DispatchParamHelper in setupIntent. It seeds both the A–Z
     * list and the viewer fragment, and stays null when the caller passed none.
     */
    private var choiceCache: ContactChoiceCache? = null

    /**
     * @return choose max count
     */
    protected var maxCount: Int = 1000
        private set
    /**
     * When true and the prior selection is not empty, the page opens with the menu count already
     * set to that selection's size.
     */
    private var showPriorContacts: Boolean = false
    /**
     * A business-type code from the caller. Type 3 sends a single pick through a confirmation
     * dialog before returning.
     */
    private var chooseType = 0
    private var title: String = ""
    private var queueId: String = ""
    /**
     * Passed back unchanged with every result event, so the result carries the value the caller
     * supplied.
     */
    private var signCode: String = ""
    /**
     * @return the selected count
     */
    protected var selectedCount: Int = 0
        private set

    private var azListFragment: FriendChooseAzListFragment? = null
    private var choiceListFragment: FriendChoiceListFragment? = null
    private var viewerFragment: ChoiceViewerWithSearchFragment? = null

    /**
     * Handed to both list fragments as their filter uid. The builder defaults it to the current
     * account's id.
     */
    private var filterUid: String = ""

    /*at all */
    private val llAtAllLazy = lazy { findViewById<View>(R.id.ll_at_all) }

    private fun getLlAtAll() = llAtAllLazy.value

    /**
     * Controls whether the "at all" row is shown. It is read only from the intent, including after
     * recreation.
     */
    private var showAtAll: Boolean = false

    private var userInfo: UserInfoBean? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_friend_choose
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
    }

    private fun initData(savedInstanceState: Bundle?) {
        userInfo = DispatchParamHelper.getInstance().takeParam(UserInfoBean::class.java)

        initFragments(savedInstanceState)
        // When there is no prior selection the count falls back to 0. For example, a cache with 3
        // choices and showPriorContacts true sets selectedCount to 3, and the menu then shows the
        // friend_complete_count text for 3.
        val count = if (choiceCache?.choice?.size == null)
            0
        else
            choiceCache!!.choice.size
        if (showPriorContacts && count > 0) {
            selectedCount = count
            invalidateOptionsMenu()
        }

        setTitle(title)

        setVisible(getLlAtAll(),showAtAll)
        // Tapping the row returns a single synthetic choice with id "all" and the localized
        // at_all_name. It posts the event directly instead of calling finishWithChoice, so an
        // override of that method does not run for this path.
        getLlAtAll().setOnClickListener {
            if (azListFragment != null) {
                val choices = arrayListOf<IChoice>()
                choices.add(ChoiceBean("all",getStringResource(R.string.at_all_name, this@FriendChooseActivity)))
                val choiceCache = ContactChoiceCache.transferChoice(choices)
                ContactChoiceSelectFinishEvent.post(signCode, choiceCache)
                finish()
            }
        }
    }

    /**
     * This reads maxCount, choiceCache and the other settings, so those fields must already be
     * filled before it runs.
     */
    private fun initFragments(savedInstanceState: Bundle?) {
        // On a fresh start both fragments are created and added. After recreation the fragment
        // manager has already restored them, so they are only looked up by the same tags used in
        // the add calls.
        if (savedInstanceState == null) {
            azListFragment = buildAzListFragment()

            val viewerFragmentBuilder = ChoiceViewerWithSearchFragment.Companion.ArgumentBuilder()
            viewerFragmentBuilder.setContactChoiceCache(choiceCache)
            viewerFragmentBuilder.setShowPrior(showPriorContacts)
            viewerFragment = viewerFragmentBuilder.build()

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_friend, azListFragment!!, "tag_choice_list")
                .commit()

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_choice_container, viewerFragment!!, "tag_chat_group_choice_viewer_with_search")
                .commit()

        } else {
            azListFragment = supportFragmentManager.findFragmentByTag("tag_choice_list") as FriendChooseAzListFragment
            viewerFragment =
                supportFragmentManager.findFragmentByTag("tag_chat_group_choice_viewer_with_search") as ChoiceViewerWithSearchFragment
        }
    }

    private fun buildAzListFragment(): FriendChooseAzListFragment {
        val builder = FriendChooseAzListFragment.Companion.ArgumentBuilder()
        builder.setMaxCount(maxCount)
        builder.setContactChoiceCache(choiceCache)
        builder.setChooseType(chooseType)
        builder.setQueueId(queueId)
        builder.setFilterUid(filterUid)
        return builder.build()!!
    }

    private fun buildChoiceListFragment(): FriendChoiceListFragment {
        val builder = FriendChoiceListFragment.Companion.ArgumentBuilder()
        builder.setMaxCount(maxCount)
        builder.setChoiceCache(choiceCache)
        builder.setChooseType(chooseType)
        builder.setQueueId(queueId)
        builder.setUids(filterUid)
        return builder.build()!!
    }

    /**
     * The old result fragment and the new one are swapped in one transaction, so the container
     * never holds more than one fragment under searchResultTag. Each call builds a new instance
     * with the current settings.
     */
    private fun showChoiceListFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        fm.findFragmentByTag(searchResultTag)?.also {
            ft.remove(it)
        }
        choiceListFragment = buildChoiceListFragment()
        ft.add(R.id.fragment_container, choiceListFragment!!, searchResultTag)
            .commit()
    }

    /**
     * Hides the result fragment but does not remove it; the next non-empty search replaces it.
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    private fun hideChoiceList() {
        choiceListFragment?.also {
            if (it.isVisible) {
                supportFragmentManager.beginTransaction()
                    .hide(it)
                    .commitAllowingStateLoss()
            }

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_group_next, menu)
        menu?.findItem(R.id.menu_next)?.also { item ->
            item.isVisible = maxCount != 1
            // A custom action view does not route clicks to the menu callback itself, so its click
            // is forwarded to onOptionsItemSelected by hand.
            item.actionView?.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs after each invalidateOptionsMenu call. The button is enabled only for a positive count;
     * for example, a count of 2 shows the friend_complete_count text formatted with 2, and a count
     * of 0 shows the plain friend_complete text.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_next)?.also {
            val button: Button? = it.actionView?.findViewById<RoundedButton>(R.id.bt_next)
            button?.isEnabled = selectedCount > 0
            it.title = if (selectedCount > 0) {
                getString(R.string.friend_complete_count, selectedCount)
            } else {
                getString(R.string.friend_complete)
            }
            button?.text = it.title
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Marked final, so subclasses change the result handling through finishWithChoice. If the
     * viewer fragment or its cache is null, the tap does nothing.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //获取结果
        if (item.itemId == R.id.menu_next) {
            val viewerFragment = this.viewerFragment
            viewerFragment?.getContactChoiceCache()?.also {
                // Closes any FriendMixChooseActivity on the stack before this page finishes, so
                // both screens close together.
                ActivityStack.newInstance().finishActivity(FriendMixChooseActivity::class.java)
                finishWithChoice(it)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * These keys match the ones setupIntent reads back and the ones IntentBuilder.fillExtras
     * writes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.also {
            it.putString("choose_title_code", title)
            it.putString("choose_sign_code", signCode)
            it.putString("choose_type_queue_id", queueId)
            it.putInt("choose_max_count", maxCount)
            it.putInt("choose_type", chooseType)
            it.putString("filter_uid", filterUid)
            it.putBoolean("contact_show_prior", showPriorContacts)
            it.putBoolean("show_at_all", showAtAll)
        }
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Taken on every call, including after recreation; whatever DispatchParamHelper holds at
        // that moment becomes the selection.
        choiceCache = DispatchParamHelper.getInstance().takeParam(ContactChoiceCache::class.java)
        if (savedInstanceState == null) {
            showPriorContacts = intent.getBooleanExtra("contact_show_prior", showPriorContacts)
            title = intent.getStringExtra("choose_title_code")
            signCode = intent.getStringExtra("choose_sign_code")
            queueId = intent.getStringExtra("choose_type_queue_id")
            maxCount = intent.getIntExtra("choose_max_count", 1000)
            chooseType = intent.getIntExtra("choose_type", chooseType)
            filterUid = intent.getStringExtra("filter_uid")
        } else {
            showPriorContacts = savedInstanceState.getBoolean("contact_show_prior")
            title = savedInstanceState.getString("choose_title_code") ?: title
            queueId = savedInstanceState.getString("choose_type_queue_id") ?: queueId
            signCode = savedInstanceState.getString("choose_sign_code") ?: signCode
            // The saved value is always present because onSaveInstanceState writes it, so the 0
            // fallback of getInt is not reached in that flow.
            maxCount = savedInstanceState.getInt("choose_max_count")
            chooseType = savedInstanceState.getInt("choose_type", chooseType)
            filterUid = savedInstanceState.getString("filter_uid", "")
        }
        showAtAll = intent.getBooleanExtra("show_at_all", showAtAll)
    }

    /**
     * Search filtering is delegated to the A–Z fragment, and this method always reports the text
     * as handled.
     */
    override fun onSearchTextChanged(text: String): Boolean {
        azListFragment?.searchFriends(text)
        return true
    }

    /**
     * Keeps the menu label and the button state in step with the viewer's selection count.
     */
    override fun onContactCountChanged(count: Int) {
        selectedCount = count
        invalidateOptionsMenu()
    }

    /**
     * Wraps a single tapped contact into a one-element cache, so every exit path receives the same
     * type.
     */
    override fun onChoiceSelected(choice: IChoice) {
        val choices = arrayListOf<IChoice>()
        choices.add(choice)
        val choiceCache = ContactChoiceCache.transferChoice(choices)
        // choose type 3 asks for confirmation in a recommend dialog first
        if (chooseType == 3) {
            showRecommendDialog(choiceCache)
            return
        }
        finishWithChoice(choiceCache)
        finish()
    }

    private fun showRecommendDialog(cache: ContactChoiceCache) {
        // The cache here always comes from onChoiceSelected and holds exactly one choice, so
        // firstOrNull does not yield null on this path.
        val choice = cache.choice.firstOrNull()!!
        val userName = userInfo?.nickname ?: ""
        // Only a confirm returns the choice and closes FriendMixChooseActivity. A cancel leaves
        // this page open for another pick.
        val dialog = RecommendFriendDialog(this, choice, userName) { confirm ->
            if (confirm) {
                finishWithChoice(cache)
                ActivityStack.newInstance().finishActivity(FriendMixChooseActivity::class.java)
            }
        }
        dialog.show()
    }

    /**
     * An empty key hides the result list. Any other key rebuilds it and seeds it with the A–Z
     * fragment's selected ids and cache, so results show contacts that are already chosen.
     */
    fun updateFriendList(friendMap: LinkedHashMap<String, MutableList<FriendModel>>, key: String) {
        if (key.isEmpty()) {
            hideChoiceList()
        } else {
            showChoiceListFragment()
            choiceListFragment?.setFriendMap(
                friendMap,
                azListFragment?.getSelectedIds(),
                azListFragment?.getContactChoiceCache()
            )
        }
    }

    /**
     * Posts the chosen contacts to the caller and closes the page.
     */
    open fun finishWithChoice(cache: ContactChoiceCache) {
        ContactChoiceSelectFinishEvent.post(signCode, cache)
        finish()
    }

    /**
     * The same tag is used both to add the result fragment and to find the previous one for
     * removal.
     */
    private val searchResultTag: String
        get() = "tag_group_choice_search_result"

    companion object {

        /**
         * Open so a subclass can add extras in fillExtras and launch its own FriendChooseActivity
         * subclass.
         */
        open class IntentBuilder(private val mContext: Context) {
            private var showPrior: Boolean = false
            /**
             *  title to be shown.
             */
            private var title: String = getStringResource(R.string.create_group, mContext)
            private var signCode = ""
            /**
             * max choice count allowed, default 1000
             */
            private var maxCount = 1000
            /**
             * 选择类型，标识业务类型
             */
            private var chooseType: Int = 0
            private var queueId: String = ""
            private var choiceCache: ContactChoiceCache? = null
            private var userInfo: UserInfoBean? = null

            /**
             * Defaults to the signed-in user's id, which the activity passes to its list fragments
             * as the filter uid.
             */
            private var filterUid: String = AccountUtils.getUserId()

            /*at all */
            private var showAtAll: Boolean = false

            /**
             * Overwritten by launch, so buildIntent always targets the class passed there.
             */
            private var activityClass: Class<out FriendChooseActivity> =
                FriendChooseActivity::class.java

            private fun buildIntent(): Intent {
                val intent = Intent(mContext, activityClass)
                fillExtras(intent)
                return intent
            }

            /**
             * 设置最大选择人数
             */
            fun setMaxCount(maxCount: Int): IntentBuilder {
                this.maxCount = maxCount
                return this
            }

            fun setChoiceCache(choiceCache: ContactChoiceCache?): IntentBuilder {
                this.choiceCache = choiceCache
                return this
            }

            fun setUserInfo(uib: UserInfoBean): IntentBuilder {
                this.userInfo = uib
                return this
            }

            /**
             * 设置签名
             */
            fun setSignCode(sign: String): IntentBuilder {
                this.signCode = sign
                return this
            }

            fun setShowPrior(showPrior: Boolean): IntentBuilder {
                this.showPrior = showPrior
                return this
            }

            /**
             * 覆盖标题
             */
            fun setTitle(title: String): IntentBuilder {
                this.title = title
                return this
            }

            /**
             * 设置选择类型，确认每个流程是那种类型。
             */
            fun setChooseType(chooseType: Int): IntentBuilder {
                this.chooseType = chooseType
                return this
            }

            fun setQueueId(queueId: String): IntentBuilder {
                this.queueId = queueId
                return this
            }

            fun setFilterUid(uids: String): IntentBuilder {
                this.filterUid = uids
                return this
            }

            /**
             * Writes the builder's values into the intent and hands over the cached params.
             */
            open fun fillExtras(intent: Intent) {
                intent.putExtra("choose_title_code", title)
                intent.putExtra("choose_sign_code", signCode)
                intent.putExtra("choose_max_count", maxCount)
                intent.putExtra("choose_type", chooseType)
                intent.putExtra("choose_type_queue_id", queueId)
                intent.putExtra("filter_uid", filterUid)
                intent.putExtra("contact_show_prior", showPrior)
                intent.putExtra("show_at_all", showAtAll)
                // User info and the prior selection are handed over through DispatchParamHelper
                // rather than as extras. The activity takes them back in initData and setupIntent.
                if (userInfo != null)
                    DispatchParamHelper.getInstance().putParam(userInfo)
                if (choiceCache != null) {
                    LogUtils.d("devuser", "用户传入的联系人数量有：" + choiceCache?.choice?.size)
                    DispatchParamHelper.getInstance().putParam(choiceCache)
                }
            }

            fun launch(clazz: Class<out FriendChooseActivity> = FriendChooseActivity::class.java) {
                activityClass = clazz
                val intent = buildIntent()
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
                // Android, otherwise startActivity throws.
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            }
        }
    }
}
