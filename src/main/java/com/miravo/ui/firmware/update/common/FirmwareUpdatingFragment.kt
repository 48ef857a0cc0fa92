/*
 * Drives the firmware update screen. It first downloads the firmware file, then connects to the
 * device over BLE, and picks one of three upgrade paths from the type of state the connection
 * returns. Each path sends progress to the shared progress display. On completion each path calls
 * onSuccess, which saves the new version through the view model, plays a completion animation and
 * then navigates on. Every failure goes to onError, which either sends the user back to grant BLE
 * permissions or shows an alert chosen by an FW_ERRORS code, whose retry restarts the whole flow
 * or only the version save.
 */
package com.miravo.ui.firmware.update.common

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ixreno.actions.device.therawave.FirmwareUpgrade
import com.ixreno.model.BleResult
import com.ixreno.model.FirmwareProgress
import com.ixreno.model.devicestate.GogglesState
import com.ixreno.model.devicestate.TFDeviceState
import com.ixreno.model.devicestate.TheragunFDeviceState
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.firmware.update.BaseFirmwareUpdatingFragment
import com.miravo.utils.debugLog
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView

/**
 * Fragment that shows firmware upgrade progress when updating the device firmware
 */
class FirmwareUpdatingFragment : BaseFirmwareUpdatingFragment() {

    /**
     * Navigation arguments, read again on every retry; they give the device, the target version
     * and the firmware to download.
     */
    private val args: FirmwareUpdatingFragmentArgs by navArgs()

    /**
     * The views are set up before the upgrade starts, so the progress screen exists before any
     * callback updates it. The whole flow starts again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        startFWUpgradeProcess()
    }

    /**
     * Every retry in onError except the version-save retry comes back here, so a retry downloads
     * the file again before reconnecting. A false download result shows the file-download alert
     * instead of connecting.
     */
    private fun startFWUpgradeProcess() {
        downloadFWFile(args.firmwareDetails) {
            if (it) connectAndStartFWUpgrade() else onError(FW_ERRORS.BIN_FILE_DOWNLOAD_FAILED)
        }
    }

    /**
     * Method to connect to device and start firmware upgrade process
     */
    private fun connectAndStartFWUpgrade() {
        // The loading text is cleared only on Success or Error; other results, such as in-progress
        // ones, leave it showing.
        showLoading(getString(R.string.pre_routine_connecting_device_msg))
        viewModel.connectToDevice(args.firmwareDetails.device).observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success -> {
                    hideLoading()
                    // The device family is chosen by the runtime type of the connected state, not
                    // by the arguments. An unknown state type is reported as a connection error.
                    when (it.data) {
                        is GogglesState -> startGogglesFWupdate()
                        is TFDeviceState -> startTheraFaceFWupdate()
                        is TheragunFDeviceState -> startTheraGunFirmwareUpgrade()
                        else -> onError()
                    }
                }
                is BleResult.Error -> {
                    hideLoading()
                    onError()
                }
                else -> {}
            }
        }
    }

    /**
     * Method that starts firmware update process for Theragun
     */
    private fun startTheraGunFirmwareUpgrade() {
        // A new LiveData is made for each attempt. It is observed before being handed to
        // FirmwareUpgrade, which posts progress into it, and the observer lasts until the view is
        // destroyed.
        val responseLiveBleData = MutableLiveData<FirmwareProgress>()
        responseLiveBleData.observe(viewLifecycleOwner) {
            if (it.isError) onError() else {
                onProgressUpdated(it.progress)
                debugLog("setting progress ${it.progress}")

                // On completion the bar is forced to 100 before onSuccess, whatever progress was
                // last reported.
                if (it.isComplete) {
                    onProgressUpdated(100)
                    onSuccess()
                }
            }
        }
        // The cast needs the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException.
        val firmwareUpgrade = FirmwareUpgrade(requireActivity() as AppCompatActivity)
        firmwareUpgrade.connectAndUpgradeFirmware(
            args.firmwareDetails.device.toBleDevice(),
            bundleFile.path,
            responseLiveBleData
        )
    }

    /**
     * Method that starts firmware update process for TheraFace
     */
    private fun startTheraFaceFWupdate() {
        // This path matches the Theragun path, except that an error value goes to onError with the
        // file-download code.
        val responseLiveBleData = MutableLiveData<FirmwareProgress>()
        responseLiveBleData.observe(viewLifecycleOwner) {
            if (it.isError) onError(FW_ERRORS.BIN_FILE_DOWNLOAD_FAILED) else {
                onProgressUpdated(it.progress)
                debugLog("setting progress ${it.progress}")

                if (it.isComplete) {
                    onProgressUpdated(100)
                    onSuccess()
                }
            }
        }
        val firmwareUpgrade = FirmwareUpgrade(requireActivity() as AppCompatActivity)
        firmwareUpgrade.connectAndUpgradeFirmware(
            args.firmwareDetails.device.toBleDevice(),
            bundleFile.path,
            responseLiveBleData
        )
    }

    /**
     * Method that starts firmware update process for goggles
     */
    private fun startGogglesFWupdate() {
        // Goggles are upgraded through the view model rather than FirmwareUpgrade. Loading results
        // carry the progress inside GogglesOTAUpdateDetails.
        viewModel.upgradeGogglesFirmware(args.firmwareDetails.device, bundleFile).observeWithFragmentViewLifecycle(this) {
            when (it) {
                is BleResult.Success -> {
                    onProgressUpdated(100)
                    onSuccess()
                }
                is BleResult.Loading -> onProgressUpdated((it.data as GogglesState.GogglesOTAUpdateDetails).firmwareProgress)
                is BleResult.Error -> {
                    // An error with no data falls back to the default connection alert. With data,
                    // only OTA_NOT_PERMIT_ERROR gets its own code, and every other status maps to
                    // FW_UPGRADE_FAILED.
                    if (it.data != null) {
                        when(it.data.errorStatus) {
                            GogglesState.GogglesOTAUpdateDetails.GogglesFWErrorStatus.OTA_NOT_PERMIT_ERROR -> onError(FW_ERRORS.OTA_NOT_PERMITED)
                            else -> onError(FW_ERRORS.FW_UPGRADE_FAILED)
                        }
                    } else onError()
                }
            }
        }
    }

    private fun onProgressUpdated(firmwareProgress: Int) {
        updateFirmwareProgress(firmwareProgress)
    }

    /**
     * The target version is written into the device details of a copy of the arguments, saved
     * through the view model, and the copy is passed to the restart screen. This is also the retry
     * target when the save fails, so that retry repeats only the save, not the flash.
     */
    private fun onSuccess() {
        val firmwareDetailsVar = args.firmwareDetails.copy()
        firmwareDetailsVar.device.details.firmwareVersion = args.firmwareDetails.version

        viewModel.updateFirmwareVersion(firmwareDetailsVar.device).observeWithFragmentViewLifecycle(this) {
            if (it is LiveDataResult.Success) {
                showCompleteAnimation()
                // The 2000 ms delay lets the completion animation play. The isAdded check skips
                // navigation if the fragment was removed in the meantime, when requireActivity
                // would throw.
                Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) navigateToNextScreen(firmwareDetailsVar) }, 2000)
            } else onError(FW_ERRORS.FW_VERSION_UPDATE_API_FAILED)
        }
    }

    private fun navigateToNextScreen(firmwareDetails: FirmwareVersionCheckResponse) {
        // The result code is set before navigating, so the activity's caller sees success even if
        // the user leaves from the restart screen.
        requireActivity().setResult(FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_SUCCESS)
        navigateHandle(FirmwareUpdatingFragmentDirections.actionToRestartDeviceFragment(firmwareDetails))
    }

    /**
     * Callers that pass no code get DEVICE_CONNECTION_ERROR.
     */
    private fun onError(errorCode: Int = FW_ERRORS.DEVICE_CONNECTION_ERROR) {
        // Missing BLE permissions take priority over the error code. Permissions are requested and
        // the screen pops back, with no alert and no analytics event.
        if (!PermissionManager.isBlePermissionsGranted) {
            PermissionManager.getAllBlePermissions(activity)
            findNavController().navigateUp()
            return
        }
        // A not-permitted goggles upgrade shows the same alert as a failed one. Codes with no
        // branch here show no alert but still log the event.
        when (errorCode) {
            FW_ERRORS.DEVICE_CONNECTION_ERROR -> {
                // This is the only alert with a cancel button, and cancel finishes the whole
                // activity rather than just this screen.
                AlertView(requireActivity()).showAlert(
                    getString(R.string.error_connecting_to_device),
                    title = null,
                    getString(R.string.firmware_upgrade_error_retry),
                    { startFWUpgradeProcess() },
                    getString(R.string.dialog_cancel_btn),
                    { requireActivity().finish() })
            }
            FW_ERRORS.FW_UPGRADE_FAILED, FW_ERRORS.OTA_NOT_PERMITED -> AlertView(requireActivity()).showAlert(
                getString(R.string.ra_firmware_update_error_body),
                getString(R.string.ra_firmware_update_error_restart_title),
                getString(R.string.firmware_upgrade_error_retry), { startFWUpgradeProcess() })
            FW_ERRORS.BIN_FILE_DOWNLOAD_FAILED -> AlertView(requireActivity()).showAlert(
                getString(R.string.firmware_update_failed_error_body),
                getString(R.string.ra_firmware_update_failed_alert_title_1, args.firmwareDetails.device.toSupportedDevice().getDisplayNameString()),
                getString(R.string.firmware_upgrade_error_retry), { startFWUpgradeProcess() })
            FW_ERRORS.FW_VERSION_UPDATE_API_FAILED -> AlertView(requireActivity()).showAlert(
                getString(R.string.ra_firmware_updated_failed_to_sync_with_server_alert_body),
                getString(R.string.ra_firmware_updated_failed_to_sync_with_server_alert_title),
                getString(R.string.ra_firmware_update_api_failed_error_retry), { onSuccess() })
        }
        AnalyticsLogger.logScreenEvent("FW Update Error")
    }

    private fun setUpViews() {
        setOnBoardingProgress(false)
        // The screen event name is the device model id followed by " FW Progress".
        AnalyticsLogger.logScreenEvent("${args.firmwareDetails.device.details.deviceModelId} FW Progress")
    }

    /**
     * The codes are plain Int constants, so onError's when accepts any Int; values 1 to 5 each
     * select a branch there.
     */
    object FW_ERRORS {
        const val DEVICE_CONNECTION_ERROR = 1
        const val BIN_FILE_DOWNLOAD_FAILED = 2
        const val OTA_NOT_PERMITED = 3
        const val FW_UPGRADE_FAILED = 4
        const val FW_VERSION_UPDATE_API_FAILED = 5
    }
}
