/*
 * Tracks whether the whole process is visible by subscribing to ProcessLifecycleOwner when
 * constructed. onStart sets the flag and stamps the time, and onStop clears the flag.
 * AppInForegroundForAtLeast combines the two to tell whether the app has stayed visible longer
 * than a threshold.
 */
package com.miravo.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Calendar

class ApplicationObserver : LifecycleObserver {

    /**
     * Starts at construction time, but an early check still returns false because isInForeground
     * starts false.
     */
    var lastForegroundTimestemp: Long = Calendar.getInstance().timeInMillis
    var isInForeground = false

    fun AppInForegroundForAtLeast(timeinMili: Long = 4000): Boolean {
        // The comparison is strict: after a start at 10000 ms, a check at 14500 with the default
        // 4000 returns true, while a check at exactly 14000 returns false.
        return isInForeground && (Calendar.getInstance().timeInMillis - lastForegroundTimestemp > timeinMili)
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                debugLog("App is in foreground")
                isInForeground = true
                lastForegroundTimestemp = Calendar.getInstance().timeInMillis

            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                debugLog("App is in background")
                isInForeground = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
            }

        })
    }
}
