/*
 * Models a socket message with type, code, msg, a SocketDataModel payload and action, and
 * publishes it on the default EventBus. The SOCKET_CODE constants are plain ints declared here,
 * grouped from 2, 200003, 300001 and 800001, with no logic in this class that uses them. The class
 * also implements Parcelable so it can pass through an Android Parcel. writeToParcel and the
 * Parcel constructor handle the five fields in one fixed order: type, code, msg, data, action.
 * CREATOR rebuilds instances through that constructor.
 */
package com.zennorel.lemapay.common.socket.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.eventbus.EventBus;

public class SocketDataEvent implements Parcelable {
    /**
     * 强制登出
     */
    public static final int SOCKET_CODE_FORCE_OFFLINE = 2;
    /**
     * 转账
     */
    public static final int SOCKET_CODE_REVEIVE_TRANSFER = 300001;
    /**
     * 转账里面的，新
     */
    public static final int SOCKET_CODE_REVEIVE_TRANSFER_NEW = 300002;
    /**
     * 系统通知
     */
    public static final int SOCKET_CODE_REVEIVE_SYSTEM = 300003;
    /**
     * 权限升级
     */
    public static final int SOCKET_CODE_REVEIVE_PERMISSION = 300004;
    /**
     * 强制修改密码
     */
    public static final int SOCKET_CODE_REVEIVE_PASSWORD = 300005;
    /**
     * 收款数量
     */
    public static final int SOCKET_CODE_REVEIVE_MSG_NUM = 300006;
    public static final int SOCKET_CODE_BAN_OPEN_ACCOUNT = 300007;
    /**
     * 其他终端登录
     */
    public static final int SOCKET_CODE_DEVICE_ACCESS = 300008;
    /**
     * 您的账号，有设备登录
     */
    public static final int SOCKET_CODE_WAIT_AGREE = 300009;
    /**
     * 登录设备更换
     */
    public static final int SOCKET_CODE_DEVICE_LOGIN_CHANGE = 300010;
    /**
     * 商家和个人改为不可修改 ，需要退出的
     */
    public static final int SOCKET_CODE_MERCHANT_RECEIVE = 300011;
    /**
     * 切换账号到下一个
     */
    public static final int SOCKET_CODE_SWITCH_ACCOUNT_MONEY = 300012;
    public static final int SOCKET_CODE_BAN_ACCOUNT = 300014;
    public static final int SOCKET_CODE_SCAN_RECHARGE_CARD_SUCCESS = 300015;

    /**
     * 扫码的显示账户与标题
     */
    public static final int SOCKET_CODE_SCAN_PAY = 200003;
    /**
     * 另一端需要确认的买单
     */
    public static final int SOCKET_CODE_CONFIRM_ANOTHER_PAY = 200006;
    /**
     * 另一端转错账发送的消息success
     */
    public static final int SOCKET_CODE_ANOTHER_PAY_SUCCESS = 200007;
    /**
     * 提现余额不足
     */
    public static final int SOCKET_CODE_NOT_SUFFICIENT_FUNDS = 200008;
    /**
     * 账户注册的socket，审核前的
     */
    public static final int SOCKET_CODE_REGISTER_REAM_ACCOUNT = 800001;

    private int type;

    private int code;

    private String msg;

    private SocketDataModel data;

    private int action;

    /**
     * Ignores null, so callers can pass an event that may be absent without checking first.
     */
    public static void post(SocketDataEvent event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public SocketDataEvent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * must change both, or values land in the wrong fields.
     */
    protected SocketDataEvent(Parcel in) {
        type = in.readInt();
        code = in.readInt();
        msg = in.readString();
        // Uses SocketDataModel's class loader so the nested Parcelable can be created when it is
        // read back.
        data = in.readParcelable(SocketDataModel.class.getClassLoader());
        action = in.readInt();
    }

    /**
     * Holds SUCCESS as the named value 0; nothing in this class compares against it.
     */
    public interface CodeType {
        int SUCCESS = 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SocketDataModel getData() {
        return data;
    }

    public void setData(SocketDataModel data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Lets Android rebuild single events through the Parcel constructor and create typed arrays of
     * them.
     */
    public static final Creator<SocketDataEvent> CREATOR = new Creator<SocketDataEvent>() {
        @Override
        public SocketDataEvent createFromParcel(Parcel in) {
            return new SocketDataEvent(in);
        }

        @Override
        public SocketDataEvent[] newArray(int size) {
            return new SocketDataEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(code);
        dest.writeString(msg);
        // Passes the flags on so the nested payload is written in the same context as this event.
        dest.writeParcelable(data, flags);
        dest.writeInt(action);
    }

    @Override
    public String toString() {
        // msg and action are left out, so logged output shows only type, code and data.
        return "SocketMessage{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
