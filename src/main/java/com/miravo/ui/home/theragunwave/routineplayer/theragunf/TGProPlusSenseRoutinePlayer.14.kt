package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.media.MediaPlayer
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.vibratePhone
import com.miravo.widget.playerManager.PlayerManager

class TGProPlusSenseRoutinePlayer :
    BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    internal lateinit var viewModel: RoutinePlayerV2VM
    private lateinit var audioFocusManager: AudioFocusManager
    private var stepChangeTonePlayer: MediaPlayer? = null
    private var videoPlayerManager: PlayerManager? = null
    private lateinit var stepListItems: ArrayList<StepsModel>
    private lateinit var routinePreferences: UserDetailResponse.RoutinePreferences
    internal var playingIndex = 0
    private var isInBleMode = false

    private fun startOrResumeVideoPlayer() {
        if (videoPlayerManager == null) {
            initVideoPlayer()
        }
        // With a null manager this comparison is false and the playPause call below does nothing;
        // otherwise playback only starts when at least one media item is loaded.
        val isHrCodeInvalid = videoPlayerManager?.player?.mediaItemCount == 0
        if (isHrCodeInvalid.not()) {
            videoPlayerManager?.playPause(true)
        }
    }

    private fun pauseVideoPlayer() {
        videoPlayerManager?.playPause(false)
    }

    private fun setNetworkConnectionObserver() {
        LifeCycleAwareConnectivityCallback(requireContext(), this) { isConnected ->
            if (isConnected) {
                // After reconnecting, both players retry only if they are in an error state.
                trackPlayerManager?.retryPlaybackIfError()
                videoPlayerManager?.retryPlaybackIfError()
            }
        }
    }

    private fun playVibrationFeedBack() {
        if (routinePreferences.vibrationEnabled) {
            activity?.vibratePhone(700L)
        }
    }

    internal val isBreathingRoutineRunning: Boolean
        get() = getArgs().libraryCard!!.run { isBreathingRoutine() }

    internal val isHRRoutineRunning: Boolean
        get() = getArgs().libraryCard!!.run { isHRRoutine() }

    private val isBreathingVibrationRunning: Boolean
        get() = binding.lblBreathingState.text != "" &&
                binding.lblBreathingState.text != getString(R.string.routine_player_breathing_get_ready)

    override fun onInitialTimerCompleted() {
        AnalyticsLogger.logScreenEvent(
            "Routine Player",
            analyticsBundle()
        )
        //Intercept in case of ble mode(Goggles or Theragun Devices) only
        if (isInBleMode) {
            // A connection error stops the routine here, before any analytics-free playback step
            // runs, and shows the error dialog instead.
            if (viewModel.deviceConnectionObserver.value is BleResult.Error) {
                showBleDeviceConnectionErrorDialog()
                return
            }
        }

        if (isHRRoutineRunning || isBreathingRoutineRunning) {
            //start loading from the first step if it's breathing/hr routine
            playingIndex = 0;
            // These routines use resumePlayer from index 0 rather than startOrResumePlayer.
            resumePlayer()
            return
        }
        startOrResumePlayer()
    }

    private fun playStepChangeSound() {
        if (routinePreferences.soundEnabled) {
            audioFocusManager.requestForAudioFocus {
                stepChangeTonePlayer?.start()
                // Audio focus is released only once the tone finishes playing.
                stepChangeTonePlayer?.setOnCompletionListener {
                    audioFocusManager.abandonCurrentAudioFocusRequest()
                }
            }
        }
    }

    private fun isTheragunProPlusConnected() =
        getArgs().defaultDevice?.details?.deviceModelId == "Theragun PRO Plus"

    private fun isTheragunPrimePlusConnected() =
        getArgs().defaultDevice?.details?.deviceModelId == "Theragun Prime Plus 6"

    /**
     * Both flags must hold; a null goggles flag counts as disabled.
     */
    private fun isHrCollectionEnabled(): Boolean = UserDetailRepo.getUserPreferenceDetail().isGogglesHRCollectionEnable == true && UserDetailRepo.getUserPreferenceDetail().isHrCollectionSupported

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    fun parseStepList(stepList: List<ProtocolSteps>) {
        // Cleared first so that calling this again rebuilds the list instead of appending
        // duplicates.
        stepListItems.clear()

        /**
         * stretch step
         * - If stretch is disabled add only the non stretch steps in step list item
         * - If stretch is enabled add all the steps
         * **/
        val list =
            if (routinePreferences.stretchEnabled) stepList else stepList.filter { !it.stretchStep }
        list.forEachIndexed { index, proteocol ->
            val item = StepsModel(proteocol)
            // Numbering is 1-based over the kept steps only, e.g. steps [stretch, A, B] with
            // stretch disabled give A = 1, B = 2.
            item.currentStep = index + 1
            stepListItems.add(item)
        }
    }

    companion object {
    }
}
