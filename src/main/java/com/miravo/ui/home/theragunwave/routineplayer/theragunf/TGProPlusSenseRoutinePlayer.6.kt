package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.debugLog
import com.miravo.utils.safeLaunch
import com.miravo.widget.playerManager.PlayerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {

    //region Variables
    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    private var videoPlayerManager: PlayerManager? = null
    lateinit var viewModel: RoutinePlayerV2VM
    private var playerState: RoutinePlayerStates = RoutinePlayerStates.STOPPED
    private var isInBleMode: Boolean = false

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    private fun setDefaultControlValuesIfRequire(
        player: TGProPlusSenseRoutinePlayer,
        model: StepsModel,
        function: () -> Unit,
    ) {
        // Defaults are applied only in BLE mode with a Pro Plus or Prime Plus connected. Otherwise
        // the sliders are left alone and only the callback runs.
        if (player.isInBleMode && (player.isTheragunProPlusConnected() || player.isTheragunPrimePlusConnected())) {
            val deviceState = player.viewModel.theragunFDeviceStateObservable.value

            // Take the step's values only when every main control is still at zero
            if (deviceState?.data?.deviceState != null &&
                (player.getSpeedController()?.progress ?: 0) == 0 &&
                (player.getAttachmentLevelController()?.progress ?: 0) == 0 &&
                (player.getLedController()?.progress ?: 0) == 0
            ) {
                // ledEnabled maps to LED level 1 when true and 0 when false, on both the heat and
                // vibrate attachment sliders.
                player.binding.heatAttachmentLedController.setProgress(
                    if (model.stepDetail.ledEnabled) 1 else 0
                )
                player.binding.vibrateAttachmentLedController.setProgress(
                    if (model.stepDetail.ledEnabled) 1 else 0
                )
                player.getSpeedController()?.setProgress(model.stepDetail.speed)
                player.binding.heatAttachmentHeatController.setProgress(model.stepDetail.heat)
                player.binding.vibrateAttachmentVibrationController.setProgress(
                    model.stepDetail.vibration
                )
                player.binding.coldAttachmentColdController.setProgress(model.stepDetail.cold)
            }
            // Re-apply the current slider values
            player.getLedController()?.setProgress(player.getLedController()?.progress ?: 0)
            player.getSpeedController()
                ?.setProgress(player.getSpeedController()?.progress ?: 0)
            player.binding.heatAttachmentHeatController
                .setProgress(player.binding.heatAttachmentHeatController.progress)
            player.binding.vibrateAttachmentVibrationController
                .setProgress(player.binding.vibrateAttachmentVibrationController.progress)
            player.binding.coldAttachmentColdController
                .setProgress(player.binding.coldAttachmentColdController.progress)
        }
        // This runs in every case, including when no device is connected or no values were
        // changed.
        function()
    }

    private fun setDeviceSpeedLedAttachmentLevels(
        player: TGProPlusSenseRoutinePlayer,
        function: () -> Unit,
    ) {
        // Only one command is sent here, chosen in priority order: speed, then attachment level,
        // then LED. The continuation is handed to the chosen command's callback.
        if ((player.getSpeedController()?.progress ?: 0) != 0) {
            "avt startMediaPlayerAndDevice starting speed".debugLog()
            player.setDeviceSpeed(player.getSpeedController()?.progress, startStepSpeedCallback(player, function))
        } else if ((player.getAttachmentLevelController()?.progress ?: 0) != 0) {
            "avt startMediaPlayerAndDevice starting attachment level".debugLog()
            player.setAttachmentLevel(player.getAttachmentLevelController()?.progress,startStepAttachmentCallback(player, function))
        } else {
            "avt startMediaPlayerAndDevice starting LED level".debugLog()
            player.setDeviceLEDEnabled(player.getLedController()?.progress,startStepLedCallback(player, function))
        }
    }

    private fun startMediaPlayerAndDeviceOnReady(player: TGProPlusSenseRoutinePlayer) {
        "avt startMediaPlayerAndDevice all done and player status is ${player.playerState}".debugLog()
        // The countdown and media start only if the state is still PLAYING when setup finishes.
        // Any other state pauses the player instead.
        if (player.playerState == RoutinePlayerStates.PLAYING) {
            startStepStartCountDownTimer(player)
            startStepStartMediaPlayer(player)
        } else
            player.pausePlayer()
    }

    private fun startMediaPlayerAndDevice(player: TGProPlusSenseRoutinePlayer, model: StepsModel) {
        // Without BLE there is no device to check, so the preset check is skipped and only the
        // track and video players are readied.
        if (!player.isInBleMode) {
            player.readyTrackAndVideoPlayer(startMediaPlayerReadyCallback(player))
            return
        }
        player.checkIfPresetIsRunning(startMediaPlayerPresetCallback(player, model))
    }

    private fun startStep(currentStep: StepsModel) {
        // An attachment change pauses the device and timer and sets the state to PAUSED. Media
        // playback is started from the readiness callback.
        if (currentStep.stepDetail.attachmentChange) {
            pauseDevice()
            stopCountDownTimer()
            readyTrackAndVideoPlayer {
                startStepStartMediaPlayer(this)
                setIsRoutinePlaying(true)
                bufferNextStepVideo()
            }
            setPlayerState(RoutinePlayerStates.PAUSED)
        } else if (currentStep.stepDetail.stretchStep) {
            checkIfDeviceIsInCharging {
                pauseDevice()
                readyTrackAndVideoPlayer(startStepStretchCallback(this))
                setPlayerState(RoutinePlayerStates.PLAYING)
            }
        } else if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
            checkIfDeviceIsInCharging {
                setPlayerState(RoutinePlayerStates.PLAYING)
                bufferMediaPlayerItem(
                    if (isBreathingRoutineRunning()) videoPlayerManager?.player?.currentMediaItem?.localConfiguration?.uri else null,
                    if (isBreathingRoutineRunning()) getTrackPlayerManager()?.player?.currentMediaItem?.localConfiguration?.uri else null,
                    startStepBufferCallback(this)
                )
            }
        } else {
            checkIfDeviceIsInCharging {
                checkIfDeviceIsNotLocked(startStepLockCallback(this, currentStep))
            }
        }

    }

    private fun bufferMediaPlayerItemBufferMedia(
        player: TGProPlusSenseRoutinePlayer,
        uri: Uri?,
        function: ((Boolean) -> Unit)? = null
    ) {
        // A null URI counts as a successful buffer and nothing is loaded.
        if (uri == null) {
            function?.invoke(true)
            return
        }
        player.preBufferMedia(uri.toString()) {
            function?.invoke(it)
        }
    }

    private fun bufferMediaPlayerItem(
        videoUri: Uri?,
        audioUri: Uri?,
        onComplete: ((success: Boolean, isVideoAudio: Boolean) -> Unit)? = null,
    ) {
        // Show the buffering indicator only if buffering takes longer than 4 seconds
        val loadingJob: Job?
        loadingJob = viewLifecycleOwner.lifecycleScope.safeLaunch {
            // Buffering that finishes within 4000 ms shows no indicator. The job goes to the
            // completion callback.
            delay(4000)
            showHideVideoBufferLoading(true)
        }
        bufferMediaPlayerItemBufferMedia(this, videoUri, bufferMediaPlayerItemCallback(audioUri, loadingJob, this, onComplete))
    }
}
