/*
 * Shows the screen that appears when a routine finishes: it stops the connected device, fills in
 * the title, image and buttons from the navigation arguments, and logs completion analytics. The
 * value of `navigationFrom` decides the title, the Continue button text and destination, the
 * analytics source, and whether the bookmark button appears. Bookmarking runs in two stages: a
 * server save followed by a local insert, or a confirmed server delete followed by a local delete.
 * `libraryCard.serverSavedId` is the state these stages share: it is written when a saved entry is
 * found or inserted, and read when deleting. Back presses are swallowed, so the Continue button is
 * the only way out of the screen.
 */
package com.miravo.ui.home.theraface.player.routinecomplete

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentTherawaveRoutineCompleteBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.getCurrentDeviceLibraryName
import com.miravo.datarepo.db.table.CommonSaveRoutinesEntity
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.collectionIdElseDeviceId
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.ui.home.theraface.routine.model.getAttachmentsNameString
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.TheraWaveRoutineCompletedVM
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.observeOnce
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.alerts.AlertView

class TherafaceRoutineCompletedFragment : BaseFragment() {

    /**
     * Kept across view recreations, so that onCreateView can return the existing root instead of
     * inflating a new one.
     */
    private var binding: FragmentTherawaveRoutineCompleteBinding? = null

    private lateinit var viewModel: TheraWaveRoutineCompletedVM
    private val args: TherafaceRoutineCompletedFragmentArgs by navArgs()
    private var defaultDevice: DeviceDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        viewModel = ViewModelProvider(this)[TheraWaveRoutineCompletedVM::class.java]
        defaultDevice = args.defaultDevice
        // When an earlier root still has a parent, endViewTransition ends that parent's pending
        // removal transition for it, so the same root can be attached again.
        binding?.let {
            if (binding?.root?.parent != null) {
                (binding?.root?.parent as ViewGroup).endViewTransition(binding!!.root)
            }
            return binding!!.root
        } ?: run {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
            return binding!!.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setOnBackPressHandler()
        // The stop command is sent right away and again 1000 ms later, each time with whatever
        // defaultDevice holds at that moment.
        defaultDevice?.let { viewModel.stopDevice(it) }
        // Stop the device once more after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            defaultDevice?.let { viewModel.stopDevice(it) }
        }, 1000L)
    }

    private fun initViews() {
        // Values 0 to 3 get the tutorial-completed title; any other value, such as 6, gets the
        // close-message title. Both strings format the card title into the text.
        when (args.navigationFrom) {
            0, 1, 2, 3,
                -> {
                binding!!.txtTitle.text = getString(
                    R.string.routine_completed_your_tutorial,
                    args.libraryCard.title
                )
            }

            else -> {
                binding!!.txtTitle.text = getString(
                    R.string.routine_close_message,
                    args.libraryCard.title
                )
            }
        }
        binding!!.txtDescriptions.text = getString(R.string.skincare_routine_completion_subtitle)

        binding!!.imgRoutine.setGlideUrlImage(
            args.libraryCard.getImageUrl(),
            customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp
        )
        setUIStates()

        AnalyticsLogger.logScreenEvent(
            screenName = "Routine Completed",
            bundle = bundleOf(
                "ContentfulId" to args.libraryCard.cardId,
                "RoutineName" to args.libraryCard.title
            )
        )
        // The source follows the same grouping: 0 to 3 gives "Onboarding", 6 gives "Saved", and
        // any other value, such as 5, gives "Home".
        AppNotificationManager.logRoutineCompletedEvent(
            routineId = args.libraryCard.cardId,
            deviceId = defaultDevice?.details?.deviceModelId,
            deviceType = defaultDevice?.toSupportedDevice()?.deviceType?.value,
            source = when (args.navigationFrom) {
                0, 1, 2, 3,
                    -> "Onboarding"

                6 -> "Saved"
                else -> "Home"
            }
        )
    }

    private fun observeIsSavedRoutine() {
        // A non-null entity means the routine is already saved. Its id is copied into
        // serverSavedId so that a later deleteSavedRoutine has an id to send; null shows the
        // unsaved state.
        viewModel.isSavedRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) { entity ->
            if (entity != null) {
                args.libraryCard.serverSavedId = entity.id
                setBookmarkView(true)
            } else {
                setBookmarkView(false)
            }
        }
    }

    private fun setSaveRoutineObserver(savedData: SavedData) {
        val lasDevice = DeviceRepo.lastKnowDefaultDevice
        // Builds the local record from the last known default device. When there is no device, the
        // id fields fall back to empty strings. The record id comes from the server's saved
        // routine, and the UTC creation date is converted to milliseconds.
        val entity = CommonSaveRoutinesEntity(
            routineId = args.libraryCard.cardId,
            libraryId = lasDevice.getCurrentDeviceLibraryName(),
            deviceId = lasDevice?.collectionIdElseDeviceId ?: "",
            deviceType = lasDevice?.details?.deviceModelId ?: "",
            modelId = lasDevice?.details?.deviceModelId ?: "",
            id = savedData.routine.id.toString(),
            created = savedData.createdAt.convertUtcDateToLongMilliSeconds(),
            data = "",
        )
        // Any non-null emission is treated as a successful insert, whatever its value; null
        // emissions are ignored.
        viewModel.insertRoutine(entity).observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean != null) {
                args.libraryCard.serverSavedId = entity.id
                showSnackBarInfoMessage(requireActivity().getString(R.string.saved_routines_added))
                setBookmarkView(true)
                analyticsTapEvent("Save Routine")
            }
        }
    }

    /**
     * Sends a button_tap event; the total routine duration is passed through getSecondToMinute
     * before logging.
     */
    private fun analyticsTapEvent(action: String) {
        AnalyticsLogger.logEvent(
            event = "button_tap",
            bundle = bundleOf(
                "Action" to action,
                "RoutineName" to args.libraryCard.title,
                "Duration" to TheraBodyUtils.getSecondToMinute(
                    args.libraryCard.getTotalDuration()
                ),
                "ContentfulId" to args.libraryCard.cardId,
                "Attachment" to args.libraryCard.getAttachmentsNameString()
            )
        )
    }

    private fun confirmDeleteSavedRoutineDialog() {
        val alertView =
            AlertView(activity)
        val message = getString(R.string.therawave_remove_confirm_message)
        val title = getString(R.string.goggles_delete_confirm_title)
        val positiveBtnText = getString(R.string.label_remove)
        val cancelBtnText = activity?.getString(R.string.dialog_cancel_btn)
        // The positive button starts the server delete; cancel only closes the dialog.
        alertView.showAlertNew(message, title, positiveBtnText, {
            //OK
            deleteSavedRoutine()
        }, cancelBtnText, {
            //Cancel
        })
    }

    private fun deleteSavedRoutine() {
        // With no known server id, nothing is deleted and no loading indicator is shown.
        val savedId = args.libraryCard.serverSavedId ?: return
        showLoading()
        viewModel.deleteSavedRoutineServer(
            savedId,
            args.libraryCard.cardId
        ).observe(viewLifecycleOwner) { result ->
            when {
                // A success result, or an error with code 422, both go on to remove the local
                // copy. Any other result shows its message instead. Loading is hidden after every
                // emission.
                result is ApiResponse.Success<*> -> setDeleteRoutineObserver()
                result.apiErrorCode == 422 -> setDeleteRoutineObserver()
                else -> showSnackBarErrorMessage(result.message)
            }
            hideLoading()
        }
    }

    private fun setDeleteRoutineObserver() {
        viewModel.deleteSaveRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean != null) {
                // The flag is inverted, so a true result shows the unsaved bookmark state.
                setBookmarkView(!aBoolean)
                val message = requireActivity().getString(
                    R.string.remove_routine_aknowledge_message,
                    args.libraryCard.title
                )
                showSnackBarInfoMessage(message)
                analyticsTapEvent("Remove Saved Routine")
            }
        }
    }

    /**
     * For 0 to 3, only the Continue label changes. For 5 and 6, the bookmark button is shown, the
     * label becomes Done, and saved-state observation starts. Other values keep the layout
     * defaults and leave the bookmark button in its layout state.
     */
    private fun setUIStates() {
        when (args.navigationFrom) {
            0, 1, 2, 3,
                -> {
                binding!!.btnContinue.text = getString(R.string.sign_up_continue)
            }

            5, 6,
                -> {
                binding!!.btnBookmark.isVisible = true
                binding!!.btnContinue.text = getString(R.string.ra_firmware_update_restart_device_done)
                observeIsSavedRoutine()
                binding!!.btnBookmark.setOnClickListener {
                    // The tag string written by setBookmarkView selects the action: "true" asks to
                    // remove the routine, and anything else saves it.
                    if (binding!!.btnBookmark.tag == "true") {
                        confirmDeleteSavedRoutineDialog()
                    } else {
                        saveRoutine()
                    }
                }
            }
        }
        // The main container is hidden for every navigationFrom value.
        binding!!.mainContainer.isVisible = false
        binding!!.btnContinue.setOnClickListener {
            // Only values 1 and 2 can move forward to the skin-care screen, passing navigationFrom
            // along, and only when the how-to-use screen is not required. Every other case just
            // pops back.
            if (args.navigationFrom == 2
                || args.navigationFrom == 1
            ) {
                if (!OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen() && args.navigationFrom != 0) {
                    findNavController().navigate(
                        TherafaceRoutineCompletedFragmentDirections.actionTfSkinCareFragment(args.navigationFrom)
                    )
                } else {
                    findNavController().navigateUp()
                }
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Loading stays visible across both steps: the device list is read once, then the save request
     * is sent with it. hideLoading runs after each server emission.
     */
    private fun saveRoutine() {
        showLoading()
        val lasDevice = DeviceRepo.lastKnowDefaultDevice
        viewModel.getAllDevices().observeOnce(viewLifecycleOwner) { allDevices ->
            viewModel
                .saveRoutineToServer(
                    ReqSaveModel(
                        name = args.libraryCard.title,
                        routineId = args.libraryCard.cardId,
                        library = lasDevice.getCurrentDeviceLibraryName()
                    ), allDevices
                )
                .observe(
                    viewLifecycleOwner
                ) { result ->
                    when {
                        // On success, the body is cast to ResCommonSavedRoutine. A failed cast or
                        // a null data field skips the local insert silently, but loading is still
                        // hidden.
                        result is ApiResponse.Success<*> -> {
                            val resSaveModel = result.data as? ResCommonSavedRoutine?
                            resSaveModel?.let {
                                it.data?.let {
                                    setSaveRoutineObserver(it)
                                }
                            }
                        }

                        else -> {
                            // Every non-success result, of any kind, is shown as an error
                            // snackbar.
                            showSnackBarErrorMessage(result.message)
                        }
                    }
                    hideLoading()
                }
        }
    }

    private fun setOnBackPressHandler() {
        // The callback is registered on viewLifecycleOwner and created enabled, and its handler
        // does nothing, so back presses are consumed while the view exists. Any exception during
        // registration is reported rather than thrown.
        try {
            //To disable back press
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {}
                }
            )
        } catch (ex: java.lang.Exception) {
            CrashReporter.notify(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the navigation bar colour is set again when the user returns to
        // this screen.
        setUpNavigationBarTheme(customColor = R.color.surface_primary)
    }

    /**
     * Sets the icon, text, colours and the "true"/"false" tag together, because the bookmark click
     * listener reads the tag to choose between saving and removing.
     */
    private fun setBookmarkView(isSaved: Boolean) {
        if (isSaved) {
            binding!!.btnBookmark.setIconResource(R.drawable.ic_bookmark_checked)
            binding!!.btnBookmark.text = getString(R.string.label_saved)
            binding!!.btnBookmark.tag = "true"
            binding!!.btnBookmark.iconTint =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.white
                    )
                )
            binding!!.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_white))
            binding!!.btnBookmark.setBackgroundColorRes(R.color.surface_brand)
        } else {
            binding!!.btnBookmark.setIconResource(R.drawable.ic_bookmark_uncheck)
            binding!!.btnBookmark.iconTint =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.surface_brand
                    )
                )
            binding!!.btnBookmark.setTextColor(requireActivity().getColor(R.color.text_primary))
            binding!!.btnBookmark.text = getString(R.string.label_save)
            binding!!.btnBookmark.tag = "false"
            binding!!.btnBookmark.setBackgroundColorRes(R.color.surface_secondary)
        }
    }
}
