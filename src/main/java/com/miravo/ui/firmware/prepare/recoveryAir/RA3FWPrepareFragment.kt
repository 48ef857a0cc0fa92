/*
 * Runs the preparation step before a recovery-device firmware update: the screen is configured
 * from navigation arguments, then the start button connects over BLE, checks the device, and opens
 * the updating screen. A tap on the start button calls connectToDevice, which observes the
 * connection result and shows a press-select alert. The alert's success callback checks pairing
 * mode, battery and whether the connected unit still needs the target firmware. Only when all
 * three pass does control return through the callback to getDeviceToUpdate and navigation. Every
 * step reads the same immutable args object, so the firmware details and device tree come from the
 * caller, not from the connection.
 */
package com.miravo.ui.firmware.prepare.recoveryAir

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.firmware.prepare.BaseFWPrepareFragment
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView

/**
 * Supplies the recovery-device specifics that the shared firmware-prepare base class leaves open:
 * argument source, progress setup and the connect-and-validate flow.
 */
class RA3FWPrepareFragment : BaseFWPrepareFragment() {

    /**
     * Resolved lazily from the fragment's arguments bundle, so it is first read in onViewCreated,
     * once the fragment is attached.
     */
    private val args: RA3FWPrepareFragmentArgs by navArgs()

    /**
     * Exposes the navigated firmware details to the base class, which reads them through this
     * override.
     */
    override val firmwareDetails: FirmwareVersionCheckResponse
        get() = args.firmwareDetails

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are configured before listeners are attached, so the battery threshold is already
        // set when the first tap can reach the battery check.
        setUpViews()
        setListeners()
    }

    private fun setUpViews() {
        // Shared threshold held outside this class; it is written here on every view creation,
        // before any battery check runs.
        MIN_DEVICE_BATTERY = 60
        setOnBoardingProgress(
            isVisibleProgress = true,
            isBackArrowVisible = true,
            isOnlyBack = !args.firmwareDetails.device.details.deviceModelId.equals(
                "jetboot",
                true
            ),
            progressValue = when (args.updatingDeviceCount) {
                // With one updating device, 26 is shown if the firmware response reports more than
                // one device needing an upgrade, otherwise 50; for example, one required device
                // gives 50, and an updatingDeviceCount of 2 gives 65.
                1 -> if (getUpgradeRequireDeviceCount(args.firmwareDetails) > 1) 26 else 50
                else -> 65
            },
            firmwareDetails = args.firmwareDetails
        )
    }

    /**
     * Calls onDeviceConnected only after the user confirms the press-select alert and the status
     * passes the pairing, battery and upgrade checks; every other outcome ends in a message or
     * nothing.
     */
    private fun connectToDevice(onDeviceConnected: (RecoveryDevice3State) -> Unit) {
        val loadingText = getString(R.string.pre_routine_connecting_device_msg)
        showLoading(loadingText)
        // Bound to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered.
        viewModel.connectToDevice(args.firmwareDetails.device).observeWithFragmentViewLifecycle(
            this
        ) {
            when (it) {
                is BleResult.Success -> {
                    hideLoading()
                    // Connected states of any other type are ignored; the loading indicator has
                    // already been hidden.
                    when (val state = it.data as BaseDeviceState) {
                        is RecoveryDevice3State -> {
                            // The first lambda runs on confirmation and the second on failure; the
                            // second only reports the connection error.
                            RA3SelectPressAlertView(requireActivity()).showPressSelectButtonAlert(
                                viewLifecycleOwner,
                                state,
                                {
                                    // A missing status detail skips every check and falls through
                                    // to the run block below.
                                    state.deviceStatusDetail?.let { deviceStatus ->
                                        if (!deviceStatus.isInPairMode) {
                                            // The reported battery level is multiplied by 20
                                            // before the check, so a level of 3 is passed as 60.
                                            if (isDevicesHaveSufficientBattery(
                                                    args.firmwareDetails,
                                                    deviceBattery = deviceStatus.batteryLevel * 20,
                                                    isDeviceCharging = deviceStatus.isCharging
                                                )
                                            ) {
                                                // A unit that already runs the target version shows
                                                // an alert, and navigation does not happen.
                                                if (isFWUpgradeRequireForConnectedDevice(state)) {
                                                    onDeviceConnected.invoke(state)
                                                } else {
                                                    AlertView(activity).showAlert(
                                                        getString(R.string.ra_firmware_update_other_booot_alert),
                                                        null
                                                    )
                                                }
                                            }
                                        } else {
                                            // Pair mode means the check cannot proceed, so the
                                            // user is alerted instead of being sent on.
                                            AlertView(activity).showAlert(
                                                getString(R.string.ra_firmware_update_more_then_one_booot_alert),
                                                null
                                            )
                                        }
                                    } ?: run {
                                        // Asks for the device status again so a later tap can find
                                        // status detail, and reports the failure now.
                                        viewModel.getRA3DeviceStatus()
                                        showSnackbarMessage(
                                            getString(R.string.error_connecting_to_device),
                                            isError = true
                                        )
                                    }
                                }, {
                                    showSnackbarMessage(
                                        getString(R.string.error_connecting_to_device),
                                        isError = true
                                    )
                                }
                            )
                        }
                        else -> {}
                    }
                }

                is BleResult.Error -> {
                    // On a BLE error the permissions are re-requested only if they are not
                    // granted, after the error is shown.
                    hideLoading()
                    showSnackbarMessage(getString(R.string.error_connecting_to_device), true)
                    if (PermissionManager.isBlePermissionsGranted.not()) {
                        PermissionManager.getAllBlePermissions(activity)
                    }
                }

                else -> {}
            }

        }
    }

    /**
     * For "jetboot" the result depends on which unit is connected, found by masterDeviceUUID. If
     * it matches the main device's uuid (ignoring case), that device's version is compared with
     * the target. Otherwise a slave with that uuid is compared, and no match returns false. All
     * other models always return true. The model check here is an exact match.
     */
    fun isFWUpgradeRequireForConnectedDevice(deviceStatus: RecoveryDevice3State): Boolean {
        return if (args.firmwareDetails.device.details.deviceModelId == "jetboot") {
            deviceStatus.deviceDetail.masterDeviceUUID.let { masterDeviceUUID ->
                val device = args.firmwareDetails.device
                if (device.details.uuid.equals(masterDeviceUUID, true)) {
                    !device.details.firmwareVersion.equals(
                        args.firmwareDetails.version,
                        true
                    )
                } else {
                    // The first slave whose uuid matches case-insensitively is used; duplicates
                    // beyond it are not consulted.
                    device.slaveDevice.firstOrNull {
                        it.uuid.equals(masterDeviceUUID, true)
                    }?.let { slaveDeviceDetail ->
                        !slaveDeviceDetail.firmwareVersion.equals(
                            args.firmwareDetails.version,
                            true
                        )
                    } ?: false
                }
            }
        } else true
    }

    private fun setListeners() {
        binding.btnStartUpdate.setOnClickListener {
            connectToDevice {
                // A null result, when no model or slave matches, silently skips navigation.
                getDeviceToUpdate(it)?.let { deviceToUpdate ->
                    navigateHandle(
                        RA3FWPrepareFragmentDirections.actionToFirmwareUpdatingFragment(
                            firmwareDetails = args.firmwareDetails,
                            deviceDetail = deviceToUpdate
                        )
                    )
                }
            }
        }
    }

    /**
     * Depending on deviceType return the deviceDetails of device to update
     */
    fun getDeviceToUpdate(deviceStatus: RecoveryDevice3State): DeviceDetails? {
        // This branches on the connected state's deviceId, not on the model id in args, so the two
        // may disagree.
        return when (deviceStatus.deviceDetail.deviceId) {
            "ra-pro" -> {
                args.firmwareDetails.device
            }

            "ra-prime" -> {
                args.firmwareDetails.device
            }

            "jetboot" -> {
                // get slave device that is connected based on it's master UUID else get masterDevice
                if (args.firmwareDetails.device.details.uuid.equals(
                        deviceStatus.deviceDetail.masterDeviceUUID, true
                    )
                ) {
                    // The master case wraps only the main device's details, rather than reusing
                    // the full args device.
                    DeviceDetails(args.firmwareDetails.device.details)
                } else {
                    val connectedSlaveDevice =
                        args.firmwareDetails.device.slaveDevice.firstOrNull() {
                            it.uuid.equals(
                                deviceStatus.deviceDetail.masterDeviceUUID,
                                true
                            )
                        }
                    connectedSlaveDevice?.let {
                        // The slave case copies the main device's details and replaces only uid,
                        // uuid, firmwareVersion and id with the slave's, so the other fields come
                        // from the master.
                        DeviceDetails(
                            args.firmwareDetails.device.details.copy(
                                uid = connectedSlaveDevice.uid,
                                uuid = connectedSlaveDevice.uuid,
                                firmwareVersion = connectedSlaveDevice.firmwareVersion,
                                id = connectedSlaveDevice.id
                            )
                        )
                    }
                }
            }

            else -> null
        }

    }
}
