/*
 * Shows the garment list, lets the user switch garments on and off, and saves the enabled ones as
 * attachment preferences through AttachmentVM. The adapter and the save, alert and change checks
 * come from BaseRaGarmentFragment; this fragment wires them to the views. The toolbar save text
 * and the Continue button both lead to preferencesSave, which shows a snackbar and navigates up
 * once the save callback runs. The back arrow and the system back button both go through
 * askUserForUnsavedChanges, so the user can leave without losing edits unknowingly.
 */
package com.miravo.ui.home.recoveryair.garment.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentRaGarmentAddBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.profile.attachment.AttachmentVM
import com.miravo.ui.home.recoveryair.garment.base.BaseRaGarmentFragment
import com.miravo.widget.alerts.AlertView

class RAGarmentAddFragment : BaseRaGarmentFragment() {

    private lateinit var binding: FragmentRaGarmentAddBinding
    private lateinit var viewModel: AttachmentVM

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ViewModel is fetched before the early return, so it is set even when the old binding
        // is reused.
        viewModel = ViewModelProvider(this).get(AttachmentVM::class.java)

        // When the fragment comes back from the back stack, the existing view is returned instead
        // of being inflated again, so the list state is kept; endViewTransition clears any pending
        // removal transition the old parent still holds on that root, so the view can be attached
        // again.
        if (::binding.isInitialized) {
            if (binding.root.parent != null)
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            return binding.root
        }
        binding = FragmentRaGarmentAddBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setAdapter must come before setOnClickListeners, because the item
        // listener is attached through getAttachmentListAdapter() with a safe call and is silently
        // skipped if there is no adapter yet.
        initView()
        setAdapter(binding.rvRaGarmentAdd)
        setOnClickListeners()
        setContinueColor(binding.btnContinue)
        AnalyticsLogger.logScreenEvent("Select RA Garment")
    }

    private fun initView() {
        binding.ivBack.visibility = View.VISIBLE
        binding.txtSave.visibility = View.VISIBLE
        // Continue is hidden here and saving goes through txtSave, but its click listener is still
        // registered below.
        binding.btnContinue.visibility = View.GONE
        // Registered here rather than in onCreateView because the callback is bound to
        // viewLifecycleOwner.
        setOnBackPressHandler()
        setOnBoardingProgress(false, false, null, null)
    }

    /**
     * This method will save the selected garments as attachment preferences
     */
    private fun preferencesSave() {
        // If there is no adapter or no enabled list, nothing is saved and no event is logged;
        // navigation runs only when saveAttachmentsPreference invokes the trailing lambda.
        getAttachmentListAdapter()?.getAllEnabledAttachments()?.let {
            AnalyticsLogger.logButtonTapEvent("Save Garments")
            saveAttachmentsPreference(viewModel, it) {
                navigateUserAfterPreferenceSaved()
            }
        }
    }

    /**
     * This method will handle the navigation after preferences saved successfully
     */
    private fun navigateUserAfterPreferenceSaved() {
        showSnackbarMessage(getString(R.string.garment_save_update_success), false)
        findNavController().navigateUp()
    }

    private fun setOnClickListeners() {
        // Handle attachment item select/deselect
        getAttachmentListAdapter()?.setOnClickListener { item, position ->
            // Alert user if last attachment is deselected
            showAlertLastAttachmentDisable(item)
            setContinueColor(binding.btnContinue)

            // Example: with three garments and only the tapped one enabled, the count is 1 and the
            // event is skipped; with two enabled, the event is logged.
            val enabledCount = getAttachmentListAdapter()
                ?.garmentList
                ?.count { it.isEnabled } ?: 0

            // Don't log when trying to deselect the last remaining garment
            // Log for all other selections/deselections
            if (!(enabledCount == 1 && item.isEnabled)) {
                AnalyticsLogger.logButtonTapEvent(
                    getEventActionName(
                        item.isEnabled,
                        item.attachmentDetails.attachmentID
                    )
                )
            }
        }

        binding.ivBack.setOnClickListener {
            // Handle back navigation
            askUserForUnsavedChanges()
        }

        binding.txtSave.setOnClickListener {
            preferencesSave()
        }

        // Show garment details fragment
        binding.constraintAttachment.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Garment Details")
            findNavController().navigate(
                R.id.garmentDetailsFragment,
                bundleOf(),
                getNavOptions().build()
            )
        }

        binding.btnContinue.setOnClickListener {
            // A tap with no checked item does nothing.
            if (getAttachmentListAdapter()?.isAnyItemChecked() == true)
                preferencesSave()
        }
    }

    /**
     * Returns "Select " or "Unselect " followed by the analytics name that DeviceAttachments gives
     * for the attachment ID.
     */
    private fun getEventActionName(checked: Boolean, attachmentId: String): String {
        return if (checked) {
            "Select ${DeviceAttachments.getAnalyticsGarmentName(attachmentId)}"
        } else {
            "Unselect ${DeviceAttachments.getAnalyticsGarmentName(attachmentId)}"
        }
    }

    /**
     * This method will check for unsaved changes before navigate the user out
     */
    private fun askUserForUnsavedChanges() {
        // Check if there are unsaved changes
        if (isAnyUnsavedChanges()) {
            // There are unsaved changes, ask for confirmation to discard
            AlertView(activity).showAlert(
                msg = getString(R.string.attachments_save_message),
                title = getString(R.string.attachments_save_title),
                positiveButton = getString(R.string.edit_profile_save),
                positiveButtonListener = {
                    preferencesSave()
                },
                negativeButton = activity?.getString(R.string.attachments_save_discard),
                negativeButtonListener = {
                    findNavController().navigateUp()
                })
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * This method will managed the devices back press and will call the askUserForUnsavedChanges()
     */
    private fun setOnBackPressHandler() {
        try {
            // The callback is enabled from the start and is removed with the view lifecycle, and
            // it replaces the default back behaviour; if registration throws, for example because
            // the fragment is not attached to an activity, the error is reported and the default
            // back behaviour stays in place.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        askUserForUnsavedChanges()
                    }
                })
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
    }
}
