/*
 * Sends an opt-in subscription to OptInSubscriptionRepo from a background coroutine and gives the
 * caller a LiveData typed for the ApiResponse.
 */
package com.miravo.ui.onboarding.enablepush

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miravo.datarepo.OptInSubscriptionRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.profile.notification.OptInSubscribe
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EnablePushViewModel : ViewModel() {

    fun setOptsSubscribe(optInSubscribe: OptInSubscribe): LiveData<ApiResponse<OptInSubscribe>> {
        var liveData = MutableLiveData<ApiResponse<OptInSubscribe>>()
        // GlobalScope ties this call to no lifecycle, so it outlives the ViewModel, and the method
        // returns before the repository call finishes.
        GlobalScope.launch {
            OptInSubscriptionRepo.setOptInSubscribe(optInSubscribe)
        }
        return  liveData
    }
}
