/*
 * Shows the overview screen for the single TheraFace routine card passed in the navigation
 * arguments, and launches that routine from it. onCreateView creates the view model and reads the
 * default device before anything else runs. onViewCreated does the full setup only once per
 * inflated binding; when the same binding comes back it only refreshes the BLE connection state.
 * The Start button acts on defaultDevice, the BLE requirement and the isConnected flag, which
 * connectToDevice and observeDeviceState keep updated. The bookmark button saves to the server
 * first and then to the local database, and it keeps its saved state in the button tag and in the
 * card's serverSavedId.
 */
package com.miravo.ui.home.theraface.preroutine

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.FragmentTfPreRoutineBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.SupportedFilter
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.theraface.preroutine.adapter.TFPreRoutineAttachmentListAdapter
import com.miravo.ui.home.theraface.routine.TFHomeFragmentDirections
import com.miravo.ui.home.theraface.routine.model.getAttachments
import com.miravo.ui.home.theraface.routine.model.getAttachmentsNameString
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.ui.home.theragunwave.preroutine.BaseRoutineFragment
import com.miravo.ui.home.theragunwave.preroutine.BaseRoutineViewModel
import com.miravo.utils.BleDeviceActionsUtils
import com.miravo.utils.GridSpacingItemDecoration
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.debugLog
import com.miravo.utils.getScreenHeight
import com.miravo.utils.navigateToGraphWithStartDestination
import com.miravo.utils.observeOnce
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView

class TFPreRoutineFragment : BaseRoutineFragment() {


    /**
     * Inflated once and kept for the life of the fragment instance, so onCreateView can hand the
     * same view back when the fragment's view is created again.
     */
    private lateinit var binding: FragmentTfPreRoutineBinding
    /**
     * The routine card from these arguments is written to as well as read: serverSavedId is
     * updated after a save, and after a saved-routine lookup returns a row, so a later delete uses
     * that id.
     */
    private val args by navArgs<TFPreRoutineFragmentArgs>()
    private lateinit var tfPreRoutineAttachmentListAdapter: TFPreRoutineAttachmentListAdapter
    private lateinit var viewModel: BaseRoutineViewModel
    /**
     * Bound to the main looper, so the delayed navigateUp posted by the back-press callback runs
     * on the UI thread.
     */
    private val backPressHandler = Handler(Looper.getMainLooper())
    /**
     * Lives on the fragment rather than the view, so it stays true while the reused binding stays
     * true, and it selects the refresh-only branch in onViewCreated.
     */
    private var isViewSetUp = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This must happen before the binding is returned, because onViewCreated and every helper
        // it calls use viewModel and defaultDevice.
        viewModel = ViewModelProvider(this)[BaseRoutineViewModel::class.java]
        // This is set before the view exists so that defaultDevice already returns it in
        // onViewCreated().
        defaultDevice = viewModel.getLastKnownDefaultDevice()

        // When the binding already exists, the old root view is reused instead of inflating a new
        // one, which keeps its adapter, tag and text.
        return if (this::binding.isInitialized) {
            // A reused root may still be attached to its old parent while that parent runs a
            // removal transition; endViewTransition completes that removal so the view can be
            // attached again.
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentTfPreRoutineBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lyStickyView.applyWindowInsets()

        // isViewSetUp is only true after setUpView() has run on this binding, so a true value means
        // this view was already set up. In that case only the BLE state is refreshed. Click,
        // back-press and inset listeners are not registered a second time.
        if (isViewSetUp) {
            // Refresh path for a reused view that needs BLE: show the loading state, stop the
            // device, observe the connection again, and reconnect.
            if (isBLEConnectionRequireForDevice(defaultDevice)) {
                showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
                viewModel.stopDevice()
                observeDeviceState()
                // Reads the current value only, with no observing. Any value other than Success,
                // including null, marks the screen as disconnected before connectToDevice runs.
                if (viewModel.getDeviceConnectionObserver().value !is BleResult.Success) {
                    isConnected = false
                    showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
                }
                connectToDevice()
            } else {
                showNonBleStartRoutine(binding.preRoutinePlayState)
            }
        } else {
            // Set before the setup calls, so any later onViewCreated on this binding takes the
            // refresh branch.
            isViewSetUp = true
            setUpView()
            setOnClickListeners()
            setOnBackPressHandler()
            startSearchingForDevices()

            // The top margin of the back button tracks the system-bar top inset, for example 24 px
            // when the status bar is 24 px tall. The insets are returned unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
                binding.imgBack.setMargin(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
                insets
            }
            //Analytics event
            AnalyticsLogger.logScreenEvent(
                "Routine Overview", analyticsBundle()
            )
        }
    }

    /**
     * Shared by the screen event and the Start-button event, so both report the same routine name,
     * duration, attachments and card id.
     */
    private fun analyticsBundle(): Bundle {
        return bundleOf(
            "RoutineName" to args.tfRoutineCard.title,
            "Duration" to TheraBodyUtils.getSecondToMinute(args.tfRoutineCard.getTotalDuration()),
            "Attachment" to args.tfRoutineCard.getAttachments().joinToString(),
            "ContentfulId" to args.tfRoutineCard.cardId,
        )
    }

    private fun setOnClickListeners() {
        binding.preRoutinePlayState.btnStartRoutine.setOnClickListener {
            //Analytics event
            AnalyticsLogger.logButtonTapEvent(
                "Start Routine", analyticsBundle()
            )

            // Three outcomes. If BLE is needed and the device is connected, the charging check
            // runs before the player opens. If BLE is needed and the device is not connected, the
            // screen returns to the connecting state. If there is no device, or the device needs
            // no BLE, the player opens in non-BLE mode.
            if (defaultDevice != null && isBLEConnectionRequireForDevice(
                    defaultDevice
                )
            ) {
                if (isConnected) {
                    // navigateToRoutinePlayer runs only inside this callback, so the player opens
                    // only when the check calls back.
                    BleDeviceActionsUtils.checkIfDeviceIsNotInChargingState(
                        defaultDevice,
                        lifecycleScope,
                        activity
                    ) {
                        navigateToRoutinePlayer(isInBleMode = true)
                    }

                } else {
                    // Nothing is navigated here; the user has to tap Start again once the
                    // connection reports Success.
                    showBleStartRoutine(binding = binding.preRoutinePlayState)
                    connectToDevice()
                }

            } else {
                navigateToRoutinePlayer(isInBleMode = false)

            }
        }

        binding.imgBack.setOnClickListener {
            navigateBack()
        }

        binding.btnBookmark.setOnClickListener {
            // The bookmark state is stored as the string tag that setBookMark writes. A tag of
            // "true" leads to the remove confirmation. Any other value, including no tag yet,
            // starts a save.
            if (binding.btnBookmark.tag == "true") {
                //confirm dialog
                confirmDeleteSavedRoutineDialog()
            } else {
                saveRoutine()
            }
        }

        binding.btnPreferences.setOnClickListener {
            //Analytics event
            AnalyticsLogger.logEvent(
                "button_tap", bundleOf(
                    "Action" to "Customize Routine",
                    "RoutineName" to args.tfRoutineCard.title,
                    "ContentfulId" to args.tfRoutineCard.cardId,
                )
            )
            navigateToRoutinePreference()
        }
    }

    /**
     * Keeps the tag, icon and label in step. The tag written here is the value the bookmark click
     * handler later reads.
     */
    private fun setBookMark(isSaved: Boolean = false) {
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

    private fun confirmDeleteSavedRoutineDialog() {
        // Removal happens only through the positive button of this dialog; the cancel action does
        // nothing.
        val alertView = AlertView(activity)
        alertView.showAlertNew(
            msg = getString(
                R.string.therawave_remove_confirm_message
            ),
            getString(R.string.goggles_delete_confirm_title),
            getString(R.string.label_remove),
            { deleteSavedRoutine() },
            activity?.getString(R.string.dialog_cancel_btn),
            {})
    }

    private fun saveRoutine() {
        showLoading()
        // The library name for the request comes from the repository's last known default device,
        // not from the defaultDevice field.
        val device = DeviceRepo.lastKnowDefaultDevice
        // The device list is read once and passed to the server save; the server result is
        // observed for as long as the view lives.
        viewModel.getAllDevices().observeOnce(viewLifecycleOwner) {
            viewModel.saveRoutineToServer(
                ReqSaveModel(
                    name = args.tfRoutineCard.title,
                    routineId = args.tfRoutineCard.cardId,
                    library = device.getCurrentDeviceLibraryName()
                ),
                it
            ).observe(viewLifecycleOwner) {

                // Only a success that carries data reaches the local insert. A success whose data
                // is null shows no message and leaves the bookmark unchanged, but the loading
                // indicator is still hidden.
                if (it is ApiResponse.Success) {
                    it.data?.data?.let { it1 ->
                        setSaveRoutineObserver(
                            it1
                        )
                    }

                } else {
                    showMessage(it.message, true, binding.lyStickyView)
                }
                // Runs on every emission, whatever the result, so the loading indicator set by
                // saveRoutine is always cleared.
                hideLoading()
            }
        }
    }

    private fun deleteSavedRoutine() {
        // Returns before showing loading when the card has no server id, so tapping remove on a
        // card that was never saved does nothing.
        val id = args.tfRoutineCard.serverSavedId ?: return
        showLoading()
        viewModel.deleteSavedRoutineServer(
            id,
            args.tfRoutineCard.cardId
        )
            .observe(viewLifecycleOwner) {
                // A success and an API error code of 422 are handled the same way: in both cases
                // the local row is deleted and the bookmark is cleared. Any other failure shows
                // the server message and leaves the bookmark as it is.
                if (it is ApiResponse.Success) {
                    setDeleteRoutineObserver()
                } else if (it.apiErrorCode == 422) {
                    setDeleteRoutineObserver()
                } else {
                    showMessage(it.message, true, binding.lyStickyView)
                }
                hideLoading()
            }
    }

    private fun setDeleteRoutineObserver() {
        viewModel.deleteSaveRoutine(args.tfRoutineCard.cardId).observe(viewLifecycleOwner) {
            // Only a non-null result from the local delete updates the UI, shows the confirmation
            // naming the routine, and logs the removal event.
            if (it != null) {
                setBookMark(false)

                showMessage(
                    requireActivity().getString(
                        R.string.remove_routine_aknowledge_message, args.tfRoutineCard.title
                    ), false, binding.lyStickyView
                )
                //Analytics event
                analyticsTapEvent("Remove Saved Routine")
            }
        }
    }

    private fun setSaveRoutineObserver(data: SavedData) {
        // The local row is keyed by the card id. It stores the library name, device or collection
        // id and model id taken from the current default device, with empty strings when there is
        // no device, plus the server routine id and creation time returned by the save.
        val device = viewModel.getLastKnownDefaultDevice()
        val entity = CommonSaveRoutinesEntity(
            args.tfRoutineCard.cardId,
            device.getCurrentDeviceLibraryName(),
            device?.getCollectionIdElseDeviceId() ?: "",
            device?.details?.deviceModelId ?: "",
            device?.details?.deviceModelId ?: "",
            "",
            data.routine.id.toString(),
            data.createdAt.convertUtcDateToLongMilliSeconds()
        )
        viewModel.insertRoutine(entity).observe(viewLifecycleOwner) {
            if (it != null) {
                // Stores the new row's id on the card so that a following remove in the same
                // session finds a serverSavedId.
                args.tfRoutineCard.serverSavedId = entity.id
                showMessage(
                    requireActivity().getString(R.string.saved_routines_added),
                    false,
                    binding.lyStickyView
                )
                setBookMark(true)

                //Analytics event
                analyticsTapEvent("Save Routine")
            }
        }
    }

    private fun analyticsTapEvent(actionName: String) {
        AnalyticsLogger.logEvent(
            "button_tap", bundleOf(
                "Action" to actionName,
                "RoutineName" to args.tfRoutineCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(args.tfRoutineCard.getTotalDuration()),
                "ContentfulId" to args.tfRoutineCard.cardId,
                "Attachment" to args.tfRoutineCard.getAttachmentsNameString(),
            )
        )
    }

    private fun observeIsSavedRoutine() {
        // A non-null row means the card is saved locally, and its id becomes the card's
        // serverSavedId. A null row sets the bookmark to unsaved.
        viewModel.isSavedRoutine(args.tfRoutineCard.cardId).observe(viewLifecycleOwner) {
            if (it != null) {
                args.tfRoutineCard.serverSavedId = it.id
                setBookMark(true)
            } else {
                setBookMark(false)
            }
        }
    }

    private fun startSearchingForDevices() {
        if (defaultDevice != null && isBLEConnectionRequireForDevice(
                defaultDevice
            )
        ) {
            showBleStartRoutine(binding = binding.preRoutinePlayState)
            connectToDevice()
            // This check runs after connectToDevice. If the last connection result was an Error,
            // retryCount is set to -1 before observeDeviceState starts listening.
            if (viewModel.getDeviceConnectionObserver().value is BleResult.Error) {
                retryCount = -1
            }
            observeDeviceState()
        } else {
            showNonBleStartRoutine(binding.preRoutinePlayState)
        }
    }

    private fun setUpView() {
        // The header image takes 46% of the screen height, and the shadow takes half of that. For
        // a 2000 px screen the image is 920 px and the shadow is 460 px.
        binding.imgCardView.layoutParams.height = (requireActivity().getScreenHeight() * .46).toInt()
        binding.imgShadow.layoutParams.height = (binding.imgCardView.layoutParams.height * .5).toInt()
        binding.imgCardView.setGlideUrlImage(args.tfRoutineCard.getImageUrl())

        binding.includeHeaderView.txtTitle.text = args.tfRoutineCard.title
        binding.txtDescriptions.text = args.tfRoutineCard.baseCopy
        // The tag pill appears whenever displayTag is non-empty; the tag text itself is not set
        // here.
        if (args.tfRoutineCard.displayTag.isNotEmpty()) {
            binding.includeHeaderView.txtNewTag.visibility = View.VISIBLE
            binding.includeHeaderView.txtNewTag.backgroundTintList = ColorStateList.valueOf(
                requireActivity().getColor(R.color.beauty_surface_lighter)
            )
        } else {
            binding.includeHeaderView.txtNewTag.visibility = View.GONE
        }


        // The total duration is converted through TheraBodyUtils into whole minutes, which are
        // then formatted into the minutes label.
        binding.includeHeaderView.txtMinutes.text = getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min, TheraBodyUtils.getMinFromMilliseconds(
                TheraBodyUtils.getMilliseconds(0, args.tfRoutineCard.getTotalDuration().toLong())
            ).toString()
        )


        //audio type routines show the TheraMind group without its label
        if (!RoutineRepo.isTFAudioRoutine(args.tfRoutineCard)) {
            binding.includeHeaderView.groupTMind.visibility = View.GONE
        } else {
            binding.includeHeaderView.groupTMind.visibility = View.VISIBLE
            binding.includeHeaderView.lblTheramind.visibility = View.GONE
        }

        //Treatment area and Recommended card flow
        if (args.tfRoutineCard.treatmentArea.isNotEmpty()) {
            binding.treatmentAreaGroup.visibility = View.VISIBLE
            binding.ivTreatmentArea.setGlideUrlImage(
                url = args.tfRoutineCard.treatmentAreaImage,
                isCircleCrop = true
            )
            binding.lblTreatmentArea.text =
                SupportedFilter.getTreatmentAreaListCommaSeparatedString(
                    args.tfRoutineCard.treatmentArea,
                    requireContext()
                )
        } else
            binding.treatmentAreaGroup.visibility = View.GONE

        // The recommended group is hidden only when both texts are empty. Otherwise each line is
        // shown or hidden by itself. For example, a frequency of "3x week" with an empty duration
        // shows the group with only the title line.
        if (args.tfRoutineCard.recommendedFrequency.isEmpty() && args.tfRoutineCard.recommendedDuration.isEmpty()) {
            binding.recommendedGroup.visibility = View.GONE
        } else {
            binding.recommendedGroup.visibility = View.VISIBLE
            if (args.tfRoutineCard.recommendedFrequency.isNotEmpty()) {
                binding.lblRecommendedTitle.visibility = View.VISIBLE
                binding.lblRecommendedTitle.text = args.tfRoutineCard.recommendedFrequency
            } else binding.lblRecommendedTitle.visibility = View.GONE

            if (args.tfRoutineCard.recommendedDuration.isNotEmpty()) {
                binding.lblRecommendedSubTitle.visibility = View.VISIBLE
                binding.lblRecommendedSubTitle.text = args.tfRoutineCard.recommendedDuration
            } else binding.lblRecommendedSubTitle.visibility = View.GONE
        }


        binding.nestedScroll.isScrollable = true
        initAttachmentAdapter()
        observeIsSavedRoutine()
    }

    private fun navigateToRoutinePreference() {
        val action = TFPreRoutineFragmentDirections.actionToPreferenceListFragment()
        navigateHandle(action)
    }

    private fun initAttachmentAdapter() {
        // setUpView runs again on every onResume. This guard keeps a second layout manager and
        // another spacing decoration from being added, which would otherwise stack the gaps each
        // time.
        if (binding.rvAttachments.adapter == null) {
            binding.rvAttachments.apply {
                layoutManager = GridLayoutManager(context, 2)
                addItemDecoration(
                    GridSpacingItemDecoration(
                        2, 16.toPx().toInt(), false
                    )
                )

                tfPreRoutineAttachmentListAdapter = TFPreRoutineAttachmentListAdapter(
                    requireContext()
                )
                adapter = tfPreRoutineAttachmentListAdapter
                // The list is built only once, when the adapter is created; later resumes keep the
                // first list.
                tfPreRoutineAttachmentListAdapter.setList(prepareList())
            }
        }
    }

    private fun connectToDevice() {
        if (defaultDevice != null) {
            if (isBLEConnectionRequireForDevice(defaultDevice)) {
                // Only Success and Loading change the UI here. Error results are left to
                // observeDeviceState, which watches the view model's connection state.
                viewModel.connectToDevice(defaultDevice!!).observe(viewLifecycleOwner) {
                    when (it) {
                        is BleResult.Success -> {
                            isConnected = true
                            showBleStartRoutine(BleResult.Success(true), binding.preRoutinePlayState)
                            debugLog("Connected device success")
                        }

                        is BleResult.Loading -> {
                            showBleStartRoutine(BleResult.Loading(true), binding.preRoutinePlayState)
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    private fun prepareList(): MutableList<DeviceAttachments.TherafaceAttachment> {
        val list = ArrayList<DeviceAttachments.TherafaceAttachment>()
        // Attachment ids that getTherafaceAttachmentByID cannot resolve (null) are dropped without
        // error.
        args.tfRoutineCard.getAttachments().forEach {
            DeviceAttachments.getTherafaceAttachmentByID(it)?.let { it1 -> list.add(it1) }
        }

        // Entries with the same name are merged, keeping the first. For example, resolved
        // attachments [A, B, A] become [A, B].
        return list.distinctBy { it.name }.toMutableList()
    }

    /**
     * Opens the player in its own navigation graph. The start screen is the preparation step when
     * the card has one, and the routine player otherwise.
     */
    fun navigateToRoutinePlayer(isInBleMode: Boolean) {
        val navController = findNavController()
        val startDestID =
            if (args.tfRoutineCard.hasPreparationStep()) R.id.therafacePreparationStepFragment else R.id.therafaceRoutinePlayer

        // Any value other than 6 is passed on as 5, so only 6 survives. For example,
        // navigationFrom 3 becomes 5 and 6 stays 6.
        val navFrom = if (args.navigationFrom != 6) {
            5
        } else {
            6
        }

        // The device passed on is read fresh from the view model, not taken from the defaultDevice
        // field.
        navController.navigateToGraphWithStartDestination(
            TFPreRoutineFragmentDirections.actionTheraFaceRoutinePlayer(
                defaultDevice = viewModel.getLastKnownDefaultDevice(),
                libraryCard = args.tfRoutineCard,
                isInBleMode = isInBleMode,
                navigationFrom = navFrom
            ),
            graphId = R.id.theraface_routine_player_nav,
            startDestinationId = startDestID
        )
    }

    private fun setOnBackPressHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Cancels any navigateUp that is still pending, so several presses within 100 ms
                // lead to a single step back.
                backPressHandler.removeCallbacksAndMessages(null)
                // Registered with viewLifecycleOwner, so the callback is removed with the view.
                // The posted runnable is not removed, though, which is why it guards against
                // failure.
                backPressHandler.postDelayed({
                    try {
                        navigateBack()
                    } catch (e: IllegalStateException) {
                        debugLog(e.cause.toString())
                    }
                }, 100)
            }
        })
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun observeDeviceState() {
        // Success and Loading are only logged. Error is the only branch that changes state or UI.
        viewModel.getDeviceConnectionObserver().observe(viewLifecycleOwner) { device ->
            when (device) {
                is BleResult.Success -> {
                    debugLog("Connected observe device")
                }

                is BleResult.Loading -> {
                    debugLog("Loading observe device")
                }

                is BleResult.Error -> {
                    // Clearing isConnected makes the next Start tap reconnect instead of opening
                    // the player.
                    isConnected = false
                    if (isBLEConnectionRequireForDevice(defaultDevice)) {
                        debugLog("Connection Failed Pre routine observeDeviceState")
                        // Either way, the work is posted 600 ms later. With permissions granted,
                        // the connect-device prompt is shown. Without them, the permission request
                        // runs.
                        if (PermissionManager.isBlePermissionsGranted) {
                            // Removing the pending runnable before replacing it means a burst of
                            // errors leaves only the latest scheduled action.
                            connectionHandler.removeCallbacks(connectionRunnable)
                            connectionRunnable = (Runnable {
                                showBleConnectDevice(binding.preRoutinePlayState)
                            })
                            connectionHandler.postDelayed(connectionRunnable, 600)
                        } else {
                            connectionHandler.removeCallbacks(connectionRunnable)
                            connectionRunnable = (Runnable {
                                PermissionManager.getAllBlePermissions(activity)
                                    .observe(viewLifecycleOwner) {
                                        when (it) {
                                            is LiveDataResult.Success -> {
                                                // Once permissions are granted, retryCount is reset
                                                // to 0 and a fresh connection starts. A denial shows
                                                // the connect-device prompt instead.
                                                retryCount = 0
                                                showBleStartRoutine(
                                                    binding = binding.preRoutinePlayState
                                                )
                                                connectToDevice()
                                            }

                                            is LiveDataResult.Loading -> {
                                                debugLog("error")
                                            }

                                            is LiveDataResult.Error -> {
                                                showBleConnectDevice(binding.preRoutinePlayState)
                                            }
                                        }
                                    }
                            })
                            connectionHandler.postDelayed(
                                connectionRunnable, 600
                            )
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT
        )
        // The header, recommended texts, bookmark observer and attachment guard all run again on
        // each resume. The bottom navigation is hidden while this screen is showing.
        setUpView()
        isShowBottomNavigation(false)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT
        )
    }
}
