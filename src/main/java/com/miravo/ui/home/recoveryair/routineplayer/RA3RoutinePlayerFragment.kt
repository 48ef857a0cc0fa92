/*
 * Runs an active air-compression routine for a device that may be paired with a second unit, and
 * keeps the screen in step with what the device reports. On view creation it sets up the views and
 * the pair check and sends a stop command to the device. After the base class's initial timer
 * completes, it subscribes to device status and starts the routine over BLE. Taps only send
 * commands: start, pause or resume. Each status emission then moves the local player state to
 * match the device's running status, shows errors and low battery once, and resyncs the countdown
 * values when they drift. Between emissions, a countdown callback from the base class decrements
 * remainingTimeInSec and remainingTotalTimeInSec.
 */
package com.miravo.ui.home.recoveryair.routineplayer

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.RA3DeviceStatusDetails
import com.ixreno.model.devicestate.RA3DeviceStatusDetails.RA3DeviceError
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.ixreno.util.debugBleLog
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.HomeActivity
import com.miravo.ui.home.recoveryair.routineplayer.base.RABasePlayerFragment
import com.miravo.ui.home.recoveryair.routineplayer.base.RABasePlayerFragment.RAPlayerStates
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setMargin
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.verticalslider.BaseVerticalSlider
import java.util.Calendar
import kotlin.collections.getOrNull
import kotlin.text.equals

/**
 * Concrete player that fills the base class's view references in initBaseClass and answers its
 * callbacks (duration, pressure, lock, connection and play-button changes); playerState, timer,
 * treatmentStartTime and the alert flags are shared with the base class.
 */
class RA3RoutinePlayerFragment : RABasePlayerFragment() {

    /**
     * Caches a passed pair check so later calls to checkIfPairIsValid return at once;
     * onConnectionStateChange clears it on a BLE error so the check runs again after reconnecting.
     */
    var isPairValidationDone = false
    /**
     * Lets checkForError show only the first recognised error alert;
     * initRoutineSettingsBeforeStart clears it before each start.
     */
    var isErrorDisplayed = false
    /**
     * Marker value held in remainingTimeInSec while stay-on is selected; updateRemainingTimeText
     * shows the stay-on label for it, and the countdown never decrements values within 10 of it.
     */
    val STAY_ON_TIME: Int = 65535
    /**
     * -1 means no value yet; isRemainingTimeInSync treats -1 as out of sync, so the first running
     * status always overwrites it.
     */
    var remainingTimeInSec = -1
    /**
     * Only meaningful for INTERVAL routines; the status observer forces it to 0 for every other
     * mode while the routine is active.
     */
    var remainingTotalTimeInSec = -1
    private val args: RA3RoutinePlayerFragmentArgs by navArgs()
    /**
     * Wall-clock milliseconds when the device reported PAUSE; 0 means no pause is pending, and
     * subtractPausedDuration resets it to 0 after using it.
     */
    var lastPausedTimestamp: Long = 0


    /**
     * initBaseClass assigns the base class's view references before super.onViewCreated runs. The
     * last line sends a stop command to the device and ignores its result. Status listening does
     * not start here but in onInitialTimerCompleted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must stay ahead of super.onViewCreated so the handle, container and start-timer views
        // are assigned when the base setup runs.
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setNavigationMode(args.navigationFlow)
        setOnClickListeners()
        // Called without a callback, so here it only sets isPairValidationDone, or shows the
        // wrong-pair alert, before any start is attempted.
        checkIfPairIsValid()
        analyticsEvent()
        raRoutineVM.stopDevice().observeWithFragmentViewLifecycle(this){}
    }


    private fun initBaseClass() {
        // Hands the base class the concrete views it needs for the expand/collapse controls and
        // the initial countdown view.
        expandCollapseHandle = views.viewPlayerControlHeader.ivExpandCollapseHandle
        expandCollapseViewContainer = views.bleControlsContainer
        viewPlayerStartTimer = views.viewPlayerStartTimer
    }

    private fun analyticsEvent() {
        // The garment name comes from the primary garment's attachment id; the routine name comes
        // from the selected routine id's apiValue.
        val bundle = bundleOf(
            "RoutineName" to raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
            "GarmentType" to DeviceAttachments.getAnalyticsGarmentName(
                raRoutineVM.getPrimaryGarment().attachmentID
            )
        )
        AnalyticsLogger.logScreenEvent("RA Routine Active", bundle)
    }

    /**
     * Sets the static layout. The pressure slider gets a middle value of 5, previous/next are
     * hidden, and INTERVAL routines get a reworked header with a total-time label and interval
     * time values on the time slider.
     */
    private fun setupViews() {
        lytFullScreenSliderContainer = views.lytFullScreenSliderContainer
        views.pressureController.middleValueForProgress = 5
        views.pressureController.setMiddleProgressSupported(true)
        views.viewPlayerPlayControls.tvPrev.visibility = View.INVISIBLE
        views.viewPlayerPlayControls.tvNext.visibility = View.INVISIBLE
        views.viewPlayerControlHeader.preferenceContainer.visibility = View.VISIBLE
        // Before any status arrives, deviceStatusDetail can be null; pair mode is then assumed, so
        // the primary garment's attachment id is used rather than the single-unit garment.
        setGarmentPreference(raRoutineVM.getRA3DeviceStatus().deviceStatusDetail?.isInPairMode ?: true)


        // Only INTERVAL routines show two clocks (current interval and total), so only they get
        // the larger 37sp text and the re-anchored time label.
        if (raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.INTERVAL) {
            views.viewPlayerHeader.lblTotalTime.visibility = View.VISIBLE
            views.viewPlayerHeader.lblTitleTotalTime.visibility = View.VISIBLE

            val lblTitlePlayerTimeLP =
                views.viewPlayerHeader.lblTitlePlayerTime.layoutParams as ConstraintLayout.LayoutParams
            // Lets the title grow to its text, so the player time can be anchored below it.
            lblTitlePlayerTimeLP.height = ViewGroup.LayoutParams.WRAP_CONTENT


            views.viewPlayerHeader.lblPlayerTime.setTextColor(
                requireContext().getColor(
                    R.color.text_white
                )
            )
            views.viewPlayerHeader.lblPlayerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37f)
            views.viewPlayerHeader.lblTotalTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 37f)
            views.viewPlayerHeader.lblPlayerTime.gravity = Gravity.CENTER
            views.viewPlayerHeader.lblPlayerIntervalStatus.visibility = View.VISIBLE
            views.viewPlayerHeader.lblPlayerIntervalStatus.text =
                getString(
                    R.string.ra_interval_active_interval
                )

            // The old end and top anchors are cleared first so they don't compete with the new
            // top-to-bottom and end-to-end anchors on the title.
            views.viewPlayerHeader.lblPlayerTime.updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToStart = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = R.id.lblTitlePlayerTime
                endToEnd = R.id.lblTitlePlayerTime
            }

            // Aligns the close button vertically with the interval status label, which is only
            // visible in this branch.
            views.viewPlayerHeader.ivPlayerClose.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = R.id.lblPlayerIntervalStatus
                bottomToBottom = R.id.lblPlayerIntervalStatus
                topMargin = 0
            }

            // Switches the time slider to the RA_TIME value list for this routine id.
            views.timeController.controllerType = BaseVerticalSlider.Companion.ControllerType.RA_TIME
            views.timeController.updateSliderList(
                BaseVerticalSlider.getRATimeValues(raRoutineVM.selectedRoutine.routineDetail.id)
            )
        } else {
            views.viewPlayerHeader.lblPlayerTime.setTextColor(
                requireContext().getColor(
                    R.color.text_white
                )
            )
        }

        // Sets the pressure slider's range and cap from the current lock state before the routine
        // starts.
        setMaxAllowedPressure()
        // The top system-bar inset moves the top guideline and the bottom inset becomes the root's
        // bottom margin; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(views.rootConstraint) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            views.topGuideline.setGuidelineBegin(systemBars.top)
            views.rootConstraint.setMargin(bottom = systemBars.bottom)
            insets
        }
        // On small screens the preference container loses its start constraint.
        if (isSmallScreenDevice) {
            views.viewPlayerControlHeader.preferenceContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                startToStart = ConstraintLayout.LayoutParams.UNSET
            }
        }
    }

    /**
     * Registered only from onInitialTimerCompleted, so status is ignored during the initial
     * countdown. Each emission with data and a detail is handled in full only when the device mode
     * equals the selected routine id. Otherwise both sync flags are cleared so that mode's
     * settings or lock state are never applied here. The garment preference is refreshed on every
     * emission.
     */
    private fun setUpBLEListeners() {

        raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) { res ->
            val deviceStateInfo = res.data ?: return@observeWithFragmentViewLifecycle
            val deviceStatusDetails = deviceStateInfo.deviceStatusDetail
            deviceStatusDetails?.let { detail ->

                if (raRoutineVM.selectedRoutine.routineDetail.id == detail.mode) {
                    // Runs on each matching status so that a slave unit reported after start is
                    // still checked; once validation has passed, it returns at once.
                    checkIfPairIsValid()

                    // Primary and slave errors are checked separately; isErrorDisplayed makes sure
                    // at most one alert appears even if both report an error.
                    if (detail.error != RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR) {
                        checkForError(detail.error)
                    }
                    if (detail.errorSlave != RA3DeviceStatusDetails.RA3DeviceError.NO_ERROR) {
                        checkForError(detail.errorSlave)
                    }

                    // Warns when the primary is at level 1 or below and not charging, or in pair
                    // mode when the slave is. For example, batteryLevel 1 with isCharging false
                    // triggers it; batteryLevel 1 while charging does not.
                    if ((detail.batteryLevel <= 1) && !detail.isCharging ||
                        (detail.isInPairMode &&
                                (detail.batteryLevelSlave <= 1) && !detail.isChargingSlave)
                    ) {
                        // isBatteryWarningShown keeps this to one alert per screen; the model
                        // check only swaps the message text.
                        if (!isBatteryWarningShown) {
                            isBatteryWarningShown = true
                            var msgId = R.string.ra_player_alert_low_battery_msg

                            if (raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "jetboot") {
                                msgId = R.string.ra_jetboots_alert_battery_low
                            }
                            AlertView(activity).showAlert(
                                getString(msgId),
                                getString(R.string.ra_player_alert_low_battery)
                            )

                        }
                    }

                    // Standby while the player thinks it is active means the device ended the
                    // routine. A timeLeft under 5 seconds counts as finished and shows the
                    // completion screen; for example, timeLeft 3 does and timeLeft 40 just stops.
                    if (detail.runningStatus == RADeviceStatusDetails.RunningStatus.STAND_BY && playerState != RAPlayerStates.STOPPED ||
                        raRoutineVM.selectedRoutine.routineDetail.id != detail.mode
                    ) {
                        playerState = RAPlayerStates.STOPPED
                        if (detail.timeLeft < 5) showRoutineCompletedScreen()
                        stopPlayer()
                    }

                    // The device is running a session the player has not started, for instance
                    // after the stop path above. The player adopts it by re-initialising settings
                    // and entering PLAYING without sending a start command.
                    if ((detail.runningStatus == RADeviceStatusDetails.RunningStatus.PAUSE || detail.runningStatus == RADeviceStatusDetails.RunningStatus.RUNNING || detail.runningStatus == RADeviceStatusDetails.RunningStatus.INTERVAL_PAUSE)
                        && playerState == RAPlayerStates.STOPPED
                    ) {
                        initRoutineSettingsBeforeStart()
                        onRoutineStarted()
                        shouldCollectStates = true
                    }

                    // Resume takes effect only when the device confirms RUNNING; resumePlayer
                    // itself never sets PLAYING.
                    if (detail.runningStatus == RADeviceStatusDetails.RunningStatus.RUNNING &&
                        (playerState == RAPlayerStates.PAUSE || playerState == RAPlayerStates.INTERVAL_PAUSE)
                    ) {
                        playerState = RAPlayerStates.PLAYING
                        onRoutineResumed()
                    }

                    // Same for pause: pausePlayer only sends the command, and this block records
                    // the pause time and stops the timer.
                    if (detail.runningStatus == RADeviceStatusDetails.RunningStatus.PAUSE &&
                        playerState != RAPlayerStates.PAUSE
                    ) {
                        playerState = RAPlayerStates.PAUSE
                        onPauseRoutine()
                    }

                    // Interval pause stops the garment animation but keeps the countdown running;
                    // see onIntervalPauseRoutine.
                    if (detail.runningStatus == RADeviceStatusDetails.RunningStatus.INTERVAL_PAUSE &&
                        playerState != RAPlayerStates.INTERVAL_PAUSE
                    ) {
                        playerState = RAPlayerStates.INTERVAL_PAUSE
                        onIntervalPauseRoutine()
                    }

                    // Timers are synced only while a routine is active, so a stopped player keeps
                    // the values reset from the routine settings.
                    if (playerState == RAPlayerStates.PLAYING ||
                        playerState == RAPlayerStates.PAUSE ||
                        playerState == RAPlayerStates.INTERVAL_PAUSE
                    ) {
                        // Inflation zones are drawn only while PLAYING; during either pause the
                        // last drawn state remains.
                        if (playerState == RAPlayerStates.PLAYING) {
                            views.garmentView.updateInflateStatus(
                                detail.inflationStatus.inflatingZone,
                                detail.inflationStatus.inflatedZones
                            )
                        }
                        // Overwrites the local value only on real drift. With local 100, device
                        // 103 is within 5 and is ignored, while device 94 is out of range and sets
                        // 94. If a countdown tick is pending, the timer redraws the text;
                        // otherwise it is redrawn now.
                        if (!isRemainingTimeInSync(
                                remainingTimeInSec,
                                detail.timeLeft,
                                detail.statusUpdateTimestamp
                            )
                        ) {
                            remainingTimeInSec = detail.timeLeft
                            if (!isCountDownTimerRunning()) {
                                updateRemainingTimeText()
                            }
                        }
                        if (raRoutineVM.selectedRoutine.routineDetail.id == RecoveryModes.INTERVAL) {
                            if (!isRemainingTimeInSync(
                                    remainingTotalTimeInSec,
                                    detail.totalTimeLeft,
                                    detail.statusUpdateTimestamp
                                )
                            ) {
                                "avt interval total time sync up require".debugBleLog()
                                remainingTotalTimeInSec = detail.totalTimeLeft
                                if (!isCountDownTimerRunning()) {
                                    updateRemainingTotalTimeText()
                                }
                            }
                        } else {
                            // Non-interval routines have no total clock, so its countdown branch
                            // never runs.
                            remainingTotalTimeInSec = 0
                        }

                    }


                    val currentSettingsInfo = deviceStateInfo.currentProgramSettings
                    // The sync flag is consumed here so each settings report is applied once. It
                    // is applied only when its program id matches the selected routine. The
                    // current negative-pressure status is carried into the incoming zone detail
                    // before a deep copy replaces routineDetail, and the views are then refreshed.
                    if (currentSettingsInfo.isSettingsInSync) {
                        currentSettingsInfo.isSettingsInSync = false
                        currentSettingsInfo.programSettings?.let {
                            if (raRoutineVM.selectedRoutine.routineDetail.id == it.id) {
                                it.preference.zoneDetail.updateNegativePressureStatusIfRequire(
                                    raRoutineVM.selectedRoutine.routineDetail
                                )
                                raRoutineVM.selectedRoutine.routineDetail = it.deepCopy()
                                updateViewsWhilePlaying()
                            }
                        }
                    }

                    // Applies the device's lock state only when it differs from the routine's,
                    // then consumes the flag and re-applies lock-dependent limits.
                    if (detail.isDeviceStatusInSync && raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked != detail.isLocked) {
                        detail.isDeviceStatusInSync = false
                        raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked =
                            detail.isLocked
                        lockSettingsIfRequire()
                    }
                    // While the device reports pretreatment running, the displayed pressure
                    // becomes the pretreatment value instead of the routine's.
                    updatePressureValue(detail.isPretreatmentRunning)

                } else {
                    detail.isDeviceStatusInSync = false
                    deviceStateInfo.currentProgramSettings.isSettingsInSync = false
                }

                setGarmentPreference(detail.isInPairMode)
            }

        }
    }

    /**
     * Returns false when the local value needs replacing. A status older than 1000 ms counts as in
     * sync, so stale reports never overwrite the countdown; a null timestamp skips that check. A
     * difference over 5, or a local -1, is out of sync. Within 5, it stays in sync unless the
     * device reports STAY_ON_TIME and the local value isn't it: local 65532 against 65535 returns
     * false, local 60 against 62 returns true.
     */
    private fun isRemainingTimeInSync(
        currentTimeLeft: Int,
        actualTimeLeft: Int,
        statusUpdateTimestamp: Long?
    ): Boolean {
        statusUpdateTimestamp?.let {
            if (Calendar.getInstance().timeInMillis - it > 1000) {
                return true
            }
        }
        if (currentTimeLeft > actualTimeLeft + 5 || currentTimeLeft < actualTimeLeft - 5 || currentTimeLeft == -1) {
            return false
        } else if (actualTimeLeft != STAY_ON_TIME ||
            currentTimeLeft == STAY_ON_TIME
        ) {
            return true
        } else {
            return false
        }

    }

    /**
     * Shows an alert for the given [error] and stops the player, unless an error alert is already displayed
     * @param error The [RA3DeviceError] to check
     */
    private fun checkForError(error: RA3DeviceStatusDetails.RA3DeviceError?) {
        // Null and unlisted errors leave title and message null, so nothing happens.
        var errTitle: String? = null
        var errMessage: String? = null

        when (error) {
            RA3DeviceError.KINKING_ALARM -> {
                errTitle = getString(R.string.ra_routine_player_device_error_title)
                errMessage = getString(R.string.ra_routine_player_error_kink_message)
            }

            // LEAKAGE uses the over-heating text for the model checked here and the air-leak text
            // for all other devices.
            RA3DeviceError.LEAKAGE -> {
                if (raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "jetboot") {
                    errTitle = getString(R.string.ra_routine_player_device_error_title)
                    errMessage =
                        getString(R.string.ra_routine_player_error_over_heating_message)
                } else {

                    errTitle = getString(R.string.ra_routine_player_device_error_title)
                    errMessage =
                        getString(R.string.ra_routine_player_error_air_leak_message)
                }
            }

            RA3DeviceError.VOLTAGE_HIGH, RA3DeviceError.DC_VOLTAGE_LOW -> {
                errTitle = getString(R.string.ra_routine_player_device_error_title)
                errMessage = getString(R.string.ra_routine_player_error_power_supply_message)
            }

            RA3DeviceError.TEMP_HIGH -> {
                errTitle = getString(R.string.ra_routine_player_device_error_title)
                errMessage = getString(R.string.ra_routine_player_error_over_heating_message)
            }

            else -> Unit
        }

        // The first recognised error stops the player and replaces any open alertDialog. "Contact
        // us" navigates with screenType "contact_us", and any exception from that navigation is
        // caught and ignored.
        if (errTitle != null && errMessage != null && !isErrorDisplayed) {
            isErrorDisplayed = true
            stopPlayer()
            alertDialog?.dismissAlert()
            alertDialog =
                AlertView(activity).showAlert(
                    msg = errMessage,
                    title = errTitle,
                    positiveButton = getString(R.string.dialog_ok),
                    negativeButton = getString(R.string.contact_us),
                    negativeButtonListener = {
                        try {
                            findNavController().navigate(
                                RA3RoutinePlayerFragmentDirections.actionProfileFragmentToRaPrivacyPolicyFragment(
                                    screenType = "contact_us"
                                )
                            )
                        } catch (e: Exception) {
                        }
                    }
                )
        }
    }

    /**
     * Folds the pause span into treatmentStartTime before the countdown restarts, so elapsed
     * treatment time excludes the pause.
     */
    private fun onRoutineResumed() {
        subtractPausedDuration()
        startCountDownTimer()
        updateIntervalOFFBannerAnimationStatus()
    }

    private fun onPauseRoutine() {
        // Read later by subtractPausedDuration on resume or stop.
        lastPausedTimestamp = Calendar.getInstance().timeInMillis
        views.garmentView.stopGarmentAnimation()
        stopCountDownTimer()
        updateIntervalOFFBannerAnimationStatus()
    }

    private fun onIntervalPauseRoutine() {
        views.garmentView.stopGarmentAnimation()
        updateIntervalOFFBannerAnimationStatus(true)
        // During an interval pause the countdown keeps going, because the tick decrements in
        // INTERVAL_PAUSE too; the timer is started only if not already running.
        if (!isCountDownTimerRunning()) {
            startCountDownTimer()
        }
    }

    private fun updateRemainingTimeText() {
        // The stay-on marker is shown as a label, never formatted as a huge time.
        if (remainingTimeInSec == STAY_ON_TIME) {
            views.viewPlayerHeader.lblPlayerTime.text =
                getString(R.string.ra_pre_routine_stay_on)
        } else {
            views.viewPlayerHeader.lblPlayerTime.text =
                TheraBodyUtils.getFormattedTimeFromSeconds(
                    remainingTimeInSec,
                    showLeadingZeroInHours = false,
                    showLeadingZeroInMinutes = false
                )
        }
    }

    private fun updateRemainingTotalTimeText() {
        // A negative total (such as the initial -1) leaves the label unchanged.
        if (remainingTotalTimeInSec >= 0) {
            views.viewPlayerHeader.lblTotalTime.text =
                TheraBodyUtils.getFormattedTimeFromSeconds(
                    remainingTotalTimeInSec,
                    showLeadingZeroInHours = false
                )
        }
    }


    fun setOnClickListeners() {
        // The play/pause tap only sends a command for the current state: active states pause,
        // PAUSE resumes, STOPPED or ERROR starts, and LOADING or any other state is ignored.
        views.viewPlayerPlayControls.ivPlayPause.setOnClickListener(1000) {
            if (activity == null) return@setOnClickListener

            when (playerState) {
                RAPlayerStates.PLAYING, RAPlayerStates.INTERVAL_PAUSE -> {
                    AnalyticsLogger.logButtonTapEvent("Pause Routine Player", analyticsBundle())
                    pausePlayer()
                }

                RAPlayerStates.PAUSE -> {
                    AnalyticsLogger.logButtonTapEvent("Continue Routine Player", analyticsBundle())
                    resumePlayer()
                }

                RAPlayerStates.LOADING -> return@setOnClickListener
                RAPlayerStates.STOPPED, RAPlayerStates.ERROR -> {
                    AnalyticsLogger.logButtonTapEvent("Continue Routine Player", analyticsBundle())
                    startPlayer()
                }

                else -> return@setOnClickListener
            }
        }

        // Pauses an active routine before asking; the resume callback is empty, so the routine
        // stays paused until the user taps play.
        views.viewPlayerHeader.ivPlayerClose.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("End Routine Player")
            if (playerState == RAPlayerStates.PLAYING || playerState == RAPlayerStates.INTERVAL_PAUSE ) {
                pausePlayer()
            }
            showEndRoutineAlert(
                onEndRoutine = {
                    stopPlayerAndNavigateBack()
                },
                onResumeRoutine = {
                })
        }

    }

    /**
     * Starts status listening and the routine once the base countdown ends. If the player is
     * already active, the device is stopped first and the state is forced to STOPPED, so
     * startPlayer's STOPPED/ERROR check passes. The onComplete lambda retries the start once when
     * the first attempt leaves the state STOPPED; the retry passes no callback, so it cannot loop.
     */
    override fun onInitialTimerCompleted() {
        super.onInitialTimerCompleted()
        setUpBLEListeners()
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT, true, R.color.surface_primary
        )
        if (playerState != RAPlayerStates.PLAYING && playerState != RAPlayerStates.INTERVAL_PAUSE) {
            startPlayer { if (playerState == RAPlayerStates.STOPPED) startPlayer() }
        } else {
            raRoutineVM.stopDevice().observeWithFragmentViewLifecycle(this) {
                playerState = RAPlayerStates.STOPPED
                startPlayer { if (playerState == RAPlayerStates.STOPPED) startPlayer() }
            }
        }

    }


    /**
     * Connects, then waits for checkIfPairIsValid to pass before starting; a wrong pair never
     * calls its callback, so no start is sent. The start is sent only from STOPPED or ERROR. When
     * the failure has errorCode 3, the device error fields are checked, and if an alert appeared
     * the function returns early: the generic connection dialog and onComplete are both skipped,
     * so no retry follows.
     */
    private fun startPlayer(onComplete: (() -> Unit)? = null) {
        connectToDevice {
            checkIfPairIsValid {
                if (playerState == RAPlayerStates.STOPPED || playerState == RAPlayerStates.ERROR) {
                    initRoutineSettingsBeforeStart()
                    showLoading()
                    raRoutineVM.startDeviceWithRoutineSettings(
                            raRoutineVM.selectedRoutine.routineDetail
                        ).observeWithFragmentViewLifecycle(this) { res ->
                        when (res) {
                            is BleResult.Success -> {
                                onRoutineStarted()
                                shouldCollectStates = true
                            }

                            else -> {
                                playerState = RAPlayerStates.STOPPED
                                if (res.errorCode == 3) {
                                    val deviceStatusDetail =
                                        raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                                    checkForError(deviceStatusDetail?.error)
                                    checkForError(deviceStatusDetail?.errorSlave)
                                    if (isErrorDisplayed) {
                                        hideLoading()
                                        return@observeWithFragmentViewLifecycle
                                    }
                                }
                                showBleDeviceConnectionErrorDialog()
                            }
                        }
                        onComplete?.invoke()
                        hideLoading()
                    }
                }
            }
        }

    }

    /**
     * Entered after a confirmed start, or when status shows the device already running. It resets
     * the timing baseline, treatmentStartTime to now and lastPausedTimestamp to 0, so an earlier
     * pause is never subtracted from this session.
     */
    private fun onRoutineStarted() {
        playerState = RAPlayerStates.PLAYING
        updateIntervalOFFBannerAnimationStatus()
        isRoutinePlayedOnce = true
        lockSettingsIfRequire()
        setMaxAllowedPressure()
        startCountDownTimer()
        raRoutineVM.getRA3DeviceStatus().deviceStatusDetail?.inflationStatus?.let {
            views.garmentView.updateInflateStatus(
                it.inflatingZone,
                it.inflatedZones
            )
        }
        treatmentStartTime = Calendar.getInstance().timeInMillis
        lastPausedTimestamp = 0
    }

    /**
     * Prepares a fresh start. It snapshots the routine into initialRoutineSettings with a deep
     * copy, reloads both countdowns from the routine settings, and nulls programSettings so the
     * status observer's settings sync has nothing to apply until a new value arrives. When the
     * state is STOPPED, the pretreatment flag passed to updatePressureValue is ignored.
     */
    private fun initRoutineSettingsBeforeStart() {
        shouldShowEndRoutineDialog = false
        isErrorDisplayed = false
        shouldCollectStates = false
        initialRoutineSettings = raRoutineVM.selectedRoutine.routineDetail.deepCopy()
        updatePressureValue(raRoutineVM.selectedRoutine.routineDetail.preference.isPretreatmentEnabled)
        remainingTimeInSec = getDurationSeconds()
        remainingTotalTimeInSec = getTotalTimeDurationSeconds()
        raRoutineVM.getRA3DeviceStatus().currentProgramSettings.programSettings = null
    }

    private fun setMaxAllowedPressure() {
        // When the interface is locked, the slider's range and cap both come from the routine
        // pressure; for example, pressure 60 caps it at 60. When unlocked, the range is built from
        // 100 and no cap is set.
        val maxProgress =
            if (raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked) raRoutineVM.selectedRoutine.routineDetail.getPressure() else 100

        views.pressureController.progressRangeValues =
            BaseVerticalSlider.getRAPressureValues(
                maxProgress, isNegativePressureEnabled = raRoutineVM.selectedRoutine.routineDetail
                    .preference.zoneDetail
                    .isNegativePressure
            )

        if (raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked) {
            views.pressureController.setMaximumProgressAllow(raRoutineVM.selectedRoutine.routineDetail.getPressure())
        } else {
            views.pressureController.setMaximumProgressAllow(null)
        }
    }

    /**
     * Checks run in order. An earlier pass or a device not in pair mode passes at once. An empty
     * slave id triggers getSlaveInfo, which re-enters here. Otherwise the slave id must equal,
     * ignoring case, the default device's uuid or its first slave's uuid; a null uuid never
     * matches. A mismatch stops the player and shows the wrong-pair alert if no alert is showing,
     * without calling onComplete.
     */
    private fun checkIfPairIsValid(onComplete: () -> Unit = {  }) {
        if (isPairValidationDone) {
            onComplete()
            return
        } else if (raRoutineVM.getRA3DeviceStatus().deviceStatusDetail?.isInPairMode != true) {
            onComplete()
            return
        }
        val slaveDeviceMac = raRoutineVM.getRA3DeviceStatus().deviceDetail.slaveDetail.uniqueID
        if (slaveDeviceMac.isEmpty()) {
            getSlaveInfo(onComplete)
            return
        }
        val currentPrimaryMac = raRoutineVM.getLastKnownDefaultDevice()?.details?.uuid
        val currentSlaveMac = raRoutineVM.getLastKnownDefaultDevice()?.slaveDevice?.getOrNull(0)?.uuid
        if (!slaveDeviceMac.equals(currentPrimaryMac, true) && !slaveDeviceMac.equals(
                currentSlaveMac,
                true
            )
        ) {
            stopPlayer()
            if (!AlertView.isAlertShowing) {
                AlertView(activity).showAlert(
                    getString(R.string.ra_routine_player_error_wrong_pair_msg),
                    getString(R.string.ra_routine_player_error_wrong_pair_title),
                    getString(R.string.ra_routine_player_error_wrong_not_now_btn),
                    negativeButton = getString(R.string.ra_routine_player_error_wrong_pair_okay_btn),
                    negativeButtonListener = {
                        // Navigate to Devices screen
                        (activity as HomeActivity).showDeviceManagementDialog()
                        findNavController().popBackStack(R.id.preRoutineRAFragment, true)
                    }
                )
            }
        } else {
            isPairValidationDone = true
            onComplete()
        }

    }

    /**
     * Fetches device info and re-runs the pair check only when it succeeds and a slave id is now
     * known; in any other case onComplete runs without a pair comparison.
     */
    private fun getSlaveInfo(onComplete: () -> Unit = {}) {
        raRoutineVM.getRa3DeviceInfo().observeWithFragmentViewLifecycle(this) { deviceInfo ->
            if (deviceInfo is BleResult.Success && raRoutineVM.getRA3DeviceStatus().deviceDetail.slaveDetail.uniqueID.isNotEmpty()) {
                checkIfPairIsValid(onComplete)
            } else {
                onComplete()
            }
        }
    }


    /**
     * Updates pressure value based on pre-treatment setting.
     * If state is STOP, pre-treatment is treated as disabled
     * @param isPreTreatmentEnabled Whether pre-treatment is enabled
     */
    private fun updatePressureValue(isPreTreatmentEnabled: Boolean) {
        // The parameter is shadowed so it can be overridden. For example, PLAYING with
        // pretreatment on shows 30 and disables the picker, while STOPPED shows the routine
        // pressure with the picker enabled.
        var isPreTreatmentEnabled = isPreTreatmentEnabled

        // If state is STOP, set pre-treatment to false
        if (playerState == RAPlayerStates.STOPPED) isPreTreatmentEnabled = false

        // Set pressure to pre-treatment pressure or routine pressure
        if (isPreTreatmentEnabled) updatePressureValue(30)
        else updatePressureValue(raRoutineVM.selectedRoutine.routineDetail.getPressure())

        setPressurePickerDisabled(isPreTreatmentEnabled)
    }


    /**
     * Sends RUNNING only; PLAYING is set by the status observer. A failed write sets STOPPED and
     * shows a snackbar.
     */
    private fun resumePlayer() {
        connectToDevice {
            raRoutineVM.setRA3RunningStatus(RADeviceStatusDetails.RunningStatus.RUNNING).observeWithFragmentViewLifecycle(this) { res ->
                when (res) {
                    is BleResult.Success -> Unit
                    else -> {
                        playerState = RAPlayerStates.STOPPED
                        showSnackbarMessage(getString(R.string.error_connecting_to_device), true)
                    }
                }
            }
        }
    }

    /**
     * Stops the timer and folds any pending pause into treatmentStartTime before the base cleanup
     * runs. Then it resets the views and sends a stop command whose result is ignored.
     */
    override fun stopPlayer() {
        stopCountDownTimer()
        subtractPausedDuration()
        onStopDeviceCleanUpAndLogStates()
        views.garmentView.stopGarmentAnimation()
        updateIntervalOFFBannerAnimationStatus()
        resetViews()
        raRoutineVM.stopDevice().observeWithFragmentViewLifecycle(this) {}
    }

    /**
     * Moves treatmentStartTime forward by the pause length plus 500 ms: a pause at 10,000 ms ended
     * at 40,000 ms adds 30,500. lastPausedTimestamp is cleared afterwards, so the same pause is
     * never subtracted twice.
     */
    private fun subtractPausedDuration(){
        try {
            if (lastPausedTimestamp != 0L) {
                treatmentStartTime += (Calendar.getInstance().timeInMillis - (lastPausedTimestamp - 500))
            }
        } catch (e: Exception) {
        }
        lastPausedTimestamp = 0
    }

    private fun pausePlayer() {
        // The result is ignored; the PAUSE state and timestamp are set only when the device
        // reports PAUSE.
        connectToDevice {
            raRoutineVM.setRA3RunningStatus(RADeviceStatusDetails.RunningStatus.PAUSE).observeWithFragmentViewLifecycle(this) {}
        }
    }

    private fun updateViewsWhilePlaying() {
        updateDurationValue()
        updateValueInPreferenceDialog()
    }

    /// --------- BaseRoutinePlayer s callbacks
    override fun onDurationUpdated() {
        // Duration edits reset the countdown only while stopped; during a routine the device's
        // timeLeft governs.
        if (playerState == RAPlayerStates.STOPPED) {
            resetRemainingTime()
        }
    }

    override fun onPressureUpdated() {
        // A pressure edit always shows the routine pressure with pretreatment treated as off.
        updatePressureValue(isPreTreatmentEnabled = false)
    }

    override fun onInterfaceLockChanged(isLockEnabled: Boolean) {
        views.pressureController.dismissFullScreenSlider()
        setMaxAllowedPressure()
    }

    /**
     * Reloads both countdowns from the routine settings and redraws both labels.
     */
    override fun resetRemainingTime() {
        this.remainingTimeInSec = getDurationSeconds()
        updateRemainingTimeText()
        this.remainingTotalTimeInSec = getTotalTimeDurationSeconds()
        updateRemainingTotalTimeText()
    }

    private fun getDurationSeconds(): Int {
        // For example, a duration of 15 gives 900 seconds; stay-on gives the marker value.
        return if (raRoutineVM.selectedRoutine.routineDetail.isStayOnSelected) {
            STAY_ON_TIME
        } else {
            raRoutineVM.selectedRoutine.routineDetail.duration * 60
        }
    }

    private fun getTotalTimeDurationSeconds(): Int {
        // totalTime is multiplied by 3600, so a totalTime of 2 gives 7200 seconds.
        return raRoutineVM.selectedRoutine.routineDetail.preference.totalTime*60*60
    }

    private fun startCountDownTimer() {
        // Each tick acts only in PLAYING or INTERVAL_PAUSE. Without stay-on, remainingTimeInSec
        // drops by one while it is above 0 and below STAY_ON_TIME - 10, so 120 becomes 119 and 0
        // stays 0. With stay-on, or a value at or near the marker, it is pinned to STAY_ON_TIME.
        // The total clock drops only while above 0.
        startCountDownTimer {
            if (playerState == RAPlayerStates.PLAYING || playerState == RAPlayerStates.INTERVAL_PAUSE ) {
                if (!raRoutineVM.selectedRoutine.routineDetail.isStayOnSelected &&
                    this.remainingTimeInSec <= STAY_ON_TIME - 10
                ) {
                    if (this.remainingTimeInSec > 0 && this.remainingTimeInSec < STAY_ON_TIME -10) this.remainingTimeInSec--
                } else {
                    this.remainingTimeInSec = STAY_ON_TIME
                }
                if (this.remainingTotalTimeInSec > 0) {
                    this.remainingTotalTimeInSec--
                    updateRemainingTotalTimeText()
                }
                updateRemainingTimeText()
            }
        }
    }

    private fun isCountDownTimerRunning(): Boolean {
        // The base class's timer field is non-null only while a countdown is running, so status
        // syncs use this to decide whether to redraw at once.
        return timer != null
    }


    private fun setGarmentPreference(isInPairMode: Boolean) {
        // Left unchanged while the interval-off banner is visible. Otherwise the model checked
        // here, when not in pair mode, gets a fixed single-unit garment preference, and every
        // other case uses the primary garment's attachment id.
        if(!isIntervalTimeOffBannerVisible()){
            if ((raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId == "jetboot")
                && !isInPairMode
            ) {
                views.garmentView.setGarmentPreference("jetboot_one")
            } else {
                views.garmentView.setGarmentPreference(
                    raRoutineVM.getPrimaryGarment().attachmentID
                )
            }
        }
    }

    override fun onConnectionStateChange(connectionStatus: BleResult<Boolean>) {
        // Only errors matter: they force the pair check to run again on the next start or status
        // update.
        when (connectionStatus) {
            is BleResult.Error<*> -> isPairValidationDone = false
            else -> Unit
        }
    }

    override fun onPlayButtonStateChange() {
        // PLAYING and INTERVAL_PAUSE show the pause icon. ERROR keeps the current icon and shows
        // the connection dialog only when disconnected. Every other state shows the play icon.
        if (activity == null) return
        when (playerState) {
            RAPlayerStates.PLAYING, RAPlayerStates.INTERVAL_PAUSE -> {
                views.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_pause)
            }

            RAPlayerStates.ERROR -> {
                if (raRoutineVM.getConnectionState() == ConnectionStatus.DISCONNECTED) {
                    showBleDeviceConnectionErrorDialog()
                }
            }

            else -> {
                views.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
            }
        }
    }
}
