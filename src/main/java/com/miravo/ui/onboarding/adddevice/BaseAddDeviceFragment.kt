/*
 * Shared base for add-device screens. It keeps state in an AddDeviceViewModel that all screens in
 * the add_device_nav graph share. onDeviceSelected stores the chosen device and sends it to
 * exactly one listener callback. navigateToAddDeviceFlow picks the next screen from Bluetooth
 * support, BLE permission and model id. saveDevice first fetches user details and then inserts the
 * device, showing a loading indicator until the insert succeeds or fails. setOnBoardingProgress
 * forwards toolbar and progress settings to whichever host activity is present.
 */
package com.miravo.ui.onboarding.adddevice

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.onboarding.BaseOnboardingFragment
import com.miravo.ui.onboarding.questionflow.model.NextDestinationModel
import com.miravo.utils.debugLog

open class BaseAddDeviceFragment : BaseOnboardingFragment() {

    /**
     * These values are compared with addDeviceVM.navigationFlow. In flow 1,
     * setDMflowActivityResult reports a result back to the launching caller.
     */
    companion object {
        const val NAVIGATION_FLOW_ONBOARDING = 0
        const val NAVIGATION_FLOW_DM = 1
    }

    /**
     * Scoped to the add_device_nav graph, so every fragment in that graph gets the same instance
     * for as long as the graph stays on the back stack.
     */
    val addDeviceVM: AddDeviceViewModel by navGraphViewModels(R.id.add_device_nav)

    /**
     * setDeviceListener must run before onDeviceSelected, otherwise reading this lateinit property
     * throws.
     */
    private lateinit var onDeviceListener: onDeviceSelected
    internal fun setDeviceListener(onDeviceSelectedListener: onDeviceSelected) {
        onDeviceListener = onDeviceSelectedListener
    }

    interface onDeviceSelected {
        fun onBleDeviceSelected(selectedDevice: SupportedDevice)
        fun onNonBleDeviceSelected(selectedDevice: SupportedDevice)
        fun onNotSupportedDeviceSelected(selectedDevice: SupportedDevice)
        fun onOtherDeviceSelected(selectedDevice: SupportedDevice)
    }

    fun onDeviceSelected(selectedDevice: SupportedDevice) {
        addDeviceVM.selectedDevice = selectedDevice
        var isDeviceSupported = false
        // A device counts as supported only if it is flagged as supported in the app. "Theraface"
        // also needs isTherafaceSupportedForUser(). For example, a Theraface that is flagged
        // supported but fails the user check goes to onNotSupportedDeviceSelected.
        if (selectedDevice.isDeviceSupportedInApp) {
            isDeviceSupported = true
            if (selectedDevice.deviceModelId == "Theraface" && !SupportedDevices.isTherafaceSupportedForUser()) {
                isDeviceSupported = false
            }
        }
        if (isDeviceSupported) {
            // Bluetooth is checked before the model id, so a Bluetooth device whose model id is
            // "other" still goes to onBleDeviceSelected.
            if (selectedDevice.hasBluetooth) {
                onDeviceListener.onBleDeviceSelected(selectedDevice)
            } else {
                if (selectedDevice.deviceModelId == "other" || selectedDevice.deviceModelId == "otherRoller") {
                    onDeviceListener.onOtherDeviceSelected(selectedDevice)
                } else {
                    onDeviceListener.onNonBleDeviceSelected(selectedDevice)
                }
            }
        } else {
            onDeviceListener.onNotSupportedDeviceSelected(selectedDevice)
        }
    }

    val navigationFlow: Int get() = addDeviceVM.navigationFlow

    /**
     * Only the DM flow sets a result, and it sends the activity's own intent back as the result
     * data. Onboarding leaves the result unchanged.
     */
    fun setDMflowActivityResult(isSuccess: Boolean = true) {
        if (navigationFlow == NAVIGATION_FLOW_DM) {
            if (isSuccess) {
                requireActivity().setResult(RESULT_OK, requireActivity().intent)
            } else {
                requireActivity().setResult(RESULT_CANCELED, requireActivity().intent)
            }
        }
    }

    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        progressValue: Int? = 5,
        setOnBackListener: (() -> Unit)? = null,
        isSkipVisible: Boolean = true,
        setOnSkipListener: (() -> Unit)? = null,
        onSkipNavigateToHome: Boolean = true
    ) {
        // Any host activity other than these two makes this call do nothing.
        when (val activity = activity) {
            is MainActivity -> activity.setOnBoardingProgress(
                isVisibleProgress,
                isBackArrowVisible,
                progressValue,
                setOnBackListener
                , isSkipVisible, setOnSkipListener, onSkipNavigateToHome
            )

            is NavigationActivity -> activity.setOnBoardingProgress(
                isVisibleProgress,
                isBackArrowVisible,
                progressValue,
                setOnBackListener
                , isSkipVisible, setOnSkipListener, onSkipNavigateToHome
            )
        }
    }

    internal fun saveDevice(
        selectedDevice: SupportedDevice,
        onSuccess: ((DeviceDetails) -> Unit),
        onError: ((String) -> Unit)
    ) {
        // The indicator stays visible while either request emits Loading. It is hidden only when
        // the insert reports Success or Error.
        showLoading()
        addDeviceVM.getAndSaveUserDetails().observe(viewLifecycleOwner) { result ->
            when (result) {
                is LiveDataResult.Loading -> {
                    debugLog("Loading")
                }

                else ->
                    addDeviceVM.insertDevice(selectedDevice, "").observe(viewLifecycleOwner) { result ->
                        when (result) {
                            is LiveDataResult.Success -> {
                                hideLoading()
                                // The paired details are stored even when null, but onSuccess runs
                                // only when data is present.
                                addDeviceVM.pairedDeviceDetails = result.data
                                result.data?.let {
                                    onSuccess.invoke(it)
                                }
                            }

                            is LiveDataResult.Loading -> {
                                debugLog("Loading")
                            }

                            is LiveDataResult.Error -> {
                                hideLoading()
                                onError.invoke(result.message.toString())
                            }
                        }
                    }
            }
        }
    }

    private fun nextDestinationModel(selectedDevice: SupportedDevice): NextDestinationModel {
        when {
            selectedDevice.hasBluetooth -> {
                // A Bluetooth device goes to pairing only when BLE permissions are already
                // granted. Otherwise it goes to the permission screen first.
                return if (PermissionManager.isBlePermissionsGranted) {
                    NextDestinationModel(R.id.pairDeviceFragment)
                } else {
                    NextDestinationModel(R.id.blePermissionFragment)
                }
            }

            else -> {
                // The success result is set for the DM flow before navigation happens, and only on
                // this non-Bluetooth path.
                setDMflowActivityResult()
                when (selectedDevice.deviceModelId) {
                    "SleepMask",
                    "Theragun Relief" -> {
                        return NextDestinationModel(
                            R.id.ftuHowToUseFragment,
                            bundleOf("navigationFlow" to if (navigationFlow == NAVIGATION_FLOW_ONBOARDING) 2 else NAVIGATION_FLOW_DM)
                        )
                    }

                    "mini" -> {
                        return NextDestinationModel(
                            R.id.newGenGetStartFragment,
                            bundleOf("showBack" to false)
                        )
                    }

                    else -> {
                        // Every other non-Bluetooth model id goes to the G3 get-started screen,
                        // including "other" and "otherRoller".
                        return NextDestinationModel(R.id.g3DeviceGetStartFragment)
                    }
                }
            }
        }
    }

    fun navigateToAddDeviceFlow(selectedDevice: SupportedDevice) {
        nextDestinationModel(selectedDevice).apply {
            findNavController().navigate(this.destinationId, this.bundle, this.navOptions)
        }
    }
}
