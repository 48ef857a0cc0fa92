// Stand-in for Google Fit: fitness options, and history and config clients over the sessions this
// device has recorded (none are recorded on this machine, so reads return no buckets).
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.tasks.Task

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
    /** Sessions recorded on this device in the request's range, one bucket per session. */
    fun readData(request: DataReadRequest): Task<DataReadResponse> {
        if (account.grantedScopes.isEmpty()) return Task.forException(SecurityException("Fit access not granted"))
        return Task.forResult(DataReadResponse(emptyList<Bucket>(), emptyList()))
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
