/*
 * Gives the rename screen three actions: saving a renamed device, disconnecting over BLE and
 * reading the connection state. renameDevice returns a new LiveData on each call. That LiveData
 * first holds Loading and later holds the result of DeviceRepo.updateDevice, which runs on a
 * background dispatcher inside viewModelScope.
 */
package com.miravo.ui.home.devicemanager.renamedevice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.devicestate.BaseDeviceState
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.DeviceDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceRenameVM : ViewModel() {
    fun renameDevice(device: DeviceDetails): MutableLiveData<LiveDataResult<Boolean>> {
            // Each call creates its own LiveData, so observers of an earlier rename never receive
            // a later rename's result.
            var mLiverData: MutableLiveData<LiveDataResult<Boolean>> = MutableLiveData()
            mLiverData.postValue(LiveDataResult.Loading())
            viewModelScope.launch {
                withContext(Dispatchers.Default){
                    // postValue is needed because this runs off the main thread, where setValue is
                    // not allowed.
                    mLiverData.postValue(DeviceRepo.updateDevice(device))
                }
            }
        return mLiverData
    }

    fun disconnectDevice() {
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * A non-null device returns the manager's current state, not a state looked up for that
     * device; null returns a new default BaseDeviceState.
     */
    fun getDeviceStatus(device: DeviceDetails?): BaseDeviceState {
        device?.let {
            return TheraWaveBleManager.getInstance().getDeviceState()
        }
        return BaseDeviceState()
    }
}
