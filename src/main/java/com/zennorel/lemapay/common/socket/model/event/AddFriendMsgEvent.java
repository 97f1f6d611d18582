/*
 * Event carrying an unread count, published to the default EventBus through the static post
 * helper.
 */
package com.zennorel.lemapay.common.socket.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description： 添加好友的信息使用
 */
public class AddFriendMsgEvent {

    private int unread_count;

    public AddFriendMsgEvent(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * Posts the given instance as it is, so the caller builds the event first.
     */
    public static void post(AddFriendMsgEvent event) {
        EventBus.getDefault().post(event);
    }

}
