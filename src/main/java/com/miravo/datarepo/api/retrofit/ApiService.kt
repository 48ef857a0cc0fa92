/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method only builds a Call
 * that describes the verb, the relative path, the path and query values and a JSON body. Nothing
 * goes over the network until that Call is executed. RetrofitManager creates the implementation
 * from this interface with a Gson converter and runs the calls through executeRequest. Several
 * methods share one path and verb and differ only in the query parameters they add and the
 * response type they parse into. Picking the method therefore decides how the same URL is
 * requested and read.
 */
package com.miravo.datarepo.api.retrofit

import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.model.AncillaryResponse
import com.miravo.datarepo.api.retrofit.model.FeatureFlagResponse
import com.miravo.datarepo.api.retrofit.model.IterableAuthTokenResponse
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.datarepo.api.retrofit.model.attachment.AttachmentRequest
import com.miravo.datarepo.api.retrofit.model.device.AddDeviceCollectionRequest
import com.miravo.datarepo.api.retrofit.model.device.AddDeviceRequest
import com.miravo.datarepo.api.retrofit.model.device.DeleteDeviceRequest
import com.miravo.datarepo.api.retrofit.model.device.SaveDeviceCollectionResponse
import com.miravo.datarepo.api.retrofit.model.device.SaveDeviceResponse
import com.miravo.datarepo.api.retrofit.model.foryou.PersonalizedRoutineResponse
import com.miravo.datarepo.api.retrofit.model.foryou.ResRecommendation
import com.miravo.datarepo.api.retrofit.model.shopdevices.ShopDeviceItem
import com.miravo.datarepo.api.retrofit.model.strava.DeauthorizeResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileResponse
import com.miravo.ui.home.devicemanager.mydevices.model.DeviceOrderModel
import com.miravo.ui.home.featureintro.model.EventRequest
import com.miravo.ui.home.featureintro.model.EventResponse
import com.miravo.ui.home.goggles.routines.model.GogglesRoutinesModel
import com.miravo.ui.home.goggles.saved.model.ReqSaveModel
import com.miravo.ui.home.goggles.saved.model.ReqSyncSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResGetCommonSavedRoutine
import com.miravo.ui.home.goggles.saved.model.ResSyncSavedRoutine
import com.miravo.ui.home.profile.language.model.TranslatedPresetRoutineModel
import com.miravo.ui.home.profile.notification.OptInSubscribe
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResSavedRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.ResShareRoutine
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedSharedListModel
import com.miravo.ui.home.theraface.routine.model.TFRoutinesModel
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.ui.home.theragunwave.saved.model.ActivityModel
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.widget.alerts.nps.model.ReqUpdateNps

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so each one resolves under the base URL's own path rather than at
 * the host root.
 */
interface ApiService {

    /**
     * Callers that omit isMadeForYou send madeForYou=true. Boolean query values are written as the
     * text true or false.
     */
    @GET("v1/recommendation")
    fun getRecommendation(
        @Query("time") time: String,
        @Query("timezone") timezone: String,
        @Query("locale") locale: String,
        @Query("madeForYou") isMadeForYou: Boolean = true,
    ): Call<ResRecommendation>

    /**
     * The whole list is sent as one JSON array, so an empty list still makes a request, with [] as
     * its body.
     */
    @POST("v1/activities")
    fun addActivities(
        @Body activities: List<ActivityModel>,
    ): Call<BaseSuccessModel>

    /**
     * Only query parameters are sent with this DELETE. The date strings pass through as given,
     * with no format check at this layer.
     */
    @DELETE("v1/activities")
    fun deleteActivities(
        @Query("health_provider") healthProvider: String,
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
    ): Call<BaseSuccessModel>

    @POST("v1/routine")
    fun saveRoutines(
        @Body reqSaveModel: ReqSaveModel,
    ): Call<ResCommonSavedRoutine>

    /**
     * Takes the same ReqSaveModel body as saveRoutines but is a PUT aimed at an existing routine
     * id in the path.
     */
    @PUT("v1/routine/{routineID}")
    fun editSavedRoutines(
        @Path("routineID") routineID: String,
        @Body reqSaveModel: ReqSaveModel,
    ): Call<ResCommonSavedRoutine>

    /**
     * The Kotlin parameter serverSavedId fills the routineID segment, and Retrofit URL-encodes it
     * into that single path segment.
     */
    @DELETE("v1/routine/{routineID}")
    fun deleteSavedRoutines(
        @Path("routineID") serverSavedId: String,
    ): Call<ResCommonSavedRoutine>

    @GET("v1/routine")
    fun getSavedRoutines(): Call<ResGetCommonSavedRoutine>

    @POST("v1/routine/sync")
    fun syncSavedOldRoutine(@Body reqSyncSavedRoutine: ReqSyncSavedRoutine): Call<ResSyncSavedRoutine>

    /**
     * This is one of four methods on v1/library/{libraryId}. This one sends no display flags and
     * parses into GogglesRoutinesModel, so the response type depends on which method the caller
     * picks.
     */
    @GET("v1/library/{libraryId}")
    fun getGogglesLibrary(
        @Path("libraryId") libraryId: String,
        @Query("locale") localeID: String,
        @Query("device_date") device_date: String,
        @Query("country_code") current_country: String,
    ): Call<GogglesRoutinesModel>

    /**
     * deviceID is nullable, but Retrofit throws IllegalArgumentException when a path value is
     * null, so callers must supply one. The limit and page values select a slice of results, and
     * order is sent verbatim.
     */
    @GET("v1/user/device/{deviceID}/routine")
    fun getMyProgramAndSharedRARoutines(
        @Path("deviceID") deviceID: String?,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("shared") isShared: Boolean,
        @Query("order") order: String,
        @Query("collection") isCollection: Boolean,
    ): Call<SavedSharedListModel>

    /**
     * Shares its URL with editSavedSharedRARoutines, and only the verb differs. raRoutineID is
     * written as its decimal text.
     */
    @DELETE("v1/user/device/{deviceID}/routine/{raRoutineID}")
    fun deleteSavedSharedRARoutines(
        @Path("deviceID") deviceID: String?,
        @Path("raRoutineID") raRoutineID: Int,
        @Query("collection") isCollection: Boolean,
    ): Call<SavedShareModel>

    /**
     * Same path and verb as editSharedRoutines, which also sends settingId and parses into
     * ResSavedRoutine instead of SavedShareModel.
     */
    @PUT("v1/user/device/{deviceID}/routine/{raRoutineID}")
    fun editSavedSharedRARoutines(
        @Path("deviceID") deviceID: String?,
        @Path("raRoutineID") raRoutineID: Int,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<SavedShareModel>

    /**
     * saveSharedRoutines posts to this same URL with the same body and adds a routineId query,
     * which is the only difference between the two requests.
     */
    @POST("v1/user/device/{deviceID}/routine")
    fun saveRARoutines(
        @Path("deviceID") deviceID: String?,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<ResSavedRoutine>

    /**
     * Shares the share path with shareNormalRARoutines. This variant names an existing routine
     * through routineId, while the other sends only the body and the collection flag.
     */
    @POST("v1/user/device/{deviceID}/routine/share")
    fun shareSavedRoutines(
        @Path("deviceID") deviceID: String?,
        @Query("routineId") routineID: Int,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<ResShareRoutine>

    @POST("v1/user/device/{deviceID}/routine/share")
    fun shareNormalRARoutines(
        @Path("deviceID") deviceID: String?,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<ResShareRoutine>

    @POST("v1/user/device/{deviceID}/routine")
    fun saveSharedRoutines(
        @Path("deviceID") deviceID: String?,
        @Query("routineId") routineID: Int,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<ResSavedRoutine>

    /**
     * Sends settingId as a query next to collection. editSavedSharedRARoutines uses the same URL
     * without it.
     */
    @PUT("v1/user/device/{deviceID}/routine/{raRoutineID}")
    fun editSharedRoutines(
        @Path("deviceID") deviceID: String?,
        @Path("raRoutineID") raRoutineID: Int,
        @Query("settingId") settingId: Int,
        @Query("collection") isCollection: Boolean,
        @Body savedShareModel: SavedShareModel,
    ): Call<ResSavedRoutine>

    @PUT("v1/user")
    fun updateProfile(@Body user: UpdateProfileRequest): Call<UpdateProfileResponse>

    @POST("v1/user/event")
    fun setEvent(
        @Body eventRequest: EventRequest,
    ): Call<EventResponse>

    /**
     * Sends no id and no body, so the request itself does not name which user is meant.
     */
    @DELETE("v1/user")
    fun deleteUserProfile(): Call<BaseSuccessModel>

    @GET("v1/iterable/generateJWT")
    fun getIterableAuthToken(): Call<IterableAuthTokenResponse>

    @GET("v1/iterable/subscription")
    fun getIterableSubscription(): Call<OptInSubscribe>

    /**
     * The GET above reads the same OptInSubscribe type that is written here, so a fetched value
     * can be changed and sent back.
     */
    @PUT("v1/iterable/subscription")
    fun setIterableSubscription(@Body optInSubscribe: OptInSubscribe): Call<OptInSubscribe>

    @GET("v1/personalize")
    fun getPersonalizedRoutine(@Query("locale") locale: String): Call<PersonalizedRoutineResponse>

    /**
     * The response is a bare JSON array, so the Call type is a List. All four query values are
     * non-null Strings and must be supplied.
     */
    @GET("v1/shop")
    fun getAllShopProductList(
        @Query("locale") localeID: String,
        @Query("device_date") device_date: String,
        @Query("country_code") current_country: String,
        @Query("primary_device") primary_device: String,
    ): Call<List<ShopDeviceItem>>

    /**
     * Adds display_track_routine to the shared library path and parses the result into
     * TFRoutinesModel.
     */
    @GET("v1/library/{libraryId}")
    fun getTFLibrary(
        @Path("libraryId") libraryId: String,
        @Query("locale") localeID: String,
        @Query("display_track_routine") displayTrack: Boolean,
        @Query("device_date") device_date: String,
        @Query("country_code") current_country: String,
    ): Call<TFRoutinesModel>

    /**
     * saveDevice and updateDevice share the AddDeviceRequest.Device body. updateDevice differs by
     * using PUT and an existing deviceId in the path.
     */
    @POST("v1/user/device")
    fun saveDevice(@Body deviceToSave: AddDeviceRequest.Device): Call<SaveDeviceResponse.Response>

    /**
     * Does for device collections what saveDevice does for devices, with its own request and
     * response types.
     */
    @POST("v1/user/device/collection")
    fun addDeviceCollection(@Body deviceToSave: AddDeviceCollectionRequest.Device): Call<SaveDeviceCollectionResponse.Response>

    @PUT("v1/user/device/{deviceId}")
    fun updateDevice(
        @Path("deviceId") deviceId: String,
        @Body deviceToUpdate: AddDeviceRequest.Device,
    ): Call<SaveDeviceResponse.Response>

    @PUT("v1/user/device/collection/{collectionId}")
    fun updateDeviceCollection(
        @Path("collectionId") collectionId: String,
        @Body deviceToUpdate: AddDeviceCollectionRequest.Device,
    ): Call<SaveDeviceCollectionResponse.Response>

    @HTTP(method = "DELETE", path = "v1/user/device/{deviceId}", hasBody = true)
    fun deleteDevice(@Path("deviceId") deviceId: String, @Body deleteRequest: DeleteDeviceRequest): Call<UserDetailResponse.Response>

    /**
     * The Kotlin parameter deviceId feeds the collectionId segment. The body and response types
     * match deleteDevice.
     */
    @HTTP(method = "DELETE", path = "v1/user/device/collection/{collectionId}", hasBody = true)
    fun deleteDeviceCollection(@Path("collectionId") deviceId: String, @Body deleteRequest: DeleteDeviceRequest): Call<UserDetailResponse.Response>

    /**
     * The widest of the library requests, adding two more display flags and display_only_preset to
     * the shared path.
     */
    @GET("v1/library/{libraryId}")
    fun getTranslatedPresetRoutine(
        @Path("libraryId") libraryId: String,
        @Query("locale") localeID: String,
        @Query("display_track_routine") displayTrack: Boolean,
        @Query("display_oura_routine") displayOuraRoutines: Boolean,
        @Query("display_only_preset") displayOnlyPreset: Boolean,
        @Query("device_date") deviceDate: String,
        @Query("country_code") current_country: String,
    ): Call<TranslatedPresetRoutineModel>

    /**
     * Same queries as getTranslatedPresetRoutine without display_only_preset, parsed into its own
     * library model.
     */
    @GET("v1/library/{libraryId}")
    fun getTheragunWaveLibrary(
        @Path("libraryId") libraryId: String,
        @Query("locale") localeID: String,
        @Query("display_track_routine") displayTrack: Boolean,
        @Query("display_oura_routine") displayOuraRoutines: Boolean,
        @Query("device_date") device_date: String,
        @Query("country_code") current_country: String,
    ): Call<TheragunWaveLibrary>

    /**
     * Under the v2 prefix, GET and POST share this path and the WAPModel type, but the POST is
     * answered with BaseSuccessModel.
     */
    @GET("v2/user/preferences")
    fun getWAPPreferences(): Call<WAPModel>

    @POST("v2/user/preferences")
    fun setWAPPreferences(@Body wap: WAPModel): Call<BaseSuccessModel>

    /**
     * The response is a bare JSON array of DeviceOrderModel, in the order the server returns it.
     */
    @GET("v1/user/device/index")
    fun getDeviceByOrder(): Call<List<DeviceOrderModel>>

    @GET("v1/cms/ancillary/{page-id}")
    fun getAncillaryDetail(
        @Path("page-id") pageId: String,
        @Query("locale") localeID: String,
    ): Call<AncillaryResponse.Response>

    @POST("v1/user/device/attachments")
    fun saveAttachmentsPreference(@Body attachments: AttachmentRequest): Call<BaseSuccessModel>

    @PUT("v2/user/action")
    fun updateNpsDateCount(@Body reqUpdateNps: ReqUpdateNps): Call<BaseSuccessModel>

    @GET("v1/strava/deauthorize")
    fun stravaDeauthorize(): Call<DeauthorizeResponse>

    @GET("v1/user/device/{deviceId}/preset")
    fun getFSeriesPresetsIds(@Path("deviceId") deviceId: String): Call<ResFSeriesPresets>

    /**
     * Posts the same ResFSeriesPresets type that the GET above returns, so presets read from one
     * call can be sent back in the other.
     */
    @POST("v1/user/device/{deviceId}/preset")
    fun syncPresetsToServer(
        @Path("deviceId") deviceId: String,
        @Body request: ResFSeriesPresets,
    ): Call<BaseSuccessModel>

    /**
     * Both query values are required, and the response is a JSON array parsed into a List of
     * FeatureFlagResponse.
     */
    @GET("v2/featureflag")
    fun getFeatureFlags(
        @Query("clientId") clientId: String,
        @Query("clientSecret") clientSecret: String,
    ): Call<List<FeatureFlagResponse>>
}
