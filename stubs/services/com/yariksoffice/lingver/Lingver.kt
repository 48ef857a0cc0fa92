// Small working replacement for Lingver: sets the app's locale, keeps it in preferences and applies
// it to the application and to each activity as it is created.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application) {
    private val prefs = application.getSharedPreferences("lingver_stand_in", Context.MODE_PRIVATE)

    fun getLocale(): Locale =
        prefs.getString("language", null)?.let { Locale(it, prefs.getString("country", "")!!) } ?: Locale.getDefault()

    fun setLocale(context: Context, locale: Locale) {
        prefs.edit().putString("language", locale.language).putString("country", locale.country).apply()
        apply(context, locale)
    }

    @Suppress("DEPRECATION")
    private fun apply(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        listOf(context, application).forEach {
            val config = Configuration(it.resources.configuration)
            config.setLocale(locale)
            it.resources.updateConfiguration(config, it.resources.displayMetrics)
        }
    }

    companion object {
        private var instance: Lingver? = null

        @JvmStatic
        fun getInstance(): Lingver = instance ?: throw IllegalStateException("Lingver is not initialized")

        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver {
            val lingver = Lingver(application)
            instance = lingver
            if (!lingver.prefs.contains("language")) lingver.setLocale(application, defaultLocale)
            else lingver.apply(application, lingver.getLocale())
            // Only activity creation reapplies the saved locale here; Lingver also reapplies it
            // whenever the application's configuration changes.
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = lingver.apply(activity, lingver.getLocale())
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return lingver
        }
    }
}
