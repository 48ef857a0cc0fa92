/*
 * Holds a display detail plus time, pressure and hold-time values; unlike RABleModeDetail, it is
 * not Parcelable.
 */
package com.miravo.datarepo.consts.recoveryair

data class RANonBleModeDetail(
    var displayDetails: RADisplayDetail = RADisplayDetail(),
    var isExpanded: Boolean = false,
    var nonBLETime: String = "",
    var nonBLEPressure: String = "",
    var nonBLEHoldTime: Int = 0,
    var nonBLEHoldTimeTitle: Int = 0
)
