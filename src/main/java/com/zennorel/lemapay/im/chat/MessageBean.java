/*
 * Holds one chat message as a Room row keyed by msg_id plus uid: scalar columns and JSON strings
 * are stored, while the parsed content, reply, forward, bot info and display state live in @Ignore
 * fields. Most accessors first ask hasForward(): when is_forward is 1 they read the nested forward
 * message's content, so a forwarded message shows the type, text and media of the message it
 * carries. initContent lazily builds a MessageContentBean with empty image, voice, location, file
 * and video parts, so getters and setters can write into it. Edits to content reach the
 * content_json column only through updataContentJson.
 */
package com.zennorel.lemapay.im.chat;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.zennorel.core.util.GsonUtil;
import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.common.UploadFileBean;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.zennorel.lemapay.im.commons.models.IMessage;
import com.zennorel.lemapay.manager.UserManager;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;
import com.zennorel.lemapay.ui.leservice.model.UserRoleInfoBean;
import com.blankj.utilcode.util.FileUtils;

import java.util.List;

/**
 * Im message bean
 */
@Entity(tableName = "message_new", primaryKeys = {"msg_id", "uid"})
public class MessageBean implements IMessage, Cloneable {

    // Codes for msg_type; isType, canReply, canForward and the media getters branch on them, and a
    // forwarded message is judged by the forward message's code rather than its own.
    public static final int TYPE_TIP = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_FILE = 4;
    public static final int TYPE_LOCATION = 5;
    public static final int TYPE_ORDER = 6;
    public static final int TYPE_VIDEO = 7;
    public static final int TYPE_CALLING_CARD = 8;
    public static final int TYPE_CALLING_TRANSFER = 10;
    public static final int TYPE_FLIGHT_TICKETS_SELEDT = 11;
    public static final int TYPE_FLIGHT_TICKETS_CHECK = 12;
    public static final int TYPE_ORDER_LIST = 13;
    public static final int TYPE_PRODUCT = 14;

    /** 删除 */
    public static final int STATUS_DELETED = -1;

    // Together with uid forms the composite primary key; equals and hashCode compare only msg_id
    // and is_edit, so two rows differing only in uid count as equal objects.
    @NonNull
    @ColumnInfo(name = "msg_id")
    public String msg_id;

    @ColumnInfo(name = "from_uid")
    public String from_uid;

    // Second half of the primary key, so the same msg_id can be stored once for each uid.
    @ColumnInfo(name = "uid")
    @NonNull
    public String uid;

    @ColumnInfo(name = "addtime")
    public long addtime;

    @ColumnInfo(name = "msg_type")
    public int msg_type;

    @ColumnInfo(name = "uuid")
    public String uuid;

    @ColumnInfo(name = "queue_id")
    public String queue_id;

    @ColumnInfo(name = "nickname")
    public String nickname;

    @ColumnInfo(name = "type")
    public int type;

    @ColumnInfo(name = "unread_count")
    public int unread_count;

    @ColumnInfo(name = "is_edit")
    public int is_edit;

    @ColumnInfo(name = "edittime")
    public long edittime;

    @ColumnInfo(name = "queue_type")
    public int queue_type;

    @ColumnInfo(name = "is_reply")
    public int is_reply;                //回复消息（1，回复消息，0非回复）

    @ColumnInfo(name = "is_forward")
    public int is_forward;               //转发消息（1，转发消息，0非转发）

    @ColumnInfo(name = "been_readed")
    public int been_readed;             //消息是否已读（1，已读，0未读

    // Persisted in the "status" column and read or written through getMessageStatus and
    // setMessageStatus; it is separate from the field named status, which maps to "message_status"
    // and marks deletion.
    @ColumnInfo(name = "status")
    public int mMsgStatus = 1;

    @ColumnInfo(name = "seq_id")
    public int seq_id;

    @ColumnInfo(name = "content_json")
    public String content_json;

    @ColumnInfo(name = "reply_json")
    public String reply_json;

    @ColumnInfo(name = "forward_json")
    public String forward_json;

    @ColumnInfo(name = "reply_msg_type")
    public int reply_msg_type;          //回复消息类型

    @ColumnInfo(name = "forward_msg_type")
    public int forward_msg_type;        //转发消息类型

    @ColumnInfo(name = "version")
    public int version;

    // Compared against STATUS_DELETED by isDeleted; it has no link to mMsgStatus despite the
    // similar names.
    @ColumnInfo(name = "message_status")
    public int status;                  //-1 --> 消息已删除

    @ColumnInfo(name = "via_json")
    public String via_json;             //bot信息

    // Not persisted; content_json holds its serialized form, refreshed only by updataContentJson.
    @Ignore
    public MessageContentBean content;  //消息内容

    @Ignore
    public MessageBean reply;           //回复消息

    // Many accessors dereference this without a null check whenever is_forward is 1, so it must be
    // filled in before those getters are used on a forwarded message; isType and isForwardType are
    // the null-tolerant exceptions.
    @Ignore
    public MessageBean forward;         //转发消息

    @ColumnInfo(name = "operation_type")
    public int operation_type;

    @Ignore
    public boolean is_select;

    @Ignore
    public boolean is_single_line;

    @Ignore
    public UserInfoBean user;

    @Ignore
    public boolean show_time;

    @Ignore
    public String date_formar;
    @Ignore
    public String time_formar;
    @Ignore
    public String friend_uid;
    @Ignore
    public boolean is_resend;

    @Ignore
    public ViaBean via_bot;    //bot 使用。显示 xxx via @bot

    /** 是否显示未读 */
    @Ignore
    public boolean show_unread;

    @Ignore
    public UserRoleInfoBean user_role;

    /** 昵称宽度 */
    @Ignore
    public int nicknameWidth;

    /** 是否高亮 */
    @Ignore
    public boolean show_highlight;

    /**
     * 获取 消息的类型
     */
    public int MsgType() {
        // Returns the carried message's code for a forward. For example, is_forward 1 with
        // forward.msg_type 2 gives TYPE_IMAGE even if the outer msg_type is 1.
        return (hasForward() ? forward.msg_type : msg_type);
    }

    public boolean isForwardType(int type) {
        // Delegates to forward.isType, so a forward that is itself a forward is resolved one level
        // further down.
        return (forward != null ? forward.isType(type) : false);
    }

    public boolean isReplyType(int msg_type) {
        return (reply != null ? reply.isType(msg_type) : false);
    }

    /** 是否回复我的消息 */
    public boolean isReplyMe() {
        // True only when all three hold: the flag says reply, the replied message is loaded, and
        // its sender is the current account.
        if (is_reply == 1 && reply != null && AccountUtils.Companion.isOwner(reply.from_uid)) {
            return true;
        }
        return false;
    }

    public boolean hasForward() {
        return is_forward == 1;
    }

    public boolean hasReply() {
        return is_reply == 1;
    }

    public boolean isType(int type) {
        // Without a forward, compares the own msg_type; with is_forward 1 but forward still null
        // it returns false instead of failing.
        return ((!hasForward()) ? (msg_type == type) : (forward != null) ? forward.msg_type == type : false);
    }

    /** 发送者是否是自己的UID */
    public boolean isSend() {
        // The current user id is the receiver of equals, so a null from_uid simply yields false.
        return UserManager.instance.getUserId().equals(from_uid);
    }

    // Running initContent here means every instance built through this constructor starts with a
    // non-null content and all five sub-beans.
    public MessageBean() {
        //初始化 MessageContentBean
        initContent();
    }

    // Builds parts only when content is null; content supplied later through setContent is kept as
    // given, even if some of its sub-beans are null.
    private void initContent() {
        if (content == null) {
            content = new MessageContentBean();
            content.image = new ImageBean();
            content.voice = new MessageContentBean.VoiceBean();
            content.location = new LocationBean();
            content.file = new MessageContentBean.FileBean();
            content.video = new VideoBean();
        }
    }

    // Replaces only the in-memory object; content_json stays stale until updataContentJson runs.
    public void setContent(MessageContentBean content) {
        this.content = content;
        Log.d("charco", "setContent");
    }

    public MessageContentBean getContent() {
        return content;
    }

    @Override
    public String getMsgId() {
        return msg_id;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setMessageStatus(int status) {
        // Writes to the message that getMessageStatus reads, so a forwarded message's status lives
        // on its forward object.
        if (!hasForward()) {
            this.mMsgStatus = status;
        }else{
            this.forward.mMsgStatus = status;
        }
    }

    // Always writes this message's own content, while getText reads the forward's text when
    // forwarded, so on a forward a set followed by a get returns different values.
    public void setText(String text) {
        initContent();
        content.text = text;
    }

    @Override
    public String getText() {
        initContent();
        return ((!hasForward()) ? content.text : forward.content.text);
    }

    @Override
    public int getPhotoWidth() {
        // Width comes from the full-size image for pictures and from the thumbnail for videos; any
        // other type, or a video with no video part, gives 0.
        initContent();
        ImageInfoBean image = null;
        if (isType(TYPE_IMAGE)) {
            image = ((!hasForward()) ? content.image.src : forward.content.image.src);
        } else if (isType(TYPE_VIDEO)) {
            VideoBean video = (!hasForward()) ? content.video : forward.content.video;
            if (video == null) {
                return 0;
            }
            image = video.thumb;
        } else {
            return 0;
        }
        return image.width;
    }

    @Override
    public int getPhotoHeight() {
        // Mirrors getPhotoWidth, reading height from the same image source.
        initContent();
        ImageInfoBean image = null;
        if (isType(TYPE_IMAGE)) {
            image = ((!hasForward()) ? content.image.src : forward.content.image.src);
        } else if (isType(TYPE_VIDEO)) {
            VideoBean video = (!hasForward()) ? content.video : forward.content.video;
            if (video == null) {
                return 0;
            }
            image = video.thumb;
        } else {
            return 0;
        }
        return image.height;
    }

    /** 获取照片 url 规则如下：
     * 1.是否有本地图片
     * 2.is_thumb 是否取缩略图*/
    public String getPhotoUrl(boolean is_thumb) {

        // Images prefer a local file that still exists on disk, then fall back to the thumbnail or
        // original URL chosen by is_thumb.
        if (isType(TYPE_IMAGE)) {
            if (!hasForward()) {
                if (!TextUtils.isEmpty(getSrcFilePath()) && FileUtils.isFileExists(getSrcFilePath())) {
                    return getSrcFilePath();
                }
                else if (content.image != null) {
                    return is_thumb ? content.image.thumb.url : content.image.src.url;
                }
            } else {
                if (!TextUtils.isEmpty(forward.getSrcFilePath()) && FileUtils.isFileExists(forward.getSrcFilePath())) {
                    return forward.getSrcFilePath();
                }
                else if (forward.content.image != null) {
                    return is_thumb ? forward.content.image.thumb.url : forward.content.image.src.url;
                }
            }
        }
        //视频，获取视频缩略图
        else if (isType(TYPE_VIDEO)) {
            // For videos a non-empty local thumbnail path is returned without checking that the
            // file exists, unlike the image branch.
            if (!hasForward()) {
                if (!TextUtils.isEmpty(getThumbPathFilePath())) {
                    return getThumbPathFilePath();
                }
                else if (content.video != null) {
                    return content.video.thumb.url;
                }
            } else {
                if (!TextUtils.isEmpty(forward.getThumbPathFilePath())) {
                    return forward.getThumbPathFilePath();
                }
                else if (forward.content.video != null) {
                    return forward.content.video.thumb.url;
                }
            }
        }
        // Empty string when the type is neither image nor video, or when the needed sub-bean is
        // null.
        return "";
    }

    public void setSrcFilePath(String path) {
        initContent();
        content.path = path;
    }

    @Override
    public String getSrcFilePath() {
        initContent();
        // Same forward routing as the other getters, while setSrcFilePath always writes the own
        // content.
        return (!hasForward() ? content.path : forward.content.path);
    }

    /** 获取视频的缩略图*/
    public String getThumbPathFilePath() {
        initContent();
        return (!hasForward() ? content.thumb_path : forward.content.thumb_path);
    }

    /** 设置视频的缩略图*/
    public void setThumbPathFilePath(String thumb_path) {
        initContent();
        (!hasForward() ? content : forward.content).thumb_path = thumb_path;
    }

    /** 获取媒体文件路径*/
    @Override
    public String getMediaFilePath() {
        initContent();
        if (!hasForward()) {
            // Branches on msg_type directly instead of isType; for images it returns the thumbnail
            // URL rather than the full-size one.
            if (msg_type == TYPE_IMAGE) {
                return content.image.thumb.url;
            } else if (msg_type == TYPE_VOICE) {
                return content.voice.url;
            } else if (msg_type == TYPE_LOCATION) {
                return content.location.photo;
            } else if (msg_type == TYPE_FILE) {
                return content.file.url;
            } else if (msg_type == TYPE_VIDEO) {
                // The inner video part may be null, in which case an empty string is returned.
                return content.video.video != null ? content.video.video.url : "";
            }
        } else {
            if (forward.msg_type == TYPE_IMAGE) {
                return forward.content.image.thumb.url;
            } else if (forward.msg_type == TYPE_VOICE) {
                return forward.content.voice.url;
            } else if (forward.msg_type == TYPE_LOCATION) {
                return forward.content.location.photo;
            } else if (forward.msg_type == TYPE_FILE) {
                return forward.content.file.url;
            } else if (forward.msg_type == TYPE_VIDEO) {
                return forward.content.video.video != null ? forward.content.video.video.url : "";
            }
        }
        return "";
    }

    @Override
    public void setMediaFilePath(String path) {
        initContent();
        if (!hasForward()) {
            // Mirrors getMediaFilePath field for field, so a value set here is what that getter
            // returns for the same type.
            if (msg_type == TYPE_IMAGE) {
                content.image.thumb.url = path;
            } else if (msg_type == TYPE_VOICE) {
                content.voice.url = path;
            } else if (msg_type == TYPE_LOCATION) {
                content.location.photo = path;
            } else if (msg_type == TYPE_FILE) {
                content.file.url = path;
            } else if (msg_type == TYPE_VIDEO) {
                // No inner video part means there is nowhere to store the path, so the call does
                // nothing.
                if (content.video.video != null) {
                    content.video.video.url = path;
                }
            }
        } else {
            if (forward.msg_type == TYPE_IMAGE) {
                forward.content.image.thumb.url = path;
            } else if (forward.msg_type == TYPE_VOICE) {
                forward.content.voice.url = path;
            } else if (forward.msg_type == TYPE_LOCATION) {
                forward.content.location.photo = path;
            } else if (forward.msg_type == TYPE_FILE) {
                forward.content.file.url = path;
            } else if (forward.msg_type == TYPE_VIDEO) {
                if (forward.content.video.video != null) {
                    forward.content.video.video.url = path;
                }
            }
        }
    }

    public String getMediaFileName() {
        initContent();
        if (!hasForward()) {
            if (msg_type == TYPE_VOICE) {
                // A voice message with no name falls back to its URL; the forwarded voice branch
                // returns the name even when it is empty.
                return (TextUtils.isEmpty(content.voice.name) ? content.voice.url : content.voice.name);
            } else if (msg_type == TYPE_FILE) {
                return content.file.name;
            }
        } else {
            if (forward.msg_type == TYPE_VOICE) {
                return forward.content.voice.name;
            } else if (forward.msg_type == TYPE_FILE) {
                return forward.content.file.name;
            }
        }
        return "";
    }


    @Override
    public CharSequence getSpannableText() {
        // Does not call initContent, so it relies on content being present; the spannable text is
        // prepared elsewhere and only read here.
        return (!hasForward() ? content.spannable_text : forward.content.spannable_text);
    }

    public CharSequence getTipText() {
        return (!hasForward() ? content.spannable_tips : forward.content.spannable_tips);
    }

    public UserInfoBean getUser() {
        // A role's user takes priority over the plain user field, while getSourceUser and getColor
        // look at user first.
        return (user_role != null ? user_role.user : user);
    }

    /** 获取转发消息的用户*/
    public UserInfoBean getSourceUser() {
        return !hasForward() ? user : forward.user;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unread_count;
    }

    @Override
    public long getDuration() {
        initContent();
        // Reads the voice duration, which setDuration fills only on this message's own content.
        return (!hasForward() ? content.voice.duration : forward.content.voice.duration);
    }

    @Override
    public String getFileName() {
        initContent();
        if (!hasForward()) {
            // Files report the file's realname, videos the inner video part's realname; other
            // types return an empty string.
            if (isType(TYPE_FILE)) {
                return content.file.realname;
            } else if (isType(TYPE_VIDEO)) {
                return content.video.video.realname;
            }
        } else {
            if (isType(TYPE_FILE)) {
                return forward.content.file.realname;
            } else if (isType(TYPE_VIDEO)) {
                return forward.content.video.video.realname;
            }
        }
        return "";
    }

    @Override
    public Long getFileSize() {
        initContent();
        // Returns the boxed file size of the own or forwarded content without checking the message
        // type.
        return (!hasForward() ? content.file.size : forward.content.file.size);
    }

    /** 获取显示的名字*/
    public String getDisplayName() {
        // queue_type 2 takes the name from the plain user; every other queue type asks user_role
        // for a name based on that queue type, and a missing bean gives an empty string.
        if (queue_type == 2)
            return user != null ? user.getDisplayName() : "";
        else
            return user_role != null ? user_role.getDiaplayName(queue_type): "";
    }

    /** 获取显示的头像*/
    public String getDisplayAvatar() {
        // Same queue_type split as getDisplayName, applied to the avatar.
        if (queue_type == 2)
            return user != null ? user.getAvatar() : "";
        else
            return user_role != null ? user_role.getDiaplayAvatar(queue_type): "";
    }

    @Override
    public String getMessageTime() {
        // Returns the preformatted time string held in time_formar rather than formatting addtime.
        return time_formar;
    }

    @Override
    public String getLocationAddress() {
        initContent();
        return (!hasForward() ? content.location.address : forward.content.location.address);
    }

    public LocationBean getLocationBean() {
        // Returns the live LocationBean, so changes made to it alter this message's content
        // directly.
        return (!hasForward() ? content.location : forward.content.location);
    }

    @Override
    public boolean isSingleLine() {
        // Single-line layout flag, taken from the forward when the message is forwarded.
        return (!hasForward() ? is_single_line : forward.is_single_line);
    }

    @Override
    public int getMessageStatus() {
        return (!hasForward() ? mMsgStatus : forward.mMsgStatus);
    }


    /** 设置waveform_data */
    public void setWaveformData(String data) {
        (!hasForward() ? content : forward.content).voice.waveform_data = data;
    }

    public String getWaveformData() {
        return (!hasForward() ? content : forward.content).voice.waveform_data;
    }

    //设置语音时长

    public void setDuration(int duration) {
        // Writes only the own voice part, even on a forwarded message.
        initContent();
        content.voice.duration = duration;
    }

    //设置文件名

    @Override
    public void setFileName(String name) {
        initContent();
        // Sets the same realname that getFileName returns for files, but only on the own content.
        content.file.realname = name;
    }

    //设置文件大小

    @Override
    public void SetFileSize(long size) {
        // Writes the own file size; getFileSize reads the forward's size on a forwarded message.
        initContent();
        content.file.size = size;
    }

    //获取语音的model

    public MessageContentBean.VoiceBean getVoice() {
        // Returns the live voice bean of the own or forwarded content.
        return (!hasForward() ? content.voice : forward.content.voice);
    }

    /** 是否已读*/
    public boolean isReaded() {
        return been_readed == 1;
    }

    public void updataContentJson() {
        // Serializes only the own content; reply_json, forward_json and via_json are not rebuilt
        // here.
        content_json = GsonUtil.toJson(content);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getColor() {
        // Checks user first and then user_role.user, returning an empty string when neither is
        // set.
        return user != null ? user.color : user_role != null ? user_role.user.color : "";
    }

    /**
     * 获取转发消息的名字
     */
    public String getSourceDisplayName() {
        return !hasForward() ? getDisplayName() : forward.getDisplayName();
    }

    public String getId() {
        // Returns uuid, not msg_id, even though msg_id is the key used by equals.
        return uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact class, so an instance of a subclass never equals a MessageBean.
        if (MessageBean.class == obj.getClass()) {
            MessageBean other = (MessageBean) obj;
            // Unedited messages match on msg_id alone, since is_edit is 0 on both sides.
            if (is_edit == 0) {
                return msg_id.equals(other.msg_id) && is_edit == other.is_edit;
            }
            // For edited messages the text is compared too. For example, two beans with msg_id
            // "a", is_edit 1 and texts "hi" and "hello" are unequal, so list diffing sees the
            // edit.
            return msg_id.equals(other.msg_id) && is_edit == other.is_edit && content.text.equals(other.content.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Leaves the text out, so beans that are equal always share a hash; for example, is_edit 1
        // gives msg_id's hash times 31 plus 1.
        return (msg_id == null ? 0 : msg_id.hashCode()) * 31 + is_edit;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "msg_id='" + msg_id + '\'' +
                ", from_uid='" + from_uid + '\'' +
                ", addtime=" + addtime +
                ", msg_type=" + msg_type +
                ", uuid='" + uuid + '\'' +
                ", queue_id='" + queue_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", type=" + type +
                ", unread_count=" + unread_count +
                ", is_edit=" + is_edit +
                ", edittime=" + edittime +
                ", queue_type=" + queue_type +
                ", is_reply=" + is_reply +
                ", is_forward=" + is_forward +
                ", been_readed=" + been_readed +
                ", mMsgStatus=" + mMsgStatus +
                ", seq_id=" + seq_id +
                ", content_json='" + content_json + '\'' +
                ", reply_json='" + reply_json + '\'' +
                ", forward_json='" + forward_json + '\'' +
                ", reply_msg_type=" + reply_msg_type +
                ", forward_msg_type=" + forward_msg_type +
                ", status=" + status +
                ", via_json='" + via_json + '\'' +
                ", content=" + content +
                ", reply=" + reply +
                ", forward=" + forward +
                ", operation_type=" + operation_type +
                ", is_select=" + is_select +
                ", is_single_line=" + is_single_line +
                ", user=" + user +
                ", show_time=" + show_time +
                ", date_formar='" + date_formar + '\'' +
                ", time_formar='" + time_formar + '\'' +
                ", friend_uid='" + friend_uid + '\'' +
                ", is_resend=" + is_resend +
                ", via_bot=" + via_bot +
                ", show_unread=" + show_unread +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MessageBean messageBean = null;
        try {
            // Object.clone copies fields shallowly, so content, reply, forward, user and the other
            // nested beans stay shared, and changing the clone's content changes the original's.
            messageBean = (MessageBean) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return messageBean;
    }

    public boolean canReply() {
        // Flight ticket selection and check messages cannot be replied to; isType makes a
        // forwarded ticket count too.
        return !(isType(TYPE_FLIGHT_TICKETS_SELEDT) || isType(TYPE_FLIGHT_TICKETS_CHECK));
    }

    public boolean canForward() {
        // Calling cards, transfers, voice and order messages cannot be forwarded, judged by the
        // carried type when forwarded.
        return !(isType(TYPE_CALLING_CARD) || isType(TYPE_CALLING_TRANSFER)
                || isType(TYPE_VOICE) || isType(TYPE_ORDER));
    }

    /** 检查消息是否已删除*/
    public boolean isDeleted() {
        return status == STATUS_DELETED;
    }

    /** 检查是否有 Via*/
    public boolean hasVia() {
        return (via_bot != null && !TextUtils.isEmpty(via_bot.name));
    }

    public boolean edit() {
        // Edit state follows the forward when forwarded, matching the other routed getters.
        return (!hasForward()) ? (is_edit == 1) : (forward.is_edit == 1);
    }

    public String getVideoUrl() {
        String cacheKey = "";
        if (!hasForward()) {
            // A non-empty local source path is used as is, without checking that the file exists.
            if (!TextUtils.isEmpty(getSrcFilePath())) {
                cacheKey = getSrcFilePath();
            } else if (content.video != null) {
                // Otherwise the remote video URL is looked up in the upload table, and a recorded
                // local path is used only if that file still exists; the query runs synchronously
                // within this call.
                UploadFileBean item = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao().queryUploadFile(content.video.video.url);
                cacheKey = item == null || !FileUtils.isFileExists(item.path) ? content.video.video.url : item.path;
            }
        } else {
            if (!TextUtils.isEmpty(forward.getSrcFilePath())) {
                cacheKey = forward.getSrcFilePath();
            } else if (forward.content.video != null) {
                UploadFileBean item = AwesomeDataBase.getInstance(UIUtil.getContext()).uploadFileDao().queryUploadFile(forward.content.video.video.url);
                cacheKey = item == null || !FileUtils.isFileExists(item.path) ? forward.content.video.video.url : item.path;
            }
        }
        // Empty string when there is no local path and no video part.
        return cacheKey;
    }

    /** 检查视频封面是否已经上传*/
    public boolean isUploadThumb() {
        // Reads only this message's own video thumbnail; a non-empty name counts as uploaded.
        return !TextUtils.isEmpty(content.video.thumb.name);
    }

    /**
     * 支付物品列表发生改变
     */
    public boolean is_changed_pay_item() {

        // The type test follows the forward through isType, but the order data is read from this
        // message's own content.
        if (isType(TYPE_ORDER))
            return content.order.order_info.changed_pay_item;
        else if (isType(TYPE_ORDER_LIST)) {
            List<OrderBean> itemBeans = content.order_list;
            if (itemBeans == null || itemBeans.isEmpty())
                return false;
            // For an order list only the first entry decides the result; an empty or null list
            // gives false.
            return itemBeans.get(0).order_info.changed_pay_item;
        }
        return false;
    }

    /**
     * @return 返回 order or order_list 中 Demand Pid
     */
    public String getDemandPid() {

        if (isType(TYPE_ORDER)) {
            return content.order.order_info.pid;
        } else if (isType(TYPE_ORDER_LIST)) {
            List<OrderBean> itemBeans = content.order_list;
            if (itemBeans == null || itemBeans.isEmpty())
                return "";
            // Same first-entry rule as is_changed_pay_item, with an empty string for an empty or
            // null list.
            return itemBeans.get(0).order_info.pid;
        }
        return "";
    }

    /**
     * @return 是否冻结支付
     */
    public boolean isPrepaymentFreeze() {

        if (isType(TYPE_ORDER)) {
            return content.order.order_info.isPrepaymentFreeze();
        } else if (isType(TYPE_ORDER_LIST)) {
            List<OrderBean> itemBeans = content.order_list;
            if (itemBeans == null || itemBeans.isEmpty())
                return false;
            // Delegates to the first list entry's order info, or to the single order's info for
            // TYPE_ORDER.
            return itemBeans.get(0).order_info.isPrepaymentFreeze();
        }
        return false;
    }

}
