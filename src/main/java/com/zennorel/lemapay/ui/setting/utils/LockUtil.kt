/*
 * Keeps per-user screen-lock and lockout state in SPUtils preferences, each key being a fixed
 * prefix followed by the userId. recordLeaveTime saves a millisecond timestamp when unlock is set
 * up. checkLockOnResume and shouldShowLockScreen then compare that timestamp and the lock-shown
 * flag against a 300-second window. When MainActivity is missing from the stack, checkLockOnResume
 * only sets the leave flag, and lockIfLeftApp later consumes that flag to open LockScreenActivity.
 * Separately, the login-password lockout stores a backdated epoch-seconds value from which a
 * 3-hour countdown is derived.
 */
package com.zennorel.lemapay.ui.setting.utils

import android.content.Context
import com.zennorel.business.base.ActivityStack
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.plugin.base.LMThirdPaySignActivity
import com.zennorel.lemapay.ui.home.LockScreenActivity
import com.zennorel.lemapay.ui.home.MainActivity
import com.blankj.utilcode.util.SPUtils

object LockUtil {

    // 密码错误后的锁屏时间：3 小时 = 3 * 60 * 60 秒
    private const val LOGIN_PWD_RESET_TIME_LOCK: Long = 3 * 60 * 60

    // 每秒毫秒数
    private const val MILLIS: Long = 1000

    // 毫秒
    private const val LAZY_TIME: Long = 300 * 1000

    /**
     * 记录离开时间
     * 只在用户已设置解锁方式时才记录，并写入 SP
     */
    fun recordLeaveTime() {
        // Nothing is recorded when no account is logged in or neither fingerprint nor gesture
        // unlock is enabled.
        AccountUtils.getAccount()?.let {
            if (isUnlockSetUp(it.userId)) {
                saveLeaveTime(it.userId)
            }
        }
    }

    /**
     * 检查是否有离开标记，如果有则清标记并跳转解锁页
     */
    fun lockIfLeftApp(context: Context) {
        AccountUtils.getAccount()?.let {
            // The flag is cleared before launching, so one leave produces one lock screen even if
            // this is called again.
            val hasLeaveFlag = getLeaveAppFlag(it.userId, false)
            if (hasLeaveFlag) {
                setLeaveAppFlag(it.userId, false)
                LockScreenActivity.launch(context)
            }
        }
    }

    /**
     * 清除所有锁屏状态
     */
    fun resetLockState(userId: String) {
        setLeaveAppFlag(userId, false)
        setLockScreenShown(userId, false)
    }

    /**
     * 检查页面恢复时是否需要锁屏
     *
     * 规则：
     * - 仅在用户已设置指纹/手势解锁时生效
     * - MainActivity 不在栈中 → 设离开标记
     * - 否则已在锁屏状态或离开超过 300 秒 → 跳转解锁页
     */
    fun checkLockOnResume(context: Context) {
        AccountUtils.getAccount()?.let {
            if (isUnlockSetUp(it.userId)) {
                // With MainActivity absent, nothing is launched here; the flag defers locking to
                // lockIfLeftApp.
                if (isAppInBackground()) {
                    setLeaveAppFlag(it.userId, true)
                } else if (isLockScreenShown(it.userId) || isLeaveTimeExpired(it.userId)) {
                    LockScreenActivity.launch(context)
                }
            }
        }
    }

    /**
     * 是否需要显示解锁页，规则同 checkLockOnResume
     */
    fun shouldShowLockScreen(userId: String): Boolean {
        // Mirrors checkLockOnResume, except that the background case returns true instead of only
        // setting the flag.
        if (isUnlockSetUp(userId)) {
            if (isAppInBackground()) {
                return true
            }
            if (isLockScreenShown(userId) || isLeaveTimeExpired(userId)) {
                return true
            }
        }
        return false
    }

    /**
     * MainActivity 是否不在 Activity 栈中
     */
    private fun isAppInBackground(): Boolean {
        val mainActivity = ActivityStack.newInstance().getActivity(MainActivity::class.java)
        val lmThirdPaySignActivity = ActivityStack.newInstance().getActivity(
            LMThirdPaySignActivity::class.java
        )
        // Returns true whenever MainActivity is absent, whatever LMThirdPaySignActivity's state.
        return mainActivity == null || (mainActivity == null && lmThirdPaySignActivity == null)
    }

    /**
     * 用户是否已设置指纹或手势解锁
     */
    private fun isUnlockSetUp(userId: String): Boolean {
        return getFingerprintUnlock(userId, false) || getGestureUnlock(userId, false)
    }

    /**
     * 检查离开时间是否超过阈值（300秒）
     */
    private fun isLeaveTimeExpired(userId: String): Boolean {
        val leaveTime = getLeaveTime(userId)
        // Zero means no leave time was saved for this user, so the lock never triggers by elapsed
        // time alone.
        if (leaveTime <= 0) return false

        val lazyTime = System.currentTimeMillis() - leaveTime
        // LAZY_TIME is in milliseconds, e.g. leaving at t and resuming at t+300001 ms locks, while
        // t+300000 does not.
        return lazyTime > LAZY_TIME
    }

    // ======== 离开标记 ========

    fun setLeaveAppFlag(userId: String, leave: Boolean) {
        SPUtils.getInstance().put("sp_leave_app$userId", leave)
    }

    private fun getLeaveAppFlag(userId: String, defaultValue: Boolean): Boolean {
        return SPUtils.getInstance().getBoolean("sp_leave_app$userId", defaultValue)
    }

    // ======== 离开时间（用于 lazyTime 判断）========

    private fun getLeaveTime(userId: String): Long {
        return SPUtils.getInstance().getLong("sp_leave_time$userId", 0L)
    }

    private fun saveLeaveTime(userId: String) {
        SPUtils.getInstance().put("sp_leave_time$userId", System.currentTimeMillis())
    }

    // ======== 锁屏状态 ========

    fun setLockScreenShown(userId: String, status: Boolean) {
        SPUtils.getInstance().put("sp_lock_screen_status$userId", status)
    }

    private fun isLockScreenShown(userId: String): Boolean {
        return SPUtils.getInstance().getBoolean("sp_lock_screen_status$userId", false)
    }

    // ======== 指纹解锁 ========

    fun setFingerprintUnlock(userId: String, status: Boolean) {
        SPUtils.getInstance().put("sp_fingerprint_unlock$userId", status)
    }

    fun getFingerprintUnlock(userId: String, defaultValue: Boolean = false): Boolean {
        return SPUtils.getInstance().getBoolean("sp_fingerprint_unlock$userId", defaultValue)
    }

    // ======== 手势解锁 ========

    fun setGestureUnlock(userId: String, status: Boolean) {
        SPUtils.getInstance().put("sp_gesture_unlock$userId", status)
    }

    fun getGestureUnlock(userId: String, defaultValue: Boolean): Boolean {
        return SPUtils.getInstance().getBoolean("sp_gesture_unlock$userId", defaultValue)
    }

    // ======== 手势密码 ========

    fun setGestureData(userId: String, lock: String) {
        SPUtils.getInstance().put("sp_gesture_data$userId", lock)
    }

    fun getGestureData(userId: String): String {
        return SPUtils.getInstance().getString("sp_gesture_data$userId")
    }

    // ======== 手势密码时间和错误次数 ========

    fun setGestureTime(userId: String, gestureTime: Long) {
        SPUtils.getInstance().put("sp_gesture_time$userId", gestureTime)
    }

    fun getGestureTime(userId: String): Long {
        return SPUtils.getInstance().getLong("sp_gesture_time$userId", 0L)
    }

    /**
     * Works in seconds. An unset gesture time of 0 gives a huge interval, so this returns true.
     */
    fun isGestureTimeExpired(userId: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastTime = getGestureTime(userId)
        val intervalTime = (currentTime - lastTime) / MILLIS
        return intervalTime > 600
    }

    fun setGestureErrorNum(userId: String, errorNum: Int) {
        SPUtils.getInstance().put("sp_gesture_error_num$userId", errorNum)
    }

    fun getGestureErrorNum(userId: String): Int {
        return SPUtils.getInstance().getInt("sp_gesture_error_num$userId")
    }

    // ======== 登录密码错误 ========

    fun setLoginPwdErrorTime(userId: String, resetTime: Long) {
        val resetTimeLock = calcRemainingLockTime(resetTime)
        // Backdates the stored epoch-seconds so the countdown resumes at resetTime: resetTime 3600
        // gives resetTimeLock 7200 and stores now-7200, and getLockRemainingTime then yields 3600.
        // A resetTime of 10800 or more stores now, giving the full 3 hours.
        val time = System.currentTimeMillis() / MILLIS - if (resetTimeLock <= 0) 0L else resetTimeLock
        SPUtils.getInstance().put("sp_login_pwd_error_time$userId", time)
    }

    private fun getLoginPwdErrorTime(userId: String): Long {
        return SPUtils.getInstance().getLong("sp_login_pwd_error_time$userId", 0L)
    }

    /**
     * 获取剩余锁屏时间（秒）
     * 返回 0 表示未被锁定或已过期
     */
    fun getLockRemainingTime(userId: String): Long {
        val accErrorTime = getLoginPwdErrorTime(userId)
        // Never set or cleared (0) returns the stored value as is, meaning not locked.
        if (accErrorTime <= 0) return accErrorTime

        val lockSeconds = System.currentTimeMillis() / MILLIS - accErrorTime
        // Elapsed seconds beyond 10800 clear the record. Otherwise the remainder is returned, e.g.
        // 1800 elapsed gives 9000.
        return if (lockSeconds > LOGIN_PWD_RESET_TIME_LOCK) {
            // 锁时间已过，清除锁定状态
            clearLoginPwdErrorTime(userId)
            0L
        } else {
            LOGIN_PWD_RESET_TIME_LOCK - lockSeconds
        }
    }

    /**
     * 计算剩余锁屏时间（秒）
     */
    private fun calcRemainingLockTime(resetTime: Long): Long {
        return LOGIN_PWD_RESET_TIME_LOCK - resetTime
    }

    /**
     * 清除登录密码错误时间
     */
    fun clearLoginPwdErrorTime(userId: String) {
        SPUtils.getInstance().put("sp_login_pwd_error_time$userId", 0L)
    }
}
