/*
 * Stores one account's feature permissions in the "purview" table as two bit sets. authority holds
 * granted features and authority_ban holds banned ones, and each feature owns one power-of-two
 * MASK bit. The JSON constructor and updateAuthority map a TAB key to its mask and pass the value
 * to setMaskAuthority: 1 sets the grant bit, -1 sets the ban bit, and any other value clears both.
 * hasAuthority and hasBan test bits. save inserts through the purview DAO, getPurviewCache reads
 * one account's row, and clearDiskCache empties the AuthorityUtil holder and then deletes every
 * row.
 */
package com.zennorel.lemapay.common.database.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.common.AccountUtils;
import com.zennorel.lemapay.common.AuthorityUtil;
import com.zennorel.lemapay.common.database.AwesomeDataBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * account is both the primary key and a unique index, so there is one permissions row per account.
 */
@Entity(tableName = "purview",
        indices = {@Index(value = "account", unique = true)},
        primaryKeys = {"account"})
public class Purview {

    /**
     * 付款功能
     */
    public static final int MASK_PAY = 1;
    /**
     * 收款功能
     */
    public static final int MASK_ACCEPT = 2;

    // Every MASK_ value except MASK_ALL is a distinct power of two, from 1 up to 16384, so all
    // flags fit in one int without overlap.
    public static final int MASK_CREDIT = 4;

    public static final int MASK_TREASURE = 8;

    public static final int MASK_COMPLETE = 16;

    public static final int MASK_SUB = 32;

    /**
     * 账户
     */
    public static final int MASK_ACCOUNT = 64;

    /**
     * 转账
     */
    public static final int MASK_TRANSFER = 128;

    /**
     * 提款
     */
    public static final int MASK_WITHDRAW = 256;

    /**
     * 兑换
     */
    public static final int MASK_EXCHANGE = 512;


    /**
     * 会籍功能
     */
    public static final int MASK_MEMBERSHIP = 8192;

    /**
     * 充值卡
     */
    public static final int MASK_RECHARGE_CARD = 16384;

    /**
     * 退款功能
     */
    public static final int MASK_REFUND = 2048;

    /**
     * 优惠券功能
     */
    public static final int MASK_COUPON = 4096;


    /**
     * 群组功能
     */
    public static final int MASK_ENTER_GROUP = 1024;


    /**
     * 全部权限
     */
    public static final int MASK_ALL = -1;

    // With source retention the annotation is dropped at compile time, and as declared it has no
    // members or value list.
    @Retention(RetentionPolicy.SOURCE)
    public @interface PurviewMode {
    }


    // These strings are the JSON field names read by the JSON constructor and the keys matched by
    // updateAuthority. Several differ from their mask names, for example membership is "card",
    // withdraw is "getout" and enter-group is "crowd".
    public static final String TAB_PAY = "pay";
    public static final String TAB_ACCEPT = "accept";
    public static final String TAB_CREDIT = "credit";
    public static final String TAB_TREASURE = "treasure";
    public static final String TAB_MEMBERSHIP = "card";
    public static final String TAB_RECHARGE_CARD = "recharge_card";
    public static final String TAB_COMPLETE = "complete";
    public static final String TAB_SUB = "sub";
    public static final String TAB_ACCOUNT = "account";
    public static final String TAB_TRANSFER = "transfer";
    public static final String TAB_WITHDRAW = "getout";
    public static final String TAB_EXCHANGE = "exchange";
    public static final String TAB_ENTER_GROUP = "crowd";
    public static final String TAB_REFUND = "refund";
    public static final String TAB_COUPON = "coupon";



    /**
     * 权限
     */
    @ColumnInfo(name = "authority")
    private int authority;

    /**
     * 权限禁封
     */
    @ColumnInfo(name = "authority_ban")
    private int authority_ban;

    /**
     * 子录管理员名字
     */
    @ColumnInfo(name = "manager_name")
    private String manager_name;

    /**
     * 子录管理员code
     */
    @ColumnInfo(name = "manager_code")
    private String manager_code;


    // Marked @Ignore so Room builds rows with the no-arg constructor. A null authorityModel leaves
    // both bit sets at 0. A missing key yields optInt 0 and clears that feature's bits; for
    // example, {"pay":1,"accept":-1} gives authority 1 and authority_ban 2.
    @Ignore
    public Purview(JSONObject authorityModel, @NonNull String account) {
        this.account = account;
        if (authorityModel != null) {
            setMaskAuthority(authorityModel.optInt(TAB_PAY), MASK_PAY);
            setMaskAuthority(authorityModel.optInt(TAB_ACCEPT), MASK_ACCEPT);
            setMaskAuthority(authorityModel.optInt(TAB_CREDIT), MASK_CREDIT);
            setMaskAuthority(authorityModel.optInt(TAB_TREASURE), MASK_TREASURE);
            setMaskAuthority(authorityModel.optInt(TAB_COMPLETE), MASK_COMPLETE);
            setMaskAuthority(authorityModel.optInt(TAB_SUB), MASK_SUB);
            setMaskAuthority(authorityModel.optInt(TAB_ACCOUNT), MASK_ACCOUNT);
            setMaskAuthority(authorityModel.optInt(TAB_TRANSFER), MASK_TRANSFER);
            setMaskAuthority(authorityModel.optInt(TAB_WITHDRAW), MASK_WITHDRAW);
            setMaskAuthority(authorityModel.optInt(TAB_EXCHANGE), MASK_EXCHANGE);
            setMaskAuthority(authorityModel.optInt(TAB_ENTER_GROUP), MASK_ENTER_GROUP);
            setMaskAuthority(authorityModel.optInt(TAB_REFUND), MASK_REFUND);
            setMaskAuthority(authorityModel.optInt(TAB_COUPON), MASK_COUPON);
            setMaskAuthority(authorityModel.optInt(TAB_MEMBERSHIP), MASK_MEMBERSHIP);
            setMaskAuthority(authorityModel.optInt(TAB_RECHARGE_CARD), MASK_RECHARGE_CARD);

        }
    }

    // Room uses this constructor, the one not marked @Ignore, and then sets the stored columns,
    // including account, through the setters. The current user id is only the starting value.
    public Purview() {
        account = AccountUtils.Companion.getUserId();
    }

    // Returns the long result of the DAO insert; changes made with updateAuthority stay in memory
    // until this is called.
    public long save() {
        return AwesomeDataBase.getInstance(UIUtil.getContext()).getPurviewDao().insert(this);
    }

    // The in-memory holder is cleared before the rows are deleted. Account.clearDiskCache also
    // calls this after deleting account rows.
    public static void clearDiskCache() {
        AuthorityUtil.Companion.getInstance().clearPurview();
        AwesomeDataBase.getInstance(UIUtil.getContext()).getPurviewDao().deleteAll();
    }

    // Keeps a feature from being both granted and banned. With mask 4 and authority 1: val 1 gives
    // authority 5 and clears ban bit 4; val -1 gives authority 1 and sets ban bit 4; val 0 clears
    // both bits.
    private void setMaskAuthority(int val, int mask) {
        authority = (val == 1) ? (authority | mask) : (authority & ~mask);
        authority_ban = (val == -1) ? (authority_ban | mask) : (authority_ban & ~mask);
    }

    // Keys must match a TAB value exactly, including case, and any other key falls to the default
    // and changes nothing. A null key makes the String switch throw NullPointerException. Nothing
    // is persisted until save is called.
    public void updateAuthority(@NotNull String key, int val) {
        switch (key) {
            case TAB_PAY:
                setMaskAuthority(val, MASK_PAY);
                break;
            case TAB_ACCEPT:
                setMaskAuthority(val, MASK_ACCEPT);
                break;
            case TAB_CREDIT:
                setMaskAuthority(val, MASK_CREDIT);
                break;
            case TAB_TREASURE:
                setMaskAuthority(val, MASK_TREASURE);
                break;
            case TAB_COMPLETE:
                setMaskAuthority(val, MASK_COMPLETE);
                break;
            case TAB_SUB:
                setMaskAuthority(val, MASK_SUB);
                break;
            case TAB_ACCOUNT:
                setMaskAuthority(val, MASK_ACCOUNT);
                break;
            case TAB_TRANSFER:
                setMaskAuthority(val, MASK_TRANSFER);
                break;
            case TAB_WITHDRAW:
                setMaskAuthority(val, MASK_WITHDRAW);
                break;
            case TAB_EXCHANGE:
                setMaskAuthority(val, MASK_EXCHANGE);
                break;
            case TAB_ENTER_GROUP:
                setMaskAuthority(val, MASK_ENTER_GROUP);
                break;
            case TAB_REFUND:
                setMaskAuthority(val, MASK_REFUND);
                break;
            case TAB_COUPON:
                setMaskAuthority(val, MASK_COUPON);
                break;
            case TAB_MEMBERSHIP:
                setMaskAuthority(val, MASK_MEMBERSHIP);
                break;
            case TAB_RECHARGE_CARD:
                setMaskAuthority(val, MASK_RECHARGE_CARD);
                break;
            default:
                break;
        }
    }


    // True only when every bit of mask is set. With authority 3, hasAuthority(1) is true but
    // hasAuthority(5) is false. A mask of 0 is always true, and MASK_ALL (-1) needs all 32 bits
    // set.
    public boolean hasAuthority(int mask) {
        return (authority & mask) == mask;
    }

    // Each of these wrappers tests a single feature bit through hasAuthority.
    public boolean hasPayAuthority() {
        return hasAuthority(MASK_PAY);
    }

    public boolean hasAcceptAuthority() {
        return hasAuthority(MASK_ACCEPT);
    }

    public boolean hasCreditAuthority() {
        return hasAuthority(MASK_CREDIT);
    }

    public boolean hasTreasureAuthority() {
        return hasAuthority(MASK_TREASURE);
    }

    public boolean hasCompleteAuthority() {
        return hasAuthority(MASK_COMPLETE);
    }

    public boolean hasSubAuthority() {
        return hasAuthority(MASK_SUB);
    }

    public boolean hasAccountAuthority() {
        return hasAuthority(MASK_ACCOUNT);
    }

    public boolean hasPayTransfer() {
        return hasAuthority(MASK_TRANSFER);
    }

    public boolean hasPayWithdraw() {
        return hasAuthority(MASK_WITHDRAW);
    }

    public boolean hasExchange() {
        return hasAuthority(MASK_EXCHANGE);
    }

    public boolean hasEnterGroupAuthority() {
        return hasAuthority(MASK_ENTER_GROUP);
    }

    public boolean hasRefundbAuthority() {
        return hasAuthority(MASK_REFUND);
    }

    public boolean hasCouponAuthority() {
        return hasAuthority(MASK_COUPON);
    }

    public boolean hasMembershipAuthority() {
        return hasAuthority(MASK_MEMBERSHIP);
    }

    public boolean hasRechargeCardAuthority() {
        return hasAuthority(MASK_RECHARGE_CARD);
    }


    // Applies the same all-bits-set test as hasAuthority, but against authority_ban.
    public boolean hasBan(int mask) {
        return (authority_ban & mask) == mask;
    }

    // Annotated @Nullable, so callers must handle an account with no stored row.
    @Nullable
    public static Purview getPurviewCache(String account){
        return AwesomeDataBase.getInstance(UIUtil.getContext()).getPurviewDao().getPurview(account);
    }


    // These setters change only authority and leave authority_ban as it is, unlike
    // setMaskAuthority, which keeps the two in step.
    private void setPayAuthority(boolean has) {
        authority = has ? (authority | MASK_PAY) : (authority & ~MASK_PAY);
    }

    private void setAcceptAuthority(boolean has) {
        authority = has ? (authority | MASK_ACCEPT) : (authority & ~MASK_ACCEPT);
    }

    private void setCreditAuthority(boolean has) {
        authority = has ? (authority | MASK_CREDIT) : (authority & ~MASK_CREDIT);
    }

    private void setTreasureAuthority(boolean has) {
        authority = has ? (authority | MASK_TREASURE) : (authority & ~MASK_TREASURE);
    }

    private void setCompleteAuthority(boolean has) {
        authority = has ? (authority | MASK_COMPLETE) : (authority & ~MASK_COMPLETE);
    }

    private void setSubAuthority(boolean has) {
        authority = has ? (authority | MASK_SUB) : (authority & ~MASK_SUB);
    }

    private void setAccountAuthority(boolean has) {
        authority = has ? (authority | MASK_ACCOUNT) : (authority & ~MASK_ACCOUNT);
    }

    private void setPayTransfer(boolean has) {
        authority = has ? (authority | MASK_TRANSFER) : (authority & ~MASK_TRANSFER);
    }

    private void setPayWithDraw(boolean has) {
        authority = has ? (authority | MASK_WITHDRAW) : (authority & ~MASK_WITHDRAW);
    }

    private void setExchange(boolean has) {
        authority = has ? (authority | MASK_EXCHANGE) : (authority & ~MASK_EXCHANGE);
    }

    private void setEnterGroup(boolean has) {
        authority = has ? (authority | MASK_ENTER_GROUP) : (authority & ~MASK_ENTER_GROUP);
    }

    private void setRefundAuthority(boolean has) {
        authority = has ? (authority | MASK_REFUND) : (authority & ~MASK_REFUND);
    }

    private void setCouponAuthority(boolean has) {
        authority = has ? (authority | MASK_COUPON) : (authority & ~MASK_COUPON);
    }
    private void setRechargeCardAuthority(boolean has) {
        authority = has ? (authority | MASK_RECHARGE_CARD ) : (authority & ~MASK_RECHARGE_CARD );
    }
    private void setMembershipAuthority(boolean has) {
        authority = has ? (authority | MASK_MEMBERSHIP ) : (authority & ~MASK_MEMBERSHIP );
    }



    public int getAuthority() {
        return authority;
    }

    // Replaces the whole grant bit set at once, with no check against authority_ban.
    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public int getAuthority_ban() {
        return authority_ban;
    }

    public void setAuthority_ban(int authority_ban) {
        this.authority_ban = authority_ban;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getManager_code() {
        return manager_code;
    }

    public void setManager_code(String manager_code) {
        this.manager_code = manager_code;
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    // This is the primary key column. Both constructors set it, and Room reads and writes it
    // through getAccount and setAccount.
    @NonNull
    @ColumnInfo(name = "account")
    private String account;

    @Override
    public String toString() {
        return "Purview{" +
                "account='" + account + '\'' +
                ", authority=" + authority +
                ", authority_ban=" + authority_ban +
                ", manager_name=" + manager_name +
                ", manager_code=" + manager_code +
                '}';
    }
}
