/*
 * Keeps one process-wide, in-memory copy of the opt-in subscription settings. Reads go to the
 * network only while no copy is held, and they store what they fetch. Writes go straight to the
 * server and leave the copy as it is.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.profile.notification.OptInSubscribe

object OptInSubscriptionRepo {
    private var optInSubscribe: OptInSubscribe? = null

    fun getOptInSubscribeCache(): OptInSubscribe? = optInSubscribe
    val optInSubscribeCache @JvmName("optInSubscribeCache") get() = getOptInSubscribeCache()

    fun clearOptInSubscribeCache() {
        optInSubscribe = null
    }

    suspend fun setOptInSubscribe(optInSubscribe: OptInSubscribe): ApiResponse<OptInSubscribe> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.setIterableSubscription(optInSubscribe)
        )
    }

    suspend fun getOptInSubscribe(): ApiResponse<OptInSubscribe> {
        // A held copy skips the request entirely and is returned as Success.
        getOptInSubscribeCache()?.let {
            return ApiResponse.Success(it)
        }
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.getIterableSubscription()
        ).also {
            // Only non-null data is stored, so a response without data leaves the cache empty and
            // the next call asks the server again.
            it.data?.let { data ->
                optInSubscribe = data
            }
        }
    }
}
