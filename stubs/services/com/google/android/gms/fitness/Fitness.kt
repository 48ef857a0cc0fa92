// Stand-in for Google Fit: fitness options, and history and config clients over the sessions that
// fitness apps of this device recorded, kept in memory.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task
import java.util.concurrent.TimeUnit

class FitnessOptions private constructor(val scopes: Set<String>) {
    class Builder {
        private val scopes = mutableSetOf<String>()
        fun addDataType(dataType: DataType, access: Int) = apply { scopes.add("${dataType.name}:$access") }
        fun build() = FitnessOptions(scopes)
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1
        @JvmStatic fun builder() = Builder()
    }
}

class HistoryClient internal constructor(private val account: GoogleSignInAccount) {
    /**
     * Sessions recorded on this device inside the request's range and at least its minimum long, one
     * bucket per session holding, for each aggregated type, one point with the sum of the session's points.
     */
    fun readData(request: DataReadRequest): Task<DataReadResponse> {
        if (account.grantedScopes.isEmpty()) return Task.forException(SecurityException("Fit access not granted"))
        val ms = TimeUnit.MILLISECONDS
        val buckets = recorded.filter { (s, _) ->
            s.getStartTime(ms) >= request.startMs && s.getEndTime(ms) <= request.endMs &&
                s.getEndTime(ms) - s.getStartTime(ms) >= request.minSessionMs
        }.map { (s, sets) ->
            Bucket(s, request.aggregated.map { type ->
                val points = sets.filter { it.dataType == type }.flatMap { it.dataPoints }
                    .filter { it.getStartTime(ms) >= s.getStartTime(ms) && it.getEndTime(ms) <= s.getEndTime(ms) }
                DataSet(type, listOf(DataPoint(type, s.getStartTime(ms), s.getEndTime(ms),
                    type.fields.associateWith { f -> points.sumOf { it.getValue(f).asFloat().toDouble() }.toFloat() })))
            })
        }
        return Task.forResult(DataReadResponse(buckets, emptyList()))
    }

    /** Records [session] with its data, as a fitness app on this device does. */
    fun insertSession(session: Session, vararg dataSets: DataSet): Task<Void?> {
        recorded.add(session to dataSets.toList())
        return Task.forResult(null)
    }

    private companion object {
        val recorded = mutableListOf<Pair<Session, List<DataSet>>>()
    }
}

class ConfigClient internal constructor(private val account: GoogleSignInAccount) {
    fun disableFit(): Task<Void?> {
        account.prefs.edit().remove("scopes").apply()
        return Task.forResult(null)
    }
}

object Fitness {
    @JvmStatic fun getHistoryClient(context: Context, account: GoogleSignInAccount) = HistoryClient(account)
    @JvmStatic fun getConfigClient(context: Context, account: GoogleSignInAccount) = ConfigClient(account)
}
