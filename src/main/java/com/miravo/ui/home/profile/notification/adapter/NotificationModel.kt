/*
 * Holds one notification row's title, body and on/off state; only the state is mutable.
 */
package com.miravo.ui.home.profile.notification.adapter

data class NotificationModel(
    val title: String,
    val body: String,
    var isEnabled: Boolean
)
