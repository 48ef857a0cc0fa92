/*
 * Plays a multi-step routine. Each step shows a video or an image and counts down its time. In BLE
 * mode it also runs a connected device at the step's speed and feeds force and speed readings back
 * into the UI. Steps come from the navigation args through parseStepList. playNextStep and
 * playPrevStep move playingIndex, setStepDetail refreshes the screen, and startStep picks the
 * attachment-change, stretch, break or normal path. Countdown ticks reach onRemainingTimeUpdated,
 * which advances at zero. pausePlayer and closeRoutinePlayer stop the device, media and timers
 * together.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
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
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherawaveBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.makeLinks
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.postDelayedWithToken
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setOnViewsClickListener
import com.miravo.utils.toPx
import com.miravo.utils.vibratePhone
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerCacheUtils
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.miravo.widget.verticalslider.BaseVerticalSlider
import com.miravo.widget.verticalslider.VerticalSlider
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlin.math.roundToInt

/**
 * Several members used below are not declared in this class, such as trackPlayerManager,
 * startCountDownTimer, showLoading and alertDialog. initBaseClass fills in the view fields the
 * base class works with.
 */
class TheraWaveRoutinePlayerV2 : BaseRoutinePlayerV2() {

    /**
     * The binding is kept across view recreation, because onCreateView returns the existing root
     * instead of inflating again.
     */
    private lateinit var binding: FragmentRoutinePlayerTherawaveBinding

    /**
     * The args supply the routine card with its steps and track, the default device, and the BLE
     * mode flag.
     */
    internal val args: TheraWaveRoutinePlayerV2Args by navArgs()
    private lateinit var viewModel: RoutinePlayerV2VM
    /**
     * Null until initVideoPlayer runs. startOrResumeVideoPlayer builds it lazily if it is still
     * missing, and onDestroy releases it.
     */
    private var videoPlayerManager: PlayerManager? = null
    // Shared so that callbacks posted with a token can be removed through the same Handler.
    private val loadingCheckHandler = Handler(Looper.getMainLooper())

    /**
     * Set from the args in onCreateView. It picks the wave slider over the speed slider, hides the
     * pressure indicator and changes the attachment header and analytics.
     */
    private var isDeviceTypeRoller = false

    private val audioFocusManager = AudioFocusManager()
    /**
     * Exists only when sound is enabled. It is played on automatic step changes and released on
     * close and in onDestroy.
     */
    private var stepChangeTonePlayer: MediaPlayer? = null

    /**
     * Read once when the fragment is built. It controls the tone, vibration, break periods and
     * whether stretch steps are kept.
     */
    private var routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.getCommonRoutinePreference()

    /**
     * Holds -1 before the first step. playNextStep and playPrevStep move it, and the step getters
     * read the steps around it.
     */
    private var playingIndex: Int = -1
    private var stepListItems: ArrayList<StepsModel> = ArrayList()
    /**
     * Units left in the current step. setStepDetail resets it from numberOfSeconds, and video
     * steps recompute it from the video position on each tick.
     */
    var remainingTimeInSec = 59
    /**
     * A value of -1 means no break. Any value of 0 or more counts as a running break.
     * setStepDetail arms it, and onBreakPeriodTimeUpdated counts it down.
     */
    var breakPeriodRemainingTimeInSec = -1
    /**
     * Updated on every BLE start in startMediaPlayerAndDevice. stopUsingCMSSettingsIfRequire
     * ignores slider differences during the first 1500 ms after this time.
     */
    var deviceLastStartTimestemp = System.currentTimeMillis()
    /**
     * While true, each step's content speed is applied to the slider. It becomes false for the
     * rest of the routine once the user's speed differs from the step speed.
     */
    var shouldUseCMSSettings = true

    /**
     * When false, device calls return early and the success callbacks that would follow a device
     * start run straight away.
     */
    private var isInBleMode = true

    /**
     * A new value calls onRoutineStateChanged, which updates the play/pause icon and the
     * routine-playing flag. Assigning the same value again does nothing, so repeated pausePlayer
     * calls do not redo that work.
     */
    internal var playerState: RoutinePlayerStates = RoutinePlayerStates.PAUSED
        set(value) {
            if (value != field) {
                field = value
                onRoutineStateChanged()
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is scoped to the fragment, so the device state and connection observables
        // outlive a view recreation, as the binding does.
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]

        // Device type and BLE mode are read before any view is built, because speedController and
        // every BLE branch depend on them.
        isDeviceTypeRoller = SupportedDevices.isDeviceTypeRoller(args.defaultDevice)
        isInBleMode = args.isInBleMode
        // Any earlier tone player is released before a new one is created, so a second
        // onCreateView does not leave two MediaPlayers alive. The volume keys are pointed at the
        // music stream while the player is open.
        if (routinePreferences.soundEnabled) {
            stepChangeTonePlayer?.release()
            stepChangeTonePlayer =
                MediaPlayer.create(activity as Context, R.raw.routine_step)
            audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        }

        // On a repeated onCreateView the retained root is reused. If a parent still holds it in a
        // pending removal transition, endViewTransition ends that transition so the root can be
        // attached again.
        return if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentRoutinePlayerTherawaveBinding.inflate(inflater)
            binding.root
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initBaseClass runs before super.onViewCreated, so the base class's view fields are
        // already set when it runs.
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)

        // A video player kept from an earlier view is reused, and one is built only when none
        // exists. The track player is then set up with the routine's track and base copy.
        if (videoPlayerManager == null) initVideoPlayer()
        initTrackPlayer(
            args.libraryCard.track,
            args.libraryCard.baseCopy,
            baseLibraryCardModel = args.libraryCard
        )

        setInitView()
        setListeners()
        setOnBackPressHandler()

        // System-bar insets become margins. The header gets the top inset plus 6dp, and the root
        // layout gets the bottom inset. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            val paddingTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            val paddingBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            binding.viewPlayerHeader.headerViewConstraint.setMargin(
                marginTop = paddingTop + 6.toPx().toInt()
            )
            binding.rootConstraint.setMargin(marginBottom = paddingBottom)
            insets
        }

        // The steps are parsed before the first step is shown, and indexing [0] needs at least one
        // step left after stretch filtering. playingIndex is still -1 here, so step 0 is only
        // displayed; onInitialTimerCompleted starts it.
        parseStepList(args.libraryCard.protocolSteps)
        setStepDetail(stepListItems[0])
    }


    /**
     * Passes this layout's audio message, Theramind button, expand/collapse views, start timer,
     * caption icon and subtitle view to the fields the base class uses.
     */
    private fun initBaseClass() {
        audioBufferView = binding.viewAudioMsg
        tmAudioBtn = binding.viewPlayerControlHeader.viewPlayerTheramindBtn
        expandCollapseHandle = binding.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = binding.bleControlsContainer
        viewPlayerStartTimer = binding.viewPlayerStartTimer
        ccImageView = binding.viewPlayerHeader.ivPlayerCC
        viewRoutinePlayerAudioSubtitleBinding = binding.viewAudioSubtitle
    }


    /**
     * Sizes the video view against aspectRatioRef. Builds a player with audio focus handling off,
     * no repeat and the simple cache enabled. Its state changes drive the buffering UI and the
     * track player.
     */
    private fun initVideoPlayer() {
        binding.videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)

        val playerInitConfig = PlayerManager.getDefaultConfig(requireContext()).also {
            it.handleAudioFocus = false
        }

        videoPlayerManager = PlayerManager(
            requireContext(),
            playerInitConfig
        ).also {
            it.setConfig(
                PlayerConfig(
                    onPlayerStateChanged = { playerState ->
                        loadingCheckHandler.removeCallbacksAndMessages(5)
                        when (playerState) {
                            PlayerStates.LOADING -> {
                                // A LOADING state starts a two-stage check under token 5, and the
                                // removeCallbacksAndMessages(5) call cancels it on every later
                                // state change. Still loading after 1000 ms shows the spinner and
                                // pauses the track; 10000 ms more adds the buffering text.
                                // Example: a 12 s stall shows the spinner at 1 s and the text at
                                // 11 s.
                                loadingCheckHandler.postDelayedWithToken(
                                    5,
                                    1000
                                ) {
                                    // runCatching discards any exception thrown inside the delayed
                                    // block.
                                    runCatching {
                                        if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                            binding.progressBar.isVisible = true
                                            pauseTrackPlayer()
                                            loadingCheckHandler.postDelayedWithToken(
                                                5,
                                                10000
                                            ) {
                                                runCatching {
                                                    if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                                        showHideVideoBufferLoading(true)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            PlayerStates.READY -> {
                                showHideVideoBufferLoading(false)
                            }

                            // Playing hides the buffering UI and starts or resumes the audio
                            // track, so the track waits for the video to actually play.
                            PlayerStates.PLAYING -> {
                                showHideVideoBufferLoading(false)
                                startOrResumeTrackPlayer()
                            }

                            // An error hides the buffering UI, offers the retry alert subject to
                            // its guards, and stops device, track, video and countdown through
                            // pausePlayer.
                            PlayerStates.ERROR -> {
                                showHideVideoBufferLoading(false)
                                showRetryUI()
                                pausePlayer()
                            }

                            else -> {
                            }
                        }
                    },
                    onError = { error, _ ->
                        if (error.errorCode == 2004) {
                            // For error code 2004, the cached data for the current step's video
                            // URL is removed, so the next attempt does not read it from the cache.
                            val url = getCurrentStepDetail()?.stepDetail?.getVideoUrlForStep()
                            PlayerCacheUtils.removeCache(requireContext(), url)
                        }
                    },
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
                    enableSimpleCache = true
                )
            )
        }

        // Fill mode stretches the frames to the view's bounds, and the view renders the manager's
        // player.
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        binding.videoPlayer.player = videoPlayerManager?.player
        // After the first layout, the measured height is fixed into layoutParams and the top
        // overlay gets half of it. A 600 px video gives a 300 px overlay, and 601 px also gives
        // 300 because of integer division.
        binding.videoPlayer.post {
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            binding.topOverlay.layoutParams?.height = binding.videoPlayer.height * 50 / 100
        }
    }


    /**
     * true hides the track player's status and shows the spinner and the buffering text. false
     * restores the track status, hides the spinner and makes the text invisible, so it keeps its
     * space.
     */
    private fun showHideVideoBufferLoading(showVisible: Boolean) {
        if (showVisible) {
            hideTrackPlayerState()
            binding.progressBar.isVisible = true
            binding.tvBufferingMsgVideo.isVisible = true
        } else {
            showTrackPlayerState()
            binding.progressBar.isVisible = false
            binding.tvBufferingMsgVideo.isInvisible = true
        }
    }


    //if there is some issue in video loading show alert
    private fun showRetryUI() {
        // Shown only when no AlertView alert is up, the start countdown is not running and a step
        // is current. isRoutineCompleted is also true at playingIndex -1, so nothing shows before
        // step 0 starts.
        if (AlertView.isAlertShowing.not() &&
            isRoutineStartTimerRunning().not() &&
            isRoutineCompleted().not()
        ) {

            AnalyticsLogger.logScreenEvent("Routine Failed To Load")

            // The dialog is kept in alertDialog so the disconnect and charging handlers can
            // dismiss it. Retry restarts through startOrResumePlayer, and exit closes without
            // marking completion.
            alertDialog = (
                ConfirmationAlertDialog(requireActivity())
                    .showConfirmationAlertDialog(
                        msg = getString(R.string.routine_player_error_video_loading_msg),
                        title = getString(R.string.routine_player_error_video_loading_title),
                        positiveButton = getString(R.string.retry),
                        positiveButtonListener = {
                            AnalyticsLogger.logButtonTapEvent("Routine Failed Retry")
                            startOrResumePlayer()
                        },
                        negativeButton = getString(R.string.routine_player_error_exit_routine),
                        negativeButtonListener = {
                            AnalyticsLogger.logButtonTapEvent("Routine Failed Exit Routine")
                            closeRoutinePlayer(false)
                        },
                        isCancelable = false
                    )
            )
        }
    }


    //IF PLAYER STATE IS RESUMED START DEVICE AND PLAYER
    private fun startOrResumePlayer(skipResume: Boolean = false) {
        // LOADING is set first, so play, next and previous taps are ignored while the connection
        // is pending. Once connected, the current step resumes; with skipResume, or at
        // playingIndex -1, the routine moves on. Example: paused at index 2 resumes index 2, but
        // with skipResume it starts index 3.
        playerState = RoutinePlayerStates.LOADING
        connectToDevice {
            if (playingIndex >= 0 && !skipResume) {
                resumePlayer()
            } else {
                playNextStep()
            }
        }
    }


    // Polls until the video and track players are ready, then runs onReady
    fun readyTrackAndVideoPlayer(
        onReady: () -> Unit
    ) {
        // Any player stuck in an error state is retried before polling starts.
        videoPlayerManager?.retryPlaybackIfError()
        // Each tick re-checks readiness. The video counts as ready when there is no player, when
        // there are no media items (an image step), or when its state is none of LOADING, ERROR or
        // IDLE.
        this.startCountDownTimer(300, onTic = {
            val videoPlayerIsReady = videoPlayerManager?.player?.let { player ->
                player.mediaItemCount == 0 ||
                        (videoPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING &&
                                videoPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR &&
                                videoPlayerManager?.playerStateObservable?.value != PlayerStates.IDLE)
            } ?: true

            debugLog("avt video player is ready = $videoPlayerIsReady")

            var trackPlayerIsReady = videoPlayerIsReady
            trackPlayerManager?.player?.let { player ->
                if (player.mediaItemCount != 0 && isTheramindAudioAudible && playingIndex == 0 &&
                    trackPlayerIsReady && isTheramindTrackShowingPlayingStatus()
                ) {
                    // The track is checked on its own only on step 0, when Theramind audio is
                    // audible and shown as playing, and there it must be out of LOADING and ERROR.
                    // On every other step, track readiness simply equals video readiness.
                    trackPlayerIsReady =
                        trackPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING &&
                                trackPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR
                }
            }

            debugLog("avt track player is ready = $trackPlayerIsReady")

            if (trackPlayerIsReady) {
                // Polling ends on the first ready tick. stopCountDownTimer runs before onReady
                // because several onReady blocks start a countdown of their own.
                stopCountDownTimer()
                onReady()
            }
        })
    }


    //INVOKED EVERYTIME FOR NEXT STEP
    private fun playNextStep(startPlayer: Boolean = true) {
        // Reads the step after playingIndex, then increments the index whether or not that step
        // exists. With startPlayer false, only the screen changes and the routine stays paused on
        // the new step.
        val nextStep = getNextStepDetail()
        playingIndex++
        if (nextStep != null) {
            if (startPlayer) {
                setStepDetailAndStartStep(nextStep)
            } else {
                setStepDetail(nextStep)
            }
        } else {
            // Past the last step, playingIndex equals stepListItems.size, so getCurrentStepDetail
            // returns null and isRoutineCompleted turns true before the finish runs.
            routinePlayerFinish()
        }
    }

    /**
     * Pauses unless already paused, closes the full-screen slider, and on small screens hides the
     * handle and expands the bottom controls. It then logs the end and closes with isCompleted
     * true.
     */
    private fun routinePlayerFinish() {
        if (playerState != RoutinePlayerStates.PAUSED) {
            videoPlayerManager?.player?.seekTo(videoPlayerManager?.player?.currentPosition ?: 0)
            pausePlayer()
        }

        speedController.dismissFullScreenSlider()
        if (isSmallScreenDevice) {
            expandCollapseHandle?.isVisible = false
            if (!isControlsExpanded()) {
                expandCollapseBottomControls(true)
            }
        }
        analyticsTapEventAdd("End Routine Player")
        closeRoutinePlayer(true)
    }

    /**
     * Steps back by one. On step 0 there is no previous step, so the index goes to -1, the track
     * rewinds to 0, and playNextStep brings the index back to 0, restarting that step (0 → -1 →
     * 0).
     */
    private fun playPrevStep(startPlayer: Boolean = true) {
        val prevStep = getPreviousStepDetail()
        if (prevStep != null) {
            playingIndex--
            if (startPlayer) {
                setStepDetailAndStartStep(prevStep)
            } else {
                setStepDetail(prevStep)
            }
        } else {
            playingIndex = -1
            trackPlayerManager?.player?.seekTo(0)
            playNextStep(startPlayer)
        }
    }


    /**
     * Re-runs startStep for the current step. A break that pausePlayer interrupted continues from
     * its remaining count, because pausing hides the break banner without clearing
     * breakPeriodRemainingTimeInSec.
     */
    fun resumePlayer() {
        getCurrentStepDetail()?.let {
            startStep(it)
        }
    }


    /**
     * The screen is updated before startStep, because startStep reads the break count and step
     * data that setStepDetail has just set.
     */
    private fun setStepDetailAndStartStep(currentStep: StepsModel) {
        setStepDetail(currentStep)
        startStep(currentStep)
    }


    //UPDATE UI WITH STEP INFO
    private fun setStepDetail(currentStep: StepsModel) {
        // Refreshes every view for a step without starting it. A step with no video URL shows its
        // main image and clears the video's media items. readyTrackAndVideoPlayer then treats the
        // video as ready, and onRemainingTimeUpdated counts down by one per tick.
        if (currentStep.stepDetail.getVideoUrlForStep().isNullOrEmpty()) {
            binding.stepImage.isVisible = true
            binding.stepImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.stepImage.setGlideUrlImage(
                url = currentStep.stepDetail.mainImage,
                customErrorBg = R.drawable.ic_square_no_image_dark
            )
            videoPlayerManager?.player?.clearMediaItems()
            showHideVideoBufferLoading(false)
        } else {
            binding.stepImage.isVisible = false
            // If the player already holds this step's URL, it is rewound to 0 instead of loaded
            // again. Otherwise the new URL is loaded through play with false.
            videoPlayerManager?.player?.let { player ->
                if (player.currentMediaItem?.localConfiguration?.uri.toString()
                    == currentStep.stepDetail.getVideoUrlForStep()
                ) {
                    videoPlayerManager?.player?.seekTo(0)
                } else {
                    videoPlayerManager?.play(
                        PlayerItemData(
                            trackUri = currentStep.stepDetail.getVideoUrlForStep()
                        ),
                        false
                    )
                }
            }
        }

        // The full-screen slider is closed and, in BLE mode, the tip box is hidden before the
        // step-specific branches below may show it again.
        speedController.dismissFullScreenSlider()
        showHideStepInfo(
            false,
            currentStep.stepDetail.tipTitle,
            currentStep.stepDetail.tipDescription
        )
        if (isSmallScreenDevice) {
            binding.viewPlayerHeader.lblPlayerStepName.width = 90.toPx().toInt()
        } else {
            binding.viewPlayerHeader.lblPlayerStepName.width = 150.toPx().toInt()
        }


        // Uses the 1-based currentStep from parseStepList over the filtered list, for example
        // "3/8".
        binding.viewPlayerHeader.lblPlayerStepCount.text =
            "${currentStep.currentStep}/${stepListItems.size}"

        binding.viewPlayerHeader.lblPlayerStepName.text =
            currentStep.stepDetail.name

        // Attachment-change steps wait for the user. The play button pulses, the timer hides, the
        // video loops with REPEAT_MODE_ONE, and the tip names the attachment to switch to, with
        // the tap-play phrase in bold.
        if (currentStep.stepDetail.attachmentChange) {
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.isVisible = true
            binding.viewPlayerHeader.lblPlayerTime.isInvisible = true
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ONE
                videoPlayerManager?.setConfig(it)
            }
            showHideStepInfo(
                true,
                getString(R.string.routine_player_switch_attachment).uppercase(),
                getString(
                    R.string.video_routine_switch_attachment_body,
                    getString(
                        DeviceAttachments.getAttachmentInfo(
                            currentStep.stepDetail.attachment
                        ).name
                    )
                )
            )
            binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                arrayOf(Triple(
                    first = getString(R.string.routine_player_tap_play_button),
                    second = ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
                    third = null
                )), makeBold = true, font = R.font.suisse_intl_regular,
            )
        } else {
            // Other steps turn looping off, show the timer and load remainingTimeInSec from the
            // step's numberOfSeconds.
            binding.viewPlayerPlayControls.lottiePlayPulseAnim.isInvisible = true
            videoPlayerManager?.config?.let {
                it.playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF
                videoPlayerManager?.setConfig(it)
            }
            binding.viewPlayerHeader.lblPlayerTime.isVisible = true
            remainingTimeInSec = currentStep.stepDetail.numberOfSeconds
            updateRemainingTimeText()
            // A break is armed only when breaks are enabled, the step is not a stretch step and it
            // is not step 0 (playingIndex > 0). The length comes from the preferences, and the
            // banner names the upcoming step in bold.
            if (routinePreferences.breakPeriodEnabled &&
                !currentStep.stepDetail.stretchStep && playingIndex > 0
            ) {
                breakPeriodRemainingTimeInSec = routinePreferences.breakPeriodDuration
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.text = getString(
                    R.string.routine_player_routine_break_timer,
                    currentStep.stepDetail.name
                )
                binding.viewPlayerBreakTimer.lblBreakPeriodStarting.makeLinks(
                    arrayOf(Triple(
                        first = currentStep.stepDetail.name,
                        second = ContextCompat.getColor(App.applicationContext(), R.color.text_white),
                        third = null
                    )), makeBold = true, font = R.font.suisse_intl_regular
                )
            }
        }

        // The next and previous labels name the neighbouring steps. They fall back to the finish
        // and start strings at the ends of the list.
        val nextStep = getNextStepDetail()
        binding.viewPlayerPlayControls.tvNext.text = nextStep?.stepDetail?.name
            ?: getString(R.string.routine_player_finish)

        val prevStep = getPreviousStepDetail()
        binding.viewPlayerPlayControls.tvPrev.text = prevStep?.stepDetail?.name
            ?: getString(R.string.routine_player_start)

        binding.viewPlayerPlayControls.tvNext.requestLayout()
        binding.viewPlayerPlayControls.tvPrev.requestLayout()

        // The slider takes the step's speed only while shouldUseCMSSettings holds. The recommended
        // mark follows every step.
        if (shouldUseCMSSettings) {
            speedController.setProgress(currentStep.stepDetail.speed)
        }
        speedController.setRecommendedProgress(currentStep.stepDetail.speed)
        // Non-roller devices show the step's attachment icon and name, followed by the recommended
        // suffix in bold.
        if (isDeviceTypeRoller.not()) {
            DeviceAttachments.getAttachmentInfo(currentStep.stepDetail.attachment).let {
                binding.viewPlayerControlHeader.ivAttachent.setImageResource(it.imgRes)
                binding.viewPlayerControlHeader.tvAttachment.text =
                    getString(it.name) + ' ' + getString(R.string.video_routine_attachment_suffix_recommended)
                binding.viewPlayerControlHeader.tvAttachment.makeLinks(
                    arrayOf(Triple(
                        first = getString(R.string.video_routine_attachment_suffix_recommended),
                        second = ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
                        third = null
                    )), makeBold = true, font = R.font.suisse_intl_regular
                )
            }
        }


        // The pressure indicator is given this step's force range.
        binding.pressureIndicator.setPressureMinMax(
            currentStep.stepDetail.minForce,
            currentStep.stepDetail.maxForce,
        )


        // Stretch steps replace the attachment header with the stretching icon and text and show
        // their tip. On other steps, roller devices make the header invisible, which keeps its
        // space.
        if (currentStep.stepDetail.stretchStep) {
            binding.viewPlayerControlHeader.attachmentConstraint.isVisible = true
            binding.viewPlayerControlHeader.ivAttachent.setImageResource(R.drawable.ic_stretching)
            binding.viewPlayerControlHeader.tvAttachment.text =
                getString(R.string.routine_player_stretching)
            binding.viewPlayerStepInfo.stepInfoContainer.isVisible = true
            showHideStepInfo(
                true,
                currentStep.stepDetail.tipTitle,
                currentStep.stepDetail.tipDescription
            )
        } else if (isDeviceTypeRoller) {
            binding.viewPlayerControlHeader.attachmentConstraint.isInvisible = true
        }

    }


    /**
     * Attachment-change steps stop the device and countdown, then start media, set the playing
     * flag and pre-buffer once ready. Stretch steps run media and the countdown with the device at
     * 0. Other steps run a pending break first, or start media and device directly.
     */
    private fun startStep(currentStep: StepsModel) {
        if (currentStep.stepDetail.attachmentChange) {
            setDeviceSpeed(0)
            stopCountDownTimer()
            readyTrackAndVideoPlayer(onReady = {
                startMediaPlayer()
                setIsRoutinePlaying(true)
                bufferNextStepVideo()
            })
            // PAUSED keeps the play icon so the next tap advances. onRoutineStateChanged leaves
            // the playing flag set for attachment-change steps.
            playerState = RoutinePlayerStates.PAUSED
        } else if (currentStep.stepDetail.stretchStep) {
            setDeviceSpeed(0)
            readyTrackAndVideoPlayer(onReady = {
                startCountDownTimer()
                startMediaPlayer()
            })
            playerState = RoutinePlayerStates.PLAYING
        } else {
            // During a break, the device is set to 0 and its state reset while the track keeps
            // playing. Each tick counts the break down, and when it ends,
            // startMediaPlayerAndDevice starts the step.
            if (breakPeriodRemainingTimeInSec > 0) {
                setDeviceSpeed(0)
                viewModel.resetDeviceState()
                startOrResumeTrackPlayer()
                startCountDownTimer(onTic = {
                    onBreakPeriodTimeUpdated {
                        startMediaPlayerAndDevice()
                    }
                })
            } else {
                // isRestart is true only when the device reports running at a speed other than the
                // slider's progress. For example, running at 20 with the slider at 25 gives true,
                // and a stopped device gives false.
                val isRestart = viewModel.getDeviceStateObservable().value?.data?.deviceRunning == 1 &&
                        viewModel.getDeviceStateObservable().value?.data?.speed != speedController.getProgress()
                startMediaPlayerAndDevice(isRestart)
            }
            playerState = RoutinePlayerStates.PLAYING
        }
    }


    // Counts the step down once per tick
    private fun startCountDownTimer() {
        startCountDownTimer(
            onTic = {
                onRemainingTimeUpdated()
            }
        )
    }


    /**
     * Starts the video first, then the track. startOrResumeVideoPlayer builds the video player if
     * it is missing.
     */
    private fun startMediaPlayer() {
        startOrResumeVideoPlayer()
        startOrResumeTrackPlayer()
    }

    // Starts the step countdown and the media once the players (and the device) are ready.
    internal fun startMediaPlayerAndDeviceOnReady() {
        // Unlike startMediaPlayerAndDevice, it does not wait for the players and does not touch
        // the device.
        startCountDownTimer()
        startMediaPlayer()
    }

    /**
     * Without BLE, it waits for the players, then starts the countdown and media. With BLE, it
     * records the start time and sets the device to the slider's speed. The countdown and media
     * start only in that call's success callback.
     */
    internal fun startMediaPlayerAndDevice(isRestart: Boolean = false) {
        if (isInBleMode.not()) {
            readyTrackAndVideoPlayer {
                startCountDownTimer()
                startMediaPlayer()
            }

            return
        }
        deviceLastStartTimestemp = System.currentTimeMillis()
        // On step 0, or when the device is not running, the players must be ready before the
        // device starts. A device already running mid-routine changes speed at once.
        if (playingIndex == 0 || viewModel.getDeviceStateObservable().value?.data?.deviceRunning != 1) {
            readyTrackAndVideoPlayer {
                startOrChangeDeviceSpeed(
                    speedController.getProgress(),
                    isRestart, onSuccess = {
                        startCountDownTimer()
                        startMediaPlayer()
                    })
            }
        } else {
            startOrChangeDeviceSpeed(speedController.getProgress(), isRestart, onSuccess = {
                startCountDownTimer()
                startMediaPlayer()
            })
        }

    }


    /**
     * Zero still counts as running, because only onBreakPeriodTimeUpdated clears a break, and it
     * does so by setting -1.
     */
    fun isBreakPeriodRunning() = breakPeriodRemainingTimeInSec >= 0

    /**
     * Returns false when no step is current, both before the start and after the end.
     */
    fun isStretchingStepRunning() = getCurrentStepDetail()?.stepDetail?.stretchStep ?: false

    /**
     * True once a stretch step's countdown reaches zero. Play, next and previous then treat that
     * step as finished and move on.
     */
    private fun isStretchingStepCompleted() = isStretchingStepRunning() && remainingTimeInSec <= 0


    /**
     * A blank title or message falls back to the uppercased tip title and the non-BLE device
     * message. Hiding in BLE mode hides the box. Outside BLE mode, a hide call still fills in the
     * texts and leaves the box's visibility unchanged.
     */
    private fun showHideStepInfo(
        isDisplay: Boolean,
        title: String? = "",
        msg: String? = "",
        defaultTitle: String = getString(R.string.video_routine_tip_title).uppercase(),
        defaultMsg: String = getString(R.string.routine_player_non_ble_device_msg),
    ) {
        if (isDisplay) {
            binding.viewPlayerStepInfo.tvStepInfoTitle.text =
                if (title.isNullOrBlank()) defaultTitle else title
            binding.viewPlayerStepInfo.tvStepInfoMsg.text =
                if (msg.isNullOrBlank()) defaultMsg else msg
            updateScrollParams()
            if (binding.viewPlayerStepInfo.stepInfoContainer.isVisible.not()) {
                binding.viewPlayerStepInfo.stepInfoContainer.isVisible = true
            }

        } else {
            if (isInBleMode) {
                //BLE devices displays tips only for attachment change and stretching steps
                binding.viewPlayerStepInfo.stepInfoContainer.isVisible = false
            } else {
                binding.viewPlayerStepInfo.tvStepInfoTitle.text =
                    if (title.isNullOrBlank()) defaultTitle else title
                binding.viewPlayerStepInfo.tvStepInfoMsg.text =
                    if (msg.isNullOrBlank()) defaultMsg else msg
                updateScrollParams()

            }
        }
    }

    /**
     * Scrolls the message to the top and lets it wrap its content. After layout, if the title was
     * pushed above the top (top < 0), the height becomes 0, which ConstraintLayout treats as
     * match-constraints, so the message scrolls inside the remaining space.
     */
    private fun updateScrollParams() {
        binding.viewPlayerStepInfo.ScrollStepInfoMsg.scrollTo(0, 0)
        binding.viewPlayerStepInfo.ScrollStepInfoMsg.layoutParams =
            (binding.viewPlayerStepInfo.ScrollStepInfoMsg.layoutParams as ConstraintLayout.LayoutParams).also {
                it.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }

        binding.viewPlayerStepInfo.tvStepInfoTitle.post {
            if (binding.viewPlayerStepInfo.tvStepInfoTitle.top < 0) {
                binding.viewPlayerStepInfo.ScrollStepInfoMsg.layoutParams =
                    (binding.viewPlayerStepInfo.ScrollStepInfoMsg.layoutParams as ConstraintLayout.LayoutParams)
                        .also {
                            it.height = 0
                        }
            }
        }
    }


    /**
     * One break tick. While the count is positive, the first tick shows the banner and its
     * navigation-bar theme, and each tick shows the number and then decrements it. At zero the
     * break ends with -1, the banner and theme revert, and onComplete runs. Example: a length of 3
     * shows 3, 2, 1, then the fourth tick completes.
     */
    private fun onBreakPeriodTimeUpdated(onComplete: () -> Unit) {
        if (breakPeriodRemainingTimeInSec > 0) {
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible.not()) {
                changeNavigationBarThemeForBreakPeriod(true)
                binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible = true
            }
            updateBreakPeriodRemainingTimeText()
            breakPeriodRemainingTimeInSec -= 1
        } else {
            breakPeriodRemainingTimeInSec = -1
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible =
                false
            changeNavigationBarThemeForBreakPeriod()
            onComplete()
        }
    }


    // Called on every countdown tick to update the remaining step time
    fun onRemainingTimeUpdated() {
        // A positive count first ends any break still flagged, then updates the step time.
        // Otherwise the step is over: a stretch step pauses and waits for a tap, and any other
        // step advances on its own.
        if (remainingTimeInSec > 0) {
            if (isBreakPeriodRunning()) {
                breakPeriodRemainingTimeInSec = 0
                onBreakPeriodTimeUpdated {}
            }
            // steps without a video count down manually, others follow the video position
            if (videoPlayerManager?.player?.mediaItemCount == 0) {
                // Image steps lose one per tick and try to pre-buffer the next video on each tick.
                remainingTimeInSec -= 1
                bufferNextStepVideo()
            } else if (videoPlayerManager?.player != null && (videoPlayerManager?.player?.duration
                    ?: 0) > 0
            ) {
                // Video steps take the count from the video. Duration 45000 ms and position 12300
                // ms give 32.7, which rounds to 33. Nothing changes while the duration is 0 or
                // less.
                remainingTimeInSec =
                    ((videoPlayerManager?.player!!.duration - videoPlayerManager?.player!!.currentPosition) / 1000f).roundToInt()
                // The next video is pre-buffered only after this one is fully buffered.
                if (videoPlayerManager?.player?.bufferedPercentage == 100) {
                    bufferNextStepVideo()
                }
            }

            updateRemainingTimeText()
            updateBLEDeviceStatus()

        } else {
            // A finished stretch step stops the countdown, pulses the play button, shows the
            // stretching tip with the tap-play phrase in bold, pauses the video and sets PAUSED.
            // The next play tap skips ahead through isStretchingStepCompleted.
            if (isStretchingStepRunning()) {
                stopCountDownTimer()
                binding.viewPlayerPlayControls.lottiePlayPulseAnim.isVisible = true
                showHideStepInfo(
                    true,
                    title = getString(R.string.routine_player_stretching).uppercase(),
                    msg = getString(R.string.video_routine_stretching_step_body)
                )
                binding.viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                    arrayOf(Triple(
                        first = getString(R.string.routine_player_tap_play_button),
                        second = ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
                        third = null
                    )), makeBold = true, font = R.font.suisse_intl_regular,
                )
                videoPlayerManager?.player?.seekTo(
                    videoPlayerManager?.player?.currentPosition ?: 0
                )
                pauseVideoPlayer()
                playerState = RoutinePlayerStates.PAUSED
            } else {
                // Other steps advance with playback running. The tone and vibration play only if
                // the state is still PLAYING and the step just left, now the previous one, was
                // neither a stretch nor a transition step.
                playNextStep()
                if (playerState == RoutinePlayerStates.PLAYING &&
                    getPreviousStepDetail()?.isStretchingStep == false &&
                    getPreviousStepDetail()?.isTransitionStep == false) {
                    playStepChangeSound()
                    playVibrationFeedBack()
                }
            }
        }
    }


    /**
     * Starts pre-buffering the following step's video at most once per step, using the
     * preBufferingStarted flag. Steps with no video URL are skipped.
     */
    private fun bufferNextStepVideo() {
        val nextVideo = getNextStepDetail()
        if (nextVideo != null &&
            nextVideo.preBufferingStarted.not() && nextVideo.stepDetail.getVideoUrlForStep()
                .isNullOrEmpty()
                .not()
        ) {
            preBufferMedia(getNextStepDetail()?.stepDetail?.getVideoUrlForStep())
            nextVideo.preBufferingStarted = true
        }
    }


    private fun updateRemainingTimeText() {
        // Under a minute, the time shows as a colon and two digits, so 7 becomes ":07" and 45
        // becomes ":45". From 60 upwards, TheraBodyUtils formats it.
        binding.viewPlayerHeader.lblPlayerTime.text =
            if (remainingTimeInSec < 60) String.format(":%02d", remainingTimeInSec) else
                TheraBodyUtils.getFormattedTimeFromSeconds(remainingTimeInSec, false, false)
    }

    private fun updateBreakPeriodRemainingTimeText() {
        binding.viewPlayerBreakTimer.lblBreakPeriodTimer.text =
            breakPeriodRemainingTimeInSec.toString()
    }

    /**
     * These read around playingIndex with getOrNull, so -1 or stepListItems.size gives null
     * instead of throwing.
     */
    private fun getPreviousStepDetail() = stepListItems.getOrNull(playingIndex - 1)

    fun getCurrentStepDetail() = stepListItems.getOrNull(playingIndex)

    private fun getNextStepDetail() = stepListItems.getOrNull(playingIndex + 1)


    /**
     * Wires the close, play/pause, next and previous buttons and, in BLE mode, the device state
     * observer.
     */
    private fun setListeners() {
        // Close pauses first, then asks for confirmation. Confirming exits without completion, and
        // declining restarts through startOrResumePlayer.
        binding.viewPlayerHeader.ivPlayerClose.setOnClickListener {
            analyticsTapEventAdd("End Routine Player")
            pausePlayer()
            showEndRoutineAlert(
                {
                    closeRoutinePlayer(false)
                },
                {
                    startOrResumePlayer()
                })
        }

        // The three controls share one handler registered through setOnViewsClickListener with
        // 1000, and the handler branches on the clicked view.
        mutableListOf(
                binding.viewPlayerPlayControls.ivPlayPause,
                binding.viewPlayerPlayControls.tvNext,
                binding.viewPlayerPlayControls.tvPrev
        ).setOnViewsClickListener(1000) {
            when (it) {
                binding.viewPlayerPlayControls.ivPlayPause -> {
                    // Taps are ignored in LOADING. While playing, a tap pauses. Otherwise playback
                    // resumes, skipping to the next step when the current step is an attachment
                    // change or a finished stretch.
                    if (playerState != RoutinePlayerStates.LOADING)
                        if (playerState == RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Pause Routine Player")
                            pausePlayer()
                        } else if (playerState != RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Continue Routine Player")
                            startOrResumePlayer(
                                getCurrentStepDetail()?.stepDetail?.attachmentChange ?: false ||
                                        isStretchingStepCompleted()
                            )
                        }

                }

                binding.viewPlayerPlayControls.tvNext -> {
                    AnalyticsLogger.logButtonTapEvent(
                        "Next Step",
                        analyticsBundle()
                    )
                    if (playerState != RoutinePlayerStates.LOADING)
                        // Next starts the new step when playing, or when leaving an
                        // attachment-change step or a finished stretch. Otherwise it only displays
                        // the new step and stays paused. It is ignored in LOADING.
                        playNextStep(
                            playerState == RoutinePlayerStates.PLAYING ||
                                    getCurrentStepDetail()?.stepDetail?.attachmentChange == true ||
                                    isStretchingStepCompleted()
                        )
                }

                binding.viewPlayerPlayControls.tvPrev -> {
                    AnalyticsLogger.logButtonTapEvent(
                        "Previous Step",
                        analyticsBundle()
                    )
                    if (playerState != RoutinePlayerStates.LOADING)
                        // Previous follows the same start-or-display rule as next, with
                        // playPrevStep's restart on step 0.
                        playPrevStep(
                            playerState == RoutinePlayerStates.PLAYING ||
                                    getCurrentStepDetail()?.stepDetail?.attachmentChange == true ||
                                    isStretchingStepCompleted()
                        )
                }
            }
        }


        // In BLE mode, the device state is reset and then observed for the view's lifetime.
        if (isInBleMode) {
            viewModel.resetDeviceState()
            viewModel.getDeviceStateObservable().observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        it.data?.let {
                            // Force goes to the pressure indicator. Speed is converted to the
                            // display value for the default device before it is compared with the
                            // slider.
                            binding.pressureIndicator.setProgress(it.force)
                            val displaySpeed = SupportedDevices.getDisplaySpeedFromActualSpeed(
                                it.speed,
                                args.defaultDevice
                            )
                            if (it.deviceRunning == 1) {
                                // While the device runs and the routine plays, a non-zero speed
                                // that differs from the slider title is copied into the slider if
                                // it was not changed recently. This may end content speeds.
                                if (displaySpeed != 0 && playerState == RoutinePlayerStates.PLAYING &&
                                    displaySpeed.toString() != speedController.sliderTitle
                                ) {
                                    speedController.setProgressIfNotUpdatedRecently(displaySpeed)
                                    stopUsingCMSSettingsIfRequire()
                                }

                            } else {
                                // A device that reports stopped during normal playback pauses the
                                // routine. Breaks and stretch steps are excluded because they set
                                // speed 0 themselves.
                                if (playerState == RoutinePlayerStates.PLAYING && it.deviceRunning == 0 &&
                                    !isBreakPeriodRunning() && !isStretchingStepRunning()
                                ) {
                                    pausePlayer()
                                }
                            }

                            // A charging report, when no other alert is up, dismisses the stored
                            // dialog, shows the charging alert and closes the player without
                            // completion.
                            if (it.isCharging) {
                                if (AlertView.isAlertShowing.not()) {
                                    alertDialog?.dismissAlert()
                                    ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                                    closeRoutinePlayer(false)
                                }
                            }
                        }
                    }

                    else -> {
                        debugLog("Loading")
                    }
                }
            }
        }
    }


    /**
     * The callback is tied to the view lifecycle. It does nothing while the full-screen slider is
     * visible, closes at once during the start countdown, and otherwise taps the close button to
     * get its confirmation. Registration errors go to CrashReporter.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher
                .addCallback(
                    viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            if (binding.lytFullScreenSliderContainer.isVisible) {
                                return
                            }
                            if (isRoutineStartTimerRunning().not()) {
                                binding.viewPlayerHeader.ivPlayerClose.performClick()
                            } else {
                                closeRoutinePlayer(false)
                            }
                        }
                    }
                )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }


    /**
     * Pauses a playing routine, releases the tone and calls setVolumeControlStream without a
     * stream. Navigation is posted 400 ms later in BLE mode and at once otherwise, and
     * launchWhenResumed holds it until the fragment is resumed.
     */
    internal fun closeRoutinePlayer(isCompleted: Boolean = false) {
        if (playerState == RoutinePlayerStates.PLAYING) {
            pausePlayer()
        }
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)
        Handler(Looper.getMainLooper())
            .postDelayed(
                { lifecycleScope.launchWhenResumed { navigateAfterClose(this@TheraWaveRoutinePlayerV2, isCompleted) } },

                if (isInBleMode) 400.toLong() else 0.toLong()
            )
    }


    /**
     * onSuccess runs only if the routine is still PLAYING and neither in a break nor a stretch
     * step once the speed is confirmed. Otherwise the device is set to 0. Without BLE, onSuccess
     * runs at once.
     */
    fun startOrChangeDeviceSpeed(
        speed: Int = 1750,
        hapticEnabled: Boolean = false,
        onSuccess: (() -> Unit)? = null
    ) {
        if (isInBleMode) {

            // A device that is already running only changes speed, with haptics as requested.
            if (viewModel.getDeviceStateObservable().value?.data?.deviceRunning == 1) {
                setDeviceSpeed(speed, {
                    if (playerState == RoutinePlayerStates.PLAYING && !isBreakPeriodRunning() && !isStretchingStepRunning()) {
                        onSuccess?.invoke()
                    } else {
                        setDeviceSpeed(0)
                    }
                }, performHapticFeedback = hapticEnabled)
            } else {
                // A stopped device first gets a start with firstStart true and no haptics. 600 ms
                // after success the state is checked again. Non-roller devices then get the speed
                // once more, whose success may end content speeds, and onSuccess runs.
                setDeviceSpeed(speed, {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (playerState == RoutinePlayerStates.PLAYING && !isBreakPeriodRunning() && !isStretchingStepRunning()) {
                            if (!isDeviceTypeRoller) {
                                setDeviceSpeed(speed, {
                                    stopUsingCMSSettingsIfRequire()
                                }, true, false)
                            }
                            onSuccess?.invoke()
                        } else {
                            setDeviceSpeed(0)
                        }
                    }, 600)
                }, true, false)
            }
        } else {
            onSuccess?.invoke()
        }
    }


    /**
     * Returns early when the fragment is detached or BLE is off, and in that case onSuccess never
     * runs. Success runs onSuccess. An error disconnects the device unless the connection observer
     * already shows an error.
     */
    internal fun setDeviceSpeed(
        speed: Int = 1750,
        onSuccess: (() -> Unit)? = null,
        firstStart: Boolean = false, performHapticFeedback: Boolean = true,
    ) {
        if (isAdded.not() || isInBleMode.not()) return
        debugLog("setting device speed $speed")
        viewModel.setDeviceSpeed(speed, args.defaultDevice, performHapticFeedback)
            .observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        onSuccess?.invoke()
                        debugLog("Success speed set")
                    }

                    is BleResult.Loading -> {}
                    is BleResult.Error -> if (viewModel.getDeviceConnectionObserver().value !is BleResult.Error) {
                        viewModel.disconnectDevice()
                    }
                }
            }
    }

    /**
     * Without BLE, onSuccess runs at once. Otherwise a connecting message appears unless already
     * connected, and every Success from connectToDevice hides it and runs onSuccess. Exceptions go
     * to CrashReporter.
     */
    private fun connectToDevice(onSuccess: () -> Unit) {
        try {
            if (isInBleMode.not()) {
                onSuccess()
                return
            }

            if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }
            viewModel.connectToDevice(args.defaultDevice)
                .observeWithFragmentViewLifecycle(this) { t ->
                    if (t is BleResult.Success) {
                        hideLoading()
                        onSuccess.invoke()
                    }
                }
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }


    /**
     * A connection error at any point pauses everything and offers the disconnect dialog. All
     * other states are ignored.
     */
    private fun setBleConnectionObserver() {
        try {
            viewModel.getDeviceConnectionObserver()
                .observeWithFragmentViewLifecycle(this) {
                    when (it) {
                        is BleResult.Error -> {
                            debugLog("Connection Failed Routine Player")
                            pausePlayer()
                            showBleDeviceConnectionErrorDialog()
                        }

                        else -> {}
                    }
                }
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }


    /**
     * True whenever no step is current, which covers both past the end and playingIndex -1 before
     * step 0.
     */
    private fun isRoutineCompleted() = getCurrentStepDetail() == null

    /**
     * Shown only outside the start countdown and while a step is current. Any stored dialog is
     * dismissed and replaced by this one.
     */
    private fun showBleDeviceConnectionErrorDialog() {
        if (isRoutineStartTimerRunning().not() && isRoutineCompleted().not()) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            alertDialog?.dismissAlert()
            alertDialog = (
                ConfirmationAlertDialog(requireActivity())
                    .showConfirmationAlertDialogWithIcon(
                        imgRes = R.drawable.img_bluetooth,
                        msg = getString(R.string.alert_device_disconnected_subtitle),
                        title = getString(R.string.routine_player_error_device_disconnected_title),
                        positiveButton = getString(R.string.retry),
                        positiveButtonListener = {
                            AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                            if (PermissionManager.isBlePermissionsGranted) {
                                // Retry restarts only when BLE permissions are granted. Otherwise
                                // it requests them and the routine stays paused.
                                startOrResumePlayer()
                            } else {
                                PermissionManager.getAllBlePermissions(activity)
                            }
                        },
                        negativeButton = getString(R.string.routine_player_error_exit_routine),
                        negativeButtonListener = {
                            AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")
                            closeRoutinePlayer(false)
                        },
                        isCancelable = false
                    )
            )

        }

    }

    /**
     * Called on every step countdown tick in BLE mode. The result is observed with an empty block,
     * so nothing here reacts to its values.
     */
    private fun updateBLEDeviceStatus() {
        if (isInBleMode) {
            viewModel.getTheragunDeviceStatus().observeWithFragmentViewLifecycle(this) {}
        }
    }

    /**
     * Ends content speeds once the slider differs from the step's speed, but not within 1500 ms of
     * the last device start. Example: a device started at time t with a differing slider at t+1200
     * keeps them, while at t+2000 it sets shouldUseCMSSettings to false.
     */
    private fun stopUsingCMSSettingsIfRequire() {
        if (isInBleMode && shouldUseCMSSettings &&
            deviceLastStartTimestemp > 0 &&
            System.currentTimeMillis() - deviceLastStartTimestemp > 1500
        ) {
            if (getCurrentStepDetail()?.stepDetail?.let { speedController.getProgress() != it.speed } == true) {
                debugLog("avt stopUsingCMSSettingsIfRequire speed updated to ${speedController.getProgress()}")
                shouldUseCMSSettings = false
            }
        }
    }


    /**
     * In BLE mode the device goes to 0, the pressure reading is zeroed and the device state is
     * reset. Then track, countdown, video and break banner stop, the theme reverts, and the state
     * becomes PAUSED.
     */
    private fun pausePlayer() {
        if (isInBleMode) {
            setDeviceSpeed(0)
            if (isDeviceTypeRoller) {
                setDeviceSpeed(0)
            }
            binding.pressureIndicator.setProgress(0)
            viewModel.resetDeviceState()
        }
        pauseTrackPlayer()
        if (isRoutineStartTimerRunning().not()) {
            stopCountDownTimer()
        }
        pauseVideoPlayer()
        binding.viewPlayerBreakTimer.containerBreakPeriodTimer
            .isVisible = false
        if (binding.lytFullScreenSliderContainer.isVisible.not()) {
            changeNavigationBarThemeForBreakPeriod()
        }
        playerState = RoutinePlayerStates.PAUSED
    }


    /**
     * LOADING lasts from startOrResumePlayer until startStep sets PLAYING or PAUSED, and the
     * controls ignore taps during it.
     */
    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING
    }


    /**
     * Both players are released with the fragment, not with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayerManager?.release()
        stepChangeTonePlayer?.release()
    }

    override fun onResume() {
        super.onResume()
        if (binding.lytFullScreenSliderContainer.isVisible.not()) {
            isShowBottomNavigation(false)
        }
    }

    /**
     * Leaving the screen pauses the device, media and timers. The user resumes with the play
     * button.
     */
    override fun onStop() {
        super.onStop()
        pausePlayer()
    }


    /**
     * hideLoading runs first, so the connecting overlay clears on any state change. Nothing else
     * happens without an activity. PAUSED keeps the playing flag for attachment-change steps and
     * finished stretch steps.
     */
    private fun onRoutineStateChanged() {
        hideLoading()
        if (activity != null) {
            when (playerState) {
                RoutinePlayerStates.PLAYING -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(
                        R.drawable.ic_player_pause
                    )
                    setIsRoutinePlaying(true)
                }

                RoutinePlayerStates.PAUSED -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(
                        R.drawable.ic_player_play
                    )
                    if (getCurrentStepDetail()?.stepDetail?.attachmentChange == false &&
                        isStretchingStepCompleted().not()
                    ) {
                        setIsRoutinePlaying(false)
                    }
                }

                else -> {
                }
            }
        }
    }


    /**
     * Sets up the views once: the full-screen slider container, Theramind layout, caption
     * analytics, network and BLE observers, device-specific controllers and the slider listener.
     */
    private fun setInitView() {
        lytFullScreenSliderContainer = binding.lytFullScreenSliderContainer
        // Theramind routines show their button and move the attachment label to the start with
        // bias 0. Other routines center it with bias 0.5.
        if (RoutineRepo.isTheraMindRoutine(args.libraryCard)) {
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn
                .theramindContainer.isVisible = true
            binding.viewPlayerControlHeader.attachmentConstraint
                .updateLayoutParams<ConstraintLayout.LayoutParams> {
                    horizontalBias = 0f
                }
        } else {
            binding.viewPlayerControlHeader.attachmentConstraint
                .updateLayoutParams<ConstraintLayout.LayoutParams> {
                    horizontalBias = .5f
                }
        }
        setCaptionToggleListener {
            if (it) {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Enabled",
                    analyticsBundle()
                )
            } else {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Disabled",
                    analyticsBundle()
                )
            }
        }

        setNetworkConnectionObserver()

        if (isInBleMode) {
            setBleConnectionObserver()
        }

        // Roller devices use the wave controller instead of the speed slider and pressure
        // indicator. Model "WaveSolo" gets maximum 30 with 2 dividers, and other rollers get 50
        // with 4.
        if (isDeviceTypeRoller) {
            binding.pressureIndicator.isVisible = false
            binding.speedController.isVisible = false
            binding.waveController.isVisible = true
            val deviceName = args.defaultDevice?.details?.deviceModelId
            if (deviceName == "WaveSolo") {
                binding.waveController.controllerType = BaseVerticalSlider.Companion.ControllerType.SOLO_VIBRATION
                binding.waveController.maxValue = 30
                binding.waveController.numberOfDivider = 2
                binding.waveController.progressRangeValues = (
                    BaseVerticalSlider.getController(
                        BaseVerticalSlider.Companion.ControllerType.SOLO_VIBRATION
                    )
                )
            } else {
                binding.waveController.controllerType = BaseVerticalSlider.Companion.ControllerType.ROLLER_DUO_VIBRATION
                binding.waveController.maxValue = 50
                binding.waveController.numberOfDivider = 4
                binding.waveController.progressRangeValues = (
                    BaseVerticalSlider.getController(
                        BaseVerticalSlider.Companion.ControllerType.ROLLER_DUO_VIBRATION
                    )
                )
            }
        } else {
            binding.speedController.isVisible = true
            binding.pressureIndicator.isVisible = true
            binding.waveController.isVisible = false
        }

        binding.pressureIndicator.setDevice(args.defaultDevice?.details?.deviceModelId)

        // Moving the slider sends the speed to the device without haptics, but only in BLE mode
        // while playing. It then may end content speeds and logs the value: the analytics progress
        // for rollers, the raw progress otherwise.
        speedController.setOnSliderProgressChangeListener(
            object : BaseVerticalSlider.SliderProgressChangeListener {
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    if (isInBleMode && playerState == RoutinePlayerStates.PLAYING) {
                        setDeviceSpeed(speedController.getProgress(), performHapticFeedback = false)
                    }
                    stopUsingCMSSettingsIfRequire()
                    if (isDeviceTypeRoller) {
                        AnalyticsLogger.logEvent(
                            "slider",
                            bundleOf(
                                "Action" to "Routine Player Slider Vibration",
                                "Value" to speedController.getAnalyticsEventProgress()
                            )
                        )
                    } else {
                        AnalyticsLogger.logEvent(
                            "slider",
                            bundleOf(
                                "Action" to "Routine Player Slider Speed",
                                "Value" to speedController.getProgress().toString()
                            )
                        )
                    }

                }
            }
        )
    }


    /**
     * Routine title and content id attached to next, previous and caption tap events.
     */
    private fun analyticsBundle() = bundleOf(
        "RoutineName" to args.libraryCard.title,
        "ContentfulId" to args.libraryCard.cardId,
    )

    /**
     * Logs a tap with the routine title, total duration in minutes, body regions joined with the
     * default separator and the content id. Attachment names are added only for non-roller
     * devices.
     */
    private fun analyticsTapEventAdd(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap",
            bundleOf(
                "Action" to actionName,
                "RoutineName" to args.libraryCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(
                    args.libraryCard.getTotalDuration()
                ),
                "BodyRegion" to args.libraryCard.bodyPart.joinToString {
                    it.toString()
                },
                "ContentfulId" to args.libraryCard.cardId,
            ).also {
                if (SupportedDevices.isDeviceTypeRoller(args.defaultDevice).not()) {
                    it.putString(
                        "Attachment",
                        args.libraryCard.getAttachmentsNameString()
                    )
                }
            }
        )
    }


    /**
     * Re-evaluated on every access, so it needs the binding and isDeviceTypeRoller that
     * onCreateView sets.
     */
    val speedController: VerticalSlider
        get() = if (isDeviceTypeRoller) {
            binding.waveController
        } else {
            binding.speedController
        }


    /**
     * Builds the player if it is missing and plays only when it holds media. Image steps have
     * cleared their items, so nothing plays for them.
     */
    private fun startOrResumeVideoPlayer() {
        if (videoPlayerManager == null) initVideoPlayer()
        if (videoPlayerManager?.player?.mediaItemCount != 0) {
            videoPlayerManager?.playPause(true)
        }
    }


    private fun pauseVideoPlayer() {
        videoPlayerManager?.playPause(false)
    }


    /**
     * When connectivity returns, both the track and video players are told to retry if they are in
     * an error state. The callback is bound to this fragment's lifecycle.
     */
    private fun setNetworkConnectionObserver() {
        LifeCycleAwareConnectivityCallback(
            requireContext(),
            this
        ) {
            if (it) {
                trackPlayerManager?.retryPlaybackIfError()
                videoPlayerManager?.retryPlaybackIfError()
            }
        }
    }


    /**
     * Calls vibratePhone with 700 when vibration is enabled and an activity exists.
     */
    private fun playVibrationFeedBack() {
        if (routinePreferences.vibrationEnabled) {
            activity?.let {
                it.vibratePhone(700)
            }
        }
    }

    /**
     * With sound enabled, the tone starts inside the requestForAudioFocus callback, and focus is
     * abandoned when the tone completes.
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
     * When the start countdown ends, the screen view is logged and the routine starts.
     * playingIndex is -1 at that point, so step 0 begins.
     */
    override fun onInitialTimerCompleted() {
        AnalyticsLogger.logScreenEvent(
            "Routine Player",
            analyticsBundle()
        )
        startOrResumePlayer(false)
    }


    /**
     * Rebuilds stepListItems from the protocol steps, dropping stretch steps when stretching is
     * disabled.
     */
    fun parseStepList(stepList: List<ProtocolSteps>) {
        stepListItems.clear()
        (if (routinePreferences.stretchEnabled) stepList else stepList.filter { it.stretchStep.not() })
            .forEachIndexed { index, step ->
                    stepListItems.add(
                        StepsModel(stepDetail   = step).also {
                            // Numbers follow the filtered list. Steps A, stretch S and B with
                            // stretching off become A = 1 and B = 2, so the header on B reads
                            // "2/2".
                            it.currentStep = index + 1
                        }
                    )
            }
    }
}
