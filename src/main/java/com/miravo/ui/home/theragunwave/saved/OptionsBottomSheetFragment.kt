/*
 * Shows a bottom sheet of actions for a saved routine. The caller supplies the click listener and
 * two flags through newInstance before the sheet is shown. When the view is created, initViews
 * builds the adapter, fills it from getOptionsList and attaches the listener. getOptionsList picks
 * the options from the flags and from the last known default device. The flags and listener are
 * plain fields, not fragment arguments, so a sheet recreated by the system has neither.
 */
package com.miravo.ui.home.theragunwave.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.DialogOptionsBottomSheetBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.home.theragunwave.saved.adapter.OptionListAdapter
import com.miravo.ui.home.theragunwave.saved.model.OptionModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Options bottom sheet
 */
class OptionsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Assigned only by newInstance; a sheet the system restores (after a rotation) never gets it,
     * so initViews then closes that sheet.
     */
    private lateinit var optionItemClickListener: OptionListAdapter.OptionItemClickListener

    /**
     * Created anew in initViews each time a view is built, so it is null before the first
     * onViewCreated.
     */
    private var mOptionAdapter: OptionListAdapter? = null

    /**
     * When true, getOptionsList returns only the view-routine option and ignores both the device
     * model and isGoggles.
     */
    private var isForPreset: Boolean = false

    /**
     * When true, the edit-preference option is left out of the non-preset list.
     */
    private var isGoggles: Boolean = false

    /**
     * Assigned in onCreateView, so any use before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogOptionsBottomSheetBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the root is returned to the fragment, which places the
        // view itself.
        binding = DialogOptionsBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.rvOptions.apply {
            layoutManager = LinearLayoutManager(context)
            mOptionAdapter = OptionListAdapter(requireContext())
            adapter = mOptionAdapter
        }
        // The list is filled even when the sheet is about to be dismissed below, so the adapter
        // never sits empty while the sheet is open.
        mOptionAdapter?.setList(getOptionsList())
        if (this::optionItemClickListener.isInitialized) {
            mOptionAdapter?.setOptionItemClickListener(optionItemClickListener)
        } else {
            // Restored by the system: without the listener and flags its options would do
            // nothing, so the sheet is closed.
            dismiss()
        }

    }

    /**
     * Returns list of options menu
     */
    private fun getOptionsList(): ArrayList<OptionModel> {
        // Preset example: the result is a single view-routine entry whatever the device or
        // isGoggles.
        if (isForPreset) {
            return arrayListOf(
                OptionModel(
                    OPTION_VIEW_ROUTINE,
                    getString(R.string.view_routine),
                    R.drawable.ic_info
                )
            )
        }
        val options = arrayListOf<OptionModel>()
        // If no default device is known, the safe calls give null, and null differs from
        // "SleepMask", so view-routine is still offered.
        val lastKnowDefaultDevice = DeviceRepo.lastKnowDefaultDevice
        // Example: a "SleepMask" device with isGoggles false gives edit-preference and remove. Any
        // other device with isGoggles true gives view-routine and remove.
        if (lastKnowDefaultDevice?.details?.deviceModelId != "SleepMask") {
            options.add(
                OptionModel(
                    OPTION_VIEW_ROUTINE,
                    getString(R.string.view_routine),
                    R.drawable.ic_info
                )
            )
        }

        if (!isGoggles) {
            options.add(
                OptionModel(
                    OPTION_EDIT_PREF,
                    getString(R.string.edit_routine_preference),
                    R.drawable.ic_option_setting
                )
            )
        }

        // Every non-preset list ends with the remove option, so it has one to three entries.
        options.add(
            OptionModel(
                OPTION_REMOVE_FROM_SAVED,
                getString(R.string.remove_from_saved),
                R.drawable.ic_delete_red
            )
        )
        return options
    }

    /**
     * Applies the app's bottom-sheet dialog style instead of the default theme.
     */
    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    companion object {

        const val TAG = "OptionsBottomSheetFragment"

        /**
         * Distinct values give each OptionModel built in getOptionsList its own id, so the three
         * options can be told apart.
         */
        const val OPTION_VIEW_ROUTINE = 1

        const val OPTION_EDIT_PREF = 2

        const val OPTION_REMOVE_FROM_SAVED = 3

        /**
         * The fields are set on the new instance before it is returned, so they are in place
         * before onViewCreated runs initViews.
         */
        fun newInstance(
            isForPreset: Boolean = false,
            isGoggles: Boolean = false,
            optionItemClickListener: OptionListAdapter.OptionItemClickListener,
        ) = OptionsBottomSheetFragment().apply {
            this.optionItemClickListener = optionItemClickListener
            this.isForPreset = isForPreset
            this.isGoggles = isGoggles
        }
    }
}
