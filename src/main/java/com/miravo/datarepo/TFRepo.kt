/*
 * Caches the TheraFace routine library fetched through RetrofitManager and derives the data used
 * to filter it. getTFRoutine serves the cached model when it has rows unless forced. Otherwise it
 * fetches, cleans the protocol steps with filterLibraryData, builds per-card filter tags with
 * applyFilterTags, then posts to the LiveData. filterRoutines and getFilterEnableStates both read
 * those tags from the shared tfRoutine, so they only give results after a successful fetch.
 * clearTFRoutineCache drops the cache so the next getTFRoutine call fetches again.
 */
package com.miravo.datarepo

import androidx.lifecycle.MutableLiveData
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryRowModel
import com.miravo.datarepo.api.retrofit.model.isOnBoardingRoutines
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.TFRoutinesModel
import com.miravo.ui.home.theraface.routine.model.TFRowCardList
import com.miravo.ui.home.theraface.routine.model.TherafaceProtocolSteps
import com.miravo.ui.home.theraface.routine.model.getAttachments
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.getSelectedFilterForType
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.containsAnyOrEmpty
import com.miravo.utils.toString
import java.util.Calendar

/**
 * Kotlin object, so the single cached library is shared by all callers.
 */
object TFRepo {
    /**
     * Renames the JVM getter from getTfRoutine to getTFRoutine; it does not clash with the suspend
     * function of that name, whose JVM signature takes parameters.
     */
    @get:JvmName("getTFRoutine")
    var tfRoutine: TFRoutinesModel? = null
        /**
         * Only this object replaces the cache, either on a fetch or in clearTFRoutineCache, though
         * filterLibraryData edits the cached model in place.
         */
        private set


    /**
     * Read on every access, so a locale change takes effect on the next fetch without resetting
     * anything.
     */
    private val locale
        get() = LocaleManager.getCurrentLocale().cmsLanguageCode

    /**
     * The result goes to observer rather than being returned; postValue lets this run from a
     * background coroutine.
     */
    suspend fun getTFRoutine(
        observer: MutableLiveData<ApiResponse<TFRoutinesModel>>,
        isForceUpdate: Boolean = false
    ) {
        // A cache hit needs a model with at least one row, so a cached model whose data list is
        // empty is fetched again just like a null cache.
        if (tfRoutine?.data?.size?.let { it > 0 } == true && !isForceUpdate) {
            // The condition above has just checked that tfRoutine is non-null.
            observer.postValue(ApiResponse.Success(tfRoutine!!))
        } else {
            // Arguments are the library name, the CMS language code, a boolean flag, the current
            // time as yyyy-MM-dd HH:mm:ss, and the user's country, or "" when none is set.
            val response =
                RetrofitManager.executeRequest(
                    RetrofitManager.retrofitService.getTFLibrary(
                        "TheraFace Library V2",
                        locale,
                        true,
                        Calendar.getInstance().time.toString("yyyy-MM-dd HH:mm:ss"),
                        UserDetailRepo.userPreferenceDetail.current_country ?: ""
                    )
                )
            val data = response.data
            // The cache is replaced before cleaning, so cleaning and tagging both act in place on
            // the cached model.
            if (data != null) {
                tfRoutine = data
                // Order matters: rows and steps are cleaned first, then tags are built from the
                // cleaned cards.
                tfRoutine?.filterLibraryData()
                applyFilterTags(tfRoutine)
                // data is the same instance as tfRoutine, so observers receive the cleaned and
                // tagged model.
                observer.postValue(ApiResponse.Success(data))
            } else {
                // On failure the previous cache is left as it was; data is null here.
                observer.postValue(
                    ApiResponse.Error(
                        data = response.data,
                        apiErrorCode = response.apiErrorCode
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the four tag lists of every card, clearing each first so tags come only from the
     * current data. Promo tiles and onboarding rows get no tags.
     */
    private fun applyFilterTags(tfRoutineModel: TFRoutinesModel?) {
        tfRoutineModel?.data?.forEach { tfRoutines ->
            if (tfRoutines?.isPromoTileEntry == true || tfRoutines.isOnBoardingRoutines()) return@forEach

            tfRoutines?.routineCards?.forEach {
                it.filterTags.timeTags.clear()
                it.filterTags.benefitTags.clear()
                it.filterTags.areaTags.clear()
                it.filterTags.treatmentTags.clear()
                // The total duration is treated as seconds, then converted to milliseconds and on
                // to minutes through TheraBodyUtils.
                val totalMinutes = TheraBodyUtils.getMinFromMilliseconds(
                    TheraBodyUtils.getMilliseconds(TheraBodyUtils.TYPE_SECONDS, it.getTotalDuration().toLong())
                )
                // A card of zero minutes gets no time tag, so it fails any Time filter. Example:
                // 360 s gives 6 min, tagged "Time 1-6 min"; 420 s gives 7 min, tagged "Time 7-10
                // min". Any other non-zero value falls to "Time 11+ min".
                if (totalMinutes != 0) {
                    if (totalMinutes in 1..6) {
                        it.filterTags.timeTags.add("Time 1-6 min")
                    } else if (totalMinutes in 7..10) {
                        it.filterTags.timeTags.add("Time 7-10 min")
                    } else {
                        it.filterTags.timeTags.add("Time 11+ min")
                    }
                }
                // Benefits and areas are copied as they are, so filter option ids have to match
                // these strings exactly.
                it.filterTags.benefitTags.addAll(it.benefits)
                it.filterTags.areaTags.addAll(it.treatmentArea)
                // The three LED variants share one "LED" tag.
                it.getAttachments().forEach { attachment ->
                    when (attachment) {
                        "Cleansing Ring" -> it.filterTags.treatmentTags.add("Cleansing")
                        "Cold Ring" -> it.filterTags.treatmentTags.add("Cold")
                        "Hot Ring" -> it.filterTags.treatmentTags.add("Heat")
                        "LED: Red + Infrared Light" -> it.filterTags.treatmentTags.add("LED")
                        "LED: Red Light" -> it.filterTags.treatmentTags.add("LED")
                        "Microcurrent" -> it.filterTags.treatmentTags.add("Microcurrent")
                        "LED: Blue Light" -> it.filterTags.treatmentTags.add("LED")
                        // Any other attachment counts as a percussive treatment
                        else -> it.filterTags.treatmentTags.add("Percussive")
                    }
                }
            }
        }
    }

    // Drops unusable protocol steps and normalises attachment speeds of the remaining ones
    private fun TFRoutinesModel.filterLibraryData() {
        // Rows that survive are collected here and replace data at the end.
        val finalList = arrayListOf<TFRowCardList>()
        data?.forEach { tfRoutine ->
            val isCardListValid = if (tfRoutine?.isPromoTileEntry == true) {
                tfRoutine.shouldDisplayPromoTileForDevice("Theraface")
            } else {
                tfRoutine?.routineCards?.forEach { routineCardsModel ->
                    val finalProtocolList = arrayListOf<TherafaceProtocolSteps>()
                    routineCardsModel.protocolSteps.forEach { protocolSteps ->
                        if (protocolSteps?.stepType.isNullOrEmpty()) return@forEach
                        // Routine and attachment-change steps with neither a smart nor a
                        // percussive attachment are dropped.
                        if (
                            (protocolSteps?.stepType == "Routine step"
                                    || protocolSteps?.stepType == "Attachment change")
                            && protocolSteps.smartAttachment.isNullOrEmpty()
                            && protocolSteps.percussiveAttachment.isNullOrEmpty()
                        ) return@forEach
                        // For routine steps, a blank percussive attachment becomes null with speed
                        // 0. A present attachment with no speed gets speed 1 and is flagged with
                        // isWrongAttachmentData.
                        if (protocolSteps?.stepType == "Routine step") {
                            if (protocolSteps.percussiveAttachment.isNullOrEmpty()) {
                                protocolSteps.percussiveAttachment = null
                                protocolSteps.percussiveSpeed = 0
                            } else {
                                if (protocolSteps.percussiveSpeed == null) {
                                    protocolSteps.isWrongAttachmentData = true
                                    protocolSteps.percussiveSpeed = 1
                                }
                            }
                        }

                        if (protocolSteps?.stepType == "Routine step" || protocolSteps?.stepType == "Attachment change") {
                            // Only the first matching branch runs. Example: an attachment-change
                            // step with LED at speed 0 becomes speed 1 and is flagged. An
                            // attachment-change step with a non-LED smart attachment and a null
                            // speed is left alone.
                            when {
                                protocolSteps.smartAttachment.isNullOrEmpty() -> {
                                    protocolSteps.smartAttachment = null
                                    protocolSteps.smartSpeed = 0
                                }

                                protocolSteps.smartAttachment == "LED"
                                        && protocolSteps.smartSpeed == null -> {
                                    protocolSteps.isWrongAttachmentData = true
                                    protocolSteps.smartSpeed = 1
                                }

                                protocolSteps.smartAttachment == "LED"
                                        && protocolSteps.smartSpeed == 0 -> {
                                    protocolSteps.isWrongAttachmentData = true
                                    protocolSteps.smartSpeed = 1
                                }

                                protocolSteps.stepType == "Routine step"
                                        && protocolSteps.smartSpeed == null -> {
                                    protocolSteps.isWrongAttachmentData = true
                                    protocolSteps.smartSpeed = 1
                                }
                            }
                            // These run after the defaults above, so they override them. Hot Ring
                            // and Microcurrent clear the percussive side; Cleansing Ring clears
                            // the smart side.
                            if (protocolSteps.smartAttachment == "Hot Ring"
                                || protocolSteps.smartAttachment == "Microcurrent"
                            ) {
                                protocolSteps.percussiveSpeed = 0
                                protocolSteps.percussiveAttachment = null
                            }
                            if (protocolSteps.percussiveAttachment == "Cleansing Ring") {
                                protocolSteps.smartSpeed = 0
                                protocolSteps.smartAttachment = null
                            }
                        } else if (protocolSteps?.isBlueLEDOnlyStep() == true) {
                            protocolSteps.smartAttachment = "LED"
                            protocolSteps.percussiveAttachment = ""
                            protocolSteps.percussiveSpeed = 0
                            protocolSteps.smartSpeed = 2
                        }
                        // Steps of any remaining type are kept unchanged.
                        finalProtocolList.add(protocolSteps)
                    }
                    // Replaces the card's step list in place on the cached model.
                    routineCardsModel.protocolSteps = finalProtocolList
                }
                true
            }
            // A row is added only when the check yields exactly true.
            if (isCardListValid == true) {
                finalList.add(tfRoutine)
            }
        }
        data = finalList
    }

    /**
     * Filters synchronously and passes the result to onComplete. For Time, Benefit and Treatment,
     * a card needs any one of the selected tags. For Area it needs every selected area. A card
     * must pass all four groups. Example: Benefit {A, B} with Area {X, Y} keeps a card tagged
     * benefit A and areas X, Y, Z.
     */
    fun filterRoutines(
        routineFilterModels: List<RoutineFilterModel>,
        onComplete: (List<BaseLibraryRowModel>) -> Unit
    ) {
        // This flag decides whether promo tiles are shown and whether repeated cards are dropped.
        val isAnyFilterApplied = routineFilterModels.any { it.isFilterApplied() == true }

        val selectedTime = routineFilterModels.getSelectedFilterForType("Time")
            .map { it.id }
        val selectedBenefit =
            routineFilterModels.getSelectedFilterForType("Benefit")
                .map { it.id }
        val selectedArea =
            routineFilterModels.getSelectedFilterForType("Area")
                .map { it.id }
        val selectedTreatment =
            routineFilterModels.getSelectedFilterForType("Treatment")
                .map { it.id }

        // When a filter is applied, a card id seen in an earlier row is skipped, so each card
        // appears once. With no filter, repeats are kept.
        val seenCardIds = mutableSetOf<String?>()
        val filteredRoutines = mutableListOf<BaseLibraryRowModel>()

        tfRoutine?.data?.forEach { routine ->
            if (routine.isOnBoardingRoutines()) return@forEach
            if (routine.isPromoTileEntry == true) {
                if (!isAnyFilterApplied) filteredRoutines.add(routine)
                return@forEach
            }

            val tempCards = mutableListOf<TFRoutineCard>()

            routine.routineCards.forEach { card ->
                if (selectedTime.isNotEmpty() && card.filterTags.timeTags.intersect(selectedTime)
                        .isEmpty()
                ) {
                    return@forEach
                }

                if (selectedBenefit.isNotEmpty() && card.filterTags.benefitTags.intersect(
                        selectedBenefit
                    )
                        .isEmpty()
                ) {
                    return@forEach
                }

                if (selectedArea.isNotEmpty() && !card.filterTags.areaTags.containsAll(selectedArea)
                ) {
                    return@forEach
                }

                if (selectedTreatment.isNotEmpty() && card.filterTags.treatmentTags.intersect(
                        selectedTreatment
                    )
                        .isEmpty()
                ) {
                    return@forEach
                }

                if (isAnyFilterApplied && seenCardIds.contains(card.cardId)) return@forEach
                seenCardIds.add(card.cardId)

                tempCards.add(card)
            }

            // Rows left with no matching cards are omitted. copy builds a new row, so the cached
            // row keeps its full card list.
            if (tempCards.isNotEmpty()) {
                filteredRoutines.add(routine.copy(routineCards = tempCards).copyBaseLibraryModel(routine))
            }
        }

        return onComplete(filteredRoutines)
    }

    /**
     * An option in one group is enabled when some card matches the selections of the other three
     * groups, whatever is selected in its own group. Selected ids always stay enabled. The flags
     * are changed in place, and the same list is returned.
     */
    fun getFilterEnableStates(routineFilterModels: List<RoutineFilterModel>): List<RoutineFilterModel> {
        val selectedTime = routineFilterModels.getSelectedFilterForType("Time")
            .map { it.id }
        val selectedBenefit =
            routineFilterModels.getSelectedFilterForType("Benefit")
                .map { it.id }
        val selectedArea =
            routineFilterModels.getSelectedFilterForType("Area")
                .map { it.id }
        val selectedTreatment =
            routineFilterModels.getSelectedFilterForType("Treatment")
                .map { it.id }

        val allTags = mutableSetOf<String?>()
        // Seeding with the selected ids keeps current selections enabled even when no card matches
        // them.
        allTags.addAll(selectedTime + selectedBenefit + selectedArea + selectedTreatment)
        tfRoutine?.data?.forEach { routine ->
            if (routine.isOnBoardingRoutines() || routine.isPromoTileEntry == true) return@forEach
            routine.routineCards.forEach { card ->
                if (card.filterTags.areaTags.containsAll(selectedArea) && card.filterTags.treatmentTags.containsAnyOrEmpty(
                        selectedTreatment
                    ) && card.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit)
                ) {
                    allTags.addAll(card.filterTags.timeTags)
                }
                if (card.filterTags.areaTags.containsAll(selectedArea) && card.filterTags.treatmentTags.containsAnyOrEmpty(
                        selectedTreatment
                    ) && card.filterTags.timeTags.containsAnyOrEmpty(selectedTime)
                ) {
                    allTags.addAll(card.filterTags.benefitTags)
                }
                if (card.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) && card.filterTags.treatmentTags.containsAnyOrEmpty(
                        selectedTreatment
                    ) && card.filterTags.timeTags.containsAnyOrEmpty(selectedTime)
                    && card.filterTags.areaTags.containsAll(selectedArea)
                ) {
                    allTags.addAll(card.filterTags.areaTags)
                }
                if (card.filterTags.benefitTags.containsAnyOrEmpty(selectedBenefit) && card.filterTags.areaTags.containsAll(
                        selectedArea
                    ) && card.filterTags.timeTags.containsAnyOrEmpty(selectedTime)
                ) {
                    allTags.addAll(card.filterTags.treatmentTags)
                }
            }
        }
        // Every option is checked against one combined set, so an id that occurs in two groups is
        // enabled in both if either group produced it.
        routineFilterModels.forEach { filterModel ->
            filterModel.filterOptionList.forEach {
                it.isEnabled = allTags.contains(it.id)
            }
        }

        return routineFilterModels
    }

    /**
     * After this, the next getTFRoutine call fetches again. Until then, filterRoutines yields an
     * empty list and getFilterEnableStates enables only the selected options.
     */
    fun clearTFRoutineCache(){
        tfRoutine = null
    }
}
