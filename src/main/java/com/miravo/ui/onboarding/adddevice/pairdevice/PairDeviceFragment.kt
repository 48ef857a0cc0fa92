/*
 * Shows the pairing preparation screen for the device held in addDeviceVM and leads on to device
 * search. Once the view exists it sets the onboarding progress bar, fills the image and titles
 * through displayDetail, and logs the screen with the selected model id. Each tap on the pair
 * button logs the tap, then navigates to device search.
 */
package com.miravo.ui.onboarding.adddevice.pairdevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.miravo.databinding.FragmentPairDeviceBinding
import com.miravo.manager.AnalyticsLogger

class PairDeviceFragment : BasePairDeviceFragment() {

    /**
     * Assigned only in onCreateView, so onViewCreated and the click listener rely on the
     * fragment's view having been created first.
     */
    private lateinit var binding: FragmentPairDeviceBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPairDeviceBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skip is shown only when navigationFlow is 0.
        setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, null, isSkipVisible = navigationFlow == 0)
        binding.btnPairDevice.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Pair Device")
            navigateHandle(destination = PairDeviceFragmentDirections.actionPairDeviceFragmentToFindDeviceFragment())
        }
        displayDetail(true, addDeviceVM.selectedDevice, imgPairDevice = binding.imgPairDevice, txtPairDeviceTitle = binding.txtPairDeviceTitle, txtPairDeviceSubTitle = binding.txtPairDeviceSubTitle)
        // The selected device's model id is sent as the "SelectedDevice" parameter of the screen
        // event.
        AnalyticsLogger.logScreenEvent("Pairing Prep", bundleOf("SelectedDevice" to addDeviceVM.selectedDevice.deviceModelId))
    }
}
