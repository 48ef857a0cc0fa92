/*
 * Performs one timer step of the player screen, counting down in one-second units. Each step syncs
 * the remaining track time, refreshes the seekbar and the time text, counts down the optional
 * sleep timer and adjusts volume. If the track has stopped, the step only moves to the completed
 * screen when playback ended. It also moves there when track time or sleep time reaches zero. All
 * state lives on the fragment, which this class reads and writes directly.
 */
package com.miravo.ui.home.sleepmask.player

import com.miravo.widget.playerManager.PlayerStates

class SleepTimerTick constructor(private val fragment: SleepMaskRoutinePlayerFragment): Runnable {
    override fun run() {
        // This is true only when a player exists and is not playing; a missing manager or player
        // gives null, which is not false, so the step goes on.
        val isTrackNotPlaying = fragment.trackPlayerManager?.player?.isPlaying == false
        if(isTrackNotPlaying) {
            if(fragment.trackPlayerManager?.playerStateObservable?.value == PlayerStates.ENDED) {
                fragment.navigateToRoutineCompletedScreen()
            }
            // The step returns even when playback has not ended, so a paused track freezes every
            // countdown.
            return
        }

        if(fragment.remainingTimeInSec > 0) {
            if(fragment.trackPlayerManager?.player != null) {
                val duration = fragment.trackPlayerManager?.player?.duration ?: 0
                // With a known duration, the countdown is resynced from the track's own progress;
                // otherwise it drops by one per step.
                if(duration > 0) {
                    fragment.remainingTimeInSec = fragment.trackRemainingProgressInSec
                } else {
                    fragment.remainingTimeInSec -= 1
                }

            }
            val binding = fragment.binding
            // Skipped while the user drags the seekbar, so the step does not move the thumb under
            // their finger.
            if(!binding.viewPlayerPlayControls.seekBarTrackController.isBeingDragged){
                fragment.updateTrackSeekbarProgress()
            }

            fragment.remainingSleepTimeInSec?.let {
                if (it > 0) {
                    fragment.remainingSleepTimeInSec = (it-1)
                    if(fragment.isTheramindTrackShowingPlayingStatus()) {
                        // Fade-out uses the value before the decrement: at it=19 the volume is
                        // 19/35, about 0.54, and at it=1 it is 1/35.
                        if(it<20){
                            // last 20 seconds
                            fragment.trackPlayerManager?.player?.volume = (it.toFloat())/35
                        } else {
                            // others time
                            fragment.trackPlayerManager?.player?.volume?.let {
                                // Raises volume by 0.2 per step while it is below 1; from 0.54
                                // that takes three steps.
                                if(fragment.trackPlayerManager!!.player!!.volume < 1){
                                    fragment.trackPlayerManager!!.player!!.volume = fragment.trackPlayerManager!!.player!!.volume + 0.2f
                                }
                            }
                        }

                    }

                    // With no selected sleep duration, the counter is cleared after one step, so
                    // only the block below ramps volume from then on.
                    if(fragment.sleepTimerSettings?.selectedSleepDurationInSec == null) {
                        fragment.remainingSleepTimeInSec = null
                    }
                } else {
                    // A sleep counter at zero ends the routine even if the track still has time
                    // left.
                    fragment.navigateToRoutineCompletedScreen()
                }
            }
            if(fragment.isTheramindTrackShowingPlayingStatus()) {
                if(fragment.trackPlayerManager?.player?.volume!=null) {
                    if(fragment.trackPlayerManager!!.player!!.volume < 1){
                        // Runs only when no sleep countdown is active, so volume is not raised
                        // twice in one step.
                        if(fragment.remainingSleepTimeInSec == null) {
                            fragment.trackPlayerManager!!.player!!.volume = fragment.trackPlayerManager!!.player!!.volume + 0.2f
                        }
                    }
                }
            }
            fragment.updateRemainingTimeText()
        } else {
            fragment.navigateToRoutineCompletedScreen()
        }
    }
}
