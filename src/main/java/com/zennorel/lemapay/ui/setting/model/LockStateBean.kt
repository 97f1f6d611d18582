package com.zennorel.lemapay.ui.setting.model

/*
 * 锁状态信息
 */
class LockStateBean(var state: Int, var hour: Int, var minute: Int, var second: Int)
