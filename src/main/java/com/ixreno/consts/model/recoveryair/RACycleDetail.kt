/*
 * Parcelable cycle settings holding the cycle type, isolation zone and flow frequency, defaulting
 * to sequential, distal and 2.
 */
package com.ixreno.consts.model.recoveryair

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class RACycleDetail(
    var cycle: CycleTypes = CycleTypes.SEQUENTIAL,
    var isolationZone: ISOZoneArea = ISOZoneArea.DISTAL,
    var flowFrequency: Int = 2
) : Parcelable
