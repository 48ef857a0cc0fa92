/*
 * Shows a Recovery Air routine before it plays, connects to the last known default device over
 * BLE, and lets the user change the routine's time and pressure, restore defaults, bookmark it and
 * start it. The working routine lives in raRoutineVM.selectedRoutine. It is copied from the
 * navigation arguments the first time the view is built, edited by the pickers and by device
 * status updates, and pushed to the device through sendProgramSettings. Connection and
 * device-status streams drive deviceConnectionState and the play-state controls, which decide what
 * the start button does. Back navigation compares the working routine against a baseline, either
 * args.routineMode or the companion's lastSavedModel, and asks about unsaved changes before
 * leaving.
 */
package com.miravo.ui.home.recoveryair.preroutine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentPreRoutineRaBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.recoveryair.routineplayer.base.RABaseFragment
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.setTintColor
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView

class RAPreRoutineFragment : RABaseFragment() {
    companion object {
        /**
         * Snapshot of the routine taken right after a successful save in the normal flow. It is
         * the baseline that onBackPressed compares against, and navigateBackAfterSavePreferences
         * clears it. It sits in the companion, so it outlives this fragment instance.
         */
        var lastSavedModel: RABleModeDetail? = null

        /**
         * Values compared against args.navigationFlow. SHARED hides the bookmark and makes
         * isShared() true. SAVED and SHARED show the routine's saved name and start bookmarked.
         * NORMAL derives the bookmark state from raRoutineID.
         */
        const val NAVIGATION_FLOW_NORMAL = "NAVIGATION_FLOW_NORMAL"
        const val NAVIGATION_FLOW_SHARED = "NAVIGATION_FLOW_SHARED"
        const val NAVIGATION_FLOW_SAVED = "NAVIGATION_FLOW_SAVED"
    }

    /**
     * Kept across view recreation: onCreateView returns the same root instead of inflating again,
     * so state shown in the old view survives a return from a child screen.
     */
    lateinit var binding: FragmentPreRoutineRaBinding
    private val args: RAPreRoutineFragmentArgs by navArgs()
    /**
     * Written only by setDeviceConnectionStatus. The start button acts on CONNECTED (start) and
     * DISCONNECTED (reconnect), and ignores taps while it is CONNECTING.
     */
    private var deviceConnectionState: ConnectionStatus = ConnectionStatus.CONNECTING
    private val deviceUpdater: DeviceFWversionUpdater = DeviceFWversionUpdater(this)
    /**
     * Held so setOnBackPressHandler can remove the previous callback before adding a new one.
     * setUpView, which registers it, runs on every onResume.
     */
    private var backPressCallback: OnBackPressedCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        // The routine is copied from the arguments only on the first view creation. On later ones
        // the view model's edited routine is kept, and any pending view transition on the reused
        // root is ended in its old parent.
        if (!this::binding.isInitialized) {
            // A deep copy keeps edits away from args.routineMode, which stays the untouched
            // baseline for the SAVED unsaved-change check, for restore defaults and for the
            // preferences screen.
            raRoutineVM.selectedRoutine =
                deepCopy(args.routineMode)
            binding = FragmentPreRoutineRaBinding.inflate(inflater)
        } else binding.root.parent?.let {
            (binding.root.parent as ViewGroup).endViewTransition(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setOnClickListeners()
        // The connection stream is observed right away only when already connected. Otherwise
        // connectToDevice subscribes it after the user presses the mode button on the device.
        if (raRoutineVM.getConnectionState() == ConnectionStatus.CONNECTED) {
            setConnectionObservable()
        }
        // Runs whatever the current state, so the connect flow and its select-button prompt are
        // set up on every view creation.
        connectToDevice()
        analyticsEvent()
    }

    private fun analyticsEvent() {
        AnalyticsLogger.logScreenEvent(
            "Routine Overview",
            analyticsBundle()
        )
    }

    private fun initViews() {
        if (isChinaBuild()) {
            binding.ivShare.visibility = View.GONE
        }
        if (args.navigationFlow == NAVIGATION_FLOW_SHARED) {
            binding.btnBookmark.visibility = View.GONE
        } else {
            binding.btnBookmark.visibility = View.VISIBLE
        }
    }

    /**
     * Existing observers are removed first because this is called from onViewCreated and again
     * from onModePressed, and duplicate observers would update the controls twice. On Error the
     * observers are removed after marking the device disconnected, so later events are ignored
     * until this is called again. Every non-Success, non-Error result shows CONNECTING.
     */
    fun setConnectionObservable() {
        raRoutineVM.getConnectionStateObservable().removeObservers(viewLifecycleOwner)
        raRoutineVM.getConnectionStateObservable().observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success -> {
                    setDeviceConnectionStatus(ConnectionStatus.CONNECTED)
                }
                is BleResult.Error -> {
                    setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                    raRoutineVM.getConnectionStateObservable().removeObservers(viewLifecycleOwner)
                }
                else -> {
                    setDeviceConnectionStatus(ConnectionStatus.CONNECTING)
                }
            }
        }
    }

    /**
     * Which status handling is attached depends on the device model id. No observer is attached
     * for models other than "ra-pro" and "jetboot".
     */
    fun setDeviceStatusObservable() {
        val deviceModelId = raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId
        if (deviceModelId == "ra-pro") {
            raRoutineVM.getRA3DeviceStatusObservable().removeObservers(viewLifecycleOwner)
            raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) {
                // For "ra-pro", each in-sync flag is cleared as soon as it is seen, so a given
                // settings or status payload is applied once even if the LiveData redelivers it.
                if (it is BleResult.Success) {
                    val isLocked =
                        (it.data as RecoveryDevice3State?)?.deviceStatusDetail?.isLocked ?: false
                    if ((it.data as RecoveryDevice3State?)?.currentProgramSettings?.programSettings != null
                        && (it.data as RecoveryDevice3State).currentProgramSettings.isSettingsInSync
                    ) {
                        (it.data as RecoveryDevice3State).currentProgramSettings.setSettingsInSync(
                            false
                        )
                        (it.data as RecoveryDevice3State).currentProgramSettings!!.programSettings!!.preference.zoneDetail.updateNegativePressureStatusIfRequire(
                            raRoutineVM.selectedRoutine.routineDetail
                        )
                        // The device's program settings become the working routine, deep-copied so
                        // later edits don't touch the device state object. setUpView then redraws
                        // title, icon, pressure and duration from them.
                        raRoutineVM.selectedRoutine.routineDetail =
                            deepCopy((it.data as RecoveryDevice3State).currentProgramSettings!!.programSettings)!!
                        setUpView()
                    }
                    if ((it.data as RecoveryDevice3State?)?.deviceStatusDetail?.isDeviceStatusInSync == true) {
                        (it.data as RecoveryDevice3State).deviceStatusDetail!!.setDeviceStatusInSync(
                            false
                        )
                        // The lock state is applied to the working routine's zone detail only when
                        // the device reports a fresh status.
                        raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.setInterfaceLocked(
                            isLocked
                        )
                    }
                }
            }
        } else if (deviceModelId == "jetboot") {
            raRoutineVM.getRA3DeviceStatusObservable().removeObservers(viewLifecycleOwner)
            // For "jetboot", each successful status refreshes the start controls so the slave
            // pairing state stays current.
            raRoutineVM.getRA3DeviceStatusObservable().observeWithFragmentViewLifecycle(this) {
                if (it is BleResult.Success) {
                    if (isRAJetBootsDevice()) {
                        setJetbootSlaveDeviceStatus()
                    }
                }
            }
        }
    }

    /**
     * Maps the status onto the BleResult that setBleControlVisibility expects: CONNECTING becomes
     * Loading(true), CONNECTED becomes Success(true) and DISCONNECTED becomes Error("").
     * isSlaveNotPaired is true only for a jetboot whose status detail exists and is not in pair
     * mode. For example, isInPairMode false gives true, isInPairMode true gives false, and a null
     * detail gives false.
     */
    fun setDeviceConnectionStatus(connectionStatus: ConnectionStatus) {
        when (connectionStatus) {
            ConnectionStatus.CONNECTING -> {
                setBleControlVisibility(
                    bleResult = BleResult.Loading(true),
                    deviceModelId = raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId,
                    binding.preRoutinePlayState,
                    isSlaveNotPaired = if (isRAJetBootsDevice()) {
                        val statusDetail =
                            raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                        isRAJetBootsDevice() && statusDetail != null && !statusDetail.isInPairMode
                    } else {
                        false
                    }
                )
            }

            ConnectionStatus.CONNECTED -> {
                setBleControlVisibility(
                    bleResult = BleResult.Success(true),
                    deviceModelId = raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId,
                    binding.preRoutinePlayState,
                    isSlaveNotPaired = if (isRAJetBootsDevice()) {
                        val statusDetail =
                            raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                        isRAJetBootsDevice() && statusDetail != null && !statusDetail.isInPairMode
                    } else {
                        false
                    }
                )
            }

            ConnectionStatus.DISCONNECTED -> {
                setBleControlVisibility(
                    bleResult = BleResult.Error(""),
                    deviceModelId = raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId,
                    binding.preRoutinePlayState,
                    isSlaveNotPaired = if (isRAJetBootsDevice()) {
                        val statusDetail =
                            raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                        isRAJetBootsDevice() && statusDetail != null && !statusDetail.isInPairMode
                    } else {
                        false
                    }
                )
            }
        }
        // Recorded after the controls are updated. The start button reads this field, not the
        // controls.
        deviceConnectionState = connectionStatus
    }

    /**
     * A successful connection to a RecoveryDevice3State prompts the user to press the select
     * button. Only after that press are the connection observer, the settings send and the
     * device-status observer set up, in that order. A successful result of any other type changes
     * nothing. A timeout or an Error marks the device disconnected, and an Error also requests BLE
     * permissions if they are missing.
     */
    private fun connectToDevice() {
        raRoutineVM
            .connectToDevice(raRoutineVM.getLastKnownDefaultDevice())
            .observeWithFragmentViewLifecycle(this) {
                if (it is BleResult.Success) {
                    val device = it.data
                    if (device is RecoveryDevice3State) {
                        val ra3SelectPressAlertView = RA3SelectPressAlertView(requireActivity())
                        ra3SelectPressAlertView.showPressSelectButtonAlert(
                            viewLifecycleOwner,
                            device,
                            onModePressed = {
                                setConnectionObservable()
                                sendProgramSettings()
                                setDeviceStatusObservable()
                            },
                            onTimeout = {
                                setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                            }
                        )
                    }
                } else if (it is BleResult.Error) {
                    setDeviceConnectionStatus(connectionStatus = ConnectionStatus.DISCONNECTED)
                    if (!PermissionManager.isBlePermissionsGranted()) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                } else {
                    setDeviceConnectionStatus(connectionStatus = ConnectionStatus.CONNECTING)
                }
            }
    }

    private fun setUpView() {

        // Display details are looked up again from the routine id because routineDetail may have
        // been replaced by the device's settings since the last draw.
        raRoutineVM.selectedRoutine.displayDetails =
            SupportedRecoveryAirRoutines.getDisplayDetails(raRoutineVM.selectedRoutine.routineDetail.id)

        // A custom routine is detected by comparing resolved title strings, and it gets the black
        // border and invert tint instead of the coffee border and frost tint.
        val isCustom =
            getString(raRoutineVM.selectedRoutine.displayDetails.title) == getString(R.string.ra_routine_custom_title)
        if (isCustom) {
            binding.ivIcon.setBackgroundResource(R.drawable.bg_ra_mode_item_border_black_12dp)
            binding.ivIcon.setTintColor(R.color.surface_invert)
        } else {
            binding.ivIcon.setBackgroundResource(R.drawable.bg_ra_mode_item_border_coffee_12dp)
            binding.ivIcon.setTintColor(R.color.cerulean_frost)
        }

        binding.ivIcon.setImageResource(raRoutineVM.selectedRoutine.displayDetails.icon)
        binding.lblTitle.text = getString(raRoutineVM.selectedRoutine.displayDetails.title)
        binding.lblRaGarmentValue.text =
            getString(raRoutineVM.getPrimaryGarment().name)

        binding.lblTime.text = getString(R.string.ra_pre_routine_time)
        resetRoutineValues()

        binding.lblSubTitle.text =
            getString(raRoutineVM.selectedRoutine.displayDetails.preRoutineSubTitle)

        when (args.navigationFlow) {
            NAVIGATION_FLOW_NORMAL -> {
                // In the normal flow a routine counts as saved exactly when it has a raRoutineID.
                // Saved and shared routines are drawn as saved, with their stored name as the
                // title.
                if (raRoutineVM.selectedRoutine.raRoutineID == null) setBookMark() else setBookMark(
                    isSaved = true
                )
                binding.lblTitle.text =
                    getString(raRoutineVM.selectedRoutine.displayDetails.title)
            }
            NAVIGATION_FLOW_SHARED, NAVIGATION_FLOW_SAVED -> {
                setBookMark(true)
                binding.lblTitle.text = raRoutineVM.selectedRoutine.raRoutineName
            }
        }
        binding.ivRaGarment.setImageResource(raRoutineVM.getPrimaryGarment().iconRes)
        // Re-registered on every draw. The handler removes the previous callback first, so only
        // one is active at a time.
        setOnBackPressHandler()
        // Prime and jetboot models have no zone control. Jetboot also hides the garment row and
        // the two separator lines.
        if (isRAPrimeDevice() || isRAJetBootsDevice()) {
            binding.groupZoneControl.visibility = View.GONE
            if (isRAJetBootsDevice()) {
                binding.groupRaGarment.visibility = View.GONE
                binding.viewLineZoneControl.visibility = View.GONE
                binding.viewLinePreferences.visibility = View.GONE
            }
        }

    }

    /**
     * Refreshes the start controls as connected, using the same jetboot pairing rule as
     * setDeviceConnectionStatus.
     */
    private fun setJetbootSlaveDeviceStatus() {
        setBleControlVisibility(
            bleResult = BleResult.Success(true),
            raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId,
            binding.preRoutinePlayState,
            isSlaveNotPaired = if (isRAJetBootsDevice()) {
                val statusDetail =
                    raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                isRAJetBootsDevice() && statusDetail != null && !statusDetail.isInPairMode
            } else {
                false
            }
        )
    }

    private fun isRAPrimeDevice(): Boolean {
        val deviceModelId =
            raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId
        return deviceModelId == "ra-prime"
    }

    private fun isRAJetBootsDevice(): Boolean {
        val deviceModelId =
            raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId
        return deviceModelId == "jetboot"
    }

    /**
     * Fills pressure and duration from the working routine, then fades in the five sections with
     * positions 1 to 5. Restore defaults sets lastAnimationPos to -1 before calling this.
     */
    private fun resetRoutineValues() {
        binding.lblPressureValue.setText(raRoutineVM.selectedRoutine.routineDetail.getPressure().toString())
        updateDurationValue()

        animateFadeIn(binding.constraintTime, 1)
        animateFadeIn(binding.constraintPressure, 2)
        animateFadeIn(binding.constraintController, 3)
        animateFadeIn(binding.lblRaRestoreDefault, 4)
        animateFadeIn(binding.lyStickyView, 5)
    }

    /**
     * Save writes the edited routine to the server and navigates back only on success. Discard
     * leaves without writing.
     */
    private fun askForUnsavedChanges() {
        AlertView(getActivity()).showAlert(
            msg = getString(R.string.ra_device_unsave_message),
            title = getString(R.string.attachments_save_title),
            positiveButton = getString(R.string.edit_profile_save),
            positiveButtonListener = {
                editSavedSharedRARoutines()
            },
            negativeButton = activity?.getString(R.string.attachments_save_discard),
            negativeButtonListener = {
                navigateBackAfterSavePreferences()
            }
        )
    }

    private fun isShared() = (args.navigationFlow == NAVIGATION_FLOW_SHARED)

    /**
     * Both routines are turned into saved-share models with the same isShared flag, each using its
     * own raRoutineName, and those models are compared with ==.
     */
    private fun hasNoUnsavedChanges(routineMode: RABleModeDetail): Boolean {
        return SavedShareRepo.setPreparedRoutineDetails(
            routineMode, routineMode.raRoutineName, isShared()
        ) == SavedShareRepo.setPreparedRoutineDetails(
            raRoutineVM.selectedRoutine,
            raRoutineVM.selectedRoutine.raRoutineName,
            isShared()
        )
    }

    /**
     * With no differences, back goes straight to saving preferences and navigating up. Otherwise
     * the save/discard dialog decides.
     */
    private fun showAlertIfNeeded(routineMode: RABleModeDetail) {
        if (hasNoUnsavedChanges(routineMode)) {
            navigateBackAfterSavePreferences()
        } else {
            askForUnsavedChanges()
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.ivShare.setOnClickListener {
            analyticsTapEvent("Share Routine")
            shareDialog(binding.lblTitle.text.toString()) {}
        }

        binding.lblRaRestoreDefault.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Restore Defaults")
            showRestoreDefaultAlert()
        }
        // The tag is the string that setBookMark stores and serves as the saved state. When it is
        // saved, the routine is deleted from the server first. Saved and shared flows then leave
        // through navigateBack(true), which also removes the local copy. The normal flow instead
        // clears raRoutineID, so a later back press skips the unsaved-changes check.
        binding.btnBookmark.setOnClickListener {
            if (binding.btnBookmark.tag == "true") {
                analyticsTapEvent("Remove Saved Routine")
                deleteSavedSharedRARoutine(args.navigationFlow == NAVIGATION_FLOW_SHARED) {
                    setBookMark(isSaved = false)
                    when (args.navigationFlow) {
                        NAVIGATION_FLOW_SAVED, NAVIGATION_FLOW_SHARED -> {
                            navigateBack(true)
                        }
                        NAVIGATION_FLOW_NORMAL -> raRoutineVM.selectedRoutine.raRoutineID =
                            null
                    }
                }
            } else {
                // After a save, the returned id and name are stored on the working routine, with
                // an empty name if none is returned. A deep-copied snapshot becomes
                // lastSavedModel, the baseline for a later back press.
                analyticsTapEvent("Save Routine")
                showSaveDialog(
                    binding.lblTitle.text.toString(),
                    isShared()
                ) { savedShareModel ->
                    raRoutineVM.selectedRoutine.raRoutineID =
                        savedShareModel?.id
                    raRoutineVM.selectedRoutine.raRoutineName =
                        savedShareModel?.name ?: ""
                    lastSavedModel = deepCopy(raRoutineVM.selectedRoutine)
                    setBookMark(true)
                    showMessage(requireActivity().getString(R.string.saved_routines_added), false)
                }
            }
        }

        // The preferences screen gets a copy of the original argument routine, not the edited one,
        // along with the current flow.
        binding.btnPreferences.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Preferences")
            navigateHandle(
                RAPreRoutineFragmentDirections.actionToRARPFragment(
                    deepCopy(args.routineMode),
                    args.navigationFlow
                )
            )
        }

        binding.btnZones.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Zone Control")
            navigateHandle(RAPreRoutineFragmentDirections.actionToRARZoneControlFragment())
        }

        binding.btnGarments.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Select Primary Garment")
            navigateHandle(RAPreRoutineFragmentDirections.actionToRAGarmentSelectFragment())
        }

        binding.constraintTime.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Time")
            // A selection that isn't a whole number is stored as duration 255. For example, "30"
            // stores 30. The label is refreshed and the settings are sent to the device.
            showTimePicker(
                binding.lblTimeValue.text.toString(),
                onItemSelectedListener = {
                    raRoutineVM.selectedRoutine.routineDetail.duration =
                        it.toIntOrNull() ?: 255
                    updateDurationValue()
                    sendProgramSettings()
                }
            )
        }

        binding.constraintPressure.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Pressure")
            // The label shows the picked value before it is parsed. setPressure receives it as an
            // Int with true as its second argument, and the new settings are then sent.
            showPressurePicker({
                binding.lblPressureValue.setText(it)
                binding.lblPressureValue.requestLayout()
                raRoutineVM.selectedRoutine.routineDetail.setPressure(it.toInt(), true)
                sendProgramSettings()
            })
        }

        // While CONNECTED, an RA3 device on unsupported firmware gets the update prompt and the
        // start is stopped. A jetboot whose status detail is not in pair mode gets a one-boot
        // warning: continue opens the player, back does nothing. Otherwise the player opens. While
        // DISCONNECTED, a tap reconnects. While CONNECTING, a tap does nothing.
        binding.preRoutinePlayState.btnStartRoutine.setOnClickListener {
            if (this.deviceConnectionState == ConnectionStatus.CONNECTED) {
                AnalyticsLogger.logButtonTapEvent(
                    "Start Routine",
                    analyticsBundle()
                )
                if (SupportedDevices.isRA3Device(raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId)) {
                    if (!SupportedDevices.isDeviceOnSupportedFirmware(raRoutineVM.getLastKnownDefaultDevice()!!)) {
                        showFirmwareUpdateAlert()
                        return@setOnClickListener
                    }
                }

                if (isRAJetBootsDevice()) {
                    val statusDetail =
                        raRoutineVM.getRA3DeviceStatus().deviceStatusDetail
                    if (statusDetail != null && !statusDetail.isInPairMode) {
                        AlertView(requireActivity())
                            .showAlert(
                                msg = getString(R.string.ra_pre_routine_jetboots_dialog_one_boot_msg),
                                title = null,
                                positiveButton = getString(R.string.ra_pre_routine_jetboots_dialog_one_boot_continue_btn),
                                positiveButtonListener = {
                                    navigateToRoutinePlayer()
                                },
                                negativeButton = getString(R.string.ra_pre_routine_jetboots_dialog_one_boot_back_btn),
                                negativeButtonListener = null
                            )
                        return@setOnClickListener
                    }
                }
                navigateToRoutinePlayer()
            } else if (this.deviceConnectionState == ConnectionStatus.DISCONNECTED) {
                AnalyticsLogger.logButtonTapEvent(
                    "Connect Device Routine Overview"
                )
                connectToDevice()
            }
        }
    }

    /**
     * RoutineName comes from the original argument routine, while Duration comes from the edited
     * one with " mins" appended. For example, duration 20 gives "20 mins". HasExplainerVideo is
     * fixed at "N".
     */
    private fun analyticsTapEvent(actionName: String) {
        val bundle: Bundle = bundleOf(
            "RoutineName" to args.routineMode.routineDetail.id.apiValue,
            "HasExplainerVideo" to "N",
            "Duration" to "${raRoutineVM.selectedRoutine.routineDetail.duration} mins",
            "GarmentType" to DeviceAttachments.getAnalyticsGarmentName(
                raRoutineVM.getPrimaryGarment().attachmentID
            )
        )
        AnalyticsLogger.logButtonTapEvent(actionName, bundle)
    }

    /**
     * Navigates only when a default device is known. Otherwise the call has no effect.
     */
    fun navigateToRoutinePlayer() {
        if (raRoutineVM.getLastKnownDefaultDevice() != null) {
            navigateHandle(
                RAPreRoutineFragmentDirections.actionToRA3RoutinePlayerFragment(
                    args.navigationFlow
                )
            )
        }
    }

    /**
     * Update runs the firmware updater for the default device and reports the new version on
     * success or the error message otherwise. "Not now" just closes the alert.
     */
    private fun showFirmwareUpdateAlert() {
        AlertView(requireActivity()).showAlert(
            msg = getString(R.string.ra_firmware_update_you_need_to_alert_subtitle),
            title = getString(R.string.ra_firmware_update_you_need_to_alert_title),
            positiveButton = getString(R.string.force_update),
            positiveButtonListener = {
                deviceUpdater.updateDeviceToLatestVersion(
                    getActivity() as BaseActivity,
                    raRoutineVM.getLastKnownDefaultDevice()
                ) {
                    if (it is LiveDataResult.Success) {
                        showMessage(
                            getString(
                                R.string.ra_firmware_update_complete,
                                it.data?.version
                            ),
                            false
                        )
                    } else {
                        showMessage(it.message, true)
                    }
                }
            },
            negativeButton = getString(R.string.device_permission_not_now),
            negativeButtonListener = {

            })
    }

    /**
     * OK resets the normal flow through the view model. Saved and shared flows are reset to a
     * fresh copy of the argument routine. The values are then redrawn and sent to the device.
     */
    private fun showRestoreDefaultAlert() {
        AlertView(requireActivity()).showAlert(
            msg = getString(R.string.ra_pre_routine_restore_defaults_message),
            title = getString(
                R.string.ra_pre_routine_restore_default_setting
            ),
            positiveButton = getString(R.string.dialog_ok), positiveButtonListener = {
                if (args.navigationFlow == NAVIGATION_FLOW_NORMAL) {
                    raRoutineVM.resetRoutine()
                } else {
                    raRoutineVM.resetSavedRoutine(
                        deepCopy(args.routineMode)
                    )
                }
                lastAnimationPos = -1
                resetRoutineValues()
                sendProgramSettings()
            },
            negativeButton = getString(R.string.dialog_cancel_btn)
        )
    }

    /**
     * Stay-on shows a text label with the unit label hidden and uniform auto-sizing turned on.
     * Otherwise auto-sizing is switched off before the fixed 26sp size is applied, because
     * TextView ignores setTextSize while auto-sizing is on. For example, duration 45 without
     * stay-on shows "45" at 26sp.
     */
    fun updateDurationValue() {
        var displayTime = raRoutineVM.selectedRoutine.routineDetail.duration.toString()
        if (raRoutineVM.selectedRoutine.routineDetail.isStayOnSelected) {
            displayTime = getString(R.string.ra_pre_routine_stay_on)
            binding.lblTimeLbl.visibility = View.INVISIBLE
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                binding.lblTimeValue,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                binding.lblTimeValue,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
            )
            binding.lblTimeValue.textSize = 26f
            binding.lblTimeLbl.visibility = View.VISIBLE
        }
        binding.lblTimeValue.text = displayTime
    }

    /**
     * Redraws from the view model on each resume, so changes made on the preferences, zone or
     * garment screens appear on return.
     */
    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
        setUpView()
    }

    /**
     * Stores "true" or "false" in the button tag. The bookmark click handler reads that tag to
     * choose between delete and save.
     */
    fun setBookMark(isSaved: Boolean = false) {
        if (isSaved) {
            binding.btnBookmark.tag = "true"
            binding.btnBookmark.setIconResource(R.drawable.ic_saved)
            binding.btnBookmark.text = getString(R.string.label_saved)
        } else {
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setIconResource(R.drawable.ic_unsaved)
            binding.btnBookmark.text = getString(R.string.label_save)
        }
    }

    /**
     * The prepared model's id is cleared, and the routine id is passed as its own argument
     * instead. The request is made only when a default device with details exists and raRoutineID
     * is present.
     */
    private fun editSavedSharedRARoutines() {
        showLoading()

        val lastKnowDefaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        val savedShareModel = SavedShareRepo.setPreparedRoutineDetails(
            raRoutineVM.selectedRoutine, raRoutineVM.selectedRoutine.raRoutineName,
            isShared()
        )
        savedShareModel.id = null
        if (lastKnowDefaultDevice != null && lastKnowDefaultDevice.details != null) {

            raRoutineVM.selectedRoutine.raRoutineID?.toInt()?.let {
                raRoutineVM
                    .editSavedSharedRARoutines(
                        lastKnowDefaultDevice.getCollectionIdElseDeviceId(),
                        it,
                        lastKnowDefaultDevice.isDeviceCollection(),
                        savedShareModel
                    )
                    .observe(viewLifecycleOwner) {
                        // Success with data shows a confirmation and leaves through
                        // navigateBack(), which also updates the local saved copy. Success without
                        // data only hides the loading indicator. Any other response shows its
                        // message as an error.
                        when (it) {
                            is ApiResponse.Success -> {
                                hideLoading()
                                if (it.data != null) {
                                    "Success...".debugLog()
                                    showMessage(requireActivity().getString(R.string.ra_saved_share_routine_update), false)
                                    navigateBack()
                                }
                            }
                            else -> {
                                hideLoading()
                                showMessage(it.message, true)
                            }
                        }
                    }
            }
        }
    }

    fun sendProgramSettings() {
        raRoutineVM.sendProgramSettings()
    }

    /**
     * The local copy is changed only when the prepared model has an id: it is deleted when
     * isDelete is true and updated otherwise. Preferences are then saved and the screen is left.
     */
    fun navigateBack(isDelete: Boolean = false) {
        val selectedSavedModel = SavedShareRepo.setPreparedRoutineDetails(
            raRoutineVM.selectedRoutine, raRoutineVM.selectedRoutine.raRoutineName,
            isShared()
        )
        if (isDelete) {
            selectedSavedModel.id?.let {
                SavedShareRepo.deleteItem(
                    isShared(),
                    selectedSavedModel
                )
            }
        } else {
            selectedSavedModel.id?.let {
                SavedShareRepo.updateItem(
                    selectedSavedModel,
                    isShared(),
                )
            }
        }
        navigateBackAfterSavePreferences()
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is dropped with the view. Any exception
     * during registration is reported rather than thrown.
     */
    private fun setOnBackPressHandler() {
        try {
            backPressCallback?.remove()
            backPressCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressCallback!!
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    /**
     * The normal flow leaves at once for an unsaved routine and checks saved ones against
     * lastSavedModel. The saved flow checks against the argument routine. The shared flow leaves
     * without any check.
     */
    private fun onBackPressed() {
        when (args.navigationFlow) {
            NAVIGATION_FLOW_NORMAL -> {
                val selected = raRoutineVM.selectedRoutine

                if (raRoutineVM.selectedRoutine.raRoutineID == null) {
                    navigateBackAfterSavePreferences()
                } else {
                    lastSavedModel?.let {
                        showAlertIfNeeded(deepCopy(it))
                    }
                }
                return
            }
            NAVIGATION_FLOW_SAVED -> {
                showAlertIfNeeded(deepCopy(args.routineMode))
                return
            }
            else -> {
                navigateBackAfterSavePreferences()
            }
        }
    }

    /**
     * The snapshot is cleared first so a later visit does not compare against this routine.
     * Preferences are saved before navigating up.
     */
    private fun navigateBackAfterSavePreferences() {
        lastSavedModel = null
        raRoutineVM.savePreferenceDetail()
        findNavController().navigateUp()
    }

}
