// Stand-in for Firebase Analytics: keeps the collection switch, the default parameters and the
// events logged in this process (no service is reached).
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    object Event { const val SCREEN_VIEW = "screen_view" }
    object Param { const val SCREEN_NAME = "screen_name"; const val SCREEN_CLASS = "screen_class" }

    var collectionEnabled = true
        private set
    private var defaultParameters = Bundle()
    val loggedEvents = mutableListOf<Pair<String, Bundle>>()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaultParameters = Bundle(parameters ?: Bundle())
    }

    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val all = Bundle(defaultParameters).apply { params?.let { putAll(it) } }
        synchronized(loggedEvents) { loggedEvents.add(name to all) }
        Log.d("FirebaseAnalytics", "event $name $all")
    }

    companion object {
        internal val instance by lazy { FirebaseAnalytics() }
    }
}
