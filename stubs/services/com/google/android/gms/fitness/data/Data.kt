// Stand-in for Google Fit's data model: data types, fields, values, points, sets, sessions, buckets.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

/**
 * Only the distance field and the distance-delta type exist here, where Google Fit defines many
 * fields and data types.
 */
class Field private constructor(val name: String) {
    companion object {
        @JvmField val FIELD_DISTANCE = Field("distance")
    }
}

class DataType private constructor(val name: String, val fields: List<Field>) {
    companion object {
        @JvmField val TYPE_DISTANCE_DELTA = DataType("com.google.distance.delta", listOf(Field.FIELD_DISTANCE))
        @JvmField val AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA
    }
}

class Value(private val value: Float) {
    fun asFloat() = value
    override fun toString() = value.toString()
}

class DataPoint(val dataType: DataType, private val startMs: Long, private val endMs: Long, private val values: Map<Field, Float>) {
    fun getValue(field: Field) = Value(values[field] ?: 0f)
    fun getStartTime(unit: TimeUnit) = unit.convert(startMs, TimeUnit.MILLISECONDS)
    fun getEndTime(unit: TimeUnit) = unit.convert(endMs, TimeUnit.MILLISECONDS)
}

class DataSet(val dataType: DataType, val dataPoints: List<DataPoint>)

/**
 * Built through a public constructor here; Google Fit builds sessions with Session.Builder.
 */
class Session(
    val name: String?, val description: String?, val identifier: String?, val activity: String,
    private val activityType: Int, private val startMs: Long, private val endMs: Long
) {
    fun getStartTime(unit: TimeUnit) = unit.convert(startMs, TimeUnit.MILLISECONDS)
    fun getEndTime(unit: TimeUnit) = unit.convert(endMs, TimeUnit.MILLISECONDS)
    override fun toString() = "Session{startTime=$startMs, endTime=$endMs, name=$name, identifier=$identifier, description=$description, activity=$activityType, application=null}"
}

class Bucket(val session: Session?, val dataSets: List<DataSet>) {
    fun getDataSet(dataType: DataType) = dataSets.firstOrNull { it.dataType == dataType }
}
