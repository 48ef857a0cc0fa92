/*
 * Branches on the Boolean result of a prior buffering step: true chains a second buffering of
 * audioUri, false ends the loading with a failure result.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Buffers [audioUri] when the first buffering succeeded; otherwise cancels the delayed job,
 * hides the loading and reports failure.
 */
internal class TGProPlusSenseRoutinePlayerBufferMediaPlayerItem(
    private val audioUri: Uri?,
    private val delayedJob: Job?,
    private val player: TGProPlusSenseRoutinePlayer,
    private val onComplete: ((Boolean, Boolean) -> Unit)?,
) : (Boolean) -> Unit {
    override fun invoke(includeAudio: Boolean) {
        when (includeAudio) {
            true -> {
                val callback =
                    TGProPlusSenseRoutinePlayerBufferCompletion(delayedJob, player, onComplete)
                // Passing the player as its own argument is needed by bufferMedia's signature. The
                // completion callback cancels delayedJob and hides the loading itself, so this
                // branch does nothing more.
                player.bufferMedia(
                    player,
                    audioUri,
                    callback,
                )
            }
            false -> {
                // Cancel delayedJob first so it cannot fire after loading ends; onComplete then
                // gets false for success and false for the audio flag.
                delayedJob?.cancel()
                player.showHideVideoBufferLoading(show = false)
                onComplete?.invoke(false, false)
            }
        }
    }
}
