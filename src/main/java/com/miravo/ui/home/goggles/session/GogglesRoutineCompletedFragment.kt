/*
 * Shows the recap screen after a goggles routine ends, with heart-rate figures, a save (bookmark)
 * toggle and a close button. The view model works out starting, average and ending heart rate from
 * the session's readings. onViewCreated then chooses which sections and error snackbars to show
 * and logs the completion. The bookmark state comes from the local saved-routine table. Saving
 * posts the current settings to the server and then inserts a local row. Deleting calls the server
 * first and then removes the local row, using the id kept in lastSavedModel.
 */
package com.miravo.ui.home.goggles.session

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.util.deepCopy
import com.miravo.R
import com.miravo.databinding.FragmentTherawaveRoutineCompleteBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.home.goggles.routineplayer.GogglesBaseFragment
import com.miravo.ui.home.goggles.routines.GogglesHomeFragment
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.goggles.saved.model.SavedSettings
import com.miravo.ui.home.goggles.saved.model.toJson
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.observeOnce
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.showToast
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView

/**
 * The binding outlives its view, so returning to this destination reuses the same inflated layout
 * instead of inflating a new one.
 */
class GogglesRoutineCompletedFragment : GogglesBaseFragment() {

    /**
     * Assigned once in the first onCreateView and kept for later view creations; isInitialized
     * tells the two cases apart.
     */
    private lateinit var binding: FragmentTherawaveRoutineCompleteBinding
    private val args: GogglesRoutineCompletedFragmentArgs by navArgs()

    /**
     * Scoped to this fragment, so heart-rate results computed in one view creation are still there
     * after the view is recreated.
     */
    private var viewModel: GogglesSessionRecapVM? = null
    private var defaultDevice: DeviceDetails? = null
    /**
     * Null until onCreateView runs, true for the first view creation only; snackbars and
     * showErrorView act only when it is true.
     */
    private var isFirstTime: Boolean? = null
    private var isHRDataEnabled = false
    private var showHeartRateData = false
    /**
     * Holds the server id of the saved copy of this routine; deleteSavedRoutine does nothing while
     * it or its id is null.
     */
    private var lastSavedModel: ReqSaveModel? = null

    companion object {
        private const val MINIMUM_SESSION_FOR_SECONDS = 270 // 4.5 * 60
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model and default device are fetched again on every onCreateView.
        viewModel = ViewModelProvider(this)[GogglesSessionRecapVM::class.java]

        defaultDevice = viewModel?.getLastKnownDefaultDevice()

        // The old root may still be attached to its former parent by a pending transition. Ending
        // that transition lets the same root be returned again.
        if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            isFirstTime = false
        } else {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
            isFirstTime = true
        }
        // isHRDataEnabled is reread on every view creation, as showHeartRateData is on every
        // onViewCreated, so both follow the setting after the user changes it on another screen.
        isHRDataEnabled = UserDetailRepo.userPreferenceDetail.isGogglesHRCollectionEnable == true

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only show HR data if user enabled HR data, having goggles and HR collection is supported.
        showHeartRateData = defaultDevice?.toSupportedDevice()?.deviceType == SupportedDevices.DeviceType.GOGGLES &&
                UserDetailRepo.userPreferenceDetail.isGogglesHRCollectionEnable == true &&
                UserDetailRepo.userPreferenceDetail.isHrCollectionSupported

        // The session's readings are copied into a mutable map before calculateHR, which reads
        // them from the view model.
        viewModel?.hrData = args.sessionDetails.hrData.toMutableMap()

        // Heart rate is computed only for sessions of at least 270 seconds. For example, a
        // 269-second session skips the calculation and, on first display, gets the short-treatment
        // snackbar instead.
        if (showHeartRateData && args.sessionDetails.sessionDuration >= MINIMUM_SESSION_FOR_SECONDS) {
            viewModel?.calculateHR()
        }

        // On first display, a device error takes precedence. Otherwise the short-treatment message
        // shows when heart rate is displayed but the session was too short or all three values are
        // 0.
        if (isFirstTime == true) {
            if (args.sessionDetails.showDeviceErrorMsg) {
                val deviceErrorMsg = getString(R.string.goggles_device_error)
                // Posting delays the snackbar until the button has been laid out, so its measured
                // height plus 28 dp keeps the message above the button.
                binding.btnContinue.post {
                    showSnackBarErrorMessage(
                        deviceErrorMsg, bottomMargin = (binding.btnContinue.height + 28.toPx().toInt())
                    )
                }
            } else if (showHeartRateData &&
                (args.sessionDetails.sessionDuration < MINIMUM_SESSION_FOR_SECONDS || (viewModel?.averageHR == 0 && viewModel?.endingHR == 0 && viewModel?.startingHR == 0))) {
                val shortTreatmentMsg = getString(R.string.goggles_device_error_short_treatment)
                binding.btnContinue.post {
                    showSnackBarErrorMessage(
                        shortTreatmentMsg, bottomMargin = (binding.btnContinue.height + 28.toPx().toInt())
                    )
                }
            }
        }

        setUpView()
        setListener()
        setOnClickListeners()

        AnalyticsLogger.logScreenEvent(
            "Routine Completed",
            bundleOf(
                "ContentfulId" to args.gogglesLibraryCard.routineId,
                "RoutineName" to args.gogglesLibraryCard.title
            ))

        AppNotificationManager.logRoutineCompletedEvent(
            args.gogglesLibraryCard.routineId,
            defaultDevice?.details?.deviceModelId,
            defaultDevice?.toSupportedDevice()?.deviceType?.value,
            if(args.navigationFrom == GogglesHomeFragment.NAVIGATION_FLOW_SAVE) "Saved" else "Home"
        )
    }

    private fun setUpView() {
        // Preset routines get the mode icon drawn at 80 dp over the image. Other routines load
        // their own image URL.
        if (isPresetRoutine(args.gogglesLibraryCard)){
            if (args.gogglesLibraryCard.gogglePresetMode != null) {
                binding.imgRoutine.setGlideUrlImage(
                    args.gogglesLibraryCard.routineImage,
                    customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp
                )
                binding.txtTitle.text = getString(
                    R.string.routine_close_message,
                    args.gogglesLibraryCard.title
                )
            }
            binding.imgCenterIcon.visibility = View.VISIBLE
            binding.imgCenterIcon.layoutParams.width = 80.toPx().toInt()
            binding.imgCenterIcon.layoutParams.height = 80.toPx().toInt()
            args.gogglesLibraryCard.gogglePresetMode?.modeIcon?.let {
                binding.imgCenterIcon.setImageResource(
                    it
                )
            }
        }else{
            binding.imgRoutine.setGlideUrlImage(
                args.gogglesLibraryCard.getImageUrl(),
                customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp
            )
        }

        // The title is set here for both kinds of routine, whatever the preset branch did above.
        binding.txtTitle.text = getString(
            R.string.routine_close_message,
            args.gogglesLibraryCard.title
        )

        // A value of 0 is shown as "-" instead of a number, and the same rule is used for all
        // three heart-rate fields.
        binding.lblAverageHRValue.text = if(viewModel?.averageHR == 0) {
            "-"
        } else {
            viewModel?.averageHR.toString()
        }

        binding.lblStartingHRValue.text = if(viewModel?.startingHR == 0) {
            "-"
        } else {
            viewModel?.startingHR.toString()
        }

        binding.lblEndingHRValue.text = if(viewModel?.endingHR == 0) {
            "-"
        } else {
            viewModel?.endingHR.toString()
        }

        // Three layouts are possible. With heart rate shown and enabled, the values appear. The
        // permission card appears when collection is supported and either heart rate is not shown
        // or it is enabled. Otherwise both sections are hidden.
        if (showHeartRateData && isHRDataEnabled) { // Show HR value section and hide permission card section.
            binding.enableHRPermission.visibility = View.GONE
            binding.mainContainer.visibility = View.VISIBLE
            binding.goggleGroup.visibility = View.VISIBLE
            showErrorView()
        }
        else { // Hide HR value section and show permission card section.
            binding.goggleGroup.visibility = View.GONE
            // On first display this makes mainContainer visible, but the branch below then sets
            // the visibility each section ends with.
            showErrorView()
            // For example, with a non-goggles default device and collection supported,
            // showHeartRateData is false, so the card asking to enable health data appears.
            if (UserDetailRepo.userPreferenceDetail.isHrCollectionSupported && (!showHeartRateData || isHRDataEnabled )) {
                binding.mainContainer.visibility = View.GONE
                binding.enableHRPermission.visibility = View.VISIBLE
            }
            else { // Hide both section entirely.
                binding.enableHRPermission.visibility = View.GONE
                binding.mainContainer.visibility = View.GONE
                binding.goggleGroup.visibility = View.GONE
            }
        }

        binding.btnContinue.text = getString(com.miravo.R.string.ra_firmware_update_restart_device_done)
        binding.btnBookmark.visibility = View.VISIBLE
        // The bookmark button's look and tag follow the result of the local saved-routine lookup.
        getSavedRoutineDetails()
    }

    /**
     * Acts only on first display; on later view creations it changes nothing.
     */
    private fun showErrorView(){
        if (isFirstTime == true) {
            binding.mainContainer.visibility = View.VISIBLE
            binding.goggleGroup.visibility = View.VISIBLE
        }
    }

    /**
     * The string tag set here is what the bookmark click handler checks to decide between removing
     * and saving.
     */
    private fun setBookmarkView(isSave: Boolean) {
        if (isSave) {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_checked)
            binding.btnBookmark.text = getString(R.string.label_saved)
            binding.btnBookmark.tag = "true"
            binding.btnBookmark.iconTint = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
            binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_white))
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_brand)
        } else {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_uncheck)
            binding.btnBookmark.iconTint = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.surface_brand))
            binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_primary))
            binding.btnBookmark.text = getString(R.string.label_save)
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_secondary)
        }
    }

    private fun setListener() {
        try {
            // The callback is tied to the view lifecycle and swallows every back press while the
            // view exists, so leaving goes through btnContinue's navigateUp.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Block back press, here we can't go to previous screen
                }
            })
        }catch (exception: Exception){
            // A failure while registering is reported instead of being thrown, and back presses
            // are then not blocked.
            CrashReporter.notify(exception)
        }
    }

    /**
     * Nothing is logged when the card has no gogglePresetMode. The else branch below therefore
     * runs only for cards that have a mode but are not treated as presets.
     */
    private fun analyticsTapEvents(actionName: String) {
        args.gogglesLibraryCard.gogglePresetMode?.let {
            // For presets the duration is the mode's default time. Otherwise it is the
            // whole-minute part of the track duration.
            if (isPresetRoutine(args.gogglesLibraryCard)) {
                AnalyticsLogger.logEvent(
                    "button_tap", bundleOf(
                        "Action" to actionName,
                        "RoutineName" to args.gogglesLibraryCard.title,
                        "ContentfulId" to args.gogglesLibraryCard.routineId,
                        "RoutineDuration" to getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            it.defaultTime.toString()
                        ),
                        "CompletedTime" to TheraBodyUtils.getGoggleSecondToMinute(context, args.sessionDetails.sessionDuration),
                        "HasHRDetails" to if (viewModel?.averageHR == 0 && viewModel?.endingHR == 0 && viewModel?.startingHR == 0) { "N" } else "Y"
                    )
                )
            } else {
                val timeRounded = TheraBodyUtils.getMinAndSecFromMillis(args.gogglesLibraryCard.track.duration).first
                AnalyticsLogger.logEvent(
                    "button_tap", bundleOf(
                        "Action" to actionName,
                        "RoutineName" to args.gogglesLibraryCard.title,
                        "ContentfulId" to args.gogglesLibraryCard.routineId,
                        "RoutineDuration" to getString(
                            R.string.ra_my_stats_monthly_statistics_total_time_min,
                            timeRounded.toInt().toString()
                        ),
                        "CompletedTime" to TheraBodyUtils.getGoggleSecondToMinute(context, args.sessionDetails.sessionDuration),
                        "HasHRDetails" to if (viewModel?.averageHR == 0 && viewModel?.endingHR == 0 && viewModel?.startingHR == 0) { "N" } else "Y"
                    )
                )
            }
        }
    }

    private fun setOnClickListeners() {
        binding.btnContinue.setOnClickListener {
            analyticsTapEvents("Close Goggles Routine Recap")
            findNavController().navigateUp()
        }

        // Internal builds only: tapping the average heart-rate box copies the raw session readings
        // to the clipboard.
        if (AppConstant.IS_INTERNAL_BUILD) {
            binding.constraintAverageHR.setOnClickListener {
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("HR DATA", getHRDataDebugInfo())
                clipboard.setPrimaryClip(clip)
                "Data copied to clipboard.".showToast()
            }
        }

        // A tag of "true" means the routine is already saved, so a tap asks to confirm removal;
        // any other value saves.
        binding.btnBookmark.setOnClickListener{
            if(binding.btnBookmark.tag == "true"){
                confirmDeleteSavedRoutineDialog()
                analyticsTapEvents("Remove Saved Routine")
            }else{
                saveRoutine()
            }
        }

        binding.btnEnableHR.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Enable Health Data")
            navigateHandle(GogglesRoutineCompletedFragmentDirections.actionToHrDataPermission())
        }
    }

    /**
     * Nothing happens unless a default device with details exists. The device list is read once,
     * and then the current settings are sent to the server.
     */
    private fun saveRoutine() {
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()
        if(selectedDevice != null){
            selectedDevice.details?.let {
                showLoading()
                gogglesRoutineVM.getAllDevices().observeOnce(viewLifecycleOwner){
                    gogglesRoutineVM.saveRoutineToServer(currentRoutineSettings, it).observe(viewLifecycleOwner){resp->
                        if(resp is ApiResponse.Success){
                            val result: ResCommonSavedRoutine? = resp.data
                            result?.data?.let {
                                setSaveRoutineObserver(data = it)
                            }
                        }else{
                            showMessage(resp.message, true)
                        }
                        hideLoading()
                    }
                }
            }
        }
    }

    /**
     * isSaveRoutine defaults to true. With false, the local row and cached state are still
     * updated, but there is no toast, bookmark change or analytics.
     */
    private fun setSaveRoutineObserver(isSaveRoutine: Boolean = true, data: SavedData) {
        val deviceDetails = gogglesRoutineVM.getLastKnownDefaultDevice()
        // The local row takes its ids from the current default device. Missing values become empty
        // strings, and deviceModelId fills two columns.
        gogglesRoutineVM.insertRoutine(
            CommonSaveRoutinesEntity(
                args.gogglesLibraryCard.routineId,
                getCurrentDeviceLibraryName(deviceDetails),
                deviceDetails?.getCollectionIdElseDeviceId() ?: "",
                deviceDetails?.details?.deviceModelId ?: "",
                deviceDetails?.details?.deviceModelId ?: "",
                currentRoutineSettings.toJson(),
                data.routine.id.toString(),
                data.createdAt.convertUtcDateToLongMilliSeconds()
            )
        ).observe(viewLifecycleOwner) { isInserted ->
            if (isInserted != null) {
                // The copy carries the server's routine id, which deleteSavedRoutine later sends
                // to the server.
                val savedModel = currentRoutineSettings.deepCopy().apply {
                    id = data.routine.id.toString()
                }
                lastSavedModel = savedModel
                // The preset's default time takes the saved duration (0 when absent). The card is
                // then cached so the saved settings persist.
                args.gogglesLibraryCard.gogglePresetMode?.run {
                    defaultTime = savedModel.settings?.duration ?: 0
                }
                GogglesRepo.saveLastStateToLocalCache(args.gogglesLibraryCard)
                if (isSaveRoutine) {
                    showMessage(requireActivity().getString(R.string.saved_routines_added), false)
                    setBookmarkView(true)
                    analyticsTapEvents("Save Routine")
                }
            }
        }
    }

    private fun confirmDeleteSavedRoutineDialog() {
        AnalyticsLogger.logScreenEvent("Remove From Saved Modal")
        // Only the positive button deletes. Both buttons log their own tap event.
        AlertView(activity).showAlertNew(
            msg = getString(R.string.goggles_delete_confirm_message),
            title = getString(R.string.goggles_delete_confirm_title),
            positiveButton = getString(R.string.label_remove),
            positiveButtonListener = {
                deleteSavedRoutine()
                analyticsTapEvents("Remove From Saved")
            },
            negativeButton = activity?.getString(R.string.dialog_cancel_btn),
            negativeButtonListener =  { analyticsTapEvents("Cancel Remove From Saved") }

        )
    }

    /**
     * Each reading becomes one line of clock time and whole value. For example, a reading of 72.9
     * is written as 72, since toInt drops the fraction.
     */
    private fun getHRDataDebugInfo(): String {
        if (args.sessionDetails.hrData.isNotEmpty()) {
            var responseString = ""
            args.sessionDetails.hrData.forEach { (time, value) ->
                responseString += "${TheraBodyUtils.formatDateFromTimestamp(time.toLong(), "HH:mm:ss.SSS")} - ${value.toInt()}\n"
            }
            return responseString
        } else {
            return "No HR data collected during session."
        }
    }

    /**
     * The bottom navigation is hidden again each time the screen resumes, not just on creation.
     */
    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
    }

    /**
     * A stored record marks the routine as saved and keeps its id in lastSavedModel, so removal
     * works even if the save happened on another screen.
     */
    private fun getSavedRoutineDetails() {
        gogglesRoutineVM.isSavedRoutine(args.gogglesLibraryCard.routineId).observe(viewLifecycleOwner) {
            if(it != null){
                setBookmarkView(true)
                lastSavedModel = currentRoutineSettings.deepCopy().apply {
                    id = it.id
                }
            } else {
                setBookmarkView(false)
            }
        }
    }

    /**
     * Rebuilt on every access from the card and the current default device. Heat, vibration and
     * mode become 0 when the card has no preset mode.
     */
    private val currentRoutineSettings: ReqSaveModel
        get() {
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
     * The track-based minutes are always computed but returned only for non-preset cards. Presets
     * use the mode's default time, or 0 without a mode.
     */
    private fun getDefaultTimeAsPerPreset(defaultMode: GogglesModes.GogglesModesDetail?): Int {
        val timeRounded = TheraBodyUtils.getMinFromMilliseconds(
            TheraBodyUtils.getMilliseconds(2, args.gogglesLibraryCard.track.duration)
        )
        return if (args.gogglesLibraryCard.isPreset) {
            defaultMode?.defaultTime ?: 0
        } else {
            timeRounded.toInt()
        }
    }

    /**
     * After the local row is deleted, the card reverts to its default settings and is cached. A
     * true result switches the bookmark to unsaved, and a false one leaves it saved.
     */
    private fun setDeleteRoutineObserver() {
        gogglesRoutineVM.deleteSaveRoutine(args.gogglesLibraryCard.routineId).observe(viewLifecycleOwner) {
            it?.let {
                val isDeleted = it
                GogglesRepo.revertToDefaultSetting(args.gogglesLibraryCard)
                setBookmarkView(!isDeleted)
                GogglesRepo.saveLastStateToLocalCache(args.gogglesLibraryCard)
                showMessage(
                    requireActivity().getString(R.string.remove_routine_aknowledge_message, args.gogglesLibraryCard.title), false
                )
            }
        }
    }

    /**
     * This needs a default device with details and a known saved id; otherwise the tap does
     * nothing.
     */
    private fun deleteSavedRoutine(){
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()
        if(selectedDevice != null){
            selectedDevice.details?.let {
                lastSavedModel?.id?.let { id ->
                    showLoading()
                    gogglesRoutineVM.deleteSavedRoutineServer(id).observe(viewLifecycleOwner) { resp ->
                        if (resp is ApiResponse.Success) {
                            setDeleteRoutineObserver()
                        } else if (resp.apiErrorCode == 422) {
                            setDeleteRoutineObserver()
                        } else {
                            showMessage(resp.message, true)
                        }
                        hideLoading()
                    }
                }
            }
        }
    }
}
