/*
 * Lets the user pick friends from an A–Z list, in one of two modes set by the maximum count. The
 * settings travel in a Bundle that ArgumentBuilder writes and setupArguments reads back with the
 * same keys. createAdapter hands the count and choice cache to FriendChooseAzAdapter. With a count
 * of 1, a tap is reported straight to a host activity that implements OnSingleChoiceListener;
 * otherwise the tap toggles a check in the adapter. loadFriends picks a loader by choose type, and
 * filtered results go to FriendChooseActivity. EventBus choice events add or remove ids in the
 * adapter's selection.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.adapter.FriendAbsAzAdapter
import com.zennorel.lemapay.ui.chat.adapter.FriendChooseAzAdapter
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_friend_list_choose)
class FriendChooseAzListFragment : FriendAbsAzListFragment() {
    companion object {
        /**
         * Collects the choice settings in chained calls. The defaults are a limit of 1000, type 0,
         * empty queue and filter strings, and no cache, and any setter left uncalled passes its
         * default on.
         */
        class ArgumentBuilder {
            private var maxCount = 1000
            private var contactChoiceCache: ContactChoiceCache? = null
            private var chooseType = 0
            private var queueId = ""
            private var filterUids = ""
            fun setMaxCount(count: Int):ArgumentBuilder {
                this.maxCount = count
                return this
            }

            fun setContactChoiceCache(choiceCache: ContactChoiceCache?):ArgumentBuilder {
                this.contactChoiceCache = choiceCache
                return this
            }

            fun setFilterUid(uids: String):ArgumentBuilder {
                this.filterUids = uids
                return this
            }
            fun setChooseType(chooseType:Int):ArgumentBuilder{
                this.chooseType = chooseType
                return this
            }
            fun setQueueId(queueId:String):ArgumentBuilder{
                this.queueId = queueId
                return this
            }

            /**
             * These keys must match the ones read in setupArguments. The cache is written only
             * when it is non-null, so a missing cache comes back as null later.
             */
            private fun buildArguments(): Bundle {
                val arguments = Bundle()
                arguments.putInt(
                    "choose_max_count",
                    maxCount
                )
                arguments.putInt(
                    "choose_type",
                    chooseType
                )
                arguments.putString(
                    "choose_type_queue_id",
                    queueId
                )
                arguments.putString(
                    "filter_uid",
                    filterUids
                )
                if (contactChoiceCache != null) {
                    contactChoiceCache?.let {
                        arguments.putParcelable(
                            "contact_choice_cache",
                            it
                        )
                    }
                }
                return arguments
            }

            /**
             * Returns null if creating the fragment or attaching its arguments throws. The
             * exception is only printed, so callers must check for null.
             */
            fun build():FriendChooseAzListFragment?{
                var fragment:FriendChooseAzListFragment? = null
                try {
                    fragment = FriendChooseAzListFragment::class.java.newInstance()
                    fragment!!.arguments = buildArguments()
                }catch (e:Exception){
                    e.printStackTrace()
                }
                return fragment
            }
        }


    }

    /**
     * These defaults hold only until setupArguments overwrites them from the arguments Bundle.
     */
    private var maxCount = 1000
    private var contactChoiceCache: ContactChoiceCache? = null
    private var chooseType = 0
    private var queueId = ""
    private var filterUids = ""

    private var singleChoiceListener: OnSingleChoiceListener? = null

    /**
     * Returns null when the adapter is any type other than FriendChooseAzAdapter.
     */
    fun getSelectedIds(): HashSet<String>? {
        val mAdapter = this.mAdapter
        return if (mAdapter is FriendChooseAzAdapter) {
            mAdapter.getSelectedIds()
        } else null
    }

    fun getContactChoiceCache(): ContactChoiceCache? {
        return contactChoiceCache
    }

    /**
     * The listener is set only when the host activity implements OnSingleChoiceListener. Otherwise
     * taps in single-pick mode reach no one.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is OnSingleChoiceListener) {
            singleChoiceListener = activity
        }
    }

    /**
     * Reads maxCount and contactChoiceCache, so these must already hold the argument values, or
     * the defaults of 1000 and null apply.
     */
    override fun createAdapter(): FriendAbsAzAdapter {
        return FriendChooseAzAdapter().apply {
            this.setMaxCount(maxCount)
            this.applyCache(contactChoiceCache)
        }
    }

    /**
     * Only a maxCount of exactly 1 reports the tapped friend at once. Any other value, for example
     * 5, toggles that row's check through the adapter, which got the limit in createAdapter.
     */
    override fun onFriendItemClick(itemView: View, model: FriendModel, position: Int) {
        if(maxCount == 1){
            singleChoiceListener?.onChoiceSelected(model)
        }else{
            (mAdapter as? FriendChooseAzAdapter)?.clickCheck(itemView)
        }
    }

    /**
     * The filter uid string serves as the keyword given to the presenter calls in loadFriends.
     */
    override fun getKeyword(): String {
        return filterUids
    }

    override fun loadFriends() {
        // queue-based choose types load through the presenter with the queue id
        when(chooseType){
            2->{
                mPresenter.searchFriends(queueId, getKeyword())
            }
            // Type 4 calls renameFriendGroup with the same queue id and keyword. Every other type,
            // including the default 0, falls back to the base class loader.
            4->{
                mPresenter.renameFriendGroup(queueId, getKeyword())
            }
            else->{
                super.loadFriends()
            }
        }
    }

    /**
     * Filtered groups are not put into this fragment's adapter. They are forwarded only when the
     * host is FriendChooseActivity and are dropped for any other host.
     */
    override fun showFilteredFriendGroups(
        friendMap: LinkedHashMap<String, MutableList<FriendModel>>,
        key: String
    ) {
        val activity = activity
        if (activity is FriendChooseActivity) {
            activity.updateFriendList(friendMap, key)
        }
    }

    /**
     * Runs on the main thread because it changes adapter state and redraws. Each choice marked add
     * selects its id and every other choice deselects it, then one full refresh covers the whole
     * batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDispatchEvent(event:ChoiceDispatchEvent){
        if(mAdapter is FriendChooseAzAdapter){
            event.wrapper.choices.forEach {
                (mAdapter as FriendChooseAzAdapter).run {
                    val choiceId = it.choice.choiceId
                    if(it.add){
                        selectId(choiceId)
                    }else{
                        deselectId(choiceId)
                    }
                }

            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The host activity implements this to receive the picked friend in single-pick mode.
     */
    interface OnSingleChoiceListener{
        fun onChoiceSelected(choice: IChoice)
    }

    /**
     * getInt returns 0 for a missing key. So a Bundle not built by ArgumentBuilder gives maxCount
     * 0, which takes the multi-select branch, and both strings fall back to empty.
     */
    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        maxCount = arguments.getInt("choose_max_count")
        chooseType = arguments.getInt("choose_type")
        queueId = arguments.getString("choose_type_queue_id") ?:""
        filterUids = arguments.getString("filter_uid") ?:""
        contactChoiceCache = arguments.getParcelable("contact_choice_cache")
    }
}
