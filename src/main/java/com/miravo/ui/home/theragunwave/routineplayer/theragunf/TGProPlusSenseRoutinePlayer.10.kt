package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.text.Html
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import com.miravo.utils.debugLog

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2()  {
    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    private var playerState:RoutinePlayerStates ? = null
    private var deviceIsPausing = false
    private lateinit var routineHrDetail:TGRoutineCompleteDetails

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    private fun onDeviceStatusUpdate(result: BleResult<TheragunFDeviceState>) {
        if (result is BleResult.Success) {
            result.data?.let {deviceInfo ->
                deviceInfo.deviceState?.let {
                    pressureController.setProgress(it.force)

                    val pacerLevel = it.speed
                    val isHapticOfGroup2OnBreak = it.hapticOfGroup2 == 4

                    // Slider syncing from the device is skipped while the group-2 haptic value is
                    // 4 or a break, stretching step or start countdown is running, so those phases
                    // keep the values they set themselves.
                    if(isHapticOfGroup2OnBreak == false && isBreakPeriodRunning() == false && isStretchingStepRunning() == false && isRoutineStartTimerRunning() == false) {
                        // Steps that change attachment and breathing routines are also left out of
                        // syncing.
                        if (this.currentStepDetail?.stepDetail?.attachmentChange != true && !isBreathingRoutineRunning()) {
                            val pacerLevelStr = pacerLevel.toString()

                            if(isHRRoutineRunning() == false) {
                                if (isTheragunProPlusConnected() == true || isTheragunPrimePlusConnected()) {
                                    // For Pro Plus and Prime Plus, sliders follow the device only
                                    // while the player is PLAYING and the device reports RUNNING.
                                    if (playerState == RoutinePlayerStates.PLAYING && TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.RUNNING == it.deviceRunningStatus) {
                                        val pacerLevelStr1 =
                                            if (pacerLevel == 0) getString(R.string.goggles_off) else pacerLevel.toString()
                                        if (pacerLevelStr1 != speedController?.sliderTitle) {
                                            // Speed 0 is always applied directly. Any other speed
                                            // goes through setProgressIfNotUpdatedRecently, which
                                            // by its name leaves a recently changed slider alone.
                                            if (pacerLevel == 0) {
                                                speedController?.setProgress(pacerLevel)
                                            } else
                                                speedController?.setProgressIfNotUpdatedRecently(
                                                    pacerLevel
                                                )
                                        }

                                        if (it.LEDLevel != ledController?.progress) {
                                            if (pacerLevel == 0) {
                                                ledController?.setProgress(it.LEDLevel, true)
                                            } else
                                                ledController?.setProgressIfNotUpdatedRecently(it.LEDLevel)
                                        }

                                        // Heat, cold and vibrate levels all write to the same
                                        // attachmentLevelController. When more than one is
                                        // non-null, the last one applied (vibrate) is what stays.
                                        if (it.heatLevel != null && it.heatLevel != attachmentLevelController?.progress) {
                                            if (pacerLevel == 0) {
                                                attachmentLevelController?.setProgress(
                                                    it?.heatLevel ?: 0
                                                )
                                            } else
                                                attachmentLevelController?.setProgressIfNotUpdatedRecently(
                                                    it?.heatLevel ?: 0
                                                )
                                        }

                                        // Cold and vibrate levels always use setProgress with true
                                        // and never the recent-update guard.
                                        if (it.coldLevel != null && it.coldLevel != attachmentLevelController?.progress)
                                            attachmentLevelController?.setProgress(
                                                it?.coldLevel ?: 0,
                                                true
                                            )


                                        if (it.vibrateLevel != null && it.vibrateLevel != attachmentLevelController?.progress)
                                            attachmentLevelController?.setProgress(
                                                it?.vibrateLevel ?: 0,
                                                true
                                            )


                                        stopUsingCMSSettingsIfRequire()
                                    }
                                } else if (playerState == RoutinePlayerStates.PLAYING || TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.PAUSE == it.deviceRunningStatus) {
                                    if (pacerLevel != 0 && pacerLevelStr != speedController?.sliderTitle) {
                                        // While playing, the guarded setter is used. When the
                                        // device is paused, the value is forced.
                                        if (playerState == RoutinePlayerStates.PLAYING) {
                                            speedController?.setProgressIfNotUpdatedRecently(
                                                pacerLevel
                                            )
                                        } else
                                            speedController?.setProgress(pacerLevel)
                                    }

                                    stopUsingCMSSettingsIfRequire()
                                }
                            }
                        }
                    }
                    //Check for player status in case the device is on stand by, paused or running a preset
                    if ((playerState == RoutinePlayerStates.PLAYING) && (TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.STAND_BY == it.deviceRunningStatus || TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.PAUSE == it.deviceRunningStatus
                                || TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.PRESET_RUNNING == it.deviceRunningStatus)  && isBreakPeriodRunning() == false && isStretchingStepRunning() == false  && (isBreathingRoutineRunning() == false || isBreathingVibrationRunning())
                    ) {
                        //pause the player here with device handling
                        pausePlayer()

                        // This block runs only when the device is not RUNNING, so the syncing
                        // above did not run. Prime Plus with a heat level gets speed and heat
                        // forced onto the sliders here.
                        if(isTheragunPrimePlusConnected() == true && it.heatLevel != null){
                            speedController?.setProgress(pacerLevel)
                            attachmentLevelController?.setProgress(it?.heatLevel ?: 0, true)
                        }
                    }else if( playerState == RoutinePlayerStates.PAUSED && TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.RUNNING == it.deviceRunningStatus && isBreakPeriodTimerVisible() == false && (isStretchingStepRunning() == false || isStretchingStepCompleted()) && isRoutineStartTimerRunning() == false && it.hapticOfGroup2 != 4 && deviceIsPausing == false) {
                        //start the player here
                        val isTheragunProBellyAttachmentChanged = this.currentStepDetail?.stepDetail?.attachmentChange == true
                        // The flag is true when the step has an attachment change or a finished
                        // stretching step. Resuming also needs deviceIsPausing to be false.
                        startOrResumePlayer(isTheragunProBellyAttachmentChanged || isStretchingStepCompleted())
                    }
                    debugLog("avt device status ${it.deviceRunningStatus} playerState $playerState deviceIsPausing $deviceIsPausing")
                    // These checks run on every successful status update, whatever the player
                    // state.
                    checkIfCorrectAttachemntIsConnected(currentStepDetail?.stepDetail) { }

                    displayHeatAttachmentLevelControlIfRequire()

                    checkIfDeviceIsInCharging { }
                }
            }
        } else {
            // Non-success results only log and leave the player untouched.
            debugLog("Loading")
        }
    }

    private fun onHrSensorUpdate(result: BleResult<TheragunFDeviceState>) {
        if (result is BleResult.Success) {
            result.data?.let {deviceInfo ->
                deviceInfo.hrSensorData?.let {
                    // HR values are stored on every sensor update, whether or not the text below
                    // is shown.
                    routineHrDetail.maxHRdata = it.maxHR
                    routineHrDetail.minHRdata = it.minHR
                    routineHrDetail.hrBPM = it.HRData
                    if ("prod".equals("dev", ignoreCase = true) && isHrCollectionEnabled()) {
                        if((isHRRoutineRunning() || isBreathingRoutineRunning())) {
                            val stepDescription =
                                "${currentStepDetail?.stepDetail?.tipDescription}<br>Max HR = ${
                                    String.format(
                                        "<strong><font color=\"#ff7043\">%s</font></strong>",
                                        routineHrDetail.maxHRdata
                                    )
                                } Min HR = ${
                                    String.format(
                                        "<strong><font color=\"#ff7043\">%s</font></strong>",
                                        routineHrDetail.minHRdata
                                    )
                                } HR BPM = ${
                                    String.format(
                                        "<strong><font color=\"#ff7043\">%s</font></strong>",
                                        routineHrDetail.hrBPM
                                    )
                                }<br>Signal Strength = ${
                                    String.format(
                                        "<strong><font color=\"#ff7043\">%s</font></strong>",
                                        result.data?.hrSensorData?.hrSignalStrength
                                    )
                                }"
                            // Html.fromHtml turns the strong and font tags into styled text, so
                            // the values show in bold colour.
                            binding.viewPlayerStepInfo.tvStepInfoMsg.text = Html.fromHtml(stepDescription)
                        }
                    }
                }
            }
        } else {
            debugLog("Loading")
        }

    }
}
