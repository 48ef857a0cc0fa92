/*
 * Open, mutable BLE device model whose fields all start with defaults, including an empty list of
 * linked slave devices.
 */
package com.ixreno.consts.model

import com.ixreno.consts.SupportedBleDevices

open class BleDevice {
    var uid: String = String()
    /**
     * The default model pairs with the THERAGUN default type below.
     */
    var deviceModelId: String = SupportedBleDevices.THERA_WAVE_MODEL.PRO
    var deviceName: String = String()
    var deviceType: SupportedBleDevices.BleDeviceType = SupportedBleDevices.BleDeviceType.THERAGUN
    var slaveBleDevices: MutableList<SlaveBleDevice> = mutableListOf()
    var supportDeviceRename: Boolean = false
    var uuid: String = String()

}
