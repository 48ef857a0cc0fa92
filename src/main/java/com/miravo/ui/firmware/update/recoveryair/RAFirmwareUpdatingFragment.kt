/*
 * Runs a firmware update for a recovery device over BLE. It downloads the firmware file, connects,
 * asks the user to press the device's select button when the device reports a
 * RecoveryDevice3State, then follows the upgrade progress. On success it writes the new version
 * into a copy of the firmware details and sends it to the server through the view model. After a
 * two-second completion animation it moves on to the next device update or to the restart screen.
 * Every failure goes through onError with an FW_ERRORS code, and every retry except the
 * server-sync one restarts from the download.
 */
package com.miravo.ui.firmware.update.recoveryair

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RAOTAUpdateDetails
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.firmware.update.BaseFirmwareUpdatingFragment
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView

class RAFirmwareUpdatingFragment : BaseFirmwareUpdatingFragment() {

    private val args: RAFirmwareUpdatingFragmentArgs by navArgs()
    /**
     * Cleared by each progress update and set only after an OTA-not-permitted alert has been
     * shown, so it marks back-to-back errors of that kind.
     */
    private var isOTAPermitedErrorShown = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        startFWUpgradeProcess()
    }

    /**
     * Entry point of the whole pipeline and the target of most retry buttons; a failed download
     * stops here with BIN_FILE_DOWNLOAD_FAILED instead of connecting.
     */
    private fun startFWUpgradeProcess() {
        downloadFWFile(args.firmwareDetails) { success ->
            if (success) {
                connectAndStartFWUpgrade()
            } else onError(FW_ERRORS.BIN_FILE_DOWNLOAD_FAILED)
        }
    }

    private fun connectAndStartFWUpgrade() {
        showLoading(getString(R.string.pre_routine_connecting_device_msg))
        viewModel.connectToDevice(args.deviceDetail).observeWithFragmentViewLifecycle(
            this
        ) { result ->
            when (result) {
                is BleResult.Success -> {
                    hideLoading()
                    // Only a RecoveryDevice3State leads on to the button alert; any other
                    // successful result just hides loading and stops.
                    if (result.data is RecoveryDevice3State) {
                        // Confirming the press starts the upgrade; the other callback reports a
                        // connection error through onError's default code.
                        RA3SelectPressAlertView(requireActivity()).showPressSelectButtonAlert(
                            this,
                            result.data,
                            { startFWupdate() },
                            { onError() }
                        )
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
     * Called from the button alert; progress, success and failure all arrive through one observed
     * BleResult stream.
     */
    fun startFWupdate() {
        viewModel.upgradeRA3Firmware(args.deviceDetail, bundleFile).observeWithFragmentViewLifecycle(
            this
        ) { result: BleResult<RAOTAUpdateDetails> ->
            when (result) {
                is BleResult.Success -> {
                    onProgressUpdated(100)
                    onSuccess()
                }

                is BleResult.Loading -> {
                    // Any progress clears the flag, so only OTA-not-permitted errors with no
                    // progress between them count as repeats.
                    isOTAPermitedErrorShown = false
                    onProgressUpdated(result.data!!.firmwareProgress)
                }
                is BleResult.Error -> {
                    // An error without details falls back to onError's default, the
                    // device-connection alert.
                    if (result.data != null) {
                        when (result.data!!.errorStatus) {
                            // The flag is set after onError runs. The first such error therefore
                            // sees false and shows the failure title, and a second one with no
                            // progress in between sees true and shows the restart title.
                            RAOTAUpdateDetails.RA3FWErrorStatus.OTA_NOT_PERMIT_ERROR -> {
                                onError(FW_ERRORS.OTA_NOT_PERMITED)
                                isOTAPermitedErrorShown = true
                            }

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
     * For a jetboot model (matched case-insensitively), the new version goes to the main device if
     * its uuid matches the connected one, otherwise to every slave device with that uuid. Other
     * models always update the main device. This method is also the retry target when the server
     * sync fails, and a rerun sets the same values.
     */
    private fun onSuccess() {
        val details = args.firmwareDetails.copy()
        if (args.deviceDetail.details.deviceModelId.equals(
                "jetboot",
                true
            )
        ) {
            val updatedDeviceUUID = args.deviceDetail.details.uuid
            if (args.firmwareDetails.device.details.uuid.equals(updatedDeviceUUID, true)) {
                details.device.details.firmwareVersion = args.firmwareDetails.version
            } else {
                val firmwareInfoDev = details.device.slaveDevice
                for (device in firmwareInfoDev) {
                    if (device.uuid.equals(updatedDeviceUUID, true)) {
                        device.firmwareVersion = args.firmwareDetails.version
                    }
                }
            }
        } else details.device.details.firmwareVersion = args.firmwareDetails.version

        viewModel.updateFirmwareVersion(details.device).observeWithFragmentViewLifecycle(
            this
        ) { result ->
            when (result) {
                is LiveDataResult.Success -> {
                    showCompleteAnimation()
                    // Navigation waits two seconds after the completion animation starts; isAdded
                    // skips it if the fragment was detached meanwhile.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (isAdded) {
                            navigateToNextScreen(
                                details
                            )
                        }
                    }, 2000)
                }
                else -> {
                    // Any non-success result, not only an explicit error, counts as a failed
                    // server sync.
                    onError(FW_ERRORS.FW_VERSION_UPDATE_API_FAILED)
                }

            }
        }
    }

    private fun navigateToNextScreen(firmwareDetails: FirmwareVersionCheckResponse) {
        // Devices that still need an upgrade get another update round. Only when none remain is
        // the activity result set to success and the restart screen shown.
        if (getUpgradeRequireDeviceCount(firmwareDetails) > 0) {
            val args =
                RAFirmwareUpdatingFragmentDirections.actionToFirmwareUpdateTurnOn(firmwareDetails,
                    2)
            navigateHandle(args)
        } else {
            requireActivity().setResult(FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_SUCCESS)
            val args =
                RAFirmwareUpdatingFragmentDirections.actionToRestartDeviceFragment(firmwareDetails)
            navigateHandle(args)
        }
    }

    private fun setUpViews() {
        setOnBoardingProgress(
            isVisibleProgress = false
        )
    }

    /**
     * Missing BLE permissions override every code: they are requested and the screen is left, with
     * no alert.
     */
    private fun onError(errorCode: Int = FW_ERRORS.DEVICE_CONNECTION_ERROR) {
        if (!PermissionManager.isBlePermissionsGranted) {
            PermissionManager.getAllBlePermissions(activity)
            findNavController().navigateUp()
        } else when (errorCode) {
            FW_ERRORS.DEVICE_CONNECTION_ERROR -> {
                AlertView(requireActivity())
                    .showAlert(getString(R.string.error_connecting_to_device),
                        positiveButton = getString(R.string.firmware_upgrade_error_retry),
                        positiveButtonListener = { startFWUpgradeProcess() },
                        negativeButtonListener = { requireActivity().finish() },
                        negativeButton = getString(R.string.dialog_cancel_btn))
            }
            // These alerts pass the body before the title and offer only a retry, which restarts
            // from the download.
            FW_ERRORS.BIN_FILE_DOWNLOAD_FAILED, FW_ERRORS.FW_UPGRADE_FAILED -> {
                AlertView(requireActivity())
                    .showAlert(getString(R.string.ra_firmware_update_error_body),
                        getString(R.string.ra_firmware_update_failed_alert_title_1,
                            getAppName()),
                        getString(R.string.ra_firmware_update_error_action),
                        { startFWUpgradeProcess() })
            }

            FW_ERRORS.OTA_NOT_PERMITED -> {
                val message = if (isOTAPermitedErrorShown) {
                    getString(R.string.ra_firmware_update_error_restart_title)
                } else {
                    getString(R.string.ra_firmware_update_failed_alert_title_1,
                        getAppName())
                }
                AlertView(requireActivity())
                    .showAlert(getString(R.string.ra_firmware_update_error_body),
                        message,
                        getString(R.string.ra_firmware_update_error_action),
                        { startFWUpgradeProcess() })
            }
            // Retrying reruns onSuccess, so only the version write and the server call repeat, not
            // the download or the upgrade.
            FW_ERRORS.FW_VERSION_UPDATE_API_FAILED -> {
                val title =
                    R.string.ra_firmware_updated_failed_to_sync_with_server_alert_title
                val message =
                    R.string.ra_firmware_updated_failed_to_sync_with_server_alert_body
                AlertView(requireActivity())
                    .showAlert(getString(message),
                        getString(title),
                        getString(R.string.ra_firmware_update_api_failed_error_retry),
                        { onSuccess() })
            }
        }
    }

    /**
     * Plain Int codes passed to onError; a code without a matching branch there is silently
     * ignored.
     */
    object FW_ERRORS {
        const val DEVICE_CONNECTION_ERROR = 1
        const val BIN_FILE_DOWNLOAD_FAILED = 2
        const val OTA_NOT_PERMITED = 3
        const val FW_UPGRADE_FAILED = 4
        const val FW_VERSION_UPDATE_API_FAILED = 5
    }
}
