/*
 * Wraps a MessageBean with a source type for the default EventBus. It can be posted from an
 * existing instance or through the static helper, which builds one.
 */
package com.zennorel.lemapay.common.socket.model.event;

import com.zennorel.lemapay.im.chat.MessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description： 收到消息的event
 */

public class MessageEvent {
    public static final int APP_TYPE_SYSTEM = 0;//系统消息
    public static final int APP_TYPE_LE_SERVICE = 1;//1-支付消息服务
    public static final int APP_TYPE_FRIEND = 2;//跟好友的聊天服务

    public MessageBean bean;
    public int type;
    /**
     * The constructor never sets this, so it stays false unless assigned before post.
     */
    public boolean add_unread_count;

    public MessageEvent(int type, MessageBean bean) {
        this.bean = bean;
        this.type = type;
    }

    public boolean isFriendGroupChat() {
        // Only type 2, APP_TYPE_FRIEND, counts as friend chat.
        return type == APP_TYPE_FRIEND;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }

    public static void post(int type, MessageBean bean) {
        EventBus.getDefault().post(new MessageEvent(type, bean));
    }
}
