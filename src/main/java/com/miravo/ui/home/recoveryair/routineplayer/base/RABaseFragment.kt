/*
 * Gives the recovery-air routine player screens shared helpers: it builds the time and pressure
 * picker lists, opens the save and share dialogs, deletes a saved or shared routine and packs
 * analytics values. Every helper reads the current routine from raRoutineVM. That view model is
 * scoped to the raPreroutineFlow navigation graph, so all fragments in that flow see the same
 * selected routine. The picker dialogs are kept in fields so that later calls can dismiss them.
 * Save, share and delete call the caller's callback only on a successful response that carries
 * data; on failure they show the response message as an error.
 */
package com.miravo.ui.home.recoveryair.routineplayer.base

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.navGraphViewModels
import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResSavedRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResShareRoutine
import com.miravo.ui.home.recoveryair.saveshare.saveeditdialog.SaveEditDialogFragment
import com.miravo.ui.home.theragunwave.preroutine.BasePreRoutineFragment
import com.miravo.utils.ShareHelper
import com.miravo.utils.debugLog
import com.miravo.widget.alerts.recovery.DeleteSavedSharedAlertView
import com.miravo.widget.numberpicker.NumberPickerDialog

open class RABaseFragment : BasePreRoutineFragment() {

    private val shareHelper = ShareHelper(this)

    /**
     * Resolved from the raPreroutineFlow graph's back stack entry, so it is only usable while that
     * graph is on the navigation back stack.
     */
    val raRoutineVM: RARoutineFlowVM by navGraphViewModels(R.id.raPreroutineFlow)

    /**
     * Each show call replaces these references, so the dismiss methods close only the most
     * recently shown picker.
     */
    private var timePickerDialog: NumberPickerDialog? = null
    private var pressurePickerDialog: NumberPickerDialog? = null

    /**
     * Builds the minute options 10, 15 … 90 in steps of 5 (17 values). timeValue must equal one of
     * these strings exactly, or the index handed to the dialog is -1.
     */
    fun showTimePicker(timeValue: String, onItemSelectedListener: ((String) -> Unit)) {
        val maxLimit = 90
        val minLimit = 10
        val list = arrayListOf<String>()
        var i = minLimit
        while (i <= maxLimit) {
            list.add(i.toString())
            i += 5
        }
        // Interval mode gets no "stay on" option, so its list ends at 90.
        if (raRoutineVM.selectedRoutine.routineDetail.id != RecoveryModes.INTERVAL) {
            list.add(getString(R.string.ra_pre_routine_stay_on))
        }

        val index = list.indexOf(timeValue)

        timePickerDialog = NumberPickerDialog.newInstance(
            index, getString(R.string.ra_pre_routine_minutes),
            getString(R.string.ra_pre_routine_time), list
        )
        timePickerDialog?.setOnItemSelectedListener { selectedValue, _ ->
            onItemSelectedListener(selectedValue)
        }

        // The minutes label is hidden while the "stay on" entry is highlighted, because that entry
        // is not a count of minutes. The match ignores case.
        timePickerDialog?.setOnSelectionChangedListener { selectedValue, binding ->
            if (selectedValue.equals(getString(R.string.ra_pre_routine_stay_on), ignoreCase = true)) {
                binding.lblPickerType.visibility = View.INVISIBLE
            } else {
                binding.lblPickerType.visibility = View.VISIBLE
            }

        }

        timePickerDialog?.show(childFragmentManager, "NumberPickerDialog")

    }

    /**
     * Builds pressure options from 20 to maxLimit in steps of 5 and makes sure the routine's
     * current pressure and maxLimit are both in the list. With the default 100, the list holds 20,
     * 25 … 100 before any insertions.
     */
    fun showPressurePicker(onItemSelectedListener: (String) -> Unit, maxLimit: Int = 100) {

        val minLimit = 20
        val list = arrayListOf<String>()
        val pressure = raRoutineVM.selectedRoutine.routineDetail.getPressure()

        var i = minLimit
        while (i <= maxLimit) {
            list.add(i.toString())
            i += 5
        }

        // Negative pressure zones start at 23 instead of the usual minimum
        if (raRoutineVM.selectedRoutine.routineDetail.preference.zoneDetail.isNegativePressure)
            list[0] = "23"

        // Inserts a missing current pressure before the first larger entry, searching from index
        // 1. For example, 42 goes between 40 and 45, giving … 40, 42, 45 ….
        if (!list.contains(pressure.toString())) {
            for (j in 1 until list.size) {
                if (list[j].toInt() > pressure) {
                    list.add(j, pressure.toString())
                    break
                }
            }
        }

        // Covers a pressure larger than every entry, such as 110 with the default limit, by
        // appending it at the end.
        if (!list.contains(pressure.toString()))
            list.add(pressure.toString())

        // When the steps of 5 miss maxLimit, the limit is appended. For example, maxLimit 98 stops
        // the loop at 95, so 98 is added.
        if (!list.contains(maxLimit.toString()))
            list.add(maxLimit.toString())

        // The steps above guarantee the pressure is in the list, so this index is never -1.
        val index = list.indexOf(pressure.toString())

        pressurePickerDialog = NumberPickerDialog.newInstance(
            index, getString(R.string.ra_pre_routine_mmhg),
            getString(R.string.ra_pre_routine_pressure), list
        )
        pressurePickerDialog?.setOnItemSelectedListener { selectedValue, _ ->
            onItemSelectedListener(selectedValue)
        }
        pressurePickerDialog?.show(childFragmentManager, "NumberPickerDialog")
    }

    /**
     * Prepares the save payload from the selected routine and opens the save dialog on the
     * activity's fragment manager. On success with data, onSuccess gets the inner data. On success
     * without data, only loading is hidden. On failure, loading is hidden and the message is shown
     * as an error.
     */
    fun showSaveDialog(
        lblTitle: String,
        isShared: Boolean,
        onSuccess: (ResSavedRoutine.Data?) -> Unit
    ) {

        val savedShare = SavedShareRepo.setPreparedRoutineDetails(
            raRoutineVM.selectedRoutine, "", isShared
        )

        SaveEditDialogFragment.newInstance(SaveEditDialogFragment.VALUE_SAVE, lblTitle, savedShare)
            .apply {
                setOnButtonClickListener(object : SaveEditDialogFragment.OnClickListener {
                    override fun onSavePositiveClick(result: ApiResponse<ResSavedRoutine>) {
                        if (result is ApiResponse.Success) {
                            this@RABaseFragment.hideLoading()
                            if (result.data != null) {
                                debugLog("Success...")
                                onSuccess(result.data!!.data)
                            }
                        } else {
                            this@RABaseFragment.hideLoading()
                            this@RABaseFragment.showMessage(result.message, true)
                        }
                    }
                })
            }.show(requireActivity().supportFragmentManager, "SaveRoutineDialogFragment")

    }

    /**
     * Does nothing if no time picker has been shown yet.
     */
    fun dismissTimePicker() {
        timePickerDialog?.dismiss()
    }

    fun dismissPressurePicker() {
        pressurePickerDialog?.dismiss()

    }

    /**
     * Passes the message to showSnackbarMessage; isError defaults to false.
     */
    fun showMessage(message: String?, isError: Boolean = false) {
        showSnackbarMessage(message, isError)
    }

    /**
     * Builds the analytics parameters. HasExplainerVideo is always "N", and Duration is text, so a
     * duration of 30 gives "30 mins". GarmentType is taken from the primary garment's attachment
     * ID.
     */
    fun analyticsBundle(): Bundle {
        return bundleOf(
            "RoutineName"
                    to
                    raRoutineVM.selectedRoutine.routineDetail.id.apiValue,
            "HasExplainerVideo" to "N",
            "Duration"
                    to
                    "${raRoutineVM.selectedRoutine.routineDetail.duration} mins",
            "GarmentType" to DeviceAttachments
                .getAnalyticsGarmentName(raRoutineVM.getPrimaryGarment().attachmentID)
        )
    }

    /**
     * Always prepares the payload as shared. After a successful share response that has data, it
     * passes the returned short link to shareHelper. onSuccess runs only from shareHelper's
     * completion callback.
     */
    fun shareDialog(lblText: String, onSuccess: () -> Unit) {

        val savedShare =
            SavedShareRepo.setPreparedRoutineDetails(
                raRoutineVM.selectedRoutine,
                "",
                true
            )

        SaveEditDialogFragment.newInstance(SaveEditDialogFragment.VALUE_SHARE, lblText, savedShare)
            .apply {
                setOnButtonClickListener(object : SaveEditDialogFragment.OnClickListener {
                    override fun onSharePositiveClick(result: ApiResponse<ResShareRoutine>) {
                        // The tap event is logged for every result, failures included, because it
                        // comes before the success check.
                        AnalyticsLogger.logButtonTapEvent("Popup Share Program")
                        if (result is ApiResponse.Success) {
                            this@RABaseFragment.hideLoading()

                            if (result.data != null) {
                                debugLog("Success...")
                                shareHelper.shareHelper(
                                    this@RABaseFragment.requireActivity() as BaseActivity,
                                    result.data!!.data.shortLink
                                ) {
                                    onSuccess()
                                }
                            }
                        } else {
                            this@RABaseFragment.hideLoading()
                            this@RABaseFragment.showMessage(result.message, true)
                        }
                    }
                })
            }.show(requireActivity().supportFragmentManager, "SaveRoutineDialogFragment")
    }

    /**
     * Opens the delete confirmation for the selected routine. On success with data, it shows an
     * acknowledgement and then calls onSuccess. On failure, it shows the response message as an
     * error.
     */
    fun deleteSavedSharedRARoutine(isShared: Boolean, onSuccess: () -> Unit) {

        val details = raRoutineVM.selectedRoutine

        // Without a routine ID there is nothing to delete, so the method returns without showing
        // any alert.
        val raRoutineID = details.raRoutineID ?: return

        val alertView = DeleteSavedSharedAlertView(requireActivity())
        alertView.showDeleteSavedSharedAlert(
            false,
            raRoutineVM,
            viewLifecycleOwner,
            details.raRoutineName,
            raRoutineID.toInt()
        ) { result ->
            if (result is ApiResponse.Success) {
                if (result.data != null) {
                    // isShared picks the shared or saved acknowledgement text. Both include the
                    // routine's name.
                    showMessage(
                        if (isShared) requireActivity().getString(
                            R.string.remove_shared_routine_aknowledge_message,
                            details.raRoutineName
                        ) else {
                            requireActivity().getString(
                                R.string.remove_routine_aknowledge_message,
                                details.raRoutineName
                            )
                        }
                    )
                    onSuccess()
                }
            } else {
                showMessage(result.message, true)
            }
        }
    }

}
