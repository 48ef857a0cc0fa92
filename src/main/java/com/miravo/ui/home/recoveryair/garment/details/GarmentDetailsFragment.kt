/*
 * Shows a fixed list of recovery attachments in a vertical RecyclerView, with a title and a back
 * button. onViewCreated builds the adapter first, then sets the title and padding, then wires the
 * back button, and last logs the screen to analytics. The list comes from DeviceAttachments and is
 * loaded each time the view is created. onResume hides the bottom navigation again every time the
 * screen returns to the foreground.
 */
package com.miravo.ui.home.recoveryair.garment.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaBaseTooltipBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.recoveryair.garment.base.BaseRaGarmentFragment
import com.miravo.ui.home.recoveryair.garment.details.adapter.GarmentDetailsListAdapter
import com.miravo.utils.NoLastItemDividerDecoration
import com.miravo.utils.toPx

class GarmentDetailsFragment : BaseRaGarmentFragment() {
    private lateinit var binding: FragmentRaBaseTooltipBinding
    private var garmentDetailsListAdapter: GarmentDetailsListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit, so any use of it before onCreateView runs throws.
        binding = FragmentRaBaseTooltipBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        setUpViews()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("Garment Details")
    }

    private fun setUpViews() {
        setOnBoardingProgress(false, false, null)
        binding.lblTitle.text = getString(R.string.ra_garment_details_title)
        // Only the bottom padding is set; left, top and right are reset to 0, and 24 is converted
        // to pixels by toPx.
        binding.rvRADetails.setPadding(0, 0, 0, 24.toPx().toInt())
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setAdapter() {
        binding.rvRADetails.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter is kept in a field so that setList below can reach it after the apply
            // block.
            garmentDetailsListAdapter = GarmentDetailsListAdapter(requireContext())
            adapter = garmentDetailsListAdapter
            val dividerItemDecoration = NoLastItemDividerDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.item_divider_white_gray)?.let {
                dividerItemDecoration.setDrawable(
                    it
                )
            }
            addItemDecoration(dividerItemDecoration)
        }
        // setList replaces the whole list and redraws every row.
        garmentDetailsListAdapter?.setList(DeviceAttachments.getAllRecoveryAttachmentList())
    }

    override fun onResume() {
        super.onResume()
        // This is called in onResume, not once at creation, so the bar stays hidden after coming
        // back from another screen.
        isShowBottomNavigation(false)
    }

}
