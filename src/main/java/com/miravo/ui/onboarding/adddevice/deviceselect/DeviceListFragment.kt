/*
 * Lists the supported devices of the type passed in the navigation arguments and routes the user
 * by the kind of device picked and the saved onboarding answers. onViewCreated fills the list
 * through the base class, sets the progress bar and title, then registers one listener with four
 * callbacks. Each callback either opens the onboarding intro, starts the add-device flow, shows
 * the not-supported screen, or saves the device and then goes home or finishes the activity.
 * Answer flags come from UserDetailRepo, and duplicate checks come from the view model's LiveData.
 */
package com.miravo.ui.onboarding.adddevice.deviceselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentDeviceSelectListBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.widget.CustomSnackBar

class DeviceListFragment : BaseDeviceListFragment() {

    /**
     * Assigned only on the first onCreateView call; any access before that throws because it is
     * lateinit.
     */
    private lateinit var binding: FragmentDeviceSelectListBinding
    private val args: DeviceListFragmentArgs by navArgs()

    /**
     * Stays true when the view is recreated, so later calls return the same root view instead of
     * inflating a new layout.
     */
    var isViewInflated: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded, but the call still runs the base class's view setup.
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is inflated once and reused on later view creations
        if (!isViewInflated) {
            binding = FragmentDeviceSelectListBinding.inflate(inflater)
            isViewInflated = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView, since binding.rvDevices comes from the binding inflated
        // there.
        setUpDeviceList(binding.rvDevices, args.deviceType.deviceType.name)
        setUpViews()
        setListeners()
        AnalyticsLogger.logScreenEvent(SELECT_MODEL_SCREEN_NAME)
    }

    private fun setUpViews() {
        // Skip is shown only in navigation flow 0.
        setOnBoardingProgress(true, true, null, isSkipVisible = navigationFlow == 0)
        binding.lblTitle.text = getString(args.deviceType.displayName)
    }

    private fun setListeners() {
        setDeviceListener(object : BaseAddDeviceFragment.onDeviceSelected {
            override fun onBleDeviceSelected(selectedDevice: SupportedDevice) {
                // A null flag counts as unanswered because of the != true checks. For example,
                // "Theraface" with a null skin-care flag opens the intro, while any other model
                // with the Apw flag true goes to the add-device flow.
                if (UserDetailRepo.userPreferenceDetail.isApwQuestionsAnswered != true && selectedDevice.deviceModelId != "Theraface")
                    findNavController().navigate(DeviceListFragmentDirections.actionToOnBoardingIntroFragment())
                else if (UserDetailRepo.userPreferenceDetail.isSkinCareQuestionsAnswered != true && selectedDevice.deviceModelId == "Theraface")
                    findNavController().navigate(DeviceListFragmentDirections.actionToOnBoardingIntroFragment())
                else
                    navigateToAddDeviceFlow(selectedDevice)
            }

            override fun onNotSupportedDeviceSelected(selectedDevice: SupportedDevice) {
                // The not-supported details are looked up by model id and passed as the
                // destination's argument.
                navigateHandle(
                    destination = DeviceListFragmentDirections.actionToDeviceNotSupportedFragment(
                        SupportedDevices.getDeviceNotSupportedDetails(selectedDevice.deviceModelId)
                    )
                )
            }

            override fun onNonBleDeviceSelected(selectedDevice: SupportedDevice) {
                // When the Apw answers exist, the device is saved first and the add-device flow
                // starts only on success; the failure callback's message is shown as an error
                // snackbar.
                if (UserDetailRepo.userPreferenceDetail.isApwQuestionsAnswered == true) {
                    saveDevice(selectedDevice, {
                        navigateToAddDeviceFlow(selectedDevice)
                    }, {
                        CustomSnackBar.showSnackBar(
                            it,
                            isErrorMessage = true,
                            requireActivity()
                        ).show(requireActivity())
                    })
                } else {
                    // Without the answers, an already-added model is reported as a duplicate
                    // rather than sent through the intro.
                    isDeviceExists(selectedDevice.deviceModelId) {
                        if (it) {
                            CustomSnackBar.showSnackBar(
                                getString(R.string.pairing_device_already_exists),
                                isErrorMessage = true,
                                requireActivity()
                            ).show(requireActivity())
                        } else {
                            findNavController().navigate(DeviceListFragmentDirections.actionToOnBoardingIntroFragment())
                        }
                    }
                }
            }

            override fun onOtherDeviceSelected(selectedDevice: SupportedDevice) {
                // Same decision as for non-BLE devices, but a successful save ends the flow: the
                // result is set, flow 0 may show the push screen before going home, and any other
                // flow finishes the activity.
                if (UserDetailRepo.userPreferenceDetail.isApwQuestionsAnswered == true) {
                    saveDevice(selectedDevice, {
                        setDMflowActivityResult()
                        if (navigationFlow == 0) {
                            onSkipShowPushScreenIfRequired(screenName = SELECT_MODEL_SCREEN_NAME) {
                                navigateToHome()
                            }
                        } else {
                            requireActivity().finish()
                        }
                    }, {
                        CustomSnackBar.showSnackBar(
                            it,
                            isErrorMessage = true,
                            requireActivity()
                        ).show(requireActivity())
                    })
                } else {
                    isDeviceExists(selectedDevice.deviceModelId) {
                        if (it) {
                            CustomSnackBar.showSnackBar(
                                getString(R.string.pairing_device_already_exists),
                                isErrorMessage = true,
                                requireActivity()
                            ).show(requireActivity())
                        } else {
                            findNavController().navigate(DeviceListFragmentDirections.actionToOnBoardingIntroFragment())
                        }
                    }
                }
            }
        })
    }

    /**
     * Runs the callback once for every emission of the view model's LiveData, treating null data
     * as false. Tying the observer to viewLifecycleOwner stops callbacks after the view is
     * destroyed.
     */
    private fun isDeviceExists(deviceModelId: String, onSuccess: (isExists: Boolean) -> Unit) {
        addDeviceVM.isDeviceExists(deviceModelId).observe(viewLifecycleOwner, {
           onSuccess.invoke(it.data ?: false)
        })
    }

    companion object {
        /**
         * Used both for the analytics screen event and as the screen name for the push-screen
         * check.
         */
        val SELECT_MODEL_SCREEN_NAME = "Select Model"
    }
}
