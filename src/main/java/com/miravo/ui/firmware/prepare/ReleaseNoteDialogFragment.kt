/*
 * Shows a swipe-to-dismiss dialog that lists the release notes of one firmware version, read from
 * a parcelable in the fragment arguments. newInstance stores the response under
 * ARGS_FIRMWARE_DETAIL. onViewCreated reads it back to fill the title, subtitle and notes list,
 * makes the back icon dismiss the dialog, and starts the base class's animation and drag handle.
 */
package com.miravo.ui.firmware.prepare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miravo.R
import com.miravo.databinding.DialogReleaseNoteBinding
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.ui.base.BaseSwipeToDismissDialogFragment

class ReleaseNoteDialogFragment : BaseSwipeToDismissDialogFragment() {

    companion object {
        const val TAG = "ReleaseNoteDialogFragment"
        const val ARGS_FIRMWARE_DETAIL = "firmware_details"

        val bundle = Bundle()

        /**
         * Use this factory instead of the constructor, because setUpViews only finds the firmware
         * detail when it is stored under ARGS_FIRMWARE_DETAIL.
         */
        fun newInstance(firmwareDetail: FirmwareVersionCheckResponse): ReleaseNoteDialogFragment {
            return ReleaseNoteDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_FIRMWARE_DETAIL, firmwareDetail)
                }
            }
        }
    }

    /**
     * Set in onCreateView; since it is lateinit, any access before that throws.
     */
    private lateinit var views: DialogReleaseNoteBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = DialogReleaseNoteBinding.inflate(
            inflater,
            container,
            false
        )
        return views.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setupOnClickListeners()
        setUpListeners()

        animateDialog(views.root)
        setHandleToDrag(views.handle)
    }


    private fun setUpListeners() {
        views.ivBack.setOnClickListener {
            dismissDialog()
        }
    }

    private fun setUpViews() {

        // Null when the arguments are missing, so every field read below is null-safe.
        val firmwareDetail = arguments?.getParcelable<FirmwareVersionCheckResponse>(ARGS_FIRMWARE_DETAIL)

        views.lblReleaseNoteTitle.text = getString(R.string.ra_firmware_release_note_title, firmwareDetail?.version)
        views.lblReleaseNoteSubTitle.text = getString(R.string.fragment_firmware_update_description, firmwareDetail?.version,
            SupportedDevices.getDeviceDetailById(firmwareDetail?.device?.details?.deviceModelId).getDisplayNameString())


        // With no release notes the adapter gets an empty list, so the list shows nothing instead
        // of failing.
        views.rvNotes.adapter =
            FirmwareReleaseNotesListAdapter(requireContext(), firmwareDetail?.releaseNotes ?: emptyList())
    }

}
