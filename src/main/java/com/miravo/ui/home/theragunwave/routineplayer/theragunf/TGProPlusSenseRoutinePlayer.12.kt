package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.view.View
import androidx.core.view.isVisible
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    lateinit var viewModel: RoutinePlayerV2VM

    var playingIndex: Int = 0

    private var playerState: RoutinePlayerStates? = null

    private var isInBleMode: Boolean = false

    /**
     * Outside BLE mode onSuccess runs at once. In BLE mode only Success or Error results call
     * back, and any other result is ignored.
     */
    private fun setBleDeviceControl(theragunFControlDetail: TheragunFControlDetail, onError: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode) viewModel.setTheragunFDeviceControl(theragunFControlDetail).observeWithFragmentViewLifecycle(this
        ) {
            when (it) {
                is BleResult.Success -> {
                    onSuccess?.invoke()
                }
                is BleResult.Error -> {
                    onError?.let { it() }
                }
                else -> {
                }
            }
        } else onSuccess?.invoke()
    }

    private fun startDeviceBreathingVibration(
        inhaleTime: Int,
        inhaleHoldTime: Int,
        exhaleTime: Int,
        exhaleHoldTime: Int,
        onSuccess: (() -> Unit)? = null) {
        if (isInBleMode) {
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.HAPTIC_MOTOR,
                hapticControl = TheragunFControlDetail.HapticControlDetail(
                    breathingInterval = inhaleTime,
                    breathingDelay = inhaleHoldTime,
                    breathingLastDelay = exhaleHoldTime,
                    releasingInterval = exhaleTime
                )
            ), onSuccess = { onSuccess?.invoke() })
        } else onSuccess?.invoke()

    }

    fun startHRVibration() {
        if (isInBleMode) {
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.HAPTIC_MOTOR,
                hapticControl = TheragunFControlDetail.HapticControlDetail(
                    hapticControlType = TheragunFControlDetail.HapticControlType.SMART_SENSE
                )
            ), onSuccess = { setDeviceHRSensorStatus(true, true) })
        }
    }

    private fun stopBreathingVibration() {
        if (isBreathingRoutineRunning()) {
            stopDevice()
        }
    }

    fun setAttachmentLevel(level: Int? = null, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) && isSmartAttachmentConnected()) {
            val currentStepDetail = getCurrentStepDetail()
            // The step's attachment takes precedence. With no match, only a detected Heat
            // attachment is used, so a connected Cold or Vibration attachment on an unmatched step
            // sends nothing.
            val controlType = when (currentStepDetail?.stepDetail?.attachment) {
                "Vibration" -> TheragunFControlDetail.ControlType.VIBRATION
                "Heat" -> TheragunFControlDetail.ControlType.HEAT
                "Cold" -> TheragunFControlDetail.ControlType.COLD
                else -> {
                    when (getConnectedAttachmentId()) {
                        "Heat" -> TheragunFControlDetail.ControlType.HEAT
                        else -> null
                    }
                }
            }

            if (controlType != null) setBleDeviceControl(TheragunFControlDetail(
                controlType = controlType,
                level = level ?: 0
            ), onSuccess = { onSuccess?.invoke() })
            else onSuccess?.invoke() //for dampener attachment
        } else {
            onSuccess?.invoke()
        }
    }


    fun setDeviceLEDEnabled(isEnabled: Int?, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && isTheragunProPlusConnected() && isEnabled != null) {
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.LED,
                isLedEnabled = isEnabled == 1
            ), onSuccess = { onSuccess?.invoke() })
        } else onSuccess?.invoke()
    }

    /**
     * A null speed skips the command entirely, while an omitted speed sends 1750.
     */
    fun setDeviceSpeed(speed: Int? = 1750, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && speed != null) {
            (viewModel.theragunFDeviceStateObservable.value as BleResult<TheragunFDeviceState>?)?.data?.deviceState?.let {
                // A cold or vibration attachment reports a level, and no motor speed command is
                // sent then. onSuccess is still called so the caller's sequence continues.
                if (it.coldLevel != null || it.vibrateLevel != null) {
                    onSuccess?.invoke()
                    return
                }
            }
            debugLog("setting device speed $speed")
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.MOTOR,
                speed = speed
            ), onSuccess = { onSuccess?.invoke() })
        } else {
            onSuccess?.invoke()
        }
    }

    private fun checkIfDeviceIsInCharging(onSuccess: () -> Unit) {
        if (!isInBleMode) {
            onSuccess()
            return
        }
        (viewModel.theragunFDeviceStateObservable.value as BleResult<TheragunFDeviceState>?)?.data?.deviceState?.let { state ->
            if (state.isCharging && !isRoutineStartTimerRunning() && !AlertView.isAlertShowing()) {
                getAlertDialog()?.dismissAlert()
                ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                OnRoutineStopped()
                return
            }
            // This only leaves the let block, so onSuccess below still runs.
            return@let
        }
        onSuccess()
    }

    /**
     * When several levels are reported, Cold wins over Vibration and Vibration wins over Heat.
     * Unknown state, or a device other than Pro Plus or Prime Plus, yields "Dampener".
     */
    private fun getConnectedAttachmentId(): String {
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            (viewModel.theragunFDeviceStateObservable.value as BleResult<TheragunFDeviceState>?)?.data?.deviceState?.let {
                if (it.coldLevel != null) return "Cold"
                if (it.vibrateLevel != null) return "Vibration"
                if (it.heatLevel != null) return "Heat"
            }
        }
        return "Dampener"
    }

    // Treated as connected while the device state is not known yet.
    private fun isSmartAttachmentConnected(): Boolean =
        (viewModel.theragunFDeviceStateObservable.value as BleResult<TheragunFDeviceState>?)?.data?.deviceState?.let {
            it.coldLevel != null || it.vibrateLevel != null || it.heatLevel != null
        } ?: true

    private fun connectToDevice(onSuccess: () -> Unit) {
        try {
            if (!isInBleMode) {
                onSuccess()
                return
            }
            // The loading message is skipped when the link already reports Success. onSuccess runs
            // only on a Success result.
            if (viewModel.deviceConnectionObserver.value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }

            viewModel.connectToDevice(getArgs().defaultDevice).observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        hideLoading()
                        onSuccess()
                    }
                    else -> {
                    }
                }
            }
        }
        catch (e:Exception)
        {
            // Any exception is reported, and onSuccess is not called.
            CrashReporter.notify(e)
        }
    }

    private fun setBleConnectionObserver() {
        try {
            viewModel.deviceConnectionObserver.observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Error -> {
                        debugLog("Connection Failed Routine Player")
                        // Pausing first leaves the state PAUSED, because the connection value is
                        // an Error at this point. That keeps the STOPPED check in
                        // showBleDeviceConnectionErrorDialog from suppressing the dialog.
                        pausePlayer()
                        showBleDeviceConnectionErrorDialog()

                    }
                    else -> {
                    }
                }
            }
        }
        catch (e:Exception)
        {
            CrashReporter.notify(e)
        }
    }

    private fun showBleDeviceConnectionErrorDialog() {

        // No disconnect dialog appears while the start timer runs or after the routine was
        // stopped.
        if (!isRoutineStartTimerRunning() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            getAlertDialog()?.dismissAlert()
            setAlertDialog(ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                subtitle = getString(
                    if (isHRRoutineRunning() || isBreathingRoutineRunning()
                    ) R.string.alert_device_disconnected_restart_subtitle
                    else R.string.alert_device_disconnected_subtitle
                ),
                title = getString(R.string.routine_player_error_device_disconnected_title),
                primaryButtonTitle = getString(if (isHRRoutineRunning() || isBreathingRoutineRunning()) R.string.restart_routine else R.string.retry),
                primaryButtonCallback = {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                    startOrResumePlayer()
                },
                secondaryButtonTitle = getString(R.string.routine_player_error_exit_routine),
                secondaryButtonCallback = {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")
                    setPlayerState(RoutinePlayerStates.STOPPED)
                },
                imageResID = R.drawable.img_bluetooth,
                isDismissible = false
            ))
        }
    }

    private fun restartRoutine(startPlayer: Boolean = true) {
        playingIndex = -1
        getTrackPlayerManager()?.player?.seekTo(0)
        playNextStep(startPlayer)
    }

    private fun pausePlayer() {

        // A finished or stopped player is left untouched, and only the log line runs.
        if (playerState != RoutinePlayerStates.FINISHED && playerState != RoutinePlayerStates.STOPPED) {

            //pause ble device
            if (isInBleMode) {
                pauseDevice()
                getPressureController().setProgress(0)
            }
            pauseTrackPlayer()
            // A running start timer keeps its countdown going through the pause.
            if (!isRoutineStartTimerRunning()) {
                stopCountDownTimer()
            }
            pauseVideoPlayer()

            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible = false
            changeNavigationBarThemeForBreakPeriod()
            binding.imgHeart.visibility = View.INVISIBLE

            setPlayerState(RoutinePlayerStates.PAUSED)

            // Breathing and HR routines do not resume from a pause. While the device link is still
            // up they end here, as STOPPED if the device reports charging and FINISHED otherwise.
            // After a dropped connection they stay PAUSED, so the disconnect dialog can still
            // offer a restart.
            if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                if (viewModel.deviceConnectionObserver.value is BleResult.Success) {
                    // check if the device is in charging state, if it is in charging state and the player is paused, stop the player
                    val isDeviceCharging =
                        (viewModel.theragunFDeviceStateObservable.value as BleResult<TheragunFDeviceState>?)?.data?.deviceState?.isCharging ?: false
                    if (isDeviceCharging) {
                        setPlayerState(RoutinePlayerStates.STOPPED)
                    } else {
                        setPlayerState(RoutinePlayerStates.FINISHED)
                    }
                }
            }
        }
        debugLog("avt startMediaPlayerAndDevice player status changed to $playerState")
    }

}
