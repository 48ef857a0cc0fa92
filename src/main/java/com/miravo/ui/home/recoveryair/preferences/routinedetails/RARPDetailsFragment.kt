/*
 * Shows a details screen that lists preference tooltip entries. onCreateView inflates the binding,
 * and then onViewCreated sets the title, fills a RecyclerView from SupportedToolTipDetails, wires
 * the back button to navigate up, and logs a screen analytics event. onResume hides the bottom
 * navigation each time the screen comes to the foreground.
 */
package com.miravo.ui.home.recoveryair.preferences.routinedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaRpTooltipBinding
import com.miravo.datarepo.consts.recoveryair.SupportedToolTipDetails
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preferences.routinedetails.adapter.RARPDetailsListAdapter
import com.miravo.utils.NoLastItemDividerDecoration

class RARPDetailsFragment : BaseFragment() {
    /**
     * This is assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRaRpTooltipBinding
    private var rARPDetailsListAdapter: RARPDetailsListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRaRpTooltipBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps run after onCreateView has set the binding, which every step reads.
        setUpView()
        setAdapter()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("RA Preferences Details")
    }

    private fun setUpView() {
        binding.lblTitle.text = getString(R.string.ra_rp_details)
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setAdapter() {
        binding.rvRARPDetails.layoutManager = LinearLayoutManager(binding.rvRARPDetails.context)
        rARPDetailsListAdapter = RARPDetailsListAdapter(requireContext())
        binding.rvRARPDetails.adapter = rARPDetailsListAdapter
        // NoLastItemDividerDecoration is used so that no divider is drawn below the final row.
        val itemDecorator = NoLastItemDividerDecoration(binding.rvRARPDetails.context, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, setDrawable is skipped rather than given null.
        ContextCompat.getDrawable(
            binding.rvRARPDetails.context,
            R.drawable.item_divider_light_gray_padding_26dp
        )?.let { itemDecorator.setDrawable(it) }
        binding.rvRARPDetails.addItemDecoration(itemDecorator)
        val rARPDetailsList = SupportedToolTipDetails.getPreferencesDetailsList()
        // The list is assigned once, after the layout manager, adapter and decoration are in
        // place, and the safe call does nothing if the adapter is null.
        rARPDetailsListAdapter?.list = rARPDetailsList
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on the first display, so the bar stays hidden
        // whenever the screen returns.
        isShowBottomNavigation(false)
    }
}
