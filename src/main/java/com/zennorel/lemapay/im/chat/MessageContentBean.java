/*
 * Holds the content of one chat message. The int type decides which of the many optional payload
 * fields carry data, such as text, image, file, voice, transfer, order, product or user card, and
 * the rest stay null. Nested beans describe each payload, and MessageContentType names the
 * group-event codes that isGroupMessageChange tests. Transient spannable fields and text_width sit
 * beside the raw fields and hold values derived from them.
 */
package com.zennorel.lemapay.im.chat;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;

public class MessageContentBean {

    public String tips;
    /**
     * Compared against the MessageContentType constants in isGroupMessageChange; any code outside
     * those five makes that method return false.
     */
    public int type;

    public String text;

    public FromBean from;
    public ImageBean image;
    public FileBean file;
    public VoiceBean voice;
    public TransferBean transfer;
    public VideoBean video;
    public LocationBean location;
    /**
     * Typed as Object, so its shape is decided wherever it is read, not here.
     */
    public Object tpl;

    public QueueBean queue;

    public OrderBean order;
    /**
     * Sits beside the single order field, so a message can carry either one order or a list of
     * them.
     */
    public List<OrderBean> order_list;

    public String thumb_path;
    public String path;

    public ProductBean product;
    public UserCardBean user_card;

    /**
     * Raw JSON kept unmapped; callers interpret it according to type.
     */
    public JsonObject data;
    // 是否显示原图
    public boolean original;

    public static class QueueBean {
        private String title;
        private String avatar;
        private int queue_id;

        public String getAvatar() {
            return avatar;
        }

        public int getQueue_id() {
            return queue_id;
        }

        public String getTitle() {
            return title;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setQueue_id(int queue_id) {
            this.queue_id = queue_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class UserCardBean {
        private String avatar;            // 用户头像
        private String uid;               // 用户ID
        private String nickname;          // 昵称
        private String color;             // 颜色
        private String remark_name;       // 备注

        public String getAvatar() {
            return avatar;
        }

        public String getColor() {
            return color;
        }

        /**
         * Prefers the remark name when it has text. TextUtils.isEmpty treats both null and "" as
         * empty, so a remark of "" falls through to nickname, which may itself be null.
         */
        public String getDisplayName() {
            if (!TextUtils.isEmpty(remark_name)) {
                return remark_name;
            }
            return nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class FromBean {
        public String uid, name;
    }

    public static class UserBean {
        public String uid, name;
    }

    public static class FileBean {
        public String url, name, realname;
        public long size;
    }

    public static class VoiceBean {
        public String url;
        public int duration;

        public String name;
        public String waveform_data;
        public int size;
    }

    public static class TransferBean {

        public String name;
        public String currency_code;
        public String amount;

        public String remark;
        public String bill_id;
        public String pay_type;
        public String to_pid;

        public String pid;
        public String code;

        public String msg;

    }

    public FlightsBean flight_check;

    public List<FlightsBean> flight_tickets;

    public List<UserBean> user_list;

    /**
     * These are transient, so Java serialization and Gson with its default settings skip them;
     * they have to be rebuilt on any reread copy.
     */
    public transient CharSequence spannable_text;
    public transient CharSequence spannable_tips;

    public int text_width;

    /**
     * Checks type against five of the group codes. For example, 40002 (GROUP_AVATAR_EDIT) gives
     * true, while 40007 (GROUP_DELETE) gives false because it is not among them.
     */
    public boolean isGroupMessageChange() {
        return type == MessageContentType.GROUP_NAME_EDIT
                || type == MessageContentType.GROUP_AVATAR_EDIT
                || type == MessageContentType.GROUP_MEMBER_DELETE
                || type == MessageContentType.GROUP_MEMBER_EXIT
                || type == MessageContentType.GROUP_ADD;
    }

    /**
     * Constants declared in an interface are implicitly public static final ints.
     */
    public interface MessageContentType {
        int GROUP_NAME_EDIT = 40001;
        int GROUP_AVATAR_EDIT = 40002;
        int GROUP_ADD = 40004;
        int GROUP_MEMBER_DELETE = 40005;
        int GROUP_MEMBER_EXIT = 40006;
        int GROUP_DELETE = 40007;

    }


}
