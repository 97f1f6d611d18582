/*
 * Extension functions that build outgoing chat MessageBean objects, save them to and restore them
 * from the database, and prepare them for display. Most builders first call createMessage to fill
 * the id, uuid, queue, sender, status 2, timestamp, seq id and formatted times, then add the
 * content for their type. tranToDb turns content, reply, forward and via objects into JSON string
 * fields, and tranFromDb parses them back. transform then fills the spannable text and tips for
 * each msg_type, working on the forwarded or reply message where there is one. getContextText
 * builds a one-line summary, and formarTime relies on the shared, lazily created DATE_FORMAT.
 */
package com.zennorel.lemapay.ui.leservice.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import com.zennorel.business.emoji.span.EmojiSpannableString
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.formatTime
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.BitmapUtil
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.im.chat.ImageInfoBean
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.im.chat.MessageContentBean
import com.zennorel.lemapay.im.chat.MessageContentBean.UserCardBean
import com.zennorel.lemapay.im.chat.ProductBean
import com.zennorel.lemapay.im.chat.ViaBean
import com.zennorel.lemapay.im.chat.VideoBean
import com.zennorel.lemapay.im.chat.VideoInfoBean
import com.zennorel.lemapay.im.view.waveform.WaveformBar
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.view.toPlainText
import com.zennorel.lemapay.ui.chat.widget.AtPersonSpannableString
import com.zennorel.lemapay.ui.leservice.JourneyActivity
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.util.toPlainEmojiText
import com.zennorel.lemapay.util.VideoUtil
import com.blankj.utilcode.util.EncryptUtils
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

//消息id是否正常
fun String?.checkMsgId(): Boolean {
    // Returns false for null or empty ids and for any id containing "message_create_id"
    // (case-sensitive, since ignoreCase is false); for example "abc" gives true.
    return !(TextUtils.isEmpty(this) || this!!.contains("message_create_id", false))
}

/**
 * 资料检测，根据本地文件是否存在更新消息状态
 */
fun MessageBean.checkFile() {
    // Statuses 2, 4 and 7 are left as they are. Any other status is set to 9 when a local copy of
    // the file is found and to 10 when none is.
    if (messageStatus != 4
        && messageStatus != 2
        && messageStatus != 7
    ) {
        // srcFilePath没有说明是下载来的消息
        if (!TextUtils.isEmpty(srcFilePath)) {
            // A source path that points to a missing file does not fall back to the upload table;
            // it goes straight to status 10.
            if (File(srcFilePath).exists()) {
                messageStatus = 9
                return
            }
        } else {
            // With no source path, the local copy is looked up in the upload table by the MD5 hex
            // string of mediaFileName. The query's result is used directly on the calling thread.
            val uploadFileBean: UploadFileBean? = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao().queryUploadFileOfMd5(EncryptUtils.encryptMD5ToString(mediaFileName))
            if (uploadFileBean != null && File(uploadFileBean.path).exists()) {
                messageStatus = 9
                return
            }
        }
        // Reached when the source file is missing, when there is no upload record, or when the
        // recorded path no longer exists.
        messageStatus = 10
    }
}

/**
 * 检测文本宽度
 */
fun MessageBean.checkTextWidth() {
    // Measures the text at size 15 after converting emoji to plain form, and stores the width on
    // content so layout can reuse it.
    content.text_width = UIUtil.getTextWidth(text.toPlainEmojiText(), 15)
    // is_single_line depends on the width just stored and on edit(), so content.text must already
    // be set; the text builders call this only after assigning it.
    is_single_line = UIUtil.isSingleLine(content.text_width, edit())
}

/**
 * 第一次构建消息
 */
fun MessageBean.createMessage(queue_id: String, queue_type: Int, msg_type: Int) {
    // Every builder in this file except toTipMessage calls this first, so anything a builder sets
    // afterwards overrides these defaults.
    msg_id = LemaService.generateMessageId()
    // UUID.toString gives 36 characters with four hyphens; removing them leaves a 32-character hex
    // string.
    uuid = UUID.randomUUID().toString().replace("-", "")
    this.queue_id = queue_id
    this.msg_type = msg_type
    this.queue_type = queue_type
    from_uid = UserManager.instance.userId
    messageStatus = 2
    addtime = IMWebSocket.instance.getTimestamp()
    // Copies the last_seq_id cached for this queue, or 0 when the cache has no entry for it.
    seq_id = RecentMessageCache.getInstance().get(queue_id)?.last_seq_id ?: 0
    // Must follow the addtime assignment, because formarTime formats addtime.
    formarTime()
    // Runs last so that the roles are attached to a bean whose sender and queue are already
    // filled.
    UserInfoCache.getInstance().attachUserRoles(this)
}

fun MessageBean.formarTime() {
    // addtime is treated as seconds and multiplied by 1000 for the milliseconds that
    // SimpleDateFormat and Date expect; for example, addtime 60 becomes 60000 ms.
    date_formar = DATE_FORMAT.format(addtime * 1000)
    time_formar = Date(addtime * 1000).formatTime()
}

/**
 * 获取摘要消息文本
 *
 * @param atMine     是否包含艾特自己，true包含
 * @param append     是否需要追加名字
 * @return 消息摘要
 */
fun MessageBean.getContextText(context: Context = AwesomeQlyApplication.getInstance(),
                               atMine: Boolean = true,
                               sync: Boolean = true, append: Boolean = true): String {
    // Stays empty for a msg_type with no branch below (for example 9), or for a text message with
    // empty text.
    var text = ""
    // A forward wrapper returns early: its own prefix followed by the forwarded message's summary.
    // The inner call passes atMine, sync and append as false, so the inner summary never gets a
    // name prefix.
    if (hasForward()) {
        text = R.string.message_transfer_type_text_order.getStringResource(context) +
                forward.getContextText(atMine = false, sync = false, append = false)
        // In queue types 1 and 3, a forward from another user with a non-empty displayName gets
        // "displayName:" prepended. A forward from the owner gets no prefix here, unlike the
        // chat_repaly_myselt format used further down.
        if (append && (queue_type == 3 || queue_type == 1)) {
            if (!AccountUtils.isOwner(from_uid) && displayName.isNotEmpty()) {
                text = "$displayName:$text"
            }
        }
        return text
    }
    when (msg_type) {
        0 -> {   // 提示
            text = content.tips
        }
        2 -> {   // 图片
            text = R.string.message_type_text_picture.getStringResource(context)
        }
        3 -> {   // 语音
            text = R.string.message_type_text_voice.getStringResource(context)
        }
        6,
        13 -> {  //订单
            text = R.string.message_type_text_order.getStringResource(context)
        }
        4 -> {  //文件
            text = R.string.message_type_text_file.getStringResource(context)
        }
        7 -> {  //视频
            text = R.string.message_type_text_video.getStringResource(context)
        }
        1 -> {   // 文本
            if (!TextUtils.isEmpty(content.text)) {
                // With atMine true the raw content.text is returned; otherwise the text is passed
                // through AtPersonSpannableString and its string form is used.
                text = if (atMine) {
                    content.text
                } else {
                    AtPersonSpannableString(context, content.text).toString()
                }
            }
        }
        5 -> {   // 定位
            text = R.string.message_type_text_location.getStringResource(context)
        }
        8 -> {   // 名片
            text = R.string.message_type_text_calling_card.getStringResource(context)
        }
        11, 12 -> {
            text = R.string.message_type_text_flight.getStringResource(context)
        }
        10 -> {  //转账
            // Joins the type label, a direction label (transfer_out when the current user is the
            // sender, transfer_int otherwise), the amount and the currency code with no
            // separators.
            text = R.string.message_type_text_transfer.getStringResource(context) +
                    (if (UserManager.instance.userId == from_uid) R.string.transfer_out.getStringResource(context) else R.string.transfer_int.getStringResource(context)) + content.transfer.amount + content.transfer.currency_code
        }

        14 -> { //酒店
            text = R.string.message_type_text_product.getStringResource(context)
        }
    }

    // Example: an image from another user named Ann in queue type 3 gives "Ann:" followed by the
    // picture label. In queue type 2 no prefix is added at all.
    if (append && (queue_type == 3 || queue_type == 1)) {
        if (!AccountUtils.isOwner(from_uid)) {
            if (displayName.isNotEmpty()) {
                text = "$displayName:$text"
            }
        } else {
            // Returns early for the owner's own messages, passing the summary as the argument of
            // the chat_repaly_myselt format string.
            return R.string.chat_repaly_myselt.getFormattedString(context, text)
        }
    }

    return text
}

fun MessageBean.go(context: Context, app_id: Int) {
    // app_id 2 opens ChatActivity with a QueueSearchType built from this message's queue id and
    // type. app_id 1 opens JourneyActivity with the queue id and a fixed title. Any other app_id
    // does nothing.
    if (app_id == 2) {
        val searchType = QueueSearchType(queue_id, queue_type)
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra("queue_model", searchType)
        context.startActivity(intent)
    } else if (app_id == 1) {
        val intent = Intent(context, JourneyActivity::class.java)
        intent.putExtra("extra_queue_id", queue_id)
        intent.putExtra("extra_title", R.string.o2o_order_detail_lb.getStringResource(context))
        context.startActivity(intent)
    }
}

/**
 * 发送的编辑框内容转换
 */
fun MessageBean.toEdit(context: Context, text: Editable?) {
    // A null Editable gives empty text. toPlainText turns the editable's spans into the plain form
    // that is stored and sent.
    content.text = text?.toPlainText() ?: ""
    content.spannable_text = EmojiSpannableString(context, content.text)
    // Marks the message as edited and resets status and uuid to the values createMessage gives a
    // new outgoing message.
    is_edit = 1
    messageStatus = 2
    uuid = UUID.randomUUID().toString().replace("-", "")
    // The single-line check uses the editable's raw string rather than the plain text stored at
    // content.text.
    is_single_line = UIUtil.isSingleLineText(text.toString(), true)
}

/**
 * 构成发送的文件消息
 */
fun String.toFileMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    // File messages use msg_type 4; the file name and size come from the path given as the
    // receiver.
    bean.createMessage(queue_id, queue_type, 4)
    bean.srcFilePath = this
    val file = File(this)
    bean.fileName = file.name
    // File.length returns 0 for a missing path, so a bad path gives size 0 instead of an
    // exception.
    bean.SetFileSize(file.length())
    return bean
}

/**
 * 构成发送的地理位置消息
 */
fun LocationBean.toLocationMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 5)
    bean.content.location = this
    UserInfoCache.getInstance().attachUserRoles(bean)
    // The same "lat,lng" string is used as both the map center and the marker position.
    val center = lat.toString() + "," + lng.toString()
    val marker = center
    val imgFormatUrl = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&size=%s&center=%s&maptype=roadmap&markers=icon:red|%s&key=%s"
    // Builds a Google Static Maps request URL for a 215x100 image converted to pixels by
    // toPixelSize, using the current user's map key. transform rebuilds the same URL for location
    // messages.
    bean.mediaFilePath = String.format(imgFormatUrl, (toPixelSize(215).toString() + "x" + toPixelSize(100)), center, marker, UserManager.instance.googleMapKey)
    return bean
}

/**
 * 构成发送的Gif消息
 */
fun ImageBean.toMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 2)
    // GIF messages use the image msg_type 2; the via label is taken from the thumb's name, and the
    // whole ImageBean is stored as content.image.
    bean.via_bot = ViaBean(thumb.name, "via @gif")
    bean.content.image = this
    return bean
}

/**
 * 构成发送的用户名片消息
 */
fun IChoice.toMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 8)
    // Card messages use msg_type 8 and carry the uid, avatar and nickname taken from the choice.
    bean.content.user_card = toUserCard()
    return bean
}

/**
 * 构成发送的用户名片消息
 */
fun UserInfoBean.toMessage(queue_id: String): MessageBean {
    val bean = MessageBean()
    // Always uses queue type 2 and msg_type 8, whatever queue the card is sent to.
    bean.createMessage(queue_id, 2, 8)
    bean.queue_id = queue_id
    // Timestamp, uuid and sender are assigned again after createMessage, and formarTime then
    // recomputes the displayed times from the new addtime.
    bean.addtime = IMWebSocket.instance.getTimestamp()
    bean.uuid = UUID.randomUUID().toString().replace("-", "")
    bean.from_uid = UserManager.instance.userId
    bean.content.user_card = toUserCard()
    bean.formarTime()
    // The bean's user is set only when the cache has info for the sender; otherwise it keeps its
    // default.
    UserInfoCache.getInstance().getUserInfo(bean.from_uid)?.let {
        bean.user = it
    }
    return bean
}

/**
 * 解析消息列表，并保留每条消息原始的content json
 */
fun JsonObject.toMessageList(): MessageListBean {
    // Parses the whole object with Gson, then copies each entry's raw content JSON onto the parsed
    // message so that tranToDb keeps it and does not re-serialize it.
    val messageListBean = GsonUtil.fromJson(toString(), MessageListBean::class.java)
    if (messageListBean.list.isNotEmpty()) {
        // Relies on the JSON "list" array and the parsed list having the same order and length. An
        // entry whose "content" is missing or is not an object makes the chained get calls throw.
        val array = getAsJsonArray("list")
        messageListBean.list.forEachIndexed { index, message ->
            message.content_json = array.get(index).asJsonObject.get("content").asJsonObject.toString()
        }
    }
    return messageListBean
}

/**
 * 构成发送的产品信息
 */
fun HotelItemDetailBean.toProductMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    // Product messages use msg_type 14, which getContextText summarizes with the product label.
    bean.createMessage(queue_id, queue_type, 14)
    val productBean = ProductBean()
    productBean.name = name
    productBean.en_name = en_name
    // The card shows the first picture; a null or empty list leaves pic null.
    productBean.pic = picture?.firstOrNull()
    // Maps the hotel detail fields onto the card: location becomes address, good_id becomes id,
    // and type_name becomes cate_type.
    productBean.address = location
    productBean.id = good_id
    productBean.cate_type = type_name
    bean.content.product = productBean
    return bean
}

/**
 * 构成发送的图片消息
 * original是否是原图
 */
fun Uri.toSendImgMessage(queue_id: String, queue_type: Int, original: Boolean = false): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 2)
    // The resolved path is stored as both media and source path, so checkFile finds the local file
    // for the sender's own copy.
    val path = getPathFromUri(this, UIUtil.getContext())
    bean.mediaFilePath = path
    bean.srcFilePath = path
    // original records whether the full-size image should be uploaded; uploadImg sets the same
    // flag when a message is resent.
    bean.content.original = original
    // getImageSize returns the width at index 0 and the height at index 1; thumb and src both get
    // the full image size.
    val widthAndHeight = BitmapUtil.getImageSize(path)
    bean.content.image.thumb.width = widthAndHeight[0]
    bean.content.image.thumb.height = widthAndHeight[1]
    bean.content.image.src.width = widthAndHeight[0]
    bean.content.image.src.height = widthAndHeight[1]
    return bean
}

/**
 * 构成发送的图片消息
 */
fun String.toSendImgMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 2)
    // Same as the Uri variant but takes a path directly, and content.original keeps its default.
    bean.mediaFilePath = this
    bean.srcFilePath = this
    val widthAndHeight = BitmapUtil.getImageSize(this)
    bean.content.image.thumb.width = widthAndHeight[0]
    bean.content.image.thumb.height = widthAndHeight[1]
    bean.content.image.src.width = widthAndHeight[0]
    bean.content.image.src.height = widthAndHeight[1]
    return bean
}

/**
 * 构成发送的文本消息
 */
fun Editable?.toSendTxtMessage(context: Context, queue_id: String, queue_type: Int): MessageBean {
    // A null Editable gives empty text; spans are flattened to plain text before the message is
    // built.
    val plainText = this?.toPlainText() ?: ""
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 1)
    // The link color "#325380" is the one transform uses for the current user's own text messages.
    bean.content.spannable_text = EmojiSpannableString(context, plainText, clickColor = "#325380")
    bean.content.text = plainText
    // Called after content.text is set, because checkTextWidth measures that text.
    bean.checkTextWidth()
    return bean
}

/**
 * 构成发送的文本消息
 */
fun String.toSendTxtMessage(context: Context, queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    bean.createMessage(queue_id, queue_type, 1)
    bean.content.text = this
    // Uses EmojiSpannableString's default click color, unlike the Editable variant.
    bean.content.spannable_text = EmojiSpannableString(context, this)
    bean.checkTextWidth()
    return bean
}

/**
 * 构成发送的视频消息
 */
fun Uri.toSendVideoMessage(queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    // Video messages use msg_type 7; only srcFilePath is set from the resolved path.
    bean.createMessage(queue_id, queue_type, 7)
    val path = getPathFromUri(this, UIUtil.getContext())
    val file = File(path)
    bean.srcFilePath = path
    // When getVideoInfo returns null, the message carries only the source path and no video
    // content.
    VideoUtil.getVideoInfo(UIUtil.getContext(), this, true)?.let { info ->
        var videoBean = VideoBean()
        var videoInfoBean = VideoInfoBean()
        // Duration arrives in milliseconds and is reduced to whole seconds by integer division,
        // with a minimum of 1: 1500 gives 1 and 400 gives 0, which becomes 1. parseInt throws if
        // the value is not a number.
        var duration = Integer.parseInt(info.getString("duration")) / 1000
        if (duration == 0) {
            duration = 1
        }
        videoInfoBean.duration = duration
        videoInfoBean.size = file.length()
        videoInfoBean.width = Integer.parseInt(info.getString("width"))
        videoInfoBean.height = Integer.parseInt(info.getString("height"))
        videoInfoBean.realname = file.name
        videoInfoBean.name = file.name
        videoInfoBean.url = bean.mediaFilePath
        videoBean.video = videoInfoBean

        //视频封面
        var imageInfoBean = ImageInfoBean()
        // The cover image path comes from the same info; it is measured for the thumb size and
        // also stored as content.thumb_path.
        var imagePath = info.getString("cover")
        val image_width_height = BitmapUtil.getImageSize(imagePath)
        imageInfoBean.width = image_width_height[0]
        imageInfoBean.height = image_width_height[1]
        imageInfoBean.url = imagePath
        bean.content.thumb_path = imagePath
        videoBean.thumb = imageInfoBean
        bean.content.video = videoBean
    }
    return bean
}

/**
 * 提示消息
 */
fun String.toTipMessage(context: Context, queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    // Tip messages skip createMessage, so they get an id, type, queue and time but no uuid, seq_id
    // or user roles.
    bean.msg_id = LemaService.generateMessageId()
    bean.msg_type = 0
    bean.mMsgStatus = 4 //自行处理
    bean.queue_id = queue_id
    bean.queue_type = queue_type
    // The same string is used for text and tips, because getContextText reads tips for msg_type 0.
    bean.content.text = this
    bean.content.tips = this
    bean.content.spannable_tips = EmojiSpannableString(context, this)
    bean.addtime = IMWebSocket.instance.getTimestamp()
    // An empty sender never equals the current user id, so transform and getContextText treat a
    // tip as coming from someone else.
    bean.from_uid = ""
    bean.formarTime()
    return bean
}

/**
 * 用户对象转换名片对象
 */
fun IChoice.toUserCard(): UserCardBean {
    val userCard = UserCardBean()
    // Copies only the uid, avatar and name; remark_name is left at its default.
    userCard.uid = choiceId
    userCard.avatar = choiceAvatar
    userCard.nickname = choiceName;
    return userCard
}

/**
 * 用户对象转换名片对象
 */
fun UserInfoBean.toUserCard(): UserCardBean {
    val userCard = UserCardBean()
    userCard.uid = uid
    userCard.avatar = avatar
    userCard.nickname = nickname;
    // Unlike the IChoice version, this one also copies the remark name.
    userCard.remark_name = remark_name;
    return userCard
}

/**
 * 构成发送的语音消息
 */
fun String.toVoiceMessage(secord: Long = 1000, queue_id: String, queue_type: Int): MessageBean {
    val bean = MessageBean()
    // Voice messages use msg_type 3; the recording path is stored as both media and source path.
    bean.createMessage(queue_id, queue_type, 3)
    bean.mediaFilePath = this
    bean.srcFilePath = this
    // secord is in milliseconds and is rounded to whole seconds, so 2700 gives 3 and 999 gives 1.
    bean.setDuration((secord / 1000.0 + 0.5).toInt())
    // The waveform is generated by WaveformBar from the length in milliseconds; the recording
    // itself is not read here.
    bean.waveformData = WaveformBar.getRandomData(secord)
    return bean
}

/**
 * 从数据库字段还原对象
 */
fun MessageBean.tranFromDb() {
    // content is always replaced from content_json. reply and forward are parsed only when
    // hasReply() and hasForward() report them, and via only when via_json is non-empty.
    content = GsonUtil.getGson().fromJson(content_json, MessageContentBean::class.java)
    if (hasReply()) {
        reply = GsonUtil.getGson().fromJson(reply_json, MessageBean::class.java)
    }
    if (hasForward()) {
        forward = GsonUtil.getGson().fromJson(forward_json, MessageBean::class.java)
    }
    if (!TextUtils.isEmpty(via_json)) {
        via_bot = GsonUtil.getGson().fromJson(via_json, ViaBean::class.java)
    }
}

/**
 * 保存序列化服务器数据
 */
fun MessageBean.tranToDb() {
    // Stamps the row with the current user's id.
    uid = UserManager.instance.userId
    // A content_json already present, such as the raw server JSON kept by toMessageList, is saved
    // as it is; content is serialized only when the field is empty.
    if (TextUtils.isEmpty(content_json)) {
        content_json = GsonUtil.toJson(content)
    }
    if (hasReply()) {
        reply_json = GsonUtil.toJson(reply)
        // The nested message's msg_type is stored next to its JSON.
        reply_msg_type = reply.msg_type
    }
    if (hasForward()) {
        forward_json = GsonUtil.toJson(forward)
        forward_msg_type = forward.msg_type
    }
    if (hasVia()) {
        via_json = GsonUtil.toJson(via_bot)
    }
}

/**
 * 转换消息对象用于显示
 */
fun MessageBean.transform(context: Context) {
    // The nickname width is measured at size 12 and cached; it is computed only while it is still
    // 0.
    if (!TextUtils.isEmpty(displayName) && nicknameWidth == 0) {
        nicknameWidth = UIUtil.getTextWidth(displayName, 12)
    }

    // For a forward wrapper, the display fields are filled on the forwarded message, not on the
    // wrapper, and click colors follow the wrapper's from_uid.
    if (hasForward()) {  //多消息显示
        when (forward.msg_type) {

            0 -> {  // 提示消息
                if (!TextUtils.isEmpty(forward.content.tips)) {
                    forward.content.spannable_tips = SpannableString(forward.content.tips)
                }
            }

            1 -> {   // 普通文本
                // Own messages use link color "#325380" and others use "#2086f9"; the same choice
                // is used throughout transform.
                forward.content.spannable_text = EmojiSpannableString(context, forward.content.text, clickColor = if (from_uid == UserManager.instance.userId) "#325380" else "#2086f9")
                forward.content.spannable_tips = forward.content.spannable_text
                forward.checkTextWidth()
            }

            2 -> {   // 图片
                // The two branches differ only in click color. An empty caption falls back to the
                // picture label.
                if (from_uid == UserManager.instance.userId) {
                    if (TextUtils.isEmpty(forward.text)) {
                        forward.content.spannable_text = SpannableString(R.string.message_type_text_picture.getStringResource())
                    } else {
                        forward.content.spannable_text = EmojiSpannableString(context, forward.text, clickColor = "#325380")
                    }
                } else {
                    if (TextUtils.isEmpty(forward.text)) {
                        forward.content.spannable_text = SpannableString(R.string.message_type_text_picture.getStringResource())
                    } else {
                        forward.content.spannable_text = EmojiSpannableString(context, forward.text, clickColor = "#2086f9")
                    }
                }
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_picture.getStringResource())
            }

            3 -> {   // 语音
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_voice.getStringResource())
                forward.content.spannable_text = SpannableString(R.string.message_type_text_voice.getStringResource())
                // A waveform is generated only when it is null; duration is in seconds, so 3
                // becomes 3000 ms.
                if (forward.waveformData == null) {
                    forward.waveformData = WaveformBar.getRandomData((forward.duration * 1000).toLong())
                }
                // Updates the forwarded message's status from whether its file exists locally.
                forward.checkFile()
            }

            4 -> {   //文件
                // The caption test checks forward.text, while the span is built from
                // forward.content.text.
                if (from_uid == UserManager.instance.userId) {
                    if (TextUtils.isEmpty(forward.text)) {
                        forward.content.spannable_text = SpannableString(R.string.message_type_text_file.getStringResource(context))
                    } else {
                        forward.content.spannable_text = EmojiSpannableString(context, forward.content.text, clickColor = "#325380")

                    }
                } else {
                    if (TextUtils.isEmpty(forward.text)) {
                        forward.content.spannable_text = SpannableString(R.string.message_type_text_file.getStringResource(context))
                    } else {
                        forward.content.spannable_text = EmojiSpannableString(context, forward.content.text, clickColor = "#2086f9")
                    }
                }
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_file.getStringResource(context))
                forward.checkFile()
            }

            5 -> {   // 定位
                // The map URL is rebuilt from the stored coordinates on every transform instead of
                // being read from storage.
                val center = forward.content.location.lat.toString() + "," + forward.content.location.lng.toString()
                val marker = center
                val imgFormatUrl = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&size=%s&center=%s&maptype=roadmap&markers=icon:red|%s&key=%s"
                forward.mediaFilePath = String.format(imgFormatUrl, (toPixelSize(215).toString() + "x" + toPixelSize(100)), center, marker, UserManager.instance.googleMapKey)
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_location.getStringResource())
                forward.content.spannable_text = SpannableString(R.string.message_type_text_location.getStringResource())
            }

            6 -> {  //订单
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_order.getStringResource(context))
            }

            7 -> {   //视频
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_video.getStringResource(context))
                forward.content.spannable_text = SpannableString(R.string.message_type_text_video.getStringResource(context))
            }

            10 -> {  //转账
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_transfer.getStringResource(context))
                forward.content.spannable_text = SpannableString(R.string.message_type_text_transfer.getStringResource(context))
            }

            11, 12 -> {  //机票
                forward.content.spannable_tips = SpannableString(R.string.message_type_text_flight.getStringResource(context))
            }

            else -> {
                // Unsupported forwarded types set the wrapper's own type to 21 for the current
                // user's messages and 22 otherwise, and only the tips are filled.
                type = if (from_uid == UserManager.instance.userId) 21 else 22
                forward.content.spannable_tips = SpannableString(R.string.unknown_message_type.getStringResource(context))
            }
        }
    } else {
        when (msg_type) {

            0 -> {  // 提示消息
                // Tips are rendered with clickMe false, and the same span is reused as their tips.
                content.spannable_text = EmojiSpannableString(context, content.tips, clickMe = false)
                content.spannable_tips = content.spannable_text
            }

            1 -> {   // 普通文本
                // The at-handling flag is off only for queue type 1. The reply is transformed
                // recursively only for text messages.
                content.spannable_text = EmojiSpannableString(context, text, addAt = queue_type != 1, clickColor = if (from_uid == UserManager.instance.userId) "#325380" else "#2086f9")
                content.spannable_tips = content.spannable_text
                if (hasReply()) {
                    reply.transform(context)
                }
                checkTextWidth()
            }

            2 -> {   // 图片
                if (from_uid == UserManager.instance.userId) {
                    if (TextUtils.isEmpty(text)) {
                        content.spannable_text = SpannableString(R.string.message_type_text_picture.getStringResource())
                    } else {
                        content.spannable_text = EmojiSpannableString(context, content.text, clickColor = "#325380")
                    }
                } else {
                    if (TextUtils.isEmpty(text)) {
                        content.spannable_text = SpannableString(R.string.message_type_text_picture.getStringResource(context))
                    } else {
                        content.spannable_text = EmojiSpannableString(context, content.text, clickColor = "#2086f9")
                    }
                }
                content.spannable_tips = SpannableString(R.string.message_type_text_picture.getStringResource(context))
            }

            3 -> {   // 语音
                content.spannable_tips = SpannableString(R.string.message_type_text_voice.getStringResource(context))
                content.spannable_text = SpannableString(R.string.message_type_text_voice.getStringResource(context))
                // TextUtils.isEmpty also treats an empty string as missing, whereas the forward
                // branch checks only for null.
                if (TextUtils.isEmpty(waveformData)) {
                    waveformData = WaveformBar.getRandomData((duration * 1000).toLong())
                }
                // Resolves the voice file's local status after the labels are set.
                checkFile()
            }

            //文件
            4 -> {
                if (from_uid == UserManager.instance.userId) {
                    if (TextUtils.isEmpty(text)) {
                        content.spannable_text = SpannableString(R.string.message_type_text_file.getStringResource(context))
                    } else {
                        content.spannable_text = EmojiSpannableString(context, content.text, clickColor = "#325380")
                    }
                } else {
                    if (TextUtils.isEmpty(text)) {
                        content.spannable_text = SpannableString(R.string.message_type_text_file.getStringResource(context))
                    } else {
                        content.spannable_text = EmojiSpannableString(context, content.text, clickColor = "#2086f9")
                    }
                }
                content.spannable_tips = SpannableString(R.string.message_type_text_file.getStringResource(context))
                // Resolves the file's local status after the labels are set.
                checkFile()
            }

            5 -> {   // 定位
                val center = content.location.lat.toString() + "," + content.location.lng.toString()
                val marker = center
                val imgFormatUrl = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&size=%s&center=%s&maptype=roadmap&markers=icon:red|%s&key=%s"
                mediaFilePath = String.format(imgFormatUrl, (toPixelSize(215).toString() + "x" + toPixelSize(100)), center, marker, UserManager.instance.googleMapKey)
                content.spannable_tips = SpannableString(R.string.message_type_text_location.getStringResource(context))
                content.spannable_text = SpannableString(R.string.message_type_text_location.getStringResource(context))
            }

            6 -> {  //订单
                content.spannable_tips = SpannableString(R.string.message_type_text_order.getStringResource(context))
            }

            7 -> {   //视频
                content.spannable_text = SpannableString(R.string.message_type_text_video.getStringResource(context))
                content.spannable_tips = SpannableString(R.string.message_type_text_video.getStringResource(context))
            }

            8 -> {  //名片
                content.spannable_tips = SpannableString(R.string.message_type_text_calling_card.getStringResource(context))
                content.spannable_text = SpannableString(R.string.message_type_text_calling_card.getStringResource(context))
            }

            10 -> {  //转账
                content.spannable_tips = SpannableString(R.string.message_type_text_transfer.getStringResource(context))
                content.spannable_text = SpannableString(R.string.message_type_text_transfer.getStringResource(context))
            }

            // Flight types set only tips; spannable_text is left unchanged.
            11, 12 -> {  //机票
                content.spannable_tips = SpannableString(R.string.message_type_text_flight.getStringResource(context))
            }

            // Type 13 reuses one span for both text and tips.
            13 -> { // 多个消息
                content.spannable_text = SpannableString(R.string.message_type_text_order_list.getStringResource(context))
                content.spannable_tips = content.spannable_text
            }

            else -> {
                // Unknown types set only spannable_text; spannable_tips keeps any earlier value.
                content.spannable_text = SpannableString(R.string.unknown_message_type.getStringResource())
            }
        }
    }
    // Runs for both branches; for a wrapper it formats the wrapper's own addtime.
    formarTime()

    // Status 1 becomes 3 for the current user's messages and 5 for others'; every other status is
    // unchanged.
    if (messageStatus == 1) {
        messageStatus = if (from_uid == UserManager.instance.userId) 3 else 5
    }
}

/**
 * 生成包含转发内容的新消息
 */
fun MessageBean.transformForward(context: Context, queue_id: String): MessageBean {
    val bean = MessageBean()
    // forward points to a clone, so the fields transform writes on forward land on the copy and
    // not on the source object. Whether nested objects such as content are shared depends on
    // MessageBean.clone.
    val forwardBean = clone() as MessageBean //转之前先拷贝一份
    // The wrapper takes the source's queue_type but the target queue_id, and uses msg_type 0.
    bean.createMessage(queue_id, queue_type, 0)
    bean.is_forward = 1
    bean.forward = forwardBean
    // Fills the forwarded copy's display fields at once, so the returned bean is ready to show.
    bean.transform(context)
    return bean
}

/**
 * 转换消息对象用于回复
 */
fun MessageBean.transformReply(messageBean: MessageBean) {
    is_reply = 1
    // When replying to a forward wrapper, the inner forwarded message is stored as the reply
    // instead of the wrapper.
    reply = if (messageBean.hasForward()) messageBean.forward else messageBean
    // Roles are attached after the reply is set, matching the order in createMessage.
    UserInfoCache.getInstance().attachUserRoles(this)
}

/**
 * "原图" 选择的图片文件进行相关属性设置明确其是否上传原图
 * 转发或者重新发送需重新设置相关的值
 */
fun MessageBean.uploadImg(path: String, original: Boolean) {
    // Sets the same fields as Uri.toSendImgMessage so that a resent or forwarded image carries its
    // current path, original flag and size.
    mediaFilePath = path
    srcFilePath = path
    content.original = original
    val widthAndHeight = BitmapUtil.getImageSize(path)
    content.image.thumb.width = widthAndHeight[0]
    content.image.thumb.height = widthAndHeight[1]
    content.image.src.width = widthAndHeight[0]
    content.image.src.height = widthAndHeight[1]
}

/**
 * The pattern is read from R.string.date_format the first time formarTime runs; the formatter is
 * then shared by every call and is never rebuilt.
 */
val DATE_FORMAT: SimpleDateFormat by lazy {
    SimpleDateFormat(R.string.date_format.getStringResource())
}

/**
 * A fixed pattern of four-digit year, two-digit month and two-digit day separated by hyphens,
 * independent of string resources and created on first use.
 */
val YEAR_FORMAT: SimpleDateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd")
}
