/*
 * Shows a fixed list of three preset types, each with a title and subtitle, reusing the
 * device-list layout with a back arrow and a new header. On view creation it styles the header and
 * list, fills the list, wires the back arrow to navigate up, then logs a screen event. The binding
 * and adapter are kept in fields, so a returning view skips list setup.
 */
package com.miravo.ui.home.devicemanager.preset.presetinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentEditDeviceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.NoLastItemDividerDecoration
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

class PresetInfoFragment : BaseFragment() {
    //region variables
    private var presetTypesListAdapter: PresetInfoListAdapter? = null
    private lateinit var views: FragmentEditDeviceBinding
    //endregion

    //region base methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = if (::views.isInitialized) views.root else FragmentEditDeviceBinding.inflate(inflater).also { views = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        initDeviceList()
        setListeners()
        // Runs on every view creation, including when the kept view is reused.
        AnalyticsLogger.logScreenEvent("Preset Type Info")
    }
    //endregion

    //region implementation
    private fun setUpViews() {
        views.ivBack.visibility = View.VISIBLE
        views.lblMyDevices.text = getString(R.string.preset_types)
        // Each margin passes through toPx and is then truncated to an Int.
        views.lblMyDevices.setMargin(24.toPx().toInt(), 28.toPx().toInt(), 24.toPx().toInt(), 0)
        views.rvDeviceList.setMargin(24.toPx().toInt(), 22.toPx().toInt(), 24.toPx().toInt(), 0)
    }

    private fun setListeners() {
        views.ivBack.setOnClickListener { findNavController().navigateUp() }
    }

    private fun initDeviceList() {
        // The list is set up only once; a reused view keeps its adapter and decoration.
        if (presetTypesListAdapter == null) {
            views.rvDeviceList.apply {
                adapter = PresetInfoListAdapter(requireContext()).also { presetTypesListAdapter = it }
                addItemDecoration(
                    NoLastItemDividerDecoration(context, LinearLayoutManager.VERTICAL).apply {
                        // If the drawable lookup gives null, setDrawable is skipped and the
                        // decoration keeps whatever divider it already had.
                        ContextCompat.getDrawable(context, R.drawable.item_divider_gasiboro)?.let { divider ->
                            setDrawable(divider)
                        }
                    }
                )
            }
            // The list is filled in the same call that attaches the adapter, before the
            // RecyclerView lays out, so the rows appear on first draw even though setList sends no
            // change notification.
            presetTypesListAdapter!!.setList(prepareList())
        }
    }

    /**
     * Builds three models in a fixed order: warm-up, activate, recovery. requireContext throws if
     * the fragment is not attached, so this may only run while it is.
     */
    private fun prepareList() = ArrayList<PresetInfoModel>().apply {
        add(PresetInfoModel().apply { title = requireContext().getString(R.string.preset_type_warm_up_title); subtitle = requireContext().getString(R.string.preset_type_warm_up_subtitle) })
        add(PresetInfoModel().apply { title = requireContext().getString(R.string.preset_type_activate_title); subtitle = requireContext().getString(R.string.preset_type_activate_subtitle) })
        add(PresetInfoModel().apply { title = requireContext().getString(R.string.preset_type_recovery_title); subtitle = requireContext().getString(R.string.preset_type_recovery_subtitle) })
    }
    //endregion
}
