/*
 * Keeps an in-memory copy of the goggles routine library and derives filter tags, filtered rows
 * and filter-option states from it. getGogglesRoutine returns the cached model unless a refresh is
 * forced or the cache is empty. Otherwise it requests the library named for the device, drops
 * promo tiles the device should not show, stores the model and posts it to the observer.
 * applyFilterTags must run before filterRoutines and getFilterEnableStates, because both read only
 * the tags it writes. The shared state is gogglesRoutine plus lastKnownLibraryCall, and
 * clearGogglesRoutineCache resets both.
 */
package com.miravo.datarepo

import androidx.lifecycle.MutableLiveData

import com.ixreno.util.deepCopy
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.SupportedFilter
import com.miravo.datarepo.consts.goggles.GogglesModes
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.routines.model.GogglesRoutinesModel
import com.miravo.ui.home.goggles.routines.model.GogglesRowCardList
import com.miravo.ui.home.goggles.routines.model.getLibraryWithoutOnBoarding
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.getSelectedFilterForType
import com.miravo.utils.containsAnyOrEmpty
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.toString

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GogglesRepo {
    /**
     * Library name used by the most recent network request; empty before the first fetch and after
     * clearGogglesRoutineCache, and compared in isLibraryRefreshRequire.
     */
    private var lastKnownLibraryCall = ""
    private fun getLocale() = LocaleManager.getCurrentLocale().cmsLanguageCode
    var gogglesRoutine: GogglesRoutinesModel? = null
        private set
    /**
     * The property getter already compiles to getGogglesRoutine() on the JVM, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("gogglesRoutineOf")
    fun getGogglesRoutine() = gogglesRoutine

    //util methods
    fun getLibraryStoredList() = gogglesRoutine?.getLibraryWithoutOnBoarding()
    /**
     * Renamed on the JVM for the same reason: its getter would otherwise clash with
     * getLibraryStoredList().
     */
    val libraryStoredList @JvmName("libraryStoredList") get() = getLibraryStoredList()
    /**
     * Returns nothing directly; the outcome reaches callers only through observer.postValue,
     * either the cached model or a fresh fetch.
     */
    suspend fun getGogglesRoutine(
        observer: MutableLiveData<ApiResponse<GogglesRoutinesModel>>,
        isForceUpdate: Boolean = false,
        deviceDetails: DeviceDetails?
    ) {
        // The cache is reused only when it holds at least one row and no refresh is forced.
        if (gogglesRoutine?.data != null && (gogglesRoutine?.data?.size ?: 0) > 0 && isForceUpdate.not()) {
            observer.postValue(ApiResponse.Success(gogglesRoutine!!))
        } else {
            // Recorded before the request is made, so it changes even when the request then fails.
            lastKnownLibraryCall = getCurrentDeviceLibraryName(deviceDetails)
            val response = RetrofitManager.executeRequest(
                RetrofitManager.retrofitService.getGogglesLibrary(
                    getCurrentDeviceLibraryName(deviceDetails),
                    getLocale(),
                    Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"),
                    UserDetailRepo.userPreferenceDetail.current_country ?: ""
                )
            )
            // response.data is the same object that is stored and filtered, so the posted value
            // already has unsuitable promo tiles removed.
            if (response.data != null) {
                gogglesRoutine = response.data
                filterLibraryData(gogglesRoutine, deviceDetails)
                observer.postValue(ApiResponse.Success(response.data))
            } else {
                // On failure the previous cache is left as it was.
                observer.postValue(
                    ApiResponse.Error(
                        data = response.data,
                        errorCode = response.apiErrorCode
                    )
                )
            }
        }
    }

    fun getLastKnowLibrary() = lastKnownLibraryCall

    /**
     * Returns false whenever the library name is unchanged. Otherwise it returns true for a
     * goggles or sleep-mask device, or when the cache is empty. Example: a null device maps to
     * "Smart Goggles Library", so if that was the last call the result is false.
     */
    fun isLibraryRefreshRequire(newDefaultDevice: DeviceDetails?): Boolean {
        val currentLibrary = getCurrentDeviceLibraryName(newDefaultDevice)
        return if (lastKnownLibraryCall == currentLibrary) {
            false
        } else {
            (listOf(
                SupportedDevices.DeviceType.GOGGLES,
                SupportedDevices.DeviceType.SLEEP_MASK
            ).contains(newDefaultDevice?.toSupportedDevice()?.deviceType)
                    || gogglesRoutine?.data.isNullOrEmpty())
        }
    }

    /**
     * Model ids are matched ignoring case. Any unrecognised id falls back to "Smart Goggles
     * Library".
     */
    private fun getCurrentDeviceLibraryName(newDefaultDevice: DeviceDetails?): String {
        newDefaultDevice?.let {
            val supportedDevice = SupportedDevices.getDeviceDetailById(it.details.deviceModelId)
            // Every branch here returns, so the fallback below is reached only when the device is
            // null.
            supportedDevice.let {
                return if (supportedDevice.deviceModelId.equals(
                        "SmartGoggles(2nd Gen)",
                        ignoreCase = true
                    )
                ) {
                    "Smart Goggles Library V2"
                } else if (supportedDevice.deviceModelId.equals("SmartGoggles", ignoreCase = true)) {
                    "Smart Goggles Library"
                } else if (supportedDevice.deviceModelId.equals("SleepMask", ignoreCase = true)) {
                    "Sleep Mask Library"
                } else {
                    "Smart Goggles Library"
                }

            }
        }
        return "Smart Goggles Library"
    }


    /**
     * A promo row survives only if it accepts the device's model id, or "other" when no device is
     * known. Every other row is kept. A null model or null data leaves everything untouched.
     */
    private fun filterLibraryData(
        gogglesRoutinesModel: GogglesRoutinesModel?,
        deviceDetails: DeviceDetails?
    ) {
        val originalList = gogglesRoutinesModel?.data ?: return
        val filteredList = originalList.filter { item ->
            when {
                item.isPromoTileEntry -> item.shouldDisplayPromoTileForDevice(
                    deviceDetails?.details?.deviceModelId ?: "other"
                )

                else -> true
            }
        }
        // Replaces the list on the shared model in place rather than returning a new model.
        gogglesRoutinesModel.data = filteredList.toMutableList()
    }

    /**
     * Rebuilds the tags of every card in non-promo GogglesRowCardList rows. Rows of other types
     * keep their existing tags.
     */
    fun applyFilterTags(routineList: List<BaseLibraryRowModel>) {
        routineList.forEachIndexed { index, baseLibraryRowModel ->
            if (baseLibraryRowModel.isPromoTileEntry.not() && baseLibraryRowModel is GogglesRowCardList) {
                baseLibraryRowModel.routineCards.forEachIndexed { _, routine ->
                    routine.filterTags.timeTags.clear()
                    routine.filterTags.benefitTags.clear()
                    routine.filterTags.genreTags.clear()

                    routine.filterTags.timeTags.addAll(getTimeTags(routine))
                    routine.benefits.forEach {
                        routine.filterTags.benefitTags.add(it)
                    }
                    // Adds the short alias next to the full benefit name, so either name can match
                    // a filter id.
                    if (routine.filterTags.benefitTags.contains("Sleep Preparation")) {
                        routine.filterTags.benefitTags.add("Sleep")
                    }
                    if (routine.filterTags.benefitTags.contains("Travel Relief")) {
                        routine.filterTags.benefitTags.add("Travel")
                    }
                    // Each card gets exactly one genre tag, mapped from its track genre.
                    routine.filterTags.genreTags.add(SupportedFilter.getGenreTags(routine.track.genre))
                }
            }

        }
    }

    /**
     * After this the next getGogglesRoutine call fetches again, and isLibraryRefreshRequire
     * compares against an empty name.
     */
    fun clearGogglesRoutineCache() {
        gogglesRoutine = null
        lastKnownLibraryCall = ""
    }

    fun clearSavedRoutines() {
        // Fire-and-forget on the IO dispatcher; this returns before the deletion finishes, and
        // failures are not reported to the caller.
        GlobalScope.launch(Dispatchers.IO) {
            CommonSavedRoutinesRepo.deleteAllSavedRoutine()
        }
    }

    /**
     * Resets the card's preset values to the defaults of the mode looked up from presetMode. If
     * gogglePresetMode is null nothing is reset, but the time tags are still rebuilt.
     */
    fun revertToDefaultSetting(libraryCard: GogglesRoutineCard) {
        val modeInfo = GogglesModes.getModeInfoByCMSId(libraryCard.presetMode)
        libraryCard.gogglePresetMode?.defaultHeat = modeInfo.defaultHeat
        libraryCard.gogglePresetMode?.defaultTime = modeInfo.defaultTime
        libraryCard.gogglePresetMode?.defaultVibration = modeInfo.defaultVibration

        //replace time tags in case of default settings
        libraryCard.filterTags.timeTags.clear()
        // Preset cards take their time tag from defaultTime, so the tag must follow the reset
        // value.
        libraryCard.filterTags.timeTags.addAll(getTimeTags(libraryCard))
    }

    /**
     * A preset card's run time is its defaultTime in minutes, with null treated as 0; any other
     * card uses its track duration in milliseconds. Example: a null preset time gives 0 minutes
     * and "Time 1-10 min".
     */
    private fun getTimeTags(card: GogglesRoutineCard): Set<String> {
        val runTimeMs = if (card.isPreset) {
            TheraBodyUtils.getMilliseconds(
                TheraBodyUtils.TYPE_MINUTES,
                (card.gogglePresetMode?.defaultTime ?: 0).toLong()
            )
        } else {
            TheraBodyUtils.getMilliseconds(TheraBodyUtils.TYPE_MILLISECONDS, card.track.duration)
        }
        val minutes = TheraBodyUtils.getMinFromMilliseconds(runTimeMs).toInt()
        // Any minute count outside 0..20 falls into the else branch. For example, 10 gives
        // "Time 1-10 min" and 15 gives "Time 11-20 min".
        return when (minutes) {
            in 0..10 -> mutableSetOf("Time 1-10 min")
            in 11..20 -> mutableSetOf("Time 11-20 min")
            else -> mutableSetOf("Time 21+ min")
        }
    }

    /**
     * Updates every cached card with a matching routineId, across all rows of the stored list.
     * Each match gets the deepCopy result of the preset and has its time tag recomputed from it.
     * Does nothing when the cache is empty.
     */
    fun saveLastStateToLocalCache(libraryCard: GogglesRoutineCard) {
        getLibraryStoredList()?.forEach { baseLibraryRowModel ->
            baseLibraryRowModel.routineCards.forEach { routine ->
                if (routine.routineId == libraryCard.routineId) {
                    routine.gogglePresetMode = libraryCard.gogglePresetMode?.deepCopy()
                    routine.filterTags.timeTags.clear()
                    routine.filterTags.timeTags.addAll(getTimeTags(routine))
                }
            }
        }
    }

    //filter related methords


    fun filterRoutines(
        routineFilterModels: List<RoutineFilterModel>,
        routineList: List<BaseLibraryRowModel>,
        onComplete: (List<BaseLibraryRowModel>) -> Unit
    ) {

        // Promo rows appear only while no filter is applied, and routine ids are de-duplicated
        // only while one is.
        val isAnyFilterApplied = routineFilterModels.any { it.isFilterApplied() }
        val timeFilterTags = routineFilterModels.getSelectedFilterForType("Time").map { it.id }
        val benefitFilterTags =
            routineFilterModels.getSelectedFilterForType("Benefit").map { it.id }
        val genreFilterTags = routineFilterModels.getSelectedFilterForType("Genre").map { it.id }
        // Once a filter is applied, a routine listed in several rows is kept only in the first row
        // that reaches it.
        val uniqueRoutineID = mutableSetOf<String>()
        val filterList: MutableList<BaseLibraryRowModel> = mutableListOf()

        // Rows that are not GogglesRowCardList never appear in the result.
        routineList.forEach { baseLibraryRowModel ->
            val originalModel = baseLibraryRowModel as? GogglesRowCardList ?: return@forEach

            if (baseLibraryRowModel.isPromoTileEntry) {
                if (!isAnyFilterApplied) {
                    filterList.add(baseLibraryRowModel)
                }
                return@forEach
            }

            val filteredRoutineCards: MutableList<GogglesRoutineCard> = mutableListOf()
            // A category with selections excludes a card that shares none of them. Categories
            // combine as AND, and options within one category combine as OR. Example: with "Time
            // 1-10 min" and "Sleep" selected, a card tagged "Time 11-20 min" is dropped even if it
            // has "Sleep".
            originalModel.routineCards.forEach { routine ->
                val isFilteredOut =
                    timeFilterTags.isNotEmpty() && routine.filterTags.timeTags.intersect(
                        timeFilterTags
                    ).isEmpty()
                            || (benefitFilterTags.isNotEmpty() && routine.filterTags.benefitTags.intersect(
                        benefitFilterTags
                    ).isEmpty()
                            || (genreFilterTags.isNotEmpty() && routine.filterTags.genreTags.intersect(
                        genreFilterTags
                    ).isEmpty())
                            || (isAnyFilterApplied && uniqueRoutineID.contains(routine.routineId)))

                if (isFilteredOut) {
                    return@forEach
                }

                uniqueRoutineID.add(routine.routineId)
                filteredRoutineCards.add(routine)
            }

            // Rows left with no cards are dropped. Kept rows are copied with the reduced card list
            // and then passed through copyBaseLibraryModel with the original row.
            if (filteredRoutineCards.isNotEmpty()) {
                val filteredModel =
                    originalModel.copy(routineCards = filteredRoutineCards).copyBaseLibraryModel(
                        baseLibraryRowModel
                    )
                filterList.add(filteredModel)
            }
        }
        // The callback runs synchronously, once, on the calling thread.
        onComplete.invoke(filterList)
    }

    /**
     * Works out which filter options can still give a match. Each card counts toward one category
     * only when it satisfies, via containsAnyOrEmpty, the selections in the other two categories.
     */
    fun getFilterEnableStates(
        routineFilterModels: List<RoutineFilterModel>,
        routineList: List<BaseLibraryRowModel>
    ): List<RoutineFilterModel> {
        val timeFilterTags = routineFilterModels.getSelectedFilterForType("Time").map { it.id }
        val benefitFilterTags =
            routineFilterModels.getSelectedFilterForType("Benefit").map { it.id }
        val genreFilterTags = routineFilterModels.getSelectedFilterForType("Genre").map { it.id }

        val tags = mutableSetOf<String>()
        // Options that are already selected stay enabled even if no card has them.
        tags.addAll(timeFilterTags + benefitFilterTags + genreFilterTags)
        routineList.forEach { baseLibraryRowModel ->
            val gogglesRowCardList = baseLibraryRowModel as? GogglesRowCardList ?: return@forEach
            // Promo rows contribute no tags.
            if (gogglesRowCardList.isPromoTileEntry) {
                return@forEach
            }
            gogglesRowCardList.routineCards.forEach { routine ->
                if (routine.filterTags.genreTags.containsAnyOrEmpty(genreFilterTags) && routine.filterTags.benefitTags.containsAnyOrEmpty(
                        benefitFilterTags
                    )
                ) {
                    tags.addAll(routine.filterTags.timeTags)
                }
                if (routine.filterTags.genreTags.containsAnyOrEmpty(genreFilterTags) && routine.filterTags.timeTags.containsAnyOrEmpty(
                        timeFilterTags
                    )
                ) {
                    tags.addAll(routine.filterTags.benefitTags)
                }
                if (routine.filterTags.benefitTags.containsAnyOrEmpty(benefitFilterTags) && routine.filterTags.timeTags.containsAnyOrEmpty(
                        timeFilterTags
                    )
                ) {
                    tags.addAll(routine.filterTags.genreTags)
                }
            }
        }
        // Changes isEnabled on the given models in place, and the same list is returned.
        routineFilterModels.forEach { routineFilter ->
            routineFilter.filterOptionList.forEach { filterOptionModel ->
                filterOptionModel.isEnabled = filterOptionModel.id in tags
            }
        }
        return routineFilterModels
    }
}
