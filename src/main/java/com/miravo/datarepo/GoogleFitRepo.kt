/*
 * Sends a list of activity records to the server in one request and returns the wrapped API result
 * to the caller, without caching anything.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel

class GoogleFitRepo {
    suspend fun sendGoogleFitDataToAPI(activities : List<ActivityModel>): ApiResponse<BaseSuccessModel> {
        return RetrofitManager.executeRequest(RetrofitManager.retrofitService.addActivities(activities))
    }
}
