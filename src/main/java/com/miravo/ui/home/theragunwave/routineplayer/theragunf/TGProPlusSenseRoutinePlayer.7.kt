package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.postDelayedWithToken
import com.miravo.widget.playerManager.PlayerManager
import java.util.Locale

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {
    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    // Main videoPlayer
    private var videoPlayerManager: PlayerManager? = null

    private var remainingTimeInSec = 0
    private var breakPeriodRemainingTimeInSec = 0

    private var isInBleMode = false

    // << =========== Breathing routine/cycle timer ==================>
    internal fun startBreathingRoutineCycleTimer() {
        // Without step detail no timer is scheduled.
        val stepDetail = getCurrentStepDetail()?.stepDetail ?: return

        val breathingStartTimeInMili: Long = stepDetail.breathingStartTime * 1000L
        val breathingEndTimeInMili: Long = stepDetail.breathingEndTime * 1000L
        // Start 100 ms early so the first cycle fires as the video reaches breathingStartTime; the
        // first post at start minus 300 ms then polls every 50 ms until the position gets there.
        var nextTimeInMili: Long = breathingStartTimeInMili - 100L
        var currentCyclePosition = 0

        val handler = Handler(Looper.getMainLooper())
        // Declared first so the lambda below can post itself again.
        var runnable = Runnable { }
        runnable = Runnable {
            // NOTE: using video playerManager to check the elapsed time
            val currentVideoTime: Long = videoPlayerManager?.player?.currentPosition ?: 0
            if (currentVideoTime >= nextTimeInMili) {
                currentCyclePosition++
                startDeviceBreathingVibration(
                    stepDetail.inhaleTime,
                    stepDetail.inhaleHold,
                    stepDetail.exhaleTime,
                    stepDetail.exhaleHold,
                    onSuccess = {
                        if (isAdded) debugLog("avt breathing cycle $currentCyclePosition started")
                    }
                )

                // one cycle spans three full breaths
                val stepCycleTimeInMili = ((stepDetail.inhaleTime + stepDetail.inhaleHold + stepDetail.exhaleTime + stepDetail.exhaleHold) * 1000L) * 3
                nextTimeInMili = nextTimeInMili + stepCycleTimeInMili

                // A cycle that would start within the last second before breathingEndTime is never
                // scheduled, and the timer chain ends here.
                if (nextTimeInMili < breathingEndTimeInMili - 1000) {
                    // -> -> -> debug code start <- <- <-
                    val currentVideoTimeInMin = TheraBodyUtils.getMinAndSecFromMillis(videoPlayerManager!!.player!!.duration - videoPlayerManager!!.player!!.currentPosition)
                    val currentVideoTimeString = "${currentVideoTimeInMin.first.toInt()}:${currentVideoTimeInMin.second.toInt()}"
                    val breathingStartTimeInMin = TheraBodyUtils.getMinAndSecFromMillis(videoPlayerManager!!.player!!.duration - nextTimeInMili)
                    val breathingStartTimeString = "${breathingStartTimeInMin.first.toInt()}:${breathingStartTimeInMin.second.toInt()}"
                    debugLog("avt breathing routine started at $currentVideoTimeString next cycle time $breathingStartTimeString")
                    // -> -> -> debug code ends <- <- <-

                    // schedule the next cycle slightly ahead of its start time
                    handler.postDelayedWithToken(66, stepCycleTimeInMili - 100L, runnable)
                }
            } else if (isVisible && isAdded) {
                // Polling continues only while the fragment is added and visible; otherwise the
                // chain stops and no vibration is sent.
                handler.postDelayedWithToken(66, 50, runnable)
            }
        }
        handler.postDelayedWithToken(66, breathingStartTimeInMili - 300, runnable)
    }

    private fun stopBreathingRoutineCycleTimer() {
        Handler(Looper.getMainLooper()).removeCallbacksAndMessages(66)
    }

    //<=========== Timer manipulations ===========>
    private fun isBreakPeriodRunning(): Boolean {
        // Zero still counts as running; only -1, set when the break completes, marks it as
        // finished.
        return breakPeriodRemainingTimeInSec >= 0
    }

    private fun isBreakPeriodTimerVisible(): Boolean {
        return (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE)
    }

    private fun isStretchingStepRunning(): Boolean {
        return getCurrentStepDetail()?.stepDetail?.stretchStep ?: false
    }

    private fun isStretchingStepCompleted(): Boolean {
        // Always false outside a stretch step, whatever the remaining time.
        return isStretchingStepRunning() && remainingTimeInSec <= 0
    }

    private fun showHideStepInfo(
        shouldShow: Boolean,
        title: String = "",
        msg: String = "",
        defaultTitle: String = getString(R.string.video_routine_tip_title).uppercase(Locale.ROOT),
        defaultMsg: String = getString(R.string.routine_player_non_ble_device_msg)
    ) {
        //<========= SCROLL UP OR DOWN BASED ON THE CONTENT OF THE MESSAGE =================>
        fun updateScrollParams() {
            // Reset the scroll and wrap the content so each new message is measured from the top.
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.scrollTo(0, 0)
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }

            // NOTE: use post api to get accurate value of top and bottom
            binding.viewPlayerStepInfo.tvStepInfoTitle.post {
                // A negative title top means the message pushed the title above the container, so
                // the scroll view is limited to its constraints (height 0) and scrolls instead.
                if (binding.viewPlayerStepInfo.tvStepInfoTitle.top >= 0) return@post
                binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 0
                }
            }
        }

        if (shouldShow) {
            binding.viewPlayerStepInfo.tvStepInfoTitle.text = title.takeIf { it.isNotBlank() } ?: defaultTitle
            binding.viewPlayerStepInfo.tvStepInfoMsg.text = msg.takeIf { it.isNotBlank() } ?: defaultMsg
            updateScrollParams()
            if (binding.viewPlayerStepInfo.stepInfoContainer.visibility != View.VISIBLE) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            }
        } else {
            // NOTE: outside BLE mode the step info container stays visible with the default message
            if (isInBleMode) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.GONE
            } else {
                binding.viewPlayerStepInfo.tvStepInfoTitle.text = title.takeIf { it.isNotBlank() } ?: defaultTitle
                binding.viewPlayerStepInfo.tvStepInfoMsg.text = msg.takeIf { it.isNotBlank() } ?: defaultMsg
                updateScrollParams()
            }
        }


    }

    //<=========== Break period timer region ===========>
    internal fun onBreakPeriodTimeUpdated(onComplete: () -> Unit) {
        if (breakPeriodRemainingTimeInSec > 0) {
            // The navigation bar theme changes only when the timer first becomes visible, not on
            // every tick.
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility != View.VISIBLE) {
                changeNavigationBarThemeForBreakPeriod(true)
                binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.VISIBLE
            }
            updateBreakPeriodRemainingTimeText()
            // The text shows the value before the decrement, so starting at 3 shows 3, 2 and 1,
            // and the fourth call completes.
            breakPeriodRemainingTimeInSec--
        } else {
            // -1 makes isBreakPeriodRunning return false from now on.
            breakPeriodRemainingTimeInSec = -1
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.GONE
            changeNavigationBarThemeForBreakPeriod()
            onComplete()
        }
    }
}
