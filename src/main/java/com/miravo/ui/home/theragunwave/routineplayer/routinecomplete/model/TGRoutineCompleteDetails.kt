/*
 * A Parcelable, mutable holder of three optional Int readings, each null until set.
 */
package com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TGRoutineCompleteDetails(
    var minHRdata: Int? = null,
    var maxHRdata: Int? = null,
    var hrBPM: Int? = null,
) : Parcelable
