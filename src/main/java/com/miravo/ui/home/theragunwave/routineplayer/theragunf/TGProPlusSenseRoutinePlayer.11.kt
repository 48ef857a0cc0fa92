package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.debugLog
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    //This value is set to determine that whether user has interacted with attachment slider
    //so we don't need to override cms settings during routine evaluation.
    private var userManagedAttachments = mutableSetOf<String>()

    //whether the device is in BLE mode or not
    private var isInBleMode: Boolean = false

    //to ignore the time when we are sending command to device and when it gets updated and we get the data.
    private var deviceLastStartTimestemp: Long = 0

    /**
     * True only while a pause command is in flight. It is cleared on both success and error.
     */
    var deviceIsPausing = false

    private fun stopUsingCMSSettingsIfRequire() {
        // Outside BLE mode no sliders are read, so no key is ever added.
        if (isInBleMode) {
            //this check only works once 1.5sec have passed since the device was started
            if (deviceLastStartTimestemp > 0) {
                // The device reports its state a little after each start command, so for 1500 ms
                // after a start a slider that differs from the step is not treated as a user
                // change. With a start at 10,000 ms, checks run only from 11,501 ms on.
                if (System.currentTimeMillis() - deviceLastStartTimestemp > 1500 /*1.5sec*/) {
                    // Without step detail there is no CMS value to compare against, so nothing is
                    // marked.
                    val currentStep = currentStepDetail?.stepDetail ?: return
                    if (isTheragunProPlusConnected() ||
                        isTheragunPrimePlusConnected()
                    ) {
                        // Only the attachment controller currently shown is compared, and only for
                        // the matching attachment key.
                        attachmentLevelController?.let {
                            when (it) {
                                binding.vibrateAttachmentVibrationController -> {
                                    if (!userManagedAttachments.contains("Vibration")) {
                                        if (it.progress != currentStep.vibration) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire vibration updated to ${it.progress}")
                                            userManagedAttachments.add("Vibration")
                                        }

                                    }
                                }
                                binding.coldAttachmentColdController -> {
                                    if (!userManagedAttachments.contains("Cold")) {
                                        if (it.progress != currentStep.cold) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire cold updated to ${it.progress}")
                                            userManagedAttachments.add("Cold")
                                        }
                                    }
                                }
                                binding.heatAttachmentHeatController -> {
                                    if (!userManagedAttachments.contains("Heat")) {
                                        if (it.progress != currentStep.heat) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire heat updated to ${it.progress}")
                                            userManagedAttachments.add("Heat")
                                        }
                                    }
                                }
                            }
                        }
                        ledController?.let {
                            if (!userManagedAttachments.contains("LED")) {
                                // The LED slider works as 0 or 1, so it differs from the step when
                                // enabled meets 0 or disabled meets 1.
                                if ((currentStep.ledEnabled && it.progress == 0) || (!currentStep.ledEnabled && it.progress == 1)) {
                                    debugLog("avt stopUsingCMSSettingsIfRequire LED updated to ${it.progress}")
                                    userManagedAttachments.add("LED")
                                }
                            }

                        }
                        // Once the user owns the LED setting, the vibrate and heat LED sliders are
                        // kept equal, both taking the active LED slider's value, or 0 when there
                        // is none.
                        if (userManagedAttachments.contains("LED")) {
                            if (binding.vibrateAttachmentLedController.progress != binding.heatAttachmentLedController.progress) {
                                binding.vibrateAttachmentLedController.setProgress(
                                    ledController?.progress ?: 0
                                )
                                binding.heatAttachmentLedController.setProgress(
                                    ledController?.progress ?: 0
                                )
                            }
                        }
                    }

                    // Speed is checked for every model in BLE mode, not only Pro Plus and Prime
                    // Plus, and is stored under the "Dampener" key.
                    speedController?.let {
                        if (!userManagedAttachments.contains("Dampener")) {
                            if (it.progress != currentStep.speed) {
                                debugLog("avt stopUsingCMSSettingsIfRequire speed updated to ${it.progress}")
                                userManagedAttachments.add("Dampener")
                            }
                        }
                    }
                }
            }
        }
    }

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    internal lateinit var viewModel: RoutinePlayerV2VM
    private lateinit var audioFocusManager: AudioFocusManager

    enum class RoutinePlayerStates {PLAYING, PAUSED, LOADING, STOPPED, FINISHED }

    private var stepChangeTonePlayer: MediaPlayer? = null

    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back press does nothing while the full-screen slider is open. The
                        // callback is always enabled, so the default back action never runs.
                        if (binding.lytFullScreenSliderContainer.isVisible) {
                            return
                        }
                        // During the start countdown, back stops the routine directly instead of
                        // going through the close button.
                        if (!isRoutineStartTimerRunning()) {
                            binding.viewPlayerHeader.ivPlayerClose.performClick()
                        } else {
                            //user should be able to stop the routine from the start timer
                            setPlayerState(RoutinePlayerStates.STOPPED)
                        }
                    }
                })
        } catch (e: Exception) {
            // Failures while registering are reported, not thrown, so a detached fragment does not
            // crash here.
            CrashReporter.notify(e)
        }
    }

    /**
     * By default this leaves the player by popping the back stack.
     */
    private fun OnRoutineStopped(navigateToScreen: () -> Unit = { findNavController().popBackStack() }) {
        stopCountDownTimer()
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)

        // The BLE icon is hidden only after the stop command succeeds.
        stopDevice(onSuccess = {
            displayBleIconOnDevice(false)
        })

        val handler = Handler(Looper.getMainLooper())
        // In BLE mode, navigation waits 500 ms after the stop command is sent. launchWhenResumed
        // holds it further until the fragment is resumed.
        handler.postDelayed({
            lifecycleScope.launchWhenResumed {
                navigateToScreen()
            }
        }, if (isInBleMode) 500 else 0)
    }

    internal fun pauseDevice() {
        if (isInBleMode) {
            val currntDeviceStatus =
                (viewModel.theragunFDeviceStateObservable.value as? BleResult<TheragunFDeviceState>)?.data?.deviceState?.deviceRunningStatus
            // A device already paused gets no second command, so deviceIsPausing stays untouched.
            if (currntDeviceStatus == TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.PAUSE) {
                return
            }
            deviceIsPausing = true
            setBleDeviceControl(
                theragunFControlDetail = TheragunFControlDetail(
                    controlType = TheragunFControlDetail.ControlType.DEVICE_RUNNING,
                    deviceRunningStatus = TheragunFControlDetail.DeviceRunningStatus.PAUSE
                ),
                onError = {
                    deviceIsPausing = false
                },
                onSuccess = {
                    deviceIsPausing = false
                }
            )
        }
    }

    private fun checkIfPresetIsRunning(onComplete: () -> Unit) {
        if (isInBleMode) {
            val currentDeviceStatus =
                (viewModel.theragunFDeviceStateObservable.value as? BleResult<TheragunFDeviceState>)?.data?.deviceState?.deviceRunningStatus
            // A running preset blocks the routine: the player pauses, an alert shows, and
            // onComplete is not called here.
            if (currentDeviceStatus == TheragunFDeviceStatusDetails.DeviceRunningStatus.PRESET_RUNNING) {
                pausePlayer()
                showStopPresetAlert()
                return
            }
        }
        onComplete.invoke()
    }

    private fun checkIfDeviceIsNotLocked(onComplete: () -> Unit) {
        if (isInBleMode) {
            // The lock check applies only to Prime Plus. For a locked device, onComplete runs from
            // the unlock alert's callback instead.
            if (isTheragunPrimePlusConnected()) {
                val currentDeviceStatus =
                    (viewModel.theragunFDeviceStateObservable.value as? BleResult<TheragunFDeviceState>)?.data?.deviceState?.deviceRunningStatus

                if (currentDeviceStatus == TheragunFDeviceStatusDetails.DeviceRunningStatus.DEVICE_LOCKED) {
                    pausePlayer()
                    showDeviceLockedAlert(onComplete)
                    return
                }
            }
        }
        onComplete.invoke()
    }


    private fun showDeviceLockedAlert(onComplete: () -> Unit) {
        UnLockDeviceAlertView(requireActivity()).showUnLockDeviceAlertIfRequired(
            this,
            args.defaultDevice
        ) {
            onComplete.invoke()
        }
    }

    private fun stopDevice(onSuccess: (() -> Unit)? = null) {
        if (isInBleMode) {
            setBleDeviceControl(theragunFControlDetail = TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.DEVICE_RUNNING,
                deviceRunningStatus = TheragunFControlDetail.DeviceRunningStatus.STOP
            ), onSuccess = {
                onSuccess?.invoke()
            })
        }
    }

    private fun displayBleIconOnDevice(shouldShow: Boolean) {
        if (isInBleMode) viewModel.displayBLEIconOnDevice(isDisplay = shouldShow)
    }

    internal fun setDeviceHRSensorStatus(
        isEnable: Boolean,
        shouldEnableAutomaticHRUpdates: Boolean
    ) {
        // HR control needs both BLE mode and HR collection enabled. Otherwise the call does
        // nothing.
        if (isInBleMode && isHrCollectionEnabled()) {
            setBleDeviceControl(theragunFControlDetail = TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.HR_SENSOR,
                hrSensor = isEnable
            ), onSuccess = {
                binding.imgHeart.visibility = VISIBLE
                if (shouldEnableAutomaticHRUpdates) {
                    // The heart icon is shown on success even when the sensor is being disabled.
                    viewModel.setAutomaticHRUpdates(isEnable = isEnable)
                }
            })
        }
    }
}
