/*
 * Runs a device routine player screen on top of BaseRoutinePlayerV2, sharing one RARoutineFlowVM
 * across the raPreroutineFlow navigation graph. On view creation it restores saved VM state,
 * applies the interface lock, wires the time and pressure sliders, starts a device connection and
 * installs a back handler. Connection observation begins only after the inherited initial timer
 * completes. Connection results and slider edits feed playerState, and every assignment to it
 * calls the subclass hook onPlayButtonStateChange. Subclasses supply the abstract hooks for
 * connection changes, lock changes, duration and pressure updates, and stopping the player.
 */
package com.miravo.ui.home.recoveryair.routineplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.ixreno.consts.model.recoveryair.RABleRoutineDetail
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerRaBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.ui.home.recoveryair.routineplayer.RA3RoutinePlayerFragmentDirections
import com.miravo.ui.home.recoveryair.routineplayer.dialog.RAPreferenceSelectionDialogFragment
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setTintColor
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView
import com.miravo.widget.verticalslider.BaseVerticalSlider

abstract class RABasePlayerFragment : BaseRoutinePlayerV2() {

    /**
     * Inflated once and kept across view recreations by onCreateView, so it outlives a single view
     * lifecycle; reading it before the first onCreateView throws.
     */
    lateinit var views: FragmentRoutinePlayerRaBinding

    /**
     * Scoped to the raPreroutineFlow graph's back stack entry, so the selected routine and
     * connection state are shared with other fragments in that graph.
     */
    val raRoutineVM: RARoutineFlowVM by navGraphViewModels(R.id.raPreroutineFlow)

    abstract fun onConnectionStateChange(bleResult: BleResult<Boolean>)

    /**
     * Gates whether onStopDeviceCleanUpAndLogStates records states through addStates.
     */
    var shouldCollectStates = true

    abstract fun resetRemainingTime()

    abstract fun onPlayButtonStateChange()

    abstract fun stopPlayer()

    /**
     * The initial ERROR value does not pass through the setter, so the hook first runs on the
     * first assignment; after that it runs even when the same value is assigned again, which is
     * why callers compare before assigning.
     */
    var playerState = RAPlayerStates.ERROR
        set(value) {
            field = value
            onPlayButtonStateChange()
        }

    /**
     * A default instance stands for "not captured yet": hasDefaultValues() is checked before it is
     * used to reset, log or save.
     */
    var initialRoutineSettings: RABleRoutineDetail = RABleRoutineDetail()

    /**
     * Passed to addStates on cleanup and then zeroed, so each recorded session starts from a fresh
     * value.
     */
    var treatmentStartTime = 0L

    /**
     * Recomputed from the zone detail at the start of every updatePressureValue call.
     */
    private var isNegativePressureEnabled = false

    //track if routine is played once
    var isRoutinePlayedOnce = false

    //set if battery warning is already shown
    var isBatteryWarningShown = false

    /**
     * "NAVIGATION_FLOW_SHARED" makes isShared true; the value is also passed on to the completed
     * screen.
     */
    var navigationFlow =
        "NAVIGATION_FLOW_NORMAL"

    abstract fun onInterfaceLockChanged(isLockEnabled: Boolean)

    abstract fun onDurationUpdated()

    abstract fun onPressureUpdated()

    var shouldShowEndRoutineDialog = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When the binding already exists, the same root is returned instead of inflating a new
        // layout.
        return if (!::views.isInitialized) {
            views = FragmentRoutinePlayerRaBinding.inflate(inflater)
            views.root
        } else {
            // The reused root may still be held by its old parent as a transitioning child; ending
            // that transition lets it be attached again.
            if (views.root.parent != null) {
                (views.root.parent as ViewGroup).endViewTransition(views.root)
            }
            views.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a recreated fragment has a bundle, so a first launch keeps whatever the VM already
        // holds.
        savedInstanceState?.let {
            raRoutineVM.restoreState(it)
        }
        initViews()
        setOnClickListeners()
        connectToDevice()
        setOnBackPressHandler()
    }

    /**
     * Connection states emitted before the initial timer completes are not mapped to playerState.
     */
    override fun onInitialTimerCompleted() {
        setUpConnectionObservable()
    }

    fun setUpConnectionObservable() {
        raRoutineVM.getConnectionStateObservable().observeWithFragmentViewLifecycle(this) {
            // Success moves only ERROR or LOADING to STOPPED, leaving PLAYING or PAUSE as they
            // are; Error stops the player once, when first entering ERROR; any other result means
            // LOADING. The guards keep the setter hook from firing on repeated emissions.
            when (it) {
                is BleResult.Success -> {
                    if (playerState == RAPlayerStates.ERROR || playerState == RAPlayerStates.LOADING) {
                        playerState = RAPlayerStates.STOPPED
                    }
                }
                is BleResult.Error -> {
                    if (playerState != RAPlayerStates.ERROR) {
                        playerState = RAPlayerStates.ERROR
                        stopPlayer()
                    }
                }
                else -> {
                    if (playerState != RAPlayerStates.LOADING) {
                        playerState = RAPlayerStates.LOADING
                    }
                }
            }
            // Called for every emission, after playerState has been updated.
            onConnectionStateChange(it)
        }
    }

    fun setPressurePickerDisabled(isDisabled: Boolean) {
        // Changes only on a real difference, and the lock icon always mirrors the disabled flag.
        if (views.pressureController.isDisabled != isDisabled) {
            views.pressureController.isDisabled = isDisabled
            views.pressureController.isLockIconVisible = views.pressureController.isDisabled
        }
    }

    fun setTimePickerDisabled(isDisabled: Boolean) {
        if (views.timeController.isDisabled != isDisabled) {
            views.timeController.isDisabled = isDisabled
            views.timeController.isLockIconVisible = views.timeController.isDisabled
        }
    }

    fun setPreferencePickerEnabled(isPreferenceEnabled: Boolean) {

        views.viewPlayerControlHeader.run {

            // Skipped when already in the requested state, so the background and tint are not
            // reapplied.
            if (preferenceContainer.isEnabled != isPreferenceEnabled) {
                preferenceContainer.isEnabled = isPreferenceEnabled
                if (isPreferenceEnabled) {
                    preferenceContainer.setBackgroundResource(R.drawable.bg_player_border_gray)
                    lblPreferences.setTextColor(resources.getColor(R.color.accent_black, null))
                    ivPreference.setTintColor(R.color.accent_black)
                } else {
                    preferenceContainer.setBackgroundResource(R.drawable.bg_player_tm_disabled)
                    lblPreferences.setTextColor(resources.getColor(R.color.accent_darker_grey, null))
                    ivPreference.setTintColor(R.color.accent_darker_grey)
                }
            }

        }
    }

    private fun initViews() {
        lockSettingsIfRequire()
    }

    fun resetViews() {
        // Pressure goes first because updatePressureValue may rebuild the slider's value list.
        updatePressureValue(raRoutineVM.selectedRoutine.routineDetail.getPressure())
        resetRemainingTime()
        updateDurationValue()
    }

    fun lockSettingsIfRequire() {

        // Acts only when the time picker disagrees with the lock flag: locked with the picker
        // enabled gives false == false, so it locks; locked with the picker already disabled gives
        // true == false, so nothing happens.
        if (views.timeController.isDisabled == raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked.not()) {
            lockInterface(raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isInterfaceLocked)
        }

    }

    /**
     * The pressure picker is not touched here; only time and preference controls follow the lock.
     */
    private fun lockInterface(isLock: Boolean) {

        if (isLock) {

            setTimePickerDisabled(true)

            setPreferencePickerEnabled(false)

            // Open editors are closed so no lockable setting stays editable after locking.
            raPreferenceDialog.dismissDialog()

            views.timeController.dismissFullScreenSlider()

            onInterfaceLockChanged(true)

        } else {
            setTimePickerDisabled(false)

            setPreferencePickerEnabled(true)

            onInterfaceLockChanged(false)
        }
    }

    fun updatePressureValue(pressureValue: Int) {
        isNegativePressureEnabled = raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isNegativePressure
        // The first entry of the slider's range decides whether the slider list may need
        // rebuilding.
        val leastPressureValue = views.pressureController.progressRangeValues.first().value

        // With the zone flag on, 20 turns it off and 23 keeps it on; neither case touches the
        // slider list.
        if (pressureValue == 20 && isNegativePressureEnabled) {
            isNegativePressureEnabled = false
        } else if (pressureValue == 23 && isNegativePressureEnabled) {
            isNegativePressureEnabled = true
        } else if (leastPressureValue == 23) {
            if (!isNegativePressureEnabled && pressureValue == 20) {
                if (views.pressureController.maximumTagProgress == 10) {
                    val resultModel = BaseVerticalSlider.getControllerModelByValue(
                        views.pressureController.progressRangeValues,
                        views.pressureController.maximumTagProgress ?: 100
                    )
                    views.pressureController.updateSliderList(BaseVerticalSlider.getRAPressureValues(resultModel.value, false), false)
                    isNegativePressureEnabled = false
                }
            }
        }
        views.pressureController.setProgress(pressureValue)
    }

    private fun setOnClickListeners() {

        views.viewPlayerControlHeader.preferenceContainer.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Player Preferences")
            showPreferenceSelectionDialog()
        }

        views.timeController.setOnSliderProgressChangeListener(object : BaseVerticalSlider.SliderProgressChangeListener {

            // Nothing happens while dragging; only the final value is acted on.
            override fun onProgressChangingListener(progress: Int) {
                super.onProgressChangingListener(progress)

            }

            override fun onProgressChangedListener(progress: Int) {
                super.onProgressChangedListener(progress)
                AnalyticsLogger.logButtonTapEvent("RA Player Time")
                // Reads the controller's progress rather than the callback argument.
                val tempValue = views.timeController.progress

                // PLAYING, PAUSE and INTERVAL_PAUSE count as an active session: the device must
                // accept the duration before the routine and slider are updated.
                if (playerState == RAPlayerStates.PLAYING || playerState == RAPlayerStates.PAUSE || playerState == RAPlayerStates.INTERVAL_PAUSE) {
                    val resultObservable = raRoutineVM.setDuration(tempValue)
                    // Each slider change adds a new observer bound to the view lifecycle.
                    resultObservable.observeWithFragmentViewLifecycle(this@RABasePlayerFragment) { bleResult ->
                        if (bleResult is BleResult.Success) {
                            raRoutineVM.selectedRoutine.routineDetail.duration = tempValue
                            updateDurationValue()
                        }
                    }
                } else {
                    // When not active, the routine changes right away, and program settings are
                    // sent only when app and device modes match.
                    raRoutineVM.selectedRoutine.routineDetail.duration = tempValue
                    updateDurationValue()
                    if (raRoutineVM.isAppAndDeviceModeSame()) {
                        raRoutineVM.sendProgramSettings()
                    }
                }
            }
        })

        views.pressureController.setOnSliderProgressChangeListener(object : BaseVerticalSlider.SliderProgressChangeListener {
            override fun onProgressChangingListener(progress: Int) {
                super.onProgressChangingListener(progress)

            }

            override fun onProgressChangedListener(progress: Int) {
                super.onProgressChangedListener(progress)
                AnalyticsLogger.logButtonTapEvent("RA Player Pressure")
                val tempValue = views.pressureController.progress

                if (playerState == RAPlayerStates.PLAYING || playerState == RAPlayerStates.PAUSE || playerState == RAPlayerStates.INTERVAL_PAUSE) {
                    // Unlike duration, the routine's pressure is set before the device replies; a
                    // failed reply leaves it changed, and onPressureUpdated runs only on success.
                    raRoutineVM.selectedRoutine.routineDetail.setPressure(tempValue, true)
                    val resultObservable = raRoutineVM.setPressure(tempValue)
                    resultObservable.observeWithFragmentViewLifecycle(this@RABasePlayerFragment) {
                        if (it is BleResult.Success) {
                            onPressureUpdated()
                        }
                    }
                } else {
                    // Runs before the routine is updated so the slider list can be rebuilt for the
                    // new value.
                    updatePressureValue(tempValue)
                    raRoutineVM.selectedRoutine.routineDetail.setPressure(tempValue, true)
                    if (raRoutineVM.isAppAndDeviceModeSame()) {
                        raRoutineVM.sendProgramSettings()
                    }
                }
            }

        })
    }

    fun stopPlayerAndNavigateBack() {
        // Stops the device before leaving, so navigation never leaves a session running.
        stopPlayer()
        findNavController().navigateUp()
    }

    fun resetRoutineToDefaultSettings() {
        // The deep copy keeps later edits to the selected routine from changing the captured
        // snapshot; if nothing was captured, only the views are refreshed.
        if (!initialRoutineSettings.hasDefaultValues()) {
            raRoutineVM.selectedRoutine.routineDetail = initialRoutineSettings.deepCopy()
        }

        resetViews()
    }

    fun setNavigationMode(flow: String) {
        navigationFlow = flow
        resetViews()
    }

    fun connectToDevice(onSuccess: () -> Unit = {}) {

        // The loading overlay appears only when not already connected, but the connection request
        // is always made.
        if(raRoutineVM.getConnectionStateObservable().value !is BleResult.Success){
            showLoading(getString(R.string.pre_routine_connecting_device_msg))
        }
        raRoutineVM.connectToDevice(raRoutineVM.getLastKnownDefaultDevice()).observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success -> {
                    hideLoading()

                    // onSuccess is only invoked through the press-select alert, so results that
                    // are not RecoveryDevice3State never call it.
                    when (val state = it.data) {
                        is RecoveryDevice3State -> {
                            RA3SelectPressAlertView(requireActivity()).showPressSelectButtonAlert(
                                viewLifecycleOwner,
                                state,
                                { onSuccess.invoke() },
                                { playerState = RAPlayerStates.ERROR }
                            )
                        }
                    }
                }

                is BleResult.Error -> {
                    hideLoading()
                    playerState = RAPlayerStates.ERROR
                    // A failure with BLE permissions missing also requests them.
                    if (PermissionManager.isBlePermissionsGranted().not()) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                }

                else -> {}
            }
        }
    }

    fun onStopDeviceCleanUpAndLogStates() {
        // Logging needs captured initial settings and shouldCollectStates; the pressure picker is
        // re-enabled either way.
        setPressurePickerDisabled(false)
        if (initialRoutineSettings.hasDefaultValues().not() && shouldCollectStates) {
            raRoutineVM.addStates(treatmentStartTime, initialRoutineSettings.getPressure())
        }
        treatmentStartTime = 0L
    }

    //Preference dialog
    val raPreferenceDialog = RAPreferenceSelectionDialogFragment.newInstance()

    /**
     * One dialog instance, created with the fragment, is reused for every show; it gets the VM and
     * a snapshot of playerState at show time, and later routine changes reach it only through
     * updateValueInPreferenceDialog.
     */
    fun showPreferenceSelectionDialog() {
        raPreferenceDialog.apply {
            raRoutineVM = this@RABasePlayerFragment.raRoutineVM
            playerState = this@RABasePlayerFragment.playerState
            show(requireActivity().supportFragmentManager, "RAPreferenceSelectionDialogFragment")
        }
    }

    fun showRoutineCompletedScreen() {
        findNavController().navigate(RA3RoutinePlayerFragmentDirections.actionRARoutineCompletedFragment(navigationFlow))
    }

    /**
     * Always reads the duration from the selected routine, not from the slider.
     */
    fun updateDurationValue() {
        views.timeController.setProgress(raRoutineVM.selectedRoutine.routineDetail.duration)
        onDurationUpdated()
    }

    fun updateValueInPreferenceDialog() {
        raPreferenceDialog.onRoutineValueUpdated()
    }

    fun updateIntervalOFFBannerAnimationStatus(shouldShowTimerHide: Boolean = false) {

        // Only PLAYING and INTERVAL_PAUSE change the banner; other states leave the last label and
        // image in place.
        when (playerState) {
            RAPlayerStates.PLAYING -> {
                views.viewPlayerHeader.lblPlayerIntervalStatus.text = getString(R.string.ra_interval_active_interval)
                setCountdownTimerVisibility(true)
                views.garmentView.updateImageAt(0, 0)
            }
            RAPlayerStates.INTERVAL_PAUSE -> {
                views.viewPlayerHeader.lblPlayerIntervalStatus.text = getString(R.string.ra_interval_rest_interval)
                // With the default false the countdown label becomes INVISIBLE, keeping its layout
                // space.
                setCountdownTimerVisibility(shouldShowTimerHide)
                views.garmentView.updateImageAt(0, 5)
            }
            else -> Unit
        }
    }

    fun isIntervalTimeOffBannerVisible(): Boolean {
        // Compares the current label text, so it stays true after leaving INTERVAL_PAUSE until
        // PLAYING rewrites the label.
        return views.viewPlayerHeader.lblPlayerIntervalStatus.text ==  getString(R.string.ra_interval_rest_interval)
    }

    private fun setCountdownTimerVisibility(shouldShowTimerHide: Boolean) {
        if (shouldShowTimerHide) {
            views.viewPlayerHeader.lblPlayerTime.visibility = View.VISIBLE
        } else {
            views.viewPlayerHeader.lblPlayerTime.visibility = View.INVISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Initial settings are saved only if captured, otherwise null; onViewCreated feeds the
        // bundle back through restoreState.
        raRoutineVM.saveStates(outState, (initialRoutineSettings.takeIf { !it.hasDefaultValues() }))
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation stays as it is while the full-screen slider is open.
        if (views.lytFullScreenSliderContainer.visibility != View.VISIBLE) {
            isShowBottomNavigation(false)
        }
    }

    /**
     * contains true if routine is shared to user
     */
    val isShared: Boolean
        get() = navigationFlow == "NAVIGATION_FLOW_SHARED"

    fun navigateBack() {
        // Builds the prepared model for the current routine; if it carries an id, that entry is
        // deleted from the shared or saved list chosen by isShared before returning to
        // raSavedFragment, which stays on the stack.
        val newModel = SavedShareRepo.setPreparedRoutineDetails(raRoutineVM.selectedRoutine, raRoutineVM.selectedRoutine.raRoutineName, isShared)
        newModel.id?.let { SavedShareRepo.deleteItem(isShared, newModel) }
        findNavController().popBackStack(R.id.raSavedFragment, false)
    }

    fun showBleDeviceConnectionErrorDialog() {
        // Not shown during the start timer or when already STOPPED; any previous alert is
        // dismissed first so only one is shown at a time.
        if (isRoutineStartTimerRunning().not() && playerState != RAPlayerStates.STOPPED) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            alertDialog?.dismissAlert()
            alertDialog = ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                    getString(R.string.alert_device_disconnected_restart_subtitle),
                    getString(R.string.routine_player_error_device_disconnected_title),
                    requireActivity().getString(R.string.restart_routine), {
                        AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                        // Retry reuses the play/pause button's own click handling instead of
                        // restarting directly.
                        views.viewPlayerPlayControls.ivPlayPause.performClick()
                    }, getString(R.string.routine_player_error_exit_routine), {
                        AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")

                        stopPlayerAndNavigateBack()
                    }, R.drawable.img_bluetooth, false
            )
        }
    }

    private fun setOnBackPressHandler() {
        try {
            // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
                    true
            ) {
                override fun handleOnBackPressed() {
                    // Back is consumed and ignored while the full-screen slider is open.
                    if (views.lytFullScreenSliderContainer.visibility == View.VISIBLE) {
                        return
                    }
                    // Outside the start timer, back goes through the close button's handler;
                    // during it, the player stops and navigates up.
                    if (isRoutineStartTimerRunning().not()) {
                        views.viewPlayerHeader.ivPlayerClose.performClick()
                    } else {
                        stopPlayerAndNavigateBack()
                    }
                }
            })
        } catch (e: Exception) {
            // A failure to register is reported instead of crashing the screen.
            CrashReporter.notify(e)
        }
    }


    /**
     * PLAYING, PAUSE and INTERVAL_PAUSE form the active set used by the slider handlers.
     */
    enum class RAPlayerStates {
        PLAYING,
        PAUSE,
        INTERVAL_PAUSE,
        STOPPED,
        ERROR,
        LOADING;
    }

    /**
     * HasExplainerVideo is always "N"; a duration of 20 becomes "20 mins".
     */
    fun analyticsBundle(): Bundle = bundleOf(
        "RoutineName" to raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
        "HasExplainerVideo" to "N",
        "Duration" to raRoutineVM.selectedRoutine.routineDetail.duration.toString() + " mins",
        "GarmentType" to DeviceAttachments.getAnalyticsGarmentName(raRoutineVM.getPrimaryGarment().attachmentID)
    )
}
