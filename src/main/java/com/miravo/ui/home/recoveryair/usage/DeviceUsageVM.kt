/*
 * Runs Bluetooth operations for the usage screen against a stored device. Each public call makes a
 * new MutableLiveData, starts the work with launchWithCatching and copies every BleResult the
 * manager's flow emits into that LiveData. Only a device whose model id is "ra-pro" is handled.
 * For a null device or any other model, the returned LiveData never gets a value. Calls share no
 * state, and each caller observes only the LiveData it was given.
 */
package com.miravo.ui.home.recoveryair.usage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixreno.RecoveryAir3BleManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.flow.collect

class DeviceUsageVM : ViewModel() {

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    /**
     * Passes the device converted by toBleDevice together with the userId from the stored user
     * preferences, then forwards each connection result as it arrives.
     */
    fun connectToDevice(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val liveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        device?.let {
            launchWithCatching {
                when (it.details.deviceModelId) {
                    "ra-pro" -> {
                        RecoveryAir3BleManager.getInstance()
                            .connectToDevice(
                                it.toBleDevice(),
                                UserDetailRepo.getUserPreferenceDetail().userId
                            ).collect { result ->
                                liveData.value = result
                            }
                    }
                }
            }
        }
        // Returned before the coroutine emits anything, so observers see results only as the flow
        // produces them.
        return liveData
    }

    /**
     * Reads history records from the manager singleton for an "ra-pro" device. The device argument
     * only selects the model; it is not passed to readRecords.
     */
    fun fetchUsageRecords(device: DeviceDetails?): LiveData<BleResult<out BaseDeviceState>> {
        val liveData = MutableLiveData<BleResult<out BaseDeviceState>>()
        device?.let {
            launchWithCatching {
                when (it.details.deviceModelId) {
                    "ra-pro" -> {
                        RecoveryAir3BleManager.getInstance()
                            .readRecords(15)
                            .collect {
                                // Each emission overwrites the previous value, so a late observer
                                // receives only the latest result.
                                liveData.value = it
                            }
                    }
                }
            }
        }
        return liveData
    }
}
