/*
 * Renders one row in a single-item vlayout section (SingleLayoutHelper with a count of 1),
 * choosing its icon and caption from the constructor's type code. When the row is tapped, queueId
 * is handed to the optional block. Because type and leService are fixed at construction, every
 * bind of the row makes the same choice. leService changes only the caption of type 0.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class GroupChatDetailOperatingAdapter(
    context: Context,
    val queueId: String,
    private val type: Int,
    private val leService: Boolean = false,
    val block: ((String) -> Unit)? = null
) : SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {

    init {
        // The listener ignores position and view because the section holds one item. If block is
        // null, a tap does nothing.
        setOnItemClickLisnter { _, _ ->
            block?.invoke(queueId)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_group_chat_detail_operating
    }



    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder.itemView) {
            val ivOperating = findViewById<ImageView>(R.id.iv_operating)
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            var title = ""
            // Types 0 to 2 set a drawable and show the icon. Type 3 calls setInvisible, which
            // hides the icon but keeps its space, and uses the user_complaint caption. Any other
            // type returns before setText, so the title keeps whatever the layout or an earlier
            // bind left in it.
            when(type) {
                0-> {
                    ivOperating.setImageResource(R.drawable.ic_chat_detail_add)
                    ivOperating.show()
                    title = if (!leService) {
                        getStringResource(R.string.chat_add_member)
                    } else {
                        getStringResource(R.string.chat_invite_friend, mContext)
                    }
                }

                1-> {
                    ivOperating.setImageResource(R.drawable.ic_chat_detail_del)
                    ivOperating.show()
                    title = getStringResource(R.string.chat_delete_member, mContext)
                }

                2-> {
                    ivOperating.setImageResource(R.drawable.ic_chat_invite)
                    ivOperating.show()
                    title = getStringResource(R.string.chat_invite_docking, mContext)
                }

                3-> {
                    ivOperating.setInvisible()
                    title = getStringResource(R.string.user_complaint, mContext)
                }

                else -> return
            }

            tvTitle.setText(title)
        }
    }
}
