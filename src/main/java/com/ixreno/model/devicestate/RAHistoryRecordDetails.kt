package com.ixreno.model.devicestate

import androidx.annotation.Keep
import com.ixreno.consts.model.recoveryair.CycleTypes

/**
 * This holds the details of the history records for the device
 */
@Keep
data class RAHistoryRecordDetails(
    var totalRecordCount : Int = 0,
    var isErrorReadingRecords : Boolean = false,
    val historyRecords : MutableList<RAHistoryRecord> = mutableListOf()
) {

    @Keep
    data class RAHistoryRecord(
        val dateTimeInMillis: Long,
        val duration: Int = 0,
        val cycleTypes: CycleTypes,
        val pressure: Int
    )

}
