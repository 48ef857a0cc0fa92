/*
 * Fetches the routine library for the current default device, caches it in this singleton, trims
 * it, tags its cards and answers filter queries over it. getTheragunWaveRALibrary either posts the
 * cached library or requests one keyed by a library name chosen from the device model. After a
 * request it runs filterLibraryData and then applyFilterTags before posting. filterRoutines and
 * getFilterEnableStates depend on the filterTags that applyFilterTags fills.
 * theragunWaveLibraryData and lastKnownLibraryCall are the shared state: isLibraryRefreshRequire
 * compares them with a key built from a new device, and clearLibraryCache resets both along with
 * the onboarding and preset caches.
 */
package com.miravo.datarepo

import androidx.lifecycle.MutableLiveData
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.LibraryCardList
import com.miravo.datarepo.api.retrofit.model.LibraryRowCard
import com.miravo.datarepo.api.retrofit.model.TheragunWaveLibrary
import com.miravo.datarepo.api.retrofit.model.getAttachments
import com.miravo.datarepo.api.retrofit.model.getLibraryWithoutOnBoarding
import com.miravo.datarepo.api.retrofit.model.getTotalDuration
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.isOnBoardingRoutines
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.consts.SupportedFilter
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.goggles.routines.model.ImageFile
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.getSelectedFilterForType
import com.miravo.utils.ComparableVersion
import com.miravo.utils.containsAnyOrEmpty
import com.miravo.utils.getValidUrl
import com.miravo.utils.toString
import com.miravo.utils.TheraBodyUtils
import java.util.Calendar

object RoutineRepo {

    /**
     * Single cached library. It is null until a fetch succeeds and is reset to null by a failed
     * fetch or by clearLibraryCache. Its row list is replaced in place by filterLibraryData, and
     * also when this object is passed to getPromoTileFilteredList.
     */
    private var theragunWaveLibraryData: TheragunWaveLibrary? = null

    /**
     * Key of the last requested library: the device's hasBluetooth value followed by its library
     * name. For example, "true" plus name L gives "trueL", and a null device gives "null" plus the
     * default name. It is empty only before the first fetch or after clearLibraryCache, so it
     * never equals a freshly built key.
     */
    private var lastKnownLibraryCall: String = ""

    val library: TheragunWaveLibrary?
        get() = theragunWaveLibraryData
    /**
     * The property library already compiles to a JVM getter named getLibrary, so this function
     * needs another JVM name. Kotlin callers still write getLibrary(), and Java callers use
     * libraryOf().
     */
    @JvmName("libraryOf")
    fun getLibrary() = library

    val lastKnowLibrary: String
        get() = lastKnownLibraryCall

    suspend fun getTheragunWaveRALibrary(
        observer: MutableLiveData<ApiResponse<TheragunWaveLibrary>>,
        isForceUpdate: Boolean = false
    ) {

        // A cache hit needs a stored library with at least one row and no forced update. The elvis
        // binds before the comparison, so a null row list counts as empty.
        if (theragunWaveLibraryData != null
            && theragunWaveLibraryData?.libraryRowCard != null
            && theragunWaveLibraryData?.libraryRowCard?.size ?: 0 > 0
            && !isForceUpdate
        ) {
            theragunWaveLibraryData?.let {
                observer.postValue(ApiResponse.Success(it))
            }
        } else {
            val selectedDevice = DeviceRepo.getDefaultDevice()
            // The key is recorded before the request and kept even if the request fails, so a
            // later isLibraryRefreshRequire for a device with the same key returns false at its
            // first check.
            lastKnownLibraryCall = getCurrentDeviceLibraryNameWithTrackFlag(selectedDevice)

            // libraryId picks the library per model. displayTrack is true only for the device type
            // that is mapped model by model. device_date is the local clock formatted as
            // yyyy-MM-dd HH:mm:ss. current_country is sent empty when no preference detail is
            // stored.
            val response = RetrofitManager.executeRequest(
                RetrofitManager.retrofitService.getTheragunWaveLibrary(
                    libraryId = getCurrentDeviceLibraryName(selectedDevice),
                    localeID = getLocale(),
                    displayTrack = isDeviceSupportTrackPlayer(selectedDevice),
                    displayOuraRoutines = isDeviceSupportOuraRoutines(),
                    device_date = Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"),
                    current_country = UserDetailRepo.getUserPreferenceDetail()?.current_country ?: ""
                )
            )

            if (response.data != null) {
                theragunWaveLibraryData = response.data
                // The title is overwritten with the same key as lastKnownLibraryCall, and
                // isLibraryRefreshRequire compares against it ignoring case.
                theragunWaveLibraryData?.title =
                    getCurrentDeviceLibraryNameWithTrackFlag(selectedDevice)
                // Order matters here: rows are trimmed first, then the onboarding list is
                // prepared, then applyFilterTags reads the stored library through
                // getLibraryStoredList. That is why the data is assigned above before tagging.
                filterLibraryData(theragunWaveLibraryData)
                OnBoardingRoutineRepo.prepareOnBoardingRoutineList()
                applyFilterTags(selectedDevice)

                observer.postValue(ApiResponse.Success(theragunWaveLibraryData!!))
            } else {
                // On failure the old cache is dropped, so the next call fetches again instead of
                // posting a stale library.
                theragunWaveLibraryData = null
                observer.postValue(
                    ApiResponse.Error(
                        apiErrorCode = response.apiErrorCode
                    )
                )
            }
        }
    }

    /**
     * Passes the fixed version string 10.0.1 as the first argument and the row's minAppVersion as
     * the second. The row survives filterLibraryData only when TheraBodyUtils returns true.
     */
    private fun isVersionEqualOrHigher(libraryRowCard : LibraryRowCard): Boolean{
        return TheraBodyUtils.isVersionEqualOrHigher(
            ComparableVersion("10.0.1"),
            ComparableVersion(libraryRowCard.minAppVersion)
        )
    }

    /**
     * Removes promo tiles that are not meant for the given device, using its deviceModelId or
     * "other" when none is known, and keeps every other row. The passed library is changed in
     * place: its rows become the filtered result of getLibraryWithoutOnBoarding, and the same
     * object is returned. A null library is returned as null.
     */
    fun getPromoTileFilteredList(
        theragunWaveLibraryData: TheragunWaveLibrary?,
        deviceDetails: DeviceDetails?
    ): TheragunWaveLibrary? {
        theragunWaveLibraryData?.let { library ->

            val list = library.getLibraryWithoutOnBoarding()?.filter {

                   if (it.isPromoTileEntry) {
                       val currentId: String = deviceDetails?.details?.deviceModelId ?: "other"
                       it.shouldDisplayPromoTileForDevice(currentId)
                   } else
                       true
            }
            theragunWaveLibraryData.libraryRowCard = list as MutableList<LibraryRowCard>
        }

        return theragunWaveLibraryData
    }

    /**
     * Trims a freshly fetched library in place before tagging. Promo tiles are always kept. Other
     * rows are dropped when their minAppVersion fails the version check. While
     * isSuperSoftEnabled() is false, a row is also dropped when its attachmentPreference contains
     * the literal checked below, or when removing its matching cards leaves none.
     */
    private fun filterLibraryData(theragunWaveLibraryData: TheragunWaveLibrary?) {
        theragunWaveLibraryData?.let {
            val filteredLibraryRowCard =
                it.libraryRowCard?.filter { libraryRowCard ->
                    var updatedLibraryRowCard = true
                    if (!libraryRowCard.isPromoTileEntry) {
                        //Min app version filter
                        if (!libraryRowCard.minAppVersion.isNullOrEmpty()) {
                            updatedLibraryRowCard = isVersionEqualOrHigher(libraryRowCard)
                        }

                        // The attachment checks run only for rows that passed the version check,
                        // so a row already dropped is never modified.
                        if (updatedLibraryRowCard && !AttachmentPreferenceRepo.isSuperSoftEnabled()) { // If supersoft is not active
                            // Drop the row if it prefers supersoft, otherwise drop its supersoft cards
                            if (libraryRowCard.attachmentPreference?.contains("SuperSoft") == true) {
                                updatedLibraryRowCard = false
                            } else {
                                // routineCards of the kept row is replaced in place. A card is
                                // removed when any one of its protocol steps names the attachment;
                                // for example, a three-step card that matches only on its second
                                // step is removed.
                                libraryRowCard.routineCards = libraryRowCard.routineCards.filterNot {
                                    it.protocolSteps.firstOrNull { step ->
                                        step.attachment.equals("Supersoft", true)
                                    } != null
                                } as MutableList<LibraryCard>
                                updatedLibraryRowCard = !libraryRowCard.routineCards.isNullOrEmpty()
                            }
                        }
                    }
                    updatedLibraryRowCard
                }
            // The result is null only when the row list was null, and then the library is left
            // untouched.
            if (filteredLibraryRowCard != null) {
                theragunWaveLibraryData.libraryRowCard =
                    filteredLibraryRowCard as MutableList<LibraryRowCard>
            }

        }
    }

    /**
     * Rebuilds each card's filterTags from the card's own data, so filterRoutines and
     * getFilterEnableStates can match on plain tag ids. It reads the cache through
     * getLibraryStoredList, so it does nothing when no library is cached. deviceDetails affects
     * only the body-part tags and the breathing tag.
     */
    fun applyFilterTags(deviceDetails: com.miravo.datarepo.db.table.DeviceDetails?) {
        getLibraryStoredList()?.forEach { libraryRowCard ->
            //Skip onboarding and promo tile routines
            if (libraryRowCard.isPromoTileEntry || libraryRowCard.isOnBoardingRoutines()) {
                //Do Nothing
            } else {
                libraryRowCard.routineCards.forEach {
                    // Clearing first means a repeated call, for example after a device change,
                    // replaces the tags instead of adding to them.
                    it.filterTags.timeTags.clear()
                    it.filterTags.benefitTags.clear()
                    it.filterTags.bodyPartTags.clear()
                    it.filterTags.activityFilterTags.clear()
                    it.filterTags.treatmentFilterTags.clear()
                    // Total duration is turned into whole minutes and bucketed, e.g. 4 min gives
                    // "Time 3-5 min". A result of 0 falls into "Time 1-2 min"; below 0 falls into
                    // "Time 11+ min".
                    when (TheraBodyUtils.getMinFromMilliseconds(
                        TheraBodyUtils.getMilliseconds(
                            TheraBodyUtils.TYPE_SECONDS,
                            it.getTotalDuration().toLong()
                        )
                    )) {
                        in 0..2 -> {
                            it.filterTags.timeTags.add("Time 1-2 min")
                        }

                        in 3..5 -> {
                            it.filterTags.timeTags.add(
                                "Time 3-5 min"
                            )
                        }

                        in 6..10 -> {
                            it.filterTags.timeTags.add(
                                "Time 6-10 min"
                            )
                        }

                        else -> {
                            // 10 min still lands in the 6-10 bucket, while 11 min or more, for
                            // example 15 min, lands here.
                            it.filterTags.timeTags.add("Time 11+ min")
                        }
                    }

                    // Benefit and activity values are copied as they are, so the filter ids the
                    // user picks must equal these strings exactly.
                    it.benefits.forEach { benefit ->
                        it.filterTags.benefitTags.add(benefit)
                    }

                    it.activityFilter.forEach { activity ->
                        it.filterTags.activityFilterTags.add(activity)
                    }

                    // Body-part tags depend on the device: the same bodyPart list can give
                    // different tags for another deviceModelId, so tags built for one device may
                    // not fit another.
                    it.filterTags.bodyPartTags.addAll(
                        SupportedFilter.getBodyPartTags(
                            deviceDetails?.details?.deviceModelId ?: "other",
                            bodyParts = it.bodyPart
                        )
                    )

                    // Each listed attachment adds its tag once per occurrence. The eight names in
                    // the last branch all map to "Percussive", and an attachment not listed adds
                    // nothing.
                    it.getAttachments().forEach { attachment ->
                        when (attachment) {
                            "LED" -> it.filterTags.treatmentFilterTags.add("LED")
                            "Cold" -> it.filterTags.treatmentFilterTags.add(
                                "Cold"
                            )

                            "Heat" -> it.filterTags.treatmentFilterTags.add(
                                "Heat"
                            )

                            "Vibration" -> it.filterTags.treatmentFilterTags.add(
                                "Vibration"
                            )

                            "Standard Ball", "Micropoint", "Large Ball",
                            "Cone", "Thumb", "Wedge",
                            "Dampener",

                            "Supersoft" -> it.filterTags.treatmentFilterTags.add(
                                "Percussive"
                            )
                        }
                    }
                    //Check if device is pro plus and add breathing filter
                    if (deviceDetails?.details?.deviceModelId == "Theragun PRO Plus" && it.isBreathingRoutine()) {
                        // Breathing is added only when the device's model id equals the one
                        // literal compared here and the card passes isBreathingRoutine. Cards
                        // tagged for any other device never get it.
                        it.filterTags.treatmentFilterTags.add(
                            "Breathing"
                        )
                    }
                }
            }
        }
    }

    /**
     * True only for a known device whose SupportedDevices type is the one that
     * getCurrentDeviceLibraryName maps model by model. A null device gives false without a lookup.
     */
    private fun isDeviceSupportTrackPlayer(newDefaultDevice: com.miravo.datarepo.db.table.DeviceDetails?) =
        newDefaultDevice != null && SupportedDevices.getDeviceDetailById(
            newDefaultDevice.details?.deviceModelId
        ).deviceType ==
                SupportedDevices.DeviceType.THERAGUN

    /**
     * Null when nothing is cached. Otherwise it returns the cached rows as given by
     * getLibraryWithoutOnBoarding, which applyFilterTags and both filter methods use as their
     * default list.
     */
    fun getLibraryStoredList(): MutableList<LibraryRowCard>? {
        return theragunWaveLibraryData?.getLibraryWithoutOnBoarding()
    }

    /**
     * Resets both pieces of shared state plus the onboarding and preset caches. After this, the
     * next getTheragunWaveRALibrary fetches, and isLibraryRefreshRequire returns true for a null
     * device or one of the three library types.
     */
    fun clearLibraryCache() {
        lastKnownLibraryCall = ""
        theragunWaveLibraryData = null
        OnBoardingRoutineRepo.clearOnBoardingCache()
        FSeriesRepo.clearFSeriesPresetIdsCache()
    }

    /**
     * Decides whether switching to this device needs a new fetch. Example: the cached key is
     * "trueL" and the new device gives "falseL", so the first check fails. If the device is one of
     * the three listed types and the cached title is "trueL", the titles differ and the result is
     * true. Any other known type returns false, and a null device is handled like a library
     * device.
     */
    fun isLibraryRefreshRequire(newDefaultDevice: com.miravo.datarepo.db.table.DeviceDetails?): Boolean {
        if (lastKnownLibraryCall == getCurrentDeviceLibraryNameWithTrackFlag(newDefaultDevice))
            return false
        val deviceType = newDefaultDevice?.toSupportedDevice()?.deviceType
        // Only library devices need a refresh
        if (deviceType != null &&
            deviceType != SupportedDevices.DeviceType.THERAGUN &&
            deviceType != SupportedDevices.DeviceType.ROLLER &&
            deviceType != SupportedDevices.DeviceType.RECOVERY_AIR
        ) {
            return false
        }
        if (theragunWaveLibraryData == null)
            return true
        return theragunWaveLibraryData?.title.equals(
            getCurrentDeviceLibraryNameWithTrackFlag(newDefaultDevice), true
        ).not()
    }

    /**
     * hasBluetooth is interpolated as it is, so "true", "false" or "null" leads the key, and a
     * Bluetooth change alone makes two keys differ.
     */
    private fun getCurrentDeviceLibraryNameWithTrackFlag(newDefaultDevice: com.miravo.datarepo.db.table.DeviceDetails?) =
        "${newDefaultDevice?.details?.hasBluetooth}${getCurrentDeviceLibraryName(newDefaultDevice)}"

    /**
     * Picks the library id sent to the server. For the first device type checked, the when
     * compares model ids case-sensitively and falls back to a default name. For the later
     * branches, model ids are compared ignoring case. A null device, or a known device that
     * matches no branch, gets the default on the last line.
     */
    private fun getCurrentDeviceLibraryName(newDefaultDevice: com.miravo.datarepo.db.table.DeviceDetails?): String {
        if (newDefaultDevice != null) {
            val supportedDevice =
                SupportedDevices.getDeviceDetailById(newDefaultDevice.details.deviceModelId)
            if (supportedDevice.deviceType == SupportedDevices.DeviceType.THERAGUN) {
                return when (supportedDevice.deviceModelId) {
                    "Theragun SENSE" -> {
                        "Theragun SENSE Library"
                    }

                    "Mini+" -> {
                        "Theragun Mini+ Library"
                    }

                    "elite" -> {
                        "Theragun Elite Library"
                    }

                    "prime" -> {
                        "Theragun Prime Library"
                    }

                    "Theragun Relief" -> {
                        "Theragun Relief Library"
                    }

                    "Theragun PRO Plus" -> {
                        "Theragun PRO Plus Library"
                    }

                    "Theragun Prime Plus 6" -> {
                        "Theragun Prime Plus Library"
                    }

                    else -> "Theragun Library"
                }
            } else if (supportedDevice.deviceType == SupportedDevices.DeviceType.RECOVERY_AIR) {
                return "Recovery Air Library"
            } else if (supportedDevice.deviceModelId.equals("fr01", true) ||
                supportedDevice.deviceModelId.equals("otherRoller",true)) {
                return "Waveroller Library"
            } else if (supportedDevice.deviceModelId.equals("WaveDuo", true))
                return "Wave Duo Library"
            else if (supportedDevice.deviceModelId.equals("WaveSolo", true))
                return "Wave Solo Library"
        }
        return "Theragun Library"
    }

    /**
     * Sends the cmsLanguageCode of LocaleManager's current locale as localeID.
     */
    private fun getLocale() = LocaleManager.getCurrentLocale().cmsLanguageCode

    /**
     * Returns an empty string when the image, its file or its url is null; otherwise it returns
     * whatever getValidUrl makes of the url.
     */
    fun getAssetsUrl(titleIcon: ImageFile?): String {
        return titleIcon?.file?.url?.getValidUrl() ?: ""
    }

    /**
     * A card counts as this kind of routine whenever its track has an id, whatever its other
     * fields hold.
     */
    fun isTheraMindRoutine(card: LibraryCard): Boolean {
        return card.track?.id != null
    }

    /**
     * Applies the same track-id test as isTheraMindRoutine, here to a TFRoutineCard.
     */
    fun isTFAudioRoutine(card: TFRoutineCard): Boolean {
        return card.track?.id != null
    }

    /**
     * Returns preset cards retitled in the given locale. Outside the language-change flow, the
     * caller's list is used. In that flow, the presets are reloaded through FSeriesRepo for
     * deviceModelId, which is the only use of that parameter. The request asks only for presets of
     * the default device's library, and a failure passes on only the message.
     */
    suspend fun getTranslatedPresetRoutine(
        locale: String,
        deviceModelId: String,
        isLanguageChangeFlow: Boolean,
        libraryCardList: LibraryCardList
    ): ApiResponse<Set<LibraryCard>> {
        val newDefaultDevice = DeviceRepo.getDefaultDevice()
        val cardList = if (!isLanguageChangeFlow) libraryCardList.toMutableSet() else
            FSeriesRepo.getFSeriesPresets(deviceModelId, isLanguageChangeFlow = true)

        val response = RetrofitManager.executeRequest(
            RetrofitManager.retrofitService.getTranslatedPresetRoutine(
                libraryId = getCurrentDeviceLibraryName(newDefaultDevice), localeID = locale,
                displayTrack = isDeviceSupportTrackPlayer(newDefaultDevice),
                displayOuraRoutines = isDeviceSupportOuraRoutines(), displayOnlyPreset = true,
                deviceDate = Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"),
                current_country = UserDetailRepo.getUserPreferenceDetail()?.current_country ?: ""
            )
        )

        return if (response is ApiResponse.Success) {
            // Copy each card with its translated title
            val translatedRoutines = mutableSetOf<LibraryCard>()
            // Cards are matched on presetId across every translated row. A card with no match is
            // left out of the result, and a card with several matches gets one copy per match,
            // with equal copies merged by the set.
            cardList.forEach { card ->
                response.data?.data?.forEach { translated ->
                    translated.routineCards.forEach { trans ->
                        if (card.presetId == trans.presetId)
                            translatedRoutines.add(card.copy(title = trans.title))
                    }
                }
            }
            ApiResponse.Success(translatedRoutines.toMutableSet())

        } else {
            ApiResponse.Error(message = response.message)
        }
    }

    /**
     * Builds the list shown for the current filter selection and hands it to onComplete
     * synchronously. Each category's selected ids come from getSelectedFilterForType, and an empty
     * category matches every card. Rows are copied with only their matching cards, so the cached
     * rows keep their full card lists.
     */
    fun filterRoutines(
        deviceDetails: DeviceDetails?,
        routineFilterModels: List<RoutineFilterModel>,
        routineList: List<BaseLibraryRowModel>? = null,
        onComplete: (List<BaseLibraryRowModel>) -> Unit
    ) {
        val isAnyFilterApplied = routineFilterModels.any { it.isFilterApplied() }
        val selectedTime =
            routineFilterModels.getSelectedFilterForType("Time")
                .map {
                    it.id
                }
        val selectedBenefit =
            routineFilterModels.getSelectedFilterForType("Benefit")
                .map {
                    it.id
                }
        val selectedBodyPart =
            routineFilterModels.getSelectedFilterForType("Body Part")
                .map {
                    it.id
                }
        val selectedActivity =
            routineFilterModels.getSelectedFilterForType("Activity")
                .map {
                    it.id
                }
        val selectedTreatment =
            routineFilterModels.getSelectedFilterForType("Treatment")
                .map {
                    it.id
                }

        // With filters applied, a routine is listed only once
        val uniqueRoutineIds: MutableSet<Any?> = mutableSetOf()
        val filteredList = mutableListOf<BaseLibraryRowModel>()

        // An explicit routineList overrides the cached library. When both are null, onComplete
        // receives an empty list.
        val libraryList: List<BaseLibraryRowModel>? = (routineList ?: getLibraryStoredList())
        libraryList?.forEach { libraryRowCard ->
            if (libraryRowCard !is LibraryRowCard || libraryRowCard.isOnBoardingRoutines()) {
                return@forEach
            }
            // Promo tiles never pass while any filter is applied; otherwise they pass only for
            // devices the tile allows. Their cards are not checked.
            if (libraryRowCard.isPromoTileEntry) {
                if (!isAnyFilterApplied && libraryRowCard.shouldDisplayPromoTileForDevice(
                        deviceDetails?.details?.deviceModelId ?: "other"
                    )
                ) {
                    filteredList.add(libraryRowCard)
                }
                return@forEach
            }
            val filteredCards = mutableListOf<LibraryCard>()
            // Time, benefit, activity and treatment match when the card shares at least one
            // selected id, while body part needs every selected id. Example: selecting "Time 1-2
            // min" and "Time 3-5 min" keeps a 4 min card, but selecting two body parts keeps only
            // cards tagged with both.
            libraryRowCard.routineCards.forEach { route ->
                if ((selectedTime.isEmpty() || route.filterTags.timeTags.intersect(selectedTime).isNotEmpty()) &&
                    (selectedBenefit.isEmpty() || route.filterTags.benefitTags.intersect(selectedBenefit).isNotEmpty()) &&
                    (selectedBodyPart.isEmpty() || route.filterTags.bodyPartTags.containsAll(selectedBodyPart)) &&
                    (selectedActivity.isEmpty() || route.filterTags.activityFilterTags.intersect(selectedActivity).isNotEmpty()) &&
                    (selectedTreatment.isEmpty() || route.filterTags.treatmentFilterTags.intersect(selectedTreatment).isNotEmpty()) &&
                    (!isAnyFilterApplied || !uniqueRoutineIds.contains(route.cardId))
                ) {
                    // The first row to accept a card claims its id, so while filters are on, that
                    // card is missing from any later row that also holds it.
                    uniqueRoutineIds.add(route.cardId)
                    filteredCards.add(route)
                }
            }
            // Rows with no matching card are dropped. Kept rows are new copies, so the source
            // row's card list stays intact.
            if (filteredCards.isNotEmpty()) {
                filteredList.add(
                    libraryRowCard.copy(routineCards = filteredCards)
                        .copyBaseLibraryModel(libraryRowCard)
                )
            }
        }
        onComplete(filteredList)
    }

    /**
     * Marks which filter options can still give results, without changing the selection. An option
     * is enabled when it is already selected, or when some card carries it while also meeting the
     * selections in every other category. Body parts must include all selected ids, and the other
     * categories are checked with containsAnyOrEmpty. The isEnabled flags are set on the passed
     * models, and the same list is returned.
     */
    fun getFilterEnableStates(
        routineFilterModels: List<RoutineFilterModel>,
        routineList: List<BaseLibraryRowModel>? = null
    ): List<RoutineFilterModel> {
        val selectedBodyPart =
            routineFilterModels.getSelectedFilterForType("Body Part")
                .map {
                    it.id
                }
        val selectedTime =
            routineFilterModels.getSelectedFilterForType("Time")
                .map {
                    it.id
                }
        val selectedBenefit =
            routineFilterModels.getSelectedFilterForType("Benefit")
                .map {
                    it.id
                }
        val selectedActivity =
            routineFilterModels.getSelectedFilterForType("Activity")
                .map {
                    it.id
                }
        val selectedTreatment =
            routineFilterModels.getSelectedFilterForType("Treatment")
                .map {
                    it.id
                }

        val enabledIdList: MutableSet<String> = mutableSetOf()
        // Selected ids start out enabled, so they stay enabled even when no card matches the full
        // selection.
        enabledIdList.addAll(selectedTime + selectedBenefit + selectedBodyPart + selectedActivity + selectedTreatment)

        val libraryList: List<BaseLibraryRowModel>? = (routineList ?: getLibraryStoredList())
        // Uses the same row rules as filterRoutines: only LibraryRowCard rows that are neither
        // promo tiles nor onboarding. With no list at all, only the selected ids end up enabled.
        libraryList?.forEach { libraryRowCard ->
            if (libraryRowCard is LibraryRowCard && !libraryRowCard.isPromoTileEntry && !libraryRowCard.isOnBoardingRoutines()) {
                libraryRowCard.routineCards.forEach { route ->
                    //get time tag
                    if (route.filterTags.bodyPartTags.containsAll(selectedBodyPart) &&
                        route.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) &&
                        route.filterTags.activityFilterTags.containsAnyOrEmpty(selectedActivity) &&
                        route.filterTags.treatmentFilterTags.containsAnyOrEmpty(selectedTreatment)
                    ) {
                        enabledIdList.addAll(route.filterTags.timeTags)
                    }
                    //get Benefit tag
                    if (route.filterTags.bodyPartTags.containsAll(selectedBodyPart) &&
                        route.filterTags.timeTags.containsAnyOrEmpty(selectedTime) &&
                        route.filterTags.activityFilterTags.containsAnyOrEmpty(selectedActivity) &&
                        route.filterTags.treatmentFilterTags.containsAnyOrEmpty(selectedTreatment)
                    ) {
                        enabledIdList.addAll(route.filterTags.benefitTags)
                    }
                    //get Activity Tag
                    if (route.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) &&
                        route.filterTags.timeTags.containsAnyOrEmpty(selectedTime) &&
                        route.filterTags.bodyPartTags.containsAll(selectedBodyPart) &&
                        route.filterTags.treatmentFilterTags.containsAnyOrEmpty(selectedTreatment)
                    ) {
                        enabledIdList.addAll(route.filterTags.activityFilterTags)
                    }
                    //get Treatment Tag
                    if (route.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) &&
                        route.filterTags.timeTags.containsAnyOrEmpty(selectedTime) &&
                        route.filterTags.bodyPartTags.containsAll(selectedBodyPart) &&
                        route.filterTags.activityFilterTags.containsAnyOrEmpty(selectedActivity)
                    ) {
                        enabledIdList.addAll(route.filterTags.treatmentFilterTags)
                    }
                    //get Body Part Tag
                    if (route.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) &&
                        route.filterTags.timeTags.containsAnyOrEmpty(selectedTime) &&
                        route.filterTags.activityFilterTags.containsAnyOrEmpty(selectedActivity) &&
                        route.filterTags.treatmentFilterTags.containsAnyOrEmpty(selectedTreatment) &&
                        route.filterTags.bodyPartTags.containsAll(selectedBodyPart)
                    ) {
                        enabledIdList.addAll(route.filterTags.bodyPartTags)
                    }
                }
            }
        }

        // Every option whose id is not in enabledIdList is disabled, including options that an
        // earlier call enabled.
        routineFilterModels.forEach {
            it.filterOptionList.forEach { filterModel ->
                filterModel.isEnabled = enabledIdList.contains(filterModel.id)
            }
        }
        return routineFilterModels
    }

    /**
     * Always returns false, so both library requests send false for that flag.
     */
    private fun isDeviceSupportOuraRoutines(): Boolean {
        return false
    }

}
