/*
 * Owns one ExoPlayer built from a PlayerInitConfig, turns its events into calls on the current
 * PlayerConfig's callbacks and publishes a PlayerStates value as LiveData. The player listener,
 * play and updateState share isDurationReported and playerState. Playback-state, is-playing and
 * error events end in updateState, which publishes and calls onPlayerStateChanged only when the
 * mapped state differs from the last one. Assigning config reapplies repeat mode, audio focus,
 * mute and the notification to the live player. After release the player is null, so later calls
 * return early and the state reads STOPPED.
 */
package com.miravo.widget.playerManager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.widget.playerManager.PlayerManagerUtils.isExceptionReasonInternet
import com.miravo.widget.playerManager.PlayerManagerUtils.toMediaSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * One ExoPlayer with the app's callbacks (PlayerConfig), its state as LiveData and, when the
 * config enables it, a media notification. Create and use it on the main thread.
 */
class PlayerManager(
    private val context: Context,
    private val initConfig: PlayerInitConfig = getDefaultConfig(context)
) {
    /**
     * Built as the first initializer, from the constructor parameters only. It is null only after
     * release.
     */
    var player: ExoPlayer? = buildPlayer()
        private set

    /** Setting a config applies its repeat mode and notification at once. */
    @set:JvmName("updateConfig")
    var config: PlayerConfig = PlayerConfig()
        set(value) {
            // The initial PlayerConfig() does not go through this setter, so nothing is applied
            // until a config is assigned. The field is stored before applyConfig so that
            // applyConfig reads the new value.
            field = value
            applyConfig()
        }

    /**
     * Starts at IDLE. updateState compares against this value to skip repeats.
     */
    private val playerState = MutableLiveData(PlayerStates.IDLE)
    val playerStateObservable: LiveData<PlayerStates> = playerState

    private var notificationManager: PlayerNotificationManager? = null
    /**
     * Makes onDurationReadyForCurrentTrack fire once per track. It is cleared in play and on each
     * item transition, and set on the first READY with a known duration.
     */
    private var isDurationReported = false

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val current = player ?: return
            // The duration stays C.TIME_UNSET until the source knows it, so the report waits for a
            // READY that carries a real value.
            if (playbackState == Player.STATE_READY && !isDurationReported && current.duration != C.TIME_UNSET) {
                isDurationReported = true
                config.onDurationReadyForCurrentTrack?.invoke(current.duration)
            }
            if (playbackState == Player.STATE_ENDED) {
                // Reports the item still loaded when playback reached its end.
                current.currentMediaItem?.let { config.onTrackCompletion?.invoke(it) }
            }
            updateState()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            config.onIsPlayingChanged?.invoke(isPlaying)
            updateState()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Only a pause caused by losing audio focus triggers this; a pause by the user or by
            // play(…, false) does not.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
                config.onAudioFocusLostWhilePlaying?.invoke()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The state is published before onError, so observers already see ERROR when the
            // callback runs.
            updateState()
            config.onError?.invoke(error, errorMessage(error))
            val current = player ?: return
            // A player in error stays idle, so skipping to the next item also needs prepare.
            // Without a next item, playback stays in ERROR.
            if (config.autoSkipWhenError && current.hasNextMediaItem()) {
                current.seekToNextMediaItem()
                current.prepare()
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            isDurationReported = false
            val current = player ?: return
            // The index comes from the player, e.g. 2 for the third item of the playlist.
            mediaItem?.let { config.onPlayListItemTransitioned?.invoke(it, current.currentMediaItemIndex) }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // Only seeks are reported; automatic moves between items reach onMediaItemTransition
            // instead.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                newPosition.mediaItem?.let { config.onSeek?.invoke(it, newPosition.positionMs) }
            }
        }

        override fun onCues(cueGroup: CueGroup) {
            config.onSubtitleCues?.invoke(cueGroup.cues)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the listener
     * property or it would add a null listener.
     */
    init {
        player?.addListener(listener)
    }

    /**
     * Seek back and seek forward share one increment. The second argument of setAudioAttributes
     * decides whether ExoPlayer handles audio focus itself.
     */
    private fun buildPlayer(): ExoPlayer = ExoPlayer.Builder(context)
        .setTrackSelector(initConfig.trackSelector)
        .setLoadControl(initConfig.loadControl)
        .setSeekBackIncrementMs(initConfig.setSeekBackForwardIncrementMs)
        .setSeekForwardIncrementMs(initConfig.setSeekBackForwardIncrementMs)
        .setAudioAttributes(AudioAttributes.DEFAULT, initConfig.handleAudioFocus)
        .build()

    fun setConfig(config: PlayerConfig) {
        this.config = config
    }

    private fun applyConfig() {
        val current = player ?: return
        current.repeatMode = when (config.playerRepeatMode) {
            PlayerRepeatMode.REPEAT_MODE_OFF -> Player.REPEAT_MODE_OFF
            PlayerRepeatMode.REPEAT_MODE_ONE -> Player.REPEAT_MODE_ONE
            PlayerRepeatMode.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ALL
        }
        // A config may take over audio focus from the init config.
        config.handleAudioFocus?.let { current.setAudioAttributes(AudioAttributes.DEFAULT, it) }
        if (config.isMute) current.volume = 0f
        // A notification manager is created only when none exists, so later configs that keep
        // notifications on reuse the first one. Turning notifications off releases it, and a later
        // enable builds a fresh one.
        if (config.enableNotification && notificationManager == null) {
            notificationManager = PlayerNotificationManager(current, context, config.playerNotificationConfig)
        } else if (!config.enableNotification) {
            notificationManager?.release()
            notificationManager = null
        }
    }

    /** Loads the item in place of whatever was loaded and starts it when playWhenReady. */
    fun play(playerItemData: PlayerItemData, playWhenReady: Boolean = true) {
        val current = player ?: return
        // Reset here too, so the newly loaded item reports its duration again.
        isDurationReported = false
        // Replaces whatever was loaded with this one source. prepare must follow before playback
        // can start.
        current.setMediaSource(
            playerItemData.toMediaSource(context, 0, config.enableSimpleCache)
        )
        current.prepare()
        current.playWhenReady = playWhenReady
    }

    fun playPause(play: Boolean) {
        player?.let { if (play) it.play() else it.pause() }
    }

    /** Prepares the current media again after an error, e.g. once the network is back. */
    fun retryPlaybackIfError() {
        val current = player ?: return
        // Without a held error nothing happens, so callers can invoke it on every network change.
        if (current.playerError != null) current.prepare()
    }

    fun cancelNotification() {
        notificationManager?.clearNotification()
    }

    fun release() {
        // The listener is removed before the player is released, and player is nulled before
        // updateState, so the state becomes STOPPED. onPlayerStopped fires last.
        notificationManager?.release()
        notificationManager = null
        player?.removeListener(listener)
        player?.release()
        player = null
        updateState()
        config.onPlayerStopped?.invoke()
    }

    private fun updateState() {
        val current = player
        // Checks run in priority order, so a held error wins over any playback state. For example,
        // STATE_READY with playback paused maps to READY, not PLAYING.
        val state = when {
            current == null -> PlayerStates.STOPPED
            current.playerError != null -> PlayerStates.ERROR
            current.playbackState == Player.STATE_BUFFERING -> PlayerStates.LOADING
            current.playbackState == Player.STATE_ENDED -> PlayerStates.ENDED
            current.playbackState == Player.STATE_IDLE -> PlayerStates.IDLE
            current.isPlaying -> PlayerStates.PLAYING
            else -> PlayerStates.READY
        }
        // Unchanged states are dropped, so observers and onPlayerStateChanged see each change
        // once.
        if (state != playerState.value) {
            playerState.value = state
            config.onPlayerStateChanged?.invoke(state)
        }
    }

    /**
     * Uses the app-wide context and picks the network message when the helper classes the error as
     * an internet one.
     */
    private fun errorMessage(error: PlaybackException): String =
        App.applicationContext().getString(
            if (error.isExceptionReasonInternet()) R.string.error_message_network else R.string.something_went_wrong
        )

    companion object {
        /** The user's closed-caption choice, shared by all players. */
        @get:JvmName("globalCCPreferenceEnabled")
        val isGlobalCCPreferenceEnabled: Boolean
            get() = PrefManager.preferences.getBoolean("close_caption_state", false)

        fun isGlobalCCPreferenceEnabled() = isGlobalCCPreferenceEnabled

        // The minimum buffer comes from PlayerInitConfig, the maximum from its DEFAULT_BUFFER_TIME
        // cut to Int, and ExoPlayer's defaults are used for starting and for resuming after a
        // rebuffer.
        fun getDefaultConfig(context: Context) = PlayerInitConfig(
            trackSelector = DefaultTrackSelector(context),
            loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    PlayerInitConfig.DEFAULT_MIN_BUFFER_DURATION,
                    PlayerInitConfig.DEFAULT_BUFFER_TIME.toInt(),
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
                )
                .build()
        )
    }
}
