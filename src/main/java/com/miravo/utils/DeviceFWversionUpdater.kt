/*
 * Checks a device's firmware against the latest version known to DeviceRepo and, on request,
 * launches FirmwareUpgradeActivity to upgrade it, reporting outcomes through a LiveDataResult
 * callback. Both public entry methods first store the activity, device and listener in fields,
 * then consult a shared in-memory cache keyed by the device's model and hardware codes whose
 * entries last two days. On a cache miss they query the repository on the IO dispatcher and then
 * continue in the activity's lifecycle scope. The result launcher is registered in a constructor,
 * so an instance must be created before its activity or fragment is started.
 */
package com.miravo.utils

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.isDeviceCollection
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.base.BaseActivity
import java.util.Calendar
import kotlinx.coroutines.Dispatchers

class DeviceFWversionUpdater {
    /**
     * Assigned only by the two public entry methods, before any private helper reads it.
     */
    lateinit var activity: BaseActivity
    var device: DeviceDetails? = null
    /**
     * Holds the latest response from the cache or the network, and is what parseResult reports on
     * success.
     */
    private var firmwareResponse: FirmwareVersionCheckResponse? = null
    var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Kept in a field because results arrive later, from the launcher callback or from the network
     * step.
     */
    var onCompleteListener: ((LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit)? =
        null

    /**
     * Both constructors route every activity result to parseResult; only the registering owner
     * differs.
     */
    constructor(activity: BaseActivity) {
        resultLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                parseResult(result)
            }
    }

    constructor(fragment: Fragment) {
        resultLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                parseResult(result)
            }
    }

    fun updateDeviceToLatestVersion(
        activity: BaseActivity?,
        device: DeviceDetails?,
        onCompleteListener: (LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit,
    ) {
        if (device == null || activity == null) {
            val errorMessage =
                App.applicationContext().getString(R.string.something_went_wrong)
            onCompleteListener.invoke(LiveDataResult.Error(errorMessage))
        } else {
            this.activity = activity
            this.onCompleteListener = onCompleteListener
            this.device = device
            // A valid cache entry skips the network call entirely.
            val cachedResponse = getCachedResponse(device)
            if (cachedResponse == null) {
                // Navigation happens only on a successful response with data; request errors reach
                // the listener from inside checkForLatestFirmwareVersion instead.
                checkForLatestFirmwareVersion {
                    navigateToFirmwareUpdateScreen()
                }
            } else {
                firmwareResponse = cachedResponse
                // Cache entries are shared by every device with the same key, so the current
                // device is attached to the cached object, which is modified in place.
                firmwareResponse!!.device = device
                navigateToFirmwareUpdateScreen()
            }
        }
    }

    private fun navigateToFirmwareUpdateScreen() {
        firmwareResponse?.let {
            resultLauncher.launch(FirmwareUpgradeActivity.getInstance(activity, it))
        }
    }

    /**
     * Result codes other than the two handled below, such as a plain cancel, invoke no listener.
     */
    private fun parseResult(result: ActivityResult) {
        // result codes returned by FirmwareUpgradeActivity: 1 = success, 2 = error
        when (result.resultCode) {
            FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_SUCCESS -> {
                onCompleteListener?.invoke(LiveDataResult.Success(firmwareResponse))
            }
            FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_FAILED -> {
                onCompleteListener?.invoke(LiveDataResult.Error(""))
            }
        }
    }

    /***
     * Checks whether the device is on the latest firmware version and reports the result
     * to onCompleteListener: Success if it is, Error carrying the latest version otherwise.
     */
    fun isDeviceOnLatestFWVersion(
        activity: BaseActivity?,
        device: DeviceDetails?,
        shouldShowLoader: Boolean = true,
        onCompleteListener: (LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit,
    ) {
        // Unlike the upgrade path, this check also rejects devices without Bluetooth.
        if (device == null || activity == null || !device.details.hasBluetooth) {
            val errorMessage =
                App.applicationContext().getString(R.string.something_went_wrong)
            onCompleteListener.invoke(LiveDataResult.Error(errorMessage))
        } else {
            this.activity = activity
            this.onCompleteListener = onCompleteListener
            this.device = device

            val cachedResponse = getCachedResponse(device)
            if (cachedResponse == null) {
                // If the request fails, this lambda never runs and the listener receives the error
                // from checkForLatestFirmwareVersion.
                checkForLatestFirmwareVersion(shouldShowLoader) { fw ->
                    if (!isFWVersionSameAsCurrent(fw, device)) {
                        // The Error carries the fetched response so callers can still read the
                        // latest version.
                        onCompleteListener.invoke(
                            LiveDataResult.Error("device is not on latest version", fw),
                        )
                    } else {
                        onCompleteListener.invoke(LiveDataResult.Success(fw))
                    }
                }
            } else {
                firmwareResponse = cachedResponse
                if (!isFWVersionSameAsCurrent(
                        cachedResponse,
                        device,
                    )
                ) {
                    onCompleteListener.invoke(
                        LiveDataResult.Error("device is not on latest version", cachedResponse),
                    )
                } else {
                    onCompleteListener.invoke(LiveDataResult.Success(cachedResponse))
                }
            }
        }
    }

    /**
     * Versions are compared ignoring case. For a collection, the main device must match version,
     * and every slave must match slaveVersion, or version when slaveVersion is null or empty. For
     * example, with version "2.1" and slaveVersion "" each slave must report "2.1". An empty slave
     * list passes all(), so only the main device is compared.
     */
    private fun isFWVersionSameAsCurrent(
        firmwareVersionResponse: FirmwareVersionCheckResponse?,
        device: DeviceDetails,
    ): Boolean {
        return if (device.isDeviceCollection()) {
            firmwareVersionResponse?.version.equals(device.details.firmwareVersion, true) &&
                    device.slaveDevice.all {
                        if (firmwareVersionResponse?.slaveVersion.isNullOrEmpty()) {
                            firmwareVersionResponse?.version.equals(
                                it.firmwareVersion,
                                true,
                            )
                        } else {
                            firmwareVersionResponse?.slaveVersion.equals(
                                it.firmwareVersion,
                                true,
                            )
                        }
                    }
        } else {
            firmwareVersionResponse?.version.equals(device.details.firmwareVersion, true)
        }
    }

    private fun checkForLatestFirmwareVersion(
        shouldShowLoader: Boolean = true,
        onComplete: (FirmwareVersionCheckResponse) -> Unit,
    ) {
        if (device == null) {
            onCompleteListener?.invoke(LiveDataResult.Error("device is null"))
            return
        }
        // The loader shown here is hidden in the second launch block, after the response arrives.
        if (shouldShowLoader) activity.showLoading()

        // The repository call runs in a launch on Dispatchers.IO; the nested launch below passes
        // no dispatcher and does the UI work.
        activity.lifecycleScope.safeLaunch(Dispatchers.IO) {
            val response = DeviceRepo.checkForLatestFirmwareVersion(device!!)

            activity.lifecycleScope.safeLaunch {
                if (shouldShowLoader) activity.hideLoading()

                if (response is ApiResponse.Success) {
                    response.data?.let {
                        firmwareResponse = it
                        setCachedResponse(device!!, it)
                        onComplete.invoke(it)
                    }
                } else {
                    // On a 404, a response whose version equals the device's current firmware is
                    // cached. For two days, later checks under the same key read this entry and
                    // report devices on that version as up to date. The slave version comes from
                    // the first slave, or from the main device if there are no slaves. The current
                    // call still reports the error.
                    if (response.apiErrorCode == 404) {
                        setCachedResponse(
                            device!!,
                            FirmwareVersionCheckResponse(
                                deviceModel = device!!.details.deviceModelId,
                                device = device!!,
                                version = device!!.details.firmwareVersion,
                                slaveVersion = device!!.slaveDevice.getOrNull(0)?.firmwareVersion
                                    ?: device!!.details.firmwareVersion,
                            ),
                        )
                    }
                    onCompleteListener?.invoke(LiveDataResult.Error(response.message))
                }
            }
        }
    }

    /**
     * The default expiry is computed when the instance is built: the current time plus two days.
     */
    data class FWVersionResponseCache(
        var response: FirmwareVersionCheckResponse?,
        var cacheExpirationTimestamp: Long = Calendar.getInstance().apply {
            this.add(Calendar.DAY_OF_YEAR, 2)
        }.timeInMillis,
    )

    companion object {
        // Shared by all instances; the code here only writes or overwrites entries and never
        // removes them.
        val knownLatestFWVersionsForDevices = mutableMapOf<String, FWVersionResponseCache>()

        // For example, model "M1", MCU "A", manufacturer "B" and product "C" give "M1,A,B,C". All
        // devices with the same four codes share one entry.
        private fun getDeviceCachingKey(deviceDetail: DeviceDetails) =
            "${deviceDetail.details.deviceModelId},${deviceDetail.details.mcuCode},${deviceDetail.details.manufacturerCode},${deviceDetail.details.productCode}"

        fun getCachedResponse(device: DeviceDetails): FirmwareVersionCheckResponse? {
            // This placeholder has a null response, so a missing key yields null.
            val responseObj = FWVersionResponseCache(
                null,
                Calendar.getInstance().apply {
                    this.add(Calendar.DAY_OF_YEAR, 2)
                }.timeInMillis,
            )
            return (knownLatestFWVersionsForDevices[getDeviceCachingKey(device)] ?: responseObj).run {
                // An entry stored at time T expires at T plus two days; any lookup at or after
                // that returns null, although the entry stays in the map.
                if (response == null || cacheExpirationTimestamp <= Calendar.getInstance().timeInMillis) {
                    null
                } else {
                    response
                }
            }
        }

        fun setCachedResponse(
            device: DeviceDetails,
            response: FirmwareVersionCheckResponse,
        ) {
            // Overwrites any existing entry for the key and restarts its two-day window.
            knownLatestFWVersionsForDevices[getDeviceCachingKey(device)] =
                FWVersionResponseCache(response)
        }
    }
}
