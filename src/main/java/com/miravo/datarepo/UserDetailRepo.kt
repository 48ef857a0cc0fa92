/*
 * Keeps the signed-in user's profile as a cached UserDetail, loaded from the "user_detail"
 * preference when the object is first used and refreshed from a GraphQL user-details query.
 * fetchUserDetails keeps the raw query data in memory, merges it into the stored UserDetail,
 * writes the result back to preferences and replaces the in-memory copy. getUserDetails sits on
 * top of it and returns the cached copy unless a refresh is forced or no name is cached. When the
 * server profile has no preferred locale, the current app locale is sent as a profile update and
 * saved on success.
 */
package com.miravo.datarepo

import android.os.Build
import com.apollographql.apollo3.api.Optional
import com.miravo.UserDetailsQuery
import com.miravo.datarepo.api.apollo.ApolloManager
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.home.featureintro.FeatureIntroFragmentV2
import com.miravo.ui.home.featureintro.model.EventRequest
import com.miravo.ui.home.featureintro.model.EventResponse
import java.util.TimeZone
import org.json.JSONObject

object UserDetailRepo {

    /**
     * Read once, when the object is first accessed; if nothing is stored or it can't be parsed, it
     * starts as a default UserDetail. Successful fetches replace it.
     */
    var userPreferenceDetail: UserDetail = getLocalUserPreference()

    /**
     * The property already generates JVM accessors named getUserPreferenceDetail and
     * setUserPreferenceDetail, so these functions need other JVM names to avoid a signature clash.
     */
    @JvmName("userPreferenceDetailOf")
    fun getUserPreferenceDetail() = userPreferenceDetail
    @JvmName("userPreferenceDetailTo")
    fun setUserPreferenceDetail(userDetail: UserDetail) { userPreferenceDetail = userDetail }

    /**
     * Held only in memory, so after a process restart the first fetchUserDetails call goes to the
     * network.
     */
    private var userProfileData: UserDetailsQuery.Data? = null

    /**
     * Returns the held query data unless isForceUpdate is true or nothing is held; only the
     * network path updates preferences.
     */
    suspend fun fetchUserDetails(isForceUpdate: Boolean = false): ApiResponse<UserDetailsQuery.Data> {
        userProfileData?.let {
            if (!isForceUpdate) {
                return@fetchUserDetails ApiResponse.Success(it)
            }
        }
        // Cleared before the request, so a failed forced refresh leaves nothing cached and the
        // next non-forced call queries again.
        userProfileData = null

        // Sends the device time zone id and the push-permission state; below Android 13 the value
        // is null, and presentIfNotNull turns it into Optional.Absent.
        val result = ApolloManager.executeRequest(
            ApolloManager.apolloClient.query(
                UserDetailsQuery(
                    TimeZone.getDefault().id,
                    Optional.presentIfNotNull(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) null else PermissionManager.isPushPermissionGranted())
                )
            )
        )

        if (result is ApiResponse.Success) {

            // If the success carries null data, the cache stays null and no merge happens.
            userProfileData = result.data

            result.data?.let { data ->

                val userDetail = data.let {
                    (try {
                        // Starts from the stored UserDetail so fields the query doesn't touch keep
                        // their saved values.
                        val preferenceStr = PrefManager.preferences.getString("user_detail", "")
                        PrefManager.obj_gson.fromJson(
                            preferenceStr ?: "",
                            UserDetail::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }) ?: UserDetail()
                }.apply {
                    name = data.user?.name ?: AppConstant.APP_NAME
                    // China builds store the phone number, others the email; the field not chosen
                    // keeps its stored value.
                    if (AppConstant.IS_CHINA_BUILD) {
                        phoneNumber = data.user?.phoneNumber ?: "00000000000"
                    } else {
                        email = data.user?.email ?: ""
                    }
                    gender = data.user?.gender
                    createdAt = data.user?.createdAt.orEmpty()

                    // A null or empty recovery list becomes ["Recovery Boots"]; otherwise nulls
                    // are dropped, so [null, "X"] gives ["X"] and [null] gives an empty list.
                    data.attachmentPreference?.recoveryair?.attachments?.let {
                        garmentPreference = if (it.isNullOrEmpty()) listOf("Recovery Boots")
                        else it.filterNotNull()
                    } ?: kotlin.run {
                        garmentPreference = listOf("Recovery Boots")
                    }

                    primaryGarment =
                        data.attachmentPreference?.recoveryair?.primary ?: "Recovery Boots"

                    attachmentPreference =
                        data.attachmentPreference?.theragun?.attachments?.filterNotNull()
                            ?: emptyList()

                    // Missing FTU flags default to true (treated as done), while missing HR
                    // permission defaults to false.
                    isDeviceManageForFtuDone = data.user?.isDeviceManageForFtu ?: true
                    countryCode = data.user?.country
                    current_country = data.user?.currentCountry
                    isHrCollectionSupported = data.user?.isHRDataCollectionAllowed ?: false
                    isPresetsFtuDone = data.user?.isPresetsForFtu ?: true
                    isGogglesHRCollectionEnable =
                        data.userOnboarding?.gogglesHrDataCollection
                    isApwQuestionsAnswered =
                        data.userOnboarding?.apwQuestionsDone
                    isSkinCareQuestionsAnswered =
                        data.userOnboarding?.skincareQuestionsDone

                    // Routine preferences are replaced only when the server sends them; otherwise
                    // the stored ones stay.
                    data.routinePreference?.let { routineData ->
                        routinePreferences = UserDetailResponse.RoutinePreferences(
                            routineData.stretchEnabled ?: true,
                            routineData.breakPeriodEnabled ?: false,
                            routineData.breakPeriodDuration ?: 3,
                            routineData.soundEnabled ?: false,
                            routineData.vibrationEnabled ?: false,
                            routineData.ftufCompleted ?: false,
                            routineData.theramindEnabled ?: true,
                            routineData.therafaceBreakPeriodDuration ?: 3,
                            routineData.therafaceBreakPeriodEnabled ?: false,
                            routineData.therafaceSoundEnabled ?: false,
                            routineData.therafaceVibrationEnabled ?: false,
                            routineData.therafaceRoutineAudioEnabled ?: true
                        )
                    }
                    data.userEvent?.let {
                        // events whose metadata has no readable "user_target" are skipped
                        userEvent = FeatureIntroFragmentV2.getEventById(it).mapNotNull { event ->
                            runCatching {
                                // Missing fields default to eventId 0, inactive and an empty start
                                // date.
                                val userTarget = JSONObject(event?.metadata.toString()).getString("user_target")
                                UserDetailResponse.Event(
                                    event?.eventId ?: 0,
                                    event?.isActive ?: false,
                                    UserDetailResponse.Event.Metadata(userTarget),
                                    event?.startDate ?: ""
                                )
                            }.getOrNull()
                        }
                    }

                    // NPS popup fields are overwritten only when userAction is present.
                    data.userAction?.let {
                        npsPopupDate = it.npsPopupDate
                        npsPopupCount = it.npsPopupCount
                    }

                    preferredLocale = data.user?.preferredLocale
                }


                // commit() writes synchronously; if serialisation throws, the old stored JSON
                // stays but the in-memory copy is still replaced below.
                val editor = PrefManager.preferences.edit()
                try {
                    editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
                } catch (e: Exception) {
                }
                editor.commit()
                if ("user_detail" == "user_detail" && userDetail is UserDetail) {
                    // Replacing the in-memory copy lets getUserDetails and identifyUser see the
                    // merged values without re-reading preferences.
                    userPreferenceDetail = userDetail
                }

                //setting the local attachment preferences of the user
                data.attachmentPreference?.theragun?.attachments?.let {
                    // Theragun attachments are passed on with nulls removed; nothing is passed
                    // when the server sends none.
                    AttachmentPreferenceRepo.afterAttachmentPreferenceUpdated(it.filterNotNull())
                }

                // This return leaves only the let block, so the query result is still returned
                // below.
                if (data.user?.preferredLocale.isNullOrEmpty()
                    .not()
                ) return@let // no need to update locale if it's already set

                //store the current app locale in the profile when none is set
                ProfileRepo().updateProfile(
                    UpdateProfileRequest(
                        preferredLocale = LocaleManager.getCurrentLocale().cmsLanguageCode
                    )
                )
                    .apply {
                        // Only on success is the locale saved into the profile and preferences; on
                        // failure the profile stays without a locale and the next fetch tries
                        // again.
                        if (this is ApiResponse.Success) {
                            userDetail.preferredLocale = LocaleManager.getCurrentLocale().cmsLanguageCode
                            val localeEditor = PrefManager.preferences.edit()
                            try {
                                localeEditor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
                            } catch (e: Exception) {
                            }
                            localeEditor.commit()
                            if ("user_detail" == "user_detail" && userDetail is UserDetail) {
                                userPreferenceDetail = userDetail
                            }
                        }
                    }
            }
        }

        return result

    }

    suspend fun getUserDetails(isForceUpdate: Boolean = false): LiveDataResult<UserDetail> {

        // An empty name is taken to mean no profile has been loaded yet.
        if (userPreferenceDetail.name.isNotEmpty() && isForceUpdate.not()) {
            return LiveDataResult.Success(userPreferenceDetail)
        }

        // Without a force, this can return cached query data without rewriting preferences.
        val response = fetchUserDetails(isForceUpdate)

        return if (response is ApiResponse.Success) {
            // Re-reads and parses the stored JSON rather than returning userPreferenceDetail, so
            // the caller gets a separate object.
            val data = (try {
                val preferenceStr = PrefManager.preferences.getString("user_detail", "")
                PrefManager.obj_gson.fromJson(
                    preferenceStr ?: "",
                    UserDetail::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }) ?: UserDetail()
            LiveDataResult.Success(data)
        } else {
            // The fixed message replaces whatever error detail the query returned.
            LiveDataResult.Error("error retrieving profile info", null)
        }
    }

    fun identifyUser() {
        // Uses the in-memory detail, so calling it after a fetch identifies the user with current
        // values.
        AnalyticsLogger.setIdentity(userPreferenceDetail)
        AppNotificationManager.setContact()
    }

    fun resetUserIdentity() {
        AppNotificationManager.clearContact()
    }

    private fun getLocalUserPreference(): UserDetail {
        // Used by the property initializer, so it runs when the object is first accessed.
        return (try {
            val preferenceStr = PrefManager.preferences.getString("user_detail", "")
            PrefManager.obj_gson.fromJson(
                preferenceStr ?: "",
                UserDetail::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }) ?: UserDetail()
    }

    suspend fun setEvent(eventRequest: EventRequest):ApiResponse<EventResponse> {
        // Posts the event request through Retrofit and returns its ApiResponse unchanged.
        return RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.setEvent(eventRequest))
    }



}
