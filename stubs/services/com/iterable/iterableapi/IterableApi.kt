// Stand-in for the Iterable SDK: keeps the contact and the registered push token of this process
// (no service is reached), logs tracked events, and shows Iterable pushes as notifications that open
// the app when tapped, with the push's link when it carries one.
package com.iterable.iterableapi

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class IterableApi private constructor() {
    private var context: Context? = null
    var email: String? = null
        private set
    var registeredPushToken: String? = null
        private set

    fun setEmail(email: String?) {
        this.email = email
        if (email == null) registeredPushToken = null
    }

    /** Registers this install's push token for the current contact. */
    fun registerForPush() {
        val ctx = context ?: return
        if (email == null) return
        FirebaseMessaging.getInstance().getToken(ctx).addOnSuccessListener { registeredPushToken = it }
    }

    fun track(eventName: String, dataFields: JSONObject?) {
        if (email == null) return
        Log.d("IterableApi", "track $eventName $dataFields")
    }

    companion object {
        private val sharedInstance = IterableApi()

        @JvmStatic fun getInstance() = sharedInstance

        @JvmStatic
        fun initialize(context: Context, apiKey: String) {
            sharedInstance.context = context.applicationContext
        }
    }
}

object IterableFirebaseMessagingService {
    private const val CHANNEL = "iterable_channel"

    /** Shows a message that carries Iterable's "itbl" payload; returns false for any other. */
    @JvmStatic
    fun handleMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        if (!remoteMessage.data.containsKey("itbl")) return false
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT))
        val id = remoteMessage.data["itbl"].hashCode()
        // A tap opens the app, with the link of the push's "openUrl" default action as its data.
        val link = runCatching { JSONObject(remoteMessage.data["itbl"]!!).getJSONObject("defaultAction") }.getOrNull()
            ?.takeIf { it.optString("type") == "openUrl" }?.optString("data")?.takeIf { it.isNotEmpty() }
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply { link?.let { data = Uri.parse(it) } }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(remoteMessage.data["title"] ?: remoteMessage.notification?.title)
            .setContentText(remoteMessage.data["body"] ?: remoteMessage.notification?.body)
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(id, notification)
        return true
    }
}
