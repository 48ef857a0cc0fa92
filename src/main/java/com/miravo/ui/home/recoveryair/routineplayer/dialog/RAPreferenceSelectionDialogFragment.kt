/*
 * Shows a bottom sheet where the user edits a routine's hold and release times through a number
 * picker. The caller creates it with newInstance and must assign raRoutineVM before the view is
 * created, because onViewCreated otherwise dismisses the sheet; on success it fills the labels and
 * wires the clicks. A label tap builds a stepped list of values and opens a NumberPickerDialog.
 * The chosen item flows into setDefaultValues, which writes the shared preference object on the
 * view model's selected routine and updates the label. When app and device modes match, it also
 * sends the value and rolls back on a BleResult.Error.
 */
package com.miravo.ui.home.recoveryair.routineplayer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.DialogRaRoutinePlayerPreferenceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseSwipeToDismissDialogFragment
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.ui.home.recoveryair.routineplayer.base.RABasePlayerFragment
import com.miravo.utils.capitalizeWords
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.numberpicker.NumberPickerDialog

class RAPreferenceSelectionDialogFragment : BaseSwipeToDismissDialogFragment() {
    /**
     * Created in onCreateView; every later method reads the labels through it, so none of them may
     * run before the view is inflated.
     */
    private lateinit var views: DialogRaRoutinePlayerPreferenceBinding
    /**
     * Set by the caller after newInstance and before the view is created; every value shown and
     * edited here is read from and written to selectedRoutine.routineDetail.preference on it.
     */
    lateinit var raRoutineVM: RARoutineFlowVM
    lateinit var playerState: RABasePlayerFragment.RAPlayerStates

    // region Fragment life cycle and other outside events

    /**
     * Return the theme to apply to this bottom sheet fragment.
     */
    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        views = DialogRaRoutinePlayerPreferenceBinding.inflate(inflater, container, false)
        return views.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a view model there is nothing to show or edit, so the sheet closes instead of
        // touching the uninitialised property.
        if (!::raRoutineVM.isInitialized) {
            dismissDialog()
        } else {
            setUpViews()

            setupOnClickListeners()
            setUpOnClickListners()

            // By Default, set the bottom sheet content view as draggable only in the header section
            setHandleToDrag(views.handle)
            AnalyticsLogger.logScreenEvent("RA Preferences", action = "sheet_view")
        }
    }
    // endregion


    // region OnClickListeners
    private fun setUpOnClickListners() {
        views.ivClose.setOnClickListener { dismiss() }

        // Hold time offers 0 to 10 seconds in steps of 1, giving 11 entries.
        views.lblHoldTimeSeconds.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Hold Time")

            setTimePicker(
                value = raRoutineVM.selectedRoutine.routineDetail.preference.holdTime,
                minValue = 0,
                maxValue = 10,
                stepSize = 1,
                unit = R.string.ra_routine_preferences_sec,
                title = R.string.ra_routine_preferences_hold_time_title
            )
        }

        views.lblReleaseTimeSeconds.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("RA Release Time")
            // Release time offers values from 10 seconds in steps of 5, capped at 60 or 70; with
            // the 60 cap that is 10, 15, ..., 60, which is 11 entries.
            setTimePicker(
                value = raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime,
                minValue = 10,
                // For RA 3 max value allowed is 60 sec, for RA 2 its 70 sec
                maxValue = if (isRA3Devices()) 60 else 70,
                stepSize = 5,
                unit = R.string.ra_routine_preferences_sec,
                title = R.string.ra_routine_preferences_release_time_title
            )
        }
    }

    private fun setTimePicker(
        value: Int, minValue: Int, maxValue: Int, stepSize: Int,
        @StringRes unit: Int, @StringRes title: Int
    ) {
        val content = mutableListOf<String>()
        // The range is inclusive and stepped, so the last entry is the largest value on the grid
        // not above maxValue; for example, 10..70 step 5 ends at 70.
        for (i in minValue..maxValue step stepSize) {
            content.add(i.toString())
        }
        // Gives the position of the current value in the list; for example, release time 25 on
        // 10..60 step 5 gives index 3, and a value off the grid or out of range gives -1.
        val index = content.indexOf(value.toString())
        val dialog = NumberPickerDialog.newInstance(
            number = index,
            type = getString(unit),
            title = getString(title).capitalizeWords(),
            list = ArrayList(content),
        )
        // The picker hands back the chosen string, and the title id is passed along so
        // setDefaultValues knows which preference it belongs to.
        dialog.setOnItemSelectedListener { item, _ ->
            setDefaultValues(item.toInt(), title)
        }
        dialog.show(childFragmentManager, "NumberPickerDialog")
    }

    /**
     * Picks the field by title resource id, and any other id does nothing. The model and label
     * change at once; only when modes match is the value sent, with the observed result deciding
     * what stays.
     */
    private fun setDefaultValues(currentValue: Int, title: Int) {
        if (title == R.string.ra_routine_preferences_hold_time_title) {
            val previousHoldTime = raRoutineVM.selectedRoutine.routineDetail.preference.holdTime
            raRoutineVM.selectedRoutine.routineDetail.preference.holdTime = currentValue
            views.lblHoldTimeSeconds.text = getString(R.string.value_seconds, currentValue.toString())
            // Only send the changes to the device if app and device mode are the same
            if(raRoutineVM.isAppAndDeviceModeSame()) raRoutineVM.setHoldTime(currentValue).observeWithFragmentViewLifecycle(this) { result ->
                val applied = if (result is BleResult.Error) previousHoldTime else currentValue
                // On BleResult.Error the value saved before the change is restored; for example,
                // hold 3 changed to 6 and rejected goes back to 3. Any other result keeps the new
                // value.
                raRoutineVM.selectedRoutine.routineDetail.preference.holdTime = applied
                views.lblHoldTimeSeconds.text = getString(R.string.value_seconds, applied.toString())
            }
        } else if (title == R.string.ra_routine_preferences_release_time_title) {
            // Uses the same immediate write and rollback on error as hold time, applied to release
            // time.
            val previousReleaseTime = raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime
            raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime = currentValue
            views.lblReleaseTimeSeconds.text = getString(R.string.value_seconds, currentValue.toString())
            // Only send the changes to the device if app and device mode are the same
            if(raRoutineVM.isAppAndDeviceModeSame()) raRoutineVM.setReleaseTime(currentValue).observeWithFragmentViewLifecycle(this) { result ->
                val applied = if (result is BleResult.Error) previousReleaseTime else currentValue
                raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime = applied
                views.lblReleaseTimeSeconds.text = getString(R.string.value_seconds, applied.toString())
            }
        }
    }

    // endregion

    private fun setUpViews() {
        views.lblHoldTimeSeconds.text = getString(R.string.value_seconds, raRoutineVM.selectedRoutine.routineDetail.preference.holdTime.toString())
        views.lblReleaseTimeSeconds.text = getString(
            R.string.value_seconds,
            raRoutineVM.selectedRoutine.routineDetail.preference.releaseTime.toString()
        )
    }


    /**
     * Lets outside code re-read both labels after the routine's preferences change; it runs only
     * while the fragment is added, and any exception is discarded.
     */
    fun onRoutineValueUpdated() {
        try {
            if (isAdded) {
                setUpViews()
            }
        } catch (e: Exception) {

        }
    }

    private fun isRA3Devices(): Boolean {
        // Returns false when there is no last known device, details or model id; otherwise it
        // returns true only for the three listed model ids.
        return raRoutineVM.getLastKnownDefaultDevice()?.details?.deviceModelId?.let { deviceModelId ->
            return listOf("jetboot", "ra-prime", "ra-pro").contains(deviceModelId)
        } ?: false
    }

    // region Companion object
    companion object {
        const val TAG = "RAPreferenceSelectionDialogFragment"
        /**
         * Returns an instance with an empty arguments bundle; raRoutineVM must still be set on it
         * before it is shown.
         */
        fun newInstance(): RAPreferenceSelectionDialogFragment {
            val dialog = RAPreferenceSelectionDialogFragment()
            dialog.arguments = Bundle()
            return dialog
        }
    }
    // endregion
}
