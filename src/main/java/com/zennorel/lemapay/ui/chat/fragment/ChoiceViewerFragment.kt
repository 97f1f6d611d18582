/*
 * Shows the contacts chosen so far as items laid out in wrapping rows, and keeps them in step with
 * ChoiceDispatchEvent posts received on the main thread. onActivityCreated rebuilds its
 * ContactChoiceCache from the saved state or the arguments, wires the adapter and the flexbox
 * layout manager, and registers with the event bus. onDestroyView unregisters it. Each event
 * updates both the cache and the adapter, then scrolls to the last item and reports the item count
 * to the parent fragment through onActivityResult. Clicking an item posts a removal event, which
 * this same fragment receives and applies.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.ContactChoiceViewerAdapterV1
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.FlexBoxMaxLayoutManager
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_choice_viewer)
class ChoiceViewerFragment : BaseUnMvpFragment(), BaseQuickAdapter.OnItemClickListener {

    private lateinit var mLinearLayoutManager: FlexBoxMaxLayoutManager

    private val mRecyclerView by lazy { view?.findViewById<View>(R.id.recycler_view) as RecyclerView }

    private var adapter: ContactChoiceViewerAdapterV1? = null

    /**
     * This fragment's own cache; onActivityCreated copies the saved or argument cache into it.
     */
    val choiceCache = ContactChoiceCache()

    private fun setupItemAnimator() {
        // A fresh DefaultItemAnimator is attached on every update, but only once the adapter
        // exists.
        if (adapter != null) {
            mRecyclerView.itemAnimator = DefaultItemAnimator()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)

        // This local value shadows the property; saved state takes priority over the arguments.
        val choiceCache = savedInstanceState?.getParcelable<ContactChoiceCache>("contact_choice_cache")
            ?: arguments?.getParcelable<ContactChoiceCache>("contact_choice_cache")
        val showPrior = arguments?.getBoolean("contact_show_prior") ?: false

        this@ChoiceViewerFragment.choiceCache.copy(choiceCache)

        adapter = ContactChoiceViewerAdapterV1().also {
            // Unless showPrior is set, the list starts empty even though the cache already holds
            // the earlier choices, so only choices made later appear.
            if (showPrior)
                it.setNewData(this@ChoiceViewerFragment.choiceCache.choice)
            it.onItemClickListener = this
        }
        mRecyclerView.adapter = adapter
        mLinearLayoutManager = FlexBoxMaxLayoutManager(context)
        mLinearLayoutManager.flexDirection = FlexDirection.ROW
        mLinearLayoutManager.flexWrap = FlexWrap.WRAP
        mLinearLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRecyclerView.layoutManager = mLinearLayoutManager
    }

    private fun updateChoiceViewerUI() {
        setupItemAnimator()
        adapter?.also {
            // The scroll to the last item is posted 100 ms later on the view's queue instead of
            // running at once, so it runs after the current event handling has finished.
            mRecyclerView.postDelayed({
                mLinearLayoutManager.scrollToPosition(it.itemCount - 1)
            }, 100)
            postContactCount(it.itemCount)
        }
    }

    private fun postContactCount(contactCount: Int) {
        LogUtils.d("devlog", "postToTarget=$contactCount")
        // The count travels as a fake activity result with the request code of
        // ChoiceViewerWithSearchFragment and the key contact_count; nothing is sent when there is
        // no parent fragment.
        parentFragment?.onActivityResult(
            ChoiceViewerWithSearchFragment.getRequestCode(),
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("contact_count", contactCount)
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChoiceDispatchEvent(event: ChoiceDispatchEvent) {
        // Events that arrive before onActivityCreated creates the adapter are dropped completely,
        // and the cache is not updated for them either.
        adapter?.also { adapter ->
            event.wrapper.choices.forEach {
                adapter.also { adapter ->
                    choiceCache.addOrRemoveOneChoice(it.add, it.choice)
                    if (it.add) {
                        adapter.addData(it.choice)
                    } else {
                        // A removal finds the item by equality; a choice that is not shown is
                        // still removed from the cache but leaves the list unchanged.
                        val idx = adapter.getData().indexOf(it.choice)
                        if (idx > -1) {
                            adapter.remove(idx)
                        }
                    }
                }
            }
            // notifyDataSetChanged runs once after the whole batch, on top of the per-item add and
            // remove calls.
            adapter.notifyDataSetChanged()
            updateChoiceViewerUI()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("contact_choice_cache", choiceCache)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    companion object {

        class ArgumentBuilder {

            private var choiceCache: ContactChoiceCache? = null
            private var showPrior: Boolean = false

            private fun buildArguments(): Bundle {
                val bundle = Bundle()
                // showPrior is only written when a cache is set; otherwise onActivityCreated reads
                // it as false.
                choiceCache?.apply {
                    bundle.putParcelable("contact_choice_cache", this)
                    bundle.putBoolean("contact_show_prior", showPrior)
                }
                return bundle
            }

            fun setChoiceCache(choiceCache: ContactChoiceCache?): ArgumentBuilder {
                this.choiceCache = choiceCache
                return this
            }

            fun setShowPrior(show: Boolean): ArgumentBuilder {
                this.showPrior = show
                return this
            }

            fun build(): ChoiceViewerFragment? {
                var instance: ChoiceViewerFragment? = null
                try {
                    // Creates the fragment by reflection; if that throws, the stack trace is
                    // printed and build returns null.
                    instance = ChoiceViewerFragment::class.java.newInstance()
                    instance!!.arguments = buildArguments()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return instance
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val iChoice = adapter?.getItem(position) as IChoice
        // Posts a removal for the clicked item instead of changing the list here; the subscriber
        // above removes it from both the cache and the adapter.
        ChoiceDispatchEvent.postChoice(false, iChoice, "")
    }

}
