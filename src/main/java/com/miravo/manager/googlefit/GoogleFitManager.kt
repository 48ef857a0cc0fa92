/*
 * Reads the last day of Google Fit distance data grouped into sessions and publishes it to a
 * LiveData observer as a list of ActivityModel objects plus a readable text summary.
 * fitnessOptions defines the data types requested; getGoogleAccount and areAuthPermissionsApproved
 * use it to find the account and check its grants before readActivityData runs a request built by
 * createActivityDataReadRequest. On success, each session bucket yields its last distance value
 * and is mapped through toActivityModel, which derives an API activity name from the session's
 * toString text. The singleton's activities list is shared state, cleared at the start of every
 * successful read. signOut disables Fit and revokes the account's access.
 */
package com.miravo.manager.googlefit

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.manager.googlefit.model.GoogleFitDataModel
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel
import com.miravo.utils.debugLog
import com.miravo.utils.getEndTimeString
import com.miravo.utils.getStartTimeString
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object GoogleFitManager {

    /**
     * Formats to minute precision in UTC, so seconds are dropped: a session starting at 09:41:59
     * UTC becomes "… 09:41".
     */
    private val apiDateFormat = SimpleDateFormat(
        "yyyy-MM-dd HH:mm",
        Locale.getDefault()
    ).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Built on first access; the same options object drives account lookup, the permission check
     * and the sign-out extension, so all three refer to one grant.
     */
    val fitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(
                DataType.TYPE_DISTANCE_DELTA,
                FitnessOptions.ACCESS_READ
            )
            .addDataType(
                DataType.AGGREGATE_DISTANCE_DELTA,
                FitnessOptions.ACCESS_READ
            )
            .build()
    }

    /**
     * Lives on the singleton, so every caller shares it; it is refilled on each successful read.
     */
    private val activities: MutableList<ActivityModel> = mutableListOf()

    fun getGoogleAccount(context: Context): GoogleSignInAccount =
        GoogleSignIn.getAccountForExtension(context, fitnessOptions)

    /**
     * True only when the account holds every data type and access level listed in fitnessOptions.
     */
    fun areAuthPermissionsApproved(context: Context) =
        GoogleSignIn.hasPermissions(
            getGoogleAccount(context),
            fitnessOptions
        )

    fun readActivityData(
        context: Context,
        observer: MutableLiveData<ApiResponse<GoogleFitDataModel>>
    ) {
        val activityReadRequest = createActivityDataReadRequest()

        Fitness.getHistoryClient(context, getGoogleAccount(context))
            .readData(activityReadRequest)
            .addOnSuccessListener { response ->
                activities.clear()

                var sessionsString = ""
                val buckets = response.buckets

                for (bucket in buckets) {
                    // Buckets without a session add nothing to either the summary text or the
                    // list.
                    if (bucket.session == null) {
                        continue
                    }

                    // Stays 0 when the session has no distance data set or no points, so such a
                    // session is still reported as "0.0" meters.
                    var distance = 0f

                    // Keeps the value of the last distance data point in the session
                    val ds = bucket.getDataSet(DataType.TYPE_DISTANCE_DELTA)
                    ds?.dataPoints?.forEach { dp ->
                        distance = dp.getValue(Field.FIELD_DISTANCE).asFloat()
                    }

                    sessionsString += getSessionAsString(bucket.session!!)

                    activities.add(toActivityModel(bucket.session!!, distance))
                }

                // Posted even when no bucket had a session, giving an empty list and an empty
                // summary string.
                observer.postValue(
                    ApiResponse.Success(
                        GoogleFitDataModel(
                            this.activities,
                            sessionsString
                        )
                    )
                )

                // Logging runs after the result is posted.
                printData(response)
            }
            .addOnFailureListener { e ->
                observer.postValue(ApiResponse.Error(R.string.google_fit_sync_error))
                e.printStackTrace()
            }
    }

    private fun createActivityDataReadRequest(): DataReadRequest {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val endTime = calendar.timeInMillis
        // Adding -1 day moves the start back one day: run at 10:00 Tuesday, the range is 10:00
        // Monday to 10:00 Tuesday.
        calendar.add(Calendar.DAY_OF_WEEK, -1)
        val startTime = calendar.timeInMillis

        // Aggregated distance is bucketed per session; sessions shorter than the 1-second minimum
        // produce no bucket, and server-side data may be included.
        return DataReadRequest.Builder()
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .aggregate(DataType.TYPE_DISTANCE_DELTA)
            .bucketBySession(1, TimeUnit.SECONDS)
            .enableServerQueries()
            .build()
    }

    private fun toActivityModel(session: Session, distanceInMeters: Float): ActivityModel {
        val start = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        start.timeInMillis = session.getStartTime(TimeUnit.MILLISECONDS)
        val end = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        end.timeInMillis = session.getEndTime(TimeUnit.MILLISECONDS)

        val startAPI = apiDateFormat.format(start.time)
        val endAPI = apiDateFormat.format(end.time)

        // Whole seconds: a session from 1000 s to 1600 s gives "600".
        val activityDuration =
            "${(session.getEndTime(TimeUnit.SECONDS) - session.getStartTime(TimeUnit.SECONDS))}"
        val activityDurationUnit = "seconds"

        // Kept as the session's own activity string unless the id lookup below finds a match.
        var sessionActivityName = session.activity  //googleActivityName
        try {
            val stringToCheck = session.toString()
            val rightActivityID = extractActivityIdBasedOnModel(stringToCheck)

            val activityNameForAPI = GoogleFitConstant().activityNamesForAPI
            val sessionActivityIdTest = mutableMapOf<String, Int>()

            // Reverse lookup over the name-to-id map: every name whose id equals the extracted one
            // is collected, and if several share an id the first in the filtered order wins.
            activityNameForAPI.filter {
                it.value == rightActivityID
            }.forEach { entry ->
                sessionActivityIdTest[entry.key] = entry.value
            }

            sessionActivityIdTest.keys.takeIf {
                it.isNotEmpty()
            }?.let {
                sessionActivityName = it.first()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ActivityModel(
            distance = distanceInMeters.toString(),
            distanceUnit = "meters",
            duration = activityDuration,
            durationUnit = activityDurationUnit,
            type = null,
            activityType = sessionActivityName,
            startDate = startAPI,
            endDate = endAPI,
            providerActivityId = session.identifier
        )
    }

    // Reads the numeric activity id from the session's toString() output; falls back to 7
    private fun extractActivityIdBasedOnModel(string: String): Int {
        // 7 is returned whenever the text lacks "activity=" or parsing throws.
        var intToReturn = 7
        try {
            if (string.contains("activity=")) {

                val stringWithTextBeforeActivityID =
                    string.substring(string.indexOf("activity="))

                val indexOfComma = stringWithTextBeforeActivityID.indexOf(",")

                // 9 is the length of "activity=", so the slice runs from just after the equals
                // sign to the first following comma: "…activity=8, …" gives "8". With no comma,
                // indexOf returns -1 and substring throws, as does toInt on non-digits; both fall
                // back to 7.
                val stringIDExtracted =
                    stringWithTextBeforeActivityID.substring(9, indexOfComma)

                intToReturn = stringIDExtracted.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return intToReturn
    }

    /**
     * Produces one block per session ending in a separator line and a blank line; trimMargin
     * strips each line's indentation up to the "|".
     */
    private fun getSessionAsString(session: Session) =
        """Name: ${session.name}
                    |Description: ${session.description}
                    |Identifier: ${session.identifier}
                    |Start: ${session.getStartTimeString()}
                    |End: ${session.getEndTimeString()}
                    |Activity type: ${session.activity}
                    |=========================
                    |
        """.trimMargin()

    private fun printData(dataReadResult: DataReadResponse) {
        // Bucket data sets are logged when any buckets exist; top-level data sets are logged only
        // when there are none.
        if (dataReadResult.buckets.isNotEmpty()) {
            debugLog(
                "Number of returned buckets of DataSets is: " + dataReadResult.buckets.size
            )
            dataReadResult.buckets.forEach { bucket ->
                bucket.dataSets.forEach { dataSet ->
                    dumpDataSet(dataSet)
                }
            }
        } else if (dataReadResult.dataSets.isNotEmpty()) {
            debugLog("Number of returned DataSets is: ${dataReadResult.dataSets.size}")
            dataReadResult.dataSets.forEach { dataSet ->
                dumpDataSet(dataSet)
            }
        }
    }

    private fun dumpDataSet(dataSet: DataSet) {
        debugLog("Data returned for Data type: ${dataSet.dataType.name}")
        dataSet.dataPoints.forEach { dp: DataPoint ->
            debugLog("Data point:")
            debugLog("\tType: ${dp.dataType.name}")
            debugLog("\tStart: ${dp.getStartTime(TimeUnit.MILLISECONDS)}")
            debugLog("\tEnd: ${dp.getEndTime(TimeUnit.MILLISECONDS)}")
            dp.dataType.fields.forEach { field ->
                debugLog("\tField: ${field.name} Value: ${dp.getValue(field)}")
            }
        }
    }

    /**
     * Disabling Fit and revoking access are started together without waiting on each other;
     * onComplete reports only the revoke result, and the disable outcome is only logged.
     */
    fun signOut(context: Context, onComplete: (Boolean) -> Unit) {
        Fitness.getConfigClient(context, getGoogleAccount(context))
            .disableFit()
            .addOnSuccessListener {
                debugLog("Disabled Google Fit")
            }
            .addOnFailureListener { e ->
                debugLog("There was an error disabling Google Fit")
            }

        // Includes the fitness extension so the revoked grant is the one fitnessOptions requested.
        val signInOptions = GoogleSignInOptions.Builder()
            .addExtension(fitnessOptions)
            .build()

        GoogleSignIn.getClient(context, signInOptions).revokeAccess()
            .addOnCompleteListener {
                onComplete(it.isSuccessful)
            }
    }
}
