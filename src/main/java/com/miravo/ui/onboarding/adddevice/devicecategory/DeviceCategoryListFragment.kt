/*
 * Lets the user pick a device category during onboarding and routes them to the next screen.
 * onCreateView inflates the binding once and returns the same root on later calls. onViewCreated
 * copies the navigation-flow argument into the shared view model, sets the title and progress bar,
 * registers the selection listener and only then fills the list. A sleep mask choice either saves
 * the preselected device or checks whether it already exists. Any other category goes to device
 * selection or to a not-supported screen.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentDeviceCategoryBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.DeviceCategoryModel
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.widget.CustomSnackBar

class DeviceCategoryListFragment : BaseDeviceCategoryListFragment() {

    private lateinit var binding: FragmentDeviceCategoryBinding
    private val args: DeviceCategoryListFragmentArgs by navArgs()
    /**
     * Set after the first inflation, so a later onCreateView returns the existing binding root
     * instead of inflating a new layout.
     */
    var isViewInflated = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Called for its side effect of creating the view model; its null return value is ignored.
        super.onCreateView(inflater, container, savedInstanceState)

        if (!isViewInflated) {
            binding = FragmentDeviceCategoryBinding.inflate(inflater)
            isViewInflated = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addDeviceVM.apply {
            // The navigation flow argument is stored in the shared view model so later add-device
            // screens can read it.
            navigationFlow = args.navigationFlow
        }

        setUpViews()
        // The listener is registered before setupDeviceList attaches the click handler, so
        // deviceTypeListener is always set before a tap can reach it.
        setListeners()
        setupDeviceList(binding.rvDevices)
        AnalyticsLogger.logScreenEvent(SELECT_DEVICE_SCREEN_NAME)
    }

    private fun setListeners() {
        setupDeviceTypeListener(object : BaseDeviceCategoryListFragment.DeviceTypeSelectListeners {
            override fun onDeviceTypeSelect(deviceCategory: DeviceCategoryModel) {

                if (deviceCategory.deviceType == SupportedDevices.DeviceType.SLEEP_MASK) {
                    // The == true check treats a null preference the same as not answered, which
                    // leads to the existence check and the intro screen.
                    if (UserDetailRepo.getUserPreferenceDetail().isApwQuestionsAnswered == true) {
                        // selectedDevice holds the sleep mask entry set by the base click handler
                        // just before this call. On success the flow continues to the add-device
                        // steps; on failure the error text is shown in a snackbar.
                        saveDevice(addDeviceVM.selectedDevice, {
                            navigateToAddDeviceFlow(addDeviceVM.selectedDevice)
                        }, {
                            CustomSnackBar.showSnackBar(it, true, requireActivity()).show(requireActivity())
                        })
                    } else {
                        // Only the model id of the preselected device is checked. If it already
                        // exists, an error snackbar is shown instead of navigating.
                        isDeviceExists(addDeviceVM.selectedDevice.deviceModelId) {
                            if (it) {
                                // Device is already configured
                                CustomSnackBar.showSnackBar(
                                    getString(R.string.pairing_device_already_exists),
                                    true,
                                    requireActivity()
                                ).show(requireActivity())
                            } else {
                                // navigating to onboarding intro fragment
                                findNavController().navigate(DeviceCategoryListFragmentDirections.actionToOnBoardingIntroFragment())
                            }
                        }
                    }
                } else {
                    // Supported categories pass the whole category model to the device selection
                    // screen.
                    if (deviceCategory.isCategorySupportedInApp) {
                        navigateHandle(
                            DeviceCategoryListFragmentDirections.actionToDeviceSelectionFragment(
                                deviceCategory
                            )
                        )
                    } else {
                        // Details for the not-supported screen are looked up by the category's
                        // type value and passed as the navigation argument.
                        navigateHandle(
                            DeviceCategoryListFragmentDirections.actionToDeviceNotSupportedFragment(
                                SupportedDevices.getDeviceNotSupportedDetails(deviceCategory.deviceType.value)
                            )
                        )
                    }
                }
            }
        })
    }

    private fun isDeviceExists(deviceModelId: String, onSuccess: (Boolean) -> Unit) {
        // The observer is bound to the view lifecycle and runs on every emission, so onSuccess can
        // fire more than once. Null data counts as the device not existing.
        addDeviceVM.isDeviceExists(deviceModelId).observe(viewLifecycleOwner) {
            onSuccess(it.data ?: false)
        }
    }

    private fun navigateToNextScreen() {
        if (UserDetailRepo.getUserPreferenceDetail().isApwQuestionsAnswered == true) {
            if (PermissionManager.isBlePermissionsGranted)
                findNavController().navigate(DeviceCategoryListFragmentDirections.actionDeviceSelectionFragmentToPairDeviceFragment())
            else
                findNavController().navigate(DeviceCategoryListFragmentDirections.actionDeviceSelectionFragmentToBlePermissionFragment())
        } else {
            findNavController().navigate(DeviceCategoryListFragmentDirections.actionToOnBoardingIntroFragment())
        }
    }

    private fun setUpViews() {
        binding.txtTitle.text = getString(R.string.device_select_title, getAppName())
        // The back arrow follows the showBack argument, and Skip is shown only when navigationFlow
        // is 0.
        setOnBoardingProgress(
            isVisibleProgress = true,
            isBackArrowVisible = args.showBack,
            null,
            isSkipVisible = navigationFlow == 0
        )
    }

    companion object {
        /**
         * Logged as the screen event each time onViewCreated runs.
         */
        val SELECT_DEVICE_SCREEN_NAME = "Select Device"
    }
}
