/*
 * Runs a step-by-step routine screen. Each step plays a video or shows an image, an optional audio
 * track can play alongside, and the step time counts down; in BLE mode the routine is also
 * mirrored onto a connected device through speed, attachment level, LED, haptic and heart-rate
 * sensor commands. Steps come from the navigation card and are held in stepListItems, with
 * playingIndex pointing at the current one. setStepDetail prepares a step's UI and startStep
 * decides how that step runs. Every change of playerState goes through onRoutineStateChanged.
 * BLE-mode observers keep the sliders in line with the device and pause or resume the routine when
 * the device's running status disagrees with playerState.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.ixreno.actions.device.theragunf.model.TheragunFControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.AttachmentState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState.TheragunFDeviceStatusDetails
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.consts.bodyPartLabel
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.DeviceGrips
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getDistinct
import com.miravo.utils.makeLinks
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.postDelayedWithToken
import com.miravo.utils.safeLaunch
import com.miravo.utils.setGlideGifImage
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setOnViewsClickListener
import com.miravo.utils.toPx
import com.miravo.utils.vibratePhone
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView
import com.miravo.widget.forceindicator.PressureController
import com.miravo.widget.playerManager.PlayerCacheUtils
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.miravo.widget.verticalslider.BaseVerticalSlider
import com.miravo.widget.verticalslider.BaseVerticalSlider.Companion.ControllerType
import com.miravo.widget.verticalslider.VerticalSlider
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Fragment built on BaseRoutinePlayerV2. The step index, the remaining times, the user-adjusted
 * control set and deviceIsPausing are shared mutable fields. Handlers, observers and dialog
 * callbacks all read and change them, so any of these can move the routine between states.
 */
class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {
    companion object {
        const val NAVIGATION_FLOW_ONBOARDING = 0
        const val NAVIGATION_FLOW_PRE_ROUTINE = 1
        const val NAVIGATION_FLOW_HOME = 2
        const val NAVIGATION_FOR_YOU = 3
        const val NAVIGATION_FOR_YOU_MY_ROUTINE = 4
        const val NAVIGATION_SAVE = 5
        /**
         * Delays in milliseconds for the two-stage video loading check. The spinner appears after
         * 1000 ms in LOADING, and the buffering message appears 10000 ms after that.
         */
        private const val LOADING_ALLOW_TIME = 1000L
        private const val MAX_LOADING_TIME = 10000L
    }

    /**
     * True only while a PAUSE command sent by pauseDevice is waiting for its BLE result.
     * onDeviceStatusUpdate will not auto-resume while it is set, so a RUNNING status that arrives
     * before the pause takes effect does not restart the routine.
     */
    var deviceIsPausing = false
    lateinit var viewModel: RoutinePlayerV2VM
    private val args: TGProPlusSenseRoutinePlayerArgs by navArgs()
    private val audioFocusManager = AudioFocusManager()
    private val routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.getCommonRoutinePreference()
    /**
     * Index of the current step in stepListItems. A value of -1 means no step has started, so
     * startOrResumePlayer calls playNextStep, which moves it to 0. After the last step,
     * playNextStep leaves it at stepListItems.size, where getCurrentStepDetail returns null.
     */
    var playingIndex = -1
    /**
     * Filled only by parseStepList. Each item's position matches playingIndex, and its currentStep
     * field is the 1-based number shown in the header.
     */
    private var stepListItems = ArrayList<StepsModel>()

    /**
     * Seconds left in the current step. setStepDetail seeds it from numberOfSeconds, and
     * onRemainingTimeUpdated replaces it with the video's remaining time once the duration is
     * known. A value of 0 or below ends the step.
     */
    var remainingTimeInSec = 59
    /**
     * Seconds left in the break before a step; -1 means no break is running. setStepDetail sets it
     * to breakPeriodDuration for non-stretch steps after the first when breaks are enabled.
     */
    var breakPeriodRemainingTimeInSec = -1

    /**
     * onHrSensorUpdate copies heart-rate figures into it, and it is passed to the completion
     * screen when playerState becomes FINISHED.
     */
    var routineHrDetail: TGRoutineCompleteDetails = TGRoutineCompleteDetails()
    //to ignore the time when we are sending command to device and when it gets updated and we get the data.
    var deviceLastStartTimestemp: Long = System.currentTimeMillis()
    //This value is set to determine that whether user has interacted with attachment slider
    //so we don't need to override cms settings during routine evaluation.
    var userManagedAttachments = mutableSetOf<String>()

    /**
     * LOADING is set while waiting for the device connection. STOPPED leaves by popping the back
     * stack, and FINISHED leaves for the completion screen.
     */
    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    /**
     * Keeps track of current state of player. Every change updates the player controls.
     */
    /**
     *   @playerState Is used to hold the current player state.
     */
    internal var playerState = RoutinePlayerStates.PAUSED
        set(value) {
            // Assigning the value already held does nothing, so repeated PAUSED assignments do not
            // rerun the UI update. pausePlayer in breathing or HR routines assigns PAUSED and then
            // FINISHED or STOPPED, which produces two separate updates.
            if (value != field) {
                field = value
                onRoutineStateChanged()
            }
        }

    //whether the device is in BLE mode or not
    private var isInBleMode = true

    /**
     * Runs on every real change of playerState. It first clears any loading overlay and then acts
     * only while the fragment has an activity. LOADING falls to the empty branch, so for that
     * state only the overlay is cleared.
     */
    private fun onRoutineStateChanged() {
        hideLoading()
        activity?.let {
            when (playerState) {
                RoutinePlayerStates.PLAYING -> {
                    // Breathing and HR routines are ended rather than paused, so their playing
                    // icon is a stop icon; tapping it while PLAYING sets FINISHED in the
                    // play/pause handler.
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(
                        if (isBreathingRoutineRunning() || isHRRoutineRunning()) R.drawable.ic_player_stop else R.drawable.ic_player_pause
                    )
                    setIsRoutinePlaying(true)
                }

                RoutinePlayerStates.PAUSED -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
                    (getCurrentStepDetail()?.stepDetail)?.let {
                        // An attachment-change step, or a stretch step whose time has run out,
                        // keeps reporting itself as playing to setIsRoutinePlaying. From these two
                        // states the next play tap advances to the following step instead of
                        // resuming.
                        if (!it.attachmentChange && !isStretchingStepCompleted()) {
                            setIsRoutinePlaying(false)
                        }
                    }

                }

                // STOPPED leaves through the default popBackStack. FINISHED passes a navigation to
                // the completion screen carrying routineHrDetail and the original arguments.
                RoutinePlayerStates.STOPPED -> OnRoutineStopped()
                RoutinePlayerStates.FINISHED -> OnRoutineStopped {
                    findNavController().navigate(
                        TGProPlusSenseRoutinePlayerDirections.actionTherawaveRoutineCompleteFragment(
                            args.defaultDevice,
                            routineHrDetail,
                            args.libraryCard,
                            args.navigationFrom
                        ), getNavOption().build()
                    )
                }

                else -> {

                }
            }
        }
    }

    //region Variables
    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    /**
     * Tone played on step changes. It is created only when sound is enabled in the routine
     * preferences, so otherwise it stays null and every use goes through a null check.
     */
    private var stepChangeTonePlayer: MediaPlayer? = null
    // Main videoPlayer
    private var videoPlayerManager: PlayerManager? = null
    // Shared so that callbacks posted with a token can be removed through the same Handler.
    private val loadingCheckHandler = Handler(Looper.getMainLooper())
    /**
     * Handler kept only for the breathing cycle runnables. They are posted with token 66 so
     * stopBreathingRoutineCycleTimer can remove exactly them.
     */
    private val breathingCycleHandler = Handler(Looper.getMainLooper())

    /**
     * Keeps one binding across view recreations. The layout is inflated only once; if the old root
     * is still attached to a parent, that parent's pending transition is ended so the same root
     * can be returned again. The view model and tone player are set up on every call, and any
     * earlier tone player is released first.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        // BLE mode is fixed by the navigation arguments. Every device command and observer below
        // checks this flag.
        isInBleMode = args.isInBleMode
        //handle media player and audio control
        if (routinePreferences.soundEnabled) {
            stepChangeTonePlayer?.release()
            stepChangeTonePlayer = MediaPlayer.create(activity, R.raw.routine_step)
            audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        }
        if (!::binding.isInitialized) {
            binding = FragmentRoutinePlayerProplusSenseBinding.inflate(inflater)
        } else if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).endViewTransition(binding.root) //end pending transition on the old parent
        }
        return binding.root // Use existing binding root if already initialized
    }

    /**
     * Order matters here. Base-class views are assigned before super.onViewCreated, and the step
     * list is parsed before stepListItems[0] is read; an empty protocolSteps list, or one emptied
     * by filtering stretch steps, would throw at that read. Listeners are attached after the first
     * step is shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        //parse step list added in selected library card
        parseStepList(args.libraryCard.protocolSteps.toMutableList())
        initVideoPlayer()
        initTrackPlayer(
            args.libraryCard.track,
            args.libraryCard.baseCopy,
            baseLibraryCardModel = args.libraryCard,
            playerNotificationConfig = getDefaultPlayerNotificationConfig().apply {
                enableMediaSessionSupport = !(isBreathingRoutineRunning())
            }
        )
        //set volume to 20% when the system volume is muted
        if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
            if (isTheramindAudioAudible && isSystemVolumeMuted()) setTrackVolumeLevel(20)
        }
        // Runs while playingIndex is still -1, so inside setStepDetail getCurrentStepDetail
        // returns null. The controller getters then fall back to their no-attachment branches for
        // this first display.
        setStepDetail(stepListItems[0])
        setInitView()
        setListeners()
        setOnBackPressHandler()
        // Applies the system bar insets by hand. The header gets the top inset plus 6 dp, the root
        // gets the bottom inset as a margin, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.viewPlayerHeader.headerViewConstraint.setMargin(
                marginTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 6.toPx().toInt()
            )
            binding.rootConstraint.setMargin(
                marginBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            return@setOnApplyWindowInsetsListener insets
        }
    }

    /**
     * Gives the base player this layout's views for the audio message, the audio button, the
     * expand/collapse handle and container, the start timer, captions and subtitles. It runs
     * before super.onViewCreated, so these fields are already set when that call runs.
     */
    private fun initBaseClass() {
        audioBufferView = binding.viewAudioMsg
        tmAudioBtn = binding.viewPlayerControlHeader.viewPlayerTheramindBtn
        expandCollapseHandle = binding.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = binding.bleControlsContainer
        viewPlayerStartTimer = binding.viewPlayerStartTimer
        ccImageView = binding.viewPlayerHeader.ivPlayerCC
        viewRoutinePlayerAudioSubtitleBinding = binding.viewAudioSubtitle
        setAudioPlayerMessageUiVisibility(!(isBreathingRoutineRunning()))
    }

    /**
     * Creates a fresh player manager, releasing any previous one, and binds it to the video view.
     * The manager is built with audio focus handling off, then given a config with
     * handleAudioFocus true. Repeat is off here; setStepDetail turns looping on only for
     * attachment-change steps.
     */
    private fun initVideoPlayer() {
        binding.videoPlayer.setMaxHeightWidthAs(this.binding.aspectRatioRef)
        videoPlayerManager?.release()
        videoPlayerManager = PlayerManager(requireContext(), PlayerManager.getDefaultConfig(requireContext()).apply { handleAudioFocus = false })
        videoPlayerManager?.config = PlayerConfig(
            onPlayerStateChanged = getVideoPlayerStateChangeCallback(),
            onError = { error, _ ->
                if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
                    // On a bad HTTP status, the cached copy of the current step's video is removed
                    // so a retry downloads it again.
                    PlayerCacheUtils.removeCache(requireContext(), getCurrentStepDetail()?.stepDetail?.getVideoUrlForStep())
                }
            },
            playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
            handleAudioFocus = true
        )
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        binding.videoPlayer.player = videoPlayerManager?.player
        // Runs after layout so the measured height is known. It pins the video view to its first
        // measured height and sizes the top overlay to half of it; for example, 800 px gives a 400
        // px overlay.
        binding.videoPlayer.post {
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            binding.topOverlay.layoutParams?.apply {
                height = binding.videoPlayer.height * 50 / 100
            }
        }
    }

    /**
     * Chooses the video state handler once, when the player is created. Breathing routines react
     * only to PLAYING and ERROR. Other routines also run the staged loading check, hide buffering
     * on READY, and pause the whole routine on ERROR.
     */
    private fun getVideoPlayerStateChangeCallback(): (PlayerStates) -> Unit {
        return if (isBreathingRoutineRunning()){
            { playerState: PlayerStates ->
                when (playerState) {
                    PlayerStates.PLAYING -> {
                        showHideVideoBufferLoading(show = false)
                        startOrResumeTrackPlayer()
                    }

                    PlayerStates.ERROR -> {
                        showHideVideoBufferLoading(show = false)
                        showRetryUI()
                    }

                    else -> {}
                }
            }
        } else {
            { playerState: PlayerStates ->
                // Token 5 marks the delayed loading checks so a new state cancels them
                val mainHandler = loadingCheckHandler
                // Each new state first cancels any loading checks posted with token 5. The checks
                // therefore fire only if the player stays in LOADING for the whole delay.
                mainHandler.removeCallbacksAndMessages(5)
                when (playerState) {
                    PlayerStates.PLAYING -> {
                        showHideVideoBufferLoading(show = false)
                        startOrResumeTrackPlayer()
                    }

                    PlayerStates.LOADING -> {
                        // Staged check. If the player is still LOADING after 1000 ms, the spinner
                        // shows and the audio track pauses; if it is still LOADING 10000 ms after
                        // that, the full buffering message shows. runCatching swallows any
                        // exception thrown inside either callback.
                        mainHandler.postDelayedWithToken(5, LOADING_ALLOW_TIME) {
                            runCatching {
                                if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                    binding.progressBar.visibility = View.VISIBLE
                                    pauseTrackPlayer()
                                    mainHandler.postDelayedWithToken(
                                        5,
                                        MAX_LOADING_TIME
                                    ) {
                                        runCatching {
                                            if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                                showHideVideoBufferLoading(show = true)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    PlayerStates.READY -> {
                        showHideVideoBufferLoading(show = false)
                    }

                    // On a playback error, the retry dialog is shown and the routine is paused,
                    // including the device in BLE mode.
                    PlayerStates.ERROR -> {
                        showHideVideoBufferLoading(show = false)
                        showRetryUI()
                        pausePlayer()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Shows or hides the full buffering state. The track player's state display is hidden while
     * buffering shows, and when hidden the message becomes INVISIBLE rather than GONE, so it keeps
     * its layout space.
     */
    internal fun showHideVideoBufferLoading(show: Boolean) {
        if (show) {
            hideTrackPlayerState()
            binding.progressBar.visibility = View.VISIBLE
            binding.tvBufferingMsgVideo.visibility = View.VISIBLE
        } else {
            showTrackPlayerState()
            binding.progressBar.visibility = View.GONE
            binding.tvBufferingMsgVideo.visibility = View.INVISIBLE
        }
    }

    /**
     * Without an attachment name, showing reuses whatever message text was set last.
     */
    private fun showHideWrongAttachmentMsg(show: Boolean, attachmentName: String? = null) {
        if (show) {
            if (attachmentName != null) {
                binding.tvWrongAttachmentMsg.text =
                    getString(R.string.routine_player_wrong_attachment_msg, attachmentName)
            }
            binding.tvWrongAttachmentMsg.visibility = View.VISIBLE
        } else {
            binding.tvWrongAttachmentMsg.visibility = View.INVISIBLE
        }
    }

    /**
     * Shown only when no other alert is up, the start timer is not running and the routine has not
     * been stopped. Retry reconnects and continues through startOrResumePlayer. Exit sets STOPPED,
     * which stops the device and pops the screen.
     */
    fun showRetryUI() {
        if (AlertView.isAlertShowing.not() && isRoutineStartTimerRunning().not() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Routine Failed To Load")
            this.alertDialog =
                ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
                    getString(R.string.routine_player_error_video_loading_msg),
                    getString(R.string.routine_player_error_video_loading_title),
                    getString(R.string.retry),
                    {
                        AnalyticsLogger.logButtonTapEvent("Routine Failed Retry")
                        startOrResumePlayer()
                    },
                    getString(R.string.routine_player_error_exit_routine),
                    {
                        AnalyticsLogger.logButtonTapEvent("Routine Failed Exit Routine")
                        playerState = RoutinePlayerStates.STOPPED
                    },
                    null,
                    false
                )
        }
    }

    /**
     * Same guards as showRetryUI. checkIfPresetIsRunning shows it when the device is running a
     * preset. Retry goes back through startOrResumePlayer, which checks for the preset again;
     * cancel does nothing and leaves the routine paused.
     */
    private fun showStopPresetAlert() {
        if (AlertView.isAlertShowing.not() && isRoutineStartTimerRunning().not() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Preset running")
            this.alertDialog =
                ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
                    getString(R.string.routine_player_error_preset_running_body),
                    getString(R.string.routine_player_error_preset_running_title),
                    getString(R.string.retry),
                    {
                        AnalyticsLogger.logButtonTapEvent("Preset running Retry")
                        startOrResumePlayer()
                    },
                    getString(R.string.dialog_cancel_btn),
                    {},
                    null,
                    false
                )
        }
    }

    /**
     * Entry point for play, retry and auto-resume. It sets LOADING, waits for the BLE connection
     * (immediately outside BLE mode), then continues the current step or advances. Breathing and
     * HR routines restart from the first step instead of resuming. Passing true forces an advance,
     * which is used after attachment-change steps and finished stretch steps.
     */
    private fun startOrResumePlayer(playNextStep: Boolean = false) {
        playerState = RoutinePlayerStates.LOADING
        connectToDevice(onSuccess = {
            if (playingIndex >= 0 && playNextStep.not()) {
                if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                    restartRoutine()
                } else {
                    resumePlayer()
                }
            } else {
                playNextStep()
            }
        })
    }

    // Checks on each timer tick whether the video and track players are ready;
    // once they are, stops the timer and calls onReady.
    internal fun readyTrackAndVideoPlayer(onReady: () -> Unit) {
        // A video player left in an error state is told to retry before polling starts.
        videoPlayerManager?.retryPlaybackIfError()



        // Polls through the base countdown timer, with 300L as its argument, until both players
        // count as ready. Then the timer is stopped and onReady runs.
        startCountDownTimer(300L) {
            (videoPlayerManager?.player?.run {
                // Video counts as ready when it has no media item (an image-only step) or its
                // state is none of LOADING, ERROR or IDLE. With no video player at all, it also
                // counts as ready.
                if (mediaItemCount == 0 || (videoPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && videoPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR && videoPlayerManager?.playerStateObservable?.value != PlayerStates.IDLE)) {
                    true
                } else { false }
            } ?: true).also {
                debugLog("avt video player is ready = $it")
            }.let { isVideoPrepared ->
                    (trackPlayerManager?.player?.run {
                        // The track is waited for only on the first step, and only when its audio
                        // is audible, it has an item and it shows a playing status. In that branch
                        // the video is already ready, so the track alone decides: it must be out
                        // of LOADING and ERROR. In every other case the video result decides.
                        if ((mediaItemCount != 0 && isTheramindAudioAudible) && playingIndex == 0 && isVideoPrepared && isTheramindTrackShowingPlayingStatus()) {
                            trackPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && trackPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR
                        } else { isVideoPrepared }
                    } ?: isVideoPrepared).also {
                        debugLog("avt track player is ready = $it")
                    }.let { isTrackPrepared ->
                        if (isTrackPrepared) {
                            stopCountDownTimer()
                            onReady()
                        }
                    }
                }
        }
    }

    /**
     * Advances one step after the lock check. The next step is read before the index moves, so
     * when the current step is the last one, the index still passes the end and playerState
     * becomes FINISHED. With startPlayer false, only the step's UI is prepared and the routine
     * stays as it was.
     */
    private fun playNextStep(startPlayer: Boolean = true) {
        checkIfDeviceIsNotLocked {
            val currentStep = getNextStepDetail()
            playingIndex += 1
            if (currentStep != null) {
                if (startPlayer) setStepDetailAndStartStep(
                    currentStep
                ) else setStepDetail(currentStep)
            } else {
                playerState = RoutinePlayerStates.FINISHED
            }
        }
    }

    /**
     * Goes back one step. On the first step there is no previous step, so restartRoutine starts
     * again from step 0, passing on the same startPlayer flag.
     */
    private fun playPrevStep(startPlayer: Boolean = true) {
        checkIfDeviceIsNotLocked {
            val currentStep = getPreviousStepDetail()
            if (currentStep != null) {
                playingIndex -= 1
                if (startPlayer) setStepDetailAndStartStep(
                    currentStep
                ) else setStepDetail(currentStep)
            } else {
                restartRoutine(startPlayer)
            }
        }
    }

    /**
     * Reruns the current step's flow through startStep. Does nothing when there is no current
     * step, that is at index -1 or past the end.
     */
    internal fun resumePlayer() {
        getCurrentStepDetail()?.let { currentStep ->
            startStep(currentStep)
        }
    }

    private fun setStepDetailAndStartStep(currentStep: StepsModel) {
        setStepDetail(currentStep)

        startStep(currentStep)
    }

    /**
     * Prepares everything shown for a step without starting playback or the device: media source,
     * header texts, tip panel, attachment controls, slider values and their recommended marks, and
     * the prev/next labels. Several getters used here read the current step, so the right controls
     * are picked only when playingIndex already points at currentStep.
     */
    private fun setStepDetail(currentStep: StepsModel) {
        // Steps without a video show their main image instead
        if (currentStep.stepDetail.getVideoUrlForStep().isNullOrEmpty()) {
            binding.stepImage.visibility = View.VISIBLE
            binding.stepImage.scaleType =
                if (isBreathingRoutineRunning() || isHRRoutineRunning()) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_INSIDE
            binding.stepImage.setGlideUrlImage(currentStep.stepDetail.mainImage, customErrorBg = R.drawable.ic_square_no_image_dark)
            videoPlayerManager?.player?.clearMediaItems()
            showHideVideoBufferLoading(false)

        } else {
            binding.stepImage.visibility = View.GONE
            videoPlayerManager?.player?.let { player ->
                if (player.currentMediaItem?.localConfiguration?.uri.toString() == currentStep.stepDetail.getVideoUrlForStep()) {
                    // For the same video, the player rewinds instead of reloading. Otherwise the
                    // new item is loaded paused, and startOrResumeVideoPlayer starts it later.
                    videoPlayerManager?.player?.seekTo(0)
                } else {
                    videoPlayerManager?.play(PlayerItemData(trackUri = currentStep.stepDetail.getVideoUrlForStep()), playWhenReady = false)
                }
            }
        }

        binding.lytFullScreenSliderContainer.isInvisible = true
        showHideStepInfo(
            shouldShow = false,
            title = currentStep.stepDetail.tipTitle,
            msg = currentStep.stepDetail.tipDescription
        )
        binding.imgHeart.isInvisible = true
        binding.lblBreathingState.isInvisible = true

        if(isSmallScreenDevice) binding.viewPlayerHeader.lblPlayerStepName.width = 90.toPx().toInt()
        else binding.viewPlayerHeader.lblPlayerStepName.width = 150.toPx().toInt()

        // Header count; for example, the third of seven steps shows 3/7.
        binding.viewPlayerHeader.lblPlayerStepCount.text = "${currentStep.currentStep}/${stepListItems.size}"
        binding.viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name

        // Attachment-change steps hide the timer, pulse the play button and loop the video. The
        // tip panel tells the user to swap the attachment, with the tap-play phrase styled as a
        // link.
        if (currentStep.stepDetail.attachmentChange) {
            binding.viewPlayerHeader.lblPlayerTime.setVisibility(View.INVISIBLE)
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.setVisibility(View.VISIBLE)
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ONE
                videoPlayerManager?.config = it
            }
            showHideStepInfo(
                shouldShow = true, title = getString(R.string.routine_player_switch_attachment).uppercase(),
                getStepInfoMessage(
                    currentStep
                )
            )


            binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                arrayOf(Triple(getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null))
                , underlineText = true,
                font = R.font.suisse_intl_regular
            )


        } else {
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.setVisibility(View.INVISIBLE)
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF
                videoPlayerManager?.config = it
            }

            binding.viewPlayerHeader.lblPlayerTime.setVisibility(View.VISIBLE)
            // Seeded from the step data. During playback onRemainingTimeUpdated replaces it with
            // the video's remaining time.
            remainingTimeInSec = currentStep.stepDetail.numberOfSeconds
            updateRemainingTimeText()
            // A break comes before every non-stretch step except the first when breaks are
            // enabled, and the label names the step about to start. For example, with a 10 s break
            // duration, moving to the second step sets breakPeriodRemainingTimeInSec to 10.
            if (routinePreferences.breakPeriodEnabled && !currentStep.stepDetail.stretchStep && playingIndex > 0) {
                breakPeriodRemainingTimeInSec = routinePreferences.breakPeriodDuration
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.text =
                    getString(
                        R.string.routine_player_routine_break_timer,
                        currentStep.stepDetail.name
                    )
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.makeLinks(
                    arrayOf(Triple(currentStep.stepDetail.name, ContextCompat.getColor(App.applicationContext(), R.color.text_white), null))
                    , underlineText = true,
                    font = R.font.suisse_intl_regular
                )
            }
        }

        pressureController.setPressureMinMax(
            currentStep.stepDetail.minForce,
            currentStep.stepDetail.maxForce
        )
        // Shows the slider group for the step's attachment before the slider values below are
        // written.
        displayStepAttachmentControls()
        // The result is not awaited. On a wrong attachment the check itself pauses the player and
        // shows the message.
        checkIfCorrectAttachemntIsConnected(
            stepDetails = currentStep.stepDetail,
            onSuccess = {}
        )

        // The pressure gauge starts each step at zero; onDeviceStatusUpdate then fills it from the
        // reported force.
        pressureController.setProgress(0)
        ledController?.let { ledController ->
            ledController.refreshSlidersView()
            // A slider keeps the user's value when its key is in userManagedAttachments; speed
            // uses the key Dampener. Otherwise it takes the step's value. The recommended marks
            // set just below are always updated from the step.
            if (!userManagedAttachments.contains("LED")) {
                ledController.setProgress(if (currentStep.stepDetail.ledEnabled) 1 else 0)
            }
        }
        if (!userManagedAttachments.contains("Dampener")) {
            speedController?.setProgress(currentStep.stepDetail.speed)
        }
        if (!userManagedAttachments.contains("Heat")) {
            binding.heatAttachmentHeatController.setProgress(currentStep.stepDetail.heat)
        }
        if (!userManagedAttachments.contains("Vibration")) {
            binding.vibrateAttachmentVibrationController.setProgress(currentStep.stepDetail.vibration)
        }
        if (!userManagedAttachments.contains("Cold")) {
            binding.coldAttachmentColdController.setProgress(currentStep.stepDetail.cold)
        }
        ledController?.setRecommendedProgress(if (currentStep.stepDetail.ledEnabled) 1 else 0)
        speedController?.setRecommendedProgress(currentStep.stepDetail.speed)
        binding.heatAttachmentHeatController.setRecommendedProgress(currentStep.stepDetail.heat)
        binding.vibrateAttachmentVibrationController.setRecommendedProgress(currentStep.stepDetail.vibration)
        binding.coldAttachmentColdController.setRecommendedProgress(currentStep.stepDetail.cold)

        // At the ends of the list, the labels fall back to the finish and start strings.
        binding.viewPlayerPlayControls.tvNext.text =
            (getNextStepDetail()?.stepDetail?.name
                ?: getString(R.string.routine_player_finish)).trim()

        binding.viewPlayerPlayControls.tvPrev.text =
            (getPreviousStepDetail()?.stepDetail?.name
                ?: getString(R.string.routine_player_start)).trim()

        binding.viewPlayerPlayControls.tvNext.requestLayout()
        binding.viewPlayerPlayControls.tvPrev.requestLayout()

        // The device's model id selects the attachment image. With no default device, an empty id
        // is passed.
        val attachmentInfo = DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment)
        binding.viewPlayerControlHeader.ivAttachent.setImageResource(
            attachmentInfo.getImageRes(
                args.defaultDevice?.details?.deviceModelId ?: ""
            )
        )

        // Cold, Heat and Vibration steps are labelled as requiring the attachment; every other
        // attachment is labelled as recommended.
        val attachmentSuffixStringId = if(
            currentStep.stepDetail.attachment == "Cold"
            || currentStep.stepDetail.attachment == "Heat"
            || currentStep.stepDetail.attachment == "Vibration"
        ) R.string.video_routine_attachment_suffix_required
        else R.string.video_routine_attachment_suffix_recommended

        binding.viewPlayerControlHeader.tvAttachment.text = "${getString(attachmentInfo.name)} ${getString(attachmentSuffixStringId)}"
        binding.viewPlayerControlHeader.tvAttachment.makeLinks(
            arrayOf(Triple(getString(attachmentSuffixStringId), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null))
            , underlineText = true,
            font = R.font.suisse_intl_regular
        )

        // Stretch steps replace the attachment label with the stretching icon and text and always
        // show the tip panel.
        if (currentStep.stepDetail.stretchStep) {
            binding.viewPlayerControlHeader.attachmentConstraint.visibility = View.VISIBLE
            binding.viewPlayerControlHeader.ivAttachent.setImageResource(R.drawable.ic_stretching)
            binding.viewPlayerControlHeader.tvAttachment.text =
                getString(R.string.routine_player_stretching)
            binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            showHideStepInfo(
                shouldShow = true,
                title = currentStep.stepDetail.tipTitle,
                msg = currentStep.stepDetail.tipDescription
            )
        } else {
            // Breathing and HR steps send STOP to the device and show the BLE icon on it once that
            // succeeds. They show the grip instead of an attachment and always show the tip panel.
            // A single-step routine also hides prev/next and the step name and count, and widens
            // the timer.
            if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                if(stepListItems.size == 1){
                    binding.viewPlayerPlayControls.tvNext.visibility = View.INVISIBLE
                    binding.viewPlayerPlayControls.tvPrev.visibility = View.INVISIBLE
                    binding.viewPlayerHeader.lblPlayerStepName.text = ""
                    binding.viewPlayerHeader.lblPlayerStepCount.text = ""
                    binding.viewPlayerHeader.lblPlayerTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        width = 150.toPx().toInt()
                    }
                }
                stopDevice {
                    displayBleIconOnDevice(true)
                }
                binding.lblBreathingState.setVisibility(View.VISIBLE)
                binding.viewPlayerControlHeader.attachmentConstraint.visibility = View.VISIBLE
                binding.viewPlayerControlHeader.ivAttachent.setImageResource(
                    DeviceGrips.getGripInfo(
                        currentStep.stepDetail.grip,
                        args.defaultDevice?.details?.deviceModelId ?: ""
                    ).iconRes
                )
                binding.viewPlayerControlHeader.tvAttachment.text =
                    getString(
                        DeviceGrips.getGripInfo(
                            currentStep.stepDetail.grip,
                            args.defaultDevice?.details?.deviceModelId ?: ""
                        ).name
                    ) + " " + getString(R.string.video_routine_attachment_suffix_required)

                binding.viewPlayerControlHeader.tvAttachment.makeLinks(
                    arrayOf(Triple(getString(R.string.video_routine_attachment_suffix_required), ContextCompat.getColor(App.applicationContext(), R.color.text_primary), null))
                    , underlineText = true,
                    font = R.font.suisse_intl_regular
                )

                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
                showHideStepInfo(
                    shouldShow = true,
                    title = currentStep.stepDetail.tipTitle,
                    msg = currentStep.stepDetail.tipDescription
                )

                // The animated heart appears only when HR collection is both enabled and supported
                // for the user.
                if (isHrCollectionEnabled()) {
                    binding.imgHeart.setGlideGifImage(R.drawable.heart)
                }
            }
        }
    }

    // Cold, Heat and Vibration attachments get their own switch message.
    private fun getStepInfoMessage(currentStep: StepsModel): String {
        // Cold, Heat and Vibration use their own message string. Every attachment passes its
        // display name into the chosen string.
        val attachmentId =
            DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).attachmentID
        return if (attachmentId == "Cold" || attachmentId == "Heat" || attachmentId == "Vibration") {
            val attachment =
                getString(DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).name)
            getString(R.string.video_routine_switch_f1_attachment_body, attachment)
        } else {
            val attachment =
                getString(DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).name)
            getString(R.string.video_routine_switch_attachment_body, attachment)
        }
    }

    /**
     * Recomputed on every read from the device model and the current step, so it follows step
     * changes. Vibration and Cold steps use their own indicator with progress display off. Other
     * steps on the two supported models use the heat group's indicator, and any other device uses
     * the dummy indicator. Each read also sets the chosen indicator's enabled flag.
     */
    private val pressureController: PressureController get() {
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentPressureIndicator.setProgressEnable(false)
                    binding.vibrateAttachmentPressureIndicator
                }

                "Cold" -> {
                    binding.coldAttachmentPressureIndicator.setProgressEnable(false)
                    binding.coldAttachmentPressureIndicator
                }

                else -> {
                    binding.heatAttachmentPressureIndicator.setProgressEnable(true)
                    binding.heatAttachmentPressureIndicator
                }
            }
        } else {
            binding.dummyAttachmentPressureIndicator.setProgressEnable(true)
            binding.dummyAttachmentPressureIndicator
        }
    }

    /**
     * Vibration and Cold steps have no speed slider and get null. Other steps on the two supported
     * models use the heat group's slider, and any other device uses the dummy slider.
     */
    val speedController: VerticalSlider? get() {
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration", "Cold" -> null
                else -> {
                    binding.heatAttachmentSpeedController
                }
            }
        } else {
            binding.dummyAttachmentSpeedController
        }
    }

    /**
     * An LED slider exists only when isTheragunProPlusConnected holds, and Cold steps have none.
     */
    val ledController: VerticalSlider? get() {
        return if (isTheragunProPlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentLedController
                }

                "Cold" -> null
                else -> {
                    binding.heatAttachmentLedController
                }
            }
        } else {
            null
        }
    }

    /**
     * Returns the level slider matching the step's attachment. For other attachments, the heat
     * slider is returned only while the device reports heat as fitted. Returns null on other
     * device models.
     */
    val attachmentLevelController: VerticalSlider? get() {
        return if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration" -> {
                    binding.vibrateAttachmentVibrationController
                }

                "Heat" -> {
                    binding.heatAttachmentHeatController
                }

                "Cold" -> {
                    binding.coldAttachmentColdController
                }

                else -> {
                    if (getConnectedAttachmentId() == "Heat") {
                        binding.heatAttachmentHeatController
                    } else {
                        null
                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * On the two supported models, exactly one of the heat, cold and vibration containers is
     * shown, and any other attachment name uses the heat container. With no current step or no
     * attachment, nothing changes. Any other device shows the dummy container.
     */
    private fun displayStepAttachmentControls() {
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            getCurrentStepDetail()?.stepDetail?.attachment?.let { attachment ->
                when (attachment) {
                    "Heat" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }

                    "Cold" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.GONE
                        binding.coldAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }

                    "Vibration" -> {
                        binding.heatAttachmentControllerContainer.visibility = View.GONE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.VISIBLE
                    }

                    else -> {
                        binding.heatAttachmentControllerContainer.visibility = View.VISIBLE
                        binding.coldAttachmentControllerContainer.visibility = View.GONE
                        binding.vibrateAttachmentControllerContainer.visibility = View.GONE
                    }
                }
                displayHeatAttachmentLevelControlIfRequire()
            }

            // When isTheragunPrimePlusConnected holds, both LED sliders are hidden, matching
            // ledController returning null for that model.
            if (isTheragunPrimePlusConnected()) {
                binding.vibrateAttachmentLedController.visibility = View.GONE
                binding.heatAttachmentLedController.visibility = View.GONE
            }
        } else {
            binding.dummyAttachmentControllerContainer.visibility = View.VISIBLE
        }
    }

    /**
     * For steps other than Vibration or Cold, the heat level slider shows only while the device
     * reports heat as the fitted attachment. onDeviceStatusUpdate calls this on every update, so
     * it follows attachment swaps.
     */
    private fun displayHeatAttachmentLevelControlIfRequire() {
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            when (getCurrentStepDetail()?.stepDetail?.attachment) {
                "Vibration", "Cold", null -> {}
                else -> {
                    if (getConnectedAttachmentId() == "Heat") {
                        binding.heatAttachmentHeatController.setControllerVisibility(View.VISIBLE)
                    } else {
                        binding.heatAttachmentHeatController.setControllerVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * The helpers from here on take the player as a parameter and are used from the step-start
     * callback objects. This one starts both video and audio.
     */
    internal fun startMediaPlayer(player: TGProPlusSenseRoutinePlayer) {
        player.startOrResumeVideoPlayer()
        player.startOrResumeTrackPlayer()
    }

    /**
     * Starts the step countdown. Each time the timer calls back, a new StartStepCountDownTick for
     * this player is created and invoked.
     */
    internal fun startCountDownTimer(player: TGProPlusSenseRoutinePlayer) {
        player.startCountDownTimer { StartStepCountDownTick(player).invoke() }
    }

    /**
     * Works only in BLE mode on the two supported models. It loads the step's values into the
     * sliders only when the device state is known and speed, attachment level and LED all read 0;
     * otherwise the current values stay. Each slider is then set again to its own value.
     * onComplete runs in every case.
     */
    internal fun setDefaultControlValuesIfRequire(
        player: TGProPlusSenseRoutinePlayer,
        model: StepsModel,
        onComplete: () -> Unit,
    ) {
        if (player.isInBleMode && (player.isTheragunProPlusConnected() || player.isTheragunPrimePlusConnected())) {
            val deviceState = player.viewModel.getTheragunFDeviceStateObservable().value

            // Take the step's values only when every main control is still at zero
            if (deviceState?.data?.deviceState != null &&
                (player.speedController?.getProgress() ?: 0) == 0 &&
                (player.attachmentLevelController?.getProgress() ?: 0) == 0 &&
                (player.ledController?.getProgress() ?: 0) == 0
            ) {
                player.binding.heatAttachmentLedController.setProgress(
                    if (model.stepDetail.ledEnabled) 1 else 0
                )
                player.binding.vibrateAttachmentLedController.setProgress(
                    if (model.stepDetail.ledEnabled) 1 else 0
                )
                player.speedController?.setProgress(model.stepDetail.speed)
                player.binding.heatAttachmentHeatController.setProgress(model.stepDetail.heat)
                player.binding.vibrateAttachmentVibrationController.setProgress(
                    model.stepDetail.vibration
                )
                player.binding.coldAttachmentColdController.setProgress(model.stepDetail.cold)
            }
            // Re-apply the current slider values
            player.ledController?.setProgress(player.ledController?.getProgress() ?: 0)
            player.speedController
                ?.setProgress(player.speedController?.getProgress() ?: 0)
            player.binding.heatAttachmentHeatController
                .setProgress(player.binding.heatAttachmentHeatController.getProgress())
            player.binding.vibrateAttachmentVibrationController
                .setProgress(player.binding.vibrateAttachmentVibrationController.getProgress())
            player.binding.coldAttachmentColdController
                .setProgress(player.binding.coldAttachmentColdController.getProgress())
        }
        onComplete()
    }

    /**
     * Starts the device command chain with the first non-zero control: speed first, else
     * attachment level, else LED. onComplete is passed on inside the callback object given to that
     * first command.
     */
    internal fun setDeviceSpeedLedAttachmentLevels(
        player: TGProPlusSenseRoutinePlayer,
        onComplete: () -> Unit,
    ) {
        if ((player.speedController?.getProgress() ?: 0) != 0) {
            "avt startMediaPlayerAndDevice starting speed".debugLog()
            player.setDeviceSpeed(player.speedController?.getProgress(), LevelsAttachmentThenLed(player, onComplete))
        } else if ((player.attachmentLevelController?.getProgress() ?: 0) != 0) {
            "avt startMediaPlayerAndDevice starting attachment level".debugLog()
            player.setAttachmentLevel(player.attachmentLevelController?.getProgress(),LevelsSpeedThenLed(player, onComplete))
        } else {
            "avt startMediaPlayerAndDevice starting LED level".debugLog()
            player.setDeviceLEDEnabled(player.ledController?.getProgress(),LevelsAttachmentThenSpeed(player, onComplete))
        }
    }

    /**
     * Last step of the device start. If the routine is still PLAYING, the countdown and media
     * start; if the state changed while the commands ran, the player is paused instead.
     */
    internal fun startMediaPlayerAndDeviceOnReady(player: TGProPlusSenseRoutinePlayer) {
        "avt startMediaPlayerAndDevice all done and player status is ${player.playerState}".debugLog()
        if (player.playerState == RoutinePlayerStates.PLAYING) {
            startCountDownTimer(player)
            startMediaPlayer(player)
        } else
            player.pausePlayer()
    }

    /**
     * Outside BLE mode only the media readiness poll runs. In BLE mode a preset running on the
     * device blocks the start; otherwise the step continues through StartMediaPlayerAndDeviceStep.
     */
    internal fun startMediaPlayerAndDevice(player: TGProPlusSenseRoutinePlayer, model: StepsModel) {
        if (!player.isInBleMode) {
            player.readyTrackAndVideoPlayer(StartStepMediaPlayerAndDeviceReady(player))
            return
        }
        player.checkIfPresetIsRunning(StartMediaPlayerAndDeviceStep(player, model))
    }

    /**
     * Chooses how a step runs. Attachment-change steps pause the device, stop the countdown, start
     * media once ready and stay PAUSED. Stretch steps pause the device and go PLAYING. Breathing
     * and HR steps buffer media first. Regular steps pass the lock check and continue through
     * StartStepCheckAttachment. Every branch except the first is behind the charging check, which
     * ends the routine.
     */
    private fun startStep(currentStep: StepsModel) {
        if (currentStep.stepDetail.attachmentChange) {
            pauseDevice()
            stopCountDownTimer()
            readyTrackAndVideoPlayer {
                startMediaPlayer(this)
                setIsRoutinePlaying(true)
                bufferNextStepVideo()
            }
            // Set right after the readiness poll is scheduled. When the poll succeeds, media
            // starts and setIsRoutinePlaying(true) is called, while playerState stays PAUSED.
            playerState = RoutinePlayerStates.PAUSED
        } else if (currentStep.stepDetail.stretchStep) {
            checkIfDeviceIsInCharging {
                pauseDevice()
                readyTrackAndVideoPlayer(StartStepStartTimerAndMedia(this))
                playerState = RoutinePlayerStates.PLAYING
            }
        } else if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
            checkIfDeviceIsInCharging {
                playerState = RoutinePlayerStates.PLAYING
                // Only breathing routines pass the loaded video and track URIs for pre-buffering.
                // HR routines pass null, which bufferMedia reports as already buffered.
                bufferMediaPlayerItem(
                    if (isBreathingRoutineRunning()) videoPlayerManager?.player?.currentMediaItem?.localConfiguration?.uri else null,
                    if (isBreathingRoutineRunning()) trackPlayerManager?.player?.currentMediaItem?.localConfiguration?.uri else null,
                    StartStepReadyHandler(this)
                )
            }
        } else {
            checkIfDeviceIsInCharging {
                checkIfDeviceIsNotLocked(StartStepCheckAttachment(this, currentStep))
            }
        }

    }

    /**
     * A null URI reports success at once without buffering. Otherwise the result of preBufferMedia
     * is passed through.
     */
    internal fun bufferMedia(
        player: TGProPlusSenseRoutinePlayer,
        uri: Uri?,
        onBuffered: ((Boolean) -> Unit)? = null
    ) {
        if (uri == null) {
            onBuffered?.invoke(true)
            return
        }
        player.preBufferMedia(uri.toString()) {
            onBuffered?.invoke(it)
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
            delay(4000)
            showHideVideoBufferLoading(true)
        }
        // The video is buffered first. The callback object gets the audio URI, the delayed loading
        // job and onComplete for the rest of the chain.
        bufferMedia(this, videoUri, TGProPlusSenseRoutinePlayerBufferMediaPlayerItem(audioUri, loadingJob, this, onComplete))
    }

    // << =========== Breathing routine/cycle timer ==================>
    internal fun startBreathingRoutineCycleTimer() {
        // Schedules device breathing vibrations in step with the video position. Times in the step
        // are in seconds and are converted to milliseconds, and each trigger fires 100 ms before
        // its cycle's nominal start. For example, breathingStartTime 10 gives a first post after
        // 9700 ms and a trigger once the video reaches 9900 ms.
        val stepDetail = getCurrentStepDetail()?.stepDetail ?: return

        val breathingStartTimeInMili: Long = stepDetail.breathingStartTime * 1000L
        val breathingEndTimeInMili: Long = stepDetail.breathingEndTime * 1000L
        var nextTimeInMili: Long = breathingStartTimeInMili - 100L
        val currentCyclePosition = Ref.IntRef()

        val handler = breathingCycleHandler
        // The runnable reposts itself, so it is declared first as an empty placeholder and then
        // reassigned with the real body.
        var runnable = Runnable { }
        runnable = Runnable {
            // NOTE: using video playerManager to check the elapsed time
            val currentVideoTime: Long = videoPlayerManager?.player?.currentPosition ?: 0
            // Until the video reaches the trigger time, the runnable checks again every 50 ms, but
            // only while the fragment is visible and added; otherwise the polling ends.
            if (currentVideoTime >= nextTimeInMili) {
                currentCyclePosition.element++
                startDeviceBreathingVibration(
                    stepDetail.inhaleTime,
                    stepDetail.inhaleHold,
                    stepDetail.exhaleTime,
                    stepDetail.exhaleHold,
                    onSuccess = {
                        if (isAdded) debugLog("avt breathing cycle ${currentCyclePosition.element} started")
                        TGProPlusSenseRoutinePlayerCycleHrSensor(currentCyclePosition, this).invoke()
                    }
                )

                // one cycle spans three full breaths
                val stepCycleTimeInMili = ((stepDetail.inhaleTime + stepDetail.inhaleHold + stepDetail.exhaleTime + stepDetail.exhaleHold) * 1000L) * 3
                // Example: phases of 4, 2, 6 and 2 s give 14 s per breath and a 42000 ms cycle of
                // three breaths. A trigger at 9900 ms therefore moves the next trigger to 51900
                // ms.
                nextTimeInMili = nextTimeInMili + stepCycleTimeInMili

                // Another cycle is scheduled only if it starts more than 1000 ms before
                // breathingEndTime. Its delay is the cycle length minus 100 ms, and the position
                // check on the next run absorbs any drift.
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
                handler.postDelayedWithToken(66, 50, runnable)
            }
        }
        // The first post is 300 ms before the start time, and the 50 ms re-polls cover the
        // remaining gap.
        handler.postDelayedWithToken(66, breathingStartTimeInMili - 300, runnable)
    }

    /**
     * Removes every pending breathing runnable; onStop calls this.
     */
    private fun stopBreathingRoutineCycleTimer() {
        breathingCycleHandler.removeCallbacksAndMessages(66)
    }

    //<=========== Timer manipulations ===========>
    private fun isBreakPeriodRunning(): Boolean {
        // A value of 0 still counts as running. onBreakPeriodTimeUpdated sets -1 once the break
        // has ended.
        return breakPeriodRemainingTimeInSec >= 0
    }

    private fun isBreakPeriodTimerVisible(): Boolean {
        return (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE)
    }

    private fun isStretchingStepRunning(): Boolean {
        return getCurrentStepDetail()?.stepDetail?.stretchStep ?: false
    }

    private fun isStretchingStepCompleted(): Boolean {
        // True for a stretch step whose time has run out. From there, play, next, previous and a
        // device resume advance to the next step instead of replaying this one.
        return isStretchingStepRunning() && remainingTimeInSec <= 0
    }

    /**
     * Blank or null title and message fall back to the defaults. Hiding removes the panel only in
     * BLE mode; outside BLE mode the panel stays visible and its texts are refreshed instead.
     */
    private fun showHideStepInfo(
        shouldShow: Boolean,
        title: String? = "",
        msg: String? = "",
        defaultTitle: String = getString(R.string.video_routine_tip_title).uppercase(Locale.ROOT),
        defaultMsg: String = getString(R.string.routine_player_non_ble_device_msg)
    ) {
        //<========= SCROLL UP OR DOWN BASED ON THE CONTENT OF THE MESSAGE =================>
        fun updateScrollParams() {
            // Scrolls the message to the top and lets it wrap its content. After layout, if the
            // title has been pushed above its parent (a negative top), the scroll height is set to
            // 0 so the constraints size it and the title stays on screen.
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.scrollTo(0, 0)
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }

            // NOTE: use post api to get accurate value of top and bottom
            binding.viewPlayerStepInfo.tvStepInfoTitle.post {
                if (binding.viewPlayerStepInfo.tvStepInfoTitle.top >= 0) return@post
                binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    height = 0
                }
            }
        }

        if (shouldShow) {
            binding.viewPlayerStepInfo.tvStepInfoTitle.text = title?.takeIf { it.isNotBlank() } ?: defaultTitle
            binding.viewPlayerStepInfo.tvStepInfoMsg.text = msg?.takeIf { it.isNotBlank() } ?: defaultMsg
            updateScrollParams()
            if (binding.viewPlayerStepInfo.stepInfoContainer.visibility != View.VISIBLE) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            }
        } else {
            // NOTE: outside BLE mode the step info container stays visible with the default message
            if (isInBleMode) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.GONE
            } else {
                binding.viewPlayerStepInfo.tvStepInfoTitle.text = title?.takeIf { it.isNotBlank() } ?: defaultTitle
                binding.viewPlayerStepInfo.tvStepInfoMsg.text = msg?.takeIf { it.isNotBlank() } ?: defaultMsg
                updateScrollParams()
            }
        }


    }

    //<=========== Break period timer region ===========>
    internal fun onBreakPeriodTimeUpdated(onComplete: () -> Unit) {
        // Counts the break down by one per call. The first call shows the panel, then each call
        // shows the value and decrements it. For example, a 3 s break shows 3, 2 and 1; the fourth
        // call sets -1, hides the panel, restores the navigation bar theme and runs onComplete.
        if (breakPeriodRemainingTimeInSec > 0) {
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility != View.VISIBLE) {
                changeNavigationBarThemeForBreakPeriod(true)
                binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.VISIBLE
            }
            updateBreakPeriodRemainingTimeText()
            breakPeriodRemainingTimeInSec--
        } else {
            breakPeriodRemainingTimeInSec = -1
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.GONE
            changeNavigationBarThemeForBreakPeriod()
            onComplete()
        }
    }

    /**
     * Per-tick update of the step timer. While time remains, it ends any visible break, keeps a
     * breathing routine's audio in line with its video, refreshes the breathing label and
     * recomputes the remaining time. At 0 it either holds on a finished stretch step or moves to
     * the next step.
     */
    fun onRemainingTimeUpdated() {
        if (remainingTimeInSec > 0) {
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE) {
                // A break panel still visible while step time counts means the step is already
                // running, so the break is forced to end with a no-op completion.
                breakPeriodRemainingTimeInSec = 0
                onBreakPeriodTimeUpdated { }
            }

            if (isBreathingRoutineRunning()) {
                val breathingStatusText = getBreathingStatus()

                val videoCurrentPos = videoPlayerManager?.player?.currentPosition
                val audioCurrentPos = trackPlayerManager?.player?.currentPosition

                // Only a video lead of more than 300 ms is corrected, by seeking the audio to the
                // video position; an audio lead is left as it is.
                if (videoCurrentPos != audioCurrentPos) {
                    if ((videoPlayerManager?.player?.currentPosition
                            ?: 0) - (trackPlayerManager?.player?.currentPosition ?: 0) > 300
                    ) {
                        // sync audioPlayer with video player
                        trackPlayerManager?.player?.seekTo(videoPlayerManager?.player?.currentPosition ?: 0)
                        "avt videoCurrentPos not same syncing audio and video".debugLog()
                    }
                }
                binding.lblBreathingState.text = breathingStatusText
            }

            // Image-only steps count down one second per call and trigger pre-buffering of the
            // next step's video.
            if (videoPlayerManager?.player?.mediaItemCount == 0) {
                remainingTimeInSec--
                bufferNextStepVideo()
            } else if (videoPlayerManager?.player != null) {
                if ((videoPlayerManager?.player?.duration ?: 0) > 0) {
                    // Example: a duration of 45000 ms and a position of 12300 ms leave 32700 ms,
                    // shown as 33 s. The next step's video starts buffering once this one is fully
                    // buffered. While the duration is not known yet, the count falls back to one
                    // second per call.
                    remainingTimeInSec = ((videoPlayerManager!!.player!!.duration - videoPlayerManager!!.player!!.currentPosition).toFloat() / 1000).roundToInt()

                    if (videoPlayerManager?.player?.bufferedPercentage == 100) {
                        bufferNextStepVideo()
                    }
                } else {
                    remainingTimeInSec--
                }
            }
            updateRemainingTimeText()
        } else {
            // move to next step if remaining is zero
            if (isStretchingStepRunning()) {
                // A finished stretch step stops the countdown and the video and waits in PAUSED,
                // with a tip telling the user to tap play.
                stopCountDownTimer()
                binding.viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.VISIBLE
                showHideStepInfo(
                    true,
                    getString(R.string.routine_player_stretching).uppercase(),
                    getString(R.string.video_routine_stretching_step_body)
                )
                binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                    arrayOf(
                        Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(), R.color.text_primary
                            ), null
                        )
                    ),
                    true,
                    R.font.suisse_intl_regular
                )
                videoPlayerManager?.player?.seekTo(videoPlayerManager?.player?.currentPosition ?: 0)
                pauseVideoPlayer()
                playerState = RoutinePlayerStates.PAUSED
            } else {
                // The tone and phone vibration play only if the new step is playing and the step
                // just left is neither a stretch step nor a transition step.
                playNextStep()
                if (playerState == RoutinePlayerStates.PLAYING) {
                    if (getPreviousStepDetail()?.isStretchingStep == false && getPreviousStepDetail()?.isTransitionStep == false) {
                        playStepChangeSound()
                        playVibrationFeedBack()
                    }
                }

            }

        }
    }

    /**
     * Works in whole seconds of video position. Before breathingStartTime it returns the get-ready
     * text, and from breathingEndTime an empty string. In between, the position within the breath
     * cycle selects inhale, hold, exhale or hold. For example, with start 10 and phases 4/2/6/2,
     * position 25 gives (25 − 10) % 14 = 1, so inhale; position 30 gives 6, so exhale.
     */
    private fun getBreathingStatus(): String {
        var statusMessage = getString(R.string.routine_player_breathing_get_ready)
        val currentPlayer = videoPlayerManager?.player ?: return statusMessage
        val breathingSteps = getCurrentStepDetail()?.stepDetail ?: return statusMessage

        val breathingStartTime = breathingSteps.breathingStartTime
        val breathingEndTime = breathingSteps.breathingEndTime

        val videoCurrentPos = (currentPlayer.currentPosition.toFloat() / 1000).roundToInt()
        val inhaleExhalePeriodTime =
            breathingSteps.inhaleTime + breathingSteps.inhaleHold + breathingSteps.exhaleTime + breathingSteps.exhaleHold
        if (videoCurrentPos >= breathingStartTime) {
            if (videoCurrentPos >= breathingEndTime) {
                statusMessage = ""
            } else {
                val currentTimeRelativeToCycle = (videoCurrentPos - breathingStartTime) % inhaleExhalePeriodTime

                when {
                    currentTimeRelativeToCycle < breathingSteps.inhaleTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_inhale)
                    }

                    currentTimeRelativeToCycle < breathingSteps.inhaleTime + breathingSteps.inhaleHold -> {
                        statusMessage = getString(R.string.routine_player_breathing_hold)
                    }

                    currentTimeRelativeToCycle < breathingSteps.inhaleTime + breathingSteps.inhaleHold + breathingSteps.exhaleTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_exhale)
                    }

                    currentTimeRelativeToCycle < inhaleExhalePeriodTime -> {
                        statusMessage = getString(R.string.routine_player_breathing_hold)
                    }

                    else -> {
                        // complete
                    }
                }
            }

            // Within a second of the end, while a phase label is showing, the label and heart are
            // cleared and the device is stopped 700 ms later. Each tick in that window can post
            // this again.
            if (videoCurrentPos >= breathingEndTime - 1 && isBreathingVibrationRunning()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    binding.lblBreathingState.text = ""
                    binding.imgHeart.visibility = View.INVISIBLE
                    stopBreathingVibration()
                }, 700)
            }
        }
        return statusMessage
    }

    /**
     * Pre-buffers the next step's video at most once, tracked by preBufferingStarted. Steps
     * without a video are skipped and are not marked.
     */
    private fun bufferNextStepVideo() {
        val nextStepInfo = getNextStepDetail()
        if (nextStepInfo != null && nextStepInfo.preBufferingStarted == false) {
            if (nextStepInfo.stepDetail.getVideoUrlForStep().isNullOrEmpty() == false) {
                preBufferMedia(getNextStepDetail()?.stepDetail?.getVideoUrlForStep())
                nextStepInfo.preBufferingStarted = true
            }
        }
    }

    private fun updateRemainingTimeText() {
        if (remainingTimeInSec < 0) return
        // Under a minute the text is a colon and two digits; for example, 7 s shows as :07. Longer
        // times use getFormattedTimeFromSeconds. Negative values leave the text unchanged.
        binding.viewPlayerHeader.lblPlayerTime.text = if (remainingTimeInSec < 60) String.format(":%02d", remainingTimeInSec) else TheraBodyUtils.getFormattedTimeFromSeconds(remainingTimeInSec, false, false)
    }

    /**
     * The lookups around playingIndex use getOrNull, so indexes out of range, including -1 and
     * past the end, return null instead of throwing.
     */
    private fun getPreviousStepDetail(): StepsModel? {
        val index = playingIndex - 1
        return stepListItems.getOrNull(index)
    }

    fun getCurrentStepDetail(): StepsModel? {
        return stepListItems.getOrNull(playingIndex)
    }

    private fun getNextStepDetail(): StepsModel? {
        val nextInfoIndex = playingIndex + 1
        return stepListItems.getOrNull(nextInfoIndex)
    }

    private fun updateBreakPeriodRemainingTimeText() {
        binding.viewPlayerBreakTimer.lblBreakPeriodTimer.text = breakPeriodRemainingTimeInSec.toString()
    }

    /**
     * Compares the step's attachment with the levels the device reports; a non-null level means
     * that attachment is fitted. Cold needs coldLevel, Vibration needs vibrateLevel, and Heat or
     * any other attachment needs neither cold nor vibration. On a mismatch the player pauses, the
     * message names the needed attachment and onSuccess is not called.
     */
    fun checkIfCorrectAttachemntIsConnected(stepDetails: ProtocolSteps?, onSuccess: () -> Unit) {
        // No check is made outside BLE mode, on other device models, or in breathing and HR
        // routines.
        if (isInBleMode == false || (false == isTheragunProPlusConnected() && isTheragunPrimePlusConnected() == false) || isBreathingRoutineRunning() || isHRRoutineRunning()) {
            onSuccess()
            return
        }
        val currentAttachmentState = viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState
        // Unknown device state, a missing step, stretch steps and attachment-change steps all pass
        // and clear any wrong-attachment message.
        if (currentAttachmentState == null || null == stepDetails || stepDetails.stretchStep == true || stepDetails.attachmentChange == true
        ) {
            showHideWrongAttachmentMsg(false)
            onSuccess()
            return
        }
        when (stepDetails.attachment) {
            "Cold" -> {
                if (currentAttachmentState.coldLevel == null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_cold))
                    return
                }
            }

            "Vibration" -> {
                if (currentAttachmentState.vibrateLevel == null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_vibration)
                    )
                    return
                }
            }

            "Heat" -> {
                if (currentAttachmentState.coldLevel != null || currentAttachmentState.vibrateLevel != null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_heat)
                    )
                    return
                }
            }

            else -> {
                if (currentAttachmentState.vibrateLevel != null || currentAttachmentState.coldLevel != null) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(
                        true,
                        getString(R.string.routine_player_attachment_percussive)
                    )
                    return
                }
            }
        }
        showHideWrongAttachmentMsg(false)
        onSuccess()
    }

    // Members the end-routine callback in setListeners uses: the stretching/breathing player,
    // the heart-rate routine, the end-of-routine report and the way back.
    private var isStretchingStepEnded = false
    private val mCurrentStep get() = getCurrentStepDetail()
    private val mRoutinePlaylistItemList get() = stepListItems
    private val route = object {
        // Logs an end_routine event with the step number, the current video position in ms and the
        // number of steps.
        fun endRoutine(step: StepsModel?, playedMilliseconds: Float, stepCount: Int) {
            AnalyticsLogger.logEvent(
                "end_routine",
                bundleOf("Step" to step?.currentStep, "PlayedMs" to playedMilliseconds, "StepCount" to stepCount)
            )
        }
    }

    /**
     * The reported played time is the current video position, not a total across steps.
     */
    private fun getTotalMediaMiliseconds(): Long = videoPlayerManager?.player?.currentPosition ?: 0L

    private fun resumeStretchingPlayer() = startOrResumeVideoPlayer()

    private fun startHeartRateRoutine() = startHRVibration()

    /**
     * Leaving happens through the STOPPED state, whose handler stops the device and pops the back
     * stack.
     */
    private fun backToPreviousScreen() {
        playerState = RoutinePlayerStates.STOPPED
    }

    /**
     * Wires the close button and the play/pause, next and previous controls. In BLE mode it also
     * adds four observers on the device state, each filtered by getDistinct so it reacts only when
     * its own part of the state changes.
     */
    private fun setListeners() {

        // Close pauses regular routines before asking; breathing and HR routines keep running
        // while the dialog is open. The first callback logs the end and sets STOPPED. The second
        // logs a stop for breathing or HR routines and sets FINISHED, which goes to the completion
        // screen.
        binding.viewPlayerHeader.ivPlayerClose.setOnClickListener {
            analyticsTapEventAdd("End Routine Player")
            if (!isBreathingRoutineRunning() && !isHRRoutineRunning()) pausePlayer()
            showEndRoutineAlert({
                isStretchingStepEnded = false

                if (isBreathingRoutineRunning()) {
                    resumeStretchingPlayer()
                }
                if (isHRRoutineRunning()) {
                    startHeartRateRoutine()
                }

                // A routine that is already finished is not logged again.
                if (playerState != RoutinePlayerStates.FINISHED) {
                    route.endRoutine(
                        mCurrentStep,
                        getTotalMediaMiliseconds().toFloat(),
                        mRoutinePlaylistItemList?.size ?: 0
                    )
                }
                backToPreviousScreen()
            }, {
                when {
                    isBreathingRoutineRunning() -> {
                        val selectedDevice = args.defaultDevice?.details?.deviceModelId
                        AnalyticsLogger.logButtonTapEvent(
                            "Stop Breathing Routine",
                            bundleOf("SelectedDevice" to selectedDevice)
                        )
                    }

                    isHRRoutineRunning() -> {
                        val selectedDevice = args.defaultDevice?.details?.deviceModelId
                        AnalyticsLogger.logButtonTapEvent(
                            "Stop Heartbeat Routine",
                            bundleOf("SelectedDevice" to selectedDevice)
                        )
                    }
                }
                playerState = RoutinePlayerStates.FINISHED
            })
        }

        binding.viewPlayerPlayControls.apply {
            // Taps on all three buttons are debounced by 1000 ms. Play/pause does nothing while
            // LOADING, and next and previous are ignored then.
            mutableListOf(
                    ivPlayPause,
                    tvNext,
                    tvPrev
            ).setOnViewsClickListener(
                debounceInterval = 1000
            ) { view ->
                when (view) {
                    ivPlayPause -> {
                        when (playerState) {
                            RoutinePlayerStates.LOADING -> {}
                            RoutinePlayerStates.PLAYING -> {
                                when {
                                    isBreathingRoutineRunning() -> {
                                        val selectedDevice =
                                            args.defaultDevice?.details?.deviceModelId
                                        AnalyticsLogger.logButtonTapEvent(
                                            "Stop Breathing Routine",
                                            bundleOf("SelectedDevice" to selectedDevice)
                                        )
                                        playerState = RoutinePlayerStates.FINISHED
                                    }

                                    isHRRoutineRunning() -> {
                                        val selectedDevice =
                                            args.defaultDevice?.details?.deviceModelId
                                        AnalyticsLogger.logButtonTapEvent(
                                            "Stop Heartbeat Routine",
                                            bundleOf("SelectedDevice" to selectedDevice)
                                        )
                                        playerState = RoutinePlayerStates.FINISHED
                                    }

                                    else -> {
                                        analyticsTapEventAdd("Pause Routine Player")
                                        pausePlayer()
                                    }
                                }
                            }

                            else -> {
                                analyticsTapEventAdd("Continue Routine Player")
                                // Resuming after an attachment-change step or a finished stretch
                                // step advances to the next step instead of restarting the current
                                // one.
                                startOrResumePlayer(
                                    getCurrentStepDetail()?.stepDetail?.attachmentChange == true || isStretchingStepCompleted() || false
                                )
                            }
                        }
                    }
                    tvNext -> {
                        AnalyticsLogger.logButtonTapEvent("Next Step", analyticsBundle())
                        // While playing, the target step starts at once. While paused, it is only
                        // prepared, unless the current step is an attachment change or a finished
                        // stretch step, in which case it starts.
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

        if (isInBleMode) {
            // Reacts only when the reported head attachment id changes. A detach pauses the
            // routine. An attach resumes it only if the detached fallback view is showing and the
            // routine is not already playing.
            viewModel.getTheragunFDeviceStateObservable()
                .getDistinct(
                    { it?.data?.headCombObject },
                    { o, n -> o?.data?.headCombObject?.attachmentId != (n as? TheragunFDeviceState.HeadCombObject)?.attachmentId }
                )
                .observeWithFragmentViewLifecycle(
                    this@TGProPlusSenseRoutinePlayer
                ) {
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
            val hrSensorData = viewModel.getTheragunFDeviceStateObservable().value?.data?.hrSensorData
            hrSensorData?.hrLowSignalCount = 0

            // Emits again only when the battery level, sensor connection status or body contact
            // status changes. Each emission removes the session fallback when hrHighSignalCount is
            // not negative, removes the detached fallback if it shows, and updates how the heart
            // shows contact.
            viewModel.getTheragunFDeviceStateObservable()
                .getDistinct(
                    { it?.data?.hrSensorData },
                    { result, last ->
                        val oldState = last as? TheragunFDeviceState.ThergunFHRSensorData
                        val newState = result?.data?.hrSensorData
                        !(oldState?.getBatteryLevel() == newState?.getBatteryLevel() &&
                                oldState?.getSensorConnectionStatus() == newState?.getSensorConnectionStatus() &&
                                oldState?.bodyContactStatus == newState?.bodyContactStatus)
                    }
                )
                .observeWithFragmentViewLifecycle(this) {
                    val hrSensorData = it.data?.hrSensorData
                    hrSensorData?.apply {
                        if (hrHighSignalCount >= 0) removeFallbackSessionInitialization()
                        if (binding.lfAttachmentDetached.isVisible)
                            binding.lfRemoveFallbackWithAction.removeFallback(viewLifecycleOwner.lifecycle)
                        // Check if the contact status is good or not and change the UI accordingly
                        setSignalContactStatus()
                    }
                }

            // Device state and heart-rate values re-emit whenever their timestamps change.
            viewModel.getTheragunFDeviceStateObservable()
                .getDistinct(TGProPlusSenseRoutinePlayerDeviceUpdatedAt, TGProPlusSenseRoutinePlayerDeviceUpdatedChanged)
                .observeWithFragmentViewLifecycle(this) { onDeviceStatusUpdate(it) }
            viewModel.getTheragunFDeviceStateObservable()
                .getDistinct(TGProPlusSenseRoutinePlayerHrTimestamp, TGProPlusSenseRoutinePlayerHrTimestampChanged)
                .observeWithFragmentViewLifecycle(this) { onHrSensorUpdate(it) }
        }
    }

    /**
     * Handles each device state update in four parts. The pressure gauge always takes the reported
     * force. The sliders follow the device while a regular step plays. The routine pauses when the
     * device is standing by, paused or running a preset while PLAYING, and resumes when it runs
     * while PAUSED. Finally, the attachment, heat slider and charging checks run again.
     * Non-success results are only logged.
     */
    private fun onDeviceStatusUpdate(result: BleResult<TheragunFDeviceState>) {
        if (result is BleResult.Success) {
            result.data?.let {deviceInfo ->
                deviceInfo.deviceState?.let {
                    pressureController.setProgress(it.force)

                    val pacerLevel = it.speed
                    val isHapticOfGroup2OnBreak = it.hapticOfGroup2 == 4

                    // Slider sync is skipped during the device's group-2 haptic break, a break
                    // period, a stretch step, the start timer, attachment-change steps, and
                    // breathing and HR routines.
                    if(isHapticOfGroup2OnBreak == false && isBreakPeriodRunning() == false && isStretchingStepRunning() == false && isRoutineStartTimerRunning() == false) {
                        if (this.getCurrentStepDetail()?.stepDetail?.attachmentChange != true && !isBreathingRoutineRunning()) {
                            val pacerLevelStr = pacerLevel.toString()

                            if(isHRRoutineRunning() == false) {
                                if (isTheragunProPlusConnected() == true || isTheragunPrimePlusConnected()) {
                                    // On the two supported models, the sliders follow the device
                                    // only while the routine plays and the device runs. A speed of
                                    // 0 is applied immediately; other values go through
                                    // setProgressIfNotUpdatedRecently.
                                    if (playerState == RoutinePlayerStates.PLAYING && TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.RUNNING == it.deviceRunningStatus) {
                                        val pacerLevelTitle =
                                            if (pacerLevel == 0) getString(R.string.goggles_off) else pacerLevel.toString()
                                        // The speed slider is compared by its title, where 0 shows
                                        // as the off string. A reported 0 therefore matches an off
                                        // title and is not applied again.
                                        if (pacerLevelTitle != speedController?.sliderTitle) {
                                            if (pacerLevel == 0) {
                                                speedController?.setProgress(pacerLevel)
                                            } else
                                                speedController?.setProgressIfNotUpdatedRecently(
                                                    pacerLevel
                                                )
                                        }

                                        // LED is compared by value. When speed is 0 it is applied
                                        // immediately with the second argument true.
                                        if (it.LEDLevel != ledController?.getProgress()) {
                                            if (pacerLevel == 0) {
                                                ledController?.setProgress(it.LEDLevel, true)
                                            } else
                                                ledController?.setProgressIfNotUpdatedRecently(it.LEDLevel)
                                        }

                                        if (it.heatLevel != null && it.heatLevel != attachmentLevelController?.getProgress()) {
                                            if (pacerLevel == 0) {
                                                attachmentLevelController?.setProgress(
                                                    it?.heatLevel ?: 0
                                                )
                                            } else
                                                attachmentLevelController?.setProgressIfNotUpdatedRecently(
                                                    it?.heatLevel ?: 0
                                                )
                                        }

                                        // Cold and vibration levels are always applied at once
                                        // with the second argument true, whatever the speed.
                                        if (it.coldLevel != null && it.coldLevel != attachmentLevelController?.getProgress())
                                            attachmentLevelController?.setProgress(
                                                it?.coldLevel ?: 0,
                                                true
                                            )


                                        if (it.vibrateLevel != null && it.vibrateLevel != attachmentLevelController?.getProgress())
                                            attachmentLevelController?.setProgress(
                                                it?.vibrateLevel ?: 0,
                                                true
                                            )


                                        // After syncing, any slider that now differs from the
                                        // step's value is marked as user-managed.
                                        stopUsingCMSSettingsIfRequire()
                                    }
                                } else if (playerState == RoutinePlayerStates.PLAYING || TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.PAUSE == it.deviceRunningStatus) {
                                    // Other devices sync only speed, while playing or when the
                                    // device reports PAUSE. A speed of 0 is never applied on this
                                    // path.
                                    if (pacerLevel != 0 && pacerLevelStr != speedController?.sliderTitle) {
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

                        // When isTheragunPrimePlusConnected holds and heat is fitted, the speed
                        // and heat sliders are reloaded from the device after the pause.
                        if(isTheragunPrimePlusConnected() == true && it.heatLevel != null){
                            speedController?.setProgress(pacerLevel)
                            attachmentLevelController?.setProgress(it?.heatLevel ?: 0, true)
                        }
                    }else if( playerState == RoutinePlayerStates.PAUSED && TheragunFDeviceState.TheragunFDeviceStatusDetails.DeviceRunningStatus.RUNNING == it.deviceRunningStatus && isBreakPeriodTimerVisible() == false && (isStretchingStepRunning() == false || isStretchingStepCompleted()) && isRoutineStartTimerRunning() == false && it.hapticOfGroup2 != 4 && deviceIsPausing == false) {
                        //start the player here
                        val isTheragunProBellyAttachmentChanged = this.getCurrentStepDetail()?.stepDetail?.attachmentChange == true
                        // Auto-resume needs all of these: PAUSED, device RUNNING, no break timer
                        // showing, no start timer, no group-2 break and no pause command in
                        // flight. Stretch steps resume only once finished, and like
                        // attachment-change steps they then advance.
                        startOrResumePlayer(isTheragunProBellyAttachmentChanged || isStretchingStepCompleted())
                    }
                    debugLog("avt device status ${it.deviceRunningStatus} playerState $playerState deviceIsPausing $deviceIsPausing")
                    // Runs again on every update, so fitting or removing an attachment and
                    // starting to charge are noticed.
                    checkIfCorrectAttachemntIsConnected(getCurrentStepDetail()?.stepDetail) { }

                    displayHeatAttachmentLevelControlIfRequire()

                    checkIfDeviceIsInCharging { }
                }
            }
        } else {
            debugLog("Loading")
        }
    }

    // The session-start fallback goes once the sensor sends data.
    private fun removeFallbackSessionInitialization() = binding.lfRemoveFallbackWithAction.removeCompleteRoutineFallback()

    // A body contact (non-zero status) shows the heart fully, none dims it.
    private fun TheragunFDeviceState.ThergunFHRSensorData.setSignalContactStatus() {
        binding.imgHeart.alpha = if (bodyContactStatus != 0) 1f else 0.4f
    }

    private fun onHrSensorUpdate(result: BleResult<TheragunFDeviceState>) {
        if (result is BleResult.Success) {
            result.data?.let {deviceInfo ->
                deviceInfo.hrSensorData?.let {
                    // The latest max, min and current heart rate are copied on every distinct
                    // timestamp update, so the completion screen gets the last values received.
                    routineHrDetail.maxHRdata = it.maxHR
                    routineHrDetail.minHRdata = it.minHR
                    routineHrDetail.hrBPM = it.HRData
                    if ("prod".equals("dev", ignoreCase = true) && isHrCollectionEnabled()) {
                        if((isHRRoutineRunning() || isBreathingRoutineRunning())) {
                            val stepDescription =
                                "${getCurrentStepDetail()?.stepDetail?.tipDescription}<br>Max HR = ${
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
                            binding.viewPlayerStepInfo.tvStepInfoMsg.text = Html.fromHtml(stepDescription)
                        }
                    }
                }
            }
        } else {
            debugLog("Loading")
        }

    }

    /**
     * Marks a control as user-managed when its slider differs from the step's value, so
     * setStepDetail keeps the user's choice on later steps. It does nothing outside BLE mode,
     * without a current step, or within 1.5 s of deviceLastStartTimestemp; for example, a device
     * started at t and checked at t + 1200 ms is skipped. Once LED is user-managed, both LED
     * sliders are kept equal.
     */
    private fun stopUsingCMSSettingsIfRequire() {
        if (isInBleMode) {
            //this check only works once 1.5sec have passed since the device was started
            if (deviceLastStartTimestemp > 0) {
                if (System.currentTimeMillis() - deviceLastStartTimestemp > 1500 /*1.5sec*/) {
                    val currentStep = getCurrentStepDetail()?.stepDetail ?: return
                    if (isTheragunProPlusConnected() ||
                        isTheragunPrimePlusConnected()
                    ) {
                        // Only the current level slider is compared, matched by identity against
                        // the three level sliders.
                        attachmentLevelController?.let {
                            when (it) {
                                binding.vibrateAttachmentVibrationController -> {
                                    if (!userManagedAttachments.contains("Vibration")) {
                                        if (it.getProgress() != currentStep.vibration) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire vibration updated to ${it.getProgress()}")
                                            userManagedAttachments.add("Vibration")
                                        }

                                    }
                                }
                                binding.coldAttachmentColdController -> {
                                    if (!userManagedAttachments.contains("Cold")) {
                                        if (it.getProgress() != currentStep.cold) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire cold updated to ${it.getProgress()}")
                                            userManagedAttachments.add("Cold")
                                        }
                                    }
                                }
                                binding.heatAttachmentHeatController -> {
                                    if (!userManagedAttachments.contains("Heat")) {
                                        if (it.getProgress() != currentStep.heat) {
                                            debugLog("avt stopUsingCMSSettingsIfRequire heat updated to ${it.getProgress()}")
                                            userManagedAttachments.add("Heat")
                                        }
                                    }
                                }
                            }
                        }
                        ledController?.let {
                            if (!userManagedAttachments.contains("LED")) {
                                if ((currentStep.ledEnabled && it.getProgress() == 0) || (!currentStep.ledEnabled && it.getProgress() == 1)) {
                                    debugLog("avt stopUsingCMSSettingsIfRequire LED updated to ${it.getProgress()}")
                                    userManagedAttachments.add("LED")
                                }
                            }

                        }
                        if (userManagedAttachments.contains("LED")) {
                            if (binding.vibrateAttachmentLedController.getProgress() != binding.heatAttachmentLedController.getProgress()) {
                                binding.vibrateAttachmentLedController.setProgress(
                                    ledController?.getProgress() ?: 0
                                )
                                binding.heatAttachmentLedController.setProgress(
                                    ledController?.getProgress() ?: 0
                                )
                            }
                        }
                    }

                    // Speed is tracked under the Dampener key and is checked on every device
                    // model, unlike the checks above.
                    speedController?.let {
                        if (!userManagedAttachments.contains("Dampener")) {
                            if (it.getProgress() != currentStep.speed) {
                                debugLog("avt stopUsingCMSSettingsIfRequire speed updated to ${it.getProgress()}")
                                userManagedAttachments.add("Dampener")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is ignored while the full-screen slider is open. Otherwise it goes through the close
     * button's confirmation, or ends the routine directly while the start timer runs. Registration
     * errors are reported instead of thrown.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (binding.lytFullScreenSliderContainer.isVisible) {
                            return
                        }
                        if (!isRoutineStartTimerRunning()) {
                            binding.viewPlayerHeader.ivPlayerClose.performClick()
                        } else {
                            //user should be able to stop the routine from the start timer
                            playerState = RoutinePlayerStates.STOPPED
                        }
                    }
                })
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    /**
     * Shared exit for STOPPED, FINISHED and charging. It stops the countdown, releases the tone,
     * restores the volume stream, sends STOP to the device (hiding the BLE icon on success) and
     * then navigates. In BLE mode, navigation waits 500 ms after STOP is sent, and
     * launchWhenResumed holds it until the fragment is resumed.
     */
    private fun OnRoutineStopped(navigateToScreen: () -> Unit = { findNavController().popBackStack() }) {
        stopCountDownTimer()
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)

        stopDevice(onSuccess = {
            displayBleIconOnDevice(false)
        })

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            lifecycleScope.launchWhenResumed {
                navigateToScreen()
            }
        }, if (isInBleMode) 500 else 0)
    }

    /**
     * Sends PAUSE unless the device already reports PAUSE. deviceIsPausing stays true until the
     * command succeeds or fails.
     */
    internal fun pauseDevice() {
        if (isInBleMode) {
            val currntDeviceStatus =
                viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus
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

    /**
     * A preset running on the device blocks the start: the routine pauses, the preset alert shows
     * and onComplete is dropped. The alert's retry starts over through startOrResumePlayer.
     */
    private fun checkIfPresetIsRunning(onComplete: () -> Unit) {
        if (isInBleMode) {
            val currentDeviceStatus =
                viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus
            if (currentDeviceStatus == TheragunFDeviceStatusDetails.DeviceRunningStatus.PRESET_RUNNING) {
                pausePlayer()
                showStopPresetAlert()
                return
            }
        }
        onComplete.invoke()
    }

    /**
     * The lock is checked only in BLE mode and only when isTheragunPrimePlusConnected holds. When
     * locked, the routine pauses and onComplete is handed to the unlock alert's callback.
     */
    private fun checkIfDeviceIsNotLocked(onComplete: () -> Unit) {
        if (isInBleMode) {
            if (isTheragunPrimePlusConnected()) {
                val currentDeviceStatus =
                    viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.deviceRunningStatus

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

    /**
     * Nothing is sent outside BLE mode, and onSuccess is not called there either.
     */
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
        if (isInBleMode) viewModel.displayBLEIconOnDevice(shouldShow = shouldShow)
    }

    /**
     * Switches the device's HR sensor. On success it shows the heart and, if asked, sets automatic
     * HR updates to the same value. Skipped unless in BLE mode with HR collection enabled.
     */
    internal fun setDeviceHRSensorStatus(
        isEnable: Boolean,
        shouldEnableAutomaticHRUpdates: Boolean
    ) {
        if (isInBleMode && isHrCollectionEnabled()) {
            setBleDeviceControl(theragunFControlDetail = TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.HR_SENSOR,
                setHRSensorEnabled = isEnable
            ), onSuccess = {
                binding.imgHeart.visibility = VISIBLE
                if (shouldEnableAutomaticHRUpdates) {
                    viewModel.setAutomaticHRUpdates(isEnabled = isEnable)
                }
            })
        }
    }

    /**
     * Sends a control command and calls back for each result emitted during the view's lifecycle:
     * onSuccess on success, onError on error, nothing for other results. Outside BLE mode
     * onSuccess runs at once, so callers chain the same way in both modes.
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

    /**
     * Maps the arguments as inhale → breathingInterval, inhale hold → breathingDelay, exhale →
     * releasingInterval and exhale hold → breathingLastDelay. Outside BLE mode onSuccess runs
     * directly.
     */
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

    /**
     * Sends the SMART_SENSE haptic mode, and on success turns on the HR sensor with automatic
     * updates.
     */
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

    /**
     * Only breathing routines stop the device here.
     */
    private fun stopBreathingVibration() {
        if (isBreathingRoutineRunning()) {
            stopDevice()
        }
    }

    /**
     * Maps the step's attachment to a COLD, HEAT or VIBRATION command. Other attachments send HEAT
     * only while the device reports heat as fitted; otherwise nothing is sent. A missing level
     * sends 0. onSuccess runs on every path, immediately when nothing is sent.
     */
    fun setAttachmentLevel(level: Int? = null, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) && isSmartAttachmentConnected()) {
            val currentStepDetail = getCurrentStepDetail()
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

    /**
     * Sent only when isTheragunProPlusConnected holds and the value is non-null. 1 means on and
     * any other value means off; onSuccess runs on every path.
     */
    fun setDeviceLEDEnabled(isEnabled: Int?, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && isTheragunProPlusConnected() && isEnabled != null) {
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.LED,
                setLEDEnabled = isEnabled == 1
            ), onSuccess = { onSuccess?.invoke() })
        } else onSuccess?.invoke()
    }

    /**
     * Speed commands are skipped while the device reports a cold or vibration attachment, and for
     * a null speed. onSuccess still runs on every path.
     */
    fun setDeviceSpeed(speed: Int? = 1750, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && speed != null) {
            viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.let {
                if (it.coldLevel != null || it.vibrateLevel != null) {
                    onSuccess?.invoke()
                    return
                }
            }
            debugLog("setting device speed $speed")
            setBleDeviceControl(TheragunFControlDetail(
                controlType = TheragunFControlDetail.ControlType.MOTOR,
                motorSpeed = speed
            ), onSuccess = { onSuccess?.invoke() })
        } else {
            onSuccess?.invoke()
        }
    }

    /**
     * Blocks the action while the device reports charging: the current alert is dismissed, the
     * charging alert shows and the routine exits without calling onSuccess. While the start timer
     * runs or another alert is up, charging is ignored and onSuccess runs, as it does when the
     * state is unknown.
     */
    private fun checkIfDeviceIsInCharging(onSuccess: () -> Unit) {
        if (!isInBleMode) {
            onSuccess()
            return
        }
        viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.let { state ->
            if (state.isCharging && !isRoutineStartTimerRunning() && !AlertView.isAlertShowing) {
                alertDialog?.dismissAlert()
                ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                OnRoutineStopped()
                return
            }
            return@let
        }
        onSuccess()
    }

    /**
     * Reports the fitted attachment by checking which level is non-null, in the order cold,
     * vibration, heat. No level, an unknown state or another device model all give Dampener.
     */
    private fun getConnectedAttachmentId(): String {
        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {
            viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.let {
                if (it.coldLevel != null) return "Cold"
                if (it.vibrateLevel != null) return "Vibration"
                if (it.heatLevel != null) return "Heat"
            }
        }
        return "Dampener"
    }

    // Treated as connected while the device state is not known yet.
    private fun isSmartAttachmentConnected(): Boolean =
        viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.let {
            it.coldLevel != null || it.vibrateLevel != null || it.heatLevel != null
        } ?: true

    /**
     * Outside BLE mode onSuccess runs immediately. Otherwise a connecting message shows unless the
     * device is already connected, and each success emitted during the view's lifecycle hides the
     * message and runs onSuccess. Errors are handled by setBleConnectionObserver.
     */
    private fun connectToDevice(onSuccess: () -> Unit) {
        try {
            if (!isInBleMode) {
                onSuccess()
                return
            }
            if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }

            viewModel.connectToDevice(args.defaultDevice).observeWithFragmentViewLifecycle(this) {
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
            CrashReporter.notify(e)
        }
    }

    /**
     * Any connection error pauses the routine and offers retry or exit.
     */
    private fun setBleConnectionObserver() {
        try {
            viewModel.getDeviceConnectionObserver().observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Error -> {
                        debugLog("Connection Failed Routine Player")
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

    /**
     * Skipped during the start timer and after STOPPED. Breathing and HR routines word it as a
     * restart, matching startOrResumePlayer restarting them.
     */
    private fun showBleDeviceConnectionErrorDialog() {

        if (!isRoutineStartTimerRunning() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            alertDialog?.dismissAlert()
            alertDialog = (ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                msg = getString(
                    if (isHRRoutineRunning() || isBreathingRoutineRunning()
                    ) R.string.alert_device_disconnected_restart_subtitle
                    else R.string.alert_device_disconnected_subtitle
                ),
                title = getString(R.string.routine_player_error_device_disconnected_title),
                positiveButton = getString(if (isHRRoutineRunning() || isBreathingRoutineRunning()) R.string.restart_routine else R.string.retry),
                positiveButtonListener = {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                    startOrResumePlayer()
                },
                negativeButton = getString(R.string.routine_player_error_exit_routine),
                negativeButtonListener = {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")
                    playerState = RoutinePlayerStates.STOPPED
                },
                imgRes = R.drawable.img_bluetooth,
                isCancelable = false
            ))
        }
    }

    /**
     * Resets to before the first step and rewinds the audio track; playNextStep then moves to
     * index 0.
     */
    private fun restartRoutine(startPlayer: Boolean = true) {
        playingIndex = -1
        trackPlayerManager?.player?.seekTo(0)
        playNextStep(startPlayer)
    }

    /**
     * Does nothing once FINISHED or STOPPED. It pauses the device and zeroes the pressure gauge,
     * pauses audio and video, stops the countdown unless the start timer is running, hides any
     * break panel and sets PAUSED. Breathing and HR routines do not stay paused: while connected
     * they move on to FINISHED, or to STOPPED if the device is charging.
     */
    private fun pausePlayer() {

        if (playerState != RoutinePlayerStates.FINISHED && playerState != RoutinePlayerStates.STOPPED) {

            //pause ble device
            if (isInBleMode) {
                pauseDevice()
                pressureController.setProgress(0)
            }
            pauseTrackPlayer()
            if (!isRoutineStartTimerRunning()) {
                stopCountDownTimer()
            }
            pauseVideoPlayer()

            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible = false
            changeNavigationBarThemeForBreakPeriod()
            binding.imgHeart.visibility = View.INVISIBLE

            playerState = RoutinePlayerStates.PAUSED

            if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
                if (viewModel.getDeviceConnectionObserver().value is BleResult.Success) {
                    // check if the device is in charging state, if it is in charging state and the player is paused, stop the player
                    val isDeviceCharging =
                        viewModel.getTheragunFDeviceStateObservable().value?.data?.deviceState?.isCharging ?: false
                    if (isDeviceCharging) {
                        playerState = RoutinePlayerStates.STOPPED
                    } else {
                        playerState = RoutinePlayerStates.FINISHED
                    }
                }
            }
        }
        debugLog("avt startMediaPlayerAndDevice player status changed to $playerState")
    }

    /**
     * The video player and tone are released only when the fragment itself is destroyed, because
     * the binding is reused across views.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayerManager?.release()
        stepChangeTonePlayer?.release()
    }

    override fun onResume() {
        super.onResume()
        if (binding.lytFullScreenSliderContainer.isVisible) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Outside breathing and HR routines a stop only pauses and can resume; inside them an
        // active session is marked STOPPED with an error, unless the pause already finished it,
        // since those routines do not continue after the screen leaves.
        if (!isBreathingRoutineRunning() && !isHRRoutineRunning()) {
            pausePlayer()
        } else if (playerState == RoutinePlayerStates.PLAYING) {
            pausePlayer()
            if (playerState != RoutinePlayerStates.FINISHED) {
                playerState = RoutinePlayerStates.STOPPED
            }
            showSnackBarErrorMessage(getString(R.string.routine_player_stopped_error))
        }
        // Pending breathing vibration triggers are cancelled on every stop.
        stopBreathingRoutineCycleTimer()
    }

    /**
     * popUpTo this player, inclusive, removes it from the back stack when going to the completion
     * screen.
     */
    private fun getNavOption(): NavOptions.Builder {
        return NavOptions.Builder()
            .setEnterAnim(R.anim.slide_left_enter).setExitAnim(R.anim.slide_left_exit)
            .setPopEnterAnim(R.anim.slide_right_enter).setPopExitAnim(R.anim.slide_right_exit)
            .setPopUpTo(R.id.proPlusSenseRoutinePlayer, true)
    }

    /**
     * Sets up the parts of the view that do not change per step: audio button layout, caption
     * logging, network and BLE connection observers, and the slider listeners. The listeners read
     * the controller getters, so one listener serves the matching slider in each attachment group.
     */
    private fun setInitView() {
        lytFullScreenSliderContainer = binding.lytFullScreenSliderContainer
        // With an audio track, the audio button shows and the attachment label aligns left;
        // without one, the label is centred.
        if (trackPlayerManager != null) {
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.visibility =
                View.VISIBLE
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.0f
            }
        } else {
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.5f
            }
        }

        setCaptionToggleListener {
            if (it) {
                AnalyticsLogger.logButtonTapEvent("Close Caption Enabled", analyticsBundle())
            } else {
                AnalyticsLogger.logButtonTapEvent("Close Caption Disabled", analyticsBundle())
            }
        }

        setNetworkConnectionObserver()

        if (isInBleMode) {
            setBleConnectionObserver()
        }

        val speedSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for speedSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            // The value comes from speedController, not the callback's
                            // progress, so the heat and dummy sliders both send that controller's
                            // progress.
                            setDeviceSpeed(speedController?.getProgress())
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider Speed",
                            "Value" to speedController?.getProgress().toString()
                        )
                    )
                }

            }

        binding.heatAttachmentSpeedController.setOnSliderProgressChangeListener(
            speedSliderListener
        )
        binding.dummyAttachmentSpeedController.setOnSliderProgressChangeListener(
            speedSliderListener
        )

        if (isTheragunProPlusConnected() || isTheragunPrimePlusConnected()) {

            // On the two supported models, the heat group's speed slider gets the off-capable
            // speed scale. Its minimum is the first entry and its dividers are the entry count
            // minus 2; for example, 7 entries give 5 dividers.
            with(BaseVerticalSlider.getController(ControllerType.THERAGUN_SPEED_WITH_OFF_STATE)) {
                binding.heatAttachmentSpeedController.controllerType = ControllerType.THERAGUN_SPEED_WITH_OFF_STATE
                binding.heatAttachmentSpeedController.minValue = this.first().progress
                binding.heatAttachmentSpeedController.numberOfDivider = this.size - 2
                binding.heatAttachmentSpeedController.progressRangeValues = this
            }
        }

        val attachmentLevelSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Shared by the heat, vibration and cold sliders; the level sent is read from
                // attachmentLevelController, and the analytics action names the current
                // step's attachment.
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for attachemntLevelSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            setAttachmentLevel(attachmentLevelController?.getProgress())
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider ${getCurrentStepDetail()?.stepDetail?.attachment}",
                            "Value" to attachmentLevelController?.getProgress().toString()
                        )
                    )

                }
            }

        // Each of the three level sliders gets 2 dividers and shares
        // attachmentLevelSliderListener.
        binding.heatAttachmentHeatController.numberOfDivider = 2
        // Now, we will add slider progress change listener to all attachment slider
        binding.heatAttachmentHeatController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )
        binding.vibrateAttachmentVibrationController.numberOfDivider = 2
        // Now, we will add slider progress change listener to all attachment slider
        binding.vibrateAttachmentVibrationController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )
        binding.coldAttachmentColdController.numberOfDivider = 2
        // Now, we will add slider progress change listener to all attachment slider
        binding.coldAttachmentColdController.setOnSliderProgressChangeListener(
            attachmentLevelSliderListener
        )

        val ledSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Shared by both LED sliders; the value sent comes from ledController.
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for ledSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode) {
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            setDeviceLEDEnabled(ledController?.getProgress())
                        }
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Switch LED",
                            "Value" to ledController?.getProgress().toString()
                        )
                    )
                }
            }

        binding.heatAttachmentLedController.setOnSliderProgressChangeListener(ledSliderListener)
        binding.vibrateAttachmentLedController.setOnSliderProgressChangeListener(ledSliderListener)

        // Pressure indicators follow the default device's model
        binding.heatAttachmentPressureIndicator.setDevice(args.defaultDevice?.details?.deviceModelId)
        binding.dummyAttachmentPressureIndicator.setDevice(args.defaultDevice?.details?.deviceModelId)
    }

    /**
     * Routine name and card id attached to step and caption tap events.
     */
    private fun analyticsBundle(): Bundle {
        return bundleOf(
            "RoutineName" to args.libraryCard.title,
            "ContentfulId" to args.libraryCard.cardId,
        )
    }

    /**
     * Logs a button tap with the routine title, total duration in minutes, body regions joined by
     * comma and space, the card id and the attachment names.
     */
    private fun analyticsTapEventAdd(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to actionName,
                "RoutineName" to args.libraryCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
                "BodyRegion" to (args.libraryCard.bodyPart.joinToString {
                    it.bodyPartLabel()
                }),
                "ContentfulId" to args.libraryCard.cardId,
                "Attachment" to args.libraryCard.getAttachmentsNameString()
            )
        )
    }

    /**
     * Creates the video player again if it was released. It plays only when a media item is
     * loaded, so nothing starts for image-only steps, whose items setStepDetail cleared.
     */
    private fun startOrResumeVideoPlayer() {
        if (videoPlayerManager == null) {
            initVideoPlayer()
        }
        val isHrCodeInvalid = videoPlayerManager?.player?.mediaItemCount == 0
        if (isHrCodeInvalid.not()) {
            videoPlayerManager?.playPause(true)
        }
    }

    private fun pauseVideoPlayer() {
        videoPlayerManager?.playPause(false)
    }

    /**
     * When the network comes back, both players retry any playback that failed.
     */
    private fun setNetworkConnectionObserver() {
        LifeCycleAwareConnectivityCallback(requireContext(), this) { isConnected ->
            if (isConnected) {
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

    /**
     * Both checks read the navigation card, so their results stay the same for the whole screen
     * lifetime.
     */
    internal fun isBreathingRoutineRunning(): Boolean = args.libraryCard!!.run { isBreathingRoutine() }

    internal fun isHRRoutineRunning(): Boolean = args.libraryCard!!.run { isHRRoutine() }

    /**
     * Breathing vibration counts as running while the breathing label shows a phase, meaning it is
     * neither empty nor the get-ready text.
     */
    private fun isBreathingVibrationRunning(): Boolean = binding.lblBreathingState.text != "" &&
                binding.lblBreathingState.text != getString(R.string.routine_player_breathing_get_ready)

    /**
     * Runs when the start countdown ends. It logs the screen, and in BLE mode shows the connection
     * error if the connection failed. Breathing and HR routines start directly at step 0 without
     * the connection wait or lock check; all others go through startOrResumePlayer.
     */
    override fun onInitialTimerCompleted() {
        AnalyticsLogger.logScreenEvent(
            "Routine Player",
            analyticsBundle()
        )
        //Intercept in case of ble mode(Goggles or Theragun Devices) only
        if (isInBleMode) {
            if (viewModel.getDeviceConnectionObserver().value is BleResult.Error) {
                showBleDeviceConnectionErrorDialog()
                return
            }
        }

        // Setting index 0 before resumePlayer makes the first step current without going through
        // playNextStep.
        if (isHRRoutineRunning() || isBreathingRoutineRunning()) {
            //start loading from the first step if it's breathing/hr routine
            playingIndex = 0;
            resumePlayer()
            return
        }
        startOrResumePlayer()
    }

    /**
     * Requests audio focus, plays the tone and gives focus back when the tone completes; the
     * completion listener is set right after start.
     */
    private fun playStepChangeSound() {
        if (routinePreferences.soundEnabled) {
            audioFocusManager.requestForAudioFocus {
                stepChangeTonePlayer?.start()
                stepChangeTonePlayer?.setOnCompletionListener {
                    audioFocusManager.abandonCurrentAudioFocusRequest()
                }
            }
        }
    }

    /**
     * The model checks compare the default device's model id with fixed strings; with no default
     * device they return false.
     */
    private fun isTheragunProPlusConnected() =
        args.defaultDevice?.details?.deviceModelId == "Theragun PRO Plus"

    private fun isTheragunPrimePlusConnected() =
        args.defaultDevice?.details?.deviceModelId == "Theragun Prime Plus 6"

    /**
     * Requires both the user's HR collection setting and HR collection support.
     */
    private fun isHrCollectionEnabled(): Boolean = UserDetailRepo.getUserPreferenceDetail().isGogglesHRCollectionEnable == true && UserDetailRepo.getUserPreferenceDetail().isHrCollectionSupported

    /**
     * Rebuilds the list and numbers the steps from 1 after filtering. For example, five steps
     * where the second is a stretch, with stretching disabled, give four items numbered 1 to 4.
     */
    fun parseStepList(stepList: List<ProtocolSteps>) {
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
            item.currentStep = index + 1
            stepListItems.add(item)
        }
    }
}
