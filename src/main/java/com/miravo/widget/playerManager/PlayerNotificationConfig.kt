/*
 * Holds the switches for the playback notification: lock-screen display, which actions and seek
 * bar it shows, and media-session support, the only field that can change after construction.
 */
package com.miravo.widget.playerManager

data class PlayerNotificationConfig(
    val showNotificationOnLockScreen: Boolean = true,
    val setPlayPauseEnabled: Boolean = true,
    val setPreviousActionEnabled: Boolean = true,
    val setNextActionEnabled: Boolean = true,
    val setRewindActionEnabled: Boolean = true,
    val setFastForwardActionEnabled: Boolean = true,
    val setSeekBarEnabled: Boolean = true,
    val setStopEnabled: Boolean = false,
    val usePlayOrPauseActionStartInOtherMode: Boolean = true,
    var enableMediaSessionSupport: Boolean = false
)
