/*
 * Exposes the last known default device, fetched from DeviceRepo on every property read rather
 * than cached.
 */
package com.miravo.ui.home.sleepmask.player

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.goggles.saved.BaseSavedVM

class SleepMaskRoutinePlayerVM : BaseSavedVM() {

    val lastKnownDefaultDevice: DeviceDetails?
        get() = DeviceRepo.getLastKnowDefaultDevice()

}
