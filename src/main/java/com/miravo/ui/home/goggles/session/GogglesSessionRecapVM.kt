/*
 * Turns a session's timestamped heart-rate samples into three rounded figures: a starting, an
 * ending and an average heart rate. calculateHR drives the work. It moves hrData minus its first
 * minute into newHRData, then keeps only samples inside a mean and standard-deviation band in
 * cleanHRDataList. Finally it takes rolling-window averages over the first and last 30% of the
 * remaining span. Callers must fill hrData before each call, because the call clears it. If any
 * figure comes out zero, all three public values are set to 0. Exceptions go to CrashReporter
 * instead of propagating.
 */
package com.miravo.ui.home.goggles.session

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.goggles.saved.BaseSavedVM
import com.miravo.ui.home.goggles.session.model.SessionData
import com.miravo.utils.debugLog
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class GogglesSessionRecapVM : BaseSavedVM() {

    /**
     * Window length in seconds for the rolling averages. calculateHR sets it for each session
     * before the window methods read it.
     */
    private var ROLLING_AVERAGE_TIME_IN_SECONDS = 15

    var averageHR: Int = 0
        private set
    var startingHR: Int = 0
        private set
    var endingHR: Int = 0
        private set
    /**
     * Keys are timestamps in milliseconds and values are heart rates. The first and last entries
     * are taken by iteration order, so samples are expected in time order.
     */
    internal var hrData: MutableMap<Long, Int> = mutableMapOf()

    fun getLastKnownDefaultDevice(): DeviceDetails? {
        return DeviceRepo.getLastKnowDefaultDevice()
    }

    private var newHRData: MutableMap<Long, Int> = mutableMapOf()
    private val cleanHRDataList = mutableListOf<SessionData>()

    private val startingHRDataList = mutableListOf<Double>()
    private val endingHRDataList = mutableListOf<Double>()

    internal fun calculateHR() {
        if(hrData.isEmpty()){
            return
        }
        try {
            val discardedTimeStamp = hrData.entries.first().key
            val lastTimeStamp = hrData.entries.last().key
            val timeDifference = lastTimeStamp - discardedTimeStamp

            val sessionDurationMinutes =
                (TimeUnit.MILLISECONDS.toSeconds(timeDifference) / 60)
            // Whole minutes are truncated. For example, 599 999 ms gives 9 minutes and 15-second
            // windows, while 600 000 ms gives 10 minutes and 30-second windows.
            ROLLING_AVERAGE_TIME_IN_SECONDS = if (sessionDurationMinutes < 10) 15 else 30
            discardFirstMinuteData(discardedTimeStamp)

            // If every sample falls inside the first minute, nothing remains and the previous
            // results stay unchanged.
            if(newHRData.isEmpty()){
                return
            }

            val newDiscardedTimeStamp = newHRData.entries.first().key
            val newLastTimeStamp = newHRData.entries.last().key
            // toMillis on a millisecond value returns its input, so this is the plain span of the
            // kept samples.
            val newTimeDifference = TimeUnit.MILLISECONDS.toMillis(newLastTimeStamp - newDiscardedTimeStamp)

            val mean = calculateMean()
            val standardDeviation = calculateStandardDeviation(mean)

            val lowerBound = mean - (3 * standardDeviation)
            val upperBound = mean + (3 * standardDeviation)

            // Both bounds are clamped to mean ± 20 when either side exceeds 20
            val exceedsRange = mean - lowerBound > 20 || upperBound - mean > 20
            // For example, mean 80 with deviation 5 keeps 65..95. Deviation 10 would give ±30, so
            // 60..100 is used instead.
            val finalLowerBound = if (exceedsRange) { mean - 20 } else { lowerBound }
            val finalUpperBound = if (exceedsRange) { mean + 20 } else { upperBound }

            cleanData(finalLowerBound,finalUpperBound)

            if(cleanHRDataList.isEmpty()){
                return
            }

            // Uses integer arithmetic. A 600 000 ms span gives 180 000 ms, so starting windows
            // begin in the first 3 minutes and ending windows in the last 3 minutes.
            val thirtyPercentTime = newTimeDifference * 30/100

            val startingHRFinal =
                calculateStartingHR(newDiscardedTimeStamp + thirtyPercentTime)

            val endingHRFinal =
                calculateEndingHR(newLastTimeStamp - thirtyPercentTime)

            var averageHRFinal: Double = 0.0
            // The average covers only the cleaned samples, not the outliers or the discarded first
            // minute.
            cleanHRDataList.forEach { data -> averageHRFinal += data.heartRate }
            averageHRFinal /= cleanHRDataList.size

            debugLog("STARTING HR $startingHRFinal ${startingHRFinal.roundToInt()}")
            debugLog("ENDING HR $endingHRFinal ${endingHRFinal.roundToInt()}")
            debugLog("AVERAGE HR $averageHRFinal ${averageHRFinal.roundToInt()}")
            // Either all three figures are published, or all three are reset to 0, so callers
            // never see a partial set.
            if (startingHRFinal != 0.0 && endingHRFinal != 0.0 && averageHRFinal != 0.0) {
                startingHR = startingHRFinal.roundToInt()
                endingHR = endingHRFinal.roundToInt()
                averageHR = averageHRFinal.roundToInt()
            } else {
                startingHR = 0
                endingHR = 0
                averageHR = 0
            }
        }catch (exception: Exception){
            CrashReporter.notify(exception)
        }
    }

    /**
     * Both bounds are inclusive. Insertion order from newHRData is kept, which the window methods
     * rely on because they scan by index and compare timestamps.
     */
    private fun cleanData(lowerBound: Double, upperBound: Double){
        for ((timeStamp, heartRate) in newHRData) {
            if (heartRate >= lowerBound && heartRate <= upperBound) {
                cleanHRDataList.add(SessionData(timeStamp, heartRate))
            }
        }
    }

    /*
    * discarding the first minute data
    * */
    private fun discardFirstMinuteData(firstTimeStamp: Long) {
        val discardDataTimeStamp: Long = Calendar.getInstance().apply {
            timeInMillis = firstTimeStamp
            add(Calendar.MINUTE, 1)
        }.timeInMillis
        // The copy then loses every sample earlier than the first timestamp plus one minute.
        // hrData is cleared afterwards, so a repeated calculateHR call returns at its empty check
        // until new data is set.
        newHRData = hrData.toMutableMap()
        hrData.forEach { (timeStamp: Long, _) ->
            if (timeStamp < discardDataTimeStamp) {
                newHRData.remove(timeStamp)
            }
        }
        hrData.clear()
    }

    private fun calculateMean(): Double {
        var mean = 0.0
        newHRData.forEach { (_, heartRate) ->
            mean += heartRate
        }
        // Only called after newHRData has been checked to be non-empty, so the division never
        // divides by zero.
        mean /= newHRData.size //Mean (or avg) = sum(values)/number of values
        return mean
    }

    private fun calculateStandardDeviation(mean: Double): Double {
        var standardDeviation = 0.0
        newHRData.forEach { (_, heartRate) ->
            standardDeviation += (heartRate - mean).pow(2) // (value - mean) ^ 2
        }
        // Dividing by n gives the population deviation, not the sample deviation.
        standardDeviation /= newHRData.size // standardDeviation / number of values
        standardDeviation = sqrt(standardDeviation) // sqrt of standardDeviation
        return standardDeviation
    }

    private fun calculateStartingHR(sessionTimeStamp: Long): Double {

        // Index of the first sample at or past the 30% cut; only samples before it open windows.
        // If no sample reaches the cut, the index is -1, the loop never runs and the result is
        // 0.0.
        val lastIndex = cleanHRDataList.indexOfFirst {
            it.timeStamp >= sessionTimeStamp
        }

        // Each sample opens a window of ROLLING_AVERAGE_TIME_IN_SECONDS. A window's average is
        // recorded when a later sample passes its end, or when the scan reaches the last sample
        // before the cut. For example, rates 70, 74 and 78 at 0, 5 and 20 s with 15-second windows
        // give averages 72, 76 and 78, so the result is 78.
        for (index in 0..<lastIndex) {
            val endTimeStamp: Long = Calendar.getInstance().apply {
                timeInMillis = cleanHRDataList[index].timeStamp
                add(Calendar.SECOND, ROLLING_AVERAGE_TIME_IN_SECONDS)

            }.timeInMillis

            var sum = 0
            var count = 0

            for (i in index..<lastIndex) {
                if (cleanHRDataList[i].timeStamp > endTimeStamp) {
                    startingHRDataList.add(sum.toDouble() / count)
                    break
                } else {
                    sum += cleanHRDataList[i].heartRate
                    count += 1
                }
                if (sum > 0 && i == lastIndex - 1) {
                    startingHRDataList.add(sum.toDouble() / count)
                }
            }
        }
        return if (startingHRDataList.isEmpty()) {
            0.0
        } else {
            // The starting rate is the highest rolling average near the session start.
            startingHRDataList.max()
        }


    }

    private fun calculateEndingHR(sessionTimeStamp: Long): Double {
        // The first sample at or past the cut opens the ending windows, which run to the end of
        // the list.
        val lastIndex = cleanHRDataList.indexOfFirst {
            it.timeStamp >= sessionTimeStamp
        }

        for (index in lastIndex..<cleanHRDataList.size) {
            val endTimeStamp: Long = Calendar.getInstance().apply {
                timeInMillis = cleanHRDataList[index].timeStamp
                add(Calendar.SECOND, ROLLING_AVERAGE_TIME_IN_SECONDS)

            }.timeInMillis

            var sum = 0
            var count = 0

            // A window's average is recorded when a sample passes its end or when the list ends.
            // The smallest of these averages becomes the ending rate.
            for (i in index..<cleanHRDataList.size) {
                if (cleanHRDataList[i].timeStamp <= endTimeStamp) {
                    sum += cleanHRDataList[i].heartRate
                    count += 1
                    if (sum > 0 && i == cleanHRDataList.size - 1) {
                        endingHRDataList.add(sum.toDouble() / count)
                    }
                } else {
                    if (sum > 0) {
                        endingHRDataList.add(sum.toDouble() / count)
                    }
                    break
                }
            }
        }
        return if (endingHRDataList.isEmpty()) {
            0.0
        } else {
            endingHRDataList.min()
        }
    }
}
