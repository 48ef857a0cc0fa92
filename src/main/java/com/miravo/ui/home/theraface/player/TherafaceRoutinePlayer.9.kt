package com.miravo.ui.home.theraface.player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.NavOptions
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerManager
import java.util.Timer

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding
    private var videoPlayerManager: PlayerManager? = null
    internal lateinit var viewModel: RoutinePlayerV2VM
    private var statusFetchTimer: Timer? = null
    private var stepChangeTonePlayer: MediaPlayer? = null
    private var playerState: RoutinePlayerStates? = null
    private lateinit var audioFocusManager: AudioFocusManager
    private var deviceIsStopping = false
    private var isInBleMode: Boolean = false
    internal var playingIndex: Int = 0

    enum class RoutinePlayerStates {
        PLAYING, PAUSED,
        LOADING, STOPPED, FINISHED
    }

    //================================================== Device Manager Utils ==============================================================================================//
    private fun OnRoutineStopped(navigateToScreen: () -> Unit) {

        // The countdown and step tone are released before the device stop and navigation, so
        // neither outlives the routine.
        stopCountDownTimer()
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)

        stopDevice()
        // Navigation does not wait for the stop result. The first stop is only sent, not awaited.
        navigateToScreen.invoke()
        // In BLE mode the device is stopped once more after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            stopDevice()
        }, if (isInBleMode) 1500L else 0L)


    }

    internal fun pauseDevice() {
        if (isInBleMode) {
            val deviceState = viewModel.tfDeviceStateObservable.value
            val isDeviceInStandByState =
                deviceState?.data?.deviceStatus?.deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY
            // A device already in stand-by gets no stop command. An unknown state counts as not
            // stand-by, so a stop is sent.
            if (isDeviceInStandByState) {
                deviceIsStopping = false
            } else {
                stopDevice()
            }
        }
    }

    private fun stopDevice(onSuccess: (() -> Unit)? = null) {
        if (isInBleMode) {
            // This stays true until a Success or Error result arrives. Any other result leaves it
            // set.
            deviceIsStopping = true
            observeWithFragmentViewLifecycle(viewModel.stopTherafaceDevice(), this) {
                when (it) {
                    is BleResult.Success -> {
                        deviceIsStopping = false
                        // onSuccess runs only after a confirmed stop. Outside BLE mode it is never
                        // called.
                        onSuccess?.invoke()
                    }
                    is BleResult.Error -> {
                        deviceIsStopping = false
                    }
                }
            }
        }
    }

    private fun setBleDeviceControl(
        therafaceControlDetail: TherafaceProControlDetail,
        onError: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {

        if (isInBleMode) {
            observeWithFragmentViewLifecycle(
                viewModel.setTheraFaceDeviceControl(
                    therafaceControlDetail
                ), this
            ) {
                when (it) {
                    is BleResult.Success -> {
                        onSuccess?.invoke()
                    }
                    is BleResult.Error -> {
                        onError?.invoke()
                    }
                }
            }
        } else
            onSuccess?.invoke()
    }

    internal fun setAttachmentLevel(level: Int? = null, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && isSmartAttachmentConnected()) {
            // No onError is passed, so a failed command ends the chain and onSuccess is not
            // called.
            getSmartAttachmentControlType()?.let {
                setBleDeviceControl(
                    TherafaceProControlDetail(it, level ?: 0),
                    onSuccess = {
                        onSuccess?.invoke()
                    }
                )
            } ?: onSuccess?.invoke()
        } else onSuccess?.invoke()
    }

    private fun setPercussiveSpeed(speed: Int? = 1, onSuccess: (() -> Unit)? = null) {
        // A null speed skips the command but still continues the chain.
        if (isInBleMode && speed != null) {
            // When the device state is unknown, the requested speed is sent unchanged.
            var currentSpeed: Int = speed
            val deviceState = viewModel.tfDeviceStateObservable.value
            deviceState?.data?.deviceStatus?.let { status ->
                if (status.motorSpeed == null) {
                    onSuccess?.invoke()
                    return
                }
                getCurrentStepDetail()?.let {
                    when {
                        it.stepDetail?.isBlueLEDOnlyStep() == true -> {
                            // Blue LED only steps run with the motor switched off
                            if (status.motorSpeed != 0) {
                                currentSpeed = 0
                            } else {
                                onSuccess?.invoke()
                                return
                            }

                        }
                    }
                }
            }
            debugLog("setting device speed $currentSpeed")

            setBleDeviceControl(
                TherafaceProControlDetail(
                    TherafaceProControlDetail.ControlType.MOTOR,
                    currentSpeed
                ),
                onSuccess = { onSuccess?.invoke() }
            )
        } else {
            onSuccess?.invoke()
        }
    }

    private fun checkIfDeviceIsInCharging(onSuccess: () -> Unit) {
        if (!isInBleMode) {
            onSuccess.invoke()
            return
        }
        val deviceState = viewModel.tfDeviceStateObservable.value
        deviceState?.data?.deviceStatus?.isCharging?.let { isInCharging ->
            if (isInCharging && !AlertView.isAlertShowing()) {
                alertDialog?.dismissAlert()
                ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                setPlayerState(RoutinePlayerStates.STOPPED)
                return
            }
        }
        onSuccess.invoke()
    }

    private fun getConnectedSmartAttachmentStringId(): String {
        val deviceState = viewModel.tfDeviceStateObservable.value
        deviceState?.data?.deviceStatus?.let { status ->
            return when {
                status.coldSpeed != null -> "Cold Ring"
                status.heatSpeed != null -> "Hot Ring"
                status.microCurrentSpeed != null -> "Microcurrent"
                status.ledValue != null -> "LED"
                else -> "Flat"
            }
        }
        // An unknown device state reads as the flat attachment.
        return "Flat"
    }

    private fun isSmartAttachmentConnected(): Boolean {
        // This depends on the exact "Flat" string returned above.
        return getConnectedSmartAttachmentStringId() != "Flat"
    }

    private fun connectToDevice(onSuccess: () -> Unit) {

        try {
            if (!isInBleMode) {
                onSuccess.invoke()
                return
            }
            // The loading message appears only when no connection has succeeded yet. Failures are
            // handled by setBleConnectionObserver, not here.
            if (viewModel.deviceConnectionObserver.value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }

            observeWithFragmentViewLifecycle(
                viewModel.connectToDevice(getArgs().defaultDevice), this
            ) {
                when (it) {
                    is BleResult.Success -> {
                        hideLoading()
                        onSuccess.invoke()
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            // Exceptions are reported, not rethrown, and onSuccess is skipped.
            CrashReporter.notify(e)
        }
    }

    private fun setBleConnectionObserver() {
        // Pause the routine and show an error dialog when the device connection fails

        try {
            observeWithFragmentViewLifecycle(viewModel.deviceConnectionObserver, this) {
                when (it) {
                    is BleResult.Error -> {
                        debugLog("Connection Failed Routine Player")
                        pausePlayer()
                        showBleDeviceConnectionErrorDialog()
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            CrashReporter.notify(e)

        }
    }

    private fun showBleDeviceConnectionErrorDialog() {
        // No dialog appears during the routine start timer or once the routine is stopped.
        if (!isRoutineStartTimerRunning() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            // Any open alert is dismissed first, so only one dialog shows at a time.
            alertDialog?.dismissAlert()
            alertDialog = ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                getString(R.string.alert_device_disconnected_subtitle),
                getString(R.string.routine_player_error_device_disconnected_title),
                getString(R.string.retry),
                {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                    startOrResumePlayer()
                },
                getString(R.string.routine_player_error_exit_routine),
                {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")
                    setPlayerState(RoutinePlayerStates.STOPPED)
                },
                R.drawable.img_bluetooth,
                false
            )
        }
    }

    private fun restartRoutine(startPlayer: Boolean = true) {
        // The index is set to -1, before the first step, before playNextStep runs.
        playingIndex = -1
        getTrackPlayerManager()?.player?.seekTo(0)
        playNextStep(startPlayer)
    }

    private fun pausePlayer() {
        //if routine is already running and it's playing and
        // we click on pause button or on some other button which requires the user to pause the routine
        if (playerState != RoutinePlayerStates.FINISHED &&
            playerState != RoutinePlayerStates.STOPPED &&
            playerState != RoutinePlayerStates.PAUSED
        ) {
            if (isInBleMode)
                pauseDevice()
            pauseTrackPlayer()
            //The count down timer is kept while the routine start timer is running
            if (!isRoutineStartTimerRunning())
                stopCountDownTimer()
            pauseVideoPlayer()
            // The break timer is hidden because a paused routine has no running break.
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.GONE
            changeNavigationBarThemeForBreakPeriod()
            setPlayerState(RoutinePlayerStates.PAUSED)
        }
        //if routine is not playing, only the track player is paused
        else
            pauseTrackPlayer()
        debugLog("avt startMediaPlayerAndDevice player status changed to $playerState")

    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayerManager?.release()
        statusFetchTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation stays as it is while the full-screen slider is showing.
        if (binding.lytFullScreenSliderContainer.visibility != View.VISIBLE) {
            isShowBottomNavigation(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pausing here also stops the device in BLE mode when the screen leaves view.
        pausePlayer()
    }

    private fun getNavOption(): NavOptions.Builder = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_left_enter)
        .setExitAnim(R.anim.slide_left_exit)
        .setPopEnterAnim(R.anim.slide_right_enter)
        .setPopExitAnim(R.anim.slide_right_exit)
        .setPopUpTo(R.id.therafaceRoutinePlayer, true)

}
