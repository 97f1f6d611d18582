/*
 * Room entity for one row of the recent-conversation list, keyed by the pair queue_id and uid,
 * which also serves as a list item for choosing a conversation. Persisted columns sit beside
 * @Ignore fields (the at-message id list, the service model, the input-box names and three
 * highlight spannables) that live only in memory and are set by callers. The display getters pick
 * among these in a fixed order, falling back to the plain columns. compareTo puts higher pin
 * values first and then newer addtime. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.core.AwesomeQlyApplication;
import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType;
import com.zennorel.lemapay.ui.chat.model.RecentServiceModel;
import com.zennorel.lemapay.ui.chat.view.IChoice;
import com.zennorel.lemapay.ui.chat.widget.AtPersonSpannableString;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Entity(
  tableName = "recent_message",
  primaryKeys = {"queue_id", "uid"},
  indices = {@Index(
  value = {"queue_id", "uid"}, unique = true)}
)
public class RecentMessage implements Comparable<RecentMessage>, IChoice {

  /**
   * 队列id 可能是polyid 可能是 chatid （单人，群聊chatid，订单就是polyid）
   */
  @ColumnInfo(name = "queue_id")
  @NonNull
  private String queue_id;

  /**
   * 当前用户 uid
   */
  @ColumnInfo(name = "uid")
  @NonNull
  private String uid;
  /**
   * 对方uid 单人时才有
   */
  @ColumnInfo(name = "friend_uid")
  private String friend_uid;

  // Read as online only when it equals 1 and the queue is a one-to-one chat (queue_type 2); other
  // values and other queue types count as offline.
  @ColumnInfo(name = "friend_online")
  private int friend_online;

  /**
   * 头像地址
   */
  @ColumnInfo(name = "avatar")
  private String avatar;
  /**
   * 头像背景色
   */
  @ColumnInfo(name = "color")
  private String color;
  /**
   * 队列名字
   */
  @ColumnInfo(name = "nickname")
  private String nickname;

  /**
   * 最后一条消息内容
   */
  @ColumnInfo(name = "recent_content")
  private String recent_content;
  /**
   * 最后消息发生时间
   */
  @ColumnInfo(name = "addtime")
  private long addtime;
  /**
   * 本队列未读消息数
   */
  @ColumnInfo(name = "unread_count")
  private int unread_count;
  /**
   * 队列类型
   */
  @ColumnInfo(name = "queue_type")
  private int queue_type;

  /**
   * 群聊的子类型
   */
  @ColumnInfo(name = "sub_type")
  private int sub_type;

  /**
   * 队列是否免打扰
   */
  @ColumnInfo(name = "is_mute")
  private int is_mute;

  //last read message status

  @ColumnInfo(name = "is_read")
  private int is_read;

  /**
   * 最后一条消息id
   */

  @ColumnInfo(name = "msg_id")
  private String msg_id;

  /**
   * 最后一条消息人uid
   */

  @ColumnInfo(name = "from_uid")
  private String from_uid;

  /**
   * 备注名 单人优先用备注名
   */
  @ColumnInfo(name = "remark_name")
  private String remark_name;

  /**
   * 本地草稿内容
   */
  @ColumnInfo(name = "draft_text")
  private String draft_text;

  /**
   * 发送消息状态
   */
  @NonNull
  @ColumnInfo(name = "send_message_status")
  private int send_message_status;

  /**
   * 消息状态
   */
  @NonNull
  @ColumnInfo(name = "message_status")
  public int message_status;


  /**
   * 输入框里的@名字
   */
  @Ignore
  private CharSequence inputNames;


  /**
   * 有人@我的消息
   */
  @Ignore
  private List<String> at_msg_ids;

  /**
   * 群聊里@我的消息
   */
  @Deprecated
  @ColumnInfo(name = "at_msg_id")
  private String at_msg_id;


  // Deprecated and left out of the parcel, of copy() and of toString(), so a parceled or copied
  // message has at_mine 0.
  @Deprecated
  @ColumnInfo(name = "at_mine")
  public int at_mine;


  // Sort key: compareTo puts larger values first, so any pin greater than 0 lifts the row above
  // unpinned rows.
  @ColumnInfo(name = "pin")
  private int pin;

  @ColumnInfo(name = "read_status")
  private int read_status;

  @ColumnInfo(name = "is_enabled")
  private int is_enabled;

  @ColumnInfo(name = "enable_time")
  private long enable_time;

  // Kept in memory only, not as a column; the getters for order status, order time, order type and
  // bill account fall back to fixed defaults when it is null.
  @Ignore
  @Nullable
  private RecentServiceModel service;

  /**
   * 参与人数
   */
  @NonNull
  @ColumnInfo(name = "member_count")
  public int user_count;
  // Persisted as a column but not used by any logic here; the parcel carries it alongside
  // last_read_seq_id.
  @ColumnInfo(name = "last_seq_id")
  public int last_seq_id;
  // Stored as a BLOB; neither this array nor service_json is decoded here, and neither goes into
  // the parcel.
  @ColumnInfo(name = "service_byte", typeAffinity = ColumnInfo.BLOB)
  private byte[] service_byte;

  @ColumnInfo(name = "service_json")
  public String service_json;

  // Stored as a BLOB next to the @Ignore at_msg_ids list; the class never converts one into the
  // other.
  @ColumnInfo(name = "at_msg_ids_byte", typeAffinity = ColumnInfo.BLOB)
  private byte[] at_msg_ids_byte;

  // Neither persisted nor parceled, so an object rebuilt from the database or a parcel always
  // reads false.
  @Ignore
  public boolean from_network;

  /**
   * 回复名
   */
  @ColumnInfo(name = "reply_name")
  private String reply_name;


  /**
   * 最近已读消息 seqid
   */
  @ColumnInfo(name = "last_read_seq_id")
  private int last_read_seq_id;

  /**
   * 名字的高亮显示
   */
  @Ignore
  private SpannableString nameSpannable;

  /**
   * 最后一条消息 高亮显示
   */
  @Ignore
  private AtPersonSpannableString textSpannable;
  // When set, it takes priority over getBillInfoAccount() in getDemandServiceShow().
  @Ignore
  private SpannableString demandShowSpannable;



  // 1 marks an order queue as history and 0 as running; setCancelDemand() switches it to 1.
  @ColumnInfo(name = "is_history")
  private int is_history;

  @ColumnInfo(name = "avatar_word")
  public String avatar_word;

  // Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering a
  // field on one side only shifts every later read onto the wrong value.
  protected RecentMessage(Parcel in) {
    queue_id = in.readString();
    uid = in.readString();
    avatar = in.readString();
    color = in.readString();
    nickname = in.readString();
    recent_content = in.readString();
    addtime = in.readLong();
    unread_count = in.readInt();
    queue_type = in.readInt();
    is_mute = in.readInt();
    is_read = in.readInt();
    msg_id = in.readString();
    from_uid = in.readString();
    remark_name = in.readString();
    draft_text = in.readString();
    send_message_status = in.readInt();
    message_status = in.readInt();
    // Read with the framework CharSequence creator because writeToParcel writes it with
    // TextUtils.writeToParcel, which keeps any styling spans.
    inputNames =  TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    at_msg_ids = in.createStringArrayList();
    friend_uid = in.readString();
    user_count = in.readInt();
    friend_online = in.readInt();
    pin = in.readInt();
    read_status = in.readInt();
    is_enabled = in.readInt();
    enable_time = in.readLong();
    last_seq_id = in.readInt();
    last_read_seq_id = in.readInt();
    reply_name = in.readString();
    sub_type = in.readInt();
    // The class loader of RecentServiceModel is passed so the nested parcelable can be rebuilt; it
    // comes back null if null was written.
    service = in.readParcelable(RecentServiceModel.class.getClassLoader());
    is_history = in.readInt();
    avatar_word = in.readString();
  }

  // Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
  // the requested size.
  public static final Parcelable.Creator<RecentMessage> CREATOR = new Parcelable.Creator<RecentMessage>() {
    @Override
    public RecentMessage createFromParcel(Parcel in) {
      return new RecentMessage(in);
    }

    @Override
    public RecentMessage[] newArray(int size) {
      return new RecentMessage[size];
    }
  };

  // Constructor that Room can use, since the other one is @Ignore; uid stays null here until
  // setUid is called, and the other columns are filled through setters or public fields.
  public RecentMessage(@NonNull String queue_id, int queue_type) {
    this.queue_id = queue_id;
    this.queue_type = queue_type;
  }

  @Ignore
  public RecentMessage(@NonNull String queue_id, int queue_type, String friend_uid,
                       int friend_online, String avatar, String color, String nickname,
                       String recent_content, long addtime,
                       int unread_count, int is_mute, int is_read, String msg_id, String from_uid,
                       String remark_name, String draft_text, byte[] at_msg_ids_byte,
                       List<String> at_msg_ids,int pin,int read_status,int is_enabled,
                       long enable_time,int send_message_status,int message_status,int user_count,
                       int last_seq_id,byte[] service_byte,RecentServiceModel service,int last_read_seq_id,
                       String reply_name,int sub_type,int is_history,String avatar_word) {
    // uid always comes from the signed-in account rather than from a parameter, so copy() builds a
    // row keyed to the current user.
    this.uid = AccountUtils.Companion.getUserId();
    this.queue_id = queue_id;
    this.queue_type = queue_type;
    this.friend_uid = friend_uid;
    this.friend_online = friend_online;
    this.avatar = avatar;
    this.color = color;
    this.nickname = nickname;
    this.recent_content = recent_content;
    this.addtime = addtime;
    this.unread_count = unread_count;
    this.is_mute = is_mute;
    this.is_read = is_read;
    this.msg_id = msg_id;
    this.from_uid = from_uid;
    this.remark_name = remark_name;
    this.draft_text = draft_text;
    this.at_msg_ids_byte = at_msg_ids_byte;
    this.at_msg_ids = at_msg_ids;
    this.pin = pin;
    this.read_status = read_status;
    this.is_enabled = is_enabled;
    this.enable_time = enable_time;
    this.send_message_status = send_message_status;
    this.message_status = message_status;
    this.user_count = user_count;
    this.last_seq_id = last_seq_id;
    this.service_byte = service_byte;
    this.service = service;
    this.last_read_seq_id = last_read_seq_id;
    this.reply_name = reply_name;
    this.sub_type = sub_type;
    this.is_history = is_history;
    this.avatar_word = avatar_word;
  }

  public long getAddtime() {
    return addtime;
  }

  public int getAt_mine() {
    return at_mine;
  }

  public String getAt_msg_id() {
    return at_msg_id;
  }
  // Lazily replaces a null list with a new empty one and keeps it, so callers can add to or clear
  // the returned list directly.
  public List<String> getAt_msg_ids() {
    if (at_msg_ids == null) at_msg_ids = new ArrayList<>();
    return at_msg_ids;
  }

  public byte[] getAt_msg_ids_byte() {
    return at_msg_ids_byte;
  }

  public String getAvatar() {
    return avatar;
  }

  // Returns code and display name joined by a hyphen only when both are non-empty, e.g. code "X1"
  // and name "Shop" give "X1-Shop"; otherwise it falls back to reply_name, which may be null.
  public String getBillInfoAccount() {
    if (service != null && service.getBill_info() != null && !TextUtils.isEmpty(service.getBill_info().getDisplay_name()) && !TextUtils.isEmpty(service.getBill_info().getCode())) {
      return service.getBill_info().getCode() +"-" +service.getBill_info().getDisplay_name();
    }
    return reply_name;
  }

  @NotNull
  @Override
  public String getChoiceAvatar() {
    return avatar;
  }

  @Override
  public String getChoiceColor() {
    return color;
  }

  @NotNull
  @Override
  public String getChoiceId() {
    return queue_id;
  }

  @NotNull
  @Override
  public String getChoiceName() {
    return getShowName();
  }

  public String getColor() {
    return color;
  }

  // Highlighted text set by the caller takes priority; otherwise the plain bill account string is
  // shown.
  public CharSequence getDemandServiceShow() {
    if (demandShowSpannable != null) return demandShowSpannable;
    return getBillInfoAccount();
  }

  public SpannableString getDemandShowSpannable() {
    return demandShowSpannable;
  }

  // Turns a null draft into an empty string and keeps it, so later checks such as isMeSend see ""
  // rather than null.
  public String getDraft_text() {
    if (draft_text == null) draft_text = "";
    return draft_text;
  }

  public long getEnable_time() {
    return enable_time;
  }

  public int getFriend_online() {
    return friend_online;
  }

  public String getFriend_uid() {
    return friend_uid;
  }

  public String getFrom_uid() {
    return from_uid;
  }

  @Override
  public int getGroupCount() {
    return user_count;
  }

  public CharSequence getInputNames() {
    return inputNames;
  }

  public int getIs_enabled() {
    return is_enabled;
  }

  public int getIs_history() {
    return is_history;
  }

  public int getIs_mute() {
    return is_mute;
  }

  public int getIs_read() {
    return is_read;
  }

  public int getLast_read_seq_id() {
    return last_read_seq_id;
  }

  public int getLast_seq_id() {
    return last_seq_id;
  }

  public int getMember_count() {
    return user_count;
  }

  public int getMessage_status() {
    return message_status;
  }

  public String getMsg_id() {
    return msg_id;
  }

  // The highlight spannable, when set, wins; otherwise the same name that getShowName() picks.
  public CharSequence getNameChar() {
    if (nameSpannable != null) return nameSpannable;
    return getShowName();
  }

  public SpannableString getNameSpannable() {
    return nameSpannable;
  }

  public String getNickname() {
    return nickname;
  }

  public String getOrderStartTime() {
    if (service != null) {
      return service.getOrder_start_time();
    }
    return "";
  }

  // -99 is the value returned when no service model is attached.
  public int getOrderStatus() {
    if (service != null) {
      return service.getOrder_status();
    }
    return -99;
  }

  public String getOrderType() {
    if (service != null) {
      return service.getOrderTypeString();
    }
    return "";
  }

  public int getPin() {
    return pin;
  }

  @NotNull
  @Override
  public String getQueueId() {
    return queue_id;
  }

  @Override
  public int getQueueType() {
    return queue_type;
  }

  public String getQueue_id() {
    return queue_id;
  }

  public int getQueue_type() {
    return queue_type;
  }

  public int getRead_status() {
    return read_status;
  }

  @NotNull
  @Override
  public String getRealName() {
    return nickname;
  }

  // Priority order: non-empty input-box names first, then the highlight spannable, then a new span
  // built from recent_content.
  public CharSequence getRecentContentChar() {
    if (!TextUtils.isEmpty(inputNames)) return inputNames;
    if (textSpannable != null) return textSpannable;
    // Builds a new spannable on every call from the application context and does not cache it.
    return new AtPersonSpannableString(AwesomeQlyApplication.getInstance(),recent_content,false);
  }

  public String getRecent_content() {
    return recent_content;
  }

  public String getRemark_name() {
    return remark_name;
  }

  public String getReply_name() {
    return reply_name;
  }

  public int getSend_message_status() {
    return send_message_status;
  }

  public RecentServiceModel getService() {
    return service;
  }

  public byte[] getService_byte() {
    return service_byte;
  }

  // Only one-to-one chats (type 2) prefer a non-empty remark name; groups, orders, and chats with
  // an empty remark show the nickname.
  public String getShowName() {
    if (queue_type == 2) {
      //friend message
      if (!TextUtils.isEmpty(remark_name)) return remark_name;
    }
    return nickname;
  }

  public int getSub_type() {
    return sub_type;
  }

  public AtPersonSpannableString getTextSpannable() {
    return textSpannable;
  }

  public String getUid() {
    return uid;
  }

  public int getUnread_count() {
    return unread_count;
  }

  public int getUser_count() {
    return user_count;
  }

  // Zeroes the unread counter and empties the at-message list; it goes through getAt_msg_ids() so
  // a null list becomes an empty one rather than being dereferenced.
  public void hadReaded() {
    unread_count = 0;
    getAt_msg_ids().clear();
  }
  /**
   * 是否正在进行的订单
   */
  public boolean isRunningOrder() {
    // Order queues are type 1; is_history 0 marks an order as still running, and any value other
    // than 0 or 1 makes both this and isHistoryOrder false.
    return queue_type == 1 && is_history == 0;
  }
  public boolean isHistoryOrder() {
    return queue_type == 1 && is_history == 1;
  }

  // True only when there are unread messages and at least one at-message id; with unread_count 0
  // it stays false even if ids remain in the list.
  public boolean isAtMine() {
    if (unread_count <=0 || at_msg_ids == null || at_msg_ids.isEmpty()) return false;
    return true;
  }

  public boolean isChatType() {
    return queue_type == 2 || queue_type == 3;
  }

  public boolean isFriendMessage() {
    return  queue_type == 2;
  }

  public boolean isFriendOnLine() {
    return queue_type == 2 && friend_online == 1;
  }

  // Needs both an empty or null draft and an is_read of 1 or 2; a pending draft makes the row
  // count as not sent by me.
  public boolean isMeSend() {
    return (draft_text == null || draft_text.isEmpty()) && (is_read == 1 || is_read == 2);
  }

  public boolean isMute() {
    return 1 == is_mute;
  }

  public boolean isPswGroup() {
    return queue_type == 3 && sub_type == 4;
  }

  // Only status 2 counts as read; status 1 still passes isMeSend but is not read.
  public boolean isRead() {
    return is_read == 2;
  }

  public boolean isRechargeGroup() {
    return queue_type == 3 && sub_type ==1;
  }

  // Accepts only queue types 1 (order), 2 (one-to-one) and 3 (group chat); every other value,
  // including 0 from an unset field, is rejected.
  public boolean isValidData() {
    return queue_type == 1
        || queue_type == 2 || queue_type == 3;
  }

  public void setAddtime(long addtime) {
    this.addtime = addtime;
  }

  public void setAt_mine(int at_mine) {
    this.at_mine = at_mine;
  }

  public void setAt_msg_id(String aAt_msg_id) {
    this.at_msg_id = aAt_msg_id;
  }

  public void setAt_msg_ids(List<String> at_msg_ids) {
    this.at_msg_ids = at_msg_ids;
  }

  public void setAt_msg_ids_byte(byte[] at_msg_ids_byte) {
    this.at_msg_ids_byte = at_msg_ids_byte;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  // Does nothing unless this is an order queue with a service model attached; the service is
  // updated first and the row is then moved to history.
  public void setCancelDemand() {
    if (queue_type == 1) {
      if (service != null) {
        service.setCancelDemand();
        // With is_history now 1, isRunningOrder() turns false, which also makes showCancelDemand()
        // false.
        is_history = 1;
      }
    }
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setDemandShowSpannable(SpannableString demandShowSpannable) {
    this.demandShowSpannable = demandShowSpannable;
  }

  public void setDraft_text(String draft_text) {
    this.draft_text = draft_text;
  }

  public void setEnable_time(long enable_time) {
    this.enable_time = enable_time;
  }

  public void setFriend_online(int friend_online) {
    this.friend_online = friend_online;
  }

  public void setFriend_uid(String friend_uid) {
    this.friend_uid = friend_uid;
  }

  public void setFrom_uid(String from_uid) {
    this.from_uid = from_uid;
  }

  public void setInputNames(CharSequence inputNames) {
    this.inputNames = inputNames;
  }

  public void setIs_enabled(int is_enabled) {
    this.is_enabled = is_enabled;
  }

  public void setIs_history(int is_history) {
    this.is_history = is_history;
  }

  public void setIs_mute(int is_mute) {
    this.is_mute = is_mute;
  }

  public void setIs_read(int is_read) {
    this.is_read = is_read;
  }

  public void setLast_read_seq_id(int last_read_seq_id) {
    this.last_read_seq_id = last_read_seq_id;
  }

  public void setLast_seq_id(int last_seq_id) {
    this.last_seq_id = last_seq_id;
  }

  public void setMember_count(int member_count) {
    this.user_count = member_count;
  }

  public void setMessage_status(int messagess) {
    this.message_status = messagess;
  }

  public void setMsg_id(String msg_id) {
    this.msg_id = msg_id;
  }

  public void setNameSpannable(SpannableString nameSpannable) {
    this.nameSpannable = nameSpannable;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setOrderStatus(int status) {
    if (service != null)  {
      service.setOrder_status(status);
    }
  }

  public void setPin(int pin) {
    this.pin = pin;
  }

  public void setQueue_id(String queue_id) {
    this.queue_id = queue_id;
  }

  public void setQueue_type(int queue_type) {
    this.queue_type = queue_type;
  }

  public void setRead_status(int read_status) {
    this.read_status = read_status;
  }

  public void setRecent_content(String recent_content) {
    this.recent_content = recent_content;
  }

  public void setRemark_name(String remark_name) {
    this.remark_name = remark_name;
  }

  public void setReply_name(String reply_name) {
    this.reply_name = reply_name;
  }

  public void setSend_message_status(int send_message_status) {
    this.send_message_status = send_message_status;
  }

  public void setService(RecentServiceModel service) {
    this.service = service;
  }

  public void setService_byte(byte[] service_byte) {
    this.service_byte = service_byte;
  }

  public void setSub_type(int sub_type) {
    this.sub_type = sub_type;
  }

  public void setTextSpannable(AtPersonSpannableString textSpannable) {
    this.textSpannable = textSpannable;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUnread_count(int unread_count) {
    this.unread_count = unread_count;
  }

  public void setUser_count(int user_count) {
    this.user_count = user_count;
  }

  // The cancel action is offered only for a running order whose attached service model reports
  // that it can be cancelled.
  public boolean showCancelDemand() {
    return isRunningOrder() && service != null && service.canCancel();
  }

  @Override
  public String toString() {
    return "RecentMessage{" +
        "queue_id='" + queue_id + '\'' +
        ", uid='" + uid + '\'' +
        ", friend_uid='" + friend_uid + '\'' +
        ", friend_online=" + friend_online +
        ", avatar='" + avatar + '\'' +
        ", color='" + color + '\'' +
        ", nickname='" + nickname + '\'' +
        ", recent_content='" + recent_content + '\'' +
        ", addtime=" + addtime +
        ", unread_count=" + unread_count +
        ", queue_type=" + queue_type +
        ", sub_type=" + sub_type +
        ", is_mute=" + is_mute +
        ", is_read=" + is_read +
        ", msg_id='" + msg_id + '\'' +
        ", from_uid='" + from_uid + '\'' +
        ", remark_name='" + remark_name + '\'' +
        ", draft_text='" + draft_text + '\'' +
        ", reply_name='" + reply_name + '\'' +
        ", at_msg_ids=" + at_msg_ids +
        ", service=" + service +
        ", pin=" + pin +
        ", read_status=" + read_status +
        ", is_enabled=" + is_enabled +
        ", enable_time=" + enable_time +
        ", send_message_status=" + send_message_status +
        ", message_status=" + message_status +
        ", user_count=" + user_count +
        ", last_seq_id=" + last_seq_id +
        ", last_read_seq_id=" + last_read_seq_id +
        ", nameSpannable=" + nameSpannable +
        ", textSpannable=" + textSpannable +
        ", inputNames=" + inputNames +
        '}';
  }

  // Carries only the two values needed to identify the queue; all display data is left behind.
  public QueueSearchType transfer2Queue() {
    return new QueueSearchType(queue_id,queue_type);
  }

  // Sorts descending: by pin first, then by addtime. For example, pin 1 against pin 0 gives -(1-0)
  // = -1, so the pinned row comes first; with equal pins, addtime 200 against 100 gives
  // Long.compare(100, 200) = -1, so the newer row comes first.
  @Override
  public int compareTo(RecentMessage o) {
    if (this.pin != o.pin) {
      return -(this.pin - o.pin);
    } else {
      // Equal times give 0.
      return Long.compare(o.addtime, this.addtime);
    }


  }

  // Passes the same list, byte array and service references to the new object, so changing them
  // through one instance also changes them on the other. uid is taken from the current account,
  // and the spannables, inputNames, at_mine, at_msg_id, service_json and from_network are not
  // carried over.
  public RecentMessage copy() {
    return new RecentMessage(queue_id,queue_type,friend_uid,
            friend_online,avatar,color,nickname,recent_content,addtime,
            unread_count,is_mute,is_read,msg_id,from_uid,remark_name,
            draft_text,at_msg_ids_byte,at_msg_ids,pin,read_status,is_enabled,
            enable_time,send_message_status,message_status,user_count,last_seq_id,
            service_byte,service,last_read_seq_id,reply_name,sub_type,is_history,avatar_word);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    // Equality uses only the two primary-key fields, matching the unique index, so two rows for
    // the same queue and user are equal whatever their content.
    if (this == obj) return true;
    if (!(obj instanceof RecentMessage)) return false;
    RecentMessage bean = (RecentMessage) obj;
    return bean.queue_id.equals(queue_id) && bean.uid.equals(uid);
  }

  @Override
  public int hashCode() {
    // Combines the same two key fields that equals compares, so equal objects hash alike in sets
    // and maps.
    int result = 17;
    result = 31 * result + uid.hashCode();
    result = 31 * result + queue_id.hashCode();
    return result;
  }

  // The field order here must stay in step with the Parcel constructor; the at-message and service
  // byte arrays, service_json, at_msg_id, at_mine, from_network and all three spannables are not
  // written.
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(queue_id);
    dest.writeString(uid);
    dest.writeString(avatar);
    dest.writeString(color);
    dest.writeString(nickname);
    dest.writeString(recent_content);
    dest.writeLong(addtime);
    dest.writeInt(unread_count);
    dest.writeInt(queue_type);
    dest.writeInt(is_mute);
    dest.writeInt(is_read);
    dest.writeString(msg_id);
    dest.writeString(from_uid);
    dest.writeString(remark_name);
    dest.writeString(draft_text);
    dest.writeInt(send_message_status);
    dest.writeInt(message_status);
    // Writes the CharSequence together with its spans, so styled input names survive the round
    // trip that CHAR_SEQUENCE_CREATOR reads back.
    TextUtils.writeToParcel(inputNames,dest, 0);
    dest.writeStringList(at_msg_ids);
    dest.writeString(friend_uid);
    dest.writeInt(user_count);
    dest.writeInt(friend_online);
    dest.writeInt(pin);
    dest.writeInt(read_status);
    dest.writeInt(is_enabled);
    dest.writeLong(enable_time);
    dest.writeInt(last_seq_id);
    dest.writeInt(last_read_seq_id);
    dest.writeString(reply_name);
    dest.writeInt(sub_type);
    // Writes the nested service model with the caller's flags; a null service is written as null
    // and read back as null.
    dest.writeParcelable(service,flags);
    dest.writeInt(is_history);
    dest.writeString(avatar_word);
  }
}
