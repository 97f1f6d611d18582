/*
 * Runs a contact picker that shows a searchable choice viewer above a list of recent contacts.
 * Arguments arrive as intent extras, while the user info and the starting choice cache travel
 * through `DispatchParamHelper`, all filled in by the nested `IntentBuilder`. Count changes from
 * the viewer refresh the "complete" menu action, which posts the viewer's cache. Picking a single
 * recent contact posts that contact at once, or for choose type 3 only after the recommend dialog
 * confirms. Every posted result goes out as a `ContactChoiceSelectFinishEvent` keyed by
 * `signCode`, and the activity then finishes.
 */
package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.fragment.ChoiceViewerWithSearchFragment
import com.zennorel.lemapay.ui.chat.fragment.RecentNoVoiceListFragment
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.RecommendFriendDialog
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.blankj.utilcode.util.LogUtils

class FriendMixChooseActivity : BaseUnMvpActivity(), ChoiceViewerWithSearchFragment.OnChoiceViewerWithSearchListener, RecentNoVoiceListFragment.OnSingleChoiceListener {


	/**
	 * Holds the latest count reported by the choice viewer, and is read each time the options menu
	 * is prepared.
	 */
	private var selectedCount: Int = 0
	private var choiceViewerFragment: ChoiceViewerWithSearchFragment? = null
	private var choiceCache: ContactChoiceCache? = null
	private var choiceType: Int = 0
	/**
	 * The default of 1000 matches the builder's default, and a value of 1 hides the "complete"
	 * action.
	 */
	private var maxCount: Int = 1000
	private var typeQueueId: String = ""
	private var title: String = ""
	private var signCode: String = ""
	private var filterUid: String = ""
	private var userInfo: UserInfoBean? = null
	
	private var recentListFragment: RecentNoVoiceListFragment? = null
	
	/**
	 * On a first start, `recentListFragment` must already be built, because `initData` builds it
	 * before this call and the `!!` requires it.
	 */
	private fun setupFragments(savedInstanceState: Bundle?) {
		if (savedInstanceState == null) {
			choiceViewerFragment = ChoiceViewerWithSearchFragment.Companion.ArgumentBuilder().apply {
				setContactChoiceCache(this@FriendMixChooseActivity.choiceCache)
				setShowPrior(true)
			}.build()

			supportFragmentManager.beginTransaction()
				.add(R.id.fragment_choice_container, choiceViewerFragment!!, CHOICE_VIEWER_WITH_SEARCH_TAG)
				.commit()


			supportFragmentManager.beginTransaction()
				.add(R.id.fragment_container, recentListFragment!!, "mRecentNoVoiceListFragment")
				.commit()
		} else {
			// 由于 Activity 重建, 所以确保复用原先创建的 Fragment
			choiceViewerFragment =
				supportFragmentManager.findFragmentByTag(CHOICE_VIEWER_WITH_SEARCH_TAG) as ChoiceViewerWithSearchFragment

			// After recreation, the fragment found by tag replaces the one that `initData` had
			// just built.
			recentListFragment =
				supportFragmentManager.findFragmentByTag("mRecentNoVoiceListFragment") as RecentNoVoiceListFragment
		}
	}

	/**
	 * Listeners match results by `signCode`, so it must equal the value the caller put in the
	 * builder.
	 */
	private fun postChoiceResult(cache: ContactChoiceCache) {
		ContactChoiceSelectFinishEvent.post(signCode, cache)
		finish()
	}
	
	private fun showRecommendDialog(cache: ContactChoiceCache) {
		
		// Both `!!` calls require the cache to hold at least one choice and `userInfo` to be set.
		// Only a true answer posts the result, so declining leaves the picker open.
		val dialog = RecommendFriendDialog(this@FriendMixChooseActivity, cache.choice.firstOrNull()!!,userInfo!!.nickname){ isRecommond->
			if (isRecommond) {
				postChoiceResult(cache)
			}
		}
		
		dialog
			.show()
	}

	override fun getLayoutResource(): Int = R.layout.activity_friend_mix_choose

	override fun onContactCountChanged(count: Int) {
		selectedCount = count
		// Invalidating the menu makes the system call `onPrepareOptionsMenu` again, which redraws
		// the button from `selectedCount`.
		invalidateOptionsMenu()
	}


	private fun initData(savedInstanceState: Bundle?) {
		
		// The recent list reads `maxCount`, `choiceCache`, `choiceType`, `typeQueueId` and
		// `filterUid` when it is built, so these fields must be set before this call.
		recentListFragment = buildRecentListFragment()
		setupFragments(savedInstanceState)
		setTitle(title)
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initData(savedInstanceState)

		llGroup.setOnClickListener {
			// Forwards the same picker settings to `FriendChooseActivity`, along with the viewer's
			// current choices so they carry over. `userInfo` must be non-null here.
			FriendChooseActivity.Companion
				.IntentBuilder(this@FriendMixChooseActivity)
				.setTitle(title)
				.setChooseType(choiceType)
				.setSignCode(signCode)
                .setFilterUid(filterUid)
				.setMaxCount(maxCount)
				.setUserInfo(userInfo!!)
				.setShowPrior(true)
				.setChoiceCache(choiceViewerFragment?.getContactChoiceCache())
				.launch()
		}


	}

	/**
	 * The view is bound lazily, so it is first touched in the click setup in `onCreate`.
	 */
	private val llGroup: View by bind(R.id.tv_group)

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_add_group_next, menu)

		val menuItem: MenuItem? = menu?.findItem(R.id.menu_next)
		menuItem?.isVisible = maxCount != 1
		// The action view swallows clicks, so forward them to the menu item
		menuItem?.actionView?.let { view ->
			view.setOnClickListener { v -> onOptionsItemSelected(menuItem) }
		}
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_next) {
			// Nothing is posted when the viewer or its cache is null, and the activity then stays
			// open.
			choiceViewerFragment?.getContactChoiceCache()?.let {
				postChoiceResult(it)
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		val menuItem = menu?.findItem(R.id.menu_next)
		val button = menuItem?.actionView?.findViewById<RoundedButton>(R.id.bt_next)
		menuItem?.let {
			button?.isEnabled = selectedCount > 0

			// For example, 5 chosen contacts gives the counted "complete" label, and 0 gives the
			// plain one.
			it.title = when (selectedCount) {
				in 1..Int.MAX_VALUE -> getString(R.string.friend_complete_count, selectedCount)
				else -> getString(R.string.friend_complete)
			}
			button?.text = it.title.toString()
		}
		return super.onPrepareOptionsMenu(menu)
	}

	/**
	 * Keeps `userInfo` across a configuration change, since it is not written to `outState`.
	 */
	override fun onRetainCustomNonConfigurationInstance(): Any? = userInfo

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString("choose_title_code", title)
		outState.putString("choose_sign_code", signCode)
		outState.putString("choose_type_queue_id", typeQueueId)
		outState.putInt("choose_max_count", maxCount)
		outState.putString("filter_uid", filterUid)
	}

	override fun setupIntent(savedInstanceState: Bundle?) {
		super.setupIntent(savedInstanceState)
		// choiceCache and userInfo are not written to outState. After a configuration change
		// userInfo is also restored from the retained non-configuration instance.
		choiceCache = DispatchParamHelper.getInstance().takeParam(ContactChoiceCache::class.java)
		userInfo = DispatchParamHelper.getInstance().takeParam(UserInfoBean::class.java)
			?: lastCustomNonConfigurationInstance as? UserInfoBean
		// On a first start the `!!` calls require these extras to be present, and
		// `IntentBuilder.fillIntent` always supplies them.
		if (savedInstanceState == null) {
			title =
				intent.getStringExtra("choose_title_code")!!
			signCode = intent.getStringExtra("choose_sign_code")!!
			typeQueueId = intent.getStringExtra("choose_type_queue_id")!!
			maxCount = intent.getIntExtra("choose_max_count", 1000)
		} else {
			title = savedInstanceState.getString("choose_title_code") ?: title
			typeQueueId = savedInstanceState.getString("choose_type_queue_id") ?: typeQueueId
			signCode =
				savedInstanceState.getString("choose_sign_code") ?: signCode
			// `onSaveInstanceState` always stores this key. Without it `getInt` would return 0
			// rather than 1000.
			maxCount = savedInstanceState.getInt("choose_max_count")
		}
		// `choiceType` and `filterUid` are always read from the intent, including after a restore.
		choiceType = intent.getIntExtra("choose_type", choiceType)
        filterUid = intent.getStringExtra("filter_uid")!!
	}

	override fun onSearchTextChanged(text: String): Boolean {
		recentListFragment?.searchKey(text)
		return true
	}

	override fun onChoiceSelected(contactChoice: IChoice) {
		// The single choice is wrapped in a one-element list so it can be turned into a cache of
		// the same type that multi-select produces.
		val contactChoiceListTmp = ArrayList<IChoice>()
		contactChoiceListTmp.add(contactChoice)
		val cache = ContactChoiceCache.transferChoice(contactChoiceListTmp)
		// Choose type 3 asks for confirmation before the choice is posted
		if(choiceType==3) {
			showRecommendDialog(cache)
			return
		}
		postChoiceResult(cache)
		finish()
	}
	
	/**
	 * The `!!` requires `build()` to return a fragment.
	 */
	private fun buildRecentListFragment(): RecentNoVoiceListFragment =
		RecentNoVoiceListFragment.Companion.ArgumentBuilder().apply {
			setMaxCount(this@FriendMixChooseActivity.maxCount)
			setChoiceCache(this@FriendMixChooseActivity.choiceCache)
			setChoiceType(this@FriendMixChooseActivity.choiceType)
			setQueueId(typeQueueId)
            setFilterUid(this@FriendMixChooseActivity.filterUid)
		}.build()!!
	
	companion object {
		private const val CHOICE_VIEWER_WITH_SEARCH_TAG = "tag_chat_group_choice_viewer_with_search"

		class IntentBuilder(private val mContext: Context) {
			/**
			 * The title defaults to the "create group" string and `filterUid` to the signed-in
			 * user's ID. `typeQueueId` has no setter, so it is always sent empty.
			 */
			private var title: String = getStringResource(R.string.create_group, mContext)
			private var signCode: String = ""
			private var choiceCache: ContactChoiceCache? = null
			private var maxCount = 1000
			private var userInfo: UserInfoBean? = null
			private var choiceType = 0
			private var typeQueueId: String = ""
            private var filterUid:String=AccountUtils.getUserId()


			fun setChoiceType(type: Int) = apply {
				choiceType = type
			}

			fun setMaxCount(count: Int) = apply {
				maxCount = count
			}

			fun setUserInfo(uib: UserInfoBean) = apply {
				userInfo = uib
			}

			fun setSignCode(sign: String) = apply {
				signCode = sign
			}

			fun setTitle(title: String) = apply {
				this.title = title
			}

			/**
			 * Strings and ints go into the intent as extras. `userInfo` and `choiceCache` go to
			 * `DispatchParamHelper` instead, and `setupIntent` reads them back by class.
			 */
			private fun fillIntent(intent: Intent) {
				intent.run {
					putExtra("choose_title_code", title)
					putExtra("choose_sign_code", signCode)
					putExtra("choose_max_count", maxCount)
					putExtra("choose_type", choiceType)
					putExtra("choose_type_queue_id", typeQueueId)
                    putExtra("filter_uid",filterUid)
					userInfo?.let {
						DispatchParamHelper.getInstance().putParam(userInfo)
					}

					choiceCache?.let {
						LogUtils.d("sampledev", "用户传入的联系人数量有：" + choiceCache?.choice?.size)
						DispatchParamHelper.getInstance().putParam(choiceCache)
					}
				}
			}

			fun launch() {
				val intent = buildIntent()
				// Starting an activity from a context that is not an Activity requires
				// `FLAG_ACTIVITY_NEW_TASK`.
				if (mContext !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				mContext.startActivity(intent)
			}

			private fun buildIntent() =
				Intent(mContext, FriendMixChooseActivity::class.java).apply {
					fillIntent(this)
				}
		}
	}
}
