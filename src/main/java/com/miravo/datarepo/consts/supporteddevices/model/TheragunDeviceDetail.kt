/*
 * Adds a speed range, defaulting to 1750 through 2400.
 */
package com.miravo.datarepo.consts.supporteddevices.model

class TheragunDeviceDetail: SupportedDevice() {
    var minSupportedSpeed: Int = 1750
    var maxSupportedSpeed: Int = 2400
}
