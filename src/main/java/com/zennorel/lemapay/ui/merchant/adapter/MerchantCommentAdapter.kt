/*
 * Renders a merchant's comment list as a vlayout section and drives paging through a look-more
 * row. The constructor takes the first page, the page size showNum and the server total.
 * appendComments adds later pages, records the page number and decides whether look-more may
 * appear again. Each bound row gets an avatar, a masked or anonymous name, a score, a date,
 * expandable text and an image grid. The look-more row appears only on the last row while fewer
 * than total comments are loaded. Image taps go to blockItem, and a look-more tap asks block for
 * page + 1.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.model.MerchantCommentModel
import com.zennorel.lemapay.ui.merchant.view.ExpandableTextView
import com.zennorel.lemapay.ui.merchant.view.NineGridLayoutView
import com.zennorel.lemapay.ui.merchant.view.RatioImageView
import com.zennorel.lemapay.ui.merchant.view.ScoreView

class MerchantCommentAdapter(
    private val context: Context,
    private var comments: MutableList<MerchantCommentModel>,//评论
    private var showNum: Int,//显示个数 大于这个数显示加载更多
    private var total: Int,//评论总数
    private val blockItem: (position: Int, data: MerchantCommentModel) -> Unit,
    private val block: (page: Int) -> Unit
) : SimpleVLayoutAdapter(context, comments.size, LinearLayoutHelper()) {

    /**
     * Number of the last loaded page; the comments given to the constructor count as page 1.
     */
    private var page: Int = 1
    /**
     * Once true, the look-more row is hidden on every row until a full page arrives.
     */
    private var hideLookMore: Boolean = false

    fun appendComments(list: List<MerchantCommentModel>, page: Int, total: Int) {
        if (list.isNotEmpty()) {
            // With showNum 10, a page of 7 means no further pages, so look-more is hidden; a page
            // of 10 keeps it available.
            hideLookMore = list.size < this.showNum
            this.page = page
            comments.addAll(list)
        } else {
            // An empty page hides look-more and keeps the previous page number.
            hideLookMore = true
        }
        // Total is updated even for an empty page because the look-more check compares against it.
        this.total = total
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Fixed type 5 differs from the 2, 3 and 4 of the coupon, head and empty sections, keeping
        // holders of different layouts apart.
        return 5
    }

    override fun getLayoutResource(): Int = R.layout.item_merchant_comment

    override fun getItemCount(): Int {
        // Overrides the count passed to the superclass at construction so appended comments are
        // counted.
        return comments.size
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val commentModel = comments[position]
        //头像
        val civAvatar = holder.itemView.findViewById<ChatAvatarImageView>(R.id.civ_avatar)
        civAvatar.setAvatar(commentModel.avatar, commentModel.first_name, commentModel.color)
        //姓名
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        if (commentModel.anonymity == "1") {
            tvName.text = R.string.merchant_anonymous_user.getStringResource(context)
        } else {
            // One asterisk per character of name after the first goes onto first_name: first_name
            // "Li" with a 4-character name gives "Li***".
            var firstName = commentModel.first_name
            for (i in 1 until commentModel.name.length) {
                //替换名字
                firstName += "*"
            }
            tvName.text = firstName
        }
        //评分
        val svScore = holder.itemView.findViewById<ScoreView>(R.id.sv_score)
        svScore.setScore(commentModel.score.toFloat())
        //时间
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        tvTime.text = commentModel.date_text

        //内容
        val etvContent = holder.itemView.findViewById<ExpandableTextView>(R.id.etv_content)
        // The expand state is created lazily on the model so it survives rebinding;
        // ExpandableTextView looks it up by position.
        if (commentModel.isShowAllContent == null) {
            commentModel.isShowAllContent = SparseBooleanArray()
        }
        etvContent.setData(commentModel.content, commentModel.isShowAllContent, position)
        etvContent.setmStateListener(object : ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView?, isExpanded: Boolean) {
                // Rebinds the row so its layout follows the new expanded or collapsed text.
                notifyItemChanged(position)
            }
        })
        //图片
        val nglv = holder.itemView.findViewById<NineGridLayoutView>(R.id.nglv)
        nglv.setUrlList(commentModel.image)
        nglv.setDisplayImageListener(object : NineGridLayoutView.DisplayImageCallBack {
            override fun displayImage(imageView: RatioImageView, url: String) {
                url.loadImage(imageView, R.drawable.bg_find_list_error)

            }

            // Here position is the image's index inside the grid, shadowing the row position, so
            // blockItem receives that index plus the comment.
            override fun onItemClick(position: Int, url: String, urlList: List<String>) {
                blockItem.invoke(position, commentModel)
            }
        })

        //加载更多
        val fltLookMore = holder.itemView.findViewById<View>(R.id.flt_look_more)
        if (hideLookMore) {
            fltLookMore.setGone()
        } else {
            // itemCount equals comments.size, so with total 25 and 20 loaded only row 19 shows
            // look-more; with 25 loaded none does.
            fltLookMore.setVisible(position == comments.size - 1 && itemCount < total)
        }
        // Set on every row, but only the visible last-row instance can be tapped.
        fltLookMore.setOnClickListener {
            block.invoke(page + 1)
        }
    }
}
