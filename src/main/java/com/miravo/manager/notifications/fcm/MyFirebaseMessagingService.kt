package com.miravo.manager.notifications.fcm

import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.utils.debugLog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Logs the notification body if present, otherwise the data payload, then hands the message to Iterable.
        debugLog("avt iterable Message received From: " + remoteMessage.from)

        remoteMessage.notification?.let {
            debugLog("avt iterable Message Notification Body: ${it.body}")
        } ?: debugLog("avt iterable Message Data Body: ${remoteMessage.data}")

        // Every message is forwarded here, with or without a notification block, so Iterable
        // always gets the full message after logging.
        IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)
    }

    /**
     * Called when a new push token is issued; registers it with the notification manager.
     */

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        debugLog("avt iterable new Push token = $token")
        // Runs on each token rotation, so registration repeats whenever Firebase issues a new
        // token; the token itself is not passed.
        AppNotificationManager.setPushToken()
    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

}
