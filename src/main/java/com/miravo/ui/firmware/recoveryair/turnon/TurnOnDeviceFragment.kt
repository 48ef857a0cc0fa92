/*
 * Shows the screen that asks the user to power on the device before a firmware update. The title,
 * image and progress are picked from the navigation arguments. onCreateView inflates the binding
 * at most once per fragment instance, and onViewCreated then fills the views and wires the
 * continue button. A count of 1 selects the first-boot texts; any other count selects the
 * second-boot texts and blocks back navigation.
 */
package com.miravo.ui.firmware.recoveryair.turnon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentDeviceTurnOnBinding
import com.miravo.ui.firmware.BaseFirmwareUpdateFragment
import com.miravo.utils.setGlideUrlImage

class TurnOnDeviceFragment : BaseFirmwareUpdateFragment() {

    /**
     * Assigned in onCreateView before onViewCreated reads it through setUpViews and setListeners.
     */
    private lateinit var binding: FragmentDeviceTurnOnBinding
    private val args: TurnOnDeviceFragmentArgs by navArgs()
    /**
     * Once true, later onCreateView calls on this instance reuse the existing binding and return
     * its same root view instead of inflating again.
     */
    var isViewInflated = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the superclass is ignored; only binding.root is returned.
        super.onCreateView(inflater, container, savedInstanceState)

        if (!isViewInflated) {
            binding = FragmentDeviceTurnOnBinding.inflate(inflater)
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
        // On the first boot, the image and progress depend on how many devices the firmware says
        // need upgrading. For example, a required count of 2 shows the first image with progress
        // value 13, and a count of 1 shows the second image with 25.
        if (args.updatingDeviceCount == 1) {
            binding.run {
                lblTitle.text = getString(R.string.ra_jetboot_firmware_upgrade_title)
                lblSubTitle.text = getString(R.string.ra_jetboot_firmware_upgrade_sub_title)

                if (getUpgradeRequireDeviceCount(args.firmwareDetails) > 1) {
                    ivTurnOn.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_turn_on_first.webp")
                    setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, progressValue = 13)
                } else {
                    ivTurnOn.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_turn_on_second.webp")
                    setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, progressValue = 25)
                }
            }
        } else {
            // Any count other than 1, for example 2, lands here. The back arrow is hidden as well.
            binding.run {
                lblTitle.text = getString(R.string.ra_jetboot_firmware_upgrade_second_boot_title)
                lblSubTitle.text =
                    getString(R.string.ra_jetboot_firmware_upgrade_second_boot_sub_title)

                ivTurnOn.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_turn_on_second.webp")
                setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = false, progressValue = 52)
            }

            // The enabled callback consumes every back press. Because it is tied to
            // viewLifecycleOwner, it is removed when this view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back navigation is blocked on the second boot step
                }
            })
        }
    }

    private fun setListeners() {
        binding.run {
            btnContinue.setOnClickListener {
                // The firmware details and count are forwarded unchanged, so the next screen sees
                // the same boot step.
                navigateHandle(
                    TurnOnDeviceFragmentDirections.actionToPrepareUpdatingFragment(
                        firmwareDetails = args.firmwareDetails,
                        updatingDeviceCount = args.updatingDeviceCount,
                    )
                )
            }
        }
    }
}
