/*
 * Bundles the callbacks and behaviour flags a player is set up with. Every callback is nullable
 * and defaults to null, so a caller supplies only the events it wants to receive.
 */
package com.miravo.widget.playerManager

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.text.Cue

/**
 * Only enableNotification and playerRepeatMode are var, so these two can change after
 * construction. handleAudioFocus is a nullable Boolean, so its null default stays distinct from
 * both true and false.
 */
data class PlayerConfig(
    val onPlayerStateChanged: ((PlayerStates) -> Unit)? = null,
    val onError: ((PlaybackException, String) -> Unit)? = null,
    val onPlayListItemTransitioned: ((MediaItem, Int) -> Unit)? = null,
    val onDurationReadyForCurrentTrack: ((Long) -> Unit)? = null,
    val onSeek: ((MediaItem, Long) -> Unit)? = null,
    val onTrackCompletion: ((MediaItem) -> Unit)? = null,
    val onPlayerStopped: (() -> Unit)? = null,
    var enableNotification: Boolean = false,
    var playerRepeatMode: PlayerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
    val autoSkipWhenError: Boolean = false,
    val onSubtitleCues: ((List<Cue>) -> Unit)? = null,
    val enableSimpleCache: Boolean = false,
    val onIsPlayingChanged: ((Boolean) -> Unit)? = null,
    val onAudioFocusLostWhilePlaying: (() -> Unit)? = null,
    val playerNotificationConfig: PlayerNotificationConfig = PlayerNotificationConfig(),
    val handleAudioFocus: Boolean? = null,
    val enableToResumeSession: Boolean = false,
    val isMute: Boolean = false
)
