/*
 * Gives the UI recommendation cards, a personalized routine, Strava deauthorization and activity
 * deletion. Each call returns a new MutableLiveData, and a coroutine on Dispatchers.Default fills
 * it later with postValue. Recommendations are cached in companion-object state that every
 * instance shares, with an expiry one hour after each successful fetch. getRecommendation serves
 * from that cache unless the caller forces an update or the cache has expired. Recommendation and
 * routine responses both pass through parseRoutineData and parseProtocolSteps to become
 * LibraryCard and ProtocolSteps models.
 */
package com.miravo.ui.home.theragunwave.personalization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.ActivitiesPainRepo
import com.miravo.datarepo.PersonalizationRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.api.retrofit.model.foryou.PersonalizedRoutineResponse
import com.miravo.datarepo.api.retrofit.model.foryou.ResRecommendation
import com.miravo.datarepo.api.retrofit.model.strava.DeauthorizeResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.utils.getValidUrl

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalizationViewModel : ViewModel() {

    /**
     * Companion state outlives any single ViewModel, so a recommendation fetched for one screen is
     * reused by later instances until resetRecommendation clears it or the timeout passes.
     */
    companion object {
        private var recommendation: ResRecommendation? = null
        fun resetRecommendation() {
            recommendation = null
        }

        /**
         * Starts at class-load time, so the cache counts as expired until the first successful
         * fetch pushes this an hour ahead.
         */
        private var cacheExpirationTimeout = Calendar.getInstance().timeInMillis
    }

    /**
     * Filled from the saved preference with postValue, so observers get the value only after the
     * main thread handles the posted update; until then the LiveData holds no value.
     */
    var isStravaEnabled = MutableLiveData<Boolean>().apply {
        postValue(PrefManager.preferences.getBoolean("strava_sync", false))
    }
    var isGoogleFit = MutableLiveData<Boolean>().apply {
        postValue(PrefManager.preferences.getBoolean("google_fit_sync", false))
    }

    /**
     * True only when a cached recommendation exists and its list has at least one item; a null
     * cache and an empty list both give false.
     */
    fun isRecommendationContainData(): Boolean {
        return (recommendation?.data != null) && (recommendation?.data?.size ?: 0) > 0
    }

    /**
     * Callers must observe the returned LiveData; a cache hit posts at once, while a miss posts
     * later from the coroutine.
     */
    fun getRecommendation(
        time: String,
        timezone: String,
        isForceUpdate: Boolean = false
    ): MutableLiveData<LiveDataResult<List<LibraryCard>>> {
        val recommendationLd: MutableLiveData<LiveDataResult<List<LibraryCard>>> =
            MutableLiveData()

        // Example: a cache of 3 items fetched 30 minutes ago with isForceUpdate false is served as
        // is; after 61 minutes isCacheExpired is true and a fresh fetch runs.
        if (recommendation?.data != null && (recommendation?.data?.size ?: 0) > 0 && !isForceUpdate && !isCacheExpired()) {
            recommendationLd.postValue(LiveDataResult.Success(parseRoutineData(recommendation?.data)))
            return recommendationLd
        }


        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val recommendationResult = PersonalizationRepo.getRecommendation(time, timezone)

                // Any status other than 200, including missing data, posts the message as an error
                // and leaves the cache and expiry unchanged.
                if (recommendationResult.data?.status != 200)
                    recommendationLd.postValue(LiveDataResult.Error(recommendationResult.message.toString()))
                else {
                    // The cache is replaced before success is posted, so observers reacting to the
                    // result see isRecommendationContainData reflect the new data.
                    recommendation = recommendationResult.data as ResRecommendation
                    // Expiry is one hour from now: a success at 10:15 keeps the cache valid until
                    // 11:15.
                    val cacheTimer = Calendar.getInstance()
                    cacheTimer.add(Calendar.HOUR_OF_DAY, 1)
                    cacheExpirationTimeout = cacheTimer.timeInMillis

                    recommendationLd.postValue(
                        LiveDataResult.Success(
                            parseRoutineData(
                                (recommendationResult.data as ResRecommendation).data
                            )
                        )
                    )
                }
            }
        }

        return recommendationLd
    }

    /**
     * Not cached: every call fetches again and returns a new LiveData.
     */
    fun getPersonalizedRoutine(): MutableLiveData<LiveDataResult<LibraryCard?>> {
        val personalizedRoutineLD: MutableLiveData<LiveDataResult<LibraryCard?>> =
            MutableLiveData()

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val personalizedRoutineResult =
                    PersonalizationRepo.getPersonalisedRoutine()


                // A non-200 or missing status posts the error, and the labelled return skips the
                // parsing below.
                if (personalizedRoutineResult.data?.status!=200){
                    personalizedRoutineLD.postValue(LiveDataResult.Error(personalizedRoutineResult.message))
                    return@withContext
                }

                // Each step of the response routine is wrapped as a ProtocolStep so the routine
                // can go through the same parseRoutineData path as recommendations.
                val protocolSteps =
                    (personalizedRoutineResult.data as PersonalizedRoutineResponse).data.routine.map { routineStep ->
                        ResRecommendation.Data.Routine.ProtocolStep(routineStep)
                    }.toMutableList()

                // Title and description come from string resources; parseRoutineData drops items
                // whose title is empty, so the title resource decides whether a card comes out.
                val resRecommendationRoutine = ResRecommendation.Data.Routine(
                    baseCopy = App.applicationContext()
                        .getString(R.string.personalization_routine_description),
                    title = App.applicationContext()
                        .getString(R.string.for_you_tab_my_routine),
                    protocolSteps = protocolSteps
                )


                // A single-item list holding only the routine, so provider, type and params keep
                // whatever defaults ResRecommendation.Data gives them.
                val data = listOf(
                    ResRecommendation.Data(
                        routine = resRecommendationRoutine,
                    )
                )

                // firstOrNull yields a Success holding null when parseRoutineData filtered the
                // item out.
                personalizedRoutineLD.postValue(
                    LiveDataResult.Success(
                        parseRoutineData(data).firstOrNull()
                    )
                )
            }
        }

        return personalizedRoutineLD
    }

    /**
     * Expired when the stored time is at or before now; the two Calendars compare by their
     * instants.
     */
    private fun isCacheExpired(): Boolean {
        var cal = Calendar.getInstance()
        cal.timeInMillis = cacheExpirationTimeout
        return cal <= Calendar.getInstance()
    }

    /**
     * Null or empty input gives an empty list. Items with an empty title are skipped, and missing
     * image URLs become empty strings. Output order follows input order.
     */
    fun parseRoutineData(data: List<ResRecommendation.Data>?): MutableList<LibraryCard> {
        val cardList = mutableListOf<LibraryCard>()

        if (!data.isNullOrEmpty()) {
            for (item in data) {
                if (item.routine.title != "") {

                    cardList.add(
                        LibraryCard(
                            activityProvider = item.provider,
                            activityType = item.type,
                            activityName = item.params.name,
                            title = item.routine.title,
                            cardId = item.routine.cardId,
                            bodyPartLabel = item.routine.bodyPartLabel,
                            deepLink = item.routine.deepLink,
                            baseCopy = item.routine.baseCopy,
                            searchTerms = item.routine.searchTerms,
                            displayTag = item.routine.displayTag,
                            cardImage = item.routine.cardImage?.fields?.file?.url?.getValidUrl()
                                ?: "",
                            protocolSteps = parseProtocolSteps(item.routine.protocolSteps),
                            cardVideoThumbnail = item.routine.cardVideoThumbnail?.fields?.file?.url?.getValidUrl()
                                ?: "",
                            cardVideoCCURL = item.routine.cardVideoCCURL,
                            cardVideoURL = item.routine.cardVideoURL,
                            cardVideoTitle = item.routine.cardVideoTitle,
                            bodyPartImage = RoutineRepo.getAssetsUrl(item.routine.bodyPartImage?.fields),
                            bodyPart = item.routine.bodyPart,
                        )
                    )
                }
            }
        }

        return cardList
    }

    /**
     * Copies each step field by field in input order; a missing main image URL becomes an empty
     * string.
     */
    private fun parseProtocolSteps(protocolStepsList: List<ResRecommendation.Data.Routine.ProtocolStep>): MutableList<ProtocolSteps> {
        val parsedProtocolSteps = mutableListOf<ProtocolSteps>()
        for (item in protocolStepsList) {
            parsedProtocolSteps.add(
                ProtocolSteps(
                    name = item.fields.name,
                    stepDescription = item.fields.stepDescription,
                    tipTitle = item.fields.tipTitle,
                    tipDescription = item.fields.tipDescription,
                    stretchStep = item.fields.stretchStep,
                    attachmentChange = item.fields.attachmentChange,
                    mainImage = item.fields.mainImage?.fields?.file?.url?.getValidUrl() ?: "",
                    videoUrl = item.fields.videoUrl,
                    overrideVideoUrl = item.fields.overrideVideoUrl,
                    overrideVideoForDevice = item.fields.overrideVideoForDevice,
                    speed = item.fields.speed,
                    minSpeed = item.fields.minSpeed,
                    maxSpeed = item.fields.maxSpeed,
                    minForce = item.fields.minForce,
                    maxForce = item.fields.maxForce,
                    numberOfSeconds = item.fields.numberOfSeconds,
                    attachment = item.fields.attachment,
                    bodyPart = item.fields.bodyPart,
                    grip = item.fields.grip,
                    movement = item.fields.movement,
                )
            )
        }
        return parsedProtocolSteps
    }

    private fun getValidUrl(url: String): String {
        return if (url.isNotEmpty() && !url.contains("https")) "https:$url" else url
    }


    /**
     * Success only when the response carries a non-null inner data; otherwise the repository
     * message is posted as an error.
     */
    fun stravaDeauthorize(): MutableLiveData<LiveDataResult<DeauthorizeResponse?>> {
        val deauthorize: MutableLiveData<LiveDataResult<DeauthorizeResponse?>> = MutableLiveData()

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val result = PersonalizationRepo.stravaDeauthorize()
                if (result.data?.data != null) {
                    deauthorize.postValue(LiveDataResult.Success(result.data))
                } else {
                    deauthorize.postValue(LiveDataResult.Error(result.message))
                }

            }
        }
        return deauthorize

    }


    /**
     * Each call builds a new ActivitiesPainRepo and posts its ApiResponse as returned, whatever
     * its outcome, so callers must inspect it for failure.
     */
    fun deleteActivities(
        startDate: String,
        endDate: String,
        healthProvider: String
    ): LiveData<ApiResponse<BaseSuccessModel>> {
        val deleteRes: MutableLiveData<ApiResponse<BaseSuccessModel>> = MutableLiveData()

        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val res = ActivitiesPainRepo().deleteActivities(
                    startDate,
                    endDate,
                    healthProvider
                )

                deleteRes.postValue(res)
            }
        }

        return deleteRes
    }

}
