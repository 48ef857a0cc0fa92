// Stand-in for Firebase Cloud Messaging: the service base class, the message and the token
// holder. No messages arrive from a service; a token is made once per install.
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import java.util.UUID

class RemoteMessage(val from: String?, val data: Map<String, String>, val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
    open fun onNewToken(token: String) {}
}

class FirebaseMessaging private constructor() {
    private var token: String? = null

    /** The install's registration token, made on first request and kept in the app's preferences. */
    fun getToken(context: Context): Task<String> {
        val prefs = context.getSharedPreferences("fcm_stand_in", Context.MODE_PRIVATE)
        val value = token ?: prefs.getString("token", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("token", it).apply()
        }
        token = value
        return Task.forResult(value)
    }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
