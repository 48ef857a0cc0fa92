package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.ixreno.model.devicestate.AttachmentState
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.getDistinct
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setOnViewsClickListener

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    lateinit var viewModel: RoutinePlayerV2VM

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    private var playerState: RoutinePlayerStates? = null
    private var isInBleMode: Boolean = false

    private fun setListeners() {

        binding.viewPlayerHeader.ivPlayerClose.setOnClickListener {
            analyticsTapEventAdd("End Routine Player")
            // Breathing and heart-rate routines are not paused here. Only the other step types are
            // paused before the alert appears.
            if (!isBreathingRoutineRunning() && !isHRRoutineRunning()) pausePlayer()
            showEndRoutineAlert({
                // This first callback leaves the screen. Before that, it restarts any running
                // breathing or heart-rate routine.
                isStretchingStepEnded = false

                if (isBreathingRoutineRunning()) {
                    resumeStretchingPlayer()
                }
                if (isHRRoutineRunning()) {
                    startHeartRateRoutine()
                }

                // The end of the routine is reported only when the state is not already FINISHED.
                if (playerState != RoutinePlayerStates.FINISHED) {
                    route.endRoutine(
                        mCurrentStep,
                        getTotalMediaMiliseconds().toFloat(),
                        mRoutinePlaylistItemList?.size ?: 0
                    )
                }
                backToPreviousScreen()
            }, {
                // This second callback logs which special routine was stopped and then marks the
                // player FINISHED.
                when {
                    isBreathingRoutineRunning() -> {
                        val selectedDevice = getArgs().defaultDevice?.details?.deviceModelId
                        AnalyticsLogger.logButtonTapEvent(
                            "Stop Breathing Routine",
                            bundleOf("SelectedDevice" to selectedDevice)
                        )
                    }

                    isHRRoutineRunning() -> {
                        val selectedDevice = getArgs().defaultDevice?.details?.deviceModelId
                        AnalyticsLogger.logButtonTapEvent(
                            "Stop Heartbeat Routine",
                            bundleOf("SelectedDevice" to selectedDevice)
                        )
                    }
                }
                setPlayerState(RoutinePlayerStates.FINISHED)
            })
        }

        binding.viewPlayerPlayControls.apply {
            setOnViewsClickListener(
                mutableListOf(
                    ivPlayPause,
                    tvNext,
                    tvPrev
                ),
                debounceTime = 1000
            ) { view ->
                when (view) {
                    ivPlayPause -> {
                        // Play/pause does nothing while LOADING. Every state other than PLAYING or
                        // LOADING resumes the player.
                        when (playerState) {
                            RoutinePlayerStates.LOADING -> {}
                            RoutinePlayerStates.PLAYING -> {
                                // Breathing and heart-rate routines cannot be paused. A tap while
                                // PLAYING finishes them instead.
                                when {
                                    isBreathingRoutineRunning() -> {
                                        val selectedDevice =
                                            getArgs().defaultDevice?.details?.deviceModelId
                                        AnalyticsLogger.logButtonTapEvent(
                                            "Stop Breathing Routine",
                                            bundleOf("SelectedDevice" to selectedDevice)
                                        )
                                        setPlayerState(RoutinePlayerStates.FINISHED)
                                    }

                                    isHRRoutineRunning() -> {
                                        val selectedDevice =
                                            getArgs().defaultDevice?.details?.deviceModelId
                                        AnalyticsLogger.logButtonTapEvent(
                                            "Stop Heartbeat Routine",
                                            bundleOf("SelectedDevice" to selectedDevice)
                                        )
                                        setPlayerState(RoutinePlayerStates.FINISHED)
                                    }

                                    else -> {
                                        analyticsTapEventAdd("Pause Routine Player")
                                        pausePlayer()
                                    }
                                }
                            }

                            else -> {
                                analyticsTapEventAdd("Continue Routine Player")
                                // The player resumes with true when the current step requires an
                                // attachment change or the stretching step is completed. Otherwise
                                // it gets false.
                                startOrResumePlayer(
                                    getCurrentStepDetail()?.stepDetail?.attachmentChange == true || isStretchingStepCompleted() || false
                                )
                            }
                        }
                    }
                    tvNext -> {
                        AnalyticsLogger.logButtonTapEvent("Next Step", analyticsBundle())
                        // Next is ignored while LOADING. While PLAYING it always passes true, and
                        // in other states it uses the same attachment-change and stretching check
                        // as resume.
                        if (playerState != RoutinePlayerStates.LOADING)
                            playNextStep(
                                when (playerState) {
                                    RoutinePlayerStates.PLAYING -> true
                                    else -> getCurrentStepDetail()?.stepDetail?.attachmentChange == true || isStretchingStepCompleted()
                                }
                            )
                    }
                    tvPrev -> {
                        AnalyticsLogger.logButtonTapEvent("Previous Step", analyticsBundle())
                        // Prev follows the same rules as Next.
                        if (playerState != RoutinePlayerStates.LOADING)
                            playPrevStep(
                                when (playerState) {
                                    RoutinePlayerStates.PLAYING -> true
                                    else -> getCurrentStepDetail()?.stepDetail?.attachmentChange == true || isStretchingStepCompleted()
                                }
                            )
                    }
                }
            }
        }

        // The device observers are registered only if BLE mode is on when the listeners are set.
        if (isInBleMode) {
            // Emissions are deduplicated by attachmentId alone. A state change that keeps the same
            // attachmentId does not reach this observer.
            viewModel.theragunFDeviceStateObservable
                .getDistinct(
                    { it?.data?.headCombObject },
                    { o, n -> o?.attachmentId == n?.attachmentId }
                )
                .observeWithFragmentViewLifecycle(
                    this@TGProPlusSenseRoutinePlayer
                ) {
                    // A missing head comb counts as Undefined, which falls through to no action.
                    val attachmentState =
                        it.data?.headCombObject?.state ?: AttachmentState.Undefined
                    // Attachment changes are ignored once the routine is finished or stopped
                    if (playerState != RoutinePlayerStates.FINISHED && playerState != RoutinePlayerStates.STOPPED) {
                        when (attachmentState) {
                            AttachmentState.Detach -> {
                                // Head comb detached: pause the routine
                                pausePlayer()
                            }
                            AttachmentState.Attach -> {
                                // Head comb attached again: continue the routine
                                if (binding.lfAttachmentDetached.isVisible) {
                                    binding.lfAttachmentDetached.removeCompleteRoutineFallback()
                                    // A second start is avoided when the player is already
                                    // PLAYING.
                                    if (playerState != RoutinePlayerStates.PLAYING) {
                                        startOrResumePlayer(isStretchingStepCompleted())
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }

            // Reset the low signal count of the current sensor data before observing it
            val hrSensorData = viewModel.theragunFDeviceStateObservable.value?.data?.hrSensorData
            hrSensorData?.hrLowSignalCount = 0

            // Only changes in battery level, sensor connection status or body contact re-emit.
            // Changes to other fields, such as signal counts, are suppressed.
            viewModel.theragunFDeviceStateObservable
                .getDistinct(
                    { it?.data?.hrSensorData },
                    { oldState, newState ->
                        oldState?.getBatteryLevel() == newState?.getBatteryLevel() &&
                                oldState?.getSensorConnectionStatus() == newState?.getSensorConnectionStatus() &&
                                oldState?.bodyContactStatus == newState?.bodyContactStatus
                    }
                )
                .observeWithFragmentViewLifecycle(this) {
                    val hrSensorData = it.data?.hrSensorData
                    hrSensorData?.apply {
                        // The session fallback is removed for any non-negative hrHighSignalCount,
                        // including zero.
                        if (hrHighSignalCount >= 0) removeFallbackSessionInitialization()
                        if (binding.lfAttachmentDetached.isVisible)
                            binding.lfRemoveFallbackWithAction.removeFallback(viewLifecycleOwner.lifecycle)
                        // Check if the contact status is good or not and change the UI accordingly
                        setSignalContactStatus()
                    }
                }
        }
    }

    /**
     * LOADING blocks play, next and prev. FINISHED and STOPPED make the player ignore attachment
     * changes.
     */
    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }
}
