/*
 * Adds a speed range, default 1 to 5, and an empty-by-default speed list.
 */
package com.miravo.datarepo.consts.supporteddevices.model

class WaveDeviceDetail: SupportedDevice() {

    var minSupportedSpeed: Int = 1
    var maxSupportedSpeed: Int = 5
    var supportedSpeedValues: List<DeviceSupportedSpeed> = listOf()
}
