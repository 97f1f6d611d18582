/*
 * Holds one chat conversation queue as shown in a conversation list: its ids, last reply, unread
 * and read counters, members, friend and service details, and optional styled text. Lists of these
 * sort with the newest reply first through compareTo. Two instances count as equal when they share
 * a queue_id. Derived getters build the text that is shown, and the transfer methods turn the
 * model into a QueueSearchType key or a RecentMessage for storage. Parcelable support writes and
 * reads every constructor field in one fixed order, so writeToParcel and the Parcel constructor
 * must change together.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import android.text.TextUtils
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.leservice.model.BillInfoBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean

/**
 * Implements Comparable for ordering, IChoice so a queue can appear in a selection list, and
 * Parcelable so it can be passed inside a Bundle or Intent.
 */
data class QueueInfoModel(
    var queue_id: String,
    var type: Int,
    var sub_type: Int,
    var replytime: Long,
    var reply_content: String,
    var title: String,
    var avatar: String,
    var color: String,
    var reply_user: ReplyUser?,
    var unread_count: Int,
    var read_status: Int,
    var is_enabled: Int,
    var enable_time: Long,
    var user_count: Int,
    var user_list: List<UserInfoBean>,
    var friend_status: Int,
    var at_msg_ids: List<String>,
    var pin: Int,
    var last_seq_id: Int,
    var last_read_seq_id: Int,
    var last_msg_read_status: Int,
    var is_mute: Int,
    var friend: UserInfoBean,
    var service: RecentServiceModel,
    var titleSpannableString: SpannableString?,
    var infoSpannableString: CharSequence?,
    var avatar_word: String?
) : Comparable<QueueInfoModel>, IChoice, Parcelable {
    override fun compareTo(other: QueueInfoModel): Int {
        // Negating the difference puts the later reply first: for replytime 200 against 100 the
        // result is -100, so the 200 queue sorts ahead.
        return -(replytime - other.replytime).toInt()
    }

    /**
     * Only types 1 and 3 with a non-empty reply get a sender prefix, and every other case returns
     * reply_content unchanged.
     */
    val content: String
        get() {
            var title = this.reply_content
            if (title.isNotEmpty()) {
                if (type == 3 || type == 1) {
                    // Another user's reply becomes "nickname:text", for example "Ann:hi", and it
                    // stays bare when the nickname is null or empty. The current user's own reply
                    // is wrapped by the chat_repaly_myselt string resource instead.
                    if (!AccountUtils.isOwner(reply_user?.uid)) {
                        if (reply_user?.nickname?.isNotEmpty() == true) {
                            title = "${reply_user?.nickname}:$title"
                        }
                    } else {
                        title = getFormattedString(R.string.chat_repaly_myselt, title)
                    }
                }

            }
            return title
        }

    /**
     * Type 2 shows the plain title, and other types append three spaces and the member count, for
     * example "Team   (5)".
     */
    val groupTile: String
        get() {
            if (type == 2) {
                return title
            }
            return "$title   (${this.user_count})"
        }


    /**
     * Builds a minimal queue from identity and display fields alone. Counters are zero, strings
     * and lists are empty, reply_user and the styled texts are null, and service is a placeholder
     * RecentServiceModel.
     */
    constructor(
        queue_id: String,
        type: Int,
        avatar: String,
        title: String,
        color: String,
        friend: UserInfoBean
    ) : this(
        queue_id,
        type,
        0,
        0,
        "",
        title,
        avatar,
        color,
        null,
        0,
        0,
        0,
        0,
        0,
        listOf(),
        0,
        listOf(),
        0,
        0,
        0,
        0,
        0,
        friend,
        RecentServiceModel(
            0,
            "",
            "",
            0,
            OwnerBean(),
            BillInfoBean("", ""),
            0,
            ""
        ),
        null,
        null,
        null
    )

    override fun getQueueId(): String = queue_id

    override fun getQueueType(): Int = type

    override fun getRealName(): String = title

    /**
     * The IChoice view maps to queue_id, title, avatar, color and user_count, so choice ids match
     * queue ids.
     */
    override fun getChoiceId(): String = queue_id
    override fun getChoiceName(): String = title
    override fun getChoiceAvatar(): String = avatar
    override fun getChoiceColor(): String = color
    override fun getGroupCount(): Int = user_count

    /**
     * A set titleSpannableString wins even if it is empty. Otherwise the title falls back to
     * groupTile with its member count.
     */
    val titleChar: CharSequence
        get() {
            if (titleSpannableString != null) {
                return titleSpannableString!!
            }
            return groupTile
        }

    val infoChar: CharSequence
        get() {
            // A null or empty infoSpannableString both yield an empty string, so callers never
            // receive null.
            if (infoSpannableString?.isNotEmpty() == true) {
                return infoSpannableString!!
            }
            return ""
        }

    /**
     * 是否是关注状态
     */
    val isFriendStatus: Boolean
        get() = friend_status == 1 || friend_status == -2

    /**
     * 是否是true friend
     */
    val isFriendType: Boolean
        get() = type == 2

    /**
     * 是否是历史订单
     */
    val isHistoryOrder: Boolean
        get() = type == 1 &&
                IDemandOrderStatus.isHistoryOrder(service.order_status)


    /**
     * Overrides the data-class equality so only queue_id matters, and two snapshots of the same
     * conversation with different counters compare equal. hashCode below uses the same key, which
     * keeps hash sets and maps consistent with this rule.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is QueueInfoModel) return false
        return this.queue_id == other.queue_id
    }

    override fun hashCode(): Int {
        return queue_id.hashCode()
    }


    fun transfer2Queue(): QueueSearchType {
        return QueueSearchType(queueId = queue_id, queueType = type)
    }

    fun transferRecentMessage(): RecentMessage {
        // Friend details are copied only for type 2, and other types store an empty uid and an
        // online flag of 0.
        val friend = if (this.type == 2) {
            this.friend
        } else null
        // Arguments are positional, so their order must match the RecentMessage constructor. The
        // content getter supplies the prefixed reply text, and isHistoryOrder is stored as 1 or 0.
        return RecentMessage(
            this.queue_id,
            this.type,
            friend?.uid ?: "",
            friend?.is_online ?: 0,
            this.avatar,
            this.color,
            this.title,
            this.content,
            this.replytime,
            this.unread_count,
            this.is_mute,
            this.last_msg_read_status,
            "",
            reply_user?.uid,
            this.title,
            "",
            null,
            this.at_msg_ids,
            this.pin,
            this.read_status,
            this.is_enabled,
            this.enable_time,
            3,
            3,
            this.user_count,
            this.last_seq_id,
            null,
            this.service,
            this.last_read_seq_id,
            reply_user?.nickname,
            this.sub_type,
            if (this.isHistoryOrder) 1 else 0,
            this.avatar_word
        )
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any mismatch shifts every
     * later value. Null strings come back as empty strings, avatar_word included.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(ReplyUser::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.createTypedArrayList(UserInfoBean.CREATOR)!!,
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(UserInfoBean::class.java.classLoader),
        parcel.readParcelable(RecentServiceModel::class.java.classLoader),
        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel) as SpannableString?,
        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(queue_id)
        parcel.writeInt(type)
        parcel.writeInt(sub_type)
        parcel.writeLong(replytime)
        parcel.writeString(reply_content)
        parcel.writeString(title)
        parcel.writeString(avatar)
        parcel.writeString(color)
        parcel.writeParcelable(reply_user, flags)
        parcel.writeInt(unread_count)
        parcel.writeInt(read_status)
        parcel.writeInt(is_enabled)
        parcel.writeLong(enable_time)
        parcel.writeInt(user_count)
        parcel.writeTypedList(user_list)
        parcel.writeInt(friend_status)
        parcel.writeStringList(at_msg_ids)
        parcel.writeInt(pin)
        parcel.writeInt(last_seq_id)
        parcel.writeInt(last_read_seq_id)
        parcel.writeInt(last_msg_read_status)
        parcel.writeInt(is_mute)
        parcel.writeParcelable(friend, flags)
        parcel.writeParcelable(service, flags)
        // TextUtils keeps the span styling, and CHAR_SEQUENCE_CREATOR in the Parcel constructor
        // reads it back.
        TextUtils.writeToParcel(titleSpannableString, parcel, 1)
        TextUtils.writeToParcel(infoSpannableString, parcel, 1)
        parcel.writeString(avatar_word)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object named CREATOR is the entry point Android uses to rebuild instances and
     * arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<QueueInfoModel> {
        override fun createFromParcel(parcel: Parcel): QueueInfoModel {
            return QueueInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<QueueInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
