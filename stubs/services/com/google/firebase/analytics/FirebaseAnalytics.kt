// Stand-in for Firebase Analytics: keeps the default parameters and logs each event with them
// (no service is reached).
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    object Event { const val SCREEN_VIEW = "screen_view" }
    object Param { const val SCREEN_NAME = "screen_name"; const val SCREEN_CLASS = "screen_class" }

    private var defaultParameters = Bundle()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {}

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaultParameters = Bundle(parameters ?: Bundle())
    }

    fun logEvent(name: String, params: Bundle?) {
        val all = Bundle(defaultParameters).apply { params?.let { putAll(it) } }
        Log.d("FirebaseAnalytics", "event $name $all")
    }

    companion object {
        internal val instance by lazy { FirebaseAnalytics() }
    }
}
