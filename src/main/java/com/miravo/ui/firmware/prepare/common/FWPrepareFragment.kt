/*
 * Drives the firmware preparation screen: it takes the firmware check response from the navigation
 * arguments, logs the screen, and connects to the device over BLE when the start button is tapped.
 * connectToDevice watches the connection result and checks, per device type, that a status was
 * read and that the battery passes the check with 30 minimums. Only then does it call its
 * callback. The callback shows an unlock alert when needed and, once the device is unlocked,
 * navigates to the updating screen with the same firmware details. Each observer is tied to the
 * fragment's view lifecycle.
 */
package com.miravo.ui.firmware.prepare.common

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.firmware.prepare.BaseFWPrepareFragment
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.lock.UnLockDeviceAlertView

class FWPrepareFragment : BaseFWPrepareFragment() {

    /**
     * Navigation arguments; firmwareDetails and every args.firmwareDetails read below return the
     * same response.
     */
    private val args: FWPrepareFragmentArgs by navArgs()

    /**
     * Gives the navigation argument to the base class, so its shared logic works on the same
     * firmware as this screen.
     */
    override val firmwareDetails: FirmwareVersionCheckResponse
        get() = args.firmwareDetails

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setListeners()
    }

    private fun setUpViews() {
        setOnBoardingProgress(
            isVisibleProgress = true,
            isBackArrowVisible = true,
            isOnlyBack = true,
            0,
            firmwareDetails = args.firmwareDetails
        )
        // The event name is built from the device model id, so each model gets its own prep screen
        // event.
        AnalyticsLogger.logScreenEvent("${args.firmwareDetails.device.details.deviceModelId} FW Prep")
    }

    /**
     * Calls onDeviceConnected only after a status was read and the battery check either passed or,
     * for a TF device reporting 0, was skipped; every other outcome ends without calling it.
     */
    private fun connectToDevice(onDeviceConnected: (baseDeviceState: BaseDeviceState) -> Unit) {
        showLoading(getString(R.string.pre_routine_connecting_device_msg))
        viewModel.connectToDevice(args.firmwareDetails.device)
            .observeWithFragmentViewLifecycle(this@FWPrepareFragment) {
                // Loading emissions are ignored, so the spinner shown above stays until an error
                // or a success arrives.
                when (it) {
                    is BleResult.Loading -> Unit
                    is BleResult.Error -> {
                        hideLoading()
                        showSnackbarMessage(getString(R.string.error_connecting_to_device), isError = true)
                        // On error the BLE permissions are requested only when they are not yet
                        // granted; the error message is shown either way.
                        if (!PermissionManager.isBlePermissionsGranted) {
                            PermissionManager.getAllBlePermissions(activity)
                        }
                    }

                    is BleResult.Success -> {
                        hideLoading()
                        // A success with null data hides the spinner and does nothing else; a
                        // state type other than the three handled below also ends with no
                        // callback.
                        it.data?.let { statusDetail ->
                            when (statusDetail) {
                                is GogglesState -> {
                                    // Both minimums are set to 30 before
                                    // isDevicesHaveSufficientBattery runs, so any value they hold
                                    // from another path is overwritten first.
                                    MIN_DEVICE_BATTERY = 30
                                    MIN_PHONE_BATTERY = 30
                                    // Without a status detail there is no battery reading to
                                    // check, so the device is disconnected and the connection
                                    // error is shown.
                                    if (statusDetail.deviceStatusDetail == null) {
                                        viewModel.disconnectDevice()
                                        showSnackbarMessage(
                                            getString(R.string.error_connecting_to_device),
                                            isError = true
                                        )
                                        return@observeWithFragmentViewLifecycle
                                    }
                                    if (isDevicesHaveSufficientBattery(
                                            firmwareDetails = args.firmwareDetails,
                                            statusDetail.deviceStatusDetail!!.batteryLevel,
                                            statusDetail.deviceStatusDetail!!.isCharging
                                        )
                                    ){
                                        onDeviceConnected(statusDetail)
                                    } else {
                                        // A failed battery check stops here: there is no callback
                                        // and no disconnect.
                                        return@observeWithFragmentViewLifecycle
                                    }
                                }

                                is TFDeviceState -> {
                                    // For TF devices a second BLE request reads the status, and
                                    // the battery value comes from that result; its spinner is
                                    // hidden on every emission, Loading included.
                                    showLoading()
                                    viewModel.getTFDeviceStatus()
                                        .observeWithFragmentViewLifecycle(this@FWPrepareFragment) {
                                            hideLoading()
                                            when (it) {
                                                is BleResult.Loading -> Unit
                                                is BleResult.Error -> {
                                                    // Unlike the first error path, a status error
                                                    // disconnects the device and requests no
                                                    // permissions.
                                                    viewModel.disconnectDevice()
                                                    showSnackbarMessage(
                                                        getString(R.string.error_connecting_to_device),
                                                        isError = true
                                                    )
                                                }

                                                is BleResult.Success -> {
                                                    // Charging is passed as false. For example, a
                                                    // battery of 0 calls onDeviceConnected with no
                                                    // check, a battery of 45 goes to
                                                    // isDevicesHaveSufficientBattery with the 30
                                                    // minimums, and null data does nothing.
                                                    if (it.data != null) {
                                                        MIN_DEVICE_BATTERY = 30
                                                        MIN_PHONE_BATTERY = 30
                                                        // A battery reading of 0 skips the battery check
                                                        if (it.data!!.battery == 0 || isDevicesHaveSufficientBattery(
                                                            firmwareDetails = args.firmwareDetails,
                                                            it.data!!.battery,
                                                            false
                                                        )
                                                        ){
                                                            // The callback receives the TF state from the
                                                            // connection result, not the status read by the
                                                            // second request.
                                                            onDeviceConnected(statusDetail)
                                                        } else {
                                                            return@observeWithFragmentViewLifecycle
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                }

                                is TheragunFDeviceState -> {
                                    MIN_DEVICE_BATTERY = 30
                                    MIN_PHONE_BATTERY = 30
                                    // Same rule as for goggles: a missing deviceState disconnects
                                    // the device and shows the connection error.
                                    if (statusDetail.deviceState == null) {
                                        viewModel.disconnectDevice()
                                        showSnackbarMessage(
                                            getString(R.string.error_connecting_to_device),
                                            isError = true
                                        )
                                        return@observeWithFragmentViewLifecycle
                                    }
                                    if (isDevicesHaveSufficientBattery(
                                            firmwareDetails = args.firmwareDetails,
                                            statusDetail.deviceState!!.battery,
                                            statusDetail.deviceState!!.isCharging
                                        )
                                    ){
                                        onDeviceConnected(statusDetail)
                                    } else {
                                        return@observeWithFragmentViewLifecycle
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    private fun setListeners() {
        // Every tap logs the event and starts a new connection attempt, even while an earlier one
        // is still running.
        binding.btnStartUpdate.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("${args.firmwareDetails.device.details.deviceModelId} Update Device")
            // Navigation to the updating screen happens only from onBLEDeviceUnLocked, which
            // passes the same firmware details on.
            connectToDevice { deviceStatus ->
                UnLockDeviceAlertView(requireActivity()).showUnLockDeviceAlertIfRequired(
                    viewLifecycle = viewLifecycleOwner,
                    args.firmwareDetails.device,
                    onBLEDeviceUnLocked = {
                        navigateHandle(
                            FWPrepareFragmentDirections.actionToFirmwareUpdatingFragment(
                                args.firmwareDetails
                            )
                        )
                    }
                )
            }
        }
    }
}
