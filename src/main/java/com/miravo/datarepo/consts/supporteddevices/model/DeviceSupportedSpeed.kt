/*
 * Holds two integer speeds: a display value and an actual value.
 */
package com.miravo.datarepo.consts.supporteddevices.model

data class DeviceSupportedSpeed(
    val displaySpeed: Int,
    val actualSpeed: Int
)
