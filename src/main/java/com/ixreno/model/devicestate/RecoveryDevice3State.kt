/*
 * Extends BaseDeviceState with this device's detail models. All of them except the nullable status
 * detail start as fresh default instances, so callers can read them without null checks.
 */
package com.ixreno.model.devicestate

class RecoveryDevice3State : BaseDeviceState() {
    var deviceStatusDetail: RA3DeviceStatusDetails? = null
    var deviceDetail: RA3DeviceDetails = RA3DeviceDetails()
    var currentProgramSettings: RACurrentProgramSettings = RACurrentProgramSettings()
    var historyRecordsDetails: RAHistoryRecordDetails = RAHistoryRecordDetails()
    var fwOTAUpdateDetails: RAOTAUpdateDetails = RAOTAUpdateDetails()

    fun onDeviceStart(){

    }

}
