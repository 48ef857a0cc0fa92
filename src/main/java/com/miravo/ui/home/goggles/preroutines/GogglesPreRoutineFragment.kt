/*
 * Shows the overview screen for a goggles routine before it is played, and lets the user change
 * its time, heat and vibration settings, save or remove it, and start it. The chosen settings are
 * kept on the nav-arg card's gogglePresetMode, and every label, save request and default
 * comparison is built from that object. The device connection status comes from the shared
 * gogglesRoutineVM and decides what the start button does. lastSavedModel holds a snapshot of the
 * settings taken when the routine was last loaded or saved, and the back handler compares it with
 * the current settings to decide whether to ask about unsaved edits.
 */
package com.miravo.ui.home.goggles.preroutines

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentGogglesPreRoutineBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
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
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.goggles.routineplayer.GogglesBaseFragment
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.goggles.saved.model.SavedSettings
import com.miravo.ui.home.goggles.saved.model.toJson
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.getScreenHeight
import com.miravo.utils.observeOnce
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView

/**
 * Pre-routine screen. Its flow runs connect → observe connection state → start (firmware, status
 * and charging checks) → player. A second flow runs load saved copy → edit → save, update or
 * delete on the server, then mirror the result into the local table and cache.
 */
class GogglesPreRoutineFragment : GogglesBaseFragment() {

    /**
     * Kept across view recreations. onCreateView returns the existing root instead of inflating a
     * new one, so labels filled in earlier survive a return to this screen.
     */
    internal lateinit var binding: FragmentGogglesPreRoutineBinding
    /**
     * The card inside these args is mutated in place as settings change, and it is passed on to
     * the player.
     */
    internal val args: GogglesPreRoutineFragmentArgs by navArgs()
    /**
     * Mirrors the last status passed to setDeviceConnectionStatus. It starts as CONNECTING, so the
     * start button does nothing until the first status arrives.
     */
    private var deviceConnectionState: ConnectionStatus = ConnectionStatus.CONNECTING
    /**
     * Snapshot of the settings as last stored. It is null until the routine is found saved or is
     * saved here, and its id is the server id used for update and delete.
     */
    private var lastSavedModel: ReqSaveModel? = null
    /**
     * Built when the fragment is constructed. It is used only from the firmware update alert.
     */
    private val deviceUpdater: DeviceFWversionUpdater = DeviceFWversionUpdater(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // When the binding already exists, any pending removal transition on its old parent is
        // ended first, and then the same root is returned.
        return if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentGogglesPreRoutineBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lyStickyView.applyWindowInsets()
        // Pushes the back icon below the top system-bar inset plus 12dp. The listener returns the
        // insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            binding.ivBack.setMargin(top = statusBarInsets + 12.toPx().toInt())
            insets
        }
        initViews()
        setOnClickListeners()
        // When the view model already reports CONNECTED, status updates are observed at once.
        // connectToDevice still runs in every case and can call setConnectionObservable again.
        if (gogglesRoutineVM.getConnectionState() == ConnectionStatus.CONNECTED) {
            setConnectionObservable()
        }
        connectToDevice()
    }

    private fun initViews() {
        // The time label is empty only on a fresh inflation. A reused binding keeps its label
        // values, so the saved-routine lookup is skipped for it.
        if (binding.lblTimeValue.text.isNullOrEmpty())
            getSavedRoutineDetails()
        setOnBackPressHandler()
    }
    /**
     * Shows "revert to default" and "your settings" only for a bookmarked routine whose current
     * settings differ from the mode catalog defaults. In that case the settings block gets a 16dp
     * top margin, and otherwise 24dp. Every picker callback and setBookMark call this again.
     */
    internal fun setResetDefaultVisibility() {
        if (isAlreadySavedRoutine()) {
            if (getDefaultSettings(args.gogglesLibraryCard.presetMode) != getCurrentRoutineSettings().deepCopy()) {
                binding.tvRevertDefault.visibility = View.VISIBLE
                binding.txtYourSettings.visibility = View.VISIBLE
                binding.constSettings.setMargin(top = 16.toPx().toInt())
            } else {
                binding.tvRevertDefault.visibility = View.GONE
                binding.txtYourSettings.visibility = View.GONE
                binding.constSettings.setMargin(top = 24.toPx().toInt())
            }
        } else {
            binding.tvRevertDefault.visibility = View.GONE
            binding.txtYourSettings.visibility = View.GONE
            binding.constSettings.setMargin(top = 24.toPx().toInt())
        }
    }

    /**
     * Maps a connection status to a BleResult for the shared play-state control, passing the
     * default device's model id. It then records the status so the start button can branch on it.
     */
    private fun setDeviceConnectionStatus(connectionStatus: ConnectionStatus) {
        when (connectionStatus) {
            ConnectionStatus.CONNECTING ->
                setBleControlVisibility(BleResult.Loading(true), gogglesRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId, binding.preRoutinePlayState)

            ConnectionStatus.CONNECTED ->
                setBleControlVisibility(BleResult.Success(true), gogglesRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId, binding.preRoutinePlayState)

            ConnectionStatus.DISCONNECTED -> {
                setBleControlVisibility(
                    BleResult.Error(""),
                    gogglesRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId,
                    binding.preRoutinePlayState
                )
            }
        }
        deviceConnectionState = connectionStatus
    }

    /**
     * Asks the view model to connect to the last known default device. A Success whose data is a
     * GogglesState hands over to the connection-state stream. A Success with any other data counts
     * as DISCONNECTED. Any result that is neither Success nor Error shows CONNECTING.
     */
    private fun connectToDevice() {
        gogglesRoutineVM.connectToDevice(gogglesRoutineVM.getLastKnownDefaultDevice()).observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success<*> -> {
                    if (it.data is GogglesState)
                        setConnectionObservable()
                    else
                        setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                }

                is BleResult.Error -> {
                    // On failure the control is first shown as disconnected. BLE permissions are
                    // requested only when they are missing, so the user can retry with the start
                    // button.
                    setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                    if (!PermissionManager.isBlePermissionsGranted) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                }

                else -> setDeviceConnectionStatus(ConnectionStatus.CONNECTING)
            }
        }
    }

    /**
     * Observers registered under the view lifecycle owner are cleared first. This keeps repeated
     * calls, from onViewCreated and from connectToDevice, from stacking duplicate observers on the
     * same stream.
     */
    private fun setConnectionObservable() {
        gogglesRoutineVM.getConnectionStateObservable()
            .removeObservers(viewLifecycleOwner)
        gogglesRoutineVM.getConnectionStateObservable().observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success -> setDeviceConnectionStatus(ConnectionStatus.CONNECTED)
                is BleResult.Error -> {
                    setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                    // After an Error this screen stops listening to the stream. A fresh
                    // connectToDevice call, for example from the start button while DISCONNECTED,
                    // attaches it again.
                    gogglesRoutineVM.getConnectionStateObservable().removeObservers(viewLifecycleOwner)
                }
                else -> setDeviceConnectionStatus(ConnectionStatus.CONNECTING)
            }
        }
    }

    /**
     * Runs on every onResume. It fills the header from the card and sizes the hero image from the
     * screen height. Preset routines use 38% and non-preset routines 46%; on a 2000px screen that
     * gives 760px or 920px, with the shadow set to half of that (380px or 460px).
     */
    private fun setUpView() {
        if (args.gogglesLibraryCard.displayTag.isNotEmpty()) {
            binding.includeHeaderView.txtNewTag.visibility = View.VISIBLE
            binding.includeHeaderView.txtNewTag.backgroundTintList =
                ColorStateList.valueOf(requireContext().getColor(R.color.wellness_surface_primary))
        } else {
            binding.includeHeaderView.txtNewTag.visibility = View.GONE
        }

        binding.includeHeaderView.txtTitle.text = args.gogglesLibraryCard.title

        binding.txtDescriptions.text = args.gogglesLibraryCard.description

        if (isPresetRoutine(args.gogglesLibraryCard)) {
            binding.imgCardView.setGlideUrlImage(args.gogglesLibraryCard.routineImage)
            binding.constraintTime.isVisible = true
            binding.imgCardView.layoutParams.height = (requireActivity().getScreenHeight() * 0.38).toInt()
            binding.imgShadow.layoutParams.height = (binding.imgCardView.layoutParams.height * 0.5).toInt()
            binding.imgCenterIcon.visibility = View.VISIBLE
            binding.imgCenterIcon.layoutParams.width = 88.toPx().toInt()
            binding.imgCenterIcon.layoutParams.height = 88.toPx().toInt()
            args.gogglesLibraryCard.gogglePresetMode?.modeIcon?.let { binding.imgCenterIcon.setImageResource(it) }
            // Preset routines format the mode's defaultTime with format type 1. The non-preset
            // branch formats the track duration with format type 2.
            binding.includeHeaderView.txtMinutes.text =
                getDurationString(
                    1,
                    args.gogglesLibraryCard.gogglePresetMode?.defaultTime?.toLong() ?: 0)
        } else {
            binding.imgCenterIcon.visibility = View.GONE
            binding.imgCardView.layoutParams.height = (requireActivity().getScreenHeight() * 0.46).toInt()
            binding.imgShadow.layoutParams.height = (binding.imgCardView.layoutParams.height * 0.5).toInt()
            binding.imgCardView.setGlideUrlImage(args.gogglesLibraryCard.getImageUrl())

            binding.includeHeaderView.txtTitle.text = args.gogglesLibraryCard.title
            binding.txtDescriptions.text = args.gogglesLibraryCard.description
            // While the routine is not bookmarked, the time shown for a non-preset card is reset
            // each resume to the minutes part of the track duration.
            if (binding.btnBookmark.tag == "false") {
                args.gogglesLibraryCard.gogglePresetMode?.defaultTime =
                    TheraBodyUtils.getMinAndSecFromMillis(args.gogglesLibraryCard.track.duration).first
            }
            binding.constraintTime.isVisible = false
            binding.includeHeaderView.groupTMind.visibility = View.VISIBLE
            binding.includeHeaderView.txtMinutes.text =
                    getDurationString(2, args.gogglesLibraryCard.track.duration)

            // The genre label is shown only when the genre maps to a string resource. A subGenre
            // that also maps is appended after ", ". When the genre does not map, the label is
            // hidden and the subGenre is ignored.
            SupportedGenreTypes.getGenreStringResource(args.gogglesLibraryCard.track.genre)?.let {
                var genres = requireContext().getString(it)
                SupportedGenreTypes.getGenreStringResource(args.gogglesLibraryCard.track.subGenre)?.let {
                    genres = "$genres, ${requireContext().getString(it)}"
                }
                binding.includeHeaderView.lblGenre.visibility = View.VISIBLE
                binding.includeHeaderView.lblGenre.text = genres
            } ?: run {
                binding.includeHeaderView.lblGenre.visibility = View.GONE
            }
        }
        fadeInSettings()
    }

    /**
     * Staggers the fade-ins with ordinals 1 to 5: heat, vibration, time, revert link, sticky
     * footer. Time and revert fade in only when already visible, so setUpView must set the time
     * row's visibility before this runs.
     */
    private fun fadeInSettings() {
        animateFadeIn(binding.constraintHeat, 1)
        animateFadeIn(binding.constraintVibration, 2)
        if (binding.constraintTime.visibility == View.VISIBLE)
            animateFadeIn(binding.constraintTime, 3)
        if (binding.tvRevertDefault.visibility == View.VISIBLE)
            animateFadeIn(binding.tvRevertDefault, 4)

        animateFadeIn(binding.lyStickyView, 5)
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvRevertDefault.setOnClickListener {
            AnalyticsLogger.logScreenEvent("Revert Confirmation Modal")
            AlertView(activity)
                .showAlertNew(
                    getString(R.string.goggles_revert_default_message),
                    getString(R.string.goggles_revert_to_default_settings),
                    getString(R.string.confirm),
                    { revertToDefaultSetting() },
                    activity?.getString(R.string.dialog_cancel_btn),
                    { }
                )
        }
        // The tag string doubles as the saved flag. "true" leads to the remove confirmation, and
        // any other value saves the routine.
        binding.btnBookmark.setOnClickListener {
            if (binding.btnBookmark.tag == "true") {
                confirmDeleteSavedRoutineDialog()
                analyticsTapEvents("Remove Saved Routine")
            } else
                saveRoutine()
        }
        binding.constraintTime.setOnClickListener {
            analyticsTapEvents("Goggles Duration")
            val minTime = binding.lblTimeValue.text.toString()
            // The current label text is passed as the picker's starting value. The result is
            // written to the label, to defaultTime and to the header minutes before the revert
            // link is re-evaluated.
            showTimePicker(minTime, args.gogglesLibraryCard.gogglePresetMode?.getMinMaxSessionTimeValue()) { time ->
                binding.lblTimeValue.text = time.toString()
                args.gogglesLibraryCard.gogglePresetMode?.defaultTime = time.toString().toInt()
                binding.includeHeaderView.txtMinutes.text = getDurationString(1, time.toString().toLong())
                setResetDefaultVisibility()
            }
        }

        binding.constraintHeat.setOnClickListener {
            analyticsTapEvents("Goggles Heat")
            val heatValue = binding.lblHeatValue.text.toString()
            showHeatPicker(heatValue, args.gogglesLibraryCard.gogglePresetMode?.getSupportedHeatLevels(), { heatText, heatLevel ->
                binding.lblHeatValue.text = heatText
                // When the picked value maps to no heat level, the label still changes but
                // defaultHeat keeps its old value.
                GogglesModes.HeatLevels.getHeatLevelFromValue(heatLevel)?.let {
                    args.gogglesLibraryCard.gogglePresetMode?.defaultHeat = it
                }
                setResetDefaultVisibility()
            })
        }

        binding.constraintVibration.setOnClickListener {
            analyticsTapEvents("Goggles Vibration")
            // Unlike the time and heat pickers, the callback comes first and the current value and
            // supported levels follow.
            showVibrationPicker(
                { vibrationText, vibrationLevel ->
                    binding.lblVibrationValue.text = vibrationText
                    GogglesModes.VibrationLevels.getVibrationLevelFromValue(vibrationLevel)?.let {
                        args.gogglesLibraryCard.gogglePresetMode?.defaultVibration = it
                    }
                    setResetDefaultVisibility()
                },
                binding.lblVibrationValue.text.toString(), args.gogglesLibraryCard.gogglePresetMode?.getSupportedVibrations()
            )
        }

        // Acts only when CONNECTED or DISCONNECTED. While CONNECTING a tap does nothing.
        binding.preRoutinePlayState.btnStartRoutine.setOnClickListener {
            if (deviceConnectionState == ConnectionStatus.CONNECTED) {
                analyticsTapEvents("Start Routine")
                // Firmware support is checked before any device status is read. If the firmware is
                // unsupported, the update alert is shown and the routine does not start.
                if (!SupportedDevices.isDeviceOnSupportedFirmware(gogglesRoutineVM.getLastKnownDefaultDevice()!!)) {
                    showFirmwareUpdateAlert()
                    return@setOnClickListener
                }
                showLoading()
                gogglesRoutineVM.getDeviceStatus().observeWithFragmentViewLifecycle(this) {
                    hideLoading()

                    // The player opens only when the status read succeeds with a
                    // deviceStatusDetail and the charging check then reports true. Any other
                    // status result marks the device disconnected and drops the connection
                    // observers.
                    if (it is BleResult.Success<*> && (it.data as GogglesState?)?.deviceStatusDetail != null) {
                        BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(gogglesRoutineVM.getLastKnownDefaultDevice(),
                            lifecycleScope,
                            activity,
                            false
                        ) {
                            if (it) {
                                navigateToRoutinePlayer()
                            }
                        }
                    } else {
                        setDeviceConnectionStatus(ConnectionStatus.DISCONNECTED)
                        gogglesRoutineVM.getConnectionStateObservable()
                            .removeObservers(viewLifecycleOwner)
                    }
                }
            } else if (deviceConnectionState == ConnectionStatus.DISCONNECTED) {
                // While DISCONNECTED, a tap on the same button starts a new connection attempt
                // instead of the routine.
                AnalyticsLogger.logButtonTapEvent("Connect Device Routine Overview")
                connectToDevice()
            }
        }
    }

    /**
     * Restores the catalog defaults for the card's presetMode into the labels and into
     * gogglePresetMode. It hides the revert UI directly instead of calling
     * setResetDefaultVisibility.
     */
    internal fun revertToDefaultSetting() {
        val modesDetail = GogglesModes.getModeInfoByCMSId(args.gogglesLibraryCard.presetMode)
        setSettingValues(
            modesDetail.defaultTime.toString(),
            getString(modesDetail.defaultHeat.getHeatLevelStringID()),
            getString(modesDetail.defaultVibration.getVibrationLevelStringID())
        )
        args.gogglesLibraryCard.gogglePresetMode?.defaultHeat = modesDetail.defaultHeat
        args.gogglesLibraryCard.gogglePresetMode?.defaultTime = modesDetail.defaultTime
        args.gogglesLibraryCard.gogglePresetMode?.defaultVibration = modesDetail.defaultVibration
        binding.tvRevertDefault.visibility = View.GONE
        binding.txtYourSettings.visibility = View.GONE
        binding.constSettings.setMargin(top = 24.toPx().toInt())
    }

    /**
     * Logs nothing when the card has no gogglePresetMode. Preset routines report defaultTime with
     * format 1, and other routines report the track duration with format 2.
     */
    internal fun analyticsTapEvents(actionName: String) {
        if (args.gogglesLibraryCard.gogglePresetMode != null)
            if (isPresetRoutine(args.gogglesLibraryCard)) {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to actionName,
                        "RoutineName" to args.gogglesLibraryCard.title,
                        "ContentfulId" to args.gogglesLibraryCard.routineId,
                        "Duration" to getDurationString(
                            1,
                            args.gogglesLibraryCard.gogglePresetMode?.defaultTime?.toLong() ?: 0
                        )
                    )
                )
            } else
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

    /**
     * The card passed on carries any settings changed on this screen through its gogglePresetMode.
     */
    internal fun navigateToRoutinePlayer() {
        navigateHandle(
            GogglesPreRoutineFragmentDirections.actionToGogglesRoutinePlayerFragment(
                args.gogglesLibraryCard,
                args.navigationFrom
            )
        )
    }

    private fun showFirmwareUpdateAlert() {
        AlertView(requireActivity()).showAlert(
            getString(R.string.ra_firmware_update_you_need_to_alert_subtitle),
            getString(R.string.ra_firmware_update_you_need_to_alert_title),
            getString(R.string.force_update),
            {
                // The player opens only from the updater's completion callback. "Not now" closes
                // the alert and leaves the user on this screen.
                deviceUpdater.updateDeviceToLatestVersion(activity as BaseActivity?, gogglesRoutineVM.getLastKnownDefaultDevice()) {
                    navigateToRoutinePlayer()
                }
            },
            getString(R.string.device_permission_not_now),
            {

            }
        )
    }

    /**
     * Because setUpView runs here, returning from another screen re-applies the header, the image
     * sizes and the fade-ins.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT, false)
        setUpView()
        isShowBottomNavigation(false)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
    }

    /**
     * Registered for the view lifecycle, so each recreated view gets its own callback and the old
     * one is removed with the old view. The system back press and the back icon both go through
     * showAlertIfNeeded.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        onBackPressed()
                    }
                })
        } catch (exception: Exception) {
            CrashReporter.notify(exception)
        }
    }

    /**
     * Updates the tag, icon and label together. It must then refresh the revert link, because that
     * visibility reads the tag.
     */
    private fun setBookMark(isSaved: Boolean = false) {
        if (isSaved) {
            binding.btnBookmark.tag = "true"
            binding.btnBookmark.setIconResource(R.drawable.ic_saved)
            binding.btnBookmark.text = getString(R.string.label_saved)
        } else {
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setIconResource(R.drawable.ic_unsaved)
            binding.btnBookmark.text = getString(R.string.label_save)
        }
        setResetDefaultVisibility()
    }

    private fun isAlreadySavedRoutine() = binding.btnBookmark.tag == "true"

    /**
     * Preset cards take the saved duration, or 0 when the saved model has no settings. Other cards
     * ignore the saved value and use the minutes part of the track duration, or 0 when the card
     * has no gogglePresetMode.
     */
    private fun getDuration(reqSaveModel: ReqSaveModel): Int {
        return if (args.gogglesLibraryCard.isPreset)
            reqSaveModel.let { it.settings?.duration ?: 0 }
        else
            args.gogglesLibraryCard.gogglePresetMode?.let {
                TheraBodyUtils.getMinAndSecFromMillis(args.gogglesLibraryCard.track.duration).first
            } ?: 0
    }

    /**
     * Logs nothing without a gogglePresetMode. For non-preset routines, defaultTime is first reset
     * to the track's minutes before the overview event is logged.
     */
    private fun screenViewAnalytics() {
        val gogglePresetMode = args.gogglesLibraryCard.gogglePresetMode
        if (gogglePresetMode != null) {
            if (isPresetRoutine(args.gogglesLibraryCard)) {
                AnalyticsLogger.logScreenEvent(
                    "TM Mode Overview",
                    bundleOf(
                        "VibrationType" to getString(gogglePresetMode.defaultVibration.getVibrationLevelStringID()),
                        "Duration" to getDurationString(1, args.gogglesLibraryCard.gogglePresetMode?.defaultTime?.toLong() ?: 0),
                        "HeatLevel" to getString(gogglePresetMode.defaultHeat.getHeatLevelStringID()),
                        "HasAudio" to "N"
                    )
                )
            } else {
                args.gogglesLibraryCard.gogglePresetMode?.defaultTime =
                    TheraBodyUtils.getMinAndSecFromMillis(args.gogglesLibraryCard.track.duration).first
                AnalyticsLogger.logScreenEvent(
                    "TM Routine Overview",
                    bundleOf(
                        "VibrationType" to getString(gogglePresetMode.defaultVibration.getVibrationLevelStringID()),
                        "Duration" to getDurationString(2, args.gogglesLibraryCard.track.duration),
                        "HeatLevel" to getString(gogglePresetMode.defaultHeat.getHeatLevelStringID()),
                        "HasAudio" to if (args.gogglesLibraryCard.track.audioAssetUrl == "") "N" else "Y"
                    )
                )
            }
        }
    }

    /**
     * Observed, not read once, so each new value of the saved-routine lookup re-applies settings,
     * the bookmark state, the baseline snapshot and the screen analytics.
     */
    private fun getSavedRoutineDetails() {
        (gogglesRoutineVM.isSavedRoutine(args.gogglesLibraryCard.routineId)).observe(
            viewLifecycleOwner
        ) {
            it?.let {
                // Saved heat or vibration values that map to no level fall back to LOW. The copy
                // keeps the other gogglePresetMode fields.
                it.getReqSaveModel()?.let { reqRoutine ->
                    args.gogglesLibraryCard.gogglePresetMode = args.gogglesLibraryCard.gogglePresetMode?.copy(
                        defaultTime = getDuration(reqRoutine),
                        defaultHeat = GogglesModes.HeatLevels.getHeatLevelFromValue((reqRoutine.settings?.heat ?: 0))
                            ?: GogglesModes.HeatLevels.LOW,
                        defaultVibration = GogglesModes.VibrationLevels.getVibrationLevelFromValue((reqRoutine.settings?.vibration ?: 0))
                            ?: GogglesModes.VibrationLevels.LOW
                    )
                    // Overrides the defaultTime just set through getDuration with the raw saved
                    // duration, or 0 when the saved model has no settings.
                    args.gogglesLibraryCard.gogglePresetMode?.defaultTime = reqRoutine.settings?.duration ?: 0
                }
            }

            // The time label comes from getDefaultTimeAsPerPreset. For a non-preset card it
            // therefore shows track minutes whatever defaultTime holds.
            args.gogglesLibraryCard.gogglePresetMode?.let {
                setSettingValues(
                    getDefaultTimeAsPerPreset(it).toString(),
                    getString(it.defaultHeat.getHeatLevelStringID()),
                    getString(it.defaultVibration.getVibrationLevelStringID())
                )
            }

            // A stored entity makes the routine bookmarked, and the settings as now applied become
            // the baseline. Otherwise the routine is marked unsaved and lastSavedModel is left as
            // it was.
            if (it != null) {
                setBookMark(true)
                lastSavedModel = getCurrentRoutineSettings().deepCopy().also { model ->
                    model.id = it.id
                }
            } else {
                setBookMark()
            }

            screenViewAnalytics()
        }
    }

    /**
     * Callers pass timeValue as the string form of an Int, which the preset branch parses back
     * with toLong for the header.
     */
    private fun setSettingValues(timeValue: String, heatValue: String, vibration: String) {
        binding.lblTimeValue.text = timeValue
        binding.lblHeatValue.text = heatValue
        binding.lblVibrationValue.text = vibration
        binding.lblVibrationValue.requestLayout()
        if (args.gogglesLibraryCard.isPreset)
            binding.includeHeaderView.txtMinutes.text = getDurationString(1, timeValue.toLong())
    }

    /**
     * Removes the routine from local storage, then resets to defaults and updates the bookmark.
     * With isAlreadyDeletedDuringEdit the screen closes. Since the tag is then "false",
     * showAlertIfNeeded navigates up without asking.
     */
    private fun setDeleteRoutineObserver(isAlreadyDeletedDuringEdit: Boolean = false) {
        gogglesRoutineVM.deleteSaveRoutine(args.gogglesLibraryCard.routineId)
            .observe(viewLifecycleOwner) {
                it?.let { isDelete ->
                    revertToDefaultSetting()
                    setBookMark(!isDelete)
                    GogglesRepo.saveLastStateToLocalCache(args.gogglesLibraryCard)
                    if (!isAlreadyDeletedDuringEdit)
                        showMessage(requireActivity().getString(R.string.remove_routine_aknowledge_message, args.gogglesLibraryCard.title), false)
                    else {
                        onBackPressed()
                    }
                }
            }
    }

    /**
     * Builds a new settings model from the card's current gogglePresetMode. Missing heat,
     * vibration or mode id become 0. The result is used for saving, for default comparison and for
     * unsaved-change detection.
     */
    private fun getCurrentRoutineSettings(): ReqSaveModel {
        return ReqSaveModel(
            args.gogglesLibraryCard.title,
            args.gogglesLibraryCard.routineId,
            getCurrentDeviceLibraryName(gogglesRoutineVM.getLastKnownDefaultDevice()),
            SavedSettings(
                getDefaultTimeAsPerPreset(args.gogglesLibraryCard.gogglePresetMode),
                args.gogglesLibraryCard.gogglePresetMode?.defaultHeat?.value ?: 0,
                args.gogglesLibraryCard.gogglePresetMode?.defaultVibration?.value ?: 0,
                args.gogglesLibraryCard.gogglePresetMode?.modeId?.value ?: 0
            )
        )
    }

    /**
     * Mirrors a server save into local storage, using the server routine id and createdAt from
     * data. isSaved=false is the edit path: after storing, it returns through the back handler.
     */
    private fun setSaveRoutineObserver(isSaved: Boolean = true, data: SavedData) {
        val deviceDetails = gogglesRoutineVM.getLastKnownDefaultDevice()
        val entity = CommonSaveRoutinesEntity(
            routineId = args.gogglesLibraryCard.routineId,
            libraryId = getCurrentDeviceLibraryName(deviceDetails),
            deviceId = deviceDetails?.getCollectionIdElseDeviceId() ?: "",
            deviceType = deviceDetails?.details?.deviceModelId ?: "",
            modelId = deviceDetails?.details?.deviceModelId ?: "",
            data = getCurrentRoutineSettings().toJson(),
            id = data.routine.id.toString(),
            created = data.createdAt.convertUtcDateToLongMilliSeconds()
        )
        gogglesRoutineVM.insertRoutine(entity)
            .observe(viewLifecycleOwner) {
                // The new baseline is taken before anything else. On the edit path the back call
                // that follows compares against the settings just stored.
                it?.let { result ->
                    lastSavedModel = getCurrentRoutineSettings().deepCopy().also {
                        it.id = data.routine.id.toString()
                    }
                    args.gogglesLibraryCard.gogglePresetMode?.defaultTime = lastSavedModel?.settings?.duration ?: 0
                    GogglesRepo.saveLastStateToLocalCache(args.gogglesLibraryCard)
                    if (isSaved) {
                        showMessage(
                            requireActivity().getString(
                                R.string.saved_routines_added,
                            ),
                            false
                        )
                        setBookMark(true)
                        analyticsTapEvents("Save Routine")
                    } else {
                        analyticsTapEvents("Save Changed Settings")
                        onBackPressed()
                    }
                }
            }
    }

    /**
     * Removal runs only after the user confirms. Cancelling logs a tap event and nothing more.
     */
    private fun confirmDeleteSavedRoutineDialog() {
        AnalyticsLogger.logScreenEvent("Remove From Saved Modal")
        AlertView(activity)
            .showAlertNew(
                getString(R.string.goggles_delete_confirm_message),
                getString(R.string.goggles_delete_confirm_title),
                getString(R.string.label_remove),
                {
                    deleteSavedRoutine()
                    analyticsTapEvents("Remove From Saved")
                },
                activity?.getString(R.string.dialog_cancel_btn),
                { analyticsTapEvents("Cancel Remove From Saved") }
            )
    }

    /**
     * "Save" updates the routine on the server, which then closes the screen on success. "Discard"
     * navigates up directly, so the unsaved-change check is not repeated.
     */
    private fun askForUnsavedChanges() {
        AnalyticsLogger.logScreenEvent("Unsaved Changes Modal")
        AlertView(activity)
            .showAlertNew(
                getString(R.string.goggles_device_unsave_message),
                getString(R.string.attachments_save_title),
                getString(R.string.edit_profile_save),
                ::updateSavedRoutine,
                activity?.getString(R.string.attachments_save_discard),
                { analyticsTapEvents("Discard Changed Settings");findNavController().navigateUp() }
            )
    }

    /**
     * Compares the baseline with a freshly built model of the current settings.
     */
    private fun hasAnyUnsavedChanges(): Boolean = lastSavedModel != getCurrentRoutineSettings()

    /**
     * Prompts only for a bookmarked routine that has a baseline and changed settings. In every
     * other case it navigates up at once.
     */
    private fun showAlertIfNeeded() {
        if (isAlreadySavedRoutine() && lastSavedModel != null && hasAnyUnsavedChanges())
            askForUnsavedChanges()
        else
            findNavController().navigateUp()
    }

    private fun onBackPressed() {
        showAlertIfNeeded()
    }

    /**
     * Same shape as getCurrentRoutineSettings, but filled from the catalog entry for presetMode.
     * setResetDefaultVisibility compares the two.
     */
    private fun getDefaultSettings(presetMode: String) = ReqSaveModel(
        args.gogglesLibraryCard.title,
        args.gogglesLibraryCard.routineId,
        getCurrentDeviceLibraryName(gogglesRoutineVM.getLastKnownDefaultDevice()),
        GogglesModes.getModeInfoByCMSId(presetMode).let {
            SavedSettings(
                getDefaultTimeAsPerPreset(it),
                it.defaultHeat.value,
                it.defaultVibration.value,
                it.modeId.value
            )
        }
    )

    /**
     * Preset cards use the mode's defaultTime, or 0 for a null mode. Other cards always use the
     * track duration converted with format 2 to minutes.
     */
    private fun getDefaultTimeAsPerPreset(defaultMode: GogglesModes.GogglesModesDetail?): Int {
        val duration = TheraBodyUtils.getMinFromMilliseconds(
            TheraBodyUtils.getMilliseconds(2, args.gogglesLibraryCard.track.duration)
        )
        return if (args.gogglesLibraryCard.isPreset) defaultMode?.defaultTime ?: 0 else duration
    }

    /**
     * Does nothing beyond hiding the loader when there is no default device. Otherwise the device
     * list is read once and sent with the current settings in the save request.
     */
    private fun saveRoutine() {
        showLoading()
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()?.details
        if (selectedDevice != null)
            gogglesRoutineVM.getAllDevices()
                .observeOnce(viewLifecycleOwner) { list ->
                    gogglesRoutineVM.saveRoutineToServer(
                        getCurrentRoutineSettings(),
                        list
                    )
                        .observe(viewLifecycleOwner) {
                            // A Success without a data payload only hides the loader, with no
                            // local insert or bookmark change.
                            if (it is ApiResponse.Success) {
                                it.data?.data?.let { data ->
                                    setSaveRoutineObserver(data = data)
                                }
                            } else {
                                showMessage(it.message, true)
                            }
                            hideLoading()
                        }
                }
        else
            hideLoading()
    }

    /**
     * Needs both a default device and the server id from lastSavedModel. Without either, the Save
     * choice in the unsaved-changes dialog does nothing.
     */
    private fun updateSavedRoutine() {
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()?.details
        if (selectedDevice != null)
            lastSavedModel?.id?.let { modelId ->
                showLoading()
                gogglesRoutineVM.editSavedRoutineServer(modelId,
                    getCurrentRoutineSettings()
                )
                    .observe(viewLifecycleOwner) {
                        if (it is ApiResponse.Success) {
                            it.data?.data?.let { data ->
                                setSaveRoutineObserver(false, data)
                            }
                        } else if (it.apiErrorCode == 422) {
                            // A 422 response is handled as "already deleted on the server". The
                            // local copy is removed and the screen closes.
                            showMessage(getString(R.string.goggles_routine_already_deleted), true)
                            setDeleteRoutineObserver(true)
                        } else {
                            showMessage(it.message, true)
                        }
                        hideLoading()
                    }
            }

    }

    /**
     * The delete request is skipped without a default device or a stored server id.
     */
    private fun deleteSavedRoutine() {
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()?.details
        if (selectedDevice != null)
            lastSavedModel?.id?.let { modelId ->
                showLoading()
                gogglesRoutineVM.deleteSavedRoutineServer(modelId)
                    .observe(viewLifecycleOwner) {
                        if (it is ApiResponse.Success) {
                            setDeleteRoutineObserver()
                        } else if (it.apiErrorCode == 422) {
                            // A 422 response leads to the same local removal as a success.
                            setDeleteRoutineObserver()
                        } else {
                            showMessage(it.message, true)
                        }
                        hideLoading()
                    }
            }
    }


     /**
      * Converts duration to milliseconds according to formatType, then to whole minutes, and
      * inserts the number into the minutes string resource.
      */
     fun getDurationString(formatType: Int, duration: Long): String {
        return getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min,
            TheraBodyUtils.getMinFromMilliseconds(
                TheraBodyUtils.getMilliseconds(formatType, duration)
            ).toString()
        )
    }
}
