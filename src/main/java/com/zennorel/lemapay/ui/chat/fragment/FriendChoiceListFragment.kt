/*
 * Lists friends for selection by flattening grouped friend data into one list, shown by a
 * ContactChoiceItemAdapter under a search header. The limit, choose type and saved choice cache
 * come from the arguments written by ArgumentBuilder, which onActivityCreated reads before the
 * adapter is first built. With a limit of 1, a tap is passed to a host activity that implements
 * OnSingleChoiceListener. Otherwise taps toggle checks in the adapter. Selection changes made
 * elsewhere arrive as ChoiceDispatchEvent on the event bus between onActivityCreated and
 * onDestroyView, and are copied into the adapter.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.ContactChoiceItemAdapter
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择好友数据的列表
 */
@LayoutRes(layout = R.layout.fragment_choice_list)
class FriendChoiceListFragment : BaseUnMvpFragment(), BaseQuickAdapter.OnItemClickListener {
    private var chooseType: Int = 0
    /**
     * Replaced from the arguments in onActivityCreated. A value of 1 switches item clicks to
     * single-choice mode.
     */
    private var maxCount = 1000
    private var listener: OnSingleChoiceListener? = null

    private val recyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }
    private val emptyLayout by lazy { view?.findViewById<View>(R.id.empty_layout) as View }

    /**
     * Reads maxCount only once, on first access, so later changes to maxCount do not reach the
     * adapter. onActivityCreated sets maxCount before this first use.
     */
    private val mAdapter by lazy {
        ContactChoiceItemAdapter().apply {
            setMaxCount(maxCount)
        }
    }

    private val friends = mutableListOf<FriendModel>()

    private var selectedIds: HashSet<String> = HashSet()

    private var choiceCache: ContactChoiceCache? = null

    /**
     * Can be called before the fragment is added: the data is kept in friends, refreshList returns
     * early, and onActivityCreated shows the data later. Groups are joined in the map's key order,
     * so {A:[a1,a2], B:[b1]} becomes [a1, a2, b1]. A null ids becomes an empty set.
     */
    fun setFriendMap(
        friendMap: LinkedHashMap<String, MutableList<FriendModel>>,
        ids: HashSet<String>?,
        cache: ContactChoiceCache?
    ) {
        selectedIds = ids ?: HashSet()
        choiceCache = cache
        val list = mutableListOf<FriendModel>()
        for (key in friendMap.keys) {
            friendMap[key]?.let {
                list.addAll(it)
            }
        }
        friends.clear()
        friends.addAll(list)

        refreshList()

    }

    private fun refreshList() {
        // Skips the update unless the fragment is added, and the data waits in friends for the
        // next call.
        if (isDetached || !isAdded) {
            return
        }
        mAdapter.apply {
            // The new data is set first, then restoreCache reapplies the cached choices on top of
            // it.
            setNewData(friends)
            restoreCache(choiceCache)
        }
        emptyLayout.setVisible(friends.isEmpty())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments

        // The elvis defaults apply only when there are no arguments at all. When arguments exist,
        // a missing key reads as 0.
        maxCount = arguments?.getInt("choose_max_count") ?: maxCount
        chooseType = arguments?.getInt("choose_type") ?: chooseType
        arguments?.getString("choose_type_queue_id")
        arguments?.getString("filter_uid")
        // Overwrites any cache passed to setFriendMap, and becomes null when the key is absent.
        choiceCache = arguments?.getParcelable("contact_choice_cache")
        EventBusCompat.registerSubscriber(this)
        // The selected ids reach the adapter here, taken from the set held at this moment.
        mAdapter.setSelectedIds(selectedIds)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        recyclerView.setLinearLayoutWithDivider(requireActivity())
        val headerView: View =
            LayoutInflater.from(activity).inflate(R.layout.item_search_header_layout, null)
        mAdapter.addHeaderView(headerView)
        refreshList()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is OnSingleChoiceListener) {
            listener = activity
        }
    }

    /**
     * Applies each add or remove in order, so an id added and then removed in one event ends up
     * unselected. The whole list is then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDispatchEvent(event: ChoiceDispatchEvent) {
        val wrapper = event.wrapper
        for (wrapperChoice in wrapper.choices) {
            if (wrapperChoice.add) {
                mAdapter.addSelectedId(wrapperChoice.choice.choiceId)
            } else {
                mAdapter.removeSelectedId(wrapperChoice.choice.choiceId)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onActivityCreated, so no events reach this fragment after
        // its view is gone.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // single choice hands the item straight to the listener
        if (maxCount == 1) {
            val item = mAdapter.getItem(position)
            item?.let { listener?.onChoiceSelected(it) }
        } else {
            // Multi-choice taps are handled in the adapter against the clicked view, and the
            // adapter received maxCount when it was created.
            mAdapter.clickCheck(view)
        }
    }

    interface OnSingleChoiceListener {
        fun onChoiceSelected(choice: IChoice)
    }

    companion object {
        /**
         * Produces the arguments that onActivityCreated reads. Its defaults match the fragment's
         * own values, 1000 and 0.
         */
        class ArgumentBuilder {
            private var maxCount: Int = 1000
            private var chooseType: Int = 0
            private var queueId: String = ""
            private var uids: String = ""
            private var choiceCache: ContactChoiceCache? = null

            private fun toBundle(): Bundle {
                val bundle = Bundle()
                bundle.putInt("choose_max_count", maxCount)
                bundle.putInt("choose_type", chooseType)
                bundle.putString("choose_type_queue_id", queueId)
                bundle.putString("filter_uid", uids)
                // The cache key is written only when a cache is set, so otherwise the fragment
                // reads null for it.
                choiceCache?.let {
                    bundle.putParcelable("contact_choice_cache", it)
                }
                return bundle
            }

            fun setMaxCount(maxCount: Int): ArgumentBuilder {
                this.maxCount = maxCount
                return this
            }

            fun setChooseType(chooseType: Int): ArgumentBuilder {
                this.chooseType = chooseType
                return this
            }

            fun setQueueId(queueId: String): ArgumentBuilder {
                this.queueId = queueId
                return this
            }

            fun setChoiceCache(choiceCache: ContactChoiceCache?): ArgumentBuilder {
                this.choiceCache = choiceCache
                return this
            }

            fun setUids(uids: String): ArgumentBuilder {
                this.uids = uids
                return this
            }

            /**
             * Creates the fragment by reflection. If creation throws, the stack trace is printed
             * and null is returned, so callers must handle a null fragment.
             */
            fun build(): FriendChoiceListFragment? {
                var fragment: FriendChoiceListFragment? = null
                return try {
                    fragment = FriendChoiceListFragment::class.java.newInstance()
                    fragment!!.arguments = toBundle()
                    fragment
                } catch (e: Exception) {
                    e.printStackTrace()
                    fragment
                }
            }
        }
    }

}
