package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Called by [TGProPlusSenseRoutinePlayerBufferMediaPlayerItem] once the audio has been buffered.
 * Cancels the delayed job, hides the video buffer loading and forwards success to [onComplete].
 */
internal class TGProPlusSenseRoutinePlayerBufferCompletion(
    private val delayedJob: Job?,
    private val player: TGProPlusSenseRoutinePlayer,
    private val onComplete: ((Boolean, Boolean) -> Unit)?,
) : (Boolean) -> Unit {
    override fun invoke(isAudioUri: Boolean) {
        // Cancelling first keeps the delayed job from running after buffering has completed.
        delayedJob?.cancel()
        player.showHideVideoBufferLoading(show = false)
        player.setAudioPlayerMessageUiVisibility(isVisible = isAudioUri)
        // The first flag is always true here; the second tells whether audio is playing.
        onComplete?.invoke(true, isAudioUri)
    }
}
