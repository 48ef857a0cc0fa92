/*
 * Runs a TheraFace routine player screen on top of BaseRoutinePlayerV2. It expands the routine
 * card's protocol steps into stepListItems, sets up a video player and the base class's track
 * player, and reacts to changes of playerState. playerState is the shared switch: its setter runs
 * onRoutineStateChanged only on a real change, which swaps the play icon, or stops the routine and
 * either pops back or opens the completion screen. playingIndex points into stepListItems, and
 * currentStepDetail reads it, yielding null outside the list. calculateContentWidth turns
 * remainingTimeInSec and playingIndex into a progress fraction built from the step durations.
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

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding
    var deviceIsStopping = false
    var statusFetchTimer: Timer? = null
    private var stepChangeTonePlayer: MediaPlayer? = null

    private var videoPlayerManager: PlayerManager? = null


    internal lateinit var viewModel: RoutinePlayerV2VM

    private val args: TherafaceRoutinePlayerArgs by navArgs()

    private var audioFocusManager: AudioFocusManager = AudioFocusManager()
    private var routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.getCommonRoutinePreference()

    /**
     * Starts at -1, meaning no step has begun yet; currentStepDetail returns null until it is
     * moved to 0 or beyond.
     */
    internal var playingIndex = -1

    private var stepListItems: ArrayList<TherafaceRoutinePlayerStepsModel> = arrayListOf()

    var remainingTimeInSec = 59
    var breakPeriodRemainingTimeInSec = -1

    var deviceLastStartTimestemp = System.currentTimeMillis()

    var userManagedAttachments: MutableSet<String> = mutableSetOf()


    /**
     * Setting the same state again does nothing, so assigning STOPPED twice runs OnRoutineStopped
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
     * Runs only on a real state change. It hides the loader for every state, then returns early
     * without an activity, because each remaining branch touches views or navigation.
     */
    private fun onRoutineStateChanged() {
        hideLoading()
        if (activity == null) {
            return
        }
        when (playerState) {
            RoutinePlayerStates.PLAYING -> {
                binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_pause)
                setIsRoutinePlaying(true)
            }

            RoutinePlayerStates.PAUSED -> {
                binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
                // The comparison with false also skips the call when there is no current step.
                // Attachment-change and cleansing steps leave the routine marked as playing while
                // they are paused.
                if (currentStepDetail?.stepDetail?.isAttachmentChangeOrCleansingStep() == false)
                    setIsRoutinePlaying(false)
            }

            RoutinePlayerStates.STOPPED -> {
                OnRoutineStopped()
            }

            RoutinePlayerStates.FINISHED -> {
                // Stops the routine first and passes the navigation as the callback, so the
                // completion screen opens instead of the plain back pop.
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        isInBleMode = args.isInBleMode
        if (routinePreferences.therafaceSoundEnabled) {
            stepChangeTonePlayer = MediaPlayer.create(activity, R.raw.routine_step)
            audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        }

        // The binding outlives the view. When it already exists, the same root is returned again
        // after ending any transition its old parent still runs on it; only the first call
        // inflates.
        if (::binding.isInitialized) {
            if ((binding.root.parent != null)) (binding.root.parent as ViewGroup).endViewTransition(
                binding.root
            )
        } else {
            binding = FragmentRoutinePlayerTherafaceBinding.inflate(inflater)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        // The steps come from deepCopy of the card, while parseStepList writes the summed duration
        // onto args.libraryCard itself.
        parseStepList(args.libraryCard.deepCopy<TFRoutineCard>().protocolSteps.toMutableList())
        initVideoPlayer()
        initTrackPlayer(
            args.libraryCard.track, args.libraryCard.baseCopy, isDataFromPlatformLinkCode = args.libraryCard
        )
        // With no steps nothing else is set up, and the STOPPED state ends the screen.
        if (stepListItems.isNotEmpty()) {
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
     * Hands this layout's views and label strings to the base class; both label ids use the same
     * audio string.
     */
    private fun initBaseClass() {
        setAudioBufferView(binding.viewAudioMsg)
        setTmAudioBtn(binding.viewPlayerControlHeader.viewPlayerTheramindBtn)
        setExpandCollapseHandle(binding.viewPlayerControlHeader.ivExpandCollapseHandle)
        setExpandCollapseViewContainer(binding.bleControlsContainer)
        setViewPlayerStartTimer(binding.viewPlayerStartTimer)
        setCcImageView(binding.viewPlayerHeader.ivPlayerCC)
        setViewRoutinePlayerAudioSubtitleBinding(binding.viewAudioSubtitle)
        setTheremindLabelStringId(R.string.audio_lbl)
        setHeaderTitleStringId(R.string.audio_lbl)
    }

    private fun initVideoPlayer() {
        val videoPlayer = binding.videoPlayer
        videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)
        videoPlayerManager = PlayerManager(requireContext(),PlayerManager.getDefaultConfig(requireContext()).also {
            it.handleAudioFocus = false
        })
        // The player does not take audio focus itself and never repeats, and playback goes through
        // the cache. Any error other than a bad HTTP status leaves the cache untouched.
        videoPlayerManager?.setConfig(PlayerConfig(videoPlayerStateChangeCallback = getVideoPlayerStateChangeCallback(),
            onPlayerErrorCallback = { exception, errorMessage ->  // Drop the cached copy of the current step's video
                if (exception.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)
                    PlayerCacheUtils.removeCache(requireContext(), currentStepDetail?.stepDetail?.videoUrl)
        },
            repeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
            shouldAddCache = true))
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        binding.videoPlayer.player = videoPlayerManager?.player
        // Posted so onVideoPlayerPosted runs after the view has been laid out.
        binding.videoPlayer.post {
            onVideoPlayerPosted()
        }
    }


    /**
     * One entry per played step. A break-point entry has no stepDetail and lasts 0 seconds, and
     * position holds the playback time in milliseconds.
     */
    data class TherafaceRoutinePlayerStepsModel(
        val stepDetail: TherafaceProtocolSteps?,
        val seconds: Int,
        val stepOrderID: Int,
        val isBreakPoint: Boolean,
        var position: Long = 0, // Position time in Milisconds
        var isLoading: Boolean = false,
        var loadingPercent : Int = 0
    )

    /**
     * Null while playingIndex is -1 or past the last entry, so callers use it with ?. instead of
     * indexing directly.
     */
    internal val currentStepDetail: TherafaceRoutinePlayerStepsModel?
        get() = if (stepListItems.size > playingIndex && playingIndex >= 0) {
            stepListItems[playingIndex]
        } else null

    private fun setInitView() {
        // Stays disabled until enabled elsewhere. Until then the back handler below stops the
        // player through its state.
        binding.viewPlayerPlayControls.ivPlayPause.isEnabled = false
    }

    /**
     * Resets args.libraryCard.stepDuration and rebuilds stepListItems from scratch, so a second
     * call replaces the earlier list rather than appending to it.
     */
    fun parseStepList(stepList: MutableList<TherafaceProtocolSteps>) {
        args.libraryCard.stepDuration = 0L
        stepListItems = ArrayList()
        for (step in stepList) {
            // A null repeatCount counts as 1. For example, a 20 s step with repeatCount 3 becomes
            // three 20 s entries and adds 60 to stepDuration.
            if ((step.repeatCount ?: 1) > 1) {
                val repeatCount = step.repeatCount!!
                // All the repeated entries share this one step object, which now reports a count
                // of 1.
                step.repeatCount = 1
                for (i in 1..repeatCount) {
                    stepListItems.add(
                        TherafaceRoutinePlayerStepsModel(
                            step, step.stepDuration, step.stepIndex, false
                        )
                    )
                    args.libraryCard.stepDuration += step.stepDuration
                }
            } else {
                stepListItems.add(
                    TherafaceRoutinePlayerStepsModel(
                        step, step.stepDuration, step.stepIndex, false
                    )
                )
                args.libraryCard.stepDuration += step.stepDuration
            }

            // The break entry is added once after all repeats of the step, with a null step, 0
            // seconds and order 0.
            if (step.breakPoint == true) {
                stepListItems.add(
                    TherafaceRoutinePlayerStepsModel(null, 0, 0, true)
                )
            }
        }
    }

    private fun playNextStep() {
        if (isInBleMode) {
            playNextStepV1()
        } else {
            playNextStepV2()

        }
    }

    private fun playNextStepV2() {
        // For example, with 3 entries, index 2 sets FINISHED and stays at 2, while index 0 clears
        // entry 0's position and moves to 1. It only moves the index; it loads nothing.
        if (playingIndex >= stepListItems.size - 1) {
            playerState = RoutinePlayerStates.FINISHED
            return
        }
        if (stepListItems.size > playingIndex )currentStepDetail?.position = 0
        playingIndex += 1

    }

    /**
     * Playing, buffering and paused states all recheck the controls; every other state is ignored.
     */
    private fun getVideoPlayerStateChangeCallback(): ((PlayerStates) -> Unit) = {
        when (it) {
            PlayerStates.PLAYING_VIDEO_PERIOD  -> {
                changeInitControlsClickableState()
            }

            PlayerStates.IS_BUFFERING, PlayerStates.PAUSED -> {
                changeInitControlsClickableState()
            }

           else ->{}
        }
    }
    internal fun hideLoadingForControls(){
        currentStepDetail?.isLoading = false
        binding.loadingSpinnerView.visibility = View.GONE
    }
    private fun changeInitControlsClickableState(){
        // Elvis binds tighter than &&, so having no current step counts as not loading. The
        // pending bindings run only when the step isn't loading and the spinner is hidden.
        if (currentStepDetail?.isLoading?.not() ?: true && binding.loadingSpinnerView.visibility != View.VISIBLE) {
            binding.executePendingBindings()
        }
    }
    /**
     * Clears any earlier loader first, then marks the current step as loading from 0 percent.
     */
    private fun showLoading() {
        hideLoading()
        binding.loadingSpinnerView.visibility = View.VISIBLE
        currentStepDetail?.isLoading = true
        currentStepDetail?.loadingPercent = 0
    }


    interface ITFRoutinePlayerResponseCallback {
        fun onResponse(
            isSuccess: Boolean, response: FetchDeviceStatusResponse?, errorMessage: String?
        )
    }

    @MainThread
    private fun stopDeviceRoutineForExitTimer() {
        shouldCancelFlags.set(true)
    }

    private fun startDeviceRoutine(
        errorCallback: ITFRoutinePlayerResponseCallback?, shouldClearPrevOperations: Boolean
    ) {
    }

    private fun removeCurrentStepUserManagedAttachment() {
        currentStepDetail?.stepDetail?.addIfClipApplied()?.let {
            userManagedAttachments.remove(it)
        }
    }


    /**
     * Returns 0 before the binding exists or when the total duration is 0, which also avoids
     * dividing by zero. For each entry, completedTime carries the seconds still to be accounted
     * for. Example: with steps of 10 s and 20 s, playingIndex 0 and 20 s remaining, completedTime
     * is 10. Step 0 gives 10 − 10 = 0, so its width 10/30 is added. Step 1 adds nothing because it
     * lies beyond the playing index. The result is about 0.333.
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
        var completedTime = duration - remainingTimeInSec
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
            // The playing index is tested before 0, so index 0 returns its width at once only when
            // it isn't the playing step.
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

    private fun calculateTotalDuration(): Int {
        if (stepListItems.isEmpty()) return 0
        return stepListItems.sumBy { it.seconds }
    }

    /**
     * When localTransitionFromManualClick is 0 or less, both flags are true. Otherwise the first
     * flag needs playingIndex > 0 and the second needs an entry after the current one. For
     * example, with a value of 1, index 0 and 3 entries, the result is (false, true).
     */
    internal fun getSkipNextAndPrevState(): Pair<Boolean, Boolean> {
        val timeBeforeProperValue = localTransitionFromManualClick <= 0
        return if (playingIndex < 0 && timeBeforeProperValue) {
            Pair(true, true)
        } else Pair(timeBeforeProperValue || playingIndex > 0, timeBeforeProperValue || playingIndex < stepListItems.size - 1)
    }


    private fun setListeners() {
        binding.viewPlayerControlHeader.viewPlayerTheramindBtn.setOnClickListener { view ->
            onClickTheramindButton(view)
        }
    }

    internal var localTransitionFromManualClick = -1

    // value 2 is used for moving next direction, value 1 is used for moving previous direction, value 0 means moving to the same step while on update playingIndex value is -10

    // -10 value used only when there is no issue to moving to same step on user click from bluetooth mode on update its value must be 0 and not -10
    internal var bluetoothDeviceTMValueAfterSkipPressed = 0

    /**
     * Indexes stepListItems directly, so it may only be read while playingIndex points at an
     * entry; at -1 it throws.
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

    private fun exitTimer() {
        if (!isAdded) {
            return
        }

        if (!requireContext().isNetworkAvailableEV()) {
        } else {
        }
    }

    private fun setOnBackPressHandler() {
        // The callback is always enabled. While the play button is disabled, back stops the
        // player directly, so the user can still leave.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.viewPlayerPlayControls.ivPlayPause.isEnabled) {
                    OnRoutineStopped()
                } else {
                    // Goes through the state setter, so a player that is already STOPPED does
                    // nothing here.
                    playerState = RoutinePlayerStates.STOPPED
                }
            }
        })
    }

    /**
     * Cancels the status timer before navigating. The navigation runs on the UI thread and is
     * skipped when the fragment is no longer added.
     */
    private fun OnRoutineStopped(navigateToScreen: (() -> Unit)? = null) {
        statusFetchTimer?.cancel()
        exitTimer()
        if (isAdded)
            requireActivity().runOnUiThread {
                updateLoaderVisibilityTF(false)
                if (navigateToScreen == null) {
                    findNavController().popBackStack()
                } else {
                    navigateToScreen()
                }

            }
    }

    /**
     * Detaches the view from the player before cleanUp, then releases the shared player cache.
     */
    private fun releaseVideoPlayer() {
        binding.videoPlayer.player = null
        binding.videoPlayer.hideController()
        videoPlayerManager?.cleanUp()
        videoPlayerManager = null
        PlayerCacheUtils.releaseCache()
    }

    /**
     * Frees the video and tone players with the view; a later onCreateView builds the tone player
     * again.
     */
    override fun onDestroyView() {
        releaseVideoPlayer()
        stepChangeTonePlayer?.release()
        stepChangeTonePlayer = null
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
        // Must be read before the next line overwrites the state with PAUSED.
        if (playerState == RoutinePlayerStates.PLAYING)
            localTransitionFromManualClick = 0
        playerState = RoutinePlayerStates.PAUSED
        if (statusFetchTimer != null) job(Dispatchers.IO) {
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
     * Pops everything up to and including logged_in_nav before showing the completion screen.
     */
    private fun getNavOption(): NavOptions.Builder {
        return NavOptions.Builder().setPopUpTo(
            R.id.logged_in_nav, true
        )
    }

    /**
     * Only the organ-model and Theramind-position properties adjust the Theramind scroll bar.
     */
    override fun onApiError(property: Property, widthPercent: Int, valueInPercent: Int) {
        when (property) {
            PROPERTY_TF_DEVICE_ORGAN_MODEL, PROPERTY_THERAMIND_PERCENT_POSITION -> {
                theramindProgress.adjustTMScrollBar(
                    canAccessTMField, widthPercent, bleControlsContainer, false
                )
            }
            else -> {
                // Any other property throws, so a new property needs its own branch here.
                throw  NotImplementedError()
            }
        }
    }


}
