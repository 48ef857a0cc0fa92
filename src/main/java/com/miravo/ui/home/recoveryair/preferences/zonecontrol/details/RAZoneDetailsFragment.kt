/*
 * Shows the zone details screen, a RecyclerView filled from
 * SupportedToolTipDetails.zoneDetailsList through RAZoneDetailsListAdapter. The binding is kept in
 * a field, so when the fragment's view is created again, the same view hierarchy is returned
 * instead of being inflated anew. After the view exists, onViewCreated sets up the list and its
 * divider, wires the back button to navigate up and logs a screen event. Each time the screen
 * resumes, the bottom navigation is hidden.
 */
package com.miravo.ui.home.recoveryair.preferences.zonecontrol.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentRaZoneDetailsBinding
import com.miravo.datarepo.consts.recoveryair.SupportedToolTipDetails
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.preferences.zonecontrol.details.adapter.RAZoneDetailsListAdapter
import com.miravo.utils.NoLastItemDividerDecoration

class RAZoneDetailsFragment : BaseFragment() {

    private lateinit var binding: FragmentRaZoneDetailsBinding

    /**
     * This is held in a field so that the list can be assigned after the RecyclerView has been set
     * up.
     */
    private var rAZoneDetailsListAdapter: RAZoneDetailsListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuse the existing view, ending any pending transition on its old parent
        return if (this::binding.isInitialized) {
            if (binding.root.parent != null) {
                val parent = binding.root.parent as ViewGroup
                parent.endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentRaZoneDetailsBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter setup runs on every onViewCreated, including when the kept binding is returned
        // again.
        setAdapter()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("About RA Zones")
    }

    private fun setOnClickListeners(){
        binding.apply {
            ivBack.setOnClickListener { findNavController().navigateUp() }
        }
    }

    private fun setAdapter() {
        binding.apply {
            rvRADetails.apply {
                layoutManager = LinearLayoutManager(context)
                // The adapter gets the fragment's context from requireContext, which throws if the
                // fragment is not attached.
                rAZoneDetailsListAdapter = RAZoneDetailsListAdapter(requireContext())
                adapter = rAZoneDetailsListAdapter

                val dividerItemDecoration = NoLastItemDividerDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    // setDrawable is called only when the drawable resource resolves. If it
                    // returns null, the decoration is left as constructed.
                    ContextCompat.getDrawable(rvRADetails.context, R.drawable.item_divider_light_gray_padding_26dp)?.apply {
                        setDrawable(this)
                    }
                }

                addItemDecoration(dividerItemDecoration)
            }
        }

        // Assigning the list goes through the adapter's setter, which notifies a full data change.
        // That rebinds every row.
        rAZoneDetailsListAdapter?.list = SupportedToolTipDetails.zoneDetailsList
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume, including a return from another screen, so the bottom
        // navigation stays hidden while this screen is shown.
        isShowBottomNavigation(false)
    }
}
