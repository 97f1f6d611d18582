/*
 * A fragment that shows members who can be @-mentioned, laid out in a wrapping row grid.
 * newInstance puts the friend list and an at-all flag into the arguments. onActivityCreated then
 * builds the adapter, attaches the click listener and loads the data, in that order. The list
 * always starts with the gif entry, followed by an optional "all" entry and then the friends. A
 * click posts an AtFriendEvent and then, depending on the uid, either hides the fragment or turns
 * off selection.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.AtFriendSelectAdapter
import com.zennorel.lemapay.ui.chat.event.AtFriendEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.FlexBoxMaxLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent

import java.io.Serializable

@LayoutRes(layout = R.layout.fragment_at_member)
class AtMemberFragment : BaseUnMvpFragment() {

    /**
     * Stays null until initView runs, so collapse, expand and setFriends called before then only
     * update friends, or do nothing.
     */
    private var adapter: AtFriendSelectAdapter? = null

    /**
     * The adapter receives this same list instance, and both setFriends and initData change it in
     * place.
     */
    private var friends: MutableList<FriendModel> = mutableListOf()
    /**
     * Looked up lazily from the root view. Reading it before the view exists fails the cast,
     * because null cannot become a RecyclerView.
     */
    val mRvList: RecyclerView by lazy { view?.findViewById<View>(R.id.rv_list) as RecyclerView }
    /**
     * The uid "gif_uid" is the marker that the click listener checks.
     */
    val mGifModel: FriendModel by lazy {
        FriendModel(
            "gif_uid",
            getString(R.string.search_gif_title)
        )
    }

    private lateinit var mLinearLayoutManager: FlexBoxMaxLayoutManager

    companion object {

        /**
         * The list must be Serializable at run time, or the cast throws.
         */
        fun newInstance(list: List<FriendModel>, atAll: Boolean): AtMemberFragment {

            val fragment = AtMemberFragment()
            val bundle = Bundle()
            bundle.putSerializable("at_friend_list", list as Serializable)
            bundle.putSerializable("show_at_all", atAll)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must run before initListener and initData, which both use the adapter it creates.
     */
    private fun initView() {
        adapter = AtFriendSelectAdapter()
        mRvList.adapter = adapter
        mLinearLayoutManager = FlexBoxMaxLayoutManager(context)
        mLinearLayoutManager.flexDirection = FlexDirection.ROW
        mLinearLayoutManager.flexWrap = FlexWrap.WRAP
        mLinearLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRvList.layoutManager = mLinearLayoutManager
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    fun collapse() {
        adapter?.setSelectable(false)
    }

    fun expand() {
        adapter?.setSelectable(true)
    }

    /**
     * Replaces the argument list with the given one while keeping the same gif/all prefix order as
     * initData.
     */
    fun setFriends(list: List<FriendModel>) {
        friends.clear()
        friends.add(mGifModel)
        arguments?.let {
            if (it.getBoolean("show_at_all")) {
                friends.add(FriendModel("all", getString(R.string.at_all_name)))
            }
        }
        friends.addAll(list)
        adapter?.setNewData(friends)
    }

    private fun initData() {
        if (friends.size > 0) friends.clear()
        friends.add(mGifModel)
        arguments?.let {
            if (it.getBoolean("show_at_all")) {
                friends.add(FriendModel("all", getString(R.string.at_all_name)))
            }
            if (it.containsKey("at_friend_list")) {
                friends.addAll(arguments?.getSerializable("at_friend_list") as MutableList<FriendModel>)
            }
        }
        adapter?.setNewData(friends)
    }

    private fun initListener() {
        adapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val model = adapter.data[position] as FriendModel
                AtFriendEvent.post(AtFriendEvent(model))
                // The gif entry hides the fragment, the "all" entry leaves selection on, and any
                // other member turns selection off.
                if (model.uid == "gif_uid") {
                    hideFragment()
                } else if (model.uid != "all") {
                    collapse()
                }
            }
        // Hides the fragment without posting any event.
        view?.findViewById<View>(R.id.tv_add)?.setOnClickListener {
            hideFragment()
        }
    }

    private fun hideFragment() {
        expand()
        // expand runs first, so selection is back on the next time the fragment is shown.
        // commitAllowingStateLoss also allows the hide after state has been saved.
        fragmentManager?.beginTransaction()?.hide(this)?.commitAllowingStateLoss()
    }
}
