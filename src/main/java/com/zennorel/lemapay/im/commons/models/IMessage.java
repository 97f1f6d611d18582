/*
 * Contract a chat message exposes to the list UI: identity, text and time, a type code, a mutable
 * status, media file details, duration and location. The status can be both read and written, so
 * whoever handles sending or downloading can update it in place and the row shows it on the next
 * bind.
 */
package com.zennorel.lemapay.im.commons.models;

public interface IMessage {

    /**
     * Type codes 21 and 22 mark an outgoing or incoming message whose type is not defined.
     */
    int TYPE_SEND_UNKNOWN = 21;             // 发送,未定义

    int TYPE_RECEIVE_UNKNOWN = 22;          // 接收,未定义

    /**
     * Status codes fall into three groups: 1 to 4 for the outgoing send lifecycle, 5 and 6 for
     * receiving, and 7 to 10 for media download.
     */
    int STATUS_CREATED = 1;                 // 成功创建该消息对象，并保存到消息队列中

    int STATUS_SEND_GOING = 2;              // 消息正在发送中

    int STATUS_SEND_SUCCEED = 3;            // 发送消息成功

    int STATUS_SEND_FAILED = 4;             // 发送消息失败

    int STATUS_RECEIVE_SUCCEED = 5;         // 接收消息成功

    int STATUS_RECEIVE_FAILED = 6;          // 接收消息失败

    int STATUS_DOWNLOADING = 7;             // 正在下载中

    int STATUS_DOWNLOAD_FAIL = 8;           // 下载失败

    int STATUS_DOWNLOAD_SUCCESS = 9;        // 下载成功

    int STATUS_DONT_DOWNLOAD = 10;          // 待下载

    String getMsgId();

    String getUuid();

    /**
     * 消息文本
     */
    String getText();

    /**
     * 消息显示时间
     */
    String getMessageTime();

    /**
     * Notification 通知文本
     */
    CharSequence getSpannableText();

    int getType();

    int getMessageStatus();

    void setMessageStatus(int status);

    boolean isSingleLine();

    int getPhotoWidth();

    int getPhotoHeight();

    String getMediaFilePath();

    void setMediaFilePath(String path);

    void setFileName(String fileName);

    String getFileName();

    void SetFileSize(long fileSize);

    Long getFileSize();

    /**
     * 音频，视频长度
     */
    long getDuration();

    /**
     * 原图文件
     */
    String getSrcFilePath();

    /**
     * 地址位置
     */
    String getLocationAddress();
}
