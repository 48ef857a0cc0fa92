/*
 * Deletes a health provider's activities between startDate and endDate on the server through
 * RetrofitManager. If that call succeeds, it also resets the personalization recommendation. Any
 * other response is returned unchanged.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel

class ActivitiesPainRepo{
    suspend fun deleteActivities(startDate: String, endDate: String, healthProvider : String): ApiResponse<BaseSuccessModel> {
        val apiResponse = RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.deleteActivities(healthProvider, startDate, endDate)
        )
        if (apiResponse is ApiResponse.Success)
            PersonalizationViewModel.resetRecommendation()
        return apiResponse
    }
}
