/*
 * Shows the overview of one routine before it starts: its artwork, title, duration, body parts,
 * stretching steps, attachments, an optional explainer video and a start button. On the first view
 * creation it filters the protocol steps, fills the views, attaches listeners and starts a BLE
 * connection for devices that need one. When the retained binding is reused, it only refreshes the
 * preference-dependent views and reconnects. Connection results come from view model LiveData and
 * drive the start button state, with retryCount limiting automatic reconnects. Start goes through
 * firmware, charging and lock checks before the player graph opens. Bookmarks are saved on the
 * server and then stored locally, and the explainer video uses a PlayerManager that is created on
 * tap and released on close.
 */
package com.miravo.ui.home.theragunwave.preroutine

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.ixreno.model.BleResult
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.miravo.R
import com.miravo.databinding.FragmentPreroutineBinding
import com.miravo.datarepo.consts.bodyPartLabel
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.getAttachments
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.isPresetCard
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.SupportedBodyTypes
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.DeviceGrips
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.BreathHRPreference
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.theragunwave.preroutine.adapter.TheraWavePreRoutineAttachmentListAdapter
import com.miravo.ui.home.theragunwave.routineplayer.theragunf.TGProPlusSenseRoutinePlayer
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.GridSpacingItemDecoration
import com.miravo.utils.LifeCycleAwareConnectivityCallback
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.debugLog
import com.miravo.utils.getScreenHeight
import com.miravo.utils.getValidUrl
import com.miravo.utils.navigateToGraphWithStartDestination
import com.miravo.utils.observeOnce
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.util.MimeTypes

class PreRoutineFragment : BaseRoutineFragment() {

    private val args: PreRoutineFragmentArgs by navArgs()
    /**
     * Created once and kept across view recreations, so views already filled by setPreRoutineData
     * keep their content when the fragment returns from the back stack.
     */
    private lateinit var binding: FragmentPreroutineBinding
    private lateinit var viewModel: PreRoutineVM
    /**
     * Registered in onViewCreated and used only by checkForLatestFirmwareVersionForDevice to open
     * the firmware upgrade screen and receive its result.
     */
    private var activityResultLaunch: ActivityResultLauncher<Intent>? = null

    /**
     * Null whenever no explainer video is active: initVideoPlayer creates it on the first tap, and
     * resetPlayer releases it and sets it back to null when the video is closed.
     */
    private var playerManager: PlayerManager? = null
    /**
     * Caches the progress guideline's layout params when videoPlayerHandle runs;
     * setVideoProgressGuideLine changes guidePercent on this object and assigns it back to the
     * guideline.
     */
    private var constraintLayoutVideo: ConstraintLayout.LayoutParams? = null
    /**
     * Main-thread handler that reschedules updateProgressAction while the video plays; every
     * start, pause, error and reset clears its pending callback first.
     */
    private val videoPlayerHandler = Handler(Looper.getMainLooper())
    /**
     * Separate handler so that clearing pending back-press navigation never cancels the video
     * progress updates, and the reverse.
     */
    private val backPressHandler = Handler(Looper.getMainLooper())
    /**
     * Lives on the fragment instance rather than the view, so it survives onDestroyView together
     * with the retained binding.
     */
    private var isPreRoutineDataSet = false
    private var isStarter = true
    /**
     * A single Runnable instance, so removeCallbacks(updateProgressAction) can cancel the exact
     * callback that was posted earlier.
     */
    private val updateProgressAction = Runnable {
        updateProgressBar()
    }
    private lateinit var theraWavePreRoutineAttachmentListAdapter: TheraWavePreRoutineAttachmentListAdapter

    /**
     * Values that args.preRoutineFrom can take. They choose the analytics events, the bookmark
     * visibility, the header layout and the navigation source passed to the player.
     */
    companion object {
        const val ARG_NAVIGATION_EXPLORE = 0
        const val ARG_NAVIGATION_FOR_YOU = 1
        const val ARG_NAVIGATION_FOR_YOU_MY_ROUTINE = 2
        const val ARG_NAVIGATION_SEARCH = 3
        const val ARG_NAVIGATION_SAVE = 4
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider(this) returns the same PreRoutineVM for this fragment while it lives,
        // so connection state held there outlasts view recreation.
        viewModel = ViewModelProvider(this)[PreRoutineVM::class.java]
        defaultDevice = viewModel.getLastKnownDefaultDevice()
        // On a return from the back stack, the old root can still be attached to its previous
        // parent during a pending removal transition; endViewTransition finishes that removal so
        // the root can be returned and attached again.
        if (!::binding.isInitialized) {
            binding = FragmentPreroutineBinding.inflate(inflater)
        } else if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).endViewTransition(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lyStickyView.applyWindowInsets()


        // isPreRoutineDataSet is only true after setPreRoutineData has run on this binding, so
        // a true value means the cached view was reused from the back stack. In that case only the
        // preference-dependent parts and the BLE connection are refreshed, and listeners are not
        // attached again.
        if (!isPreRoutineDataSet) {
            isPreRoutineDataSet = true
            initViews()
            // Must run before setPreRoutineData, because duration, attachments and stretching
            // details all read args.libraryCard.protocolSteps after this filter has replaced the
            // list.
            filterStepList()
            setPreRoutineData()
            setOnClickListeners()
            setUpDefaultDevice()
        } else {
            updateViewsAsPerRoutinePreference()
            setNewTagVisibility()
            // Reuse path: any earlier device session is stopped and retryCount is set to -1, which
            // allows two automatic reconnect attempts in observeDeviceState (-1 becomes 0 and then
            // 1; both are below 2) before the connect button is shown.
            if (isBLEConnectionRequireForDevice(defaultDevice)) {
                showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
                viewModel.stopDevice()
                retryCount = -1
                observeDeviceState()
                // The loading state is shown again only when the cached connection value is not
                // Success, and isConnected is cleared so the start button cannot treat the device
                // as connected before connectToDevice reports back.
                if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                    isConnected = false
                    showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
                }
                connectToDevice()
            } else {
                showNonBleStartRoutine(binding.preRoutinePlayState)
            }
        }


        // The callback acts only when the network comes back after isNetworkConnected was set to
        // false (for example by processSourceError); it then sets the flag again and asks the
        // player to retry a failed playback.
        LifeCycleAwareConnectivityCallback(requireContext(), this) {
            if (!isNetworkConnected && it) {
                isNetworkConnected = true
                playerManager?.retryPlaybackIfError()
            }
        }

        setOnBackPressHandler()

        binding.rootConstraint.apply {
            // Back and close buttons sit below the status bar: back gets the system bar top inset
            // as its top margin, close gets the same plus 6 dp. The insets are returned unchanged
            // so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View?, windowInsets: WindowInsetsCompat ->
                with(binding.imgBack) {
                    setMargin(
                        marginTop = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top,
                    )
                }
                with(binding.imgClose) {
                    setMargin(
                        marginTop = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 6.toPx().toInt(),
                    )
                }
                windowInsets
            }
        }

        // Result code 1 from FirmwareUpgradeActivity is treated as a finished upgrade:
        // defaultDevice is reloaded from the view model so the new firmware version is used, and
        // the success message is shown only while the fragment is visible.
        activityResultLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 1) {
                if (viewModel.getLastKnownDefaultDevice() != null) {
                    defaultDevice = viewModel.getLastKnownDefaultDevice()
                    if (isVisible) {
                        val msg = getString(
                            R.string.fragment_firmware_update_success_msg,
                            defaultDevice!!.details.firmwareVersion,
                        )
                        showMessage(msg, false, binding.lyStickyView)
                    }
                }
            }
        }

        // The "My Routine" entry logs only a screen name; every other entry logs routine details,
        // and the Attachment key is added only for devices that are not rollers.
        if (args.preRoutineFrom == ARG_NAVIGATION_FOR_YOU_MY_ROUTINE) {
            AnalyticsLogger.logScreenEvent("My Routine")
        } else {
            AnalyticsLogger.logScreenEvent(
                "Routine Overview",
                bundleOf(
                    "RoutineName" to args.libraryCard.title,
                    "HasExplainerVideo" to if (args.libraryCard.cardVideoURL != "") "Y" else "N",
                    "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
                    "BodyRegion" to args.libraryCard.bodyPart.joinToString { it.bodyPartLabel() },
                ).apply {
                    if (!SupportedDevices.isDeviceTypeRoller(defaultDevice)) {
                        putString("Attachment", args.libraryCard.getAttachmentsNameString())
                    }
                },
            )
        }

        // Fades in the sticky view used by showMessage; the second argument is passed on to
        // animateFadeIn as is.
        animateFadeIn(binding.lyStickyView, 5)
    }

    override fun onResume() {
        super.onResume()
        // The second argument false is passed only here; onPause calls the same method with the
        // default, so the two calls set the transparent status bar in two different ways.
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT, false)

        // Prebuffering media for breathing routines
        val routine = args.libraryCard
        // The first step's video is prebuffered first, and the track audio request is passed in as
        // that call's completion block, so the two requests run one after the other.
        if (routine.isBreathingRoutine()) {
            preBufferMedia(routine.protocolSteps.getOrNull(0)?.getVideoUrlForStep()) {
                preBufferMedia(routine.track?.audioAssetUrl)
            }
        }

        // The same rule as setBookMarkIcon written in expanded form: !isPreset || !isGen5Pro
        // equals !(isPreset && isGen5Pro). When it holds, the saved-state observer is registered
        // again on each resume.
        if (args.preRoutineFrom != ARG_NAVIGATION_FOR_YOU &&
            args.preRoutineFrom != ARG_NAVIGATION_FOR_YOU_MY_ROUTINE &&
            (!args.libraryCard.isPresetCard() || !FSeriesRepo.isGen5ProDevice())
        ) {
            binding.btnBookmark.visibility = View.VISIBLE
            observeIsSavedRoutine()
        }
        isShowBottomNavigation(false)
    }

    override fun onPause() {
        super.onPause()
        // The close button is visible only while the explainer video is shown, so clicking it here
        // hides the video, restores the header views and releases the player before the screen
        // goes to the background.
        if (binding.imgClose.visibility == View.VISIBLE) {
            binding.imgClose.performClick()
        }
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
    }

    override fun onDetach() {
        super.onDetach()
        // Bottom navigation stays hidden when leaving back to search and is shown again for every
        // other entry point.
        if (args.preRoutineFrom == ARG_NAVIGATION_SEARCH) {
            isShowBottomNavigation(false)
        } else {
            isShowBottomNavigation(true)
        }
    }

    private fun updateViewsAsPerRoutinePreference() {
        val commonRoutinePreference = RoutinePreferenceRepo.getCommonRoutinePreference()
        // Only stretchEnabled is compared with the stored common preference; duration and
        // stretching details are redrawn only when that flag changed, for example after returning
        // from the preference screen.
        if (routinePreferences.stretchEnabled != commonRoutinePreference.stretchEnabled) {
            routinePreferences.stretchEnabled = commonRoutinePreference.stretchEnabled
            displayRoutineDuration()
            displayStretchingStepDetails()
        }
    }

    private fun setBookMarkIcon() {
        // Hidden for both "For You" entries, and for a preset card when FSeriesRepo reports a Gen5
        // Pro device; shown in all other cases.
        binding.btnBookmark.isVisible =
            (args.preRoutineFrom != ARG_NAVIGATION_FOR_YOU &&
                args.preRoutineFrom != ARG_NAVIGATION_FOR_YOU_MY_ROUTINE &&
                (args.libraryCard.isPresetCard() && FSeriesRepo.isGen5ProDevice()).not())
    }

    private fun initViews() {
        binding.includeHeaderView.txtTitle.isVisible = true
        binding.imgBack.isVisible = true
        // The "My Routine" layout swaps the body part block for a step preview list and a fixed
        // background image; setPreRoutineData skips loading the card image for this entry, so this
        // image stays.
        if (args.preRoutineFrom == ARG_NAVIGATION_FOR_YOU_MY_ROUTINE) {
            binding.apply {
                ivBodyPart.isVisible = false
                tvBodyPart.isVisible = false
                imgShadow.isVisible = true
                includeHeaderView.txtSubTitle.isVisible = true
                includeHeaderView.txtSubTitle.text = getString(R.string.my_routine_get_started_message)
                imgCardView.setImageResource(R.drawable.bg_personalization_pre_routine)
                includeHeaderView.txtTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    verticalBias = 0.85f
                }
                lblStepPreview.isVisible = true
                rvRoutineStep.isVisible = true
                stepLine.isVisible = true
                constraintView.setPadding(0, 0, 0, 0)
                initStepList(binding.rvRoutineStep, args)
            }
        } else
            binding.includeHeaderView.txtTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                verticalBias = 0.9f
            }
        setBookMarkIcon()
    }

    private fun setUpDefaultDevice() {
        // A device that needs BLE starts in the connecting state. If the cached connection value
        // is already Error, retryCount is set to -1, giving two automatic retries once
        // observeDeviceState sees that error; otherwise the existing count applies.
        if (defaultDevice != null && isBLEConnectionRequireForDevice(defaultDevice)) {
            showBleStartRoutine(null, binding.preRoutinePlayState)
            connectToDevice()
            if (viewModel.getDeviceConnectionObserver().value is BleResult.Error) {
                retryCount = -1
            }
            observeDeviceState()
        } else {
            showNonBleStartRoutine(binding.preRoutinePlayState)
        }
    }

    private fun filterStepList() {
        val routine = args.libraryCard
        // A step is dropped only when its attachment equals "Supersoft" ignoring case and the view
        // model reports super soft as disabled; all steps stay when it is enabled.
        val protocolSteps = args.libraryCard.protocolSteps.filter { step ->
            viewModel.isSuperSoftEnabled() || !step.attachment.equals("Supersoft", ignoreCase = true)
        }
        // Writes the filtered list back into the navigation argument object, so every later read
        // of args.libraryCard.protocolSteps on this screen, and the routine passed to the player,
        // sees only the kept steps.
        routine.protocolSteps = ArrayList(protocolSteps)
    }

    private fun startRoutineEvents() {
        // region Routine Play / Connect Device / Event Log
        if (binding.preRoutinePlayState.btnStartRoutine.text == getString(R.string.pre_routine_connect_device)) {
            AnalyticsLogger.logButtonTapEvent("Connect Device Routine Overview")
        } else {
            when (args.preRoutineFrom) {
                ARG_NAVIGATION_FOR_YOU_MY_ROUTINE -> {
                    AnalyticsLogger.logEvent(
                        "button_tap", bundleOf(
                            "Action" to "Start My Routine",
                            "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
                            "Attachment" to args.libraryCard.getAttachmentsNameString(),
                        ),
                    )
                }

                ARG_NAVIGATION_FOR_YOU -> {
                    analyticsTapEvent("Start Recommended Routine")
                }

                else -> {
                    AnalyticsLogger.logEvent(
                        "button_tap", bundleOf(
                            "Action" to "Start Routine",
                            "RoutineName" to args.libraryCard.title,
                            "HasExplainerVideo" to if (args.libraryCard.cardVideoURL != "") "Y" else "N",
                            "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
                            "BodyRegion" to args.libraryCard.bodyPart.joinToString { it.bodyPartLabel() },
                            "ContentfulId" to args.libraryCard.cardId,

                            ).apply {
                            if (!SupportedDevices.isDeviceTypeRoller(defaultDevice)) {
                                putString("Attachment", args.libraryCard.getAttachmentsNameString())
                            }
                        },
                    )
                }
            }
        }
        // endregion
    }


    private fun setOnClickListeners() {
        binding.apply {
            preRoutinePlayState.btnStartRoutine.setOnClickListener {
                startRoutineEvents()
                // When the filtered routine has no steps, a tap only logs analytics and does
                // nothing else.
                if (args.libraryCard.protocolSteps.isNotEmpty()) {
                    if (defaultDevice != null && isBLEConnectionRequireForDevice(defaultDevice)) {
                        // Connected path: firmware support is checked first, then the charging
                        // state, then an unlock prompt if one is needed, and only after all three
                        // does the player open in BLE mode.
                        if (isConnected) {
                            // check firmware version
                            if (!SupportedDevices.isDeviceOnSupportedFirmware(device = defaultDevice!!)) {
                                // Firmware version is not supported yet
                                AlertView(activity).showAlert(
                                    msg = getString(R.string.firmware_update_message),
                                    title = getString(R.string.firmware_update_title),
                                    positiveButton = getString(R.string.dialog_firmware_ok),
                                    positiveButtonListener = { checkForLatestFirmwareVersionForDevice() },
                                    negativeButton = activity?.getString(R.string.search_cancel),
                                    negativeButtonListener = { },
                                )
                            } else {
                                // Verify if device is not in charging state then fire navigation for player
                                BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
                                    device = viewModel.getLastKnownDefaultDevice(),
                                    lifecycleScope = lifecycleScope,
                                    activity = activity,
                                    onComplete = {
                                        showUnLockDeviceAlertIfRequired { navigateToRoutinePlayer(true) }
                                    },
                                )
                            }
                        } else {
                            // Connecting the device
                            showBleStartRoutine(null, binding.preRoutinePlayState)
                            // A manual connect sets retryCount to 0, which leaves a single
                            // automatic retry in observeDeviceState (0 becomes 1, then 2 stops)
                            // before the connect button comes back.
                            retryCount = 0
                            connectToDevice()
                        }
                    } else {
                        navigateToRoutinePlayer(false)
                    }
                }
            }

            btnBookmark.setOnClickListener {
                // The tag string is written only by setBookMark, "true" when the routine is saved
                // and "false" otherwise, so it reflects the current saved state.
                if (btnBookmark.tag == "true") {
                    confirmDeleteSavedRoutineDialog()
                } else {
                    saveRoutine()
                }
            }
            btnPreferences.setOnClickListener {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to "Customize Routine",
                        "RoutineName" to args.libraryCard.title,
                        "ContentfulId" to args.libraryCard.cardId,
                    ),
                )
                navigateToRoutinePreference()
            }
        }
    }

    /**
     * onSuccess runs only through onBLEDeviceUnLocked, so navigation depends on that callback
     * being invoked by UnLockDeviceAlertView.
     */
    fun showUnLockDeviceAlertIfRequired(onSuccess: () -> Unit) {
        UnLockDeviceAlertView(requireActivity()).showUnLockDeviceAlertIfRequired(
            viewLifecycle = viewLifecycleOwner,
            deviceDetails = viewModel.getLastKnownDefaultDevice(),
            onBLEDeviceUnLocked = {
                onSuccess()
            },
        )
    }

    private fun confirmDeleteSavedRoutineDialog() {
        AlertView(activity).showAlertNew(
            msg = getString(R.string.therawave_remove_confirm_message),
            title = getString(R.string.goggles_delete_confirm_title),
            positiveButton = getString(R.string.label_remove),
            positiveButtonListener = { deleteSavedRoutine() },
            negativeButton = activity?.getString(R.string.dialog_cancel_btn),
            negativeButtonListener = {
                // no impl
            },
        )
    }

    private fun navigateToRoutinePreference() {
        navigateHandle(
            PreRoutineFragmentDirections.actionToPreferenceListFragment(),
        )
    }

    fun navigateToRoutinePlayer(isInBleMode: Boolean) {
        if (SupportedDevices.isTheragunFseriesDevice(defaultDevice)) {
            val routine = args.libraryCard

            // For F-series devices, a heart-rate routine cannot start without BLE; the user is
            // sent through the mode switch dialog instead of the player.
            if (routine.isHRRoutine() && !isInBleMode) {
                showEnableBleModeDialog()
                return
            }

            val navController = findNavController()
            val action =
                PreRoutineFragmentDirections.actionProPlusSenseRoutinePlayer(
                    viewModel.getLastKnownDefaultDevice(),
                    routine,
                    isInBleMode,
                    getNavigationFrom(),
                )

            // Breathing and heart-rate routines first open the intro screen until this device
            // model has completed it for this routine; the two kinds use separate preference keys.
            // All other cases open the player directly.
            val destinationId: Int = when {
                routine.isBreathingRoutine() && shouldDisplayBreathingHRIntroScreen("breathing_intro_complete") -> {
                    R.id.breathingIntroStepFragment
                }

                routine.isHRRoutine() && shouldDisplayBreathingHRIntroScreen("hr_intro_complete") -> {
                    R.id.breathingIntroStepFragment
                }

                else -> {
                    R.id.proPlusSenseRoutinePlayer
                }
            }

            // The player graph is opened with the chosen start destination, while the same action
            // arguments (device, routine, BLE mode and navigation source) are handed to either
            // destination.
            navController.navigateToGraphWithStartDestination(
                navDirection = action,
                graphId = R.id.thera_routine_player_nav,
                startDestinationId = destinationId,
            )
        } else {
            // Every device other than the F-series goes to the TheraWave player with the
            // fragment's defaultDevice rather than a fresh lookup from the view model.
            navigateHandle(
                PreRoutineFragmentDirections.actionTheraWaveRoutinePlayer(
                    defaultDevice,
                    args.libraryCard,
                    isInBleMode,
                    getNavigationFrom(),
                ),
            )
        }
    }

    private fun shouldDisplayBreathingHRIntroScreen(prefKey: String): Boolean {
        val deviceModelId = defaultDevice?.details?.deviceModelId
        val preferenceKey = PrefManager.getUserSpecificKey(prefKey)

        // The stored value is JSON for BreathHRPreference under a user-specific key. A missing or
        // unparsable value falls back to an empty BreathHRPreference, which makes the intro screen
        // show.
        val list = try {
            val resultString = PrefManager.preferences.getString(preferenceKey, "")

            PrefManager.obj_gson.fromJson(resultString ?: "", BreathHRPreference::class.java)
                ?: BreathHRPreference()
        } catch (e: Exception) {
            e.printStackTrace()
            BreathHRPreference()
        }

        // Entries are keyed by device model id. For example, an entry for the current model whose
        // routineIDList holds this cardId marks the intro as done; the same routine on another
        // model still shows it.
        val filtered = list.breathHRPreferences.any {
            it.key == deviceModelId && it.value.routineIDList.contains(args.libraryCard.cardId)
        }
        // Show the intro screen only when it is not yet completed for this device and routine.
        return filtered.not()
    }

    private fun showEnableBleModeDialog() {
        ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
            msg = getString(R.string.routine_overview_switch_to_ble_dialog_msg),
            title = getString(R.string.routine_overview_switch_to_ble_dialog_title),
            positiveButton = getString(R.string.routine_overview_switch_to_ble_dialog_edit_mode),
            positiveButtonListener = {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to "Switch Mode Dialog Edit Mode",
                        "RoutineName" to args.libraryCard.title,
                        "ContentfulId" to args.libraryCard.cardId,
                    ),
                )
                navigateHandle(PreRoutineFragmentDirections.actionToModePreferenceListFragment())
            },
            negativeButton = getString(R.string.search_cancel),
            negativeButtonListener = {
                AnalyticsLogger.logEvent(
                    "button_tap",
                    bundleOf(
                        "Action" to "Switch Mode Dialog Cancel",
                        "RoutineName" to args.libraryCard.title,
                        "ContentfulId" to args.libraryCard.cardId,
                    ),
                )
            },
            imgRes = R.drawable.img_bluetooth,
            false,
        )
    }

    // Maps the entry point of this screen to the navigation source passed to the player.
    private fun getNavigationFrom() = when (args.preRoutineFrom) {
        // Explore and search entries both map to NAVIGATION_FLOW_PRE_ROUTINE.
        ARG_NAVIGATION_FOR_YOU -> TGProPlusSenseRoutinePlayer.NAVIGATION_FOR_YOU
        ARG_NAVIGATION_FOR_YOU_MY_ROUTINE -> TGProPlusSenseRoutinePlayer.NAVIGATION_FOR_YOU_MY_ROUTINE
        ARG_NAVIGATION_SAVE -> TGProPlusSenseRoutinePlayer.NAVIGATION_SAVE
        else -> TGProPlusSenseRoutinePlayer.NAVIGATION_FLOW_PRE_ROUTINE
    }

    fun checkForLatestFirmwareVersionForDevice() {
        showLoading()
        // The device is force-unwrapped, so this is reached only from the start button path where
        // defaultDevice has already been checked for null.
        viewModel.checkForLatestFirmwareVersion(device = defaultDevice!!).observe(viewLifecycleOwner) {
            hideLoading()
            if (it is ApiResponse.Success) {
                // A success with no data closes silently: the loading indicator is already hidden
                // and nothing is launched.
                val response = it.data ?: return@observe
                // The device is disconnected before the upgrade screen opens; on return with
                // result code 1 the launcher in onViewCreated reloads defaultDevice.
                viewModel.disconnectDevice()
                val intent = FirmwareUpgradeActivity.getInstance(requireActivity(), response)
                activityResultLaunch?.launch(intent)
            } else {
                showMessage(it.message, true, binding.lyStickyView)
            }
        }
    }

    private fun setBookMark(isSaved: Boolean = false) {
        // Animates the bookmark button's size change between the "Save" and "Saved" labels over
        // 250 ms.
        TransitionManager.beginDelayedTransition(binding.constraintView, ChangeBounds().setDuration(250))
        if (isSaved) {
            binding.btnBookmark.tag = "true"
            binding.btnBookmark.setIconResource(R.drawable.ic_saved)
            binding.btnBookmark.setText(R.string.label_saved)
        } else {
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setIconResource(R.drawable.ic_unsaved)
            binding.btnBookmark.setText(R.string.label_save)
        }
    }

    private fun saveRoutine() {
        showLoading()
        // This local value takes precedence over the defaultDevice property inside this method and
        // picks the library name from DeviceRepo rather than from the view model.
        val defaultDevice = DeviceRepo.getLastKnowDefaultDevice()
        // The save request is built from the first device list that allDevices emits; later
        // emissions (any write to the device table) send nothing more.
        viewModel.getAllDevices().observeOnce(viewLifecycleOwner) { allBleDevices ->
            viewModel.saveRoutineToServer(
                ReqSaveModel(
                    name = args.libraryCard.title,
                    routineId = args.libraryCard.cardId,
                    library = getCurrentDeviceLibraryName(defaultDevice),
                ),
                allBleDevices,
            ).observe(viewLifecycleOwner) {
                // The local saved copy is written only after the server returns a SavedData body;
                // a success without a body leaves the button unchanged and shows no message.
                if (it is ApiResponse.Success) {
                    val response = it.data
                    response?.data?.let { data -> setSaveRoutineObserver(data) }
                } else {
                    showMessage(it.message, true, binding.lyStickyView)
                }
                hideLoading()
            }
        }
    }

    private fun deleteSavedRoutine() {
        // Without a serverSavedId nothing happens, not even the loading indicator; that id is set
        // by observeIsSavedRoutine or after a successful save.
        args.libraryCard.serverSavedId?.let { id ->
            showLoading()
            viewModel.deleteSavedRoutineServer(id, args.libraryCard.cardId).observe(viewLifecycleOwner) {
                if (it is ApiResponse.Success) {
                    setDeleteRoutineObserver()
                } else {
                    // An error with code 422 is handled like success, so the local saved entry is
                    // still removed and the button switches back to "Save".
                    if (it.apiErrorCode == 422) {
                        setDeleteRoutineObserver()
                    } else {
                        showMessage(it.message, true, binding.lyStickyView)
                    }
                }
                hideLoading()
            }
        }
    }

    private fun setDeleteRoutineObserver() {
        viewModel.deleteSaveRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) {
            // Null emissions from the local delete are ignored, so the button and the message
            // change only after the delete reports a result.
            it ?: return@observe
            setBookMark(false)
            showMessage(
                requireActivity().getString(
                    R.string.remove_routine_aknowledge_message,
                    args.libraryCard.title,
                ),
                false,
                binding.lyStickyView,
            )
            analyticsTapEvent("Remove Saved Routine")
        }
    }

    private fun setSaveRoutineObserver(it: SavedData) {
        val defaultDevice = viewModel.getLastKnownDefaultDevice()
        // Missing device values become empty strings. The entity id is the server's routine id,
        // and created is the server's UTC createdAt converted to milliseconds.
        val entity = CommonSaveRoutinesEntity(
            routineId = args.libraryCard.cardId,
            libraryId = getCurrentDeviceLibraryName(defaultDevice),
            deviceId = defaultDevice?.getCollectionIdElseDeviceId() ?: "",
            deviceType = defaultDevice?.details?.deviceModelId ?: "",
            modelId = defaultDevice?.details?.deviceModelId ?: "",
            data = "",
            id = it.routine.id.toString(),
            created = it.createdAt.convertUtcDateToLongMilliSeconds(),
        )
        viewModel.insertRoutine(
            saveRoutines = entity,
        ).observe(viewLifecycleOwner) { isInserted ->
            if (isInserted != null) {
                // Keeping the new id on the argument object allows a remove right after a save
                // without reopening the screen.
                args.libraryCard.serverSavedId = entity.id
                showMessage(requireActivity().getString(R.string.saved_routines_added), false, binding.lyStickyView)
                setBookMark(true)
                analyticsTapEvent("Save Routine")
            }
        }
    }

    /**
     * The shared tap event for "For You" start, save and remove actions; like the other events, it
     * adds Attachment only for devices that are not rollers.
     */
    private fun analyticsTapEvent(fromButtonName: String) {
        AnalyticsLogger.logEvent(
            "button_tap",
            bundleOf(
                "Action" to fromButtonName,
                "RoutineName" to args.libraryCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
                "BodyRegion" to args.libraryCard.bodyPart.joinToString { it.bodyPartLabel() },
                "ContentfulId" to args.libraryCard.cardId,
            ).apply {
                if (!SupportedDevices.isDeviceTypeRoller(defaultDevice)) {
                    putString("Attachment", args.libraryCard.getAttachmentsNameString())
                }
            },
        )
    }

    private fun observeIsSavedRoutine() {
        viewModel.isSavedRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) {
            if (it != null) {
                // A non-null row means the routine is saved locally, and its id becomes
                // serverSavedId, which deleteSavedRoutine needs; a null row shows the unsaved
                // state.
                args.libraryCard.serverSavedId = it.id
                setBookMark(true)
            } else {
                setBookMark(false)
            }
        }
    }

    private fun connectToDevice() {
        // Nothing is requested for a null device or one whose details report no Bluetooth, so the
        // UI stays in whatever state the caller set.
        defaultDevice?.let { device ->
            if (device.details.hasBluetooth) {
                viewModel.connectToDevice(device).observe(this.viewLifecycleOwner) {
                    onGettingResultForBleDevice(it)
                }
            }
        }
    }

    private fun onGettingResultForBleDevice(it: BleResult<*>?) {
        // Only Success and Loading update the button here. Errors are handled in
        // observeDeviceState, which watches the shared connection LiveData and schedules the
        // retries.
        when (it) {
            is BleResult.Success -> {
                isConnected = true
                showBleStartRoutine(BleResult.Success(true), binding.preRoutinePlayState)
                // Setting retryCount to -1 after a connection means a later drop again gets two
                // automatic retries before the connect button appears.
                retryCount = -1
                "Connected device success".debugLog()
            }

            is BleResult.Loading -> {
                showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
            }

            else -> {}
        }
    }

    private fun observeDeviceState() {
        viewModel.getDeviceConnectionObserver().observe(this.viewLifecycleOwner) {
            when (it) {
                is BleResult.Success -> {
                    "Connected observe device".debugLog()
                }

                is BleResult.Loading -> {
                    "Loading observe device".debugLog()
                }

                is BleResult.Error -> {
                    // An error always clears isConnected, so the next start tap takes the connect
                    // path instead of opening the player.
                    isConnected = false
                    if (isBLEConnectionRequireForDevice(defaultDevice)) {
                        // If the BLE device is in an error state, try reconnecting.
                        "Connection Failed Pre routine observeDeviceState".debugLog()
                        // Without BLE permissions, a request is scheduled instead of a reconnect;
                        // a granted result resets retryCount to 0 and connects, and a refusal
                        // shows the connect button.
                        if (!PermissionManager.isBlePermissionsGranted) {
                            connectionHandler.removeCallbacks(connectionRunnable)
                            connectionRunnable = Runnable {
                                PermissionManager.getAllBlePermissions(activity)
                                    .observe(viewLifecycleOwner) { result ->
                                        when (result) {
                                            is LiveDataResult.Success -> {
                                                retryCount = 0
                                                showBleStartRoutine(null, binding.preRoutinePlayState)
                                                connectToDevice()
                                            }

                                            is LiveDataResult.Loading -> {
                                                "error".debugLog()
                                            }

                                            is LiveDataResult.Error -> {
                                                showBleConnectDevice(binding.preRoutinePlayState)
                                            }

                                            else -> {}
                                        }
                                    }
                            }
                            // Removing the previous runnable before posting keeps at most one
                            // pending reconnect; errors that arrive quickly one after another
                            // collapse into a single action 600 ms after the last one.
                            connectionHandler.postDelayed(connectionRunnable, 600)
                        } else {
                            connectionHandler.removeCallbacks(connectionRunnable)
                            connectionRunnable = Runnable {
                                // The counter is increased before the check. For example, from -1
                                // the first error gives 0 and the second gives 1, both retry, and
                                // the third gives 2, which shows the connect button.
                                retryCount += 1
                                if (retryCount < 2) {
                                    "Retry connecting pre routine".debugLog()
                                    showBleStartRoutine(
                                        BleResult.Loading(true),
                                        binding.preRoutinePlayState,
                                    )
                                    connectToDevice()
                                } else {
                                    showBleConnectDevice(binding.preRoutinePlayState)
                                }
                            }
                            connectionHandler.postDelayed(connectionRunnable, 600)
                        }
                    }
                }

                else -> {}
            }
        }
    }

    private fun setPreRoutineData() {
        binding.nestedScroll.isScrollable = true

        observeIsSavedRoutine()

        binding.imgBack.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        // Card image and video player take 46% of the screen height, and the shadow takes half of
        // the card. For example, a 2000 px screen gives a 920 px card and a 460 px shadow.
        binding.imgCardView.layoutParams.height = (requireActivity().getScreenHeight() * 0.46).toInt()
        binding.imgShadow.layoutParams.height = (binding.imgCardView.layoutParams.height * 0.50).toInt()
        binding.videoPlayer.layoutParams.height = (requireActivity().getScreenHeight() * 0.46).toInt()

        if (args.preRoutineFrom != ARG_NAVIGATION_FOR_YOU_MY_ROUTINE) {
            // A Gen5 Pro preset card shows a solid accent background with the preset icon; every
            // other card loads its own image. The "My Routine" entry keeps the image set in
            // initViews.
            if (args.libraryCard.isPresetCard() && FSeriesRepo.isGen5ProDevice()) {
                context?.let {
                    binding.imgCardView.setBackgroundColor(ContextCompat.getColor(it, R.color.wellness_accent_action))
                }
                binding.constPresetIcon.isVisible = true
                val imagePath = args.libraryCard.theragunCardPreset?.appImageUrl?.getValidUrl()
                binding.imgPresetIcon.setGlideUrlImage(imagePath)
            } else {
                binding.imgCardView.setGlideUrlImage(args.libraryCard.getImageUrl())
            }
        }
        binding.includeHeaderView.txtTitle.text = args.libraryCard.title
        binding.txtDescriptions.text = args.libraryCard.baseCopy

        displayRoutineDuration()
        videoPlayerHandle()
        setNewTagVisibility()

        // Roller devices never get the attachment grid, so tvAttachment stays as it is in the
        // layout.
        if (!SupportedDevices.isDeviceTypeRoller(defaultDevice)) {
            initAttachmentAdapter()
        }

        // setBodyParts must run before displayStretchingStepDetails, because the latter reads
        // lblBodyPart's text to decide placement and whether the body part section is hidden.
        setBodyParts()
        displayStretchingStepDetails()

        if (RoutineRepo.isTheraMindRoutine(args.libraryCard)) {
            setRoutinePlayerView(View.VISIBLE)
        }
        if (args.libraryCard.isBreathingRoutine() || args.libraryCard.isHRRoutine()) {
            binding.gripGroup.isVisible = true
            // Breathing and heart-rate routines always show the "Two-Hand" grip image for the
            // current device model; an unknown device passes an empty model id.
            val gripType = DeviceGrips.getGripInfo(
                grip = "Two-Hand",
                deviceModelID = defaultDevice?.details?.deviceModelId ?: "",
            )
            binding.ivGrip.setImageResource(gripType.imageRes)
        }
    }

    private fun displayStretchingStepDetails() {
        // Only stretch steps that name a body part count, so a stretch step with a null or empty
        // body part neither shows the label nor adds a name to the list.
        val isStretchingStepPresent = args.libraryCard.protocolSteps.any { it.stretchStep && !it.bodyPart.isNullOrEmpty() }
        if (routinePreferences.stretchEnabled && isStretchingStepPresent) {
            binding.lblStretchingSteps.isVisible = true

            binding.constraintBodyPart.isVisible = true
            binding.tvBodyPart.isVisible = true
            binding.lblBodyPart.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // In cases where both Body Parts Label & Stretching Steps Label exists,
                // we cannot align Body-parts Label to bottom but instead decide its position
                // just below body part circular image.
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
            if (binding.lblBodyPart.text.isEmpty()) {
                // When the body parts label is empty, place the stretching steps label at the top.
                binding.lblStretchingSteps.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = 0
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            // Converting to a set removes repeated body parts before formatting. For example,
            // steps for "neck", "neck" and "back" produce two names.
            binding.lblStretchingSteps.text = getString(
                R.string.routine_overView_stretching_details,
                SupportedBodyTypes.getBodyTypesCommaSeparated(
                    args.libraryCard.protocolSteps.filter { it.stretchStep && !it.bodyPart.isNullOrEmpty() }.map { it.bodyPart.orEmpty() }.toSet(),
                    requireContext(),
                ),
            )
        } else {
            binding.lblBodyPart.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            binding.lblStretchingSteps.isVisible = false
            // If the body parts label is empty, hide the body parts section.
            if (binding.lblBodyPart.text.isEmpty()) {
                binding.tvBodyPart.isVisible = false
                binding.constraintBodyPart.isVisible = false
            }
        }
    }

    private fun setBodyParts() {
        binding.ivBodyPart.setGlideUrlImage(
            url = args.libraryCard.bodyPartImage.getValidUrl(),
            placeDrawable = ContextCompat.getDrawable(
                binding.ivBodyPart.context,
                R.drawable.ic_circular_solid,
            ),
            isCircleCrop = true,
        )
        // An empty body part list leaves lblBodyPart with its current text;
        // displayStretchingStepDetails then hides the section only if that text is empty.
        if (args.libraryCard.bodyPart.isNotEmpty()) {
            binding.tvBodyPart.isVisible = true
            binding.constraintBodyPart.isVisible = true
            binding.lblBodyPart.text = SupportedBodyTypes.getBodyTypesCommaSeparated(args.libraryCard.bodyPart, requireContext())
        }
    }

    private fun initAttachmentAdapter() {
        // The set removes repeated attachment ids while keeping their first-seen order, which then
        // sets the grid order.
        val attachments = args.libraryCard.getAttachments().toMutableSet()
        if (attachments.isNotEmpty()) {
            binding.rvAttachments.apply {
                // The null-adapter check keeps a second call on the same RecyclerView from
                // stacking another spacing decoration and adapter.
                if (adapter == null) {
                    layoutManager = GridLayoutManager(context, 2)
                    addItemDecoration(
                        GridSpacingItemDecoration(
                            spanCount = 2,
                            spacing = 16.toPx().toInt(),
                            includeEdge = false,
                        ),
                    )
                    theraWavePreRoutineAttachmentListAdapter = TheraWavePreRoutineAttachmentListAdapter(
                        requireContext(),
                        defaultDevice?.details?.deviceModelId ?: "",
                    )
                    adapter = theraWavePreRoutineAttachmentListAdapter
                    theraWavePreRoutineAttachmentListAdapter.setList(prepareAttachmentList(attachments))
                    binding.tvAttachment.isVisible = true
                }
            }
        }
    }

    private fun prepareAttachmentList(attachmentIDs: Set<String>): MutableList<DeviceAttachments.Attachment> {
        // Ids are looked up among the Theragun attachments only. Unknown ids are skipped, so for
        // example ids ["A", "X"] with only "A" known give a one-item list.
        val attachmentMap = DeviceAttachments.getTheragunAttachments().associateBy(DeviceAttachments.Attachment::attachmentID)
        return mutableListOf<DeviceAttachments.Attachment>().apply {
            attachmentIDs.forEach { id ->
                attachmentMap[id]?.let { attachment ->
                    add(attachment)
                }
            }
        }
    }

    private fun displayRoutineDuration() {
        binding.includeHeaderView.apply {
            txtMinutes.isVisible = true
            // The total step duration is converted to milliseconds and then to whole minutes by
            // TheraBodyUtils; the result fills the monthly-statistics minutes string.
            txtMinutes.text = getString(
                R.string.ra_my_stats_monthly_statistics_total_time_min,
                TheraBodyUtils.getMinFromMilliseconds(
                    TheraBodyUtils.getMilliseconds(0, args.libraryCard.getTotalDuration().toLong()),
                ).toString(),
            )
        }
    }

    private fun setNewTagVisibility() {
        // Any non-empty displayTag shows the tag with the inverted surface tint; an empty one
        // removes the tag from the layout with GONE.
        args.libraryCard.displayTag.isNotEmpty().let {
            with(binding.includeHeaderView) {
                if (it) {
                    txtNewTag.isVisible = true
                    txtNewTag.backgroundTintList = ColorStateList.valueOf(requireActivity().getColor(R.color.surface_invert))
                } else {
                    txtNewTag.isGone = true
                }
            }
        }
    }

    private fun videoPlayerHandle() {
        // Only an exactly empty cardVideoURL hides the video card; initVideoPlayer also returns
        // early for a null URL.
        val isCardVideoURLEmpty = args.libraryCard.cardVideoURL == ""
        if (!isCardVideoURLEmpty) {
            binding.constraintVideoView.visibility = View.VISIBLE
        } else {
            binding.constraintVideoView.visibility = View.GONE
        }

        binding.imgVideoThumb.setGlideUrlImage(
            args.libraryCard.cardVideoThumbnail,
            null,
            false,
            true,
            false,
            R.drawable.bg_fill_surface_tertiary_round_corner_4dp,
            listOf<BitmapTransformation>(CenterCrop(), RoundedCorners(4.toPx().toInt())),
        )

        binding.txtVideoTitle.text = args.libraryCard.cardVideoTitle
        constraintLayoutVideo = binding.progressGuideline.layoutParams as ConstraintLayout.LayoutParams
        // The player view stays hidden until the video card is tapped; imgClose hides it again.
        binding.videoPlayer.visibility = View.GONE
        binding.constraintVideoView.setOnClickListener {
            AnalyticsLogger.logEvent(
                "button_tap", bundleOf(
                    "Action" to "Routine Explainer Video",
                    "RoutineName" to args.libraryCard.title,
                    "ContentfulId" to args.libraryCard.cardId,
                ),
            )
            // Offline taps show the network message and create no player. isNetworkConnected
            // becomes false again after a source error and true only through the connectivity
            // callback.
            if (isNetworkConnected == true) {
                initVideoPlayer()
                setRoutinePlayerView(View.GONE)
                setVideoPlayerView(View.VISIBLE)
                playerManager?.let {
                    // Each tap toggles playback: play when the player is not playing and pause
                    // when it is. With no player, for example when the URL is empty, nothing is
                    // toggled.
                    val shouldPlay = it.player?.let { player -> !player.isPlaying } ?: false
                    it.playPause(shouldPlay)
                }
            } else {
                val message = requireActivity().getString(R.string.error_message_network)
                showMessage(message, true, binding.lyStickyView)
                binding.videoPlayer.showHideProgressbar(false)
            }
        }
        // Closing restores the header and bookmark, hides the video and releases the player, so
        // the next tap builds a new one and starts from the beginning.
        binding.imgClose.setOnClickListener {
            setRoutinePlayerView(View.VISIBLE)
            setVideoPlayerView(View.GONE)
            resetPlayer()
        }

        // Whether the caption control is shown depends only on whether a CC URL is present;
        // subtitle support itself is enabled later in initVideoPlayer.
        if (args.libraryCard.cardVideoCCURL != "") {
            binding.videoPlayer.setCaptionVisibility(true)
        } else {
            binding.videoPlayer.setCaptionVisibility(false)
        }
    }

    private fun initVideoPlayer() {
        // A player that already exists is reused, and a retry is asked for in case the last
        // playback failed; a new player is built only after resetPlayer has set it to null.
        if (playerManager?.player != null) {
            playerManager?.retryPlaybackIfError()
            return
        }

        // Check if URL is available
        if (args.libraryCard.cardVideoURL == null || args.libraryCard.cardVideoURL == "") {
            return
        }

        playerManager = PlayerManager(requireContext())
        playerManager?.setConfig(
            PlayerConfig(
                onPlayerStateChanged = {
                    if (it == PlayerStates.ENDED) {
                        // At the end of playback the bar is filled to 100% and the close button is
                        // clicked, which resets and releases the player.
                        setVideoProgressGuideLine(1.0F)
                        binding.imgClose.performClick()
                    }
                    binding.videoPlayer.showHideProgressbar(it == PlayerStates.LOADING)
                },
                onError = { _, msg ->
                    processSourceError(msg)
                },
                onIsPlayingChanged = {
                    if (it) {
                        // Starting playback clears any pending update and runs one right away,
                        // which then schedules the rest; pausing only clears it, so the bar
                        // freezes at its current position.
                        videoPlayerHandler.removeCallbacks(updateProgressAction)
                        binding.imgPlayPause.setImageResource(R.drawable.ic_video_pause)
                        updateProgressBar()
                        isStarter = false
                    } else {
                        videoPlayerHandler.removeCallbacks(updateProgressAction)
                        binding.imgPlayPause.setImageResource(R.drawable.ic_video_play)
                    }
                },
            ),
        )

        val isCCURLExist = args.libraryCard.cardVideoCCURL
        if (isCCURLExist?.isNotEmpty() == true) {
            binding.videoPlayer.enableSubtitleSupport()
        }

        // The view must be bound to the player before play is called so the first frames are drawn
        // in binding.videoPlayer.
        binding.videoPlayer.setPlayerToView(playerManager?.player)

        /**
         * Set CC Toggle Listener
         */
        binding.videoPlayer.setOnCCToggledListener {
            if (it) {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Enabled",
                    bundleOf(
                        "RoutineName" to args.libraryCard.title,
                        "ContentfulId" to args.libraryCard.cardId,
                    ),
                )
            } else {
                AnalyticsLogger.logButtonTapEvent(
                    "Close Caption Disabled",
                    bundleOf(
                        "RoutineName" to args.libraryCard.title,
                        "ContentfulId" to args.libraryCard.cardId,
                    ),
                )
            }
        }

        // Subtitles are always declared as English SubRip; cardVideoCCURL is passed even when it
        // is empty.
        playerManager?.play(
            PlayerItemData(
                trackUri = args.libraryCard.cardVideoURL,
                subtitleUri = args.libraryCard.cardVideoCCURL,
                subtitleLanguage = "en",
                subtitleMimeType = MimeTypes.APPLICATION_SUBRIP,
            ),
        )
    }

    private fun processSourceError(msg: String) {
        showSnackBarErrorMessage(msg)
        // Clearing the network flag makes the next tap show the offline message until the
        // connectivity callback reports a network again and retries playback.
        isNetworkConnected = false
        binding.videoPlayer.showHideProgressbar(false)
        videoPlayerHandler.removeCallbacks(updateProgressAction)
    }

    private fun updateProgressBar() {
        val player = playerManager?.player
        // Progress is the played fraction. For example, position 30000 ms of duration 120000 ms
        // gives 30000*100/120000 = 25, then 25/100 = 0.25 as guidePercent.
        val duration = player?.duration ?: 0L
        val position = player?.currentPosition ?: 0L

        // Update progress
        setVideoProgressGuideLine(progress = (position.toFloat() * 100 / duration) / 100, position, duration)

        // Schedule the next update
        videoPlayerHandler.removeCallbacks(updateProgressAction)
        val playbackState = player?.playbackState ?: ExoPlayer.STATE_IDLE
        // Updates stop in the idle and ended states; a playing or buffering player keeps the loop
        // running.
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            val delayMs = if (player?.playWhenReady == true && playbackState == ExoPlayer.STATE_READY) {
                // While playing, the next update is aligned to the next multiple of 10 ms, and
                // gaps under 2 ms are stretched. For example, position 1234 gives 10-4 = 6 ms, and
                // position 1239 gives 1, which becomes 11 ms.
                val mSec: Long = 10 - position % 10
                if (mSec < 2) 10 + mSec else mSec
            } else {
                10
            }
            videoPlayerHandler.postDelayed(updateProgressAction, delayMs)
        }
    }

    private fun setVideoPlayerView(isShow: Int) {
        // The close button follows the video's visibility, and onPause relies on this to detect an
        // open video.
        binding.videoPlayer.visibility = isShow
        binding.imgClose.visibility = isShow
    }

    private fun setRoutinePlayerView(isShow: Int) {
        // The TheraMind group is never shown for other routines, whatever value is passed in.
        val isTheraMindRoutine = RoutineRepo.isTheraMindRoutine(args.libraryCard)
        if (!isTheraMindRoutine) {
            binding.includeHeaderView.groupTMind.isVisible = false
        } else {
            binding.includeHeaderView.groupTMind.visibility = isShow
        }
        // When shown again, the bookmark goes back through the entry point and preset rules
        // instead of being made visible unconditionally.
        if (isShow == View.VISIBLE) {
            setBookMarkIcon()
        } else {
            binding.btnBookmark.visibility = isShow
        }
        binding.imgBack.visibility = isShow
    }

    private fun resetPlayer() {
        // Rewinding, pausing and clearing the progress loop before release reset the controls;
        // afterwards playerManager is null, so no callback can reach the released player.
        val player = playerManager?.player
        binding.imgPlayPause.setImageResource(R.drawable.ic_video_play)
        player?.seekToDefaultPosition(0)
        playerManager?.playPause(false)
        videoPlayerHandler.removeCallbacks(updateProgressAction)
        setVideoProgressGuideLine(0f)
        playerManager?.release()
        playerManager = null
    }

    private fun setVideoProgressGuideLine(progress: Float, position: Long = 0L, duration: Long = 0L) {
        // Position 0 selects the start background, and more than 97% selects the end background.
        // With both values at their 0 defaults the ratio is NaN, which is not above 97, so only
        // the start background is set.
        if (position == 0L) {
            binding.progressBG.setImageResource(R.drawable.bg_fill_surface_tertiary_darker_player_start_8dp)
        }
        if (((position.toDouble() / duration) * 100) > 97) {
            binding.progressBG.setImageResource(R.drawable.bg_fill_surface_tertiary_darker_player_end_8dp)
        }
        // The cached params object is changed and assigned back so the guideline lays out again
        // with the new percent.
        constraintLayoutVideo?.guidePercent = progress
        binding.progressGuideline.layoutParams = constraintLayoutVideo
    }

    private fun setOnBackPressHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { // Navigate up after a 500 ms delay.
                    // Each press clears any pending navigation first, so several presses within
                    // 500 ms cause a single navigateUp.
                    backPressHandler.removeCallbacksAndMessages(null)
                    backPressHandler.postDelayed({
                        try {
                            // If the fragment no longer has a NavController when the delay ends,
                            // findNavController throws IllegalStateException; the cause is only
                            // logged and no navigation happens.
                            findNavController().navigateUp()
                        } catch (e: IllegalStateException) {
                            e.cause.toString().debugLog()
                        }
                    }, 500)
                }
            },
        )
    }
}
