/*
 * Gives the fragment the device repository's last known default device, which may be null.
 */
package com.miravo.ui.home.goggles.videocompletion

import androidx.lifecycle.ViewModel
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.DeviceDetails

class VideoRoutineCompletedVM : ViewModel() {

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.lastKnowDefaultDevice
    }
}
