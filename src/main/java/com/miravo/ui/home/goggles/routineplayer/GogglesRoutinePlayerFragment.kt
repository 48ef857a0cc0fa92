/*
 * Runs a goggles routine session screen: it drives the goggles device through GogglesPlayerManager
 * and, for non-preset routines, plays the routine's audio track through the base class's
 * trackPlayerManager. onCreateView and onViewCreated build or reuse the views, fill the base-class
 * view fields and configure the track player, and each onResume refreshes images, sliders, time
 * text and the back handler. When the base class reports its initial timer completed,
 * readyTrackPlayer waits for the track and then initGogglesPlayer starts the device treatment and
 * the track together. Goggles status callbacks start or stop the one-second countdown kept in
 * remainingTimeInSec and send the user to the session recap, while device-state callbacks push
 * heat and vibration changes into currentMode and the sliders.
 */
package com.miravo.ui.home.goggles.routineplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixreno.model.devicestate.GogglesState
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerGogglesBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.goggles.GogglesModes.getVibrationLevelStringID
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.goggles.preroutines.GogglesRoutineFlowVM
import com.miravo.ui.home.goggles.routineplayer.player.GogglesPlayerManager
import com.miravo.ui.home.goggles.routineplayer.player.model.GogglesPlayerSettings
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.session.model.SessionRecapDetails
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.setGlideGifImage
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerNotificationConfig
import com.miravo.widget.playerManager.PlayerStates
import com.miravo.widget.verticalslider.BaseVerticalSlider
import java.util.Timer
import java.util.TimerTask

/**
 * Extends BaseRoutinePlayerV2 by filling its view fields in initBaseClass and starting the session
 * from onInitialTimerCompleted.
 */
class GogglesRoutinePlayerFragment : BaseRoutinePlayerV2() {

    /**
     * Kept for the fragment's lifetime and never cleared here, so navigating back reuses the same
     * view tree; it is read with !! everywhere, so any access before onCreateView throws.
     */
    private var binding: FragmentRoutinePlayerGogglesBinding? = null
    private val args: GogglesRoutinePlayerFragmentArgs by navArgs()
    /**
     * Scoped to the gogglesPreRoutineFlow navigation graph, so it is shared with the other
     * destinations of that graph; here it only supplies the last known default device.
     */
    val gogglesRoutineVM: GogglesRoutineFlowVM by navGraphViewModels(R.id.gogglesPreRoutineFlow)
    /**
     * Falls back to the SLEEP mode info when the card has no preset mode; its defaultHeat and
     * defaultVibration are overwritten by device updates, so later reads see the device's values.
     */
    private val currentMode: GogglesModes.GogglesModesDetail by lazy {
        args.gogglesLibraryCard.gogglePresetMode ?: GogglesModes.getModeInfo(GogglesModes.SupportedModes.SLEEP)
    }
    private var gogglesPlayer: GogglesPlayerManager? = null
    /**
     * Replaced in setupViews by defaultTime * 60, e.g. a 15 minute mode gives 900 seconds, and
     * then decremented once per second by startTimer.
     */
    var remainingTimeInSec = 59
    /**
     * Runs its task on a background thread, which is why the task posts UI work through
     * ThreadUtils.runOnUiThread.
     */
    var remainingTimeTimer: Timer? = null
    private var shouldShowTrackLoader = true
    /**
     * Held so setOnBackPressHandler, which runs on every onResume, can remove the previous
     * callback before adding a new one.
     */
    private var backPressCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        //inflate layout for the first time and on further back navigation attach the same view
        binding?.let {
            // A retained root may still be attached to its old parent during a transition; ending
            // that transition lets the same root be returned and attached again.
            if (it.root.parent != null) {
                (it.root.parent as ViewGroup).endViewTransition(it.root)
            }
        } ?: run {
            binding = FragmentRoutinePlayerGogglesBinding.inflate(inflater)
        }

        return binding!!.root
    }

    /**
     * initBaseClass runs before super.onViewCreated, so the base class's view fields are already
     * assigned when its own onViewCreated runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setOnClickListeners()

        // The header's top margin is the system bar top inset plus 6 converted by toPx, and the
        // root's bottom margin is the bottom inset, so content clears both bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.rootConstraint) { _, insets ->
            binding!!.viewPlayerHeader.headerViewConstraint
                .setMargin(
                    top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top.plus(
                        6.toPx().toInt()
                    )
                )

            binding!!.rootConstraint.setMargin(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            return@setOnApplyWindowInsetsListener insets
        }

        //if not preset routine initialize player upfront
        if (!isPresetRoutine(args.gogglesLibraryCard)) {
            // Only non-preset routines have a track, so preset routines never create a track
            // player and later track checks see null.
            initTrackPlayer(
                args.gogglesLibraryCard.track,
                args.gogglesLibraryCard.description,
                baseLibraryCardModel = args.gogglesLibraryCard
            )
            // Stopping the track from the media notification also terminates the goggles session,
            // and the notification offers only play/pause and stop, so the track cannot be seeked
            // away from the device session.
            trackPlayerManager?.apply {
                config = config.copy(
                    onPlayerStopped = {
                        gogglesPlayer?.terminateSession()
                    },
                    playerNotificationConfig = PlayerNotificationConfig(
                        setFastForwardActionEnabled = false,
                        setRewindActionEnabled = false,
                        setNextActionEnabled = false,
                        setPreviousActionEnabled = false,
                        setSeekBarEnabled = false,
                        setPlayPauseEnabled = true,
                        setStopEnabled = true
                    )
                )
            }
        }
        // Registered after the track player exists so the connectivity callback can retry its
        // playback.
        setObservers()
    }

    /**
     * Logs only when the card has a preset mode; HasAudio is "Y" only for a non-preset card whose
     * audioAssetUrl is not empty.
     */
    private fun setScreenViewAnalyticsEvent() {
        args.gogglesLibraryCard.gogglePresetMode?.let { sessionMode ->
            val hasAudio =
                if (!isPresetRoutine(args.gogglesLibraryCard) && args.gogglesLibraryCard.track.audioAssetUrl != "") "Y" else "N"

            val durationString =
                if (isPresetRoutine(args.gogglesLibraryCard)) {
                    //it is preset mode
                    val sessionDuration = sessionMode.defaultTime.toLong()
                    // Preset modes report minutes from defaultTime with format type 1, while
                    // routines report the track's duration with format type 2, both through
                    // getDurationString.
                    getDurationString(1, sessionDuration)
                } else {
                    //it is Goggles Routine
                    getDurationString(2, args.gogglesLibraryCard.track.duration)
                }

            AnalyticsLogger.logScreenEvent(
                screenName = "Routine Player",
                bundle = bundleOf(
                    "RoutineName" to args.gogglesLibraryCard.title,
                    "ContentfulId" to args.gogglesLibraryCard.routineId,
                    "VibrationType" to getString(sessionMode.defaultVibration.getVibrationLevelStringID()),
                    "HeatLevel" to getString(sessionMode.defaultHeat.getHeatLevelStringID()),
                    "HasAudio" to hasAudio,
                    "Duration" to durationString
                )
            )
        }
    }

    /**
     * Hands this layout's views to the fields BaseRoutinePlayerV2 declares, so the base class can
     * drive audio buffering, TheraMind, expand/collapse, the start timer and captions.
     */
    private fun initBaseClass() {
        audioBufferView = binding!!.viewAudioMsg
        tmAudioBtn = binding!!.viewPlayerControlHeader.viewPlayerTheramindBtn
        expandCollapseHandle = binding!!.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = binding!!.bleControlsContainer
        viewPlayerStartTimer = binding!!.viewPlayerStartTimer
        ccImageView = binding!!.viewPlayerHeader.ivPlayerCC
        viewRoutinePlayerAudioSubtitleBinding = binding!!.viewAudioSubtitle
    }

    /**
     * Sets the static parts of the player layout once per view creation; per-resume content is set
     * in setUpView.
     */
    private fun setupViews() {
        binding!!.apply {
            this@GogglesRoutinePlayerFragment.lytFullScreenSliderContainer = lytFullScreenSliderContainer
            // Next and previous are hidden with INVISIBLE rather than GONE, so the stop button
            // keeps its position.
            viewPlayerPlayControls.tvNext.visibility = View.INVISIBLE
            viewPlayerPlayControls.tvPrev.visibility = View.INVISIBLE
            // The play control shows a stop icon because tapping it ends the session instead of
            // pausing.
            viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_stop)

            viewPlayerHeader.ivPlayerClose.visibility = View.VISIBLE
            if (isHrCollectionEnabled()) {
                imgHeart.visibility = View.VISIBLE
                imgHeart.setGlideGifImage(R.drawable.heart)
            }
            // Fixes the time label width, 150 converted by toPx, so the text does not shift as the
            // countdown changes length.
            viewPlayerHeader.lblPlayerTime.layoutParams =
                viewPlayerHeader.lblPlayerTime.layoutParams.apply {
                    (this as ConstraintLayout.LayoutParams).width = 150.toPx().toInt()
                }


            // SMART_RELAX uses its own vibration slider type and value range; all other modes keep
            // the layout's default slider.
            if (currentMode.modeId == GogglesModes.SupportedModes.SMART_RELAX) {
                vibrationController.controllerType =
                    BaseVerticalSlider.Companion.ControllerType.GOGGLES_VIBRATION_SMART_RELAX
                vibrationController.progressRangeValues =
                    BaseVerticalSlider.Companion.getController(BaseVerticalSlider.Companion.ControllerType.GOGGLES_VIBRATION_SMART_RELAX)
            }

            viewPlayerControlHeader.attachmentConstraint.visibility =
                View.GONE

            //theramind button
            if (!isPresetRoutine(args.gogglesLibraryCard)) {
                (viewPlayerControlHeader).viewPlayerTheramindBtn.theramindContainer.visibility =
                    View.VISIBLE

                // On larger screens the TheraMind button is centred horizontally in its header by
                // constraining both sides to the parent.
                if (!isSmallScreenDevice) {
                    (viewPlayerControlHeader).viewPlayerTheramindBtn.theramindContainer.layoutParams =
                        (viewPlayerControlHeader).viewPlayerTheramindBtn.theramindContainer.layoutParams.apply {
                            (this as ConstraintLayout.LayoutParams).startToStart =
                                ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                }
            } else {
                (viewPlayerControlHeader).viewPlayerTheramindBtn.theramindContainer.visibility =
                    View.GONE
            }

            //set initial remaining time
            remainingTimeInSec = currentMode.defaultTime * 60

            // Only logs analytics; the caption display itself is switched by the base class's
            // listener handling.
            setCaptionToggleListener { ccStatus ->
                if (ccStatus) {
                    AnalyticsLogger.logButtonTapEvent(
                        actionName = "Close Caption Enabled",
                        bundle = analyticsBundle()
                    )
                } else {
                    AnalyticsLogger.logButtonTapEvent(
                        actionName = "Close Caption Disabled",
                        bundle = analyticsBundle()
                    )
                }
            }
        }
    }

    /**
     * Shared by the caption tap events.
     */
    private fun analyticsBundle(): Bundle {
        return bundleOf(
            "RoutineName" to args.gogglesLibraryCard.title,
            "ContentfulId" to args.gogglesLibraryCard.routineId
        )
    }

    private fun updateHeat(heatLevel: GogglesModes.HeatLevels) {
        // The slider position is the enum's numeric value, so slider and device share one scale.
        binding!!.heatController.setProgress(heatLevel.value)
    }

    private fun updateVibration(vibrationLevels: GogglesModes.VibrationLevels) {
        binding!!.vibrationController.setProgress(vibrationLevels.value)
    }


    /**
     * Retries a failed track, then checks readiness on each countdown callback; nothing happens
     * until a check finds the player ready, and only then is onReady invoked.
     */
    private fun readyTrackPlayer(onReady: () -> Unit) {
        trackPlayerManager?.retryPlaybackIfError()
        startCountDownTimer(300) {
            //without a track player or a loaded source there is nothing to wait for
            var isPlayerReady = true
            // Stays ready when there is no player, no media item or the TheraMind track is not
            // showing a playing status; otherwise it is ready only when the state is neither
            // LOADING nor ERROR.
            trackPlayerManager?.player?.let { player ->
                if (player.mediaItemCount != 0 && isTheramindTrackShowingPlayingStatus()) {//track player has player state
                    isPlayerReady =
                        trackPlayerManager?.playerStateObservable?.value != PlayerStates.LOADING && trackPlayerManager?.playerStateObservable?.value != PlayerStates.ERROR
                }
            }
            "avt track player is ready = $isPlayerReady".debugLog()
            if (isPlayerReady) {
                // Stopped before onReady so the goggles player is initialised once and not on
                // every later tick.
                stopCountDownTimer()
                onReady.invoke()
            }
        }
    }

    /**
     * player methods
     */
    private fun initGogglesPlayer() {
        // Sends the screen-view event only when the session actually starts, not when the screen
        // opens.
        setScreenViewAnalyticsEvent()

        // With no last known default device nothing is created, so gogglesPlayer stays null and
        // neither the treatment nor the track starts.
        gogglesRoutineVM.getLastKnownDefaultDevice()?.let { defaultDeviceDetails ->
            gogglesPlayer = GogglesPlayerManager(this, defaultDeviceDetails)
            gogglesPlayer!!.init(
                GogglesPlayerSettings().apply {
                    // The session is seeded from currentMode, so the device starts with the mode's
                    // duration, heat and vibration.
                    collectHRdata = isHrCollectionEnabled()
                    sessionMode = currentMode.modeId
                    sessionTimeDuration = currentMode.defaultTime
                    heatLevel = currentMode.defaultHeat
                    vibrationLevel = currentMode.defaultVibration
                    onPlayerStatusChanged = { playerStateVal ->
                        when (playerStateVal) {
                            // Each PLAYING report restarts the countdown from the current
                            // remainingTimeInSec; startTimer cancels any running timer first, so
                            // only one ever runs.
                            GogglesPlayerManager.PlayerStates.PLAYING -> startTimer()

                            GogglesPlayerManager.PlayerStates.COMPLETE -> {
                                // With 1 or 2 seconds left the countdown is allowed to finish,
                                // e.g. 2 goes to 1 then 0, and the next tick at 0 navigates
                                // because the state is COMPLETE; with 0 or more than 2 seconds
                                // left it navigates at once.
                                if (remainingTimeInSec != 0 && remainingTimeInSec <= 2) {
                                    //do nothing let time countdown be finished
                                    //ex. remainingTimeInSec = 2 //then countdown will be 1 and 0
                                } else {
                                    stopRemainingTimeTimer()
                                    navigateToSessionRecapScreen()
                                }
                            }

                            GogglesPlayerManager.PlayerStates.STOPPED -> {
                                stopRemainingTimeTimer()
                                navigateToSessionRecapScreen()
                            }
                            // A charging device gets an alert and leaves via navigateUp without a
                            // recap; any other error still shows the recap.
                            GogglesPlayerManager.PlayerStates.ERROR -> {
                                stopRemainingTimeTimer()
                                //check for device charging
                                if (gogglesPlayer!!.getLatestDeviceState().deviceStatusDetail?.isCharging == true) {
                                    ConfirmationAlertDialog(requireActivity()).showDeviceChargingAlertDialog()
                                    findNavController().navigateUp()
                                } else {
                                    navigateToSessionRecapScreen()
                                }
                            }

                            else -> {

                            }
                        }
                    }

                    // Device updates are applied only while PLAYING, and the sliders only move
                    // when the level differs from currentMode.
                    onDeviceStateChanged = { deviceState ->

                        //for device heat status update
                        if (gogglesPlayer!!.playerState == GogglesPlayerManager.PlayerStates.PLAYING) {
                            // A temperature with no matching level is treated as OFF.
                            val deviceHeatLevel = GogglesModes.HeatLevels.getHeatLevelFromValue(
                                deviceState.heatTemperature
                            ) ?: GogglesModes.HeatLevels.OFF
                            if (deviceHeatLevel != currentMode.defaultHeat) {
                                currentMode.apply {
                                    defaultHeat = deviceHeatLevel
                                }

                                updateHeat(currentMode.defaultHeat)
                            }

                            //for device motor state update
                            runCatching {
                                // Wrapped in runCatching because an empty motorsStatus makes index
                                // 0 throw; that failure and a null level both leave vibration
                                // unchanged.
                                val deviceVibrationLevel = GogglesModes.VibrationLevels.getVibrationLevelFromValue(
                                    deviceState.motorsStatus[0]
                                )
                                if (deviceVibrationLevel != null && deviceVibrationLevel != currentMode.defaultVibration) {
                                    currentMode.apply {
                                        defaultVibration = deviceVibrationLevel
                                    }

                                    updateVibration(currentMode.defaultVibration)
                                }
                            }
                        }
                    }
                }
            )

            // The treatment is started before the track, so the device session is running when the
            // audio begins.
            gogglesPlayer!!.startTreatment()
            startOrResumeTrackPlayer()
        }
    }

    /**
     * Both the user preference and device support are needed; a null preference counts as
     * disabled.
     */
    private fun isHrCollectionEnabled(): Boolean {
        return (UserDetailRepo.getUserPreferenceDetail().isGogglesHRCollectionEnable ?: false) &&
            UserDetailRepo.getUserPreferenceDetail().isHrCollectionSupported
    }

    /**
     * The first run has zero delay, so the first decrement happens immediately, e.g. 900 shows 899
     * as soon as PLAYING arrives, then one per 1000 ms.
     */
    private fun startTimer() {
        stopRemainingTimeTimer()
        remainingTimeTimer = Timer()
        remainingTimeTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (remainingTimeInSec > 0) {
                    remainingTimeInSec--

                    updateRemainingTimeText()
                } else {
                    stopRemainingTimeTimer()

                    // Reaching zero only navigates when the device already reported COMPLETE;
                    // otherwise the timer just stops and the STOPPED or COMPLETE callback
                    // navigates later.
                    if (gogglesPlayer!!.playerState == GogglesPlayerManager.PlayerStates.COMPLETE) {
                        //navigate to final screen
                        ThreadUtils.runOnUiThread {
                            navigateToSessionRecapScreen()
                        }
                    }
                }
            }
        }, 0, 1000)
    }

    private fun updateRemainingTimeText() {
        ThreadUtils.runOnUiThread {
            // Under a minute the label shows seconds only, e.g. 7 becomes ":07"; from 60 seconds
            // up TheraBodyUtils formats the value.
            binding!!.viewPlayerHeader.lblPlayerTime.text = if (remainingTimeInSec < 60)
                String.format(":%02d", remainingTimeInSec)
            else
                TheraBodyUtils.getFormattedTimeFromSeconds(
                    remainingTimeInSec,
                    false,
                    false
                )
        }
    }

    /**
     * Cancelling does not clear the field, so a later startTimer still cancels this instance
     * before creating a new one.
     */
    private fun stopRemainingTimeTimer() {
        remainingTimeTimer?.cancel()
    }

    /**
     * navigation methods
     */
    private fun navigateToSessionRecapScreen() {
        alertDialog?.dismissAlert()
        shouldShowTrackLoader = false
        // Used time is the configured minutes in seconds minus what is left, e.g. 20 minutes with
        // 300 seconds left gives 1200 - 300 = 900 seconds.
        val sessionRecapDetails =
            SessionRecapDetails(
                hrData = gogglesPlayer!!.getCollectedHRData(),
                sessionDuration = //user actually use treatment in seconds
                gogglesPlayer!!.playerSettings.sessionTimeDuration * 60 - remainingTimeInSec
            )

        gogglesPlayer!!.getLastKnownDeviceState()?.let {
            // With HR collection supported and enabled every error other than NO_ERROR is shown;
            // otherwise HR_MODULE_ERROR is hidden as well, since HR was not in use.
            sessionRecapDetails.showDeviceErrorMsg =
                if (UserDetailRepo.getUserPreferenceDetail().isHrCollectionSupported &&
                    UserDetailRepo.getUserPreferenceDetail().isGogglesHRCollectionEnable == true
                ) {
                    it.error != GogglesState.DeviceStatusDetails.DeviceError.NO_ERROR
                } else {
                    it.error != GogglesState.DeviceStatusDetails.DeviceError.NO_ERROR &&
                            it.error != GogglesState.DeviceStatusDetails.DeviceError.HR_MODULE_ERROR
                }

            sessionRecapDetails.deviceErrorState = it.error
        }

        // A missing device state reads as heat 0, and an empty motorsStatus makes get(0) throw;
        // runCatching then keeps whatever heat was already set and skips vibration.
        runCatching {
            GogglesModes.HeatLevels.getHeatLevelFromValue(gogglesPlayer!!.getLastKnownDeviceState()?.heatTemperature ?: 0)?.let {
                sessionRecapDetails.heatTemperature = it
            }

            GogglesModes.VibrationLevels.getVibrationLevelFromValue(
                gogglesPlayer!!.getLastKnownDeviceState()?.motorsStatus?.get(0)
            )?.let {
                sessionRecapDetails.vibrationLevels = it
            }
        }

        navigateHandle(
            GogglesRoutinePlayerFragmentDirections.actionToGogglesRoutineCompletedFragment(
                args.gogglesLibraryCard, sessionRecapDetails, args.navigationFrom
            )
        )
    }

    /**
     * Runs on every resume, so images, slider positions, the time text and the back handler are
     * applied again whenever the screen returns.
     */
    private fun setUpView() {
        val isPresetRoutine = isPresetRoutine(args.gogglesLibraryCard)

        binding!!.apply {
            // Preset routines show the mode icon at a fixed 80 size over the header image;
            // routines hide the icon and load the card's image URL instead.
            if (isPresetRoutine) {
                if (args.gogglesLibraryCard.gogglePresetMode != null) {
                    headerImage.setGlideUrlImage(
                        url = args.gogglesLibraryCard.routineImage,
                        customErrorBg = R.drawable.ic_square_no_image_dark
                    )
                }

                imgCenterIcon.visibility = View.VISIBLE
                imgCenterIcon.layoutParams.height = 80.toPx().toInt()
                imgCenterIcon.layoutParams.width = 80.toPx().toInt()

                args.gogglesLibraryCard.gogglePresetMode?.let {
                    imgCenterIcon.setImageResource(it.modeIcon)
                }
            } else {
                imgCenterIcon.visibility = View.GONE
                headerImage.setGlideUrlImage(
                    url = args.gogglesLibraryCard.getImageUrl(),
                    customErrorBg = R.drawable.ic_square_no_image_dark
                )
            }

            headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP)

            // Sliders are reset to the card's preset mode defaults, not to the last device values
            // held in currentMode.
            args.gogglesLibraryCard.gogglePresetMode?.let {
                updateHeat(it.defaultHeat)
                updateVibration(it.defaultVibration)
            }

            updateRemainingTimeText()
        }

        setOnBackPressHandler()
    }

    override fun onResume() {
        super.onResume()

        // The bottom navigation is hidden unless the full-screen slider container is showing.
        if (binding!!.lytFullScreenSliderContainer.visibility != View.VISIBLE) {
            isShowBottomNavigation(false)
        }

        setUpView()
    }

    private fun setObservers() {
        // When the connection returns and the track is not playing, playback is retried so a track
        // that failed offline can recover.
        LifeCycleAwareConnectivityCallback(
            context = requireContext(),
            owner = this,
            onInternetAvailable = { isInternetAvailable ->
                if (isInternetAvailable && trackPlayerManager?.player?.isPlaying == false) {
                    trackPlayerManager?.retryPlaybackIfError()
                }
            })
    }

    private fun setOnClickListeners() {
        binding!!.apply {
            // The play control never pauses; it ends the device session.
            viewPlayerPlayControls.ivPlayPause.setOnClickListener {
                stopPlayer()
            }

            viewPlayerHeader.ivPlayerClose.setOnClickListener {
                showEndRoutineAlert()
            }
        }
    }

    /**
     * Confirmation goes through the base class's alert; confirming terminates the session and then
     * leaves with navigateUp.
     */
    private fun showEndRoutineAlert() {
        showEndRoutineAlert(
            onEndRoutine = {
                stopPlayer()
                findNavController().navigateUp()
            }
        )
    }

    /**
     * Logs the tap before terminating, so the event is sent even if no session exists; with a null
     * gogglesPlayer nothing is terminated.
     */
    private fun stopPlayer() {
        analyticsTapEvents("Stop Goggles Routine")

        gogglesPlayer?.terminateSession()
    }

    /**
     * Nothing is logged for cards without a preset mode; preset cards use the mode's minutes,
     * others the track duration, as in the screen event.
     */
    private fun analyticsTapEvents(actionName: String) {
        if (args.gogglesLibraryCard.gogglePresetMode != null) {
            if (isPresetRoutine(args.gogglesLibraryCard)) {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to actionName,
                        "RoutineName" to args.gogglesLibraryCard.title,
                        "ContentfulId" to args.gogglesLibraryCard.routineId,
                        "Duration" to getDurationString(
                            1,
                            args.gogglesLibraryCard.gogglePresetMode?.defaultTime?.toLong() ?: 0L
                        )
                    )
                )
            } else {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to actionName,
                        "RoutineName" to args.gogglesLibraryCard.title,
                        "ContentfulId" to args.gogglesLibraryCard.routineId,
                        "Duration" to getDurationString(2, args.gogglesLibraryCard.track.duration)
                    )
                )
            }
        }
    }

    /**
     * Converts the duration to milliseconds for formatType, then to whole minutes, and inserts the
     * number into the minutes string resource.
     */
    private fun getDurationString(formatType: Int, duration: Long): String {
        return getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min,
            TheraBodyUtils.getMinFromMilliseconds(
                TheraBodyUtils.getMilliseconds(formatType, duration)
            ).toString()
        )
    }

    /**
     * Runs on every resume, so the previous callback is removed first to avoid stacking handlers;
     * registration uses viewLifecycleOwner, so it also goes away with the view.
     */
    private fun setOnBackPressHandler() {
        try {
            backPressCallback?.remove()
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // While the start countdown is still running, back leaves without
                        // confirmation because the session has not begun.
                        if (isRoutineStartTimerRunning().not()) {
                            showEndRoutineAlert()
                        } else {
                            findNavController().navigateUp()
                        }
                    }
                }.also { backPressCallback = it })
        } catch (e: Exception) {
            // Failures, such as requireActivity on a detached fragment, are reported and not
            // rethrown.
            CrashReporter.notify(e)
        }
    }

    /**
     * Called by the base class when its start countdown finishes; this is the only place the
     * goggles session is started.
     */
    override fun onInitialTimerCompleted() {
        readyTrackPlayer {
            initGogglesPlayer()
        }
    }

    /**
     * Preset routines run a device mode without a track; the rest pair the device session with an
     * audio track.
     */
    fun isPresetRoutine(card: GogglesRoutineCard): Boolean {
        return card.isPreset
    }
}
