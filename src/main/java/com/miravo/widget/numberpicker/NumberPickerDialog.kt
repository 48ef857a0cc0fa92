/*
 * Shows a dialog with a wheel of strings, preselects one index, and reports OK, cancel and wheel
 * changes through optional callbacks. newInstance packs the start index, type label, title and
 * list into the fragment arguments. onViewCreated reads them back in setupView and then wires the
 * buttons, so the selection callback must be set before the view is created to receive the initial
 * report. The callbacks are plain fields, not arguments, so a fragment re-created by the system
 * starts with them unset.
 */
package com.miravo.widget.numberpicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.miravo.databinding.DialogNumberPickerBinding

class NumberPickerDialog : DialogFragment() {

    companion object {
        const val TAG: String = "NumberPickerDialog"

        private const val KEY_NUMBER_LIST = "KEY_NUMBER_LIST"

        private const val KEY_NUMBER_TITLE = "KEY_NUMBER_TITLE"

        private const val KEY_NUMBER_TYPE = "KEY_NUMBER_TYPE"

        private const val KEY_NUMBER = "KEY_NUMBER"

        /**
         * number is an index into list, not a value from it: with list ["1","2","3"] and number 2,
         * "3" is preselected.
         */
        fun newInstance(number: Int, type: String, title: String, list: ArrayList<String>): NumberPickerDialog {
            val frag = NumberPickerDialog()
            val args = bundleOf(KEY_NUMBER to number,KEY_NUMBER_TYPE to type,
                KEY_NUMBER_TITLE to title)
            args.putStringArrayList(KEY_NUMBER_LIST, list)
            frag.arguments = args
            return frag
        }
    }

    private var onItemSelectedListener: ((String, Int) -> Unit)? = null

    private var onItemDismissListener: (() -> Unit)? = null
    
    private var onSelectionChangedListener: ((String, DialogNumberPickerBinding) -> Unit)? = null

    private lateinit var views: DialogNumberPickerBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        views = DialogNumberPickerBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Stretches the dialog to full width while its height follows the content, and repeats
        // this on every resume.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before content is set, so it is done while the
        // dialog is being built.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    private fun setupView() {
        views.pickerNumber.setWrapSelectorWheel(false)
        val numList = arguments?.getStringArrayList(KEY_NUMBER_LIST) ?: arrayListOf()
        views.pickerNumber.updateContentAndIndex(numList)
        // An empty list keeps maxValue at 0, since the picker rejects negative values.
        views.pickerNumber.maxValue = (numList.size - 1).coerceAtLeast(0)
        // Fall back to the first item when the stored position is below the picker's minimum
        val selectedPosition = arguments?.getInt(KEY_NUMBER) ?: 0
        // Only a position below the picker's minimum is replaced. A position above maxValue is
        // passed to the picker unchanged.
        val adjustedPosition: Int =
            if (selectedPosition < (views.pickerNumber.minValue)) 0 else selectedPosition
        views.pickerNumber.value = adjustedPosition
        
        // Set picker type label
        views.lblPickerType.text = arguments?.getString(KEY_NUMBER_TYPE)

        views.lblTitle.text =  arguments?.getString(KEY_NUMBER_TITLE)

        // Initial selection
        onSelectionChangedListener?.invoke(if (adjustedPosition < numList.size) numList[adjustedPosition] else "", views)
    }

    private fun setupClickListeners() {
        views.lblOk.setOnClickListener {
            // OK reports only when the picker has displayed values, so an empty or unset list
            // reports nothing. Either way, the dialog closes.
            if (views.pickerNumber.displayedValues != null) {
                onItemSelectedListener?.invoke(getSelectedValue(), views.pickerNumber.value)
            }
            dismiss()
        }
        views.lblCancel.setOnClickListener {
            // The dismiss callback fires only from Cancel, not from OK or other ways of closing.
            onItemDismissListener?.invoke()
            dismiss()
        }
        // Every wheel movement re-reports the string at the new index together with the binding,
        // so the callback can restyle the dialog's views.
        views.pickerNumber.setOnValueChangedListener { _, _, _ ->
            onSelectionChangedListener?.invoke(getSelectedValue(), views)
        }
    }

    private fun getSelectedValue(): String {
        // With no displayed values this yields an empty string instead of null.
        return views.pickerNumber.displayedValues?.get(views.pickerNumber.value).orEmpty()
    }

    fun setOnItemSelectedListener(onItemSelectedListener: (value: String, index: Int) -> Unit) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    fun setOnItemDismissListener(onItemDismissListener: () -> Unit) {
        this.onItemDismissListener = onItemDismissListener
    }
    
    fun setOnSelectionChangedListener(onSelectionChangedListener: (value: String, views: DialogNumberPickerBinding) -> Unit) {
        this.onSelectionChangedListener = onSelectionChangedListener
    }

}
