/*
 * Drives a TheraFace routine screen. It plays each protocol step's video and audio track, counts
 * each step down, and in BLE mode keeps a connected device's motor, LED and attachment levels in
 * line with the step and the on-screen sliders. parseStepList fills stepListItems once per view.
 * playNextStep and playPrevStep move playingIndex through it, setStepDetail lays the step out, and
 * startStep starts media and device. Every change of the shared playerState goes through its
 * setter to onRoutineStateChanged, which updates the play icon or stops and navigates away. A
 * one-second timer feeds the device status into onDeviceStateResult, which syncs the sliders,
 * pauses when the device stops and resumes when the device is started by hand. Starting a normal
 * step runs the charging and attachment checks; the media and device then start in a fixed chain:
 * motor speed, LED, attachment level, and a wait until both players are ready.
 */
package com.miravo.ui.home.theraface.player

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.MainThread
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.TherafaceProtocolSteps
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.setMargin
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerCacheUtils
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlinx.coroutines.Dispatchers
import java.util.Timer
import kotlin.math.absoluteValue
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixreno.actions.device.theraface.model.TherafaceProControlDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TFDeviceState
import com.miravo.App
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theraface.routine.model.getAttachmentsNameString
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getDistinct
import com.miravo.utils.makeLinks
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.postDelayedWithToken
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setOnViewsClickListener
import com.miravo.utils.vibratePhone
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.verticalslider.BaseVerticalSlider
import com.miravo.widget.verticalslider.VerticalButtonController
import com.miravo.widget.verticalslider.VerticalSlider
import java.util.Locale
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    /**
     * PLAYING, PAUSED and LOADING are the live states. STOPPED and FINISHED both end the screen
     * through OnRoutineStopped, and FINISHED also opens the completion screen. LOADING makes
     * setListeners ignore play, next and previous taps.
     */
    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding
    /**
     * True from the moment stopDevice sends a stop until its BLE result arrives. While set,
     * onDeviceStateResult won't resume on a RUNNING status, and shouldPauseOnTimer reports true.
     */
    var deviceIsStopping = false
    /**
     * Polls the device status once a second in BLE mode. startDeviceStatusFetchJob replaces it,
     * and stop, pause and destroy cancel it.
     */
    var statusFetchTimer: Timer? = null
    /**
     * Created only when the step-change sound preference is on, so playStepChangeSound has nothing
     * to play otherwise.
     */
    private var stepChangeTonePlayer: MediaPlayer? = null

    /**
     * Null after releaseVideoPlayer; startOrResumeVideoPlayer builds a new one through
     * initVideoPlayer when it finds null.
     */
    private var videoPlayerManager: PlayerManager? = null
    // Shared so that callbacks posted with a token can be removed through the same Handler.
    private val loadingCheckHandler = Handler(Looper.getMainLooper())

    internal lateinit var viewModel: RoutinePlayerV2VM

    private val args: TherafaceRoutinePlayerArgs by navArgs()

    private var audioFocusManager: AudioFocusManager = AudioFocusManager()
    private var routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.getCommonRoutinePreference()

    /**
     * -1 before the first step. playNextStep increments it even past the last entry, so it equals
     * stepListItems.size once the routine finishes; currentStepDetail is null at both ends.
     */
    internal var playingIndex = -1

    private var stepListItems: ArrayList<TherafaceRoutinePlayerStepsModel> = arrayListOf()

    /**
     * Seconds left in the current step. setStepDetail sets it from the step, and each countdown
     * tick in onRemainingTimeUpdated decrements or realigns it. At 0 the routine advances.
     */
    var remainingTimeInSec = 59
    /**
     * -1 means no break; isBreakPeriodRunning treats any value of 0 or more as a running break.
     */
    var breakPeriodRemainingTimeInSec = -1

    /**
     * Stamped when the device is started for a step. isRoutineStartedTimeAgo compares against it,
     * so device reports within 1500 ms of a start are neither taken as user changes nor as the
     * device stopping.
     */
    var deviceLastStartTimestemp = System.currentTimeMillis()

    /**
     * Attachments whose level the user moved away from the step's value; setStepDetail stops
     * overwriting those sliders on later steps. Entries use the step's attachment strings, with
     * "Flat" standing for the percussive speed slider.
     */
    var userManagedAttachments: MutableSet<String> = mutableSetOf()

    /**
     * Setting the same state again does nothing, so repeated STOPPED assignments end the routine
     * only once.
     */
    internal var playerState: RoutinePlayerStates = RoutinePlayerStates.PAUSED
        set(value) {
            if (value != field) {
                field = value
                onRoutineStateChanged()
            }
        }

    private var isInBleMode = true

    /**
     * Runs on every real state change. It hides the progress bar for every state, then returns
     * early without an activity, because the remaining branches touch views and navigation.
     */
    private fun onRoutineStateChanged() {
        hideLoadingForControls()
        if (activity == null) {
            return
        }
        when (playerState) {
            RoutinePlayerStates.PLAYING -> {
                binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_pause)
                setIsRoutinePlaying(true)
            }

            // The comparison with false also skips the call when there is no current step.
            // Attachment-change and cleansing steps stay marked as playing while paused, since
            // startStep parks them in PAUSED while their looping video runs.
            RoutinePlayerStates.PAUSED -> {
                binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
                if (currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == false)
                    setIsRoutinePlaying(false)
            }

            RoutinePlayerStates.STOPPED -> {
                OnRoutineStopped()
            }

            // OnRoutineStopped runs the navigation instead of its default back pop. The completion
            // screen replaces this player on the back stack through getNavOption.
            RoutinePlayerStates.FINISHED -> {
                OnRoutineStopped { // callback function
                    findNavController().navigate(
                        TherafaceRoutinePlayerDirections.actionTherafaceRoutineCompleteFragment(
                            args.defaultDevice, args.libraryCard, args.navigationFrom
                        ),
                        getNavOption().build()
                    )
                }
            }

            RoutinePlayerStates.LOADING -> {

            }

        }
    }

    /**
     * The binding outlives the view. When it already exists, the same root is returned again after
     * ending any transition the old parent still runs on it; only the first call inflates.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        isInBleMode = args.isInBleMode
        if (routinePreferences.therafaceSoundEnabled) {
            // Releases a tone player left from an earlier view, so a recreated view never holds
            // two MediaPlayer instances.
            stepChangeTonePlayer?.release()
            stepChangeTonePlayer = MediaPlayer.create(activity, R.raw.routine_step)
            audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        }

        if (::binding.isInitialized) {
            if ((binding.root.parent != null)) (binding.root.parent as ViewGroup).endViewTransition(
                binding.root
            )
        } else {
            binding = FragmentRoutinePlayerTherafaceBinding.inflate(inflater)
        }

        return binding.root
    }

    /**
     * Order matters: the base class gets its views before super.onViewCreated, the steps are
     * parsed before the first one is shown, and the video player exists before setStepDetail loads
     * the first step's video.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        // parseStepList only appends, and stepListItems belongs to the fragment rather than the
        // view. Without this clear, a recreated view would list every step twice.
        stepListItems.clear()
        parseStepList(args.libraryCard.deepCopy<TFRoutineCard>().protocolSteps.toMutableList())
        initVideoPlayer()
        initTrackPlayer(
            args.libraryCard.track, args.libraryCard.baseCopy, baseLibraryCardModel = args.libraryCard
        )
        // With no steps nothing is set up, and the STOPPED state pops the screen.
        if (stepListItems.isNotEmpty()) {
            // Runs while playingIndex is still -1. The first step is shown but not started, and
            // the counter reads 0/N until the first playNextStep.
            setStepDetail(stepListItems[0])
            setInitView()
            setListeners()
            setOnBackPressHandler()

            // Keeps the header 6 dp below the status bar and the root above the navigation bar.
            // The insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
                binding.viewPlayerHeader.headerViewConstraint.setMargin(
                    top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 6.toPx().toInt()
                )
                binding.rootConstraint.setMargin(
                    bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                )
                insets
            }
            startDeviceStatusFetchJob()
        } else {
            playerState = RoutinePlayerStates.STOPPED
        }
    }

    /**
     * Assigns this layout's views and label strings to the base class's fields; both label ids use
     * the same audio string.
     */
    private fun initBaseClass() {
        audioBufferView = binding.viewAudioMsg
        tmAudioBtn = binding.viewPlayerControlHeader.viewPlayerTheramindBtn
        expandCollapseHandle = binding.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = binding.bleControlsContainer
        viewPlayerStartTimer = binding.viewPlayerStartTimer
        ccImageView = binding.viewPlayerHeader.ivPlayerCC
        viewRoutinePlayerAudioSubtitleBinding = binding.viewAudioSubtitle
        theremindLabelStringId = R.string.audio_lbl
        headerTitleStringId = R.string.audio_lbl
    }

    /**
     * Can run more than once, since startOrResumeVideoPlayer calls it again after a release.
     */
    private fun initVideoPlayer() {
        val videoPlayer = binding.videoPlayer
        videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)
        // Releases any earlier manager before building the next one, so only one player is
        // attached to the view.
        videoPlayerManager?.release()
        videoPlayerManager = PlayerManager(requireContext(),PlayerManager.getDefaultConfig(requireContext()).also {
            it.handleAudioFocus = false
        })
        // The player takes no audio focus of its own and starts with repeat off; setStepDetail
        // switches repeat to REPEAT_MODE_ONE for attachment-change and cleansing steps. Playback
        // goes through the simple cache.
        videoPlayerManager?.setConfig(PlayerConfig(onPlayerStateChanged = getVideoPlayerStateChangeCallback(),
            onError = { exception, errorMessage ->  // Drop the cached copy of the current step's video
                if (exception.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
                    PlayerCacheUtils.removeCache(requireContext(), currentStepDetail?.stepDetail?.videoUrl)
        },
            playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
            enableSimpleCache = true))
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        binding.videoPlayer.player = videoPlayerManager?.player
        // Posted so the measured height is known when adjustVideoPlayerHeight runs.
        binding.videoPlayer.post {
            adjustVideoPlayerHeight()
        }
    }

    /**
     * One entry per protocol step. seconds defaults to the step's numberOfSeconds, or 0 when that
     * is missing. preBufferingStarted stops bufferNextStepVideo from prefetching the same video
     * twice. isLoading and loadingPercent are set by the loader helpers.
     */
    data class TherafaceRoutinePlayerStepsModel(
        var stepDetail: TherafaceProtocolSteps,
        var preBufferingStarted: Boolean = false,
        val seconds: Int = stepDetail.numberOfSeconds ?: 0,
        val stepOrderID: Int = 0,
        val isBreakPoint: Boolean = false,
        var position: Long = 0, // Position time in Milisconds
        var isLoading: Boolean = false,
        var loadingPercent : Int = 0
    )

    /**
     * Null while playingIndex is -1 or at or past the list size, so callers use ?. rather than
     * indexing directly.
     */
    internal val currentStepDetail: TherafaceRoutinePlayerStepsModel?
        get() = if (stepListItems.size > playingIndex && playingIndex >= 0) {
            stepListItems[playingIndex]
        } else null

    /**
     * For example, with 3 entries, index 2 sets FINISHED and stays at 2, while index 0 clears
     * entry 0's stored position and moves to 1. It only moves the index; it loads nothing.
     */
    private fun playNextStepV2() {
        if (playingIndex >= stepListItems.size - 1) {
            playerState = RoutinePlayerStates.FINISHED
            return
        }
        if (stepListItems.size > playingIndex )currentStepDetail?.position = 0
        playingIndex += 1

    }

    /**
     * Besides hiding the bar, it clears the current step's loading flag. onRoutineStateChanged
     * calls it on every state change.
     */
    internal fun hideLoadingForControls(){
        currentStepDetail?.isLoading = false
        binding.progressBar.visibility = View.GONE
    }
    /**
     * Calls the base class's hideLoading first, then shows the bar and marks the current step as
     * loading from 0 percent; it does nothing to a step when there is none.
     */
    private fun showLoading() {
        hideLoading()
        binding.progressBar.visibility = View.VISIBLE
        currentStepDetail?.isLoading = true
        currentStepDetail?.loadingPercent = 0
    }

    /**
     * The response type is the FetchDeviceStatusResponse alias, that is, a TFDeviceState.
     */
    interface ITFRoutinePlayerResponseCallback {
        fun onResponse(
            isSuccess: Boolean, response: FetchDeviceStatusResponse?, errorMessage: String?
        )
    }

    /**
     * Written only by stopDeviceRoutineForExitTimer. As an AtomicBoolean, its value is shared
     * across threads without further locking.
     */
    private val shouldCancelFlags = AtomicBoolean(false)

    @MainThread
    private fun stopDeviceRoutineForExitTimer() {
        shouldCancelFlags.set(true)
    }

    private fun startDeviceRoutine(
        errorCallback: ITFRoutinePlayerResponseCallback?, shouldClearPrevOperations: Boolean
    ) {
    }

    /**
     * Does nothing when addIfClipApplied returns null. Otherwise the returned name stops being
     * user-managed, and setStepDetail may overwrite that slider again.
     */
    private fun removeCurrentStepUserManagedAttachment() {
        currentStepDetail?.stepDetail?.addIfClipApplied()?.let {
            userManagedAttachments.remove(it)
        }
    }

    /**
     * Returns 0 before the binding exists or when the total duration is 0, which avoids dividing
     * by zero. completedTime carries the seconds still to be accounted for from step to step.
     * Example: with steps of 10 s and 20 s, playingIndex 0 and 20 s remaining, completedTime is
     * 10. Step 0 gives 0, so its width 10/30 is added. Step 1 is past the playing index and adds
     * nothing. The result is about 0.333.
     */
    private fun calculateContentWidth(): Float {
        if (!::binding.isInitialized) {
            return 0.0f
        }
        val duration = calculateTotalDuration()
        var returnedWidth = 0.0f
        if (duration == 0) {
            return returnedWidth
        }
        // A second example: with playingIndex 1 and 15 s remaining, completedTime is 15. Step 0
        // gives −5, its duration shrinks to 5, and the 0 branch returns 5/30 ≈ 0.167 at once.
        var completedTime = (duration - remainingTimeInSec).toFloat()
        for (i in stepListItems.indices) {
            val stepItem = stepListItems[i]
            var stepDuration = stepItem.seconds.toFloat()
            val width = stepDuration.minus(completedTime).let {
                completedTime = it

                if (it < 0) {
                    stepDuration += completedTime
                }
                completedTime = completedTime.absoluteValue
                (stepDuration / duration).apply {
                    // A break entry adds its own share straight into the total, and its width
                    // becomes 0 for the when below.
                    if (stepItem.isBreakPoint) {
                        if (isNaN()) 0F else returnedWidth += this
                        return@let 0F
                    }
                }
            }
            if (width.isNaN() || width < 0F) {
                continue
            }
            // The playing index is tested before 0, so index 0 returns early only when it isn't
            // the playing step.
            when (i) {
                playingIndex -> {
                    // completedTime == 0 means its previous step and stepItem was played
                    // Set 1.0 to reflect 100% progress in isVisible view
                    returnedWidth += if (completedTime <= 0)
                        width
                    else 0.0f
                }

                0 -> {
                    return width
                }

                else -> {
                    if (playingIndex > i)
                        returnedWidth += width
                }
            }
        }

        return returnedWidth
    }

    /**
     * Sums the seconds field, so steps without a duration count as 0.
     */
    private fun calculateTotalDuration(): Int {
        if (stepListItems.isEmpty()) return 0
        return stepListItems.sumBy { it.seconds }
    }

    /**
     * When localTransitionFromManualClick is 0 or less, both flags are true. Otherwise the first
     * flag needs playingIndex > 0 and the second needs an entry after the current one. For
     * example, a value of 1, index 0 and 3 entries give (false, true).
     */
    internal fun getSkipNextAndPrevState(): Pair<Boolean, Boolean> {
        val timeBeforeProperValue = localTransitionFromManualClick <= 0
        return if (playingIndex < 0 && timeBeforeProperValue) {
            Pair(true, true)
        } else Pair(timeBeforeProperValue || playingIndex > 0, timeBeforeProperValue || playingIndex < stepListItems.size - 1)
    }

    /**
     * onPause sets it to 0 when the routine was playing. Any value of 0 or less enables both
     * directions in getSkipNextAndPrevState.
     */
    internal var localTransitionFromManualClick = -1

    // value 2 is used for moving next direction, value 1 is used for moving previous direction, value 0 means moving to the same step while on update playingIndex value is -10

    // -10 value used only when there is no issue to moving to same step on user click from bluetooth mode on update its value must be 0 and not -10
    internal var bluetoothDeviceTMValueAfterSkipPressed = 0

    /**
     * Indexes stepListItems directly, so it may only be read while playingIndex points at an
     * entry; at -1 it throws. The duration is the step's seconds in milliseconds, for example 30 →
     * 30000.
     */
    private val currentPlayerPosition: Pair<Long, Long>
        get() {
            val currentPosition = (stepListItems[playingIndex].position)
            val duration = stepListItems[playingIndex].seconds * 1000L
            return Pair(currentPosition, duration)
        }

    interface ISkipButtonListener {
        fun onSkipPressed()
    }

    private var listener: ISkipButtonListener? = null
    fun setSkipButtonListener(listener: ISkipButtonListener) {
        this.listener = listener
    }

    /**
     * Returns at once when the fragment is no longer added.
     */
    private fun exitTimer() {
        if (!isAdded) {
            return
        }

        if (isNetworkConnected() != true) {
        } else {
        }
    }

    /**
     * Tears down in order: status polling, the countdown, the tone player, the volume stream and
     * the device. Only then does it leave the screen.
     */
    private fun OnRoutineStopped(navigateToScreen: (() -> Unit)? = null) {
        statusFetchTimer?.cancel()
        exitTimer()
        stopCountDownTimer()
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)

        stopDevice()
        // The navigation is skipped once the fragment is detached; the device stop below runs
        // either way.
        if (isAdded)
            requireActivity().runOnUiThread {
                hideLoadingForControls()
                if (navigateToScreen == null) {
                    findNavController().popBackStack()
                } else {
                    navigateToScreen()
                }

            }
        // In BLE mode the device is stopped once more after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // Outside BLE mode the delay is 0 and stopDevice does nothing, so this second call has
            // effect only for a BLE device.
            stopDevice()
        }, if (isInBleMode) 1500L else 0L)
    }

    /**
     * Detaches the view from the player before releasing it, then releases the shared player
     * cache.
     */
    private fun releaseVideoPlayer() {
        binding.videoPlayer.player = null
        binding.videoPlayer.hideController()
        videoPlayerManager?.release()
        videoPlayerManager = null
        PlayerCacheUtils.releaseCache()
    }

    /**
     * PLAYING is checked before pausePlayer below overwrites the state.
     */
    override fun onPause() {
        super.onPause()
        if (playerState == RoutinePlayerStates.PLAYING)
            localTransitionFromManualClick = 0
        pausePlayer()
        if (statusFetchTimer != null) lifecycleScope.launch(Dispatchers.IO) {
            try {
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        statusFetchTimer?.cancel()
    }

    /**
     * True when the timer hasn't started, the routine is paused or loading, or a device stop is
     * still pending.
     */
    private fun shouldPauseOnTimer(isStarted: Boolean): Boolean {
        return !isStarted || playerState == RoutinePlayerStates.PAUSED || playerState == RoutinePlayerStates.LOADING || deviceIsStopping
    }

    /**
     * Pins the video view to its measured height and sizes the top overlay to half of it; for
     * example, 800 px gives a 400 px overlay.
     */
    private fun adjustVideoPlayerHeight() {
        binding.videoPlayer.run {
            this.layoutParams.height = binding.videoPlayer.height
        }
        binding.topOverlay.run {
            this.layoutParams?.height = (binding.videoPlayer.height * 50) / 100
        }
    }
    //================================VIDEO PLAYER========================
    private fun getVideoPlayerStateChangeCallback(): (PlayerStates) -> Unit = { state ->
        loadingCheckHandler.removeCallbacksAndMessages(5)
        when(state) {
            // Every state change first removes the delayed checks posted under token 5, so only
            // the latest loading spell can show loading UI. PLAYING hides the buffering UI and
            // starts the track player alongside the video.
            PlayerStates.PLAYING -> {
                showHideVideoBufferLoading(false)
                startOrResumeTrackPlayer()
            }
            // A two-stage check. If the player is still loading after 1000 ms, the progress bar
            // shows and the track pauses. If it is still loading 10000 ms after that, the
            // buffering message appears as well. A state change before either point cancels both,
            // so a short stall shows nothing.
            PlayerStates.LOADING -> {
                loadingCheckHandler.postDelayedWithToken(5, 1000){
                    // runCatching swallows any exception thrown in the delayed body, so a late
                    // callback cannot crash the screen.
                    runCatching {
                        if (videoPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                            binding.progressBar.visibility = View.VISIBLE
                            pauseTrackPlayer()
                            loadingCheckHandler.postDelayedWithToken(5, 10000) {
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
            // Hides the buffering UI, offers a retry dialog and pauses the whole routine, device
            // included.
            PlayerStates.ERROR -> {
                showHideVideoBufferLoading(false)
                showRetryUI()
                pausePlayer()
            }
            // READY only hides the buffering UI; playback starts on PLAYING.
            PlayerStates.READY ->
                showHideVideoBufferLoading(false)
            else -> {}
        }
    }

    /**
     * The track player's state and the buffering message are shown alternately. INVISIBLE keeps
     * the message's layout space when it is hidden.
     */
    private fun showHideVideoBufferLoading(show: Boolean) {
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
     * Without a name, the message keeps whatever text it had before and only becomes visible.
     */
    private fun showHideWrongAttachmentMsg(show: Boolean, attachmentName: String? = null) {
        if (show) {
            attachmentName?.let {
                binding.tvWrongAttachmentMsg.setText(getString(R.string.routine_player_wrong_attachment_msg, it))
            }
            binding.tvWrongAttachmentMsg.visibility = View.VISIBLE
        }
        else
            binding.tvWrongAttachmentMsg.visibility = View.INVISIBLE
    }

    /**
     * Shows nothing while another alert is up, the start timer is running or the routine has
     * stopped. Retry restarts through startOrResumePlayer; exit sets STOPPED.
     */
    private fun showRetryUI() {
        if (AlertView.isAlertShowing || isRoutineStartTimerRunning() || playerState == RoutinePlayerStates.STOPPED) return
        AnalyticsLogger.logScreenEvent("Routine Failed To Load")
        alertDialog = ConfirmationAlertDialog(requireActivity())
            .showConfirmationAlertDialog(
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
            )
    }

    // =================================PLAYER<=================================================

    private fun startOrResumePlayer(playNextStep: Boolean = false) {
        // LOADING is set first, so play, next and previous taps are ignored until the step starts.
        // The current step resumes when one exists and playNextStep is false; otherwise the
        // routine advances. The play button passes true on attachment-change and cleansing steps,
        // so pressing play moves past them.
        playerState = RoutinePlayerStates.LOADING
        connectToDevice {
            startDeviceStatusFetchJob()
            if (playingIndex >= 0 && !playNextStep)
                resumePlayer()
            else
                playNextStep()
        }
    }

    /**
     * Does nothing outside BLE mode. It cancels any earlier timer, so only one poll runs, and the
     * first run comes with no delay.
     */
    private fun startDeviceStatusFetchJob() {
        if (!isInBleMode) {
            return
        }
        statusFetchTimer?.cancel()
        statusFetchTimer = Timer()
        statusFetchTimer?.schedule(object : TimerTask(){
            override fun run() {
                // Refreshes the device status on the UI thread once a second
                ThreadUtils.runOnUiThread {
                    // cancel here is the TimerTask's own, so polling stops once the fragment is
                    // detached.
                    if (isAdded) {
                        updateBLEDeviceStatus()
                    } else {
                        cancel()
                    }
                }
            }
        },0, 1000L)
    }

    /**
     * Each call observes getTheraFaceDeviceStatus with the view's lifecycle and hands results to
     * onDeviceStateResult, the same handler as the distinct-status observer in setListeners.
     */
    internal fun updateBLEDeviceStatus() {
        if (!isInBleMode) {
            return
        }
        viewModel.getTheraFaceDeviceStatus().observeWithFragmentViewLifecycle(
            this, ::onDeviceStateResult
        )
    }

    /**
     * Retries an errored video, then checks readiness on each tick of the base countdown started
     * with 300. On the first tick where both players are ready, it stops the countdown and calls
     * onReady once. A step without video counts as ready.
     */
    internal fun readyTrackAndVideoPlayer(onReady: () -> Unit) {
        videoPlayerManager?.retryPlaybackIfError()
        startCountDownTimer(300) {
            // Ready when there are no media items, or when the state is none of LOADING, ERROR and
            // IDLE. With no player at all, the result is true.
            val isVideoPlayerReady = videoPlayerManager?.player?.run {
                mediaItemCount == 0 || videoPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && videoPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR && videoPlayerManager?.playerStateObservable?.value != PlayerStates.IDLE
            } ?: true
            "avt video player is ready = $isVideoPlayerReady".debugLog()
            // The track player is checked strictly only on the first step, with audible Theramind
            // audio showing as playing and a ready video. In every other case it simply follows
            // the video's readiness.
            val isTrackPlayerReady = trackPlayerManager?.run {
                player?.run {
                    if (mediaItemCount != 0 && isTheramindAudioAudible && playingIndex == 0 && isVideoPlayerReady && isTheramindTrackShowingPlayingStatus())
                        trackPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && trackPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR
                    else
                        isVideoPlayerReady
                }
            } ?: isVideoPlayerReady
            "avt track player is ready = $isTrackPlayerReady".debugLog()
            if (isVideoPlayerReady && isTrackPlayerReady) {
                stopCountDownTimer()
                onReady()
            }
        }
    }

    /**
     * The next entry is read before the increment, and the index moves even when there is none.
     * For example, with 3 entries at index 2, the index becomes 3 and FINISHED is set. With
     * startPlayer false the step is only shown.
     */
    private fun playNextStep(startPlayer: Boolean = true) {
        val nextStepDetail = getNextStepDetail()
        playingIndex++
        nextStepDetail?.let {
            if (startPlayer)
                setStepDetailAndStartStep(it)
            else
                setStepDetail(it)
        } ?: run { playerState = RoutinePlayerStates.FINISHED }
    }

    /**
     * With no previous entry, as at index 0 or -1, the routine restarts from step 0 instead.
     */
    private fun playPrevStep(startPlayer: Boolean = true) {
        val previousStepDetail = getPreviousStepDetail()
        if (previousStepDetail != null) {
            playingIndex--
            if (startPlayer)
                setStepDetailAndStartStep(previousStepDetail)
            else
                setStepDetail(previousStepDetail)
        } else {
            restartRoutine(startPlayer)
        }
    }

    /**
     * Restarts the current step through startStep, so the checks and device commands run again;
     * before the first step it does nothing.
     */
    internal fun resumePlayer() {
        currentStepDetail?.let { startStep(it) }
    }

    private fun setStepDetailAndStartStep(currentStep: TherafaceRoutinePlayerStepsModel) {
        setStepDetail(currentStep)
        startStep(currentStep)
    }

    //region Variables

    //endregion

    //region Granular functionality

    /**
     * Set the current step details and setup UI.
     */
    private fun setStepDetail(currentStep: TherafaceRoutinePlayerStepsModel) {
        // A step without a video URL shows its image and clears the player's items.
        // onRemainingTimeUpdated, readyTrackAndVideoPlayer and startOrResumeVideoPlayer read a
        // media item count of 0 as "no video".
        if (currentStep.stepDetail.videoUrl.isNullOrEmpty()) {
            binding.apply {
                stepImage.visibility = View.VISIBLE
                stepImage.scaleType = ImageView.ScaleType.CENTER_CROP
                stepImage.setGlideUrlImage(currentStep.stepDetail.imageUrl, customErrorBg = R.drawable.ic_square_no_image_dark)
            }
            videoPlayerManager?.player?.clearMediaItems()
            showHideVideoBufferLoading(false)
        } else {
            binding.stepImage.visibility = View.GONE
            videoPlayerManager?.player?.let {
                // When the step's video is already loaded, it is rewound and paused rather than
                // loaded again, which keeps repeated steps and restarts from refetching.
                if (it.currentMediaItem?.localConfiguration?.uri.toString() ==
                    currentStep.stepDetail.videoUrl
                ) {
                    it.seekTo(0)
                    pauseVideoPlayer()
                } else {
                    videoPlayerManager?.play(
                        PlayerItemData(
                            trackUri = currentStep.stepDetail.videoUrl
                        ),
                        false
                    )
                }
            }
        }

        // Closes the full-screen slider layer; while it is visible the back handler does nothing.
        binding.lytFullScreenSliderContainer.visibility = View.INVISIBLE

        // Clears the tip box first. Attachment-change and cleansing steps show it again below with
        // their own text. In non-BLE mode, hiding fills the box with the step's tip or the
        // defaults instead.
        showHideStepInfo(false, title = currentStep.stepDetail.tipTitle, msg = currentStep.stepDetail.tipDescription)

        // Step name width depends on the screen size
        if (isSmallScreenDevice) {
            binding.viewPlayerHeader.lblPlayerStepName.width = 110.toPx().toInt()
        } else {
            binding.viewPlayerHeader.lblPlayerStepName.width = 165.toPx().toInt()
        }
        // Example: index 2 of 5 entries reads 3/5.
        binding.viewPlayerHeader.lblPlayerStepCount.text =
            "${playingIndex + 1}/${stepListItems.size}"

        binding.apply {
            // Attachment-change and cleansing steps have no timer; their video loops until the
            // user presses play.
            if (currentStep.stepDetail.isAttachmentChangeOrCleansingStep()) {

                viewPlayerHeader.lblPlayerTime.isInvisible = true

                viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.VISIBLE
                // The edited config is assigned back through the config property.
                videoPlayerManager?.config?.apply {
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ONE
                }?.let { videoPlayerManager?.config = it }

                viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name

                if (currentStep.stepDetail.isAttachmentChangeStep()) {
                    showHideStepInfo(
                        true,
                        getString(R.string.routine_player_switch_attachment).uppercase(),
                        getAttachmentChangeStepInfoMessage(currentStep),
                    )

                    viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                        arrayOf(Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        )),
                        font = R.font.suisse_intl_regular
                    )
                } else if (currentStep.stepDetail.isCleansingStep()) {
                    if (!currentStep.stepDetail.cleansingStepIconUrl.isNullOrEmpty()) {
                        viewPlayerControlHeader.ivAttachent.apply {
                            visibility = View.VISIBLE
                        }
                        viewPlayerControlHeader.ivAttachent.setGlideUrlImage(currentStep.stepDetail.cleansingStepIconUrl, isCircleCrop = true)
                    } else {
                        viewPlayerControlHeader.ivAttachent.apply {
                            visibility = View.GONE
                        }
                    }
                    viewPlayerControlHeader.ivSmartAttachent.apply {
                        visibility = View.GONE
                    }
                    viewPlayerControlHeader.tvAttachment.text =
                        currentStep.stepDetail.cleansingStepTitle

                    viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE

                    showHideStepInfo(
                        true,
                        title = currentStep.stepDetail.tipTitle,
                        msg = currentStep.stepDetail.tipDescription + " " + getString(R.string.routine_player_tap_play_once_ready),
                    )

                    viewPlayerStepInfo.tvStepInfoMsg.makeLinks(
                        arrayOf(Triple(
                            getString(R.string.routine_player_tap_play_button), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        )),
                        font = R.font.suisse_intl_regular
                    )
                }
            } else {
                viewPlayerPlayControls.lottiePlayPulseAnim.visibility = View.INVISIBLE
                viewPlayerHeader.lblPlayerStepName.text = currentStep.stepDetail.name
                videoPlayerManager?.config?.apply {
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF
                }?.let { videoPlayerManager?.config = it }

                viewPlayerHeader.lblPlayerTime.isVisible = true

                // Falls back to 10 seconds when the step gives no duration.
                remainingTimeInSec = currentStep.stepDetail.numberOfSeconds ?: 10
                updateRemainingTimeText()

                // A break comes before every step but the first, only when the preference is on.
                // The label names the step about to start.
                if (routinePreferences.therafaceBreakPeriodEnabled && playingIndex > 0) {
                    breakPeriodRemainingTimeInSec = routinePreferences.therafaceBreakPeriodDuration
                    viewPlayerBreakTimer.lblBreakPeriodStarting.text = getString(
                        R.string.routine_player_routine_break_timer,
                        currentStep.stepDetail.name
                    )
                    viewPlayerBreakTimer.lblBreakPeriodStarting.makeLinks(
                        arrayOf(Triple(
                            currentStep.stepDetail.name, ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_white
                            ), null
                        )),
                        font = R.font.suisse_intl_regular
                    )
                } else {
                    breakPeriodRemainingTimeInSec = -1
                }
            }

            // Run only to refresh the warning, with an empty callback; by default a mismatch also
            // pauses the player.
            checkIfCorrectAttachemntIsConnected(currentStep.stepDetail) { }

            // Runs after the text setup and before the sliders get their values, because the
            // sliders set below depend on which controllers it makes visible.
            displayStepAttachmentControls()
            // A blue-LED-only step sets only the LED level and keeps any visible warning.
            if (currentStep.stepDetail.isBlueLEDOnlyStep()) {
                ledController.setProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
            } else {
                hideWarning()

                // Sliders the user has taken over keep their value from step to step; the others
                // take the step's level. The LED, heat, microcurrent and cold sliders all read the
                // step's smartSpeed.
                if(!userManagedAttachments.contains("LED")){
                    ledController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Flat")){
                    getSpeedController()?.setProgress(
                        currentStep.stepDetail.percussiveSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Hot Ring")){
                    heatController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Microcurrent")){
                    microcurrentController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                if(!userManagedAttachments.contains("Cold Ring")){
                    coldController.setProgress(
                        currentStep.stepDetail.smartSpeed
                            ?: 0
                    )
                }

                // The recommended marks are updated on every slider, including those the user
                // manages.
                ledController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                getSpeedController()?.setRecommendedProgress(
                    currentStep.stepDetail.percussiveSpeed
                        ?: 0
                )
                heatController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                microcurrentController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
                coldController.setRecommendedProgress(
                    currentStep.stepDetail.smartSpeed
                        ?: 0
                )
            }

            // The last step labels next as Finish, and the first step labels previous as Start.
            viewPlayerPlayControls.tvNext.text =
                (getNextStepDetail()?.stepDetail?.name ?: getString(R.string.routine_player_finish)).trim()
            viewPlayerPlayControls.tvPrev.text =
                (getPreviousStepDetail()?.stepDetail?.name ?: getString(R.string.routine_player_start)).trim()
            viewPlayerPlayControls.tvNext.requestLayout()
            viewPlayerPlayControls.tvPrev.requestLayout()

            viewPlayerControlHeader.apply {
                if (!currentStep.stepDetail.isCleansingStep()) {
                    // "Required" for the four smart attachments or a Cleansing Ring, "recommended"
                    // for everything else.
                    val attachmenSuffixId = if (currentStep.stepDetail.smartAttachment == "Cold Ring" ||
                        currentStep.stepDetail.smartAttachment == "Hot Ring" ||
                        currentStep.stepDetail.smartAttachment == "Microcurrent" ||
                        currentStep.stepDetail.smartAttachment == "LED" ||
                        currentStep.stepDetail.percussiveAttachment == "Cleansing Ring"
                    ) {
                        R.string.video_routine_attachment_suffix_required
                    } else {
                        R.string.video_routine_attachment_suffix_recommended
                    }

                    val percussiveAttachmentDetail =
                        getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.percussiveAttachment)
                    val smartAttachmentDetail =
                        getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.smartAttachment, currentStep.stepDetail.smartSpeed)
                    // Builds "percussive, smart suffix" from the short names, leaving out
                    // whichever attachment is missing.
                    var attachmentName = ""
                    percussiveAttachmentDetail?.let {
                        ivAttachent.visibility = View.VISIBLE
                        ivAttachent.setImageResource(it.imgRes)
                        attachmentName = getString(it.shortName)

                        if (it.ids.contains("Cleansing Ring")) {
                            speedController.setSliderIcons(
                                R.drawable.ic_player_tf_cleansing_ring,
                                R.drawable.ic_player_tf_cleansing_ring_secondary
                            )
                        } else {
                            speedController.setSliderIcons(
                                R.drawable.ic_player_tf_vibration,
                                R.drawable.ic_player_tf_vibration_secondary
                            )
                        }
                    } ?: run {
                        ivAttachent.visibility = View.GONE
                    }
                    smartAttachmentDetail?.let {
                        ivSmartAttachent.visibility = View.VISIBLE
                        ivSmartAttachent.setImageResource(it.imgRes)
                        attachmentName += (if (attachmentName.isNotEmpty()) ", " else "") +
                                getString(it.shortName)
                    } ?: run {
                        ivSmartAttachent.visibility = View.GONE
                    }
                    tvAttachment.text =
                        "$attachmentName ${getString(attachmenSuffixId)}"

                    tvAttachment.makeLinks(
                        arrayOf(Triple(
                            getString(attachmenSuffixId), ContextCompat.getColor(
                                App.applicationContext(),
                                R.color.text_primary
                            ), null
                        )),
                        font = R.font.suisse_intl_regular
                    )

                    // Flagged data replaces both icons with a single warning icon.
                    if (currentStep.stepDetail.isWrongAttachmentData) {
                        ivAttachent.visibility = View.VISIBLE
                        ivAttachent.setImageResource(R.drawable.ic_warning)
                        ivSmartAttachent.visibility = View.GONE
                    }
                }
            }
        }
    }

    //endregion

    private fun getCurrentTherafaceAttachmentDetails(attachmentId: String?, smartSpeed: Int? = 0): DeviceAttachments.TherafaceAttachment? {
        // An LED attachment is looked up by the text of its smart speed, so a smart speed of 2
        // looks up "2" and a null one "0". A null id looks up an empty string.
        return DeviceAttachments.getTherafaceAttachmentByID(
            when (attachmentId) {
                // LED attachments are looked up by the smart speed value
                "LED" -> {
                    smartSpeed?.toString() ?: "0"
                }

                else -> {
                    attachmentId ?: ""
                }
            }
        )
    }

    /**
     * Three texts: both attachments, the smart one only, or the percussive one only, with the flat
     * name when none is found. An LED attachment is named by the LED controller title rather than
     * its short name.
     */
    private fun getAttachmentChangeStepInfoMessage(currentStep: TherafaceRoutinePlayerStepsModel): String {
        val therafacePercussive = getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.percussiveAttachment)
        val therafaceSmart = getCurrentTherafaceAttachmentDetails(currentStep.stepDetail.smartAttachment, currentStep.stepDetail.smartSpeed)

        return if (therafaceSmart != null) {
            val isLedOnly = therafaceSmart.ids.contains("LED")
            if (therafacePercussive != null) {
                getString(
                    R.string.video_routine_switch_2_attachment_body,
                    getString(if (isLedOnly) R.string.attachment_controller_led_title else therafaceSmart.shortName),
                    getString(therafacePercussive.shortName),
                )
            } else {
                getString(
                    R.string.video_routine_switch_f1_attachment_body,
                    getString(if (isLedOnly) R.string.attachment_controller_led_title else therafaceSmart.shortName),
                )
            }
        } else {
            getString(
                R.string.video_routine_switch_attachment_body,
                getString(therafacePercussive?.shortName ?: R.string.tf_attachment_flat),
            )
        }
    }

    /**
     * Null while the speed slider is hidden, so speed reads and writes through it are skipped.
     */
    private fun getSpeedController(): VerticalSlider? {
        return if (binding.speedController.isVisible) binding.speedController else null
    }

    /**
     * Checked in a fixed order: LED first (its slider is visible or the step is blue-LED-only),
     * then heat, microcurrent and cold. Null when none applies.
     */
    private fun getSmartAttachmentControlType(): TherafaceProControlDetail.ControlType? {
        return when {
            binding.ledController.isVisible || currentStepDetail?.stepDetail?.isBlueLEDOnlyStep() == true -> TherafaceProControlDetail.ControlType.LED_RING
            binding.heatController.isVisible -> TherafaceProControlDetail.ControlType.HOT_MODULE
            binding.microcurrentController.isVisible -> TherafaceProControlDetail.ControlType.MICROCURRENT
            binding.coldController.isVisible -> TherafaceProControlDetail.ControlType.COLD_MODULE
            else -> null
        }
    }

    /**
     * Uses the same order as getSmartAttachmentControlType, so the slider and the device command
     * always refer to the same attachment.
     */
    private fun getAttachmentLevelController(): BaseVerticalSlider? {
        return when {
            binding.ledController.isVisible || currentStepDetail?.stepDetail?.isBlueLEDOnlyStep() == true -> binding.ledController
            binding.heatController.isVisible -> binding.heatController
            binding.microcurrentController.isVisible -> binding.microcurrentController
            binding.coldController.isVisible -> binding.coldController
            else -> null
        }
    }

    /**
     * Any controller that isn't a VerticalSlider is cast to VerticalButtonController.
     */
    fun getAttachmentLevelProgress(): Int? {
        return when(val slider = getAttachmentLevelController()) {
            null -> null
            is VerticalSlider -> slider.progress
            else -> (slider as VerticalButtonController).progress
        }
    }

    /**
     * A null value, or a controller of neither type, leaves everything unchanged.
     */
    private fun setAttachmentLevelProgress(value: Int?) {
        if (value != null) {
            when(val slider = getAttachmentLevelController()) {
                is VerticalSlider -> slider.setProgress(value)
                is VerticalButtonController -> slider.setProgress(value)
            }
        }
    }

    /**
     * The same dispatch as setAttachmentLevelProgress, through each slider's own "not updated
     * recently" guard.
     */
    private fun setProgressIfNotUpdatedRecently(value: Int?) {
        if (value != null) {
            when(val slider = getAttachmentLevelController()) {
                is VerticalSlider -> slider.setProgressIfNotUpdatedRecently(value)
                is VerticalButtonController -> slider.setProgressIfNotUpdatedRecently(value)
            }
        }
    }

    /**
     * Also true when there is no current step, because a null attachment counts as empty.
     */
    private fun isPercussiveOnlyStep(): Boolean {
        return currentStepDetail?.stepDetail?.smartAttachment.isNullOrEmpty()
    }

    /**
     * Hides every controller, then shows only the ones the step's smart attachment needs. In the
     * layout params, -1 clears a constraint and 0 ties it to the parent.
     */
    private fun displayStepAttachmentControls() {
        currentStepDetail?.stepDetail?.let { step ->

            // reset all other views
            binding.blueLEDOnlySpeedController.setVisibility(View.INVISIBLE)
            binding.blueLEDOnlyLEDController.setVisibility(View.INVISIBLE)

            binding.heatController.visibility = View.INVISIBLE
            binding.coldController.visibility = View.INVISIBLE
            binding.microcurrentController.visibility = View.INVISIBLE

            binding.ledController.visibility = View.INVISIBLE
            binding.speedController.visibility = View.INVISIBLE

            // Microcurrent and Hot Ring move the heat slot to the parent's start, since no speed
            // slider sits beside it.
            when (step.smartAttachment) {
                "Microcurrent" -> {
                    binding.microcurrentController.visibility = View.VISIBLE
                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToEnd = -1
                        this.startToStart = 0
                    }
                }
                "Hot Ring" -> {
                    binding.heatController.visibility = View.VISIBLE
                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToEnd = -1
                        this.startToStart = 0
                    }
                }
                "LED" -> {
                    // A blue-LED-only step shows two tappable controls side by side that only
                    // raise warnings; the regular speed and LED sliders stay hidden.
                    if (step.isBlueLEDOnlyStep()) {
                        binding.blueLEDOnlySpeedController.visibility = View.VISIBLE

                        binding.blueLEDOnlySpeedController.setOnClickListener {
                            showNoPercussiveWarning(it)

                        }

                        binding.blueLEDOnlySpeedController.layoutParams = (binding.blueLEDOnlySpeedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.endToEnd = -1
                            this.endToStart = R.id.blueLEDOnlyLEDController
                        }
                        binding.blueLEDOnlyLEDController.layoutParams = (binding.blueLEDOnlyLEDController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.startToStart = -1
                            this.startToEnd = R.id.blueLEDOnlySpeedController
                        }

                        binding.blueLEDOnlyLEDController.visibility = View.VISIBLE
                        binding.blueLEDOnlyLEDController.setOnClickListener {
                            showBlueLightWarning(it)
                        }

                    } else {
                        // Places speed before the heat slot; the LED slider is made visible
                        // instead of the heat slider.
                        binding.speedController.visibility = View.VISIBLE
                        binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.endToEnd = -1
                            this.endToStart = R.id.heatController
                        }
                        binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.startToStart = -1
                            this.startToEnd = R.id.speedController
                        }

                        binding.ledController.visibility = View.VISIBLE
                    }

                }
                "Cold Ring" -> {
                    binding.speedController.visibility = View.VISIBLE
                    binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.endToEnd = -1
                        this.endToStart = R.id.heatController
                    }

                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToStart = -1
                        this.startToEnd = R.id.speedController
                    }
                    binding.coldController.visibility = View.VISIBLE
                }
                else -> {

                    // A step without a smart attachment shows the speed slider. If the device
                    // reports a Cold Ring or LED and the step isn't a Cleansing Ring step, that
                    // attachment's slider appears next to it; otherwise speed sits at the parent's
                    // end.
                    binding.speedController.visibility = View.VISIBLE
                    // getConnectedSmartAttachmentStringId checks Cold Ring before LED, so cold
                    // wins when both are reported.
                    when (val connectedAttachment = getConnectedSmartAttachmentStringId()) {
                        "Cold Ring" , "LED" -> {
                            if (step.percussiveAttachment == "Cleansing Ring"){

                                binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.endToStart = -1
                                    this.endToEnd = 0
                                }
                            }
                            else {
                                binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.endToEnd = -1
                                    this.endToStart = R.id.heatController
                                }
                                binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.startToStart = -1
                                    this.startToEnd = R.id.speedController
                                }

                                if (connectedAttachment == "LED") {
                                    binding.ledController.visibility = View.VISIBLE
                                } else {
                                    binding.coldController.visibility = View.VISIBLE
                                }

                                // While playing, the slider that just appeared sends its current
                                // level to the device.
                                if(playerState == RoutinePlayerStates.PLAYING){
                                    setAttachmentLevelProgress(getAttachmentLevelProgress() ?: 0)
                                    setAttachmentLevel(getAttachmentLevelProgress()) { }
                                }
                            }
                        }
                        else -> {
                            binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                this.endToStart = -1
                                this.endToEnd = 0
                            }
                        }
                    }

                }
            }

        }

    }

    /**
     * Starts the video before the track; a step without video items is skipped inside
     * startOrResumeVideoPlayer.
     */
    private fun startMediaPlayer() {
        startOrResumeVideoPlayer()
        startOrResumeTrackPlayer()
    }

    /**
     * This no-argument overload calls the base class's startCountDownTimer with
     * onRemainingTimeUpdated as the tick handler, so each tick drives the step countdown.
     */
    private fun startCountDownTimer() {
        // Runs before the countdown resumes.
        setIsRoutinePlaying(true)
        bufferNextStepVideo()
        this.startCountDownTimer(onTic = { onRemainingTimeUpdated() })
    }

    // Falls back to the step's default levels when both controls are still at zero,
    // then re-applies the current levels.
    private fun setDefaultControlValuesIfRequire(
        model: TherafaceRoutinePlayerStepsModel,
        function: () -> Unit
    ) {
        // Applies only in BLE mode. For example, with both sliders at 0 and a step with smartSpeed
        // 3 and percussiveSpeed 2, the sliders become 3 and 2. The current values are then written
        // back in any case.
        if (isInBleMode) {
            if (getSpeedController()?.progress ?: 0 == 0 && getAttachmentLevelProgress() ?: 0 == 0) {
                setAttachmentLevelProgress(model.stepDetail.smartSpeed)
                getSpeedController()?.setProgress(model.stepDetail.percussiveSpeed ?: 0)
            }
            setAttachmentLevelProgress(getAttachmentLevelProgress() ?: 0)
            getSpeedController()?.setProgress(getSpeedController()?.progress ?: 0)
        }
        function()
    }

    /**
     * Sends motor speed, then LED brightness, then attachment level, each after the previous
     * command succeeds. function runs only when the attachment level is set; a failed attachment
     * command shows the connection dialog instead.
     */
    internal fun setDeviceSpeedLedAttachmentLevels(function: () -> Unit) {
        "avt startMediaPlayerAndDevice starting speed level".debugLog()

        val currentStepDetail = this.currentStepDetail
        // Blue-LED-only steps always request motor speed 0.
        val percussive = if (currentStepDetail?.stepDetail?.isBlueLEDOnlyStep() == true)
            0 else getSpeedController()?.progress

        setPercussiveSpeed(percussive) {
            "avt startMediaPlayerAndDevice starting led level".debugLog()
            setDefaultsLedBrightness { isLedSet: Boolean ->
                "init TP  led level $isLedSet".debugLog()
                "avt startMediaPlayerAndDevice starting attachemnet level".debugLog()
                setAttachmentState(getAttachmentLevelProgress() ?: 0) { isAttachmentSet: Boolean ->
                    "init TP attachment level    $isAttachmentSet".debugLog()
                    if (isAttachmentSet) {
                        function.invoke()
                    } else {
                        showBleDeviceConnectionErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * In BLE mode the start time is stamped before any command goes out, and the video starts
     * before the readiness wait. Outside BLE mode only the readiness wait runs.
     */
    internal fun startMediaPlayerAndDevice(model: TherafaceRoutinePlayerStepsModel) {
        if (isInBleMode) {
            deviceLastStartTimestemp = System.currentTimeMillis()

            setDefaultControlValuesIfRequire(model) {
                setDeviceSpeedLedAttachmentLevels {
                    // The routine is marked as not playing while the readiness wait runs;
                    // startCountDownTimer marks it as playing again.
                    setIsRoutinePlaying(false)
                    startOrResumeVideoPlayer()
                    readyTrackAndVideoPlayer {
                        startMediaPlayerAndDeviceOnReady()
                    }
                }
            }

        } else {
            readyTrackAndVideoPlayer {
                startMediaPlayerAndDeviceOnReady()
            }
        }
    }

    /**
     * The device chain and the readiness wait are asynchronous, so the state is checked again
     * here. A pause during the wait leaves the routine paused instead of starting the countdown.
     */
    internal fun startMediaPlayerAndDeviceOnReady() {
        "avt startMediaPlayerAndDevice all done and player status is $playerState".debugLog()
        if (playerState == RoutinePlayerStates.PLAYING) {
            startCountDownTimer()

            startMediaPlayer()
        } else {
            pausePlayer()
        }
    }

    /**
     * Attachment-change and cleansing steps stop the device and the countdown and start only the
     * looping media. Every other step passes the charging check first; a charging device sets
     * STOPPED and starts nothing.
     */
    private fun startStep(currentStep: TherafaceRoutinePlayerStepsModel) {
        if (currentStep.stepDetail.isAttachmentChangeStep() || currentStep.stepDetail.isCleansingStep()) {
            pauseDevice()
            stopCountDownTimer()
            readyTrackAndVideoPlayer {
                startMediaPlayer()
                setIsRoutinePlaying(true)
                bufferNextStepVideo()
            }
            // Set right away, before the players are ready, so the step waits for a play tap.
            playerState = RoutinePlayerStates.PAUSED
        } else {
            // The media and device start only if the charging and attachment checks pass; a failed
            // attachment check starts nothing here. A passed check marks the routine as playing.
            checkIfDeviceIsInCharging {
                checkIfCorrectAttachemntIsConnected(currentStep.stepDetail, onComplete = TherafaceRoutinePlayerStartStepAlertConfirmed(this, currentStep))
            }
        }
    }

    /**
     * Shown when the percussive control of a blue-LED-only step is tapped; it differs from
     * showBlueLightWarning only in its text.
     */
    private fun showNoPercussiveWarning(view: View) {
        val title = getString(R.string.tf_routine_player_no_percussive_warning_title)
        val desc = getString(R.string.tf_routine_player_no_percussive_warning_msg)
        showWarning(title, desc, null)
    }

    private fun showBlueLightWarning(view: View) {
        val title = getString(R.string.tf_routine_player_blue_light_warning_title)
        val desc = getString(R.string.tf_routine_player_blue_light_warning_msg)
        showWarning(title, desc, null)
    }

    /**
     * -1 means no break, so 0 still counts as running.
     */
    private fun isBreakPeriodRunning(): Boolean {
        return breakPeriodRemainingTimeInSec >= 0
    }

    private fun isBreakPeriodTimerVisible(): Boolean {
        return binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility == View.VISIBLE
    }

    /**
     * Shows the break container on its first tick and counts down one per call. For example, from
     * 3 the label reads 3, 2, 1, and the fourth call sets -1, hides the container, restores the
     * navigation bar theme and calls onComplete.
     */
    fun onBreakPeriodTimeUpdated(onComplete: () -> Unit) {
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
     * Blank titles and messages fall back to the defaults. In non-BLE mode a hide request fills
     * the box with the text instead of hiding it.
     */
    private fun showHideStepInfo(
        show: Boolean,
        title: String? = "",
        msg: String? = "",
        defaultTitle: String = getString(R.string.video_routine_tip_title).uppercase(Locale.ROOT),
        defaultMsg: String = getString(R.string.routine_player_non_ble_device_msg)
    ) {

        // Resets the scroll to the top and lets the message wrap its content before the
        // post-layout check below.
        fun updateScrollParams() {
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.scrollTo(0, 0)
            binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // Once laid out, collapse the message area if the title got pushed off the top.
            binding.viewPlayerStepInfo.tvStepInfoTitle.post {
                if (binding.viewPlayerStepInfo.tvStepInfoTitle.top < 0) {
                    binding.viewPlayerStepInfo.ScrollStepInfoMsg.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        height = 0
                    }
                }
            }

        }

        if (show) {

            binding.viewPlayerStepInfo.tvStepInfoTitle.text = if (title.isNullOrBlank()) defaultTitle else title
            binding.viewPlayerStepInfo.tvStepInfoMsg.text = if (msg.isNullOrBlank()) defaultMsg else msg
            updateScrollParams()

            if (binding.viewPlayerStepInfo.stepInfoContainer.visibility != View.VISIBLE) {
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.VISIBLE
            }
        } else {
            // Only BLE mode really hides the box; otherwise it keeps showing the step's tip or the
            // default text.
            if (isInBleMode)
                binding.viewPlayerStepInfo.stepInfoContainer.visibility = View.GONE
            else {
                binding.viewPlayerStepInfo.tvStepInfoTitle.text = if (title.isNullOrBlank()) defaultTitle else title
                binding.viewPlayerStepInfo.tvStepInfoMsg.text = if (msg.isNullOrBlank()) defaultMsg else msg
                updateScrollParams()
            }
        }

    }

    /**
     * One countdown tick. A visible break timer is closed as soon as the step's countdown runs. At
     * 0 the routine advances.
     */
    internal fun onRemainingTimeUpdated() {
        if (remainingTimeInSec > 0) {
            if (binding.viewPlayerBreakTimer.containerBreakPeriodTimer.isVisible) {
                breakPeriodRemainingTimeInSec = 0
                onBreakPeriodTimeUpdated { }
            }

            // Without media items the count simply drops by one; with no player at all, nothing is
            // decremented on that tick.
            val isMediaEmpty = videoPlayerManager?.player?.mediaItemCount == 0

            if (isMediaEmpty) {
                this@TherafaceRoutinePlayer.remainingTimeInSec--
                bufferNextStepVideo()
            } else {

                val currentStepPlayer = videoPlayerManager?.player

                if (currentStepPlayer != null) { // player exists
                    // While the video duration is unknown, the count just drops by one.
                    if ((videoPlayerManager?.player?.duration ?: 0) > 0) {
                        val totalPlayerTime = (currentStepPlayer.duration / 1000f).roundToInt()
                        val totalTimeDifference = totalPlayerTime - (currentStepDetail?.stepDetail?.numberOfSeconds ?: 0)

                        // the video may run longer than the step, so align the countdown with the playback position
                        if (totalPlayerTime >= (currentStepDetail?.stepDetail?.numberOfSeconds ?: 0)) {
                            // Example: a 65 s video for a 60 s step gives a difference of 5. At
                            // position 20 s the video has 45 s left, so 40 remain for the step.
                            // With 45 on the counter it jumps to 40; if the result were not lower
                            // it would just drop by one. The count never goes up.
                            val remainingTime = (((currentStepPlayer.duration - currentStepPlayer.currentPosition) / 1000f)).roundToInt()
                            val actualRemainingTime = remainingTime - totalTimeDifference
                            remainingTimeInSec = if (actualRemainingTime >= remainingTimeInSec) {
                                (remainingTimeInSec - 1)
                            } else {
                                actualRemainingTime
                            }
                        } else {
                            remainingTimeInSec--
                        }

                        // Prefetches the next video once the current one is fully buffered.
                        if (videoPlayerManager?.player?.bufferedPercentage == 100) {
                            bufferNextStepVideo()
                        }
                    } else {
                        remainingTimeInSec--
                    }
                }
            }

            updateRemainingTimeText()
        } else {
            // The sound and vibration follow only a completed step that wasn't an
            // attachment-change or cleansing step, and only while still playing.
            playNextStep()
            if (playerState == RoutinePlayerStates.PLAYING
                && getPreviousStepDetail()?.stepDetail?.isAttachmentChangeOrCleansingStep() == false
            ) {
                playStepChangeSound()
                playVibrationFeedBack()
            }
        }
    }

    /**
     * Prefetches each step's video at most once and skips steps without a video or a next step.
     */
    private fun bufferNextStepVideo() {
        val nextStepDetail = getNextStepDetail()

        if (nextStepDetail?.preBufferingStarted == false && !nextStepDetail.stepDetail.videoUrl.isNullOrEmpty()) {
            preBufferMedia(getNextStepDetail()?.stepDetail?.videoUrl)
            nextStepDetail.preBufferingStarted = true
        }
    }

    /**
     * Values under 60 show as seconds only, for example 7 → ":07"; larger values use
     * TheraBodyUtils. Negative values leave the text unchanged.
     */
    private fun updateRemainingTimeText() {
        if (remainingTimeInSec < 0) return
        binding.viewPlayerHeader.lblPlayerTime.text = if (remainingTimeInSec < 60) {
            ":%02d".format(remainingTimeInSec)
        } else {
            TheraBodyUtils.getFormattedTimeFromSeconds(remainingTimeInSec)
        }
    }

    /**
     * Calls onComplete exactly once per call. It reports true outside BLE mode, with no device
     * data, and for attachment-change or cleansing steps. With pausePlayerAndShowWarning false, a
     * mismatch is only reported, with no pause and no message.
     */
    fun checkIfCorrectAttachemntIsConnected(
        stepDetails: TherafaceProtocolSteps?,
        pausePlayerAndShowWarning: Boolean = true,
        onComplete: (isCorrectConnected: Boolean) -> Unit
    ) {
        if (!isInBleMode) {
            return onComplete(true)
        }

        val tfDeviceState = viewModel.getTFDeviceStateObservable().value
        val dataReceived = tfDeviceState?.data

        if (dataReceived == null) // to proceed if nothing received
            return showHideWrongAttachmentMsg(false).also {
                onComplete(true)
            }

        when {
            // These steps accept any attachment and just clear the message.
            stepDetails == null || stepDetails.isAttachmentChangeOrCleansingStep() -> {
                showHideWrongAttachmentMsg(false)
            }

            // A smart step needs the device to report a value for its own attachment; a missing
            // value means the attachment isn't fitted.
            stepDetails.smartAttachment in listOf("LED", "Cold Ring", "Hot Ring", "Microcurrent") -> {
                when (stepDetails.smartAttachment) {
                    "LED" -> {
                        if (dataReceived.deviceStatus?.ledValue != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.attachment_controller_led_title))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Cold Ring" -> {
                        if (dataReceived.deviceStatus?.coldSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_cold))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Hot Ring" -> {
                        if (dataReceived.deviceStatus?.heatSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_heat))
                            }
                            onComplete(false)
                            return
                        }
                    }

                    "Microcurrent" -> {
                        if (dataReceived.deviceStatus?.microCurrentSpeed != null)
                            showHideWrongAttachmentMsg(false)
                        else {
                            if (pausePlayerAndShowWarning) {
                                pausePlayer()
                                showHideWrongAttachmentMsg(true, getString(R.string.tf_attachment_microcurrent))
                            }
                            onComplete(false)
                            return
                        }
                    }
                }
            }

            // A Cleansing Ring step fails while any smart attachment is reported.
            stepDetails.percussiveAttachment == "Cleansing Ring" && isSmartAttachmentConnected() -> {
                if (pausePlayerAndShowWarning) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.tf_pre_routine_attachment_cleasning))
                }
                onComplete(false)
                return
            }

            // A percussive step fails while heat or microcurrent is reported; a Cold Ring or LED
            // is accepted.
            dataReceived.deviceStatus?.microCurrentSpeed != null || dataReceived.deviceStatus?.heatSpeed != null -> {
                if (pausePlayerAndShowWarning) {
                    pausePlayer()
                    showHideWrongAttachmentMsg(true, getString(R.string.routine_player_attachment_percussive))
                }
                onComplete(false)
                return
            }
            else -> showHideWrongAttachmentMsg(false)
        }
        return onComplete(true)
    }

    private fun updateBreakPeriodRemainingTimeText() {
        binding.viewPlayerBreakTimer.lblBreakPeriodTimer.text = breakPeriodRemainingTimeInSec.toString()
    }

    /**
     * getOrNull returns null at both ends, including index -1.
     */
    private fun getPreviousStepDetail(): TherafaceRoutinePlayerStepsModel? {
        return stepListItems.getOrNull(playingIndex - 1)
    }

    private fun getNextStepDetail(): TherafaceRoutinePlayerStepsModel? {
        return stepListItems.getOrNull(playingIndex + 1)
    }

    private fun setListeners() {
        binding.apply {
            viewPlayerHeader.ivPlayerClose.setOnClickListener {
                onEndRoutineClicked(it)
            }

            // The three controls share one click handler, set up with 1000L. LOADING ignores every
            // tap.
            mutableListOf(
                    viewPlayerPlayControls.ivPlayPause,
                    viewPlayerPlayControls.tvNext,
                    viewPlayerPlayControls.tvPrev
                ).setOnViewsClickListener(1000L) {
                when (it) {
                    binding.viewPlayerPlayControls.ivPlayPause -> {
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        else if (playerState == RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Pause Routine Player")
                            pausePlayer()
                        } else if (playerState != RoutinePlayerStates.PLAYING) {
                            analyticsTapEventAdd("Continue Routine Player")
                            // Passes true on attachment-change and cleansing steps, so play moves
                            // past them.
                            startOrResumePlayer(currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == true)
                        }
                    }

                    binding.viewPlayerPlayControls.tvNext -> {
                        AnalyticsLogger.logButtonTapEvent("Next Step", analyticsBundle())
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        // The new step starts when the routine was playing or the current step is
                        // an attachment-change or cleansing step; otherwise it is only shown.
                        playNextStep(playerState == RoutinePlayerStates.PLAYING || currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == true)
                    }

                    binding.viewPlayerPlayControls.tvPrev -> {
                        AnalyticsLogger.logButtonTapEvent("Previous Step", analyticsBundle())
                        if (playerState == RoutinePlayerStates.LOADING) return@setOnViewsClickListener
                        playPrevStep(playerState == RoutinePlayerStates.PLAYING || currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == true)
                    }
                }
            }

            // Only distinct device-status changes reach onDeviceStateResult through this observer;
            // the one-second poll calls it as well.
            if (isInBleMode) {
                viewModel.getTFDeviceStateObservable().getDistinct(
                    { it?.data?.deviceStatus }, { old, new -> old == new }
                ).observeWithFragmentViewLifecycle(this@TherafaceRoutinePlayer) { bleResult ->
                    onDeviceStateResult(bleResult)
                }
            }
        }
    }

    /**
     * Pauses before asking. Confirming stops the routine; cancelling resumes the current step.
     */
    private fun onEndRoutineClicked(view: View) {
        analyticsTapEventAdd("End Routine Player")
        pausePlayer()
        showEndRoutineAlert({ OnRoutineStopped() }, { startOrResumePlayer(false) })
    }
    /**
     * Any non-success result, errors included, is only logged.
     */
    private fun onDeviceStateResult(result: BleResult<TFDeviceState?>?){
        if (result is BleResult.Success){
            result.data?.let { status ->
                status.deviceStatus?.apply {
                    // Takes the first attachment level the device reports that differs from the
                    // level slider, checked in the order LED, heat, cold, microcurrent.
                    var setProgressValue: Int? = null
                    if(ledValue != null && ledValue?.value != getAttachmentLevelProgress()) {
                        setProgressValue = ledValue?.value ?: 0
                    }
                    else if(heatSpeed != null && heatSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = heatSpeed ?: 0
                    }
                    else if(coldSpeed != null && coldSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = coldSpeed ?: 0
                    }
                    else if(microCurrentSpeed != null && microCurrentSpeed != getAttachmentLevelProgress()) {
                        setProgressValue = microCurrentSpeed ?: 0
                    }

                    // Slider syncing waits until no break or start timer is running, and for
                    // normal playing steps more than 1500 ms after the device start with the
                    // device running.
                    if(!isBreakPeriodRunning() && !this@TherafaceRoutinePlayer.isRoutineStartTimerRunning()) {
                        val isAttachmentOrCleansingStep = currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == true
                        // device is running & NOT in break period or routine startTimer
                        if (!isAttachmentOrCleansingStep && isRoutineStartedTimeAgo(1500) && playerState == RoutinePlayerStates.PLAYING && deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING) {
                            // On a blue-LED-only step a running motor, or an LED colour other than
                            // blue, shows a warning and sets the motor to 0. An LED mismatch also
                            // pauses the routine after the motor stops.
                            if (currentStepDetail?.stepDetail?.isBlueLEDOnlyStep() == true) {
                                var noPercussionOnBlueOnlyStep = false
                                val blueLedMismatch = Ref.BooleanRef()
                                if(this@apply.motorSpeed != null && this@apply.motorSpeed != 0 ){
                                    noPercussionOnBlueOnlyStep = true
                                    showWarning(
                                        getString(R.string.tf_routine_player_no_percussive_warning_title),
                                        getString(R.string.tf_routine_player_no_percussive_warning_msg),
                                        null
                                    )
                                }else if(ledValue != null && ledValue != TherafaceProControlDetail.LEDState.BLUE){
                                    blueLedMismatch.element = true
                                    showWarning(
                                        getString(R.string.tf_routine_player_blue_light_warning_title),
                                        getString(R.string.tf_routine_player_blue_light_warning_msg),
                                        null
                                    )
                                }
                                if(noPercussionOnBlueOnlyStep || blueLedMismatch.element) setPercussiveSpeed(0) { if (blueLedMismatch.element) pausePlayer() }
                            } else {
                                // Copies device values into the sliders unless the user moved them
                                // recently, then checks whether the user has taken over a level.
                                if(this@apply.motorSpeed != null && this@apply.motorSpeed != getSpeedController()?.progress) getSpeedController()?.setProgressIfNotUpdatedRecently(this@apply.motorSpeed!!)
                                setProgressIfNotUpdatedRecently(setProgressValue)
                                stopUsingCMSSettingsIfRequire() // check if user is manually updating att inensity
                            }
                        }
                    }

                    // The device going to stand-by while playing, after the 1500 ms grace period
                    // and outside a break, means it was stopped on the device. The routine pauses
                    // and the sliders take the device's values.
                    if(playerState == RoutinePlayerStates.PLAYING && deviceRunningState ==  TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY && isRoutineStartedTimeAgo(1500) && !isBreakPeriodRunning()){  // device is stop while running
                        pausePlayer()
                        if(motorSpeed != null) {
                            getSpeedController()?.setProgress(motorSpeed?: 0)
                        }
                        setAttachmentLevelProgress(setProgressValue)
                    } else if(playerState == RoutinePlayerStates.PAUSED && deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.RUNNING && !isBreakPeriodTimerVisible() && !this@TherafaceRoutinePlayer.isRoutineStartTimerRunning() && !deviceIsStopping ){ // motor up confirmation
                        // The device running while the routine is paused, with no break, no start
                        // timer and no pending stop, means it was started on the device, so the
                        // routine resumes. Sliders at 0 take the device's values first.
                        if((getSpeedController()?.progress?:0) ==0 && (getAttachmentLevelProgress() ?:0) ==0) {
                            getSpeedController()?.setProgress(motorSpeed ?: 0) // update to progress
                            setAttachmentLevelProgress(setProgressValue)
                        }
                        startOrResumePlayer(currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == true)
                    }
                    debugLog("avt device status $deviceRunningState playerState $playerState deviceIsPausing $deviceIsStopping")
                    // Re-checks the attachment on every status, so fitting the wrong attachment
                    // pauses the routine and shows the warning.
                    checkIfCorrectAttachemntIsConnected(currentStepDetail?.stepDetail) { }
                    // A percussive step re-lays its controls when an LED or Cold Ring is attached
                    // or removed, since displayStepAttachmentControls decides on the connected
                    // attachment.
                    if (isPercussiveOnlyStep()) {
                        if (ledValue != null && binding.ledController.visibility != View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (coldSpeed != null && binding.coldController.visibility != View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (ledValue == null && binding.ledController.visibility == View.VISIBLE) {
                            displayStepAttachmentControls()
                        } else if (coldSpeed == null && binding.coldController.visibility == View.VISIBLE) {
                            displayStepAttachmentControls()
                        }
                    }
                    // A device found charging here sets STOPPED.
                    checkIfDeviceIsInCharging { }
                }
            }
        }else{ // loading device status
            debugLog("Loading")
        }
    }
    /**
     * Without a call-to-action text the action button is hidden.
     */
    private fun showWarning(title: String, desc: String, cta: String?){
        binding.viewWarningMsg.root.visibility = View.VISIBLE
        binding.viewWarningMsg.containerWarningMsg.visibility = View.VISIBLE
        binding.viewWarningMsg.tvMsgTitle.text = title
        binding.viewWarningMsg.tvMsgDescription.text = desc
        cta?.let {
            binding.viewWarningMsg.btnWarningAction.text = it
            binding.viewWarningMsg.btnWarningAction.visibility = View.VISIBLE
        } ?: run {
            binding.viewWarningMsg.btnWarningAction.visibility = View.GONE
        }
    }
    private fun hideWarning(){
        binding.viewWarningMsg.root.visibility = View.GONE
    }

    /**
     * Example: with a start at time t, the call returns false until t + 1500 ms has passed.
     */
    private fun isRoutineStartedTimeAgo(timeInMili: Long): Boolean{
        return deviceLastStartTimestemp > 0 && System.currentTimeMillis() - deviceLastStartTimestemp > timeInMili
    }
    /**
     * After the 1500 ms grace period, any slider that differs from the step's value is marked as
     * user-managed, so later steps leave it alone. For example, a step smartSpeed of 2 with the
     * heat slider at 3 adds "Hot Ring".
     */
    private fun stopUsingCMSSettingsIfRequire(){
        if(!isInBleMode) return
        // check if user is manually updating att inensity
        if(isRoutineStartedTimeAgo(1500)){
            // Only the microcurrent, cold and heat sliders are mapped here; the LED slider matches
            // none and is never marked.
            currentStepDetail?.stepDetail?.let { stepDetail ->
                if(getAttachmentLevelController()!=null) {
                    getAttachmentLevelController()?.let{
                        // Attachment name and its log label
                        (when(it){
                            binding.microcurrentController -> "Microcurrent" to "MICROCURRENT"
                            binding.coldController -> "Cold Ring" to "COLD"
                            binding.heatController -> "Hot Ring" to "HEAT"
                            else -> null
                        })?.let { (attachmentName, logName) ->
                            if(!userManagedAttachments.contains(attachmentName) && (getAttachmentLevelProgress()?:0) != stepDetail.smartSpeed) {
                                // user started changing intensity for this attachment
                                debugLog("avt stopUsingCMSSettingsIfRequire $logName updated to ${getAttachmentLevelProgress()}")
                                userManagedAttachments.add(attachmentName)
                            }
                        }
                    }
                }
                // Speed controller
                if(getSpeedController()!= null && !userManagedAttachments.contains("Flat") && (getSpeedController()?.progress?:0 !=stepDetail.percussiveSpeed)) {
                    // user started percusive intensity feature
                    debugLog("avt stopUsingCMSSettingsIfRequire speed updated to ${getSpeedController()?.progress}")
                    // "Flat" marks the percussive speed slider.
                    userManagedAttachments.add("Flat")
                }

            }
        }
    }

    /**
     * Registered with the view's lifecycle, so the callback goes away with the view.
     */
    private fun setOnBackPressHandler(){
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object :
                    OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back button pressed over player

                        if (binding.lytFullScreenSliderContainer.isVisible) return

                        // Outside the start timer, back behaves like the close button and asks for
                        // confirmation.
                        if (!this@TherafaceRoutinePlayer.isRoutineStartTimerRunning()) {
                            binding.viewPlayerHeader.ivPlayerClose.performClick()
                        } else {
                            // During the start timer, back ends the routine at once.
                            playerState = RoutinePlayerStates.STOPPED
                        }
                    }
                }
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    //================================================== Device Manager Utils ==============================================================================================//

    internal fun pauseDevice() {
        // A device already in stand-by only has its stopping flag cleared; otherwise a stop is
        // sent.
        if (isInBleMode) {
            val deviceState = viewModel.getTFDeviceStateObservable().value
            val isDeviceInStandByState =
                deviceState?.data?.deviceStatus?.deviceRunningState == TFDeviceState.TherafaceProDeviceState.DeviceRunningStatus.STAND_BY
            if (isDeviceInStandByState) {
                deviceIsStopping = false
            } else {
                stopDevice()
            }
        }
    }

    /**
     * The flag stays set until a success or error result arrives. Loading results leave it set.
     * onSuccess runs only on success.
     */
    private fun stopDevice(onSuccess: (() -> Unit)? = null) {
        if (isInBleMode) {
            deviceIsStopping = true
            viewModel.stopTherafaceDevice().observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        deviceIsStopping = false
                        onSuccess?.invoke()
                    }
                    is BleResult.Error -> {
                        deviceIsStopping = false
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Outside BLE mode it succeeds at once without sending anything. Loading results call neither
     * callback.
     */
    private fun setBleDeviceControl(
        therafaceControlDetail: TherafaceProControlDetail,
        onError: (() -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {

        if (isInBleMode) {
            viewModel.setTheraFaceDeviceControl(
                    therafaceControlDetail
                ).observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        onSuccess?.invoke()
                    }
                    is BleResult.Error -> {
                        onError?.invoke()
                    }
                    else -> {}
                }
            }
        } else
            onSuccess?.invoke()
    }

    /**
     * Sends a level only when a smart attachment is connected and a control type is known;
     * otherwise onSuccess runs at once. A null level sends 0.
     */
    internal fun setAttachmentLevel(level: Int? = null, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && isSmartAttachmentConnected()) {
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

    /**
     * Reports true without sending when nothing applies; in BLE mode the command result decides.
     */
    private fun setAttachmentState(level: Int, onResult: (Boolean) -> Unit) {
        val controlType = getSmartAttachmentControlType()
        if (isInBleMode && isSmartAttachmentConnected() && controlType != null) {
            setBleDeviceControl(
                TherafaceProControlDetail(controlType, level),
                onError = { onResult(false) },
                onSuccess = { onResult(true) }
            )
        } else onResult(true)
    }

    /**
     * Sends a brightness only for the LED ring; every other attachment reports true at once.
     */
    private fun setDefaultsLedBrightness(onResult: (Boolean) -> Unit) {
        if (getSmartAttachmentControlType() == TherafaceProControlDetail.ControlType.LED_RING)
            setAttachmentState(getAttachmentLevelProgress() ?: 0, onResult)
        else onResult(true)
    }

    /**
     * A null speed succeeds without sending. A device that reports no motor speed also succeeds
     * without a command. A failed command calls nothing, so a chain waiting on onSuccess stops
     * there.
     */
    private fun setPercussiveSpeed(speed: Int? = 1, onSuccess: (() -> Unit)? = null) {
        if (isInBleMode && speed != null) {
            var currentSpeed: Int = speed
            val deviceState = viewModel.getTFDeviceStateObservable().value
            deviceState?.data?.deviceStatus?.let { status ->
                if (status.motorSpeed == null) {
                    onSuccess?.invoke()
                    return
                }
                // A blue-LED-only step forces speed 0 while the motor runs and sends nothing when
                // it is already 0.
                currentStepDetail?.let {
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

    /**
     * Outside BLE mode, with no charging flag, or while another alert is showing, onSuccess runs.
     * A charging device replaces any open alert with the charging alert, sets STOPPED and never
     * calls onSuccess.
     */
    private fun checkIfDeviceIsInCharging(onSuccess: () -> Unit) {
        if (!isInBleMode) {
            onSuccess.invoke()
            return
        }
        val deviceState = viewModel.getTFDeviceStateObservable().value
        deviceState?.data?.deviceStatus?.isCharging?.let { isInCharging ->
            if (isInCharging && !AlertView.isAlertShowing) {
                alertDialog?.dismissAlert()
                ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                playerState = RoutinePlayerStates.STOPPED
                return
            }
        }
        onSuccess.invoke()
    }

    /**
     * Checked in a fixed order: Cold Ring, Hot Ring, Microcurrent, LED. Without status or any
     * smart attachment the answer is "Flat".
     */
    private fun getConnectedSmartAttachmentStringId(): String {
        val deviceState = viewModel.getTFDeviceStateObservable().value
        deviceState?.data?.deviceStatus?.let { status ->
            return when {
                status.coldSpeed != null -> "Cold Ring"
                status.heatSpeed != null -> "Hot Ring"
                status.microCurrentSpeed != null -> "Microcurrent"
                status.ledValue != null -> "LED"
                else -> "Flat"
            }
        }
        return "Flat"
    }

    private fun isSmartAttachmentConnected(): Boolean {
        return getConnectedSmartAttachmentStringId() != "Flat"
    }

    /**
     * Outside BLE mode it succeeds at once. A thrown exception is reported, and onSuccess is not
     * called.
     */
    private fun connectToDevice(onSuccess: () -> Unit) {

        try {
            if (!isInBleMode) {
                onSuccess.invoke()
                return
            }
            // The connecting message appears only while the device isn't already connected.
            if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            }

            // onSuccess runs after the first status result that isn't Loading, whether that result
            // is a success or an error.
            viewModel.connectToDevice(args.defaultDevice).observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        hideLoading()
                        // A connection clears the device status known, and a step's LED and
                        // attachment levels go only to a smart attachment the status reports, so
                        // the status is read first.
                        viewModel.getTheraFaceDeviceStatus().observeWithFragmentViewLifecycle(this) { if (it !is BleResult.Loading) onSuccess.invoke() }
                    }
                    else -> Unit
                }
            }
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    /**
     * Registered only in BLE mode, from setInitView.
     */
    private fun setBleConnectionObserver() {
        // Pause the routine and show an error dialog when the device connection fails

        try {
            viewModel.getDeviceConnectionObserver().observeWithFragmentViewLifecycle(this) {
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

    /**
     * Stays silent during the start timer or after the routine has stopped, and replaces any alert
     * already open. Retry runs startOrResumePlayer; exit sets STOPPED.
     */
    private fun showBleDeviceConnectionErrorDialog() {
        if (!isRoutineStartTimerRunning() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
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
                    playerState = RoutinePlayerStates.STOPPED
                },
                R.drawable.img_bluetooth,
                false
            )
        }
    }

    /**
     * Seeks the track to the start and moves from -1 to step 0; with startPlayer false, step 0 is
     * only shown.
     */
    private fun restartRoutine(startPlayer: Boolean = true) {
        playingIndex = -1
        trackPlayerManager?.player?.seekTo(0)
        playNextStep(startPlayer)
    }

    /**
     * Only a PLAYING or LOADING routine goes through the full pause; setting PAUSED at the end
     * updates the play icon through onRoutineStateChanged.
     */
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
            binding.viewPlayerBreakTimer.containerBreakPeriodTimer.visibility = View.GONE
            changeNavigationBarThemeForBreakPeriod()
            playerState = RoutinePlayerStates.PAUSED
        }
        //if routine is not playing, only the track player is paused
        else
            pauseTrackPlayer()
        debugLog("avt startMediaPlayerAndDevice player status changed to $playerState")

    }

    /**
     * Releases the video player, the polling timer and the tone player when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayerManager?.release()
        statusFetchTimer?.cancel()
        stepChangeTonePlayer?.release()
        stepChangeTonePlayer = null
    }

    /**
     * Keeps the bottom navigation hidden unless the full-screen slider layer is showing.
     */
    override fun onResume() {
        super.onResume()
        if (binding.lytFullScreenSliderContainer.visibility != View.VISIBLE) {
            isShowBottomNavigation(false)
        }
    }

    /**
     * Leaving the screen always pauses the routine and the device.
     */
    override fun onStop() {
        super.onStop()
        pausePlayer()
    }

    /**
     * Removes this player from the back stack inclusively, so back from the next screen doesn't
     * return to it.
     */
    private fun getNavOption(): NavOptions.Builder = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_left_enter)
        .setExitAnim(R.anim.slide_left_exit)
        .setPopEnterAnim(R.anim.slide_right_enter)
        .setPopExitAnim(R.anim.slide_right_exit)
        .setPopUpTo(R.id.therafaceRoutinePlayer, true)

    /**
     * Needs trackPlayerManager to be set already, which initTrackPlayer in onViewCreated does
     * first. With a track player, the Theramind button shows and the attachment button moves to
     * the start; without one, it is centred.
     */
    private fun setInitView() {
        lytFullScreenSliderContainer = binding.lytFullScreenSliderContainer

        if (trackPlayerManager != null) {
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.updatePadding(
                right = 16.toPx().toInt()
            )
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.visibility =
                View.VISIBLE
            // Place attachment button at start
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0f
            }
        } else { //Place attachment button at center
            binding.viewPlayerControlHeader.attachmentConstraint.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias = 0.5f
            }
        }

        // Uses context!!, so this must run while the fragment is attached.
        binding.viewWarningMsg.tvMsgTitle.typeface =
            ResourcesCompat.getFont(context!!, R.font.suisse_intl_medium)
        binding.viewWarningMsg.tvMsgDescription.typeface =
            ResourcesCompat.getFont(context!!, R.font.suisse_intl_regular)

        binding.viewWarningMsg.tvMsgTitle.isVisible = true
        binding.viewWarningMsg.tvMsgDescription.isVisible = true
        binding.viewWarningMsg.ivClose.setOnClickListener {
            hideWarning()
        }
        binding.viewWarningMsg.btnWarningAction.setOnClickListener {
            hideWarning()
        }

        setCaptionToggleListener {
            if (it) {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Enabled", analyticsBundle()
                )
            } else {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Disabled", analyticsBundle()
                )
            }
        }

        // The network observer retries both players when the connection returns; the BLE
        // connection observer pauses on connection errors.
        setNetworkConnectionObserver()
        if (isInBleMode) setBleConnectionObserver()

        // Each change checks for a manual override, and the new speed goes to the device only in
        // BLE mode while playing.
        val speedSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for speedSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode && playerState == RoutinePlayerStates.PLAYING) {
                        setPercussiveSpeed(getSpeedController()?.progress)
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider Speed",
                            "Value" to getSpeedController()?.progress.toString()
                        )
                    )
                }

                override fun onProgressChangingListener(progress: Int) {
                    super.onProgressChangingListener(progress)
                }

            }
        binding.speedController.numberOfDivider = 2
        binding.speedController.setOnSliderProgressChangeListener(speedSliderListener)

        //here we are handling slider having same properties so we can write same body
        val attachemntLevelSliderListener =
            object : BaseVerticalSlider.SliderProgressChangeListener {
                // Shared by the heat, microcurrent, cold and LED sliders. The level goes through
                // setAttachmentLevel only in BLE mode while playing.
                override fun onProgressChangedListener(progress: Int) {
                    super.onProgressChangedListener(progress)
                    debugLog("avt stopUsingCMSSettingsIfRequire called for attachemntLevelSliderListener")
                    stopUsingCMSSettingsIfRequire()
                    if (isInBleMode && playerState == RoutinePlayerStates.PLAYING) {
                        setAttachmentLevel(getAttachmentLevelProgress())
                    }

                    AnalyticsLogger.logEvent(
                        "slider",
                        bundleOf(
                            "Action" to "Routine Player Slider ${currentStepDetail?.stepDetail?.smartAttachment}",
                            "Value" to getAttachmentLevelProgress().toString()
                        )
                    )
                }

                override fun onProgressChangingListener(progress: Int) {
                    super.onProgressChangingListener(progress)
                }

            }
        binding.heatController.numberOfDivider = 2
        binding.heatController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)

        // same properties bodyu as heat slider
        binding.microcurrentController.numberOfDivider = 2
        binding.microcurrentController.setOnSliderProgressChangeListener(
            attachemntLevelSliderListener
        )

        // same properties bodyu as heat slider
        binding.coldController.numberOfDivider = 2
        binding.coldController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)

        // same properties bodyu as heat slider
        binding.ledController.numberOfDivider = 2
        binding.ledController.setOnSliderProgressChangeListener(attachemntLevelSliderListener)
    }

    /**
     * The routine title and card id attached to button and screen events.
     */
    private fun analyticsBundle() = bundleOf(
        "RoutineName" to (args.libraryCard.title), "ContentfulId" to (args.libraryCard.cardId)
    )

    private fun analyticsTapEventAdd(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to actionName,
                "RoutineName" to (args.libraryCard.title),
                "Duration" to TheraBodyUtils.getSecondToMinute(
                    args.libraryCard.getTotalDuration()
                ),
                "ContentfulId" to (args.libraryCard.cardId),
                "Attachment" to args.libraryCard.getAttachmentsNameString()
            )
        )
    }

    /**
     * Builds a new player when the old one was released. A step without video items is not played.
     */
    private fun startOrResumeVideoPlayer() {
        if (videoPlayerManager == null) initVideoPlayer()
        val isVideoUrlBlank = videoPlayerManager?.player?.mediaItemCount == 0
        if (!isVideoUrlBlank) videoPlayerManager?.playPause(true)
    }

    private fun pauseVideoPlayer() {
        videoPlayerManager?.playPause(false)
    }

    private fun setNetworkConnectionObserver() {
        LifeCycleAwareConnectivityCallback(
            requireContext(), this, { isNetworkConnected ->
                if (isNetworkConnected) {
                    trackPlayerManager?.retryPlaybackIfError()
                    videoPlayerManager?.retryPlaybackIfError()
                }
            }
        )
    }

    /**
     * Runs only when vibration is enabled in the routine preferences.
     */
    private fun playVibrationFeedBack() {
        if (routinePreferences.therafaceVibrationEnabled) {
            activity?.vibratePhone(700)
        }
    }

    /**
     * The tone plays only after audio focus is granted, and focus is given back when the tone
     * completes.
     */
    private fun playStepChangeSound() {
        if (routinePreferences.therafaceSoundEnabled) {
            audioFocusManager.requestForAudioFocus {
                stepChangeTonePlayer?.start()
                stepChangeTonePlayer?.setOnCompletionListener { audioFocusManager.abandonCurrentAudioFocusRequest() }
            }
        }
    }

    /**
     * A BLE connection already in error shows the disconnection dialog instead of starting the
     * routine.
     */
    override fun onInitialTimerCompleted() {
        AnalyticsLogger.logScreenEvent(
            "Routine Player", analyticsBundle()
        )
        if (isInBleMode && viewModel.getDeviceConnectionObserver().value is BleResult.Error) {
            showBleDeviceConnectionErrorDialog()
        } else {
            startOrResumePlayer()
        }
    }

    /**
     * Adds one entry per step with the model's defaults and never clears the list itself, which is
     * why onViewCreated clears it first.
     */
    fun parseStepList(stepList: List<TherafaceProtocolSteps>) {
        for (steps in stepList) {
            var item = TherafaceRoutinePlayerStepsModel(steps)
            stepListItems.add(item)
        }
    }

}

/**
 * FetchDeviceStatusResponse is a TFDeviceState under another name;
 * ITFRoutinePlayerResponseCallback uses it for its responses.
 */
typealias FetchDeviceStatusResponse = TFDeviceState
