/*
 * Fetches and updates the opt-in subscription settings through OptInSubscriptionRepo, handing each
 * repository response back as LiveData.
 */
package com.miravo.ui.home.profile.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miravo.datarepo.OptInSubscriptionRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.utils.launchWithCatching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationViewModel : ViewModel(){

    fun getOptsSubscribe(): MutableLiveData<ApiResponse<OptInSubscribe>> {
        // A new LiveData is made per call, so each call starts its own request and observers of an
        // earlier call never see later results.
        val data = MutableLiveData<ApiResponse<OptInSubscribe>>()

        launchWithCatching {
            withContext(Dispatchers.IO) {
                // postValue is used because this runs on an IO thread; the value is delivered to
                // observers on the main thread.
                data.postValue(OptInSubscriptionRepo.getOptInSubscribe())
            }
        }
        return data
    }

    fun setOptsSubscribe(optInSubscribe: OptInSubscribe): LiveData<ApiResponse<OptInSubscribe>> {
        val data = MutableLiveData<ApiResponse<OptInSubscribe>>()

        launchWithCatching {
            withContext(Dispatchers.IO) {
                data.postValue(OptInSubscriptionRepo.setOptInSubscribe(optInSubscribe))
            }
        }
        return data
    }
}
