/*
 * Shows the onboarding device search screen and sends the user onward once a device pairs.
 * onCreateView creates the view binding. onViewCreated then sets up the progress bar, gives the
 * list RecyclerView to the base class and registers a listener. That listener's callbacks show or
 * hide the title texts, log analytics, show pairing errors and choose the next screen. Scanning
 * starts in onStart, after onViewCreated has registered the listener. The inherited navigationFlow
 * value tells the first-time flow (0) from any other entry, both for the skip button and for the
 * argument passed to the how-to-use screen.
 */
package com.miravo.ui.onboarding.adddevice.devicefind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixreno.model.BaseScannedDevice
import com.miravo.databinding.FragmentFindDeviceBinding
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment
import com.miravo.widget.CustomSnackBar

class DeviceFindListFragment : BaseDeviceFindListFragment() {


    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFindDeviceBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call's returned view is discarded; this fragment's own binding root is what
        // gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        binding = FragmentFindDeviceBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // onboarding progress base inflate
        setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, isSkipVisible = navigationFlow == 0)

        // device list
        setupDeviceList(binding.rvDeviceList)

        // device find listeners
        setupDeviceListener(object : DeviceFindListeners {

            // Titles stay hidden while scanning and are shown again by onDeviceFound.
            override fun onScanStart() {
                binding.tvTitle.visibility = View.GONE
                binding.tvSubTitle.visibility = View.GONE
            }

            override fun onDeviceFound() {
                // With no adapter, itemCount is null, which does not equal 0, so nothing is
                // logged; the event is logged only when this callback runs while the list is
                // empty.
                if (binding.rvDeviceList.adapter?.itemCount == 0) {
                    //if there is no device yet in the list, then log event
                    AnalyticsLogger.logScreenEvent("Device Found")
                }
                binding.tvTitle.visibility = View.VISIBLE
                binding.tvSubTitle.visibility = View.VISIBLE
            }

            // The model id is not used; every timeout leads to the retry-pairing screen.
            override fun onErrorTimeout(deviceModelId: String) {
                findNavController().navigate(
                    DeviceFindListFragmentDirections.actionFindDeviceFragmentToRetryPairingFragment()
                )
            }

            // The next screen depends on the device type looked up by model id. For THERAGUN and
            // GOGGLES, the onboarding-support check by model id and product code splits the route.
            // THERAFACE always goes to how-to-use, and any other type goes to the get-start screen
            // with showBack false.
            override fun onDevicePaired(device: BaseScannedDevice) {
                setDMflowActivityResult()
                val deviceTypeFromId =
                    SupportedDevices.getDeviceDetailById(device.deviceModelId).deviceType

                when (deviceTypeFromId) {

                    SupportedDevices.DeviceType.THERAGUN -> {

                        // Onboarding-supported theragun: the firmware check below can still end
                        // the flow before how-to-use.
                        if (
                            SupportedDevices.isOnBoardingSupportedDevice(
                                device.deviceModelId,
                                device.deviceIdentificationCodes.productCode
                            )
                        ) {

                            //device has onboarding support (version, firmware)
                            addDeviceVM.pairedDeviceDetails?.let { pairedDevice ->
                                if (!SupportedDevices.isDeviceOnSupportedFirmware(pairedDevice)) {

                                    setDMflowActivityResult()
                                    //paired device is not on supported firmware, leave the add device flow
                                    if (navigationFlow == 0) {

                                        // In the first-time flow the next push-permission dialog
                                        // date is updated before going home; in any other flow the
                                        // hosting activity is finished instead.
                                        EnablePushPermissionFragment.updateNextPushPermissionDialogDate()
                                        navigateToHome()
                                    } else {
                                        requireActivity().finish()
                                    }

                                    // Leaves onDevicePaired so the how-to-use navigation below
                                    // never runs. If pairedDeviceDetails is null, the firmware
                                    // check is skipped and how-to-use follows.
                                    return
                                }
                            }

                            //device is on supported firmware, navigate to how to use
                            navigateHandle(
                                DeviceFindListFragmentDirections.actionFindDeviceToFtuHowToUseFragment(
                                    if (navigationFlow == 0) 2 else 1
                                )
                            )
                        } else {

                            // Theragun without onboarding support: the attachment preference
                            // screen is used when the selected device supports it, and it gets the
                            // paired details; otherwise get-start opens with showBack false.
                            if (DeviceAttachments.isTheragunDeviceSupportAttachmentPreference(
                                    addDeviceVM.selectedDevice
                                )
                            ) {
                                findNavController().navigate(
                                    DeviceFindListFragmentDirections
                                        .actionFindDeviceToAttachmentPreference(
                                            addDeviceVM.pairedDeviceDetails,
                                            if (navigationFlow == 0) 2
                                            else 1
                                        )
                                )
                            } else {
                                findNavController().navigate(
                                    DeviceFindListFragmentDirections
                                        .actionFindDeviceFragmentToNewGenGetStartFragment(
                                            false
                                        )
                                )
                            }

                        }
                    }

                    SupportedDevices.DeviceType.THERAFACE -> {

                        // navigationFlow 0 maps to argument 2 and any other value maps to 1 (for
                        // example 3 gives 1). The same mapping is used for every how-to-use and
                        // attachment route in this listener.
                        navigateHandle(
                            DeviceFindListFragmentDirections.actionFindDeviceToFtuHowToUseFragment(
                                if (navigationFlow == 0) 2 else 1
                            )
                        )

                    }

                    // Goggles get no firmware check, only the onboarding-support check.
                    SupportedDevices.DeviceType.GOGGLES -> {

                        if (
                            SupportedDevices.isOnBoardingSupportedDevice(
                                deviceModelId = device.deviceModelId,
                                productCode = device.deviceIdentificationCodes.productCode
                            )
                        ) {
                            //device has onboarding support, navigate to how to use
                            navigateHandle(
                                DeviceFindListFragmentDirections.actionFindDeviceToFtuHowToUseFragment(
                                    if (navigationFlow == 0) 2 else 1
                                )
                            )
                        } else {
                            findNavController().navigate(
                                DeviceFindListFragmentDirections
                                    .actionFindDeviceFragmentToNewGenGetStartFragment(
                                        false
                                    )
                            )
                        }
                    }

                    else -> {
                        findNavController().navigate(
                            DeviceFindListFragmentDirections
                                .actionFindDeviceFragmentToNewGenGetStartFragment(false)
                        )
                    }
                }


            }

            // The device argument is not used; only msg is shown, in the custom snack bar.
            override fun onDevicePairError(msg: String, device: BaseScannedDevice?) {
                CustomSnackBar.showSnackBar(msg, true, requireActivity()).show(requireActivity())
            }

        })

    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so each return to the screen logs this event again and calls
        // startSearchingForDevice again.
        AnalyticsLogger.logScreenEvent("Searching For Device")

        startSearchingForDevice()
    }
}
