/*
 * Handles profile update, account deletion and feature-flag lookup, each as a single call through
 * RetrofitManager.executeRequest whose ApiResponse is returned unchanged. The class keeps no
 * state, so any instance behaves the same.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.FeatureFlagResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.datarepo.consts.AppConstant

class ProfileRepo {

    suspend fun updateProfile(updateProfileRequest: UpdateProfileRequest): ApiResponse<UpdateProfileResponse> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.updateProfile(updateProfileRequest)
        )
    }

    suspend fun deleteUserProfile(): ApiResponse<BaseSuccessModel> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.deleteUserProfile()
        )
    }

    /**
     * The request is sent with passTokenInHeader false and an apiKey instead. The first argument
     * selects one of two app names by AppConstant.IS_CHINA_BUILD, and the same id string is passed
     * both as the second argument and as apiKey.
     */
    suspend fun getFeatureFlags(): ApiResponse<List<FeatureFlagResponse>> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.getFeatureFlags(
                if (AppConstant.IS_CHINA_BUILD) "theragun" else "therabody_app",
                "YOUR_FEATURE_FLAG_APP_ID"
            ),
            passTokenInHeader = false,
            apiKey = "YOUR_FEATURE_FLAG_APP_ID"
        )
    }

}
