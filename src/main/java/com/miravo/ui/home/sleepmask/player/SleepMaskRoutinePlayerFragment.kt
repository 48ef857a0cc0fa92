/*
 * Runs the audio-only sleep-mask routine player inside the floating navigation host, switching
 * between an expanded screen and a mini player with a MotionLayout. Every play, pause, stop and
 * finish request goes through the playerState setter, which calls onRoutineStateChanged. Playing
 * waits for the track player to become ready, then starts the track and a one-second Timer;
 * pausing stops both. onResume starts the first playback, or stops the player when the default
 * device is not a sleep mask. Saving and removing go to the server first and then to the local
 * table, both through view-model LiveData, while the companion's static runningRoutineId lets
 * HomeActivity start, show, hide or stop the running player.
 */
package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixreno.util.deepCopy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerSleepmaskBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.SupportedGenreTypes
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.goggles.GogglesModes.getVibrationLevelStringID
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.goggles.saved.model.toJson
import com.miravo.ui.home.sleepmask.player.dialog.SleepMaskSleepTimerBottomSheetFragment
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.debugLog
import com.miravo.utils.getScreenHeight
import com.miravo.utils.observeOnce
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerStates

import java.util.Timer
import java.util.TimerTask

import kotlin.math.roundToInt

/**
 * Builds on BaseRoutinePlayerV2: initBaseClass hands it this layout's views before
 * super.onViewCreated runs.
 */
class SleepMaskRoutinePlayerFragment : BaseRoutinePlayerV2() {

    private val args: SleepMaskRoutinePlayerFragmentArgs by navArgs()
    private lateinit var viewModel: SleepMaskRoutinePlayerVM
    /**
     * Ticks once a second while playing. Each start makes a new Timer, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    var ticTimer: Timer? = null
    /**
     * Track length in seconds, reset from the player each time playback starts or resumes, so the
     * 59 only holds until then. The sleep timer listener copies it when the chosen duration equals
     * the track length.
     */
    var remainingTimeInSec = 59
    /**
     * Seconds left on the sleep timer; null means no timer, and the header label is then hidden.
     */
    var remainingSleepTimeInSec: Int? = null
    /**
     * Set once the routine finishes, so a later onResume or mini-player show goes on to the
     * completed screen.
     */
    private var isRoutineCompleted = false
    /**
     * Guards onResume so that automatic playback starts only on the first resume, not on each
     * return from the background.
     */
    private var isRoutineStarted = false
    /**
     * Server id of this routine's saved entry, needed by deleteSavedRoutine; filled from the local
     * lookup or after a save.
     */
    private var savedRoutineId: String? = null
    /**
     * The last lookup LiveData, kept so its observers can be removed before the next lookup
     * starts.
     */
    private var savedRoutineLiveData: LiveData<*>? = null
    /**
     * Current back callback; setOnBackPressHandler removes it before registering a replacement.
     */
    var onBackPressedHandler: OnBackPressedCallback? = null
    /**
     * Created lazily by showSleepTimerDialog and then reused, so the sheet keeps its choice across
     * openings.
     */
    internal var sleepTimerSettings: SleepMaskSleepTimerBottomSheetFragment.SleepTimerSettings? = null

    /**
     * Applies the new playerState: it swaps the play and pause icons on both players and starts or
     * pauses playback. hideLoading runs first on every change, and the rest is skipped when the
     * fragment has no activity.
     */
    private fun onRoutineStateChanged() {
        hideLoading()
        if (activity != null) {
            when (playerState) {
                RoutinePlayerStates.PLAYING -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_pause)
                    binding.ivMiniPlayPause.setImageResource(R.drawable.ic_pause)
                    startOrResumeRoutinePlayer()
                }

                RoutinePlayerStates.PAUSED -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
                    binding.ivMiniPlayPause.setImageResource(R.drawable.ic_play)
                    pauseRoutinePlayer()
                }

                // STOPPED and FINISHED both go through OnRoutineStopped, which sets PAUSED before
                // navigating. So, with an activity attached, setting STOPPED re-enters this method
                // with PAUSED, pauses the track and timer, and only then navigates; the state ends
                // as PAUSED.
                RoutinePlayerStates.STOPPED -> OnRoutineStopped()
                RoutinePlayerStates.FINISHED -> OnRoutineStopped {
                    findNavController().navigate(
                        SleepMaskRoutinePlayerFragmentDirections.actionToSleepMaskRoutineCompletedFragment(
                            args.gogglesLibraryCard,
                            args.navigationFrom
                        )
                    )
                }

                else -> {

                }
            }
        }
    }

    /**
     * Starts as PAUSED. The setter ignores a value equal to the current one, so an early PAUSED
     * does nothing, and setting PLAYING while already PLAYING restarts nothing.
     */
    private var playerState = RoutinePlayerStates.PAUSED
        set(value) {
            if (value != field) {
                field = value
                onRoutineStateChanged()
            }
        }
    /**
     * Kept across view re-creation: onCreateView returns the same inflated tree when it already
     * exists.
     */
    internal lateinit var binding: FragmentRoutinePlayerSleepmaskBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On a second call the old root may still belong to its former parent; endViewTransition
        // ends a pending removal there so the same view can be returned. The view model is fetched
        // only with the first inflation.
        return if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentRoutinePlayerSleepmaskBinding.inflate(inflater)
            viewModel =
                ViewModelProvider(this)[SleepMaskRoutinePlayerVM::class.java]
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initBaseClass runs before super.onViewCreated, so the base class fields already hold
        // this layout's views when it executes; setupViews and setListeners follow, then playback
        // is prepared.
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setListeners()
        // Marks this routine as running in the companion, which isSleepMaskRoutineRunning and
        // startSleepMaskPlayer read; onDestroy clears it only while it still equals this routine's
        // id.
        runningRoutineId = args.gogglesLibraryCard.routineId
        if (isTMAudioTrackAvailable) {
            initTrackPlayer(args.gogglesLibraryCard.track, args.gogglesLibraryCard.description,
                null, false, getDefaultPlayerNotificationConfig().apply {
                    enableMediaSessionSupport = true
                }, args.gogglesLibraryCard
            )
            // Replaces the config with a copy whose audio-focus-loss callback sets PAUSED, so the
            // icons and timer follow the track. The !! relies on initTrackPlayer having created
            // the manager.
            trackPlayerManager?.config = trackPlayerManager!!.config.copy(
                onAudioFocusLostWhilePlaying = { playerState = RoutinePlayerStates.PAUSED })
            binding.viewPlayerControlHeader.viewPlayerTheramindBtn.theramindContainer.visibility =
                View.VISIBLE
        } else {
            // Without an audio URL the routine stops at once, which closes the player.
            playerState = RoutinePlayerStates.STOPPED
        }
        setObservers()
    }

    /**
     * True when the track has a non-blank audio URL; an empty or whitespace-only URL counts as no
     * audio.
     */
    private val isTMAudioTrackAvailable
        get() = args.gogglesLibraryCard.track.audioAssetUrl.isNotBlank()

    private fun setScreenViewAnalyticsEvent() {
        // Logged only when the card has a preset mode; the vibration and heat levels come from it,
        // and the duration goes through getDurationString with format type 2.
        val modeSettings = args.gogglesLibraryCard.gogglePresetMode
        if (modeSettings != null) {
            val duration = getDurationString(
                2, (args.gogglesLibraryCard.track.duration)
            )

            AnalyticsLogger.logScreenEvent(
                "Routine Player",
                bundleOf(
                    "RoutineName" to args.gogglesLibraryCard.title,
                    "ContentfulId" to args.gogglesLibraryCard.routineId,
                    "VibrationType" to getString(modeSettings.defaultVibration.getVibrationLevelStringID()),
                    "HeatLevel" to getString(modeSettings.defaultHeat.getHeatLevelStringID()),
                    "HasAudio" to "Y",
                    "Duration" to duration
                )
            )
        }
    }

    private fun initBaseClass() {
        audioBufferView = binding.viewAudioMsg
        tmAudioBtn = binding.viewPlayerControlHeader.viewPlayerTheramindBtn
        expandCollapseHandle = binding.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = binding.viewPlayerPlayControls.playControlContainer
        ccImageView = binding.viewPlayerHeader.ivPlayerCC
        viewRoutinePlayerAudioSubtitleBinding = binding.viewAudioSubtitle
        setMaxTrackVolumeOnUnmute = false
    }

    private fun setupViews() {
        // Both branches leave the MotionLayout at progress 1, the collapsed end state. When the
        // player should open expanded it then transitions to the start state, with the mini
        // controls invisible for the first 1000 ms.
        if (!args.playerModeExpanded) {
            binding.rootConstraint.progress = 1f
            setNavigationColor()
        } else {
            binding.rootConstraint.progress = 1f
            binding.miniPlayerControlsContainer.visibility = View.INVISIBLE
            expandCollapsePlayer(true)
            Handler(Looper.getMainLooper()).postDelayed({
                binding.miniPlayerControlsContainer.visibility = View.VISIBLE
            }, 1000)
        }

        // On small screens the sleep timer row loses its top margin.
        if (isSmallScreenDevice) {
            binding.viewPlayerControlHeader.sleeptimerContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = 0
            }
        }

        binding.viewMiniAudioFailedMsg.tvMsgTitle.visibility = View.VISIBLE
        binding.viewMiniAudioFailedMsg.tvMsgTitle.text =
            getString(R.string.routine_player_audio_failed_loading)
        binding.viewPlayerHeader.ivPlayerClose.setImageResource(R.drawable.ic_player_down)
        binding.viewPlayerHeader.ivPlayerClose.visibility = View.VISIBLE
        binding.viewPlayerPlayControls.tvTrackTitle.text = args.gogglesLibraryCard.title
        // The subtitle joins the genre and sub-genre names as "A, B"; a sub-genre without a genre
        // is not shown. With no genre both subtitles are hidden and the mini title's bottom is
        // anchored to the mini image's bottom instead.
        val trackCategoryRes =
            SupportedGenreTypes.getGenreStringResource(args.gogglesLibraryCard.track.genre)
        if (trackCategoryRes != null) {
            var categoryTitle = requireContext().getString(trackCategoryRes)
            val trackSubCategoryRes =
                SupportedGenreTypes.getGenreStringResource(args.gogglesLibraryCard.track.subGenre)
            if (trackSubCategoryRes != null) {
                categoryTitle += ", ${requireContext().getString(trackSubCategoryRes)}"
            }
            binding.viewPlayerPlayControls.tvTrackSubTitle.visibility = View.VISIBLE
            binding.viewPlayerPlayControls.tvTrackSubTitle.text = categoryTitle
            binding.tvMiniTrackSubTitle.visibility = View.VISIBLE
            binding.tvMiniTrackSubTitle.text = categoryTitle
        } else {
            binding.viewPlayerPlayControls.tvTrackSubTitle.visibility = View.GONE
            binding.tvMiniTrackSubTitle.visibility = View.GONE
            binding.lblMiniName.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.bottomToBottom = R.id.miniImage
            }
        }
        binding.miniSeekBarTrackController.setPadding(0, 0, 0, 0)
        binding.viewPlayerHeader.lblPlayerTime.visibility = View.INVISIBLE
        // Places the header below the status bar: its top margin is the system-bar top inset plus
        // 6 dp, for example 72 px + 18 px = 90 px at density 3. The insets are returned unchanged,
        // so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.viewPlayerHeader.headerViewConstraint.setMargin(
                top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 6.toPx().toInt()
            )
            insets
        }
        // The expanded set keeps both containers in place and pushes the tab-bar image down by 70%
        // of the bottom navigation height. Heights come from bottomNavView.measuredHeight at this
        // moment, so an unmeasured view gives 0; the cast throws if the host is not HomeActivity.
        binding.rootConstraint.getConstraintSet(R.id.expandedPlayerState)?.apply {
            val homeActivity = (activity as HomeActivity)
            setTranslationY(
                R.id.expandedPlayerContainer,
                0.0f
            )
            setTranslationY(
                R.id.miniPlayerBackgroundView, 0.0f
            )
            setTranslationY(
                R.id.bottomView,
                homeActivity.activityBindings.bottomNavView.measuredHeight * 0.7f
            )
        }
        // The collapsed set moves the expanded container to screen height minus nav height plus 30
        // dp, and the mini background 30 dp further down, for example 2000 - 150 + 90 = 1940 px at
        // density 3, while the tab-bar image stays at 0. refreshTabBitmap first paints the current
        // tab bar into bottomView.
        binding.rootConstraint.getConstraintSet(R.id.collapsedPlayerState)?.apply {
            val homeActivity = (activity as HomeActivity)
            refreshTabBitmap()

            setTranslationY(
                R.id.expandedPlayerContainer,
                requireActivity().getScreenHeight()
                    .toFloat() - homeActivity.activityBindings.bottomNavView.measuredHeight + 30.toPx()
            )
            setTranslationY(
                R.id.miniPlayerBackgroundView,
                requireActivity().getScreenHeight()
                    .toFloat() - homeActivity.activityBindings.bottomNavView.measuredHeight + 60.toPx()
            )
            setTranslationY(
                R.id.bottomView,
                0.0f
            )
        }
        // Both images use the same error drawable; the mini image also gets 4 dp rounded corners.
        binding.headerImage.setGlideUrlImage(
            url = args.gogglesLibraryCard.getImageUrl(),
            customErrorBg = R.drawable.ic_radius_no_image_dark_4,
        )
        binding.headerImage.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.miniImage.setGlideUrlImage(
            url = args.gogglesLibraryCard.getImageUrl(),
            customErrorBg = R.drawable.ic_radius_no_image_dark_4,
            transformation = listOf(CenterCrop(), RoundedCorners(4.toPx().toInt()))
        )
        binding.rootConstraint.viewToDetectTouch(binding.headerImage)
        binding.rootConstraint.viewsToIgnoreTouch(
            listOf(
                binding.viewPlayerHeader.ivPlayerCC,
                binding.viewPlayerHeader.ivPlayerClose,
                binding.viewAudioMsg.containerWarningMsg,
                binding.viewPlayerControlHeader.ivExpandCollapseHandle

            )
        )
        binding.miniImage.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.lblMiniName.text = args.gogglesLibraryCard.title
        // Fills the sleep-timer label, which stays hidden while no timer is set, logs the screen
        // view and looks up the saved state.
        updateRemainingTimeText()
        setScreenViewAnalyticsEvent()
        getSavedRoutineDetails()
    }

    private fun getSavedRoutineDetails() {
        // This lookup runs again on every expand or collapse; removing the previous LiveData's
        // observers first leaves only one observer updating the bookmark.
        savedRoutineLiveData?.removeObservers(viewLifecycleOwner)
        viewModel.isSavedRoutine(
            args.gogglesLibraryCard.routineId
        ).also { savedRoutineLiveData = it }.observe(viewLifecycleOwner) {
            // A non-null row means the routine is saved and supplies savedRoutineId; null shows
            // the unsaved button.
            if (it != null) {
                setBookMark(true)
                savedRoutineId = it.id
            } else {
                setBookMark()
            }
        }
    }

    /**
     * The button's tag holds "true" or "false" as a string, and the bookmark click listener reads
     * it to choose between remove and save.
     */
    private fun setBookMark(isSaved: Boolean = false) {
        if (isSaved) {
            binding.viewPlayerPlayControls.btnBookmark.tag = "true"
            binding.viewPlayerPlayControls.btnBookmark.setIconResource(R.drawable.ic_saved)
            binding.viewPlayerPlayControls.btnBookmark.text =
                getString(R.string.label_saved)
        } else {
            binding.viewPlayerPlayControls.btnBookmark.tag = "false"
            binding.viewPlayerPlayControls.btnBookmark.setIconResource(R.drawable.ic_unsaved)
            binding.viewPlayerPlayControls.btnBookmark.text =
                getString(R.string.label_save)
        }
    }

    private fun analyticsBundle(): Bundle = bundleOf(
        "RoutineName" to args.gogglesLibraryCard.title,
        "ContentfulId" to args.gogglesLibraryCard.routineId,
    )

    /**
     * Paints the activity's bottom navigation into a bitmap shown by bottomView, which the
     * constraint sets move with the player. drawToBitmap throws IllegalStateException when the
     * view has not been laid out; the companion callers wrap this in runCatching.
     */
    private fun refreshTabBitmap() {
        val homeActivity = (activity as HomeActivity)
        val bmp = homeActivity.activityBindings.bottomNavView.drawToBitmap()
        binding.bottomView.setImageBitmap(bmp)
    }

    // Polls the track player until it is able to play, then runs onReady
    private fun readyTrackPlayer(onReady: () -> Unit) {
        // Any earlier playback error is retried first. In each poll, a null player or one with no
        // media items counts as ready. IDLE sets PAUSED, which pauses a PLAYING routine, and keeps
        // polling; LOADING and ERROR keep polling; any other state stops the countdown and calls
        // onReady.
        trackPlayerManager?.retryPlaybackIfError()
        startCountDownTimer(300L) {
            val player = trackPlayerManager?.player
            var couldBePlaying = true
            if (player != null && player.mediaItemCount != 0) {
                val state = trackPlayerManager?.playerStateObservable?.value
                if (state == PlayerStates.IDLE) {
                    playerState = RoutinePlayerStates.PAUSED
                    couldBePlaying = false
                } else {
                    couldBePlaying = state != PlayerStates.LOADING && state != PlayerStates.ERROR
                }
            }
            ("avt track player is ready = " + couldBePlaying).debugLog()
            if (couldBePlaying) {
                stopCountDownTimer()
                onReady()
            }
        }
    }

    private fun startTimer() {
        stopTimer()
        // java.util.Timer runs on its own thread, so each tick is posted to the UI thread. A delay
        // of 0 and a period of 1000 ms give a first tick at once and then one per second at a
        // fixed rate.
        ticTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread(SleepTimerTick(this@SleepMaskRoutinePlayerFragment))
                }
            }, 0, 1000)
        }
    }

    /**
     * Sets both seek bars to the rounded current position in seconds.
     */
    internal fun updateTrackSeekbarProgress() {
        binding.miniSeekBarTrackController.setProgressValue(trackProgressInSec)
        binding.viewPlayerPlayControls.seekBarTrackController.setProgressValue(trackProgressInSec)
    }

    internal fun updateRemainingTimeText() {
        // Posted to the UI thread so callers on any thread may use it; the label shows
        // getFormatedTime of the remaining sleep seconds.
        ThreadUtils.runOnUiThread {

            if (remainingSleepTimeInSec != null) {
                binding.viewPlayerControlHeader.lblSleepTimerDuration.visibility = View.VISIBLE
                binding.viewPlayerControlHeader.lblSleepTimerDuration.text =
                    getFormatedTime(remainingSleepTimeInSec)
            } else {
                binding.viewPlayerControlHeader.lblSleepTimerDuration.visibility = View.GONE
            }
        }
    }

    /**
     * Under 60 seconds the result is a colon and two digits: 7 gives ":07" and 45 gives ":45".
     * From 60 up the text comes from TheraBodyUtils with both flags false, and null gives an empty
     * string. Negative values also take the first branch.
     */
    private fun getFormatedTime(timeInSec: Int?) : CharSequence{
        return if (timeInSec != null) {
            if (timeInSec < 60) {
                ":" + "%02d".format(timeInSec)
            } else TheraBodyUtils.getFormattedTimeFromSeconds(
                timeInSec,
                false,
                false
            )
        }
        else ""
    }

    private fun stopTimer() {
        ticTimer?.cancel()
    }

    private fun pauseRoutinePlayer() {
        // Pauses the track and cancels the ticker.
        pauseTrackPlayer()
        stopTimer()
    }

    /**
     * Once ready, sizes both seek bars to the track length, shows that length, resets
     * remainingTimeInSec to the full length and starts the track and ticker. With no player the
     * bars and labels are left as they were, and only playback and the ticker are started.
     */
    private fun startOrResumeRoutinePlayer() {
        readyTrackPlayer {
            if (trackPlayerManager?.player != null) {
                binding.viewPlayerPlayControls.seekBarTrackController.setMinMaxValue(
                    0, trackDurationInSec
                )
                binding.miniSeekBarTrackController.setMinMaxValue(
                    0, trackDurationInSec
                )
                binding.viewPlayerPlayControls.lblTrackDurationValue.text =
                    getFormatedTime(trackDurationInSec)
                remainingTimeInSec = trackDurationInSec
            }
            startOrResumeTrackPlayer()
            startTimer()
        }
    }

    internal fun navigateToRoutineCompletedScreen() {
        // Cancels ticking and any open alert, records completion and pauses the track. Navigation
        // happens only while the player root is visible. For example, when the track ends while
        // the mini player is hidden, isRoutineCompleted becomes true without navigating;
        // toggleMiniPlayerVisibility(true) or onResume later calls this again and navigates.
        stopTimer()
        alertDialog?.dismissAlert()
        isRoutineCompleted = true
        trackPlayerManager?.player?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
        if (isPlayerVisible) {
            navigateHandle(
                SleepMaskRoutinePlayerFragmentDirections.actionToSleepMaskRoutineCompletedFragment(
                    args.gogglesLibraryCard,
                    args.navigationFrom
                )
            )
        }
    }

    private fun setObservers() {
        // When connectivity returns, a routine in PLAYING whose player is not playing gets a
        // playback retry. A null player makes the comparison false, so nothing is retried.
        LifeCycleAwareConnectivityCallback(requireContext(), this) {
            if (it) {
                val isTrackNotPlaying = trackPlayerManager?.player?.isPlaying == false
                if (isTrackNotPlaying && playerState == RoutinePlayerStates.PLAYING
                ) {
                    trackPlayerManager?.retryPlaybackIfError()
                }
            }
        }
    }

    private fun setListeners() {
        setOnBackPressHandler()
        // Toggles between PLAYING and PAUSED and ignores taps in LOADING; the full and mini
        // buttons share this listener.
        val playPauseClickListener: (View) -> Unit = {
            if (playerState != RoutinePlayerStates.LOADING) {
                if (playerState == RoutinePlayerStates.PLAYING) {
                    playerState = RoutinePlayerStates.PAUSED
                } else {
                    playerState = RoutinePlayerStates.PLAYING
                }
            }
        }
        binding.viewPlayerPlayControls.ivPlayPause.setOnClickListener(1200, playPauseClickListener)
        binding.ivMiniPlayPause.setOnClickListener(1200, playPauseClickListener)
        // Closing the mini player sets STOPPED, which pauses and then leaves the player through
        // OnRoutineStopped.
        binding.ivMiniPlayerClose.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Mini player close")
            playerState = RoutinePlayerStates.STOPPED
        }
        binding.viewPlayerHeader.ivPlayerClose.setOnClickListener {
            expandCollapsePlayer(expand = false)
        }
        binding.miniPlayerContainer.setOnClickListener {
            expandCollapsePlayer(expand = true)
        }
        // Seeks ten seconds ahead. The seek bars are refreshed here only when the state is not
        // PLAYING, since the ticker is stopped then.
        binding.viewPlayerPlayControls.ivForward10Sec.setOnClickListener(800) {
            trackPlayerManager?.player?.run {
                seekTo(currentPosition + 10000)
                if (playerState != RoutinePlayerStates.PLAYING) {
                    updateTrackSeekbarProgress()
                }
            }
        }
        // Same as the forward button, ten seconds back.
        binding.viewPlayerPlayControls.ivBack10Sec.setOnClickListener(800) {
            trackPlayerManager?.player?.run {
                seekTo(currentPosition - 10000)
                if (playerState != RoutinePlayerStates.PLAYING) {
                    updateTrackSeekbarProgress()
                }
            }
        }
        binding.viewPlayerControlHeader.sleeptimerContainer.setOnClickListener {
            showSleepTimerDialog()
        }
        // The tag decides: "true" asks to confirm removal, and anything else saves.
        binding.viewPlayerPlayControls.btnBookmark.setOnClickListener {
            if (binding.viewPlayerPlayControls.btnBookmark.tag == "true") {
                confirmDeleteSavedRoutineDialog()
                analyticsTapEvents("Remove Saved Routine")
            } else {
                saveRoutine()
            }
        }
        // Retry sets PLAYING, which runs readyTrackPlayer and so retryPlaybackIfError. When the
        // state is already PLAYING the setter ignores it and nothing is retried.
        val onRetry = View.OnClickListener {
            AnalyticsLogger.logButtonTapEvent("Audio Fail Retry")
            playerState = RoutinePlayerStates.PLAYING
        }
        binding.viewAudioMsg.btnWarningAction.setOnClickListener(onRetry)
        binding.viewMiniAudioFailedMsg.btnWarningAction.setOnClickListener(onRetry)
        // Close on either warning stops the routine the same way as the mini close button.
        val onClose = View.OnClickListener {
            AnalyticsLogger.logButtonTapEvent("Audio Fail Close")
            playerState = RoutinePlayerStates.STOPPED
        }
        binding.viewAudioMsg.ivClose.setOnClickListener(onClose)
        binding.viewMiniAudioFailedMsg.ivClose.setOnClickListener(onClose)
        binding.viewPlayerPlayControls.seekBarTrackController.setOnMinMaxSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                // Fires for programmatic updates too, so the progress label follows both ticks and
                // drags.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    binding.viewPlayerPlayControls.lblTrackProgressValue.text =
                        TheraBodyUtils.getFormattedTimeFromSeconds(
                            progress,
                            false,
                            false
                        )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                // Seeks only when the drag ends, converting seconds to milliseconds: progress 95
                // seeks to 95000. A null seekBar seeks to 1000 ms.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    trackPlayerManager?.player?.run {
                        seekTo((seekBar?.progress ?: 1) * 1000L)
                    }
                }

            })
        // Consumes every touch, so the mini seek bar only displays progress.
        binding.miniSeekBarTrackController.setOnTouchListener { _, _ ->
            true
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

        // Mirrors the full player's views into the mini player: a visible warning shows the mini
        // warning, and a visible buffering message shows the loading animation in place of the
        // mini play button, which stays INVISIBLE so its space is kept.
        onBaseRoutinePlayerEventListener = { eventType ->
            if (eventType == EVENT_AUDIO_LOADING_FAILED_UI_VISIBILITY_UPDATE) {
                if (binding.viewAudioMsg.containerWarningMsg.isVisible) {
                    binding.viewMiniAudioFailedMsg.containerWarningMsg.visibility = View.VISIBLE
                } else {
                    binding.viewMiniAudioFailedMsg.containerWarningMsg.visibility = View.GONE
                }
            } else if (eventType == EVENT_AUDIO_LOADING_UI_VISIBILITY_UPDATE) {
                if (binding.viewAudioMsg.tvBufferingMsgAudio.isVisible) {
                    binding.lottiePlayLoadingAnim.visibility = View.VISIBLE
                    binding.ivMiniPlayPause.visibility = View.INVISIBLE
                } else {
                    binding.lottiePlayLoadingAnim.visibility = View.GONE
                    binding.ivMiniPlayPause.visibility = View.VISIBLE
                }
            }
        }
        binding.rootConstraint.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {

            }

            // After each finished transition the status bar colours and the back callback are
            // rebuilt, since the callback's enabled flag is fixed from isPlayerInExpandedState
            // when it is created.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                setNavigationColor()
                setOnBackPressHandler()
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }
        })
    }

    private fun showSleepTimerDialog() {
        // Settings are made once and reused, but rebuilt when their stored track duration is under
        // 5 s, for example 0 when the dialog was first opened before the player knew the length.
        // The remaining time is refreshed on every opening.
        if (sleepTimerSettings == null || (sleepTimerSettings?.trackDurationInSec
                ?: 0) < 5
        ) {
            sleepTimerSettings = SleepMaskSleepTimerBottomSheetFragment.SleepTimerSettings(
                trackDurationInSec,
                trackRemainingProgressInSec,
                null,
                object :
                    SleepMaskSleepTimerBottomSheetFragment.SleepTimerStateChangedListener {

                    override fun onSleepTimerStateChanged(selectedDurationInSec: Int?) {
                        // A choice equal to the track length follows remainingTimeInSec; any other
                        // value, or null, reads selectedSleepDurationInSec from the settings
                        // rather than the parameter. With an 1800 s track, choosing 1800 copies
                        // remainingTimeInSec, and choosing 900 copies the settings' value.
                        if (selectedDurationInSec == null || selectedDurationInSec != trackDurationInSec) {
                            remainingSleepTimeInSec = sleepTimerSettings?.selectedSleepDurationInSec
                        } else {
                            remainingSleepTimeInSec = remainingTimeInSec
                        }
                        updateRemainingTimeText()
                    }
                })
        }
        sleepTimerSettings?.trackRemainingDurationInSec = trackRemainingProgressInSec
        // The !! holds because the settings are created just above when they are null.
        SleepMaskSleepTimerBottomSheetFragment.newInstance(sleepTimerSettings!!)
            .show(
                childFragmentManager,
                "SleepTimerControllerBottomSheetFragment"
            )
    }

    private fun saveRoutine() {
        // Runs only when a default device with details exists; otherwise the tap does nothing and
        // no loading is shown. The device list is read once, then the server save is observed.
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()
        if (selectedDevice != null && selectedDevice.details != null) {
            showLoading()
            viewModel.getAllDevices().observeOnce(viewLifecycleOwner) {
                viewModel.saveRoutineToServer(
                    currentRoutineSettings, it
                )
                    .observe(viewLifecycleOwner) {
                        when (it) {
                            is ApiResponse.Success<*> -> {
                                // Only a success with a non-null body and data goes on to the
                                // local insert; any other response shows its message. Loading is
                                // hidden after every response.
                                if (it.data != null && (it.data as ResCommonSavedRoutine).data != null) {
                                    setSaveRoutineObserver(
                                        data = (it.data as ResCommonSavedRoutine).data!!,
                                    )
                                }
                            }

                            else -> {
                                showSnackBarErrorMessage(it.message)
                            }
                        }
                        hideLoading()
                    }
            }
        }

    }

    private fun setSaveRoutineObserver(
        isSaved: Boolean = true,
        data: SavedData
    ) {
        val selectedDevice = viewModel.lastKnownDefaultDevice
        // Builds the local row from the routine id, library name, collection-or-device id, the
        // model id in two columns, the settings as JSON, the server routine id and the creation
        // time in milliseconds. Missing device values become empty strings.
        val routine = CommonSaveRoutinesEntity(
            args.gogglesLibraryCard.routineId,
            getCurrentDeviceLibraryName(selectedDevice),
            selectedDevice?.getCollectionIdElseDeviceId() ?: "",
            selectedDevice?.details?.deviceModelId ?: "",
            selectedDevice?.details?.deviceModelId ?: "",
            currentRoutineSettings.toJson(),
            data.routine.id.toString(),
            data.createdAt.convertUtcDateToLongMilliSeconds()
        )

        viewModel.insertRoutine(
            routine
        ).observe(viewLifecycleOwner) {

            // A non-null insert result stores the server id for later removal, shows a snackbar
            // offset by -10 dp, marks the bookmark as saved and logs the tap.
            if (it != null) {
                savedRoutineId = data.routine.id.toString()
                showSnackBarInfoMessage(
                    requireActivity().getString(R.string.saved_routines_added),
                    0,
                    -10.toPx().toInt()
                )
                setBookMark(true)
                analyticsTapEvents("Save Routine")
            }
        }
    }

    /**
     * Built fresh on every read from the card and the current default device's library name.
     */
    private val currentRoutineSettings: ReqSaveModel
        get() {
            return ReqSaveModel(
                args.gogglesLibraryCard.title,
                args.gogglesLibraryCard.routineId,
                getCurrentDeviceLibraryName(viewModel.lastKnownDefaultDevice)
            )
        }

    /**
     * The MotionLayout's start state is the expanded player and its end state the mini player. A
     * transition runs only when the player is not already in the target state, but the saved state
     * is looked up again on every call.
     */
    private fun expandCollapsePlayer(expand: Boolean) {
        if (expand) {
            if (!isPlayerInExpandedState) {
                binding.rootConstraint.transitionToStart()
            }
        } else {
            if (isPlayerInExpandedState) {
                binding.rootConstraint.transitionToEnd()
            }
        }
        getSavedRoutineDetails()
    }


    /**
     * True only while the MotionLayout reports expandedPlayerState as its current state.
     */
    private val isPlayerInExpandedState: Boolean
        get() = binding.rootConstraint.getCurrentState() == R.id.expandedPlayerState

    private fun showRetryUI() {
        if (!AlertView.isAlertShowing && !isRoutineStartTimerRunning() && playerState != RoutinePlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Routine Failed To Load")
            alertDialog = ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
                getString(R.string.routine_player_error_video_loading_msg),
                getString(R.string.routine_player_error_video_loading_title),
                getString(R.string.retry),
                {
                    AnalyticsLogger.logButtonTapEvent("Routine Failed Retry")
                    playerState = RoutinePlayerStates.PLAYING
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
     * Logs nothing when the card has no preset mode, the same condition as the screen event.
     */
    private fun analyticsTapEvents(actionName: String) {
        val modeSettings = args.gogglesLibraryCard.gogglePresetMode
        if (modeSettings != null) {
            AnalyticsLogger.logEvent(
                "button_tap",
                bundleOf(
                    "Action" to actionName,
                    "RoutineName" to args.gogglesLibraryCard.title,
                    "ContentfulId" to args.gogglesLibraryCard.routineId,
                    "Duration" to getDurationString(
                        2,
                        (args.gogglesLibraryCard.track.duration)
                    )
                )
            )
        }
    }

    /**
     * Converts the duration with getMilliseconds under formatType, then to whole minutes, and puts
     * that number into the total-minutes string.
     */
    private fun getDurationString(formatType: Int, duration: Long): String {
        return getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min,
            TheraBodyUtils.getMinFromMilliseconds(
                TheraBodyUtils.getMilliseconds(formatType, duration)
            ).toString()
        )
    }

    private fun setOnBackPressHandler() {
        // Removes the previous callback so only one stays registered. The callback is enabled only
        // if the player was expanded when it was made, so in mini mode back presses go to other
        // handlers. It is tied to viewLifecycleOwner and goes with the view; any exception, such
        // as no view or activity yet, goes to CrashReporter.
        try {
            onBackPressedHandler?.remove()
            onBackPressedHandler = object :
                OnBackPressedCallback(isPlayerInExpandedState) {
                override fun handleOnBackPressed() {
                    if (isPlayerInExpandedState) {
                        expandCollapsePlayer(false)
                    }
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, onBackPressedHandler!!
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    private fun confirmDeleteSavedRoutineDialog() {
        AnalyticsLogger.logScreenEvent("Remove From Saved Modal")
        // Confirm removes the entry and logs it; cancel only logs.
        AlertView(activity).showAlertNew(msg = getString(R.string.therawave_remove_confirm_message),
            title = getString(R.string.goggles_delete_confirm_title),
            positiveButton = getString(R.string.label_remove),
            positiveButtonListener = {
                deleteSavedRoutine()
                analyticsTapEvents("Remove From Saved")
            },
            negativeButton = activity?.getString(R.string.dialog_cancel_btn),
            negativeButtonListener = { analyticsTapEvents("Cancel Remove From Saved") })
    }

    private fun deleteSavedRoutine() {
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()
        // Needs a default device with details and a known savedRoutineId; otherwise nothing
        // happens. Both a success and error code 422 go on to remove the local row, and other
        // failures show their message. Loading is hidden after every response.
        if (selectedDevice != null && selectedDevice.details != null) {
            val routineId = savedRoutineId
            if (routineId != null) {
                showLoading()
                viewModel.deleteSavedRoutineServer(routineId)
                    .observe(viewLifecycleOwner) {
                        if (it is ApiResponse.Success<*>) {
                            setDeleteRoutineObserver()
                        } else if (it.apiErrorCode == 422) {
                            setDeleteRoutineObserver()
                        } else {
                            showSnackBarErrorMessage(it.message)
                        }
                        hideLoading()
                    }
            }
        }
    }

    private fun setDeleteRoutineObserver(isAlreadyDeletedDuringEdit: Boolean = false) {
        // Removes the local row by routine id; a true result shows the unsaved bookmark and false
        // keeps it saved. With the default argument, a snackbar names the removed routine.
        viewModel.deleteSaveRoutine(
            (args.gogglesLibraryCard.routineId)
        ).observe(viewLifecycleOwner) {
            if (it != null) {
                setBookMark(!it)
                if (!isAlreadyDeletedDuringEdit) {
                    showSnackBarInfoMessage(
                        requireActivity().getString(
                            R.string.remove_routine_aknowledge_message, args.gogglesLibraryCard.title
                        ),
                        0,
                        -10.toPx().toInt()
                    )
                } else {
                    findNavController().navigateUp()
                }
            }
        }
    }

    /**
     * The default action replaces this player with the blank screen, closing the floating graph.
     * FINISHED passes a navigation to the completed screen instead. Either way the state becomes
     * PAUSED first.
     */
    private fun OnRoutineStopped(navigateToScreen: () -> Unit = RoutineStoppedNavigation(this)) {
        playerState = RoutinePlayerStates.PAUSED
        navigateToScreen()
    }
    override fun onInitialTimerCompleted() {

    }

    /**
     * Rounds milliseconds to whole seconds: 90400 ms gives 90 and 90500 gives 91; 0 with no
     * player.
     */
    private val trackDurationInSec
        get() = trackPlayerManager?.player?.run { (duration / 1000f).roundToInt() } ?: 0
    /**
     * Duration minus position, rounded: 180000 - 45300 = 134700 ms gives 135 s; 0 with no player.
     */
    internal val trackRemainingProgressInSec
        get() = trackPlayerManager?.player?.run { ((duration - currentPosition) / 1000f).roundToInt() }
            ?: 0
    /**
     * Current position in whole seconds, rounded; 0 with no player.
     */
    private val trackProgressInSec
        get() = trackPlayerManager?.player?.run { (currentPosition / 1000f).roundToInt() } ?: 0

    companion object {

        const val NAVIGATION_FLOW_HOME = 3
        const val NAVIGATION_SEARCH = 7
        const val NAVIGATION_SAVE = 6
        private const val NAV_HOST_BOTTOM_PADDING = 56
        /**
         * Static, so it outlives any single fragment; an empty string means no routine is running.
         */
        private var runningRoutineId = ""

        fun isSleepMaskRoutineRunning() = getRoutineIdIfRunning().isNotEmpty()

        fun getRoutineIdIfRunning() = runningRoutineId

        /**
         * Does nothing when the same routine, compared ignoring case, is already running.
         * Otherwise it replaces the floating graph with the sleep-mask graph and a deep copy of
         * the card. playerModeExpanded is read before the new fragment sets runningRoutineId, so
         * with no routine running the player opens expanded, and switching from a running one
         * opens it as the mini player.
         */
        fun startSleepMaskPlayer(
            childCard: GogglesRoutineCard, navigationFlow: Int
        ) {
            if (!childCard.routineId.equals(getRoutineIdIfRunning(), true)) {
                HomeActivity.getFloatingNavController()?.apply {
                    setGraph(
                        navInflater.inflate(R.navigation.sleepmask_nav), bundleOf(
                            "gogglesLibraryCard" to childCard.deepCopy(),
                            "navigationFrom" to navigationFlow,
                            "playerModeExpanded" to !isSleepMaskRoutineRunning()
                        )
                    )
                }
            }
        }

        /**
         * Acts only while a routine runs and the default device is a sleep mask. It takes the
         * first fragment in the floating host as the player, and runCatching absorbs an empty
         * list. Showing adds 56 dp bottom padding to navHostHome and hiding sets it to 0, though
         * toggleMiniPlayerVisibility ignores both while the player is expanded.
         */
        fun updateBottomTabVisibility(activity: HomeActivity, isVisible: Boolean) {
            if (isSleepMaskRoutineRunning() && DeviceRepo.getLastKnowDefaultDevice()
                    ?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.SLEEP_MASK
            ) {
                runCatching {
                    val fragment = HomeActivity.floatingNavHostFragment
                        ?.childFragmentManager?.fragments?.get(0)
                    if (fragment is SleepMaskRoutinePlayerFragment) {
                        if (isVisible) {
                            fragment.toggleMiniPlayerVisibility(true)
                            activity.activityBindings.navHostHome.setPadding(
                                activity.activityBindings.navHostHome.paddingLeft,
                                activity.activityBindings.navHostHome.paddingTop,
                                activity.activityBindings.navHostHome.paddingRight,
                                NAV_HOST_BOTTOM_PADDING.toPx().toInt()
                            )
                        } else {
                            fragment.toggleMiniPlayerVisibility(false)
                            activity.activityBindings.navHostHome.setPadding(
                                activity.activityBindings.navHostHome.paddingLeft,
                                activity.activityBindings.navHostHome.paddingTop,
                                activity.activityBindings.navHostHome.paddingRight,
                                0.toPx().toInt()
                            )
                        }
                    }
                }
            }
        }

        /**
         * Repaints the tab-bar bitmap after a tab change so the image shown under the player
         * matches the new tab.
         */
        fun onTabChanged() {
            if (isSleepMaskRoutineRunning()) {
                runCatching {
                    val fragment = HomeActivity.floatingNavHostFragment
                        ?.childFragmentManager?.fragments?.get(0)
                    if (fragment is SleepMaskRoutinePlayerFragment) {
                        fragment.refreshTabBitmap()
                    }
                }
            }
        }

        /**
         * Runs on the UI thread. A player fragment gets STOPPED, which leaves it through
         * OnRoutineStopped, while a completed screen is sent back instead. Failures are printed,
         * not thrown.
         */
        fun stopSleepMaskPlayerIfRunning() {
            ThreadUtils.runOnUiThread {
                runCatching {
                    val fragment = HomeActivity.floatingNavHostFragment
                        ?.childFragmentManager?.fragments?.get(0)
                    if (fragment is SleepMaskRoutinePlayerFragment) {
                        fragment.playerState = RoutinePlayerStates.STOPPED
                    }
                    if (fragment is SleepMaskRoutineCompletedFragment) {
                        fragment.navigateBack()
                    }
                }.onFailure {
                    it.printStackTrace()
                }
            }

        }
    }

    enum class RoutinePlayerStates {
        PLAYING, PAUSED, LOADING, STOPPED, FINISHED
    }

    override fun onResume() {
        super.onResume()
        // A missing default device gives a null type and stops the player too, before any
        // completion or start check.
        val selectedDevice = viewModel.lastKnownDefaultDevice
        val type = selectedDevice?.toSupportedDevice()?.deviceType
        if (type != SupportedDevices.DeviceType.SLEEP_MASK) {
            playerState =
                RoutinePlayerStates.STOPPED// stop the player when the default device is not a sleep mask
            return
        }
        // A finished routine goes to the completed screen. Otherwise playback starts only on the
        // first resume with audio; without audio it returns before marking the start, since
        // onViewCreated has already set STOPPED.
        if (isRoutineCompleted) {
            navigateToRoutineCompletedScreen()
        } else if (!isRoutineStarted) {
            if (!isTMAudioTrackAvailable) return
            isRoutineStarted = true
            // Once ready, the home host gets 56 dp bottom padding and the state becomes PLAYING,
            // which polls readiness again in startOrResumeRoutinePlayer before playing.
            readyTrackPlayer {
                if (activity is HomeActivity) {
                    (activity as HomeActivity).activityBindings.navHostHome.setPadding(
                        (activity as HomeActivity).activityBindings.navHostHome.paddingLeft,
                        (activity as HomeActivity).activityBindings.navHostHome.paddingTop,
                        (activity as HomeActivity).activityBindings.navHostHome.paddingRight,
                        NAV_HOST_BOTTOM_PADDING.toPx().toInt()
                    )
                }
                playerState = RoutinePlayerStates.PLAYING
            }
        }
    }

    private val isPlayerVisible: Boolean
        get() = binding.rootConstraint.isVisible

    private fun toggleMiniPlayerVisibility(shouldShow: Boolean) {
        // Ignored while expanded. Showing makes the root visible and then either completes a
        // finished routine's navigation or refreshes the tab bitmap; hiding sets it GONE, which
        // makes isPlayerVisible false.
        if (isPlayerInExpandedState) return
        if (shouldShow) {
            binding.rootConstraint.visibility = View.VISIBLE
            if (isRoutineCompleted) {
                navigateToRoutineCompletedScreen()
            } else {
                refreshTabBitmap()
            }
        } else {
            binding.rootConstraint.visibility = View.GONE
        }
    }

    private fun setNavigationColor() {
        // Posted with no delay, so it runs after the current main-thread work. Nothing changes
        // while the state is STOPPED; expanded uses surface_primary and the mini player
        // surface_secondary.
        Handler(Looper.getMainLooper()).postDelayed({
            if (playerState != RoutinePlayerStates.STOPPED) {
                if (isPlayerInExpandedState) requireActivity().setStatusBarColor(
                    AppConstant.StatusBarColor.TRANSPARENT,
                    false,
                    R.color.surface_primary,
                ) else requireActivity().setStatusBarColor(
                    AppConstant.StatusBarColor.TRANSPARENT,
                    true,
                    R.color.surface_secondary,
                )
            }
        }, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the ticker so no tick is posted for a destroyed fragment, and clears
        // runningRoutineId only if another player has not replaced it.
        stopTimer()
        if ((runningRoutineId) == args.gogglesLibraryCard.routineId) {
            runningRoutineId = ""
        }
    }
}
