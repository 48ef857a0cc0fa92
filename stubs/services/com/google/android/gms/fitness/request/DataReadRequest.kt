// Stand-in for Google Fit's history read request.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(
    val startMs: Long, val endMs: Long, val aggregated: List<DataType>, val minSessionMs: Long
) {
    class Builder {
        private var start = 0L
        private var end = 0L
        private val types = mutableListOf<DataType>()
        private var minSession = 0L
        fun setTimeRange(start: Long, end: Long, unit: TimeUnit) = apply {
            this.start = unit.toMillis(start); this.end = unit.toMillis(end)
        }
        fun aggregate(type: DataType) = apply { types.add(type) }
        fun bucketBySession(minDuration: Int, unit: TimeUnit) = apply { minSession = unit.toMillis(minDuration.toLong()) }
        /**
         * Ignored here; in Google Fit it lets the read include data from Google's servers as well
         * as the device.
         */
        fun enableServerQueries() = this
        fun build() = DataReadRequest(start, end, types, minSession)
    }
}
