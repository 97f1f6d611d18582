package com.zennorel.lemapay.ui.splash.event

/**
 *@description : 账号类型 1手机号 2email 3potato
 */
object AccountType
