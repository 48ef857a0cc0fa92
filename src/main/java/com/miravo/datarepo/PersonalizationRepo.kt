/*
 * Wraps the personalization endpoints (recommendation, personalized routine, Strava
 * deauthorization and WAP preferences) around RetrofitManager.executeRequest, adding the current
 * locale's CMS language code to the localized calls. Only WAP preferences are cached.
 * getWAPPreferences fills the cache and publishes through LiveData, setWAPPreferences merges a
 * successful write into it, and clearCachedData empties it.
 */
package com.miravo.datarepo

import androidx.lifecycle.MutableLiveData
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.foryou.PersonalizedRoutineResponse
import com.miravo.datarepo.api.retrofit.model.foryou.ResRecommendation
import com.miravo.datarepo.api.retrofit.model.strava.DeauthorizeResponse
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel
import com.miravo.ui.onboarding.questionflow.model.WAPModel

object PersonalizationRepo {
    private var wapPreferences: WAPModel? = null

    fun getWapPreferences(): WAPModel? = this.wapPreferences

    fun clearCachedData() {
        wapPreferences = null
    }

    suspend fun getRecommendation(time: String, timezone: String): ApiResponse<ResRecommendation> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.getRecommendation(time, timezone, LocaleManager.getCurrentLocale().cmsLanguageCode)
        )
    }

    suspend fun getPersonalisedRoutine(): ApiResponse<PersonalizedRoutineResponse> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.getPersonalizedRoutine(LocaleManager.getCurrentLocale().cmsLanguageCode)
        )
    }

    suspend fun stravaDeauthorize(): ApiResponse<DeauthorizeResponse> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.stravaDeauthorize()
        )
    }

    /**
     * The result is delivered through observer.postValue instead of being returned, so callers
     * must observe the LiveData; postValue allows this to run off the main thread.
     */
    suspend fun getWAPPreferences(
        observer: MutableLiveData<ApiResponse<WAPModel>>,
        isForceUpdate: Boolean = false
    ) {
        // The cache is served unless isForceUpdate is true or nothing has been cached yet.
        if (!isForceUpdate && wapPreferences != null) {
            observer.postValue(ApiResponse.Success(wapPreferences!!))
        } else {
            RetrofitManager.executeRequest(
                RetrofitManager.retrofitService.getWAPPreferences()
            ).also {
                // The cache takes it.data unconditionally, so a response without data sets the
                // cache to null instead of keeping the old copy.
                wapPreferences = it.data
                observer.postValue(it)
            }
        }
    }

    suspend fun setWAPPreferences(wapModel: WAPModel): ApiResponse<BaseSuccessModel> {
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.setWAPPreferences(wapModel)
        ).also {
            // The cache changes only after the server accepted the write.
            if (it is ApiResponse.Success) {
                // With nothing cached, no merge happens and the next getWAPPreferences call
                // fetches from the server.
                wapPreferences?.let {
                    // Each null field in wapModel keeps its cached value, so a partial model
                    // changes only what it sets. For example, a model with only pains set replaces
                    // pains and leaves activities, wellness and the rest untouched.
                    wapPreferences?.activities = wapModel.activities ?: wapPreferences!!.activities
                    wapPreferences?.pains = wapModel.pains ?: wapPreferences!!.pains
                    wapPreferences?.wellness = wapModel.wellness ?: wapPreferences!!.wellness
                    wapPreferences?.skincareGoals =
                        wapModel.skincareGoals ?: wapPreferences!!.skincareGoals
                    wapPreferences?.primaryAreas =
                        wapModel.primaryAreas ?: wapPreferences!!.primaryAreas
                    wapPreferences?.skinLook = wapModel.skinLook ?: wapPreferences!!.skinLook
                    wapPreferences?.skincareFocusTime =
                        wapModel.skincareFocusTime ?: wapPreferences!!.skincareFocusTime
                }

                // Runs after every successful write, whether or not a cache existed.
                PersonalizationViewModel.resetRecommendation()
            }
        }
    }
}
