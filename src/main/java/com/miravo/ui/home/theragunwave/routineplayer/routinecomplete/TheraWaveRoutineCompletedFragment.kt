/*
 * Shows the screen after a routine finishes, with a title, a routine image, analytics and
 * completion events, and, depending on the navigation argument, a bookmark toggle and a heart-rate
 * summary. Saving goes from the bookmark click to saveRoutine, which loads devices, posts to the
 * server and then stores a local record. Removing goes from a confirm dialog to a server delete
 * and then a local delete. Two pieces of state link these steps: the bookmark button's tag string
 * ("true" or "false"), written by setBookmarkView, and libraryCard.serverSavedId, written on load
 * and on save and read on delete. The back press does nothing, so the Continue button is the only
 * way out.
 */
package com.miravo.ui.home.theragunwave.routineplayer.routinecomplete

import android.content.res.ColorStateList
import android.graphics.Color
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
import com.miravo.datarepo.FSeriesRepo
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.getAttachmentsNameString
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isHRRoutine
import com.miravo.datarepo.api.retrofit.model.isPresetCard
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
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.SavedData
import com.miravo.utils.convertUtcDateToLongMilliSeconds
import com.miravo.utils.getValidUrl
import com.miravo.utils.observeOnce
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideResourceImage
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.alerts.AlertView

class TheraWaveRoutineCompletedFragment : BaseFragment() {
    private val args: TheraWaveRoutineCompletedFragmentArgs by navArgs()
    private lateinit var viewModel: TheraWaveRoutineCompletedVM
    private lateinit var binding: FragmentTherawaveRoutineCompleteBinding
    /**
     * Read once per view creation. It is true only when the preference is exactly true, so a null
     * preference counts as disabled.
     */
    private var isHRDataEnabled: Boolean = false
    /**
     * Taken from the navigation arguments and used for the completion event and the roller check
     * in analytics. Saving uses DeviceRepo.lastKnowDefaultDevice instead.
     */
    private var defaultDevice: DeviceDetails?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[TheraWaveRoutineCompletedVM::class.java]
        defaultDevice = args.defaultDevice
        isHRDataEnabled = UserDetailRepo.userPreferenceDetail.isGogglesHRCollectionEnable == true
        // The binding outlives the view, so a recreated view returns the same root.
        // endViewTransition clears any pending removal from the old parent before the root is
        // handed back.
        if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
        } else {
            binding = FragmentTherawaveRoutineCompleteBinding.inflate(inflater)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setOnBackPressHandler()
    }

    private fun initViews() {
        // Values 0 and 2 use the tutorial wording and every other value uses the close message.
        // The same argument later picks the analytics source: 3 For You, 4 My Routine, 5 Saved, 0
        // Onboarding, anything else (including 1 and 2) Home.
        if (args.navigationFrom == 0 || args.navigationFrom == 2) {
            binding.txtTitle.text =
                getString(R.string.routine_completed_your_tutorial, args.libraryCard.title)
        } else {
            binding.txtTitle.text =
                getString(R.string.routine_close_message, args.libraryCard.title)
        }
        when (args.navigationFrom) {
            4 -> {
                // Value 4 always shows the fixed personalization drawable and ignores the card's
                // image.
                binding.imgRoutine.setGlideResourceImage(R.drawable.bg_personalization_pre_routine)
            }

            0, 2 -> {
                binding.imgRoutine.setGlideUrlImage(
                    args.libraryCard.getImageUrl(),
                    customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp,
                )
                // Only the 0 and 2 paths shrink the image to a 160dp square; the other branches
                // keep the layout's size.
                binding.imgRoutine.layoutParams.height = 160.toPx().toInt()
                binding.imgRoutine.layoutParams.width = 160.toPx().toInt()
            }

            else -> {
                // A preset card on a Gen5 Pro device shows a white card with a 2dp gainsboro
                // stroke and a 100dp centre icon from the preset's app image. Any other card loads
                // its image straight into imgRoutine.
                if (args.libraryCard.isPresetCard() && FSeriesRepo.isGen5ProDevice()) {
                    binding.cardRoutineBg.setCardBackgroundColor(Color.WHITE)
                    binding.cardRoutineBg.strokeWidth = 2.toPx().toInt()
                    binding.cardRoutineBg.setStrokeColor(
                        ColorStateList.valueOf(requireContext().getColor(R.color.gainsboro)))
                    binding.imgRoutine.setBackgroundColor(requireContext().getColor(R.color.white))
                    binding.imgCenterIcon.visibility = View.VISIBLE
                    binding.imgCenterIcon.layoutParams.width = 100.toPx().toInt()
                    binding.imgCenterIcon.layoutParams.height = 100.toPx().toInt()
                    binding.imgCenterIcon.setGlideUrlImage(
                        args.libraryCard.theragunCardPreset?.appImageUrl?.getValidUrl(),
                        customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp,
                    )

                } else {
                    binding.imgRoutine.setGlideUrlImage(
                        args.libraryCard.getImageUrl(),
                        customErrorBg = R.drawable.bg_fill_gray_round_corner_20dp,
                    )
                }

            }
        }
        setUIStates()
        AnalyticsLogger.logScreenEvent(
            "Routine Completed",
            bundleOf(
                "ContentfulId" to args.libraryCard.cardId,
                "RoutineName" to args.libraryCard.title,
            ),
        )
        // Device model and type are sent as null when no default device was passed.
        AppNotificationManager.logRoutineCompletedEvent(
            args.libraryCard.cardId,
            defaultDevice?.details?.deviceModelId,
            defaultDevice?.toSupportedDevice()?.deviceType?.value,
            when(args.navigationFrom) {
                3 -> "For You"
                4 -> "My Routine"
                5 -> "Saved"
                0 -> "Onboarding"
                else -> "Home"
            }
        )
    }

    private fun observeIsSavedRoutine() {
        // A non-null saved record puts its id on the card, which deleteSavedRoutine needs later. A
        // null record shows the unsaved state.
        viewModel.isSavedRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) {
            if (it != null) {
                args.libraryCard.serverSavedId = it.id
                setBookmarkView(true)
            } else {
                setBookmarkView(false)
            }
        }
    }

    private fun setSaveRoutineObserver(data: SavedData) {
        val defaultDevice = DeviceRepo.lastKnowDefaultDevice
        // deviceId falls back to an empty string without a device, and both deviceType and modelId
        // take the device model id. The local id is the server routine id as text, and created
        // comes from the server's UTC createdAt.
        val db = CommonSaveRoutinesEntity(
            routineId = this.args.libraryCard.cardId,
            libraryId = defaultDevice.getCurrentDeviceLibraryName(),
            deviceId = defaultDevice?.getCollectionIdElseDeviceId() ?: "",
            deviceType = defaultDevice?.details?.deviceModelId ?: "",
            modelId = defaultDevice?.details?.deviceModelId ?: "",
            data = "",
            id = data.routine.id.toString(),
            created = data.createdAt.convertUtcDateToLongMilliSeconds()
        )
        viewModel.insertRoutine(db).observe(viewLifecycleOwner) {
            // Only a non-null insert result marks the routine saved, shows the snackbar and logs
            // "Save Routine". A null result leaves the bookmark unchanged.
            it?.let {
                args.libraryCard.serverSavedId = db.id
                showSnackBarInfoMessage(requireActivity().getString(R.string.saved_routines_added))
                setBookmarkView(true)
                analyticsTapEvent("Save Routine")
            }
        }

    }

    private fun analyticsTapEvent(eventName: String) {
        // bodyPart is joined with commas, for example ["Neck","Back"] becomes "Neck,Back".
        // Duration is the card's total duration passed through getSecondToMinute.
        val eventData = bundleOf(
            "Action" to eventName,
            "RoutineName" to args.libraryCard.title,
            "Duration" to TheraBodyUtils.getSecondToMinute(args.libraryCard.getTotalDuration()),
            "BodyRegion" to args.libraryCard.bodyPart.joinToString(","),
            "ContentfulId" to args.libraryCard.cardId
        )
        // Roller devices send no Attachment key.
        if (!SupportedDevices.isDeviceTypeRoller(defaultDevice)){
            eventData.putString("Attachment", args.libraryCard.getAttachmentsNameString())
        }
        AnalyticsLogger.logEvent("button_tap", eventData)
    }

    private fun confirmDeleteSavedRoutineDialog() {
        // Only the Remove button runs the deletion. Cancel runs an empty block.
        AlertView(activity).showAlertNew(getString(R.string.therawave_remove_confirm_message),
            getString(R.string.goggles_delete_confirm_title),
            getString(R.string.label_remove),
            {
                deleteSavedRoutine()
            },
            activity?.getString(R.string.dialog_cancel_btn),
            {
            })
    }


    private fun deleteSavedRoutine() {
        // Without a serverSavedId, for example before observeIsSavedRoutine has delivered, nothing
        // happens and no loader appears.
        args.libraryCard.serverSavedId?.let {
            showLoading()
            viewModel.deleteSavedRoutineServer(it, args.libraryCard.cardId)
                .observe(viewLifecycleOwner) { response ->
                    if (response is ApiResponse.Success) {
                        setDeleteRoutineObserver()
                    } else if (response.apiErrorCode == 422) {
                        setDeleteRoutineObserver()
                    } else {
                        showSnackBarErrorMessage(
                            response.message,
                            0,
                            bottomMargin = binding.btnContinue.height + 28.toPx().toInt()
                        )
                    }
                    // The loader is hidden on every response, success or failure.
                    hideLoading()
                }
        }
    }

    private fun setDeleteRoutineObserver() {
        // setBookmarkView(!isRemoved) shows unsaved only when removal returned true. The snackbar
        // and analytics run for any non-null result, false included.
        viewModel.deleteSaveRoutine(args.libraryCard.cardId).observe(viewLifecycleOwner) {
            it?.let { isRemoved ->
                setBookmarkView(!isRemoved)
                showSnackBarInfoMessage(
                    requireActivity().getString(
                        R.string.remove_routine_aknowledge_message, args.libraryCard.title
                    )
                )
                analyticsTapEvent("Remove Saved Routine")
            }
        }
    }


    private fun setUIStates() {
        when (args.navigationFrom) {
            // Only sources 5 and 1 get a bookmark, and it is hidden for Gen5 Pro preset cards. The
            // click handler reads the tag: "true" asks to remove, and anything else, including a
            // tag not yet set, saves.
            5, 1 -> {

                if (args.libraryCard.isPresetCard() && FSeriesRepo.isGen5ProDevice()) {
                    binding.btnBookmark.visibility = View.GONE
                } else {
                    binding.btnBookmark.visibility = View.VISIBLE
                }
                binding.btnContinue.text = getString(R.string.ra_firmware_update_restart_device_done)
                observeIsSavedRoutine()
                binding.btnBookmark.setOnClickListener {
                    if (binding.btnBookmark.tag == "true") {
                        confirmDeleteSavedRoutineDialog()
                    } else {
                        saveRoutine()
                    }
                }
            }

            // Sources 3 and 4 show Done and 0 shows Continue. Other values, such as 2, keep the
            // layout's text.
            3, 4 -> {
                binding.btnContinue.text = getString(R.string.ra_firmware_update_restart_device_done)
            }

            0 -> {
                binding.btnContinue.text = getString(R.string.sign_up_continue)
            }
        }

        // && binds tighter than ||, so the heart-rate section is hidden when the routine is
        // neither HR nor breathing, or whenever the routine mode is "not_connected", whatever the
        // routine type.
        if (!args.libraryCard.isHRRoutine() && !args.libraryCard.isBreathingRoutine()
            || RoutinePreferenceRepo.getRoutineModeForDevice() == "not_connected"
        ) {
            binding.mainContainer.visibility = View.GONE
        } else if (!isHRDataEnabled && UserDetailRepo.userPreferenceDetail.isHrCollectionSupported) {
            binding.enableHRPermission.visibility = View.VISIBLE
            binding.btnEnableHR.setOnClickListener {
                // The tag records that the user left for the permission screen. Because the
                // binding is reused, the tag is still set when the view comes back.
                binding.btnEnableHR.tag = true.toString()
                AnalyticsLogger.logButtonTapEvent("Enable Health Data")
                navigateHandle(TheraWaveRoutineCompletedFragmentDirections.actionToHrDataPermission())
            }
        } else if (!UserDetailRepo.userPreferenceDetail.isHrCollectionSupported) {
            binding.mainContainer.visibility = View.GONE
            binding.constraintMinHR.visibility = View.GONE
        } else {
            binding.enableHRPermission.visibility = View.GONE
            // A set tag skips the summary, so returning from the permission screen does not show a
            // minimum HR for this visit.
            if (binding.btnEnableHR.tag == null) {
                binding.mainContainer.visibility = View.VISIBLE
                binding.constraintMinHR.visibility = View.VISIBLE
                // A missing or zero minimum shows "-" and an insufficient-data error. For example,
                // 72 shows "72".
                if (args.routineCompleteDetail?.minHRdata != null && args.routineCompleteDetail?.minHRdata != 0) {
                    binding.lblMinHRValue.text = args.routineCompleteDetail?.minHRdata.toString()
                } else {
                    binding.lblMinHRValue.text = "-"
                    showSnackBarErrorMessage(
                        getString(R.string.pro_sense_device_error_insufficient_heart),
                        0,
                        bottomMargin = binding.btnContinue.height + 28.toPx().toInt()
                    )
                }
            }
        }
        // Continue always navigates up, whatever the source value.
        binding.btnContinue.setOnClickListener { findNavController().navigateUp() }
    }


    private fun saveRoutine() {
        showLoading()
        // The device is captured before the asynchronous calls, so the library name matches the
        // device shown at tap time.
        val defaultDevice = DeviceRepo.lastKnowDefaultDevice
        // The save request waits for the device list. Loading is hidden only after the server
        // replies. A Success without data stores nothing and shows no
        // message.
        viewModel.getAllDevices().observeOnce(viewLifecycleOwner) {
            // The device list from the first observation goes to the server along with the card's
            // title, id and library.
            viewModel.saveRoutineToServer(
                ReqSaveModel(
                    name = args.libraryCard.title,
                    routineId = args.libraryCard.cardId,
                    library = defaultDevice.getCurrentDeviceLibraryName()
                ),
                it
            ).observe(viewLifecycleOwner) { response ->
                if (response is ApiResponse.Success) {
                    // setSaveRoutineObserver does the local insert and the bookmark update only
                    // after the server confirms.
                    response.data?.data?.let { savedData ->
                        setSaveRoutineObserver(savedData)
                    }
                } else {
                    showSnackBarErrorMessage(
                        response.message,
                        0,
                        bottomMargin = binding.btnContinue.height + 28.toPx().toInt()
                    )
                }
                hideLoading()
            }
        }

    }

    private fun setOnBackPressHandler() {
        try {
            // An enabled callback with an empty body takes every back press while the view
            // lifecycle is active. Any exception while registering is sent to CrashReporter
            // instead of being thrown.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        //For disable back press
                    }
                }
            )
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the navigation bar colour is set again after returning from
        // another screen.
        setUpNavigationBarTheme(
            customColor = R.color.surface_primary
        )
    }

    /**
     * Besides styling the button, this writes the tag string that the bookmark click handler
     * reads. Both branches must keep setting "true" or "false" for that check to work.
     */
    private fun setBookmarkView(isSaved: Boolean) {
        if (isSaved) {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_checked)
            binding.btnBookmark.text = getString(R.string.label_saved)
            binding.btnBookmark.tag = true.toString()
            binding.btnBookmark.iconTint =
                ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.white))
            binding.btnBookmark.setTextColor(
                requireActivity().getColor(R.color.text_white)
            )
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_brand)

        } else {
            binding.btnBookmark.setIconResource(R.drawable.ic_bookmark_uncheck)
            binding.btnBookmark.iconTint =
                ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.surface_brand))
            binding.btnBookmark.setTextColor(
                requireActivity().getColor(R.color.text_primary)
            )
            binding.btnBookmark.text = getString(R.string.label_save)
            binding.btnBookmark.tag = false.toString()
            binding.btnBookmark.setBackgroundColorRes(R.color.surface_secondary)
        }
    }
}
