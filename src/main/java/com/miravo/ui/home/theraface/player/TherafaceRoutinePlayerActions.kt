/*
 * Holds no state beyond a player reference, and every path here ends in a TherafaceRoutinePlayer
 * method, so the player owns the real behaviour and ordering. The helpers differ only in whether
 * they take a callback, a possibly null step, or nothing.
 */
package com.miravo.ui.home.theraface.player

/**
 * The player's start-step sequence for places expecting plain functions or a () -> Unit.
 */
internal object TherafaceRoutinePlayerActions {
    fun setDeviceSpeedLedAttachmentLevels(player: TherafaceRoutinePlayer, function: () -> Unit) =
        player.setDeviceSpeedLedAttachmentLevels(function)

    fun startMediaPlayerAndDeviceOnReady(player: TherafaceRoutinePlayer) =
        player.startMediaPlayerAndDeviceOnReady()
}

internal class VideoAndTrackReadyAction(private val player: TherafaceRoutinePlayer) : () -> Unit {
    /**
     * This runs two steps in order: readyTrackAndVideoPlayer receives
     * startMediaPlayerAndDeviceOnReady as its callback, so playback and the device start only when
     * that callback is invoked.
     */
    override fun invoke() =
        player.readyTrackAndVideoPlayer { player.startMediaPlayerAndDeviceOnReady() }
}

internal fun startStepStartMediaPlayerAndDevice(
    player: TherafaceRoutinePlayer,
    currentStep: TherafaceRoutinePlayer.TherafaceRoutinePlayerStepsModel?,
) {
    // A null step skips the start entirely.
    currentStep?.let { player.startMediaPlayerAndDevice(it) }
}

internal fun startStepStartMediaPlayerAndDeviceOnReady(player: TherafaceRoutinePlayer) =
    player.startMediaPlayerAndDeviceOnReady()

internal fun startStepSetDeviceSpeedLedAttachmentLevels(player: TherafaceRoutinePlayer, onSuccess: () -> Unit) =
    player.setDeviceSpeedLedAttachmentLevels(onSuccess)
