/*
 * Holds chat notification switches as Int flags plus a version string; data class equality
 * compares all eight fields.
 */
package com.zennorel.lemapay.ui.chat.model

data class ChatSettingModel(
        var system_message_notify: Int,
        var app_shock_notify: Int,
        var app_voice_notify: Int,
        var new_message_notify: Int,
        var show_message_detail: Int,
        var voice_video_notify: Int,
        var transfer_voice_notify: Int,
        var version: String
)
