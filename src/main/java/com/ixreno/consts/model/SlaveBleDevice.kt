/*
 * Data class pairing a slave device's uid and uuid, both defaulting to empty.
 */
package com.ixreno.consts.model

data class SlaveBleDevice(
    var uid: String = String(),
    var uuid: String = String()
)
