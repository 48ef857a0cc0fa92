/*
 * Shows the Bluetooth permission step of the add-device flow and moves on to the pair device
 * screen once permission is held. onViewCreated builds the view through setUpView, logs the
 * screen, and pads the enable button so it clears the navigation bar. A tap on the button
 * navigates at once if permissions are already granted. Otherwise it requests them and navigates
 * only when the result is Success. The background image is chosen from addDeviceVM.selectedDevice,
 * by its device type and, for RECOVERY_AIR, by its model id.
 */
package com.miravo.ui.onboarding.adddevice.enableble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController

import com.miravo.R
import com.miravo.databinding.FragmentBlePermissionBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.debugLog
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

class EnableBLEPermissionFragment : BaseAddDeviceFragment() {

    /**
     * Set in onCreateView; reading it before then throws, so setUpView and the insets listener
     * depend on that call having run.
     */
    private lateinit var binding: FragmentBlePermissionBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlePermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        AnalyticsLogger.logScreenEvent("Enable Bluetooth")
        // Keep the button above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, windowInsets ->
            binding.btnEnableBle.setMargin(
                marginRight = 24.toPx().toInt(),
                marginBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                marginLeft = 24.toPx().toInt(), marginTop = 20.toPx().toInt()
            )
            // Side and top margins are fixed 24 and 20 dp converted to pixels. Only the bottom
            // margin follows the navigation bar, so a 48 px bar gives a 48 px bottom margin. The
            // insets are returned as received, so they continue on to other views.
            windowInsets
        }
    }

    /**
     * Sets up the progress header, the button's tap handling, the background image and the
     * description text. It reads addDeviceVM.selectedDevice, which must already be set when the
     * view is created.
     */
    private fun setUpView() {
        // Only a navigation flow of 0 sets isSkipVisible. The null is passed by position.
        setOnBoardingProgress(
            isVisibleProgress = true,
            isBackArrowVisible = true,
            null,
            isSkipVisible = navigationFlow == 0
        )

        binding.btnEnableBle.setOnClickListener {

            AnalyticsLogger.logButtonTapEvent("Enable Bluetooth")
            // When permissions are already granted, the request and its OS prompt are skipped and
            // the else branch goes straight to pairing.
            if (!PermissionManager.isBlePermissionsGranted) {
                AnalyticsLogger.logScreenEvent("Bluetooth OS Prompt")
                // The observer is tied to viewLifecycleOwner, so results stop arriving once this
                // fragment's view is destroyed.
                PermissionManager.getAllBlePermissions(activity).observe(viewLifecycleOwner) {
                    if (it is LiveDataResult.Success) {
                        AnalyticsLogger.logButtonTapEvent("Allow Bluetooth OS")
                        navigateToPairScreen()
                    } else if (it is LiveDataResult.Loading) {
                        "error".debugLog()
                    } else if (it is LiveDataResult.Error) {
                        // Only response codes 401 and 402 are logged as a decline. Every Error
                        // result, like Loading, just writes a debug log and leaves the user on
                        // this screen.
                        if (it.responseCode == 401
                            || it.responseCode == 402
                        ) {
                            AnalyticsLogger.logButtonTapEvent("Decline Bluetooth OS")
                        }
                        "error".debugLog()
                    }
                }
            } else {
                navigateToPairScreen()
            }
        }

        // Device types that are not listed fall into the empty else branch and leave imgBg without
        // a loaded image.
        when (addDeviceVM.selectedDevice.deviceType) {
            SupportedDevices.DeviceType.THERAGUN -> {
                binding.imgBg.setGlideUrlImage(
                    "https://assets.vendor.example/public/v2/images/app/ble_permission_theragun_v3.webp"
                )
            }

            SupportedDevices.DeviceType.RECOVERY_AIR -> {
                // The model ids jetboot, ra-prime and ra-pro share one image; any other
                // RECOVERY_AIR model gets the fallback image below.
                when (addDeviceVM.selectedDevice.deviceModelId) {
                    "jetboot",
                    "ra-prime",
                    "ra-pro" -> {
                        binding.imgBg.setGlideUrlImage(
                            "https://assets.vendor.example/public/v2/images/app/ble_permisson_ra_v2.webp"
                        )
                    }

                    else -> {
                        binding.imgBg.setGlideUrlImage(
                            "https://assets.vendor.example/public/v2/images/app/ble_permission_2.png"
                        )
                    }
                }
            }

            SupportedDevices.DeviceType.ROLLER -> {
                binding.imgBg.setGlideUrlImage(
                    "https://assets.vendor.example/public/v2/images/app/ble_permisson_wave_series_v2.webp"
                )
            }

            SupportedDevices.DeviceType.GOGGLES -> {
                binding.imgBg.setGlideUrlImage(
                    "https://assets.vendor.example/public/v2/images/app/ble_permisson_smart_googles_v3.webp"
                )
            }

            SupportedDevices.DeviceType.THERAFACE -> {
                binding.imgBg.setGlideUrlImage(
                    "https://assets.vendor.example/public/v2/images/app/ble_permission_theraface_v2.webp"
                )
            }

            else -> {

            }
        }
        // getAppName() fills the format argument of the subtitle string resource.
        binding.txtDescriptions.text =
            getString(R.string.enable_bluetooth_to_connect_device_subtitle, getAppName())
        binding.imgBg.setMaxHeightWidthAs(binding.aspectRatioRef)
    }

    /**
     * Reached from both the already-granted path and the Success result, so both lead to the same
     * pair device destination.
     */
    private fun navigateToPairScreen() {
        findNavController().navigate(
            EnableBLEPermissionFragmentDirections.actionBlePermissionFragmentToPairDeviceFragment()
        )
    }


}
