/*
 * Shows the selected device's three preset slots and opens the create-preset screen for the one
 * that is tapped. The device comes from the navigation arguments. Its uid is used to observe that
 * device's presets from the view model. Each emission is turned into exactly three list items, one
 * per slot, and empty slots become "create new" cards. When the create screen posts a
 * "preset_result" bundle on the way back, onResume shows its message and reloads the list.
 */
package com.miravo.ui.home.devicemanager.preset.presetlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentPresetListBinding
import com.miravo.datarepo.db.table.PresetEntity
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.devicemanager.preset.presetlist.adapter.PresetListAdapter
import com.miravo.ui.home.devicemanager.preset.presetlist.adapter.PresetListModel
import com.miravo.utils.clearNavigationResult
import com.miravo.utils.getNavigationResult
import com.miravo.widget.CustomSnackBar

class PresetListFragment : BaseFragment() {

    private lateinit var views: FragmentPresetListBinding
    private lateinit var viewModel: PresetListVM
    private var presetMenuListAdapter: PresetListAdapter? = null
    private val args by navArgs<PresetListFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[PresetListVM::class.java]
        // The binding is inflated only once per fragment instance, so when the fragment returns
        // from the back stack it reuses the same view hierarchy and the adapter already attached
        // to it.
        if (!this::views.isInitialized) {
            views = FragmentPresetListBinding.inflate(inflater)
        }
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDeviceList()
        setListeners()

        AnalyticsLogger.logScreenEvent(screenName = "My Presets Details")
    }

    override fun onResume() {
        super.onResume()
        // Observing from onResume catches a result set by the screen that was just popped.
        // Clearing the key stops the same result from being handled again. The list is refreshed
        // even when the message is empty.
        getNavigationResult<Bundle>("preset_result")?.observe(viewLifecycleOwner) {
            val msg = it.getString("preset_result_msg") ?: ""
            if (msg.isNotEmpty()) {
                showMsg(msg)
            }
            clearNavigationResult("preset_result")
            refreshPresetList()
        }
    }

    private fun showMsg(msg: String, isError: Boolean = false) {
        // The snackbar is shown for 5000, passed as its duration, and isError defaults to false,
        // so callers here only show non-error messages.
        CustomSnackBar.showSnackBar(msg, isError, requireActivity(), 5000, this.view)
            .show(requireActivity())
    }

    private fun setListeners() {
        views.ivBack.setOnClickListener { findNavController().navigateUp() }
    }

    private fun initDeviceList() {
        // Setup runs only when there is no adapter yet. Because the binding is reused, later view
        // creations keep the existing adapter, divider and click listener instead of adding
        // another divider.
        if (presetMenuListAdapter == null) {
            presetMenuListAdapter = PresetListAdapter(requireContext())
            views.rvPresetMenuList.adapter = presetMenuListAdapter

            views.rvPresetMenuList.run {
                val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                // If the drawable cannot be loaded, the divider keeps its default drawable.
                val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.item_divider_transparent_24)
                if (dividerDrawable != null) {
                    divider.setDrawable(dividerDrawable)
                }
                addItemDecoration(divider)
            }

            // The tapped item's presetDetail is passed on. For an empty slot this is a new entity
            // holding only the device uid and slot number.
            presetMenuListAdapter!!.setOnClickListener {
                val analyticsParam = bundleOf("SlotNumber" to it.presetDetail.presetSlotNumber.toString())
                AnalyticsLogger.logButtonTapEvent("My Preset", analyticsParam)
                findNavController().navigate(
                    PresetListFragmentDirections.actionToPresetCreateFragment(it.presetDetail, args.selectedDevice)
                )
            }
            refreshPresetList()
        }
    }

    private fun refreshPresetList() {
        viewModel.getAllPresetForDevice(args.selectedDevice.details.uid)
            .observe(viewLifecycleOwner) { presetList ->
                val listItems = ArrayList<PresetListModel>()
                // Slots are fixed at 1 to 3. Example: presets in slots 1 and 3 give [preset 1,
                // placeholder for slot 2, preset 3]. An empty list gives three placeholders. If
                // two presets share a slot, only the first is used. Slots outside 1 to 3 are
                // ignored.
                for (slotNumber in 1..3) {
                    val preset = presetList.firstOrNull { it.presetSlotNumber == slotNumber }
                    if (preset != null) {
                        listItems.add(PresetListModel(preset, false))
                    } else {
                        // its a card for create new Preset
                        listItems.add(PresetListModel(PresetEntity(args.selectedDevice.details.uid, slotNumber), true))
                    }
                }
                // Each emission replaces the adapter's whole list.
                presetMenuListAdapter!!.setList(listItems)
            }
    }
}
