/*
 * Keeps one in-memory copy of the device's synced preset data and builds values for the UI from
 * it. Preset ids are loaded from the server once and then reused while the cached id list is
 * non-empty. A successful sync replaces the cache with the request that was sent, and clearing the
 * cache forces the next load to go to the network. The cached ids select and order library cards
 * taken from the routine library, and the cached sync time feeds the last-synced label. Whether
 * the last known default device has the newer preset support decides the selection limit, the card
 * filter and the id field used throughout.
 */
package com.miravo.datarepo

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import com.ixreno.util.deepCopy
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.BaseSuccessModel
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.getGen5ProPresetId
import com.miravo.datarepo.api.retrofit.model.isPresetCard
import com.miravo.datarepo.api.retrofit.model.isPresetRoutine
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.routines.custompreset.model.ResFSeriesPresets
import com.miravo.utils.apiDateFormatToDate
import com.miravo.utils.getApiDateFormat
import com.miravo.utils.isDeviceIn24HourFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale

object FSeriesRepo {

    /**
     * The getters carry explicit JVM names because their default JVM names would clash with the
     * getter functions of the same name below.
     */
    val routineSelectionLimit @JvmName("routineSelectionLimit") get() = getRoutineSelectionLimit()
    val fSeriesPresetsIdList @JvmName("fSeriesPresetsIdList") get() = getFSeriesPresetsIdList()

    fun getRoutineSelectionLimit(): Int {
        // With no last known default device this counts as not supported, so the limit is 5.
        return if (isGen5ProDevice()) 4 else 5
    }

    fun isGen5ProDevice(): Boolean {
        return DeviceRepo.lastKnowDefaultDevice?.let {
            SupportedDevices.isDeviceHasNewGen5PresetSupport(it)
        } ?: false
    }

    // returns the preset ids list
    fun getFSeriesPresetsIdList(): List<String?>? {
        return presetsData?.presetIds
    }

    /**
     * This cache is written by the fetch and sync calls and cleared by clearFSeriesPresetIdsCache.
     * Null or an empty id list means nothing usable is cached.
     */
    private var presetsData: ResFSeriesPresets? = null

    suspend fun getFSeriesPresetsIds(deviceId: String, observer: MutableLiveData<ApiResponse<ResFSeriesPresets>>) {
        // The cache is served without a network call only when it holds at least one id, so an
        // empty list is fetched again. postValue lets this run off the main thread.
        if (! presetsData?.presetIds.isNullOrEmpty()) {
            observer.postValue(ApiResponse.Success(presetsData!!))
            return
        }

        val responseData = RetrofitManager.executeRequest(RetrofitManager.retrofitService.getFSeriesPresetsIds(deviceId))
        // A failed request leaves any earlier cache in place and posts an error with the
        // response's error code.
        if (responseData.data != null)
            presetsData = responseData.data

        if (responseData.data != null)
            observer.postValue(ApiResponse.Success(responseData.data!!))
        else
            observer.postValue(ApiResponse.Error(apiErrorCode = responseData.apiErrorCode, data = responseData.data))
    }

    /**
     * if response success the data is saved
     */
    suspend fun syncPresetsToServer(deviceId: String, requestPresets: ResFSeriesPresets):
    ApiResponse<BaseSuccessModel> {
        // Stamps the sync time on the caller's object before sending, so after a success the
        // cached copy carries the time shown by the last-synced label.
        requestPresets.syncTime = getApiDateFormat().format(Calendar.getInstance().time)
        val response = RetrofitManager.executeRequest(RetrofitManager.retrofitService.syncPresetsToServer(deviceId, requestPresets))
        // The cache is replaced only on success. On failure the previous server data stays cached.
        if (response is ApiResponse.Success) {
            presetsData = requestPresets
        }
        return response
    }

    fun getSyncedPresetsRoutineLibraryCards(libraryRowCard: List<LibraryRowCard>): List<LibraryCard> {
        val syncPresetList = ArrayList<LibraryCard>()

        // The outer loop over the cached ids sets the output order: ids ["3","1"] give the card
        // for 3 first, then the card for 1. Ids with no matching card are skipped.
        presetsData?.presetIds?.forEach { presetId ->
            libraryRowCard.forEach {  //searching
                it.routineCards.filter {
                    // On devices with the newer preset support, preset cards are matched by their
                    // Gen5 preset id; on others, preset routines are matched by presetId.
                    if (isGen5ProDevice()) it.isPresetCard() else it.isPresetRoutine()
                }
                        .forEach {
                            //searching in all present routines with a preset id (in case of g5 it is cards)
                            val routineAdded: Boolean
                            if (isGen5ProDevice()) {
                                // A card already in the list is not added again, so repeated ids,
                                // or the same card appearing in several rows, yield a single
                                // entry.
                                routineAdded = syncPresetList.find { p1 -> p1.getGen5ProPresetId() == it.getGen5ProPresetId() } != null
                                if (!routineAdded) {
                                    if (presetId == it.getGen5ProPresetId().toString()) {
                                        //Adding routine form server list to the custom sync preset list
                                        val gen5ProPresetCard = it.deepCopy()
                                        gen5ProPresetCard.isRoutineChecked = true
                                        syncPresetList.add(gen5ProPresetCard)
                                    }
                                }
                            } else {
                                routineAdded = syncPresetList.find { p -> p.presetId == it.presetId } != null
                                if (!routineAdded) {
                                    if (presetId == it.presetId.toString()) {
                                        //Adding routine form server list to the custom sync preset list
                                        val libraryCard = it.deepCopy()
                                        libraryCard.isRoutineChecked = true
                                        syncPresetList.add(libraryCard)
                                    }
                                }
                            }
                        }
            }
        }

        return syncPresetList
    }

    fun getLastSyncedDateAndTime(context: Context): String {
        val isTime24 = context.isDeviceIn24HourFormat()
        // The pattern depends on the app language: a month-name form for en-US, year-first for
        // ja-JP and zh-CN, and day-first otherwise. The 12-hour patterns carry no AM/PM marker,
        // which is chosen below.
        val sdf = SimpleDateFormat(
            when (LocaleManager.getCurrentLocale().languageCode) {
                "en-US" -> if (isTime24) "MMMM dd, yyyy HH:mm" else "MMMM dd, yyyy hh:mm"
                "ja-JP", "zh-CN" -> if (isTime24) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd hh:mm"
                else -> if (isTime24) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy hh:mm"
            }, Locale.getDefault()
        )
        // Without a cached sync time the current time is used, so the label then reads as today.
        val dateObj: Date = presetsData?.syncTime?.run {
            this.apiDateFormatToDate()
        } ?: Calendar.getInstance().time

        val dateAndTimeFull = sdf.format(dateObj)
        val listDateAndTme = dateAndTimeFull.split(" ")

        // The time is the last space-separated token and the date is everything before it. For
        // fr-FR, "14:05" becomes "14 h 05".
        var time = listDateAndTme.last().lowercase()
        if (getLocale() == "fr-FR") {
            time = time.replace(":", " h ")
        }

        // Use the Calendar object to determine AM or PM
        val calendar = Calendar.getInstance().apply { this.time = dateObj }
        // AM/PM comes from the 24-hour field: 14:05 formats as "02:05" with hh and picks the PM
        // string.
        val isAM = calendar.get(Calendar.HOUR_OF_DAY) < 12

        return when {
            isToday(dateObj) -> {
                when {
                    isTime24 -> App.applicationContext().getString(R.string.preset_synced_today_time_24h, time)
                    isAM -> App.applicationContext().getString(R.string.preset_synced_today_time_12h_am, time)
                    else -> App.applicationContext().getString(R.string.preset_synced_today_time_12h_pm, time)
                }
            }
            isYesterday(dateObj) -> {
                when {
                    isTime24 -> App.applicationContext().getString(R.string.preset_synced_yesterday_time_24h, time)
                    isAM -> App.applicationContext().getString(R.string.preset_synced_yesterday_time_12h_am, time)
                    else -> App.applicationContext().getString(R.string.preset_synced_yesterday_time_12h_pm, time)
                }
            }
            else -> App.applicationContext().getString(
                R.string.preset_synced_on_date,
                dateAndTimeFull.substringBeforeLast(" ")
            )
        }
    }

    private fun getLocale(): String {
        return LocaleManager.getCurrentLocale().languageCode
    }


    private fun isToday(date: Date): Boolean {
        return android.text.format.DateUtils.isToday(date.time)
    }

    private fun isYesterday(date: Date): Boolean {
        // A date counts as yesterday when adding one day to it lands on today.
        return android.text.format.DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)
    }

    fun clearFSeriesPresetIdsCache() {
        presetsData = null
    }

    /**
     * Returns an empty set when no library list is stored. toMutableSet keeps the list's order.
     */
    private fun getPresetLibraryCard(): Set<LibraryCard> = RoutineRepo.getLibraryStoredList()?.let {
        FSeriesRepo.getSyncedPresetsRoutineLibraryCards(it).toMutableSet()
    } ?: LinkedHashSet()

    /**
     * Get F series preset library cards
     * @param isLanguageChangeFlow -
     * if true data is fetched from the api unless preset ids are already cached
     * if false data is fetched from the repo
     */
    suspend fun getFSeriesPresets(deviceId: String, isLanguageChangeFlow: Boolean = false): Set<LibraryCard> {
        // Outside the language-change flow only cached data is used and no request is made. With
        // no cache the set is empty.
        if (!isLanguageChangeFlow) {
            return getPresetLibraryCard()
        }

        if (! presetsData?.presetIds.isNullOrEmpty()) {
            return getPresetLibraryCard()
        }

        //still need to call api
        val responseData = RetrofitManager.executeRequest(RetrofitManager.retrofitService.getFSeriesPresetsIds(deviceId))
        if (responseData.data != null)
            presetsData = responseData.data

        return getPresetLibraryCard()
    }

    /**
     * Maps a device model id to its error image. Unknown ids get the generic Bluetooth image.
     */
    fun getBleErrorDrawable(deviceModelId: String) = when (deviceModelId) {
        "Theragun SENSE" -> R.drawable.img_ble_error_sense
        "Theragun PRO Plus" -> R.drawable.img_ble_error_pro_plus
        "Theragun Pro" -> R.drawable.img_ble_error_g5_pro
        else -> R.drawable.img_bluetooth
    }
}
