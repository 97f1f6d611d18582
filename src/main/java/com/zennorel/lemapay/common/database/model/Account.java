/*
 * Holds the signed-in user's profile as a Room row in the "account" table, keyed by user_id. parse
 * builds an instance from a login JSON object and stamps the device's Android ID on it. As side
 * effects it writes a non-empty map key into shared preferences and turns the optional
 * group_labels array into role models that carry this account's token and user id. getAccountCache
 * reads the stored row, save inserts this instance through the account DAO, and clearDiskCache
 * deletes the account rows and then the Purview data. Fields marked @Ignore live only in memory
 * and are not restored when a row is read back.
 */
package com.zennorel.lemapay.common.database.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * user_id is both the primary key and a unique index, so the table holds at most one row per user
 * id.
 */
@Entity(
        tableName = "account",
        indices = {@Index(value = "user_id", unique = true)},
        primaryKeys = {"user_id"})
public class Account {

    // This is the only constructor, so both parse and Room build instances through it; every field
    // starts at null, 0 or false.
    public Account() {

    }

    // Filled from "close_mini_pay" by parse and changed by updateMiniPayState, which also writes
    // the whole object back.
    @ColumnInfo(name = "close_mini_pay")
    public int close_mini_pay;


    // parse sets it to true only when "is_need_reset_pwd" is exactly 1; it is not stored, so a
    // reloaded account always reads false here.
    @Ignore
    private boolean isFirstLogin;

    // parse fills this from "uid" with optString, so a response without that key gives an empty
    // string rather than null.
    @ColumnInfo(name = "user_id")
    @NonNull
    private String userId;
    @ColumnInfo(name = "avatar")
    private String avatar;
    @ColumnInfo(name = "vip_level")
    private String vipLevel;
    @ColumnInfo(name = "token")
    private String token;
    @ColumnInfo(name = "username")
    private String userName;
    @ColumnInfo(name = "nickname")
    private String nickName;
    @ColumnInfo(name = "lema_code")
    private String lema_code;
    @ColumnInfo(name = "email")
    private String email;
    // Stored under the "phone" column and read from the JSON key "phone"; cipherPhone below is not
    // filled by parse and is set only through its setter.
    @ColumnInfo(name = "phone")
    private String mobile;
    @ColumnInfo(name = "hidden_phone")
    private String cipherPhone;
    // Comes from the JSON key "phone_area_code", the same name as its column.
    @ColumnInfo(name = "phone_area_code")
    private String country_code;
    @ColumnInfo(name = "user_code")
    private String user_code;
    // parse takes this from the device's Android ID, not from the server response.
    @ColumnInfo(name = "device_id")
    private String deviceID;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "user_type")
    private int user_type;
    // socketAddress and socketPort are not set by parse; they keep whatever a caller assigns
    // through the setters.
    @ColumnInfo(name = "socket_address")
    private String socketAddress;
    @ColumnInfo(name = "socket_port")
    private int socketPort;
    @ColumnInfo(name = "is_super")
    private int is_super;
    @ColumnInfo(name = "tcp_uid")
    private String tcp_uid;
    @ColumnInfo(name = "h5_url")
    private String h5Url;
    @ColumnInfo(name = "im_socket_address")
    private String im_socket_address;
    @ColumnInfo(name = "im_socket_port")
    private int im_socket_port;
    // parse copies the JSON "im_websocket" value into the public websocket field, not into this
    // column, which parse leaves unset.
    @ColumnInfo(name = "im_websocket")
    private String im_websocket;
    @ColumnInfo(name = "websocket")
    public String websocket;
    // loginType, switchRole and specific_member are memory-only; parse fills switchRole from
    // "select_member" and specific_member from "specific_member".
    @Ignore
    private int loginType;
    @Ignore
    private int switchRole;
    @Ignore
    private int specific_member;

    // Stays null when the response has no "group_labels" key, and becomes an empty list when the
    // array is empty.
    @Ignore
    private ArrayList<RolesModel> roles;
    // Not stored and not set by parse, so its value depends only on callers of this object.
    @Ignore
    public boolean isSetPayPsw;

    // color, first_name and the three org_ fields are public columns that parse assigns directly,
    // with "" for absent keys.
    @ColumnInfo(name = "color")
    public String color;
    @ColumnInfo(name = "first_name")
    public String first_name;
    @ColumnInfo(name = "org_color")
    public String org_color;
    @ColumnInfo(name = "org_first_name")
    public String org_first_name;
    @ColumnInfo(name = "org_avatar")
    public String org_avatar;


    // True only when is_super equals exactly 1; an absent key (optInt gives 0) or any other number
    // reads as false.
    public boolean isSuperManager() {
        return 1 == is_super;
    }

    // Goes through the database singleton, built with the application context from UIUtil, and
    // returns whatever the DAO's getAccount query yields.
    public static Account getAccountCache() {
        return AwesomeDataBase.getInstance(UIUtil.getContext()).getAccountDao().getAccount();
    }

    // Deletes every account row first and then hands off to Purview.clearDiskCache, which clears
    // the in-memory permissions and the purview table.
    public static void clearDiskCache() {
        Log.d("acctlog", "data:clearDiskCache");
        AwesomeDataBase.getInstance(UIUtil.getContext()).getAccountDao().deleteAll();
        Purview.clearDiskCache();
    }

    // Scalar fields use optString and optInt, so absent keys become "" or 0 instead of throwing. A
    // JSONException can only come from the group_labels block, where getJSONArray, getJSONObject
    // and getString are strict.
    public static Account parse(JSONObject jsonObject) throws JSONException {
        Account account = new Account();
        account.setUserId(jsonObject.optString("uid"));
        account.setToken(jsonObject.optString("token"));
        account.setNickName(jsonObject.optString("nickname"));
        account.setUserName(jsonObject.optString("username"));
        account.setLema_code(jsonObject.optString("lema_code"));
        account.setEmail(jsonObject.optString("email"));
        account.setCountry_code(jsonObject.optString("phone_area_code"));
        account.setMobile(jsonObject.optString("phone"));
        account.setAvatar(jsonObject.optString("avatar"));
        account.setVipLevel(jsonObject.optString("level"));
        account.setTcp_uid(jsonObject.optString("tcp_uid"));
        account.setSwitchRole(jsonObject.optInt("select_member"));
        account.setType(jsonObject.optInt("type"));
        account.setUser_type(jsonObject.optInt("user_type"));
        account.setIs_super(jsonObject.optInt("is_super"));
        // For example, "is_need_reset_pwd": 1 gives true, while 0, 2 or an absent key gives false.
        account.setFirstLogin(1 == jsonObject.optInt("is_need_reset_pwd"));
        account.setH5Url(jsonObject.optString("h5_url"));
        account.setUser_code(jsonObject.optString("user_code"));
        account.setDeviceID(DeviceUtils.getAndroidID());
        account.color = jsonObject.optString("color");
        account.first_name = jsonObject.optString("first_name");
        account.org_color = jsonObject.optString("org_color");
        account.org_first_name = jsonObject.optString("org_first_name");
        account.org_avatar = jsonObject.optString("org_avatar");
        account.close_mini_pay = jsonObject.optInt("close_mini_pay");
        account.specific_member = jsonObject.optInt("specific_member");
        account.websocket = jsonObject.optString("im_websocket");


        // The preference is written only for a non-empty value, so a response without the key
        // leaves any earlier stored value in place.
        String googleMapKey = jsonObject.optString("googleMapKey");
        if (!TextUtils.isEmpty(googleMapKey)) {
            SPUtils.getInstance().put("googleMapKey", googleMapKey);
        }


        // has guards the strict getJSONArray call, but a value that is present and not an array
        // still throws JSONException out of parse.
        if (jsonObject.has("group_labels")) {
            JSONArray labelsArr = jsonObject.getJSONArray("group_labels");
            ArrayList<RolesModel> roles = new ArrayList<>();
            for (int i = 0; i < labelsArr.length(); i++) {
                JSONObject object = labelsArr.getJSONObject(i);
                // getString throws if an entry lacks uid, groups, lema_name or code, while type
                // and status fall back to 0. account.token and account.userId are already set by
                // the setter calls above, so each role receives them; moving this loop earlier
                // would pass nulls.
                roles.add(new RolesModel(object.getString("uid"),
                        object.getString("groups"),
                        object.getString("lema_name"),
                        object.getString("code"),
                        account.token,
                        account.userId,
                        object.optInt("type"),
                        object.optInt("status"),
                        0));
            }
            account.setRoles(roles);
        }

        return account;
    }

    // Returns the long result of the DAO insert, which for a Room insert returning long is the row
    // id. Fields marked @Ignore are not written.
    public long save() {
        Log.d("acctlog", "data:save");
        return AwesomeDataBase.getInstance(UIUtil.getContext()).getAccountDao().insert(this);
    }


    @Override
    public String toString() {
        // Lists every field except close_mini_pay, websocket and specific_member, in one line.
        return "Account{" +
                "userId='" + userId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", lema_code='" + lema_code + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cipherPhone='" + cipherPhone + '\'' +
                ", country_code='" + country_code + '\'' +
                ", user_code='" + user_code + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", type=" + type +
                ", user_type=" + user_type +
                ", socketAddress='" + socketAddress + '\'' +
                ", socketPort=" + socketPort +
                ", is_super=" + is_super +
                ", tcp_uid='" + tcp_uid + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", im_socket_address='" + im_socket_address + '\'' +
                ", im_socket_port=" + im_socket_port +
                ", im_websocket='" + im_websocket + '\'' +
                ", switchRole=" + switchRole +
                ", roles=" + roles +
                ", isSetPayPsw=" + isSetPayPsw +
                ", isFirstLogin=" + isFirstLogin +
                ", loginType=" + loginType +
                ", color='" + color + '\'' +
                ", first_name='" + first_name + '\'' +
                ", org_color='" + org_color + '\'' +
                ", org_first_name='" + org_first_name + '\'' +
                ", org_avatar='" + org_avatar + '\'' +
                '}';
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    // The @NonNull annotation is not enforced here; parse can pass an empty string when "uid" is
    // absent.
    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLema_code() {
        return lema_code;
    }

    public void setLema_code(String lema_code) {
        this.lema_code = lema_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCipherPhone() {
        return cipherPhone;
    }

    public void setCipherPhone(String cipherPhone) {
        this.cipherPhone = cipherPhone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getSocketAddress() {
        return socketAddress;
    }

    public void setSocketAddress(String socketAddress) {
        this.socketAddress = socketAddress;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public int getIs_super() {
        return is_super;
    }

    public void setIs_super(int is_super) {
        this.is_super = is_super;
    }

    public String getTcp_uid() {
        return tcp_uid;
    }

    public void setTcp_uid(String tcp_uid) {
        this.tcp_uid = tcp_uid;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getIm_socket_address() {
        return im_socket_address;
    }

    public void setIm_socket_address(String im_socket_address) {
        this.im_socket_address = im_socket_address;
    }

    public int getIm_socket_port() {
        return im_socket_port;
    }

    public void setIm_socket_port(int im_socket_port) {
        this.im_socket_port = im_socket_port;
    }

    public String getIm_websocket() {
        return im_websocket;
    }

    public void setIm_websocket(String im_websocket) {
        this.im_websocket = im_websocket;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    // There is no setter; inside this class only parse assigns specific_member, by direct field
    // access.
    public int getSpecific_member() {
        return specific_member;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    // No getter exists in this class, so toString is the only reader of switchRole shown here.
    public void setSwitchRole(int switchRole) {
        this.switchRole = switchRole;
    }

    public void setRoles(ArrayList<RolesModel> roles) {
        this.roles = roles;
    }

    // Sets the field and then saves the whole object with its current in-memory values, not just
    // this column. What happens to an existing row with the same user_id depends on the DAO
    // insert's conflict handling.
    public void updateMiniPayState(int closemini_pay) {
        this.close_mini_pay = closemini_pay;
        save();
    }

}
