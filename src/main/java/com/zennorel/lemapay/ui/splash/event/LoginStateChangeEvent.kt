package com.zennorel.lemapay.ui.splash.event

/**
 *@description :登录成功，重新登录
 */
class LoginStateChangeEvent
