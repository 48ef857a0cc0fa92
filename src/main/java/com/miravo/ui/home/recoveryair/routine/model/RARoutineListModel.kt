/*
 * A Parcelable data holder for one routine list entry; @Parcelize generates the Parcelable code,
 * and every property is a mutable var with an empty or zero default, so it can be built with no
 * arguments.
 */
package com.miravo.ui.home.recoveryair.routine.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RARoutineListModel(
    var routineID: String = "",
    var title: Int = 0,
    var routineTitle: String = "",
    var subTitle: Int = 0,
    var preRoutineTitle: Int = 0,
    var icon: Int = 0,
    var isExpanded: Boolean = false,
    var nonBLETime: String = "",
    var nonBLEPressure: String = "",
    var nonBLEHoldTime: Int = 0,
    var nonBLEHoldTimeTitle: Int = 0,
    var pressure: Int = 0,
    var timeDuration: Int = 0
) : Parcelable
