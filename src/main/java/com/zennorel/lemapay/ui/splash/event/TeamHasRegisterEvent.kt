/*
 * Marker event type with no fields and an empty companion object.
 */
package com.zennorel.lemapay.ui.splash.event

/**
 * 队员已注册 内存通知
 */
class TeamHasRegisterEvent {
    companion object
}
