/*
 * Base fragment for the goggles pre-routine screens: it shares one flow view model across the
 * navigation graph and opens picker dialogs for heat, vibration and time. Each picker turns its
 * choices into display strings, opens a NumberPickerDialog preselected at the current value's
 * index, and passes the user's choice back through callbacks. A field per picker holds the open
 * dialog, so calling a show method again while that dialog is open does nothing. Selecting or
 * dismissing clears that field, which lets the next call open a new dialog.
 */
package com.miravo.ui.home.goggles.routineplayer

import androidx.navigation.navGraphViewModels
import com.miravo.R
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.goggles.GogglesModes.getVibrationLevelStringID
import com.miravo.ui.home.goggles.preroutines.GogglesRoutineFlowVM
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.theragunwave.preroutine.BasePreRoutineFragment
import com.miravo.widget.numberpicker.NumberPickerDialog

open class GogglesBaseFragment(): BasePreRoutineFragment() {

    /**
     * Holds the open time dialog, or null when none is shown; the show method checks it and the
     * dialog's own listeners clear it.
     */
    private var timePickerDialog: NumberPickerDialog? = null
    private var vibrationPickerDialog: NumberPickerDialog? = null
    private var heatPickerDialog: NumberPickerDialog? = null

    /**
     * Scoped to the gogglesPreRoutineFlow navigation graph, so every fragment in that graph gets
     * the same view model instance.
     */
    val gogglesRoutineVM: GogglesRoutineFlowVM by navGraphViewModels(R.id.gogglesPreRoutineFlow)

    fun showHeatPicker(
        heatValue: String,
        heatValues: List<GogglesModes.HeatLevels>?,
        onItemSelectedListener: (String, Int) -> Unit,
        onItemDismissListener: (() -> Unit)? = null
    ) {
        val heatList = arrayListOf<String>()

        // A null level list opens no dialog at all.
        heatValues ?: return
        heatValues.forEach { value ->
            heatList.add(getString(value.getHeatLevelStringID()))
        }

        // indexOf gives the first matching label, or -1 when heatValue is not among them; that
        // index goes to the dialog as the initial position.
        val position = heatList.indexOf(heatValue)
        if (heatPickerDialog == null) {
            heatPickerDialog = NumberPickerDialog.newInstance(position, "", getString(R.string.goggles_pre_routine_heat), heatList)
            // The picked position maps back into heatValues, because heatList was built in the
            // same order. For example, picking position 1 passes the label and
            // heatValues[1].value.
            heatPickerDialog?.setOnItemSelectedListener { item, itemPosition ->
                onItemSelectedListener.invoke(item, heatValues[itemPosition].value)
                heatPickerDialog = null
            }
            // Here the field is cleared before the caller's dismiss callback runs; the vibration
            // and time pickers clear it afterwards.
            heatPickerDialog?.setOnItemDismissListener {
                heatPickerDialog = null
                onItemDismissListener?.invoke()
            }
            heatPickerDialog?.show(childFragmentManager, "NumberPickerDialog")
        }
    }

    fun showVibrationPicker(
        onItemSelectedListener: (String, Int) -> Unit,
        vibrationValue: String,
        vibrationValues: List<GogglesModes.VibrationLevels>?,
        onItemDismissListener: (() -> Unit)? = null
    ) {
        val vibrationList = mutableListOf<String>()

        vibrationValues ?: return
        vibrationValues.forEach { value ->
            vibrationList.add(getString(value.getVibrationLevelStringID()))
        }
        val position = vibrationList.indexOf(vibrationValue)

        if (vibrationPickerDialog == null) {
            // The dialog takes an ArrayList, so the mutable list is copied into one.
            vibrationPickerDialog = NumberPickerDialog.newInstance(
                position,
                "",
                getString(R.string.goggles_pre_routine_vibration),
                ArrayList(vibrationList)
            )
            vibrationPickerDialog?.setOnItemSelectedListener { item, itemPosition ->
                onItemSelectedListener.invoke(item, vibrationValues[itemPosition].value)
                vibrationPickerDialog = null
            }
            vibrationPickerDialog?.setOnItemDismissListener {
                onItemDismissListener?.invoke()
                vibrationPickerDialog = null
            }
            vibrationPickerDialog?.show(childFragmentManager, "NumberPickerDialog")
        }
    }

    fun showTimePicker(
        timeValue: String,
        range: IntRange?,
        onItemDismissListener: (() -> Unit)? = null,
        onItemSelectedListener: (String) -> Unit
    ) {
        val timeList = arrayListOf<String>()
        // A null range leaves the list empty. A range of 5..30 gives the labels "5" through "30",
        // so a timeValue of "10" gives position 5.
        range?.forEach {
            timeList.add(it.toString())
        }

        var position = timeList.indexOf(timeValue)
        if (timePickerDialog == null) {
            timePickerDialog =  NumberPickerDialog.newInstance(
                position,
                getString(R.string.ra_pre_routine_minutes),
                getString(R.string.ra_pre_routine_time),
                timeList
            )
            // Only the label reaches the caller; the position is ignored because the label is the
            // minute count itself.
            timePickerDialog?.setOnItemSelectedListener { item, _ ->
                onItemSelectedListener.invoke(item)
                timePickerDialog = null
            }
            timePickerDialog?.setOnItemDismissListener {
                onItemDismissListener?.invoke()
                timePickerDialog = null
            }
            timePickerDialog?.show(childFragmentManager, "NumberPickerDialog")
        }
    }

    /**
     * Does nothing when no time dialog is held.
     */
    fun dismissTimePicker() {
        timePickerDialog?.dismiss()
    }

    fun dismissVibrationPicker() {
        vibrationPickerDialog?.dismiss()
    }

    fun dismissHeatPickerPicker() {
        heatPickerDialog?.dismiss()
    }

    fun showMessage(message: String?, isError: Boolean = false) {
        showSnackbarMessage(message, isError)
    }

    fun isPresetRoutine(card: GogglesRoutineCard): Boolean {
        return card.isPreset
    }
}
