/*
 * Shows a screen that lists cycle tooltip details in a vertical RecyclerView, with a back button
 * that navigates up. onViewCreated sets the title, builds the adapter, wires the back button and
 * logs a screen event, in that order. Which list is shown depends on whether the last known
 * default device reports the "ra-pro" model id. That device is read from a view model scoped to
 * the raPreroutineFlow navigation graph. onResume hides the bottom navigation each time the screen
 * comes back.
 */
package com.miravo.ui.home.recoveryair.preferences.cycledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaBaseTooltipBinding
import com.miravo.datarepo.consts.recoveryair.SupportedToolTipDetails
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preroutine.RARoutineFlowVM
import com.miravo.ui.home.recoveryair.tooltip.adapter.RABaseTooltipListAdapter
import com.miravo.utils.NoLastItemDividerDecoration

class RACycleDetailsFragment : BaseFragment() {
    private lateinit var binding: FragmentRaBaseTooltipBinding
    private var rABaseTooltipListAdapter: RABaseTooltipListAdapter? = null
    /**
     * Scoped to the navigation graph, so this fragment shares one view model instance with the
     * other destinations in that graph while the graph stays on the back stack.
     */
    val raRoutineVM by navGraphViewModels<RARoutineFlowVM>(R.id.raPreroutineFlow)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRaBaseTooltipBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        setAdapter()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("RA Cycle Details")
    }

    private fun setUpView() {
        binding.lblTitle.text = getString(R.string.ra_routine_preferences_cycle_details)
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun isCurrentGenPro(): Boolean {
        val lastKnownDefaultDevice = raRoutineVM.getLastKnownDefaultDevice()
        // The safe calls turn a missing device or missing details into null, which does not equal
        // the string, so the non-pro list is chosen.
        return lastKnownDefaultDevice?.details?.deviceModelId == "ra-pro"
    }

    private fun setAdapter() {
        binding.rvRADetails.apply {
            layoutManager = LinearLayoutManager(context)
            rABaseTooltipListAdapter = RABaseTooltipListAdapter(requireContext())
            adapter = rABaseTooltipListAdapter
            // The divider is drawn after every item except the last; if the drawable cannot be
            // loaded, the decoration keeps its default drawable.
            addItemDecoration(NoLastItemDividerDecoration(context, LinearLayoutManager.VERTICAL).apply {
                ContextCompat.getDrawable(context, R.drawable.item_divider_gray_padding_cycle)?.let {
                    setDrawable(it)
                }
            })
        }
        rABaseTooltipListAdapter?.apply {
            // Need to add the list according to Gen
            setList(SupportedToolTipDetails.getCycleDetailsList(isCurrentGenPro()).toMutableList())
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only on first creation, so returning to this screen from
        // another destination hides the bottom navigation again.
        isShowBottomNavigation(false)
    }
}
