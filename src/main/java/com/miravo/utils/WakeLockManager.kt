/*
 * Keeps at most one partial wake lock in a shared field: acquireLock releases any held lock before
 * taking a new timed one, and releaseLock frees it and clears the field.
 */
package com.miravo.utils

import android.content.Context
import android.os.PowerManager

object WakeLockManager {
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Acquire lock to sustain on wake
     * @param timeOutMin Lock timeout in minutes
     */
    fun acquireLock(context: Context, timeOutMin: Int = 50) {
        releaseLock()
        debugLog("avt wakelock is acquired")
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag").apply {
            // The default of 50 minutes gives 3,000,000 ms.
            acquire(timeOutMin * 60 * 1000L) // Time in milliseconds
        }
    }

    fun releaseLock() {
        debugLog("avt wakelock is released")
        wakeLock?.let {
            it.release()
        }
        wakeLock = null
    }
}
