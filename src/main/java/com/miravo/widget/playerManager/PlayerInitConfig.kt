/*
 * Holds the track selector, load control, seek increment and audio-focus flag used to build a
 * player.
 */
package com.miravo.widget.playerManager

import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.trackselection.TrackSelector

data class PlayerInitConfig(
    val trackSelector: TrackSelector,
    val setSeekBackForwardIncrementMs: Long = DEFAULT_REWIND_FORWARD_SPEED,
    var loadControl: LoadControl,
    var handleAudioFocus: Boolean = true
) {
    /**
     * Times are in milliseconds, so 10 * 1000 is 10,000 ms. DEFAULT_MIN_BUFFER_DURATION alone is
     * an Int.
     */
    companion object {
        const val DEFAULT_MIN_BUFFER_DURATION = 10 * 1000
        const val DEFAULT_BUFFER_TIME = 60 * 1000L
        const val DEFAULT_REWIND_FORWARD_SPEED = 10 * 1000L
    }
}
