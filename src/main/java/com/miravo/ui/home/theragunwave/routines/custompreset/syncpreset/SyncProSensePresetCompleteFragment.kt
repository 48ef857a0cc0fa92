/*
 * Shows the confirmation screen after a preset sync, choosing an image by the device's model id
 * and a title by the flow that opened it. Arguments arrive through navArgs, and the views are set
 * up in onViewCreated. The Done button and the system back action both run the same exit path,
 * which posts an empty result under a fixed key and then navigates up.
 */
package com.miravo.ui.home.theragunwave.routines.custompreset.syncpreset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentRestartDeviceBinding
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setNavigationResult

class SyncProSensePresetCompleteFragment : BaseFragment() {

    private lateinit var binding: FragmentRestartDeviceBinding
    private val args: SyncProSensePresetCompleteFragmentArgs by navArgs()
    /**
     * Keeps the binding from being inflated again when the view is recreated for the same fragment
     * instance, so onCreateView then returns the earlier root.
     */
    private var isViewInflated = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (!isViewInflated) {
            binding = FragmentRestartDeviceBinding.inflate(inflater)
            isViewInflated = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setListeners()
    }

    private fun setUpViews() {
        // Completion image depends on the synced device model
        val ivUrl = when (args.selectedDevice.details.deviceModelId) {
            "Theragun Pro" -> "https://assets.vendor.example/public/v2/images/app/firmware_update_complete_tg_pro_gen5.webp"
            "Theragun SENSE" -> "https://assets.vendor.example/public/v2/images/app/firmware_update_complete_tg_sense.webp"
            "Theragun PRO Plus" -> "https://assets.vendor.example/public/v2/images/app/firmware_update_tg_pro_plus_restart.webp"
            else -> ""
        }
        binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
        binding.lblSubTitle.visibility = View.GONE
        binding.ivRestart.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.ivRestart.setGlideUrlImage(ivUrl)
        // Only the language-change flow gets its own title; every other navigationFrom value shows
        // the general sync-success text.
        if (args.navigationFrom == SyncProSensePresetFragment.NAVIGATION_FLOW_LANGUAGE_CHANGE) binding.lblTitle.text =
            getString(R.string.preset_language_sync_completed)
        else binding.lblTitle.text =
            getString(R.string.preset_sync_successfully_synced)
    }

    private fun setListeners() {
        binding.btnDone.setOnClickListener {
            navigateToOrigin()
        }

        // The callback is registered against viewLifecycleOwner, so it is dropped when this view
        // is destroyed. It is enabled from the start, so back is always routed through
        // navigateToOrigin instead of popping without the result being set.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToOrigin()
                }

            })
    }

    private fun navigateToOrigin() {
        // Runs before navigateUp, while this fragment is still the current destination.
        setNavigationResult(
            bundleOf(),
            "language_change_result"
        )
        findNavController().navigateUp()
    }
}
