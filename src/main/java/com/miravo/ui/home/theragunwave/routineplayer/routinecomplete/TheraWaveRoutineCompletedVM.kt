/*
 * ViewModel for the routine-completed screen that adds two things to BaseSavedVM: a default-device
 * lookup, and a stop command whose outcome comes back as BleResult LiveData.
 */
package com.miravo.ui.home.theragunwave.routineplayer.routinecomplete

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.ixreno.model.BleResult
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.utils.BleDeviceActionsUtils

class TheraWaveRoutineCompletedVM : BaseSavedVM() {

    /**
     * A custom getter with no backing field, so every read calls DeviceRepo again instead of
     * caching one device.
     */
    val lastKnownDefaultDevice get() = DeviceRepo.getLastKnowDefaultDevice()

    fun stopDevice(deviceDetails: DeviceDetails): LiveData<BleResult<Boolean>> = BleDeviceActionsUtils.stopDevice(
        deviceDetails,
        viewModelScope
    )

}
