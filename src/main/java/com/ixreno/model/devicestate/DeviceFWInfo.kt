/*
 * Mutable device identification codes and firmware version, which default to zero and "1.0.0".
 */
package com.ixreno.model.devicestate

data class DeviceFWInfo(
    var mcuCode: Int = 0,
    var productCode: Int = 0,
    var manufactureCode: Int = 0,
    var firmwareVersion: String = "1.0.0",
)
