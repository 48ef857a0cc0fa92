/*
 * Shows the onboarding list of "how to use" routines for the user's default device and takes the
 * user from a routine tap to the matching routine player. On view creation it prepares the
 * onboarding routine list, fetches the Theraface, Theragun/roller or goggles/sleep-mask library
 * through TheraWaveViewModel, then fills HowToUseListAdapter from OnBoardingRoutineRepo and shows
 * progress based on how many listed routines have been played. A tap goes through network, BLE
 * connection, optional-attachment, charging and unlock checks in that order, with some device
 * models skipping steps, before it navigates. After each pass through navigateToNextScreen(card),
 * the list and the progress are redrawn. The navigationFlow argument sets the titles, the skip and
 * back behaviour, and where the screen exits to. The binding and adapter survive view recreation,
 * so several steps check whether the adapter already exists to tell a first showing from a return.
 */
package com.miravo.ui.onboarding.howtouse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixreno.model.BleResult
import com.ixreno.model.ConnectionStatus
import com.miravo.R
import com.miravo.databinding.FragmentHowToUseBinding
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.imageUrl
import com.miravo.datarepo.api.retrofit.model.getAttachments
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.isOptionalOnBoardingRoutine
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.sleepmask.player.SleepMaskRoutinePlayerFragment
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theragunwave.routines.TheraWaveViewModel
import com.miravo.ui.onboarding.BaseOnboardingFragment
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.navigateToGraphWithStartDestination
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView

class HowToUseFragment : BaseOnboardingFragment() {
    /**
     * Navigation arguments. navigationFlow holds one of the NAVIGATION_FLOW_* constants below and
     * is read on almost every branch of this class.
     */
    private val args: HowToUseFragmentArgs by navArgs()
    /**
     * Assigned in onCreateView. Every later callback reads lastKnownDefaultDevice from it, so it
     * must be set before onViewCreated runs.
     */
    private lateinit var viewModel: TheraWaveViewModel

    /**
     * Nothing in this class sets this back to null. When the view is recreated, the same inflated
     * views, including rvRoutines with its adapter, are returned again.
     */
    private var binding: FragmentHowToUseBinding? = null

    private val screenName = "How To Use"

    /**
     * Created once per fragment instance in setAdapter. It stays null until then, so null-safe
     * calls on it give null, or 0 through the elvis defaults.
     */
    private var howToUseListAdapter: HowToUseListAdapter? = null
    /**
     * Default callback for connectToDevice when the caller does not care about the result.
     */
    private val connectToDeviceNoOp: (isSuccess: Boolean) -> Unit = {}

    /**
     * Cancel action for the disconnected-device dialog. It only closes the dialog and starts
     * nothing else.
     */
    private val bleDeviceCancelNoOp = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // ViewModelProvider(this) gives back the same fragment-scoped instance on each call, so
        // re-running this on a recreated view keeps the view model's state.
        viewModel = ViewModelProvider(this)[TheraWaveViewModel::class.java]
        // A binding that already exists is returned as is. This keeps the recycler view, its
        // adapter and any filled list across back navigation.
        if (binding != null) {
            return binding!!.root
        }
        binding = FragmentHowToUseBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before setUpViews, because it checks rvRoutines.adapter to detect the
        // first showing, and setAdapter at the end of this method is what installs the adapter.
        resetOnBoardingRoutinesIfRequired()
        setUpViews()
        setOnBackPressHandler()
        setUpClickListeners()
        setAdapter(binding!!.rvRoutines)
    }

    private fun resetOnBoardingRoutinesIfRequired() {
        // A null adapter means the views were just inflated for the first time. A reused binding
        // still holds its adapter, so the list is not prepared again on return.
        if (binding!!.rvRoutines.adapter == null) {
            // When a Theragun or roller library refresh is due, preparation is skipped here.
            // initViews then forces the library fetch for those devices.
            if (!isLibraryForceUpdateRequire(viewModel.lastKnownDefaultDevice)) {
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
            }
        }
    }

    private fun setUpViews() {
        // isNetworkConnected may return null. Only an explicit true counts as online.
        if (isNetworkConnected() == true) {
            initViews()
        } else {
            // While offline, the screen can still be built when both the general library and the
            // Theraface routine are already cached in their repos.
            if (RoutineRepo.getLibrary() != null && TFRepo.tfRoutine != null) {
                initViews()
            } else {
                binding!!.lytNoContent.visibility = View.GONE
                binding!!.nestedScrollView.visibility = View.GONE
                binding!!.lytNoInternet.visibility = View.VISIBLE
                // Retry only rebuilds the screen once the network is back. Otherwise the tap does
                // nothing and the no-internet layout stays.
                binding!!.viewNoInternet.btnRetry.setOnClickListener {
                    if (isNetworkConnected() == true) {
                        setUpViews()
                    }
                }
            }
        }
    }

    private fun initViews() {
        // Flow-specific header set-up. Titles set here are hidden just below and are shown again
        // with final text by setTitleBaseOnStep once the data is known.
        when (args.navigationFlow) {
            // profile flow
            NAVIGATION_FLOW_PROFILE -> {
                binding!!.txtSkip.visibility = View.INVISIBLE
                binding!!.txtHowToUseTitle.text = getString(R.string.profile_my_attachments)
                binding!!.txtHowToUseSubTitle.text =
                    getString(R.string.how_to_use_attachment_profile_subtitle)
            }

            NAVIGATION_FLOW_DEVICE_MANAGEMENT,
            NAVIGATION_FLOW_FTUF,
            NAVIGATION_FLOW_HOME,
            NAVIGATION_FLOW_FW_DEVICE_MANAGEMENT,
            -> {
                // Onboarding-style flows hide the host activity's onboarding progress bar and the
                // back arrow.
                setOnBoardingProgress(false)
                binding!!.imgBack.visibility = View.INVISIBLE
            }
        }
        // The header and progress stay hidden until setProgress decides what to show, so stale
        // text does not flash while loading.
        binding!!.txtHowToUseTitle.visibility = View.GONE
        binding!!.txtHowToUseSubTitle.visibility = View.GONE
        binding!!.txtStepsCompleted.visibility = View.GONE
        binding!!.progressIndicator.visibility = View.GONE
        // Fetches when the adapter is missing or its list is empty. A returning view that already
        // shows routines only recalculates progress. On the first showing, howToUseListAdapter is
        // still null here, so the itemCount == 0 checks below are false and any forced refresh
        // depends only on the repo checks.
        if (((binding!!.rvRoutines.adapter != null) && (howToUseListAdapter?.itemCount != 0)).not()) {
            // A null device, or a device type not listed below, loads nothing, and the list stays
            // as it was.
            viewModel.lastKnownDefaultDevice?.toSupportedDevice()
                ?.let {
                    when (it.deviceType) {
                        SupportedDevices.DeviceType.THERAFACE -> {
                            // An empty list that already exists forces a fresh Theraface routine
                            // fetch instead of using cached data.
                            if (howToUseListAdapter?.itemCount == 0) {
                                getTFLibrary(true)
                            } else {
                                getTFLibrary(false)
                            }
                        }

                        SupportedDevices.DeviceType.THERAGUN,
                        SupportedDevices.DeviceType.ROLLER,
                        -> {
                            // Force when the repo reports a stale library for this Theragun or
                            // roller, or when the list is empty.
                            if (isLibraryForceUpdateRequire(viewModel.lastKnownDefaultDevice) ||
                                howToUseListAdapter?.itemCount == 0
                            ) {
                                getAllLibrary(true)
                            } else {
                                getAllLibrary(false)
                            }
                        }

                        SupportedDevices.DeviceType.GOGGLES,
                        SupportedDevices.DeviceType.SLEEP_MASK,
                        -> {
                            // Goggles and sleep mask use their own repo to decide whether the
                            // library is stale.
                            if (GogglesRepo.isLibraryRefreshRequire(viewModel.lastKnownDefaultDevice) ||
                                howToUseListAdapter?.itemCount == 0
                            ) {
                                getGogglesRoutines(true)
                            } else {
                                getGogglesRoutines(false)
                            }
                        }

                        else -> {
                        }
                    }
                }
        } else {
            setProgress()
        }
        AnalyticsLogger.logScreenEvent(
            "Onboarding Routine List",
            bundleOf("SelectedDevice" to viewModel.lastKnownDefaultDevice?.details?.deviceModelId),
        )
    }

    private fun setTitleBaseOnStep(currentStep: Int) {
        // Set Title and Subtitle for attachment device else normal
        if (OnBoardingRoutineRepo.isDeviceContainAttachment(viewModel.lastKnownDefaultDevice)) {
            when (args.navigationFlow) {
                // Step 0 means no routine has been played yet. Any higher step switches to "try
                // another attachment" wording.
                NAVIGATION_FLOW_FTUF, NAVIGATION_FLOW_DEVICE_MANAGEMENT -> {
                    if (currentStep == 0) {
                        binding!!.txtHowToUseTitle.text =
                            getString(R.string.how_to_use_attachment_title_zero_step)
                        binding!!.txtHowToUseSubTitle.text =
                            getString(R.string.how_to_use_attachment_subtitle_zero_step)
                    } else {
                        binding!!.txtHowToUseTitle.text =
                            getString(R.string.attachment_recommendation_try_another_attachment)
                        binding!!.txtHowToUseSubTitle.text =
                            getString(R.string.how_to_use_attachment_subtitle)
                    }
                }

                // In the profile flow the title and subtitle stay fixed, whatever the step is.
                NAVIGATION_FLOW_PROFILE -> {
                    binding!!.txtHowToUseTitle.text =
                        getString(R.string.how_to_use_attachment_profile_title)
                    binding!!.txtHowToUseSubTitle.text =
                        getString(R.string.how_to_use_attachment_profile_subtitle)
                }
            }
        } else {
            binding!!.txtHowToUseTitle.text =
                getString(R.string.onboarding_routines_title)
            binding!!.txtHowToUseSubTitle.text =
                getString(R.string.onboarding_routines_subtitle)
        }
        // The HOME and FW device management flows match no branch for attachment devices. They
        // keep the text set earlier but are still made visible here.
        binding!!.txtHowToUseTitle.visibility = View.VISIBLE
        binding!!.txtHowToUseSubTitle.visibility = View.VISIBLE
    }

    /**
     * True only when the view model reports a due refresh for a Theragun or roller device. For
     * other device types it is false. A null device is passed straight to the view model, which
     * decides on its own.
     */
    private fun isLibraryForceUpdateRequire(device: DeviceDetails?): Boolean {
        if (device == null) {
            return viewModel.isLibraryRefreshRequire(device)
        } else {
            if (device.toSupportedDevice()
                    .deviceType == SupportedDevices.DeviceType.THERAGUN ||
                device.toSupportedDevice().deviceType ==
                SupportedDevices.DeviceType.ROLLER
            ) {
                if (viewModel.isLibraryRefreshRequire(device)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Number of listed routines marked as played. Gives 0 when there is no adapter or list.
     */
    private fun getTotalCompletedRoutineCount() =
        howToUseListAdapter?.list
            ?.count { it.isRoutinePlayed } ?: 0

    private fun setProgress() {
        // Hide Progress default
        binding!!.txtStepsCompleted.visibility = View.GONE
        binding!!.progressIndicator.visibility = View.GONE
        // An empty list counts as all completed, because 0 played equals size 0. That sends it to
        // the else branch and avoids dividing by a zero size.
        val isAllRoutineCompleted =
            howToUseListAdapter?.list?.let {
                getTotalCompletedRoutineCount() == it.size
            } ?: false

        /**
         * Show progress if
         * not all routines are completed and
         * the device is on a version that supports the onboarding flow
         */
        if (isAllRoutineCompleted.not() && isOnDeviceOnNewSupportedVersion()
        ) {
            val currentStep = getTotalCompletedRoutineCount()
            val totalSteps = howToUseListAdapter?.list?.size ?: 0
            // Integer maths: each step is worth 100 / totalSteps, rounded down. With 3 routines
            // and 1 played, 100 / 3 = 33 and 33 * 1 = 33. With 7 routines and 2 played, 14 * 2 =
            // 28.
            val progress = totalSteps.let { (100 / it) * currentStep }
            binding!!.progressIndicator.progress = progress
            // The number of played routines selects the title, where 0 gives the first-step
            // wording.
            setTitleBaseOnStep(currentStep)
            binding!!.txtStepsCompleted.visibility = View.VISIBLE
            binding!!.progressIndicator.visibility = View.VISIBLE
            // Step 0 and later steps use different string resources. Both are formatted with
            // (currentStep, totalSteps), for example 2 and 5.
            if (currentStep == 0) {
                binding!!.txtStepsCompleted.text = getString(
                    R.string.how_to_use_attachment_step_zero_completed,
                    currentStep,
                    totalSteps,
                )
            } else {
                binding!!.txtStepsCompleted.text = getString(
                    R.string.how_to_use_attachment_step_completed,
                    currentStep,
                    totalSteps,
                )
            }
        } else {
            binding!!.txtStepsCompleted.visibility = View.GONE
            binding!!.progressIndicator.visibility = View.GONE
            // When everything is done, or the device is not supported, the progress stays hidden,
            // and step 1 is passed to get the "try another" wording for attachment devices.
            setTitleBaseOnStep(1)
        }
    }

    /**
     * Forwards to whichever of the two known host activities holds this fragment. Any other host
     * leaves the call without effect.
     */
    fun setOnBoardingProgress(isVisibleProgress: Boolean = false) {
        if (activity is MainActivity) {
            (activity as? MainActivity)?.setOnBoardingProgress(isVisibleProgress)
        } else if (activity is NavigationActivity) {
            (activity as? NavigationActivity)?.setOnBoardingProgress(isVisibleProgress)
        }
    }

    override fun onResume() {
        super.onResume()
        // Bottom navigation is hidden when the screen is opened from profile or home.
        if (args.navigationFlow == NAVIGATION_FLOW_PROFILE || args.navigationFlow == NAVIGATION_FLOW_HOME) {
            isShowBottomNavigation(false)
        }
        // Outside the profile flow, the screen leaves at once when the repo says it no longer
        // needs to be shown. It waits while an alert is on screen, so a dialog's own action is not
        // cut off.
        if (args.navigationFlow != NAVIGATION_FLOW_PROFILE) {
            if (!OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen() &&
                !AlertView.isAlertShowing
            ) {
                // called to avoid current screen display when it shouldn't be
                navigateToNextScreen()
            }
        }
        // Stops the default device every time the screen comes back to the foreground, for example
        // after returning from a routine player.
        viewModel.stopDevice(viewModel.lastKnownDefaultDevice)
    }

    private fun setUpClickListeners() {
        binding!!.imgBack.setOnClickListener {
            navigateBack()
        }
        binding!!.txtSkip.setOnClickListener {
            // This compares the supported device's model id with "Theraface". Only Theraface in
            // the first-time or device-management flow goes to the skin-care screen.
            val deviceName =
                viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceModelId
            if (deviceName == "Theraface" &&
                (
                    args.navigationFlow == NAVIGATION_FLOW_FTUF ||
                        args.navigationFlow == NAVIGATION_FLOW_DEVICE_MANAGEMENT
                    )
            ) {
                val action =
                    HowToUseFragmentDirections.actionTfSkinCareFragment(args.navigationFlow)
                navigateHandle(action)
            } else {
                navigateToNextScreen()
            }
        }
        // Retry on the no-content view runs the whole online/offline check again, not just the
        // fetch.
        binding!!.viewNoContent.btnRetry.setOnClickListener {
            setUpViews()
            //Log Analytics
            AnalyticsLogger.logButtonTapEvent("Retry loading content")
        }
    }

    /**
     * isAllRoutineCompleted only matters in the FTUF flow, where its negation goes to the
     * push-screen helper. Every call in this class uses the default false.
     */
    private fun navigateToNextScreen(isAllRoutineCompleted: Boolean = false) {
        when (args.navigationFlow) {
            // The firmware device-management flow goes back to the previous screen.
            NAVIGATION_FLOW_FW_DEVICE_MANAGEMENT -> {
                findNavController().navigateUp()
            }
            NAVIGATION_FLOW_FTUF -> {
                onSkipShowPushScreenIfRequired(
                    !isAllRoutineCompleted,
                    screenName = screenName,
                ) {
                    navigateToHome()
                }
            }
            // The home flow also gets the push-screen check and then goes back, not to home.
            NAVIGATION_FLOW_HOME -> {
                onSkipShowPushScreenIfRequired(
                    screenName = screenName,
                ) {
                    findNavController().navigateUp()
                }
            }
            else -> {
                // Profile, device management and any other flow close the whole host activity.
                requireActivity().finish()
            }
        }
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setOnBackPressHandler() {
        try {
            // The callback is bound to viewLifecycleOwner, so it is removed with the view and is
            // added again on each onViewCreated.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (args.navigationFlow == NAVIGATION_FLOW_PROFILE) {
                            navigateBack()
                        }
                    }
                },
            )
        } catch (e: Exception) {
            // Failure to register is reported rather than crashing view creation.
            CrashReporter.notify(e)
        }
    }

    fun setAdapter(rvAttachment: RecyclerView) {
        // Runs once per fragment instance. A returning view keeps the adapter created the first
        // time, so the layout manager and click listener are not set up again.
        if (howToUseListAdapter == null) {
            rvAttachment.layoutManager = LinearLayoutManager(rvAttachment.context)
            howToUseListAdapter =
                HowToUseListAdapter(requireContext(), isOnDeviceOnNewSupportedVersion())
            rvAttachment.adapter = howToUseListAdapter
            // start with an empty list
            howToUseListAdapter?.list = mutableListOf<BaseLibraryCardModel>()
            // A routine tap starts the connection and navigation chain only when online. Otherwise
            // a network error snackbar is shown.
            howToUseListAdapter?.setOnClickListener {
                if (isNetworkConnected() == true) {
                    connectDeviceIfRequired(it)
                } else showSnackBarErrorMessage(getString(R.string.error_message_network))
            }
        }
    }

    /**
     * Checks whether the default device is on a version that supports the onboarding flow
     * @return true if the onboarding flow is supported, false if there is no device
     */
    private fun isOnDeviceOnNewSupportedVersion(): Boolean {
        // Without device details this returns false, so progress and the adapter's
        // version-dependent behaviour treat the device as unsupported.
        viewModel.lastKnownDefaultDevice?.details?.let {
            return OnBoardingRoutineRepo.checkIsOnBoardingOnSupportedVersionIfRequired(it)
        }
        return false
    }

    /**
     * isNavigationAllow false is used when the user says they do not have the optional attachment.
     * The tutorial step still runs, but navigateToNextScreen(card) does not open a player.
     */
    private fun setPreferenceAndNavigate(
        baseLibraryCard: BaseLibraryCardModel,
        isNavigationAllow: Boolean = true,
    ) {
        // Goggles (2nd Gen) and sleep mask skip the charging and unlock checks
        if (viewModel.lastKnownDefaultDevice?.details?.deviceModelId == "SmartGoggles(2nd Gen)" ||
            viewModel.lastKnownDefaultDevice?.details?.deviceModelId == "SleepMask"
        ) {
            onStartTutorialClick(baseLibraryCard, isNavigationAllow)
            return
        }

        // The device is only checked for charging state when BLE connection is required
        val isPairingSetupRequire =
            OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(
                viewModel.lastKnownDefaultDevice,
            )
        BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
            if (isPairingSetupRequire && isNavigationAllow) viewModel.lastKnownDefaultDevice else null,
            lifecycleScope,
            activity,
        ) {
            // The unlock alert runs after the charging check's callback, and the tutorial starts
            // only after the unlock step succeeds.
            showUnLockDeviceAlertIfRequired(isPairingSetupRequire) {
                onStartTutorialClick(baseLibraryCard, isNavigationAllow)
            }
        }
    }

    internal fun onStartTutorialClick(
        baseLibraryCard: BaseLibraryCardModel,
        isNavigationAllow: Boolean = true,
    ) {
        // The repo decides whether the routine can continue. Its callback's second value picks
        // between the BLE-mode prompt and the player.
        OnBoardingRoutineRepo.onStartTutorialClick(
            viewModel,
            viewLifecycleOwner,
            false,
            baseLibraryCard,
        ) { _, isContinue ->
            if (!isContinue) {
                // When it cannot continue, the user is asked to enable BLE mode, and the loading
                // indicator is hidden when that dialog calls back.
                OnBoardingRoutineRepo.showEnableBleModeDialog(
                    requireActivity(),
                    baseLibraryCard,
                ) {
                    hideLoading()
                }
            } else {
                navigateToNextScreen(baseLibraryCard, isNavigationAllow)
            }
        }
    }

    private fun navigateToNextScreen(
        libraryCard: BaseLibraryCardModel,
        isNavigationAllow: Boolean = true,
    ) {
        // No player is opened when navigation is not allowed, but the list and progress are still
        // refreshed at the end.
        if (isNavigationAllow) {
            when (libraryCard) {
                is LibraryCard -> {
                    // Opens the routine player graph with a start destination chosen for the
                    // device, so the right first screen comes up inside the nested graph.
                    findNavController().navigateToGraphWithStartDestination(
                        navDirection = HowToUseFragmentDirections.actionProPlusSenseRoutinePlayer(
                            defaultDevice = viewModel.lastKnownDefaultDevice,
                            libraryCard = libraryCard,
                            isInBleMode = OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(
                                viewModel.lastKnownDefaultDevice,
                            ),
                            navigationFrom = 0,
                        ),
                        graphId = R.id.thera_routine_player_nav,
                        startDestinationId = if (
                            SupportedDevices.isTheragunFseriesDevice(viewModel.lastKnownDefaultDevice)
                        ) {
                            if (libraryCard.isBreathingRoutine() ||
                                libraryCard.isHRRoutine()
                            ) {
                                R.id.breathingIntroStepFragment
                            } else {
                                R.id.proPlusSenseRoutinePlayer
                            }
                        } else {
                            R.id.theraWaveRoutinePlayerV2
                        },
                    )

                    //Log analytics
                    val data = bundleOf(
                        "Action" to "Start Routine",
                        "RoutineName" to libraryCard.title,
                        "HasExplainerVideo" to if (libraryCard.cardVideoURL != "") "Y" else "N",
                        "Duration" to TheraBodyUtils.getSecondToMinute(libraryCard.getTotalDuration()),
                        "BodyRegion" to libraryCard.bodyPart.joinToString(transform = { it.toString() }),
                        "ContentfulId" to libraryCard.cardId,
                    ).apply {
                        // Roller devices have no attachments, so the Attachment key is left out
                        // for them.
                        if (!SupportedDevices.isDeviceTypeRoller(viewModel.lastKnownDefaultDevice)) {
                            putString("Attachment", libraryCard.getAttachmentsNameString())
                        }
                    }
                    AnalyticsLogger.logEvent("button_tap", data)
                }
                is TFRoutineCard -> {
                    findNavController().navigateToGraphWithStartDestination(
                        navDirection = HowToUseFragmentDirections.actionTheraFaceRoutinePlayer(
                            defaultDevice = viewModel.lastKnownDefaultDevice,
                            libraryCard = libraryCard,
                            isInBleMode = OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(
                                viewModel.lastKnownDefaultDevice,
                            ),
                            navigationFrom = args.navigationFlow,
                        ),
                        graphId = R.id.theraface_routine_player_nav,
                        startDestinationId = if (libraryCard.hasPreparationStep()) {
                            R.id.therafacePreparationStepFragment
                        } else {
                            R.id.therafaceRoutinePlayer
                        },
                    )
                }
                is GogglesRoutineCard -> {
                    // A running sleep mask player is stopped first, so the full-screen video does
                    // not overlap with it.
                    if (viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType ==
                        SupportedDevices.DeviceType.SLEEP_MASK
                    ) {
                        SleepMaskRoutinePlayerFragment.stopSleepMaskPlayerIfRunning()
                    }
                    startActivity(
                        NavigationActivity.getFullScreenVideoPlayerInstance(
                            requireActivity(),
                            libraryCard,
                        ),
                    )
                }
            }
        }
        // Redraws every row, for example the played markers, and recalculates progress and title
        // after the repo's tutorial handling.
        howToUseListAdapter?.notifyDataSetChanged()
        setProgress()
    }

    private fun connectToDevice(onSuccessListener: (Boolean) -> Unit = connectToDeviceNoOp) {
        // With no default device nothing happens, and onSuccessListener is never called.
        viewModel.lastKnownDefaultDevice?.let { defaultDevice ->
            if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                showLoading(getString(R.string.pre_routine_connecting_device_msg))
            } else {
                showLoading()
            }
            // The observer is tied to the fragment's view lifecycle. It reports success or failure
            // through onSuccessListener, while Loading results are ignored.
            viewModel.connectToDevice(defaultDevice).observeWithFragmentViewLifecycle(
                this,
            ) { result ->
                when (result) {
                    is BleResult.Success -> {
                        // Loading is not hidden on success. The caller hides it before it
                        // navigates.
                        onSuccessListener.invoke(true)
                    }

                    is BleResult.Loading -> {
                        // Loading state is already handled
                    }

                    is BleResult.Error -> {
                        // On failure loading is hidden here, because the caller's failure branch
                        // only opens a dialog.
                        hideLoading()
                        onSuccessListener.invoke(false)
                        //failure
                        debugLog("Connection Failed")
                    }
                }
            }
        }
    }

    private fun connectDeviceIfRequired(libraryCard: BaseLibraryCardModel) {
        // Relief, Goggles (2nd Gen) and SleepMask skip the connection step and the
        // optional-attachment dialog, and go straight to setPreferenceAndNavigate.
        if (viewModel.lastKnownDefaultDevice?.details?.deviceModelId != "Theragun Relief" &&
            viewModel.lastKnownDefaultDevice?.details?.deviceModelId != "SmartGoggles(2nd Gen)" &&
            viewModel.lastKnownDefaultDevice?.details?.deviceModelId != "SleepMask"
        ) {
            // Devices that need no BLE connection go on at once.
            if (!OnBoardingRoutineRepo.isBLEConnectionRequireForDevice(viewModel.lastKnownDefaultDevice)) {
                onNavigateToPlayer(libraryCard)
                return
            } else {
                // A connection is attempted only when the device is not already connected. A
                // failure offers the retry dialog.
                if (viewModel.connectionState != ConnectionStatus.CONNECTED) {
                    connectToDevice { isSuccess ->
                        if (isSuccess) {
                            hideLoading()
                            onNavigateToPlayer(libraryCard)
                        } else {
                            showBleDeviceConnectionErrorDialog(libraryCard)
                        }
                    }
                } else {
                    onNavigateToPlayer(libraryCard)
                }
                return
            }
        }
        setPreferenceAndNavigate(libraryCard)
    }

    private fun onNavigateToPlayer(libraryCard: BaseLibraryCardModel) {
        // Optional onboarding routines first ask whether the user owns the attachment. All other
        // cards go to the charging and unlock checks.
        if (libraryCard is LibraryCard && libraryCard.isOptionalOnBoardingRoutine()) {
            showOptionalAttachmentDialog(libraryCard)
        } else {
            setPreferenceAndNavigate(libraryCard)
        }
    }

    private fun showUnLockDeviceAlertIfRequired(
        isBLeConnectionRequire: Boolean,
        onSuccess: () -> Unit,
    ) {
        // Without a BLE connection requirement the unlock alert is skipped and onSuccess runs at
        // once.
        if (!isBLeConnectionRequire) {
            onSuccess.invoke()
            return
        }
        // The unlock alert view decides whether it needs to show anything. onSuccess runs from its
        // callback.
        UnLockDeviceAlertView(requireActivity()).showUnLockDeviceAlertIfRequired(
            viewLifecycleOwner,
            viewModel.lastKnownDefaultDevice,
        ) {
            onSuccess.invoke()
        }
    }

    private fun showBleDeviceConnectionErrorDialog(libraryCard: BaseLibraryCardModel) {
        // Only one alert at a time. A tap while another alert is on screen does nothing.
        if (!AlertView.isAlertShowing) {
            AnalyticsLogger.logScreenEvent("Device Disconnected")
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                getString(R.string.alert_device_disconnected_subtitle),
                getString(R.string.routine_player_error_device_disconnected_title),
                getString(R.string.retry),
                positiveButtonListener = {
                    AnalyticsLogger.logButtonTapEvent("Device Disconnected Retry")
                    if (!PermissionManager.isBlePermissionsGranted()) {
                        PermissionManager.getAllBlePermissions(activity)
                    } else {
                        connectDeviceIfRequired(libraryCard)
                    }
                },
                getString(R.string.dialog_cancel_btn),
                negativeButtonListener = bleDeviceCancelNoOp,
                imgRes = R.drawable.img_bluetooth,
            )
        }
    }

    /**
     * Called to get Theraface Library and set adapter with data
     */
    private fun getTFLibrary(isForceUpdate: Boolean = false) {
        // Loading is shown before the request. Both the success branch and onErrorListener hide
        // it.
        showLoading()
        viewModel.getTFRoutine(isForceUpdate)
            ?.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        val data = response.data
                        data?.let {
                            // An empty Theraface library leaves the list as it is and shows the
                            // empty state.
                            if (it.data.isEmpty()) {
                                setProgress()
                                isEmptyRecyclerView()
                            } else {
                                // When the library has routines but none are marked for
                                // onboarding, Theraface goes on to the skin-care screen instead of
                                // showing an empty list.
                                if (OnBoardingRoutineRepo.getOnBoardingRoutineList().isEmpty()) {
                                    navigateHandle(
                                        HowToUseFragmentDirections
                                            .actionTfSkinCareFragment(args.navigationFlow),
                                    )
                                } else {
                                    // The adapter takes the repo's onboarding list, cast to a
                                    // mutable list, and then progress and the empty state are
                                    // worked out from it.
                                    howToUseListAdapter?.list = (
                                        OnBoardingRoutineRepo.getOnBoardingRoutineList()
                                            as MutableList<BaseLibraryCardModel>
                                    )
                                    setProgress()
                                    isEmptyRecyclerView()
                                }
                            }
                        }
                    }

                    is ApiResponse.Error -> {
                        onErrorListener(response.apiErrorCode)
                    }
                }
            }
    }

    /**
     * Same flow as getTFLibrary for goggles and sleep mask, except that an empty onboarding list
     * leaves the screen through navigateToNextScreen.
     */
    private fun getGogglesRoutines(isForceUpdate: Boolean = false) {
        showLoading()
        viewModel.getGogglesRoutine(isForceUpdate)
            ?.observe(viewLifecycleOwner) { response ->
                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        val data = response.data
                        data?.let {
                            if (it.data.isEmpty()) {
                                setProgress()
                                isEmptyRecyclerView()
                            } else {
                                if (OnBoardingRoutineRepo.getOnBoardingRoutineList().isEmpty()) {
                                    navigateToNextScreen()
                                } else {
                                    howToUseListAdapter?.list = (
                                        OnBoardingRoutineRepo.getOnBoardingRoutineList()
                                            as MutableList<BaseLibraryCardModel>
                                    )
                                    setProgress()
                                    isEmptyRecyclerView()
                                }
                            }
                        }
                    }

                    is ApiResponse.Error -> {
                        onErrorListener(response.apiErrorCode)
                    }
                }
            }
    }

    /**
     * Every API error clears the list and shows the no-content view. Only code 404 also shows the
     * error snackbar.
     */
    private fun onErrorListener(apiErrorCode: Int) {
        hideLoading()
        if (apiErrorCode == 404) {
            showSnackBarErrorMessage(getString(R.string.alert_api_error_error_occured))
        }
        howToUseListAdapter?.list = mutableListOf<BaseLibraryCardModel>()
        isEmptyRecyclerView()
    }

    /**
     * Called to get Library and set adapter with data
     */
    private fun getAllLibrary(isForceUpdate: Boolean = false) {
        // Unlike the other two fetches, this call is not null-safe. The view model is expected to
        // always return an observable here.
        showLoading()
        viewModel.getTheragunWaveLibrary(isForceUpdate).observe(viewLifecycleOwner) { response ->
            when (response) {
                is ApiResponse.Success -> {
                    hideLoading()
                    val data = response.data
                    data?.let {
                        // Emptiness is checked on the library's row cards, not on a data list.
                        if (it.libraryRowCard.isEmpty()) {
                            setProgress()
                            isEmptyRecyclerView()
                        } else {
                            // With library content but no onboarding routines, the screen is left
                            // through navigateToNextScreen.
                            if (OnBoardingRoutineRepo.getOnBoardingRoutineList().isEmpty()) {
                                navigateToNextScreen()
                            } else {
                                howToUseListAdapter?.list = (
                                    OnBoardingRoutineRepo.getOnBoardingRoutineList()
                                        as MutableList<BaseLibraryCardModel>
                                )
                                setProgress()
                                isEmptyRecyclerView()
                            }
                        }
                    }
                }

                is ApiResponse.Error -> {
                    onErrorListener(response.apiErrorCode)
                }
            }
        }
    }

    private fun isEmptyRecyclerView() {
        // A missing adapter counts as empty. The empty branch does not change lytNoInternet, while
        // the filled branch hides it.
        if ((howToUseListAdapter?.itemCount ?: 0) <= 0) {
            binding!!.lytNoContent.visibility = View.VISIBLE
            binding!!.nestedScrollView.visibility = View.GONE
        } else {
            binding!!.lytNoContent.visibility = View.GONE
            binding!!.lytNoInternet.visibility = View.GONE
            binding!!.nestedScrollView.visibility = View.VISIBLE
        }
    }

    private fun showOptionalAttachmentDialog(libraryCard: LibraryCard) {
        if (!AlertView.isAlertShowing) {
            AnalyticsLogger.logScreenEvent(
                "${libraryCard.getAttachmentTypeForAnalyticsEvent()} Attachment Modal",
            )
            // The subtitle is shared between both attachment types. Only the title changes for
            // vibration attachments.
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                getString(R.string.routine_onboarding_cold_attachment_owns_sub_title),
                if (libraryCard.getAttachments().contains("Vibration")) {
                    getString(R.string.routine_onboarding_vibration_attachment_owns_title)
                } else {
                    getString(R.string.routine_onboarding_cold_attachment_owns_title)
                },
                getString(R.string.routine_onboarding_optional_attachment_haveit_button),
                positiveButtonListener = {
                    AnalyticsLogger.logButtonTapEvent("Have ${libraryCard.getAttachmentTypeForAnalyticsEvent()}")
                    setPreferenceAndNavigate(libraryCard)
                },
                getString(R.string.routine_onboarding_optional_attachment_not_haveit_button),
                negativeButtonListener = {
                    AnalyticsLogger.logButtonTapEvent(
                        "Do Not Have ${libraryCard.getAttachmentTypeForAnalyticsEvent()}",
                    )
                    setPreferenceAndNavigate(libraryCard, false)
                },
                imgRes = null,
                imageUrl = libraryCard.imageUrl,
                widthDp = 72.toPx().toInt(),
                heightDp = 72.toPx().toInt(),
                bgRes = R.drawable.bg_circle_surface_secondary,
            )
        }
    }

    /**
     * Any attachment list containing "Vibration" is reported as Vibration. Every other list is
     * reported as Cold.
     */
    private fun LibraryCard.getAttachmentTypeForAnalyticsEvent(): String {
        return if (this.getAttachments().contains("Vibration")) {
            "Vibration"
        } else {
            "Cold"
        }
    }

    /**
     * Values of the navigationFlow argument. Any flow not matched by a branch in this class falls
     * into the else branches, for example navigateToNextScreen then finishes the activity.
     */
    companion object {
        // Navigation flow
        const val NAVIGATION_FLOW_PROFILE = 0
        const val NAVIGATION_FLOW_DEVICE_MANAGEMENT = 1
        const val NAVIGATION_FLOW_FTUF = 2
        const val NAVIGATION_FLOW_HOME = 3
        const val NAVIGATION_FLOW_FW_DEVICE_MANAGEMENT = 4

        const val NAVIGATION_FLOW_PRE_ROUTINE = 5
        const val NAVIGATION_FLOW_SAVE = 6
    }
}
