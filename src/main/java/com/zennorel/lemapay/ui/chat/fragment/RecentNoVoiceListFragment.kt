/*
 * A recent list used for choosing contacts. ArgumentBuilder packs the limit and the prior choices
 * into a Bundle, and setupArguments reads them back into maxCount and choiceCache. createAdapter
 * uses these fields to set up a RecentChooseAdapter, so it sees the builder's values only if
 * setupArguments ran first; otherwise it uses 1000 and no cache. With a limit of 1, a click goes
 * to a host activity that implements OnSingleChoiceListener. With any other limit, the click
 * toggles a check in the adapter. ChoiceDispatchEvent keeps the adapter's checks in step with
 * choices changed elsewhere.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.adapter.RecentChooseAdapter
import com.zennorel.lemapay.ui.chat.adapter.RecentMessageAdapter
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.view.IChoice
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @公共列表的实现类
 */
class RecentNoVoiceListFragment : RecentMessageListFragment() {

    /**
     * Default limit, replaced by setupArguments; a value of 1 switches clicks to single-choice
     * mode.
     */
    private var maxCount = 1000
    private var choiceCache: ContactChoiceCache? = null
    private var choiceListener: OnSingleChoiceListener? = null

    companion object {

        /**
         * A fluent builder: each setter stores its value and returns the same builder, so the
         * calls can be chained before build.
         */
        internal class ArgumentBuilder() {
            private var maxCount = 1000
            private var choiceCache: ContactChoiceCache? = null
            private var choiceType = 0
            private var queueId = ""
            private var filterUid = ""

            fun setMaxCount(maxCount: Int): ArgumentBuilder {
                this.maxCount = maxCount
                return this
            }

            fun setChoiceType(choiceType: Int): ArgumentBuilder {
                this.choiceType = choiceType
                return this
            }

            fun setQueueId(queueId: String): ArgumentBuilder {
                this.queueId = queueId
                return this
            }

            fun setFilterUid(uids: String): ArgumentBuilder {
                this.filterUid = uids
                return this
            }

            fun setChoiceCache(choiceCache: ContactChoiceCache?): ArgumentBuilder {
                this.choiceCache = choiceCache
                return this
            }

            /**
             * These keys must match the ones setupArguments reads. The cache is stored only when
             * it is non-null, so a fragment built without one gets null back from getParcelable.
             */
            private fun buildBundle(): Bundle {
                return Bundle().also {
                    it.putInt("choose_max_count", maxCount)
                    it.putInt("choose_type", choiceType)
                    it.putString("choose_type_queue_id", queueId)
                    it.putString("filter_uid", filterUid)

                    if (null != choiceCache) {
                        it.putParcelable("contact_choice_cache", choiceCache)
                    }
                }
            }

            /**
             * Creates the fragment through reflection. Any exception is printed and null is
             * returned, so callers must handle a null fragment.
             */
            fun build(): RecentNoVoiceListFragment? {
                var fragment: RecentNoVoiceListFragment? = null
                try {
                    fragment = RecentNoVoiceListFragment::class.java.newInstance()
                    fragment!!.arguments = buildBundle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return fragment
            }
        }
    }

    override fun onItemClicked(model: RecentMessage, view: View, position: Int) {
        // In single-choice mode the clicked conversation goes straight to the host listener and no
        // check is toggled; without a listener the click is ignored.
        if (maxCount == 1) {
            choiceListener?.onChoiceSelected(model)
            return
        }
        // The clicked row view is passed so the adapter can flip its check.
        if (mAdapter is RecentChooseAdapter) {
            (mAdapter as RecentChooseAdapter).performCheckClick(view)
        }
    }

    override fun createAdapter(): RecentMessageAdapter = RecentChooseAdapter().apply {
        setMaxCount(maxCount)
        // Checks from an earlier selection are restored from the cache passed in the arguments; a
        // null cache is handed over as is.
        restoreChoices(choiceCache)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        (activity as? OnSingleChoiceListener)?.let {
            this.choiceListener = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDispatchEvent(event: ChoiceDispatchEvent) {
        event.apply {
            // Each entry adds or removes one choice by its choiceId, applied in the order the
            // wrapper lists them.
            for (dispatch in wrapper.choices) {
                if (mAdapter is RecentChooseAdapter) {
                    if (dispatch.add) {
                        (mAdapter as RecentChooseAdapter)
                            .addChoice(dispatch.choice.choiceId)
                    } else {
                        (mAdapter as RecentChooseAdapter)
                            .removeChoice(dispatch.choice.choiceId)
                    }
                }
            }
            // One full redraw after all entries are applied, not one per entry; the !! throws if
            // no adapter exists yet.
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setupArguments(arguments: Bundle) {
        arguments.run {
            super.setupArguments(this)
            // Bundle.getInt gives 0 when the key is missing, so a fragment made without the
            // builder gets a limit of 0 here, not 1000.
            maxCount = getInt("choose_max_count")
            val choiceType = getInt("choose_type")
            val queueId = getString("choose_type_queue_id")
            val filterUid = getString("filter_uid")
            choiceCache = getParcelable("contact_choice_cache")
        }
    }

    /**
     * Implemented by the host activity to receive the picked item when the limit is 1.
     */
    interface OnSingleChoiceListener {
        fun onChoiceSelected(choice: IChoice)
    }
}
