/*
 * Lists friend requests with accept and refuse buttons, online status and a name search. friends
 * holds the full list from setFriends, and mData holds the rows on screen. FriendFilter replaces
 * mData with the matching subset and reports its size through countCallback. The same objects sit
 * in both lists, so removeAt and updateRemarkName match rows by identity to keep the lists in
 * step. Taps on accept, refuse, delete and detail are registered as child clicks for the base
 * adapter's listener.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Locale

class FriendApplyForAdapter(private val countCallback: (c: Int) -> Unit) :
    BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.item_friend_apply_for_list), Filterable {

    /**
     * The full unfiltered list. getFilter hands the filter a copy of it.
     */
    private var friends: MutableList<FriendModel> = ArrayList()

    fun getCountCallback(): (Int) -> Unit {
        return countCallback
    }

    /**
     * Positions outside the displayed rows are ignored.
     */
    fun removeAt(position: Int) {
        if (position < 0 || position >= mData.size) {
            return
        }
        // The displayed row is removed from the full list by identity, since the displayed rows
        // may be a filtered subset.
        val item = mData[position]
        friends.removeAll { f -> f === item }
        remove(position)
    }

    override fun convert(helper: BaseViewHolder?, bean: FriendModel) {
        if (helper == null){
            return
        }
        val demoModel = false
        // Only the first row gets an 8-unit top padding; other rows reset it to zero because
        // recycled views keep old padding.
        if (helper.position == 0) {
            helper.itemView.findViewById<FrameLayout>(R.id.flt_item_main).setPadding(0,toPixelSize(8),0,0)
        }else{
            helper.itemView.findViewById<FrameLayout>(R.id.flt_item_main).setPadding(0,0,0,0)
        }
        helper.setText(R.id.tv_title, bean.showName)
        helper.addOnClickListener(R.id.tv_accept)
        helper.addOnClickListener(R.id.tv_refuse)
        helper.addOnClickListener(R.id.fl_delete)
        helper.addOnClickListener(R.id.ll_friend_detail)

        val tvTitle = helper.itemView.findViewById<TextView>(R.id.tv_title)
        val tvStatus = helper.itemView.findViewById<TextView>(R.id.tv_status)
        val tvAccept = helper.itemView.findViewById<TextView>(R.id.tv_accept)
        val tvRefuse = helper.itemView.findViewById<TextView>(R.id.tv_refuse)
        val tvAdded = helper.itemView.findViewById<TextView>(R.id.tv_added)
        val vLine = helper.itemView.findViewById<View>(R.id.v_line)

        (helper.itemView.findViewById<ChatAvatarImageView>(R.id.iv_user))
            .setAvatar(
                bean.avatar,
                bean.showName, bean.color
            )

        // The filter sets nameSpannable with the match highlighted; when it is null or empty, the
        // plain showName is shown instead.
        bean.nameSpannable?.let {
            if (it.isEmpty()) {
                tvTitle.text = bean.showName
            } else {
                tvTitle.text = it
            }
        } ?: let {
            tvTitle.text = bean.showName
        }

        val statusText = if (bean.isOnline) {
            tvStatus.setTextColor(getColor(R.color.color_32_134_249))
            getStringResource(
                R.string.chat_online,
                mContext
            )
        } else {
            tvStatus.setTextColor(getColor(R.color.color_999999))
            getLastSeenText(bean.last_seen, bean.isOnline, mContext)
        }
        tvStatus.text = statusText
        // action_status 0 shows accept and refuse. 1 shows the already-added text and 2 the
        // already-ignored text. Any other value hides all three views.
        setVisible(tvAccept, bean.action_status == 0)
        setVisible(tvRefuse, bean.action_status == 0)


        setVisible(tvAdded, bean.action_status == 1 || bean.action_status == 2 || demoModel)

        tvAdded.text =
            if (bean.action_status == 1) getStringResource(R.string.chat_already_add, mContext)
            else if (bean.action_status == 2) getStringResource(
                R.string.chat_already_ignore,
                mContext
            )
            else ""

        //分割线
        if (helper.layoutPosition == data.size - 1) {
            // Only the last displayed row hides its divider.
            vLine.setGone()
        } else {
            vLine.show()
        }
    }

    /**
     * Only the displayed rows are searched, and each row with this uid is updated and refreshed at
     * its own index.
     */
    fun updateOnlineStatus(uid: String, lastSeen: Long, isOnline: Int) {
        mData.forEachIndexed { it, model ->
            if (model.uid == uid) {
                model.last_seen = lastSeen
                model.is_online = isOnline
                notifyItemChanged(it)
            }
        }
    }

    /**
     * The remark is changed on the object in the full list. The row is refreshed only if that same
     * object is currently displayed.
     */
    fun updateRemarkName(friendId: String, remarkName: String) {
        friends.forEachIndexed { it, m ->
            if (friendId == m.uid) {
                friends[it].remark_name = remarkName
                val displayed = mData.indexOfFirst { d -> d === m }
                if (displayed >= 0) notifyItemChanged(displayed)
                return@forEachIndexed
            }
        }
    }

    /**
     * Replaces only the full list. The displayed rows change when the next filter result is
     * published.
     */
    fun setFriends(models: List<FriendModel>) {
        friends = models.toMutableList()
    }

    fun getFriends(): List<FriendModel> {
        return friends
    }

    override fun getFilter(): Filter {
        // The filter works on a snapshot, so changes made to friends while it runs do not reach
        // it.
        return FriendFilter(getFriends().toList(), this)
    }


    class FriendFilter(
        private val friends: List<FriendModel>,
        private val adapter: FriendApplyForAdapter,
    ) : Filter() {

        /**
         * Android runs this on a worker thread. Matching is a case-insensitive substring test: the
         * query "an" matches "Dana" because "dana".indexOf("an") is 1. Each match also gets its
         * highlighted nameSpannable, which convert later shows.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val filterData = mutableListOf<FriendModel>()
            val query = constraint.toString()
            friends.forEach { m ->
                if (m.showName.lowercase(Locale.getDefault()).indexOf(query.lowercase(Locale.getDefault())) != -1) {
                    m.nameSpannable = m.showName.highlightKeyword(
                        query, getColor(R.color.colorPrimary)
                    )
                    filterData.add(m)
                }
            }
            results.values = filterData
            results.count = filterData.size
            return results
        }

        /**
         * Runs on the main thread: the count callback gets the match count, then the matches
         * become the displayed rows.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val filterData = results?.values as MutableList<FriendModel>
            adapter.getCountCallback().invoke(filterData.size)
            adapter.setNewData(filterData)
        }
    }

}
