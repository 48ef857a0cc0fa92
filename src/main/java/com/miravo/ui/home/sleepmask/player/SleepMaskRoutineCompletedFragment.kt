/*
 * Shows the finish screen for a sleep mask routine and lets the user save the routine to, or
 * remove it from, their saved routines. onViewCreated fills the views, logs the completion events
 * and then looks up the local cache, whose result sets the bookmark button's look and its
 * "true"/"false" tag. A bookmark tap reads that tag to choose a path: saving calls the server and
 * then the local cache, and removing asks for confirmation and then deletes on the server and in
 * the cache. savedRoutineId is shared between these paths, because deleting needs the server id
 * set by the lookup or by a save. Continue, the back press and a changed default device all leave
 * through navigateBack.
 */
package com.miravo.ui.home.sleepmask.player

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
import com.miravo.R
import com.miravo.databinding.FragmentTherawaveRoutineCompleteBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.home.goggles.routineplayer.GogglesBaseFragment
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.goggles.saved.model.toJson
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.TheraWaveRoutineCompletedVM
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.observeOnce
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideUrlImage
import com.miravo.widget.alerts.AlertView

class SleepMaskRoutineCompletedFragment : GogglesBaseFragment() {

    /**
     * Navigation arguments holding the finished routine's library card and the screen it was
     * opened from.
     */
    private val args: SleepMaskRoutineCompletedFragmentArgs by navArgs()
    private lateinit var viewModel: TheraWaveRoutineCompletedVM
    private lateinit var binding: FragmentTherawaveRoutineCompleteBinding
    /**
     * Server-side id of the saved routine; while it is null, deleteSavedRoutine does nothing.
     */
    private var savedRoutineId: String? = null
    /**
     * Captured once in initViews so the completion event reports the device that was default when
     * the screen opened.
     */
    private var defaultDevice: DeviceDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model lives as long as the fragment and survives
        // view recreation.
        viewModel = ViewModelProvider(this)[TheraWaveRoutineCompletedVM::class.java]
        // The binding is kept across view recreation; a reused root may still be held by its old
        // parent in a pending disappearing transition, and endViewTransition ends that so the same
        // view can be returned and attached again.
        if (!::binding.isInitialized) {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
        } else {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setOnBackPressHandler()
    }

    private fun initViews() {
        binding.txtTitle.text = getString(
            R.string.routine_close_message,
            args.gogglesLibraryCard.title
        )
        binding.txtDescriptions.text = getString(
            R.string.routine_close_message_subtitle,
        )

        binding.imgRoutine.setGlideUrlImage(
            url = args.gogglesLibraryCard.getImageUrl(),
            customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp
        )
        // Shown at once; its saved or unsaved look is set later, when getSavedRoutineDetails gets
        // the cache result.
        binding.btnBookmark.visibility = View.VISIBLE

        // A clickable root consumes touches, so taps on empty areas do not reach views stacked
        // underneath this screen.
        binding.root.isClickable = true

        AnalyticsLogger.logScreenEvent(
            "Routine Completed", bundleOf(
                "ContentfulId" to args.gogglesLibraryCard.routineId,
                "RoutineName" to args.gogglesLibraryCard.title
            )
        )

        binding.btnContinue.setOnClickListener {
            navigateBack()
        }
        binding.btnContinue.text = getString(R.string.ra_firmware_update_restart_device_done)
        binding.btnBookmark.setOnClickListener {
            // The tag is written only by setBookMark, so it mirrors the state the button shows:
            // "true" starts removal and anything else starts a save.
            if (binding.btnBookmark.tag == "true") {
                confirmDeleteSavedRoutineDialog()
                analyticsTapEvents("Remove Saved Routine")
            } else {
                saveRoutine()
            }
        }
        // Read once here and reused for the completion event below.
        defaultDevice = viewModel.lastKnownDefaultDevice
        // navigationFrom 6 means the routine was opened from the saved routines list
        AppNotificationManager.logRoutineCompletedEvent(
            args.gogglesLibraryCard.routineId,
            defaultDevice?.details?.deviceModelId,
            defaultDevice?.toSupportedDevice()?.deviceType?.value,
            if (args.navigationFrom == SleepMaskRoutinePlayerFragment.NAVIGATION_SAVE) "Saved" else "Home"
        )
        getSavedRoutineDetails()
    }


    private fun saveRoutine() {
        // Without a default device that has details, a tap does nothing, and no loading indicator
        // is shown.
        DeviceRepo.lastKnowDefaultDevice?.details?.let {
            showLoading()
            // observeOnce makes one device list fire one save request; the inner observer stays
            // active for the view's lifetime.
            viewModel.getAllDevices().observeOnce(viewLifecycleOwner) { allDevice ->
                viewModel.saveRoutineToServer(getCurrentRoutineSettings(), allDevice)
                    .observe(viewLifecycleOwner) { res ->
                        if (res is ApiResponse.Success) {
                            val data = res.data?.data
                            // A success with no data hides the loading indicator but leaves the
                            // bookmark unsaved.
                            data?.let {
                                setSaveRoutineObserver(
                                    savedRoutine = it
                                )
                            }
                        } else {
                            showSnackBarErrorMessage(res.message)
                        }
                        // Runs for every response the observer gets, whether it succeeded or
                        // failed.
                        hideLoading()
                    }
            }
        }
    }

    /**
     * One request model is used both as the server payload and, as JSON, in the cached entity, so
     * the two always carry the same title, routine id and library name.
     */
    private fun getCurrentRoutineSettings() =
        ReqSaveModel(
            args.gogglesLibraryCard.title,
            args.gogglesLibraryCard.routineId,
            getCurrentDeviceLibraryName(viewModel.lastKnownDefaultDevice)
        )

    /**
     * Caches the saved routine locally and marks it as saved
     */
    private fun setSaveRoutineObserver(
        isSaved: Boolean = true,
        savedRoutine: SavedData
    ) {
        val lastKnowDefaultDevice = viewModel.lastKnownDefaultDevice
        // Fields that come from the default device fall back to an empty string when no default
        // device is known, and the device model id fills two columns.
        val entity = CommonSaveRoutinesEntity(
            args.gogglesLibraryCard.routineId,
            getCurrentDeviceLibraryName(lastKnowDefaultDevice),
            lastKnowDefaultDevice?.getCollectionIdElseDeviceId() ?: "",
            lastKnowDefaultDevice?.details?.deviceModelId ?: "",
            lastKnowDefaultDevice?.details?.deviceModelId ?: "",
            getCurrentRoutineSettings().toJson(),
            savedRoutine.routine.id.toString(),
            savedRoutine.createdAt.convertUtcDateToLongMilliSeconds()
        )
        // Only a non-null insert result counts as success; savedRoutineId is then set so that a
        // later removal can reach the server.
        viewModel.insertRoutine(entity).observe(viewLifecycleOwner) { insertRoutineCaching ->
            if (insertRoutineCaching != null) {
                savedRoutineId = savedRoutine.routine.id.toString()
                val msg = requireActivity().getString(R.string.saved_routines_added)
                showSnackBarInfoMessage(msg)
                setBookMark(true)
                analyticsTapEvents("Save Routine")
            }
        }
    }

    /**
     * Remove Saved Confirmation dialog
     */
    private fun confirmDeleteSavedRoutineDialog() {
        AnalyticsLogger.logScreenEvent(
            "Remove From Saved Modal",
        )
        // Only the positive button deletes; cancel just logs a tap event.
        AlertView(activity).showAlertNew(
            msg = getString(R.string.therawave_remove_confirm_message),
            title = getString(R.string.goggles_delete_confirm_title),
            positiveButton = getString(R.string.label_remove),
            positiveButtonListener = {
                deleteSavedRoutine()
                analyticsTapEvents("Remove From Saved")
            },
            negativeButton = activity?.getString(R.string.dialog_cancel_btn),
            negativeButtonListener = {
                analyticsTapEvents("Cancel Remove From Saved")
            },
        )
    }

    /**
     * API for delete Saved routine
     */
    private fun deleteSavedRoutine() {
        DeviceRepo.lastKnowDefaultDevice?.details?.let {
            // Removal needs a server id, from getSavedRoutineDetails or a save done on this
            // screen; with none, nothing is sent.
            savedRoutineId?.let { id ->
                showLoading()
                viewModel.deleteSavedRoutineServer(id).observe(viewLifecycleOwner) { res ->
                    if (res is ApiResponse.Success) {
                        setDeleteRoutineObserver()
                    } else if (res.apiErrorCode == 422) {
                        // 422 is handled like a successful delete
                        setDeleteRoutineObserver()
                    } else {
                        showSnackBarErrorMessage(res.message)
                    }
                    hideLoading()
                }
            }
        }
    }

    /**
     * Removes the saved routine from the local cache
     */
    private fun setDeleteRoutineObserver(
        isAlreadyDeletedDuringEdit: Boolean = false,
    ) {
        // The local entry is deleted by library routine id, not by the server id used in the
        // request.
        viewModel.deleteSaveRoutine(args.gogglesLibraryCard.routineId)
            .observe(viewLifecycleOwner) { isDeleted ->
                if (isDeleted != null) {
                    // A true result means the entry is gone, so the button goes back to its
                    // unsaved look; a null result changes nothing.
                    setBookMark(!isDeleted)
                    // Both callers here use the default, so they show the acknowledgement message;
                    // passing true would leave the screen without a message.
                    if (!isAlreadyDeletedDuringEdit) {
                        val msg = requireActivity().getString(
                            R.string.remove_routine_aknowledge_message,
                            args.gogglesLibraryCard.title
                        )
                        showSnackBarInfoMessage(msg)
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
    }

    private fun analyticsTapEvents(actionName: String) {
        // Tap events are logged only for cards with a preset mode; for other cards the event is
        // skipped.
        args.gogglesLibraryCard.gogglePresetMode?.let {
            AnalyticsLogger.logEvent(
                "button_tap",
                bundleOf(
                    "Action" to actionName,
                    "RoutineName" to args.gogglesLibraryCard.title,
                    "ContentfulId" to args.gogglesLibraryCard.routineId,
                    "Duration" to getDurationString(
                        2,
                        args.gogglesLibraryCard.track.duration.toLong()
                    )
                )
            )
        }
    }

    /**
     * Converts the duration to milliseconds by formatType, turns that into whole minutes and puts
     * the number into the total-time label.
     */
    private fun getDurationString(formatType: Int, duration: Long): String {
        return getString(
            R.string.ra_my_stats_monthly_statistics_total_time_min,
            TheraBodyUtils.getMinFromMilliseconds(TheraBodyUtils.getMilliseconds(formatType, duration)).toString()
        )
    }

    /**
     * Get Save Routine details for to check saved
     */
    private fun getSavedRoutineDetails() {
        // Looks up the cached entry by library routine id, which sets both the button state and
        // the server id used by a later removal.
        viewModel.isSavedRoutine(
            args.gogglesLibraryCard.routineId,
        ).observe(viewLifecycleOwner) { savedRoutine ->
            if (savedRoutine != null) {
                setBookMark(true)
                savedRoutineId = savedRoutine.id
            } else {
                setBookMark(false)
            }
        }
    }

    /**
     * Sets the tag as well as the look, so a tap always acts on the state the user sees.
     */
    private fun setBookMark(isSaved: Boolean = false) {
        if (isSaved) {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_checked)
            binding.btnBookmark.text = getString(R.string.label_saved)
            binding.btnBookmark.tag = "true"
            binding.btnBookmark.iconTint = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireActivity(), R.color.white
                )
            )
            binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_white))
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_brand)
        } else {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_uncheck)
            binding.btnBookmark.iconTint = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireActivity(), R.color.surface_brand
                )
            )
            binding.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_primary))
            binding.btnBookmark.text = getString(R.string.label_save)
            binding.btnBookmark.tag = "false"
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_secondary)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen; if the default device is no longer a sleep mask, or
        // there is none, the screen is left.
        if (viewModel.lastKnownDefaultDevice?.toSupportedDevice()?.deviceType != SupportedDevices.DeviceType.SLEEP_MASK) {
            navigateBack()
        }
    }

    private fun setOnBackPressHandler() {
        try {
            // Tied to the view lifecycle, so the callback is removed with the view; a back press
            // goes to the blank fragment instead of popping the stack, and a failure to register
            // is only reported.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateBack()
                    }
                })
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    /**
     * Continue, the back press and onResume all leave this screen through the same action to the
     * blank fragment.
     */
    fun navigateBack() {
        findNavController().navigate(
            SleepMaskRoutineCompletedFragmentDirections.actionToBlankFragment()
        )
    }
}
