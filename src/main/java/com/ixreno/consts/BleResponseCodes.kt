/*
 * Integer error codes, written as binary literals, grouped under a nested ERROR object.
 */
package com.ixreno.consts

object BleResponseCodes {
    object ERROR {
        const val ERROR_INVALID_MAC_ID = 0b00000
        const val ERROR_RA_DEVICE_HAS_ERROR = 0b00011
        const val ERROR_INCORRECT_THERAFACE_PIN = 0b00100
    }
}
