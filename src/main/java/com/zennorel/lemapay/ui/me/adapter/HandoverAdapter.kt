/*
 * Binds each HandoverModel into an item_handover row: name fields, the main phone and email taken
 * from contact_ways, a collapsible nested list of extra contacts built from other_ways, and
 * manager names laid out in a wrapping flexbox list. The tab string fixed at construction decides
 * which action buttons are visible. Button taps are registered with addOnClickListener so the base
 * adapter reports them, while phone, chat and avatar taps are handled right here. Each bind
 * creates a fresh collapsed flag and a fresh contact list, so no row state lives on the adapter
 * itself.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.chat.widget.FlexBoxMaxLayoutManager
import com.zennorel.lemapay.ui.me.model.ContactThirdModel
import com.zennorel.lemapay.ui.me.model.HandItemModel
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.me.model.OtherWaysModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * With the base adapter's setGone(id, visible), tab "-1" hides the whole operating bar; tab "1"
 * shows delete only for non-managers and hides reject/agree; tab "0" shows reject/agree and hides
 * update.
 */
class HandoverAdapter(private var tab: String ="-1") :BaseQuickAdapter<HandoverModel, BaseViewHolder>(R.layout.item_handover){


    /**
     * Returns the tel of the first entry whose type matches, ignoring any later duplicates, or ""
     * when no entry matches or the list is empty.
     */
    private fun findOtherWayTel(list: List<OtherWaysModel>, type: String): String {
        for(item in list) {
            if (item.type == type) {
                return item.tel
            }
        }
        return ""
    }
    /**
     * Same first-match lookup as findOtherWayTel but over contact_ways, also returning "" when
     * nothing matches.
     */
    private fun findTelByType(list: List<ContactThirdModel>,type: String): String {
        for(it in list) {
            if(it.type == type) {
                return it.tel
            }
        }
        return ""
    }
    /**
     * Only the first run of digits is returned: "86-13800138000" gives "86", and input without
     * digits gives "".
     */
    private fun extractDigits(input: String): String {
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(input)
        var result = ""
        if (matcher.find()) {
            result = matcher.group(0)
        }
        return result
    }

    /**
     * Only the first digit run is measured, so "86 13800138000" (run "86", length 2) comes back
     * plain, while "13800138000" (11 digits) becomes "+13800138000" with the whole text colored;
     * the type_wu placeholder has no digits and so stays plain.
     */
    private fun highlightPhone(original:String):CharSequence {
        if(extractDigits(original).length < 5){
            return original
        }
        val target = "+" + original
        return  target.highlightKeyword(target,getColor(R.color.c_2086f9))
    }

    /**
     * Null and empty values both fall back to the localized type_wu string, so the phone and email
     * fields are never left blank.
     */
    private fun getValueOrDef(content: String?):String{
        return if(content.isNullOrEmpty()){
            getStringResource(R.string.type_wu,mContext)
        }else content
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: HandoverModel) {
        //更多联系人是否处于收起状态
        var flagRela = true
        //存储联系人
        val itemHandList = ArrayList<HandItemModel>()
        // Views are looked up on every bind because the holder may have been recycled from another
        // item.
        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.rv_recycleView)
        val rvNameRecyclerView = helper.itemView.findViewById<RecyclerView>(R.id.rv_info)
        val avater = helper.itemView.findViewById<ChatAvatarImageView>(R.id.civ_avatar)
        val iv_talk = helper.itemView.findViewById<ImageView>(R.id.iv_talk)
        // The extra contacts must be collected before the nested adapter is built, because that
        // same list also decides whether the "more" toggle appears.
        addOtherQqs(item,itemHandList)

        // The block handed to the nested adapter calls dialPhone on whatever value that adapter
        // passes back.
        val adapter = HandItemAdapter(itemHandList, block = {
            it.dialPhone(mContext)
        })
        recyclerView.adapter = adapter
        recyclerView.setLinearLayoutWithDivider(mContext)
        // Names are split on "、"; an empty manager string yields one empty name rather than an
        // empty list.
        val managers = item.manager.split("、")
        val rvNameAdapter  = HandOverNameItemAdapter(managers)
        rvNameRecyclerView.adapter = rvNameAdapter
        // Row direction with wrapping and start alignment lets the names flow onto as many lines
        // as they need.
        val flexboxLayoutManager = FlexBoxMaxLayoutManager(mContext)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rvNameRecyclerView.layoutManager = flexboxLayoutManager

        //是否显示更多按钮
        val tv_more = helper.itemView.findViewById<TextView>(R.id.tv_more)
        val ll_more_contact = helper.itemView.findViewById<LinearLayout>(R.id.ll_more_contact)
        // Collapsing here resets any expanded state a recycled row may still show from its
        // previous item.
        ll_more_contact.setInvisible()
        tv_more.setLeftDrawableRes(R.drawable.ic_contact_down)
        tv_more.text = getStringResource(R.string.more_contact,mContext)
        // The listener toggles the flag captured from this bind, switching both the visibility and
        // the arrow and label between the two states.
        if(itemHandList.isNotEmpty()){
            tv_more.show()
            tv_more.setOnClickListener {
                if(flagRela){
                    ll_more_contact.show()
                    tv_more.setLeftDrawableRes(R.drawable.ic_contact_up)
                    tv_more.text = getStringResource(R.string.order_collapse,mContext)
                    flagRela = false
                }else{
                    ll_more_contact.setInvisible()
                    tv_more.setLeftDrawableRes(R.drawable.ic_contact_down)
                    tv_more.text = getStringResource(R.string.more_contact,mContext)
                    flagRela = true
                }
            }
        }else{
            tv_more.setInvisible()
        }

        val ll_all_name = helper.itemView.findViewById<LinearLayout>(R.id.ll_all_name)
        // When both names exist both are shown; otherwise the nickname field takes the nickname,
        // or failing that the account_name.
        if(!TextUtils.isEmpty(item.account_name) && !TextUtils.isEmpty(item.nickname)){
            ll_all_name.show()
            helper.setText(R.id.nickname,item.nickname)
                .setText(R.id.name,item.account_name)
        }else {
            ll_all_name.setInvisible()
            if (!TextUtils.isEmpty(item.nickname)) helper.setText(R.id.nickname, item.nickname)
            else if (!TextUtils.isEmpty(item.account_name)) helper.setText(R.id.nickname, item.account_name)
        }


        // The phone text goes through lookup, then the placeholder fallback, then highlighting;
        // the email only gets the fallback.
        helper.setText(R.id.tv_call,highlightPhone(getValueOrDef(findTelByType(item.contact_ways,"phone"))))
            .setText(R.id.tv_email,getValueOrDef(findTelByType(item.contact_ways,"email")))
            //显示操作按钮
            .setGone(R.id.llt_operating,tab!="-1")
            .setGone(R.id.btn_delete,tab=="1"&&!item.isManager)
            .setGone(R.id.v_delete,tab=="1"&&!item.isManager)
            .setGone(R.id.btn_reject,tab!="1")
            .setGone(R.id.btn_agree,tab!="1")
            .setGone(R.id.v_reject,tab!="1")
            .setGone(R.id.btn_update,tab!="0")
            .addOnClickListener(R.id.btn_delete)
            .addOnClickListener(R.id.btn_reject)
            .addOnClickListener(R.id.btn_agree)
            .addOnClickListener(R.id.btn_update)
        // The click dials the raw number, not the "+" text shown, and the listener is cleared
        // when phone is empty.
        val phone = findTelByType(item.contact_ways,"phone")
        val tvCall = helper.itemView.findViewById<TextView>(R.id.tv_call)
        if(!TextUtils.isEmpty(phone)) {
            tvCall.setOnClickListener {
                phone.dialPhone(mContext)
            }

        } else {
            tvCall.setOnClickListener(null)
        }
        // The potato value follows the same pattern as the phone: it is dialed on tap, and the
        // listener is cleared when the value is empty.
        val potato = findTelByType(item.contact_ways,"potato")
        val tvPotato = helper.itemView.findViewById<TextView>(R.id.tv_potato)
        if(!TextUtils.isEmpty(potato)){
            tvPotato.setOnClickListener{
                potato.dialPhone(mContext)
            }
        } else {
            tvPotato.setOnClickListener(null)
        }

        // The chat icon is visible only when is_opt is not 1 and a queue_id exists.
        if(item.is_opt != 1){
            if(item.queue_id.isNotEmpty()) {
                iv_talk.show()
            }else{
                iv_talk.setInvisible()
            }
        } else {
            iv_talk.setInvisible()
        }

        // throttleFirst drops repeated taps within 500 ms, and the is_opt and queue_id checks are
        // repeated inside because the icon state alone does not block the click.
        RxView.clicks(iv_talk).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if(item.is_opt != 1) {
                    if (item.queue_id.isNotEmpty()) {
                        val queueSearchType = QueueSearchType(item.queue_id, 2);
                        ChatActivity.startChatActivity(mContext, queueSearchType)
                    }
                }
            }

        // Avatar taps open friend info for relation_uid unless is_opt is 1, throttled like the
        // chat icon.
        RxView.clicks(avater).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if(item.is_opt != 1) {
                    FriendsInfoActivity.start(mContext,item.relation_uid)
                }
            }

        avater.setAvatar(item.avatar,item.first_name,item.color)
    }

    /*
    * 添加不是固定的那几个qq电话等等
    * */
    private fun addOtherQqs(item: HandoverModel, itemHandList: ArrayList<HandItemModel>) {
        if(!(findOtherWayTel(item.other_ways,"phone").isNullOrEmpty())) {
            val phoneList = findOtherWayTel(item.other_ways,"phone").split(",")
            phoneList.toString()
            for(it in phoneList){
                itemHandList.add(HandItemModel(R.drawable.ic_contact_phone, it))
            }
        }

        if(!(findOtherWayTel(item.other_ways,"telegram").isNullOrEmpty())) {
            val telegramList = findOtherWayTel(item.other_ways,"telegram").split(",")
            telegramList.toString()
            for(it in telegramList){
                itemHandList.add(HandItemModel(R.drawable.ic_contact_tg, it))
            }
        }
        if(!(findOtherWayTel(item.other_ways,"wechat").isNullOrEmpty())) {
            itemHandList.add(HandItemModel(R.drawable.ic_contact_wechat, findOtherWayTel(item.other_ways, "wechat")))
        }
        if(!(findOtherWayTel(item.other_ways,"qq").isNullOrEmpty())) {
            itemHandList.add(HandItemModel(R.drawable.ic_contact_qq, findOtherWayTel(item.other_ways, "qq")))
        }
        if(!(findOtherWayTel(item.other_ways,"email").isNullOrEmpty())) {
            itemHandList.add(HandItemModel(R.drawable.ic_contact_email, findOtherWayTel(item.other_ways, "email")))
        }
        if(!(findOtherWayTel(item.other_ways,"line").isNullOrEmpty())) {
            itemHandList.add(HandItemModel(R.drawable.ic_contact_line, findOtherWayTel(item.other_ways, "line")))
        }
        if(!(findOtherWayTel(item.other_ways,"whatsapp").isNullOrEmpty())) {
            itemHandList.add(HandItemModel(R.drawable.ic_contact_whatapp, findOtherWayTel(item.other_ways, "whatsapp")))
        }
    }

}
