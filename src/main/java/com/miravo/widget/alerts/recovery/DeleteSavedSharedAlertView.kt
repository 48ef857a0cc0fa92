/*
 * Asks the user to confirm deleting a saved or shared program. On confirmation, it requests the
 * deletion through the view model and passes each observed result to the caller.
 * showDeleteSavedSharedAlert picks one of two sets of texts and shows them through either the
 * inherited showAlert or showAlertNew. In both cases the positive button triggers the private
 * delete method and the negative handler is empty. The delete method shows loading on a
 * BaseActivity host before the request and hides it when a result arrives.
 */
package com.miravo.widget.alerts.recovery

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.recoveryair.saveshare.save.RABaseSavedShareVM
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.widget.alerts.AlertView

class DeleteSavedSharedAlertView(
    activityContext: FragmentActivity
) : AlertView(activityContext) {
    fun showDeleteSavedSharedAlert(
        isFromSavedShare: Boolean = false,
        viewModel: RABaseSavedShareVM,
        viewLifecycle: LifecycleOwner,
        programName: String,
        programId: Int,
        onDeletePressed: (ApiResponse<SavedShareModel>) -> Unit,
    ): DeleteSavedSharedAlertView {
        // The saved-share variant puts the program name into the title and uses showAlert. The
        // other variant uses fixed texts with showAlertNew.
        if (isFromSavedShare) {
            val title = activity?.getString(R.string.ra_delete_program_title, programName)
            // Only the message falls back to an empty string; the title and button texts may stay
            // null when there is no activity.
            val message = activity?.getString(R.string.ra_delete_program_message) ?: ""
            val positiveButton = activity?.getString(R.string.ra_delete_program)
            val negativeButton = activity?.getString(R.string.search_cancel)

            showAlert(message, title, positiveButton, {
                deleteSavedSharedRARoutines(programId, viewLifecycle, viewModel, onDeletePressed)
            }, negativeButton, {

            },
            )
        } else {
            val title = activity?.getString(R.string.goggles_delete_confirm_title)
            val message = activity?.getString(R.string.ra_routine_delete) ?: ""
            val positiveButton = activity?.getString(R.string.label_remove)
            val negativeButton = activity?.getString(R.string.search_cancel)

            showAlertNew(message, title, positiveButton, {
                deleteSavedSharedRARoutines(programId, viewLifecycle, viewModel, onDeletePressed)
            }, negativeButton, {

            },
            )
        }
        // This instance is returned for chaining whichever variant was shown.
        return this
    }

    private fun deleteSavedSharedRARoutines(
        id: Int,
        viewLifecycleOwner: LifecycleOwner,
        viewModel: RABaseSavedShareVM,
        onDeletePressed: (ApiResponse<SavedShareModel>) -> Unit,
    )  {
        (activity as? BaseActivity)?.showLoading()
        // The deletion targets the last known default device, not a device chosen by the caller.
        val selectedDevice = DeviceRepo.getLastKnowDefaultDevice()
        // Without a device or its details no request is made. Loading is then hidden at once so
        // the indicator is not left showing.
        if (selectedDevice != null && selectedDevice.details != null)
            // The collection id is sent when there is one, otherwise the device id, together with
            // a flag saying whether the device is a collection.
            viewModel
                .deleteSavedSharedRARoutines(selectedDevice.getCollectionIdElseDeviceId(),id,selectedDevice.isDeviceCollection())
                .observe(viewLifecycleOwner) {
                    (activity as? BaseActivity)?.hideLoading()
                    // Loading is hidden before the caller's callback runs, for each result the
                    // observed request emits.
                    onDeletePressed(it)
                }
        else (activity as? BaseActivity)?.hideLoading()

    }
}
