/*
 * SupportedFilter builds the lists of routine filter categories, and the options in each, that a
 * device supports. Each option pairs a display string read from the given Context with a fixed
 * internal id string. getSupportedFilterByDevice is the entry point: it resolves the device type
 * through getDeviceDetailById and adds categories in a fixed order. It hands each category's
 * options to a private builder, and most builders re-sort their options by display name when
 * LocaleManager reports that the current locale supports alphabetic sorting. Separately,
 * getBodyPartTags and getGenreTags turn routine-side body part and genre strings into these filter
 * ids, and getTreatmentAreaListCommaSeparatedString turns area ids back into one localised line.
 */
package com.miravo.datarepo.consts

import android.content.Context
import androidx.annotation.StringRes
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices.getDeviceDetailById
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.routines.adapter.model.FilterModel
import com.miravo.ui.home.theragunwave.routines.adapter.model.RoutineFilterModel
import java.util.Locale

/**
 * Holds only compile-time constants and functions with no stored state, so every call rebuilds its
 * lists from the Context it is given and nothing is cached across locale or configuration changes.
 */
object SupportedFilter {

    /**
     * Catagory/Filter Name
     * NOTE: These are NOT meant for displaying to user. These are just internal [category identifier] values
     * for our program.
     *
     * To get internationalised `String` for user to see,
     * create new filter in [strings.xml] and refer to that string value from UI rather than using these constants.
     */
    const val FILTER_TYPE_BODY_PART = "Body Part"
    /**
     * Each category id is passed as the first argument of RoutineFilterModel in
     * getSupportedFilterByDevice, beside a separate string resource that supplies the label the
     * user sees.
     */
    const val FILTER_TYPE_BENEFIT = "Benefit"
    const val FILTER_TYPE_GENRE = "Genre"
    const val FILTER_TYPE_AREA = "Area"
    const val FILTER_TYPE_TREATMENT = "Treatment"
    const val FILTER_TYPE_ACTIVITY = "Activity"
    const val FILTER_TYPE_TIME = "Time"

    /**
     * Body Part Filter Tag
     */
    const val FILTER_BODY_PART_BACK = "Back"
    const val FILTER_BODY_PART_FULL_BODY = "Full Body"
    const val FILTER_BODY_PART_LOWER_BODY = "Lower Body"
    /**
     * The parenthetical is part of the id, and getBodyPartTags also uses this exact string as an
     * incoming body part to match, so routine data must carry "Neck (Traps)" verbatim for the Neck
     * tag to appear.
     */
    const val FILTER_BODY_PART_NECK = "Neck (Traps)"
    const val FILTER_BODY_PART_UPPER_BODY = "Upper Body"
    const val FILTER_BODY_PART_SHOULDER = "Shoulder"
    const val FILTER_BODY_PART_CHEST = "Chest"
    const val FILTER_BODY_PART_CALVES = "Calves"
    /**
     * Hamstrings and Glutes appear only in the ROLLER list of getBodyPartFilterBy, and
     * getBodyPartTags emits them as tags only when the device type is ROLLER.
     */
    const val FILTER_BODY_PART_HAMSTRINGS = "Hamstrings"
    const val FILTER_BODY_PART_GLUTES = "Glutes"
    const val FILTER_BODY_PART_QUADS = "Quads"
    /**
     * Hips is offered only in the THERAGUN body part list, and getBodyPartTags produces it only
     * from the incoming value "Hip Flexors", never from "Hips" itself.
     */
    const val FILTER_BODY_PART_HIPS = "Hips"


    /**
     * Genre Filter Tag
     */
    const val FILTER_GENRE_AMBIENT = "Ambient"
    const val FILTER_GENRE_SOUNDSCAPE = "Soundscape"
    /**
     * getGenreTags folds the separate values "Meditation" and "Narration" into this single
     * combined id, so both match the one genre option.
     */
    const val FILTER_GENRE_MEDITATION_NARRATION = "Meditation / Narration"
    const val FILTER_GENRE_CONTEMPORARY = "Contemporary"
    const val FILTER_GENRE_ELECTRONIC = "Electronic"


    /**
     * Benefit Filter Tag
     */
    const val FILTER_BENEFIT_SLEEP_PREPARATION = "Sleep Preparation"
    const val FILTER_BENEFIT_RELAXATION = "Relaxation"
    const val FILTER_BENEFIT_PAIN_RELIEF = "Pain Relief"
    const val FILTER_BENEFIT_WARM_UP = "Warm-Up"
    const val FILTER_BENEFIT_RECOVERY = "Recovery"
    const val FILTER_BENEFIT_TRAVEL_RELIEF = "Travel Relief"
    const val FILTER_BENEFIT_SLEEP = "Sleep"
    /**
     * Sleep and Travel are used only by the SLEEP_MASK benefit list, while Travel Relief serves
     * THERAGUN and GOGGLES; the three are distinct ids.
     */
    const val FILTER_BENEFIT_TRAVEL = "Travel"
    const val FILTER_BENEFIT_FOCUS = "Focus"
    const val FILTER_BENEFIT_TENSION_RELIEF = "Tension Relief"
    const val FILTER_BENEFIT_DEPUFF_REFRESH = "Depuff & refresh"
    const val FILTER_BENEFIT_IMPROVE_RADIANCE = "Improve radiance"
    const val FILTER_BENEFIT_REDUCE_ACNE = "Reduce acne"
    const val FILTER_BENEFIT_TONE_LIFT_TIGHTEN = "Tone, lift & tighten"
    /**
     * This differs from FILTER_BENEFIT_TENSION_RELIEF only by the case of the "r". String equality
     * is case-sensitive, so the Theraface and goggles tension relief options are different ids and
     * never match each other.
     */
    const val THERAFACE_FILTER_BENEFIT_TENSION_RELIEF = "Tension relief"
    const val FILTER_BENEFIT_FINE_LINES_WRINKLES = "Reduce fine lines & wrinkles"


    /**
     * Treatment Filter Tag
     */
    const val FILTER_TREATMENT_HEAT = "Heat"
    const val FILTER_TREATMENT_COLD = "Cold"
    const val FILTER_TREATMENT_LED = "LED"
    const val FILTER_TREATMENT_MICROCURRENT = "Microcurrent"
    const val FILTER_TREATMENT_BREATHING = "Breathing"
    const val FILTER_TREATMENT_PERCUSSIVE = "Percussive"
    const val FILTER_TREATMENT_VIBRATION = "Vibration"
    /**
     * Cleansing is added only in the branch of getTreatmentFilterOptions taken by models other
     * than the two named Theragun models.
     */
    const val FILTER_TREATMENT_CLEANSING = "Cleansing"

    /**
     * Area Filter Tag
     */
    const val FILTER_AREA_AROUND_THE_MOUTH = "Around the Mouth"
    const val FILTER_AREA_AROUND_THE_EYES = "Around the Eyes"
    const val FILTER_AREA_CHEEK = "Cheek"
    const val FILTER_AREA_FOREHEAD = "Forehead"
    const val FILTER_AREA_JAWLINE_AND_CHIN = "Jawline and Chin"
    const val FILTER_AREA_NECK = "Neck"
    const val FILTER_AREA_NOSE = "Nose"

    /**
     * Activity Filter Tag
     */
    const val FILTER_ACTIVITY_CYCLING = "Cycling"
    const val FILTER_ACTIVITY_GOLF = "Golf"
    const val FILTER_ACTIVITY_HIKING = "Hiking"
    const val FILTER_ACTIVITY_RUNNING = "Running"
    const val FILTER_ACTIVITY_STRENGTH_AND_CONDITIONING = "Strength & Conditioning"
    const val FILTER_ACTIVITY_WALKING = "Walking"
    const val FILTER_ACTIVITY_WORKOUT = "Workout"
    const val FILTER_ACTIVITY_YOGA = "Yoga"


    /**
     * Time Filter Tag
     */
    const val FILTER_TIME_1_2 = "Time 1-2 min"
    const val FILTER_TIME_3_5 = "Time 3-5 min"
    const val FILTER_TIME_6_10 = "Time 6-10 min"
    const val FILTER_TIME_11_PLUS = "Time 11+ min"
    /**
     * The 1-6 and 7-10 buckets are used only for the model string "Theraface", and the 1-10, 11-20
     * and 21+ buckets only for GOGGLES and SLEEP_MASK.
     */
    const val FILTER_TIME_1_6 = "Time 1-6 min"
    const val FILTER_TIME_7_10 = "Time 7-10 min"
    const val FILTER_TIME_1_10 = "Time 1-10 min"
    const val FILTER_TIME_11_20 = "Time 11-20 min"
    const val FILTER_TIME_21_PLUS = "Time 21+ min"

    /**
     * Builds the ordered category list for one model: Body Part (THERAGUN/ROLLER), Benefit
     * (always), Genre (GOGGLES/SLEEP_MASK), Area and Treatment (THERAFACE), Activity plus optional
     * Treatment (THERAGUN/ROLLER), then Time (always). For example, "Theragun PRO Plus" of type
     * THERAGUN yields Body Part, Benefit, Activity, Treatment, Time. Benefit and Time are added
     * even when their option lists come back empty, which happens for types that getBenefitFilter
     * does not handle.
     */
    fun getSupportedFilterByDevice(
        deviceModel: String,
        context: Context
    ): MutableList<RoutineFilterModel> {
        // The device is resolved once here for the type checks, but the raw deviceModel string is
        // also compared literally further down and passed on to builders that resolve it again
        // themselves.
        val device = getDeviceDetailById(deviceModel)
        val categories: MutableList<RoutineFilterModel> = ArrayList()
        // Body Part is added before Benefit so that, for THERAGUN and ROLLER, it is the first
        // category in the list.
        if (device.deviceType == SupportedDevices.DeviceType.THERAGUN ||
            device.deviceType == SupportedDevices.DeviceType.ROLLER
        ) {
            categories.add(
                RoutineFilterModel(
                    FILTER_TYPE_BODY_PART, R.string.filter_body_part,
                    getBodyPartFilterBy(deviceModel, context)
                )
            )
        }

        categories.add(
            RoutineFilterModel(
                FILTER_TYPE_BENEFIT, R.string.filter_benefit,
                getBenefitFilter(deviceModel, context)
            )
        )

        // Genre is the only category that depends on GOGGLES or SLEEP_MASK, and it sits between
        // Benefit and Time for those devices.
        if (device.deviceType == SupportedDevices.DeviceType.GOGGLES ||
            device.deviceType == SupportedDevices.DeviceType.SLEEP_MASK
        ) {
            categories.add(
                RoutineFilterModel(
                    FILTER_TYPE_GENRE, R.string.filter_genre,
                    getGenreFilterOptions(context)
                )
            )
        }

        // For THERAFACE, Area comes before Treatment. Unless the model is one of the two names
        // that getTreatmentFilterOptions checks, Treatment gets the six-item list that starts with
        // cleansing.
        if (device.deviceType == SupportedDevices.DeviceType.THERAFACE) {
            categories.add(
                RoutineFilterModel(
                    FILTER_TYPE_AREA,
                    R.string.filter_category_area,
                    getAreaFilterOptions(context)
                )
            )
            categories.add(
                RoutineFilterModel(
                    FILTER_TYPE_TREATMENT, R.string.filter_treatment,
                    getTreatmentFilterOptions(context, deviceModel)
                )
            )
        }

        if (device.deviceType == SupportedDevices.DeviceType.THERAGUN ||
            device.deviceType == SupportedDevices.DeviceType.ROLLER
        ) {
            categories.add(
                RoutineFilterModel(
                    FILTER_TYPE_ACTIVITY, R.string.filter_activity,
                    geActivityFilterOptions(device.deviceType, context)
                )
            )

            // Only these two exact, case-sensitive model strings get a Treatment category, and it
            // is placed after Activity. Any other THERAGUN or ROLLER model has no Treatment
            // category.
            if (deviceModel == "Theragun PRO Plus" ||
                deviceModel == "Theragun Prime Plus 6") {
                categories.add(
                    RoutineFilterModel(
                        FILTER_TYPE_TREATMENT,
                        R.string.filter_treatment,
                        getTreatmentFilterOptions(context, deviceModel)
                    )
                )
            }
        }

        // Time is always the final category regardless of device type.
        categories.add(
            RoutineFilterModel(
                FILTER_TYPE_TIME, R.string.filter_time,
                getTimeFilterByDevice(deviceModel, context)
            )
        )
        return categories
    }

    /**
     * Returns the same five genres for every device. The list is declared var because the optional
     * locale sort replaces it with a new list.
     */
    private fun getGenreFilterOptions(context: Context): MutableList<FilterModel> {
        var genre: MutableList<FilterModel> = ArrayList()
        genre.add(FilterModel(context.getString(R.string.genre_ambient), FILTER_GENRE_AMBIENT))
        genre.add(FilterModel(context.getString(R.string.genre_soundscape), FILTER_GENRE_SOUNDSCAPE))
        genre.add(
            FilterModel(
                context.getString(R.string.filter_genre_meditation_narration),
                FILTER_GENRE_MEDITATION_NARRATION
            )
        )
        genre.add(
            FilterModel(
                context.getString(R.string.genre_contemporary),
                FILTER_GENRE_CONTEMPORARY
            )
        )
        genre.add(
            FilterModel(
                context.getString(R.string.genre_electronic),
                FILTER_GENRE_ELECTRONIC
            )
        )

        // subList(0, lastIndex + 1) spans the whole list, so every option is sorted. sortedWith
        // returns a new, stable-sorted list ordered by the natural String order of filterName,
        // which compares char codes rather than using locale collation, so uppercase letters sort
        // before lowercase. When the check is false, the insertion order above is kept.
        if(LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            genre = genre
                .subList(0, genre.lastIndex + 1).sortedWith(compareBy<FilterModel> { it.filterName }).toMutableList()
        }
        return genre
    }

    /**
     * Return list of supported treatment filter options
     *
     * @param context
     * @param deviceModel : `cleansing` treatment is only included for devices other than
     * "Theragun PRO Plus" and "Theragun Prime Plus 6".
     */
    private fun getTreatmentFilterOptions(
        context: Context,
        deviceModel: String,
    ): MutableList<FilterModel> {
        // This builder never applies the locale sort, so treatment options always appear in the
        // order they are added here.
        val treatmentOptions: MutableList<FilterModel> = ArrayList()

        // "Theragun PRO Plus" gets six options (Percussive, Heat, LED, Vibration, Cold, Breathing)
        // and "Theragun Prime Plus 6" gets four (Percussive, Heat, Vibration, Cold). The
        // percussive icon here is the tg variant, which differs from the one in the other branch.
        if (deviceModel == "Theragun PRO Plus" ||
            deviceModel == "Theragun Prime Plus 6") {

            treatmentOptions
                .add(
                    FilterModel(
                        context.getString(R.string.filter_treatment_percussive),
                        FILTER_TREATMENT_PERCUSSIVE,
                        icon = R.drawable.ic_tg_treatment_percussive),
                )

            treatmentOptions
                .add(
                    FilterModel(
                        filterName = context.getString(R.string.routine_player_attachment_heat),
                        id = FILTER_TREATMENT_HEAT,
                        icon = R.drawable.ic_treatment_heat)
                )

            // LED and, below, Breathing are checked against the PRO Plus name alone, which is how
            // the Prime Plus 6 list ends up two items shorter.
            if (deviceModel == "Theragun PRO Plus"){
                treatmentOptions
                    .add(
                        FilterModel(
                            filterName = context.getString(R.string.attachment_controller_led_title),
                            id = FILTER_TREATMENT_LED,
                            icon = R.drawable.ic_treatment_led)
                    )
            }

            treatmentOptions
                .add(
                    FilterModel(context.getString(R.string.filter_treatment_vibration),
                        FILTER_TREATMENT_VIBRATION,
                        icon = R.drawable.ic_treatment_vibration)
                )


            treatmentOptions
                .add(
                    FilterModel(filterName = context.getString(R.string.routine_player_attachment_cold),
                        id = FILTER_TREATMENT_COLD,
                        icon = R.drawable.ic_treatment_cold)
                )


            if (deviceModel == "Theragun PRO Plus"){

                treatmentOptions
                    .add(FilterModel(context.getString(R.string.filter_treatment_breathing),
                        FILTER_TREATMENT_BREATHING,
                        icon = R.drawable.ic_treatment_breathing))

            }
        }

        else {
            // Every other model gets six options in this order: Cleansing, Percussive, LED,
            // Microcurrent, Heat, Cold.
            treatmentOptions
                .add(
                    FilterModel(
                        context.getString(R.string.tf_pre_routine_attachment_cleasning),
                        FILTER_TREATMENT_CLEANSING,
                        icon = R.drawable.ic_treatment_cleansing)
                )

            treatmentOptions
                .add(
                    FilterModel(
                        context.getString(R.string.filter_treatment_percussive),
                        FILTER_TREATMENT_PERCUSSIVE,
                        icon = R.drawable.ic_treatment_percussive)
                )
            treatmentOptions
                .add(
                    FilterModel(context.getString(R.string.attachment_controller_led_title),
                        FILTER_TREATMENT_LED,
                        icon = R.drawable.ic_treatment_led)
                )
            treatmentOptions
                .add(
                    FilterModel(context.getString(R.string.tf_attachment_microcurrent),
                        FILTER_TREATMENT_MICROCURRENT,
                        icon = R.drawable.ic_treatment_microcurrent)
                )
            treatmentOptions
                .add(
                    FilterModel(context.getString(R.string.routine_player_attachment_heat),
                        FILTER_TREATMENT_HEAT,
                        icon = R.drawable.ic_treatment_heat)
                )
            treatmentOptions
                .add(
                    FilterModel(context.getString(R.string.routine_player_attachment_cold),
                        FILTER_TREATMENT_COLD,
                        icon = R.drawable.ic_treatment_cold)
                )
        }

        return treatmentOptions
    }

    /**
     * Maps each area id to its string resource and joins the resolved texts with joinToString's
     * default ", " separator, in the set's iteration order. For example, {"Cheek", "Nose"} gives
     * the cheek text, a comma and space, then the nose text. An empty set gives an empty string.
     */
    fun getTreatmentAreaListCommaSeparatedString(
        bodyType: Set<String>,
        requireContext: Context
    ): String {

        return bodyType
            .map { geTreatmentAreaStringResource(it) }
            .joinToString { requireContext.getString(it) }
    }

    @StringRes
    private fun geTreatmentAreaStringResource(bodyType: String): Int {
        // Both sides are lowercased with Locale.ROOT, so matching ignores case and is not affected
        // by the device locale's casing rules. "FOREHEAD" and "forehead" both resolve to the
        // forehead string. Any unmatched value, including an empty one, falls through to the
        // around-mouth resource instead of failing.
        return when (bodyType.lowercase(Locale.ROOT)) {
            FILTER_AREA_AROUND_THE_MOUTH.lowercase(Locale.ROOT) ->
                R.string.filter_area_concern_around_mouth
            FILTER_AREA_AROUND_THE_EYES.lowercase(Locale.ROOT) ->
                R.string.filter_area_concern_around_eyes
            FILTER_AREA_CHEEK.lowercase(Locale.ROOT) ->
                R.string.skincare_concern_cheek
            FILTER_AREA_FOREHEAD.lowercase(Locale.ROOT) ->
                R.string.skincare_concern_forehead
            FILTER_AREA_JAWLINE_AND_CHIN.lowercase(Locale.ROOT) ->
                R.string.filter_area_concern_jawline_chin
            FILTER_AREA_NECK.lowercase(Locale.ROOT) ->
                R.string.skincare_concern_neck
            FILTER_AREA_NOSE.lowercase(Locale.ROOT) ->
                R.string.skincare_concern_nose
            else -> R.string.filter_area_concern_around_mouth
        }
    }

    /**
     * Takes a device type, not a model string. THERAGUN gets eight activities, and every other
     * type gets four: cycling, running, walking and workout. The caller passes only THERAGUN or
     * ROLLER.
     */
    private fun geActivityFilterOptions(
        deviceModel: SupportedDevices.DeviceType,
        context: Context
    ): MutableList<FilterModel> {
        var activityOptions: MutableList<FilterModel> = ArrayList()

        if (deviceModel == SupportedDevices.DeviceType.THERAGUN) {
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_cycling),
                    FILTER_ACTIVITY_CYCLING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_golf),
                    FILTER_ACTIVITY_GOLF
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_hiking),
                    FILTER_ACTIVITY_HIKING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_running),
                    FILTER_ACTIVITY_RUNNING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.filter_activity_strength_and_conditioning),
                    FILTER_ACTIVITY_STRENGTH_AND_CONDITIONING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_walking),
                    FILTER_ACTIVITY_WALKING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_workout),
                    FILTER_ACTIVITY_WORKOUT
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_yoga),
                    FILTER_ACTIVITY_YOGA
                )
            )
        } else {
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_cycling),
                    FILTER_ACTIVITY_CYCLING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_running),
                    FILTER_ACTIVITY_RUNNING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_walking),
                    FILTER_ACTIVITY_WALKING
                )
            )
            activityOptions.add(
                FilterModel(
                    context.getString(R.string.foryou_activity_workout),
                    FILTER_ACTIVITY_WORKOUT
                )
            )
        }

        // Applies the same whole-list, stable, filterName-based re-sort as the genre builder.
        // Without it, options keep the insertion order above.
        if(LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            activityOptions = activityOptions
                .subList(0, activityOptions.lastIndex + 1).sortedWith(compareBy<FilterModel> { it.filterName }).toMutableList()
        }
        return activityOptions
    }


    /**
     * Get the area filter options
     */
    private fun getAreaFilterOptions(context: Context): MutableList<FilterModel> {
        // Returns the same seven areas for every device. The id-to-resource pairs here must stay
        // in step with geTreatmentAreaStringResource, or the filter chip and the comma-separated
        // area text will show different labels for the same id.
        var areaOptions: MutableList<FilterModel> = ArrayList()

        areaOptions.add(
            FilterModel(
                context.getString(R.string.filter_area_concern_around_mouth),
                FILTER_AREA_AROUND_THE_MOUTH
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.filter_area_concern_around_eyes),
                FILTER_AREA_AROUND_THE_EYES
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.skincare_concern_cheek),
                FILTER_AREA_CHEEK
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.skincare_concern_forehead),
                FILTER_AREA_FOREHEAD
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.filter_area_concern_jawline_chin),
                FILTER_AREA_JAWLINE_AND_CHIN
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.skincare_concern_neck),
                FILTER_AREA_NECK
            )
        )
        areaOptions.add(
            FilterModel(
                context.getString(R.string.skincare_concern_nose),
                FILTER_AREA_NOSE
            )
        )

        if(LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            areaOptions = areaOptions.subList(0, areaOptions.lastIndex + 1)
                .sortedWith(compareBy<FilterModel> { it.filterName }).toMutableList()
        }
        return areaOptions
    }

    /**
     * User will have option to filter by body part / region.
     *
     * Top level body part is categorised as Upper body, Lower body and Full body.
     * Upper Body:
     * - Chest, Back, Shoulder, Neck
     * Lower Body:
     * - Glutes, Hips, Quads, Hamstrings, Calves
     */

    private fun getBodyPartFilterBy(deviceModel: String, context: Context): MutableList<FilterModel> {
        // Resolves the type again from the model string. THERAGUN gets ten body parts (including
        // Hips, Neck, Shoulder and Chest) and ROLLER gets eight (including Hamstrings and Glutes).
        // Any other type gets an empty list.
        val deviceType = getDeviceDetailById(deviceModel).deviceType
        var bodyPartTypes: MutableList<FilterModel> = ArrayList()

        if (deviceType == SupportedDevices.DeviceType.THERAGUN) {
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_back),
                    FILTER_BODY_PART_BACK
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_full_body),
                    FILTER_BODY_PART_FULL_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_lower_body),
                    FILTER_BODY_PART_LOWER_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_neck_traps),
                    FILTER_BODY_PART_NECK
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_shoulders),
                    FILTER_BODY_PART_SHOULDER
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_upper_body),
                    FILTER_BODY_PART_UPPER_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_calves),
                    FILTER_BODY_PART_CALVES
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_chest),
                    FILTER_BODY_PART_CHEST
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_quads),
                    FILTER_BODY_PART_QUADS
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_hips),
                    FILTER_BODY_PART_HIPS
                )
            )
        }

        // A separate if rather than an else, but a device has one type, so at most one of the two
        // blocks adds options.
        if (deviceType == SupportedDevices.DeviceType.ROLLER) {
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_back),
                    FILTER_BODY_PART_BACK
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_calves),
                    FILTER_BODY_PART_CALVES
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_full_body),
                    FILTER_BODY_PART_FULL_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_hamstrings),
                    FILTER_BODY_PART_HAMSTRINGS
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_lower_body),
                    FILTER_BODY_PART_LOWER_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_quads),
                    FILTER_BODY_PART_QUADS
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.filter_body_part_upper_body),
                    FILTER_BODY_PART_UPPER_BODY
                )
            )
            bodyPartTypes.add(
                FilterModel(
                    context.getString(R.string.body_part_glutes),
                    FILTER_BODY_PART_GLUTES
                )
            )
        }

        // Same whole-list re-sort by display name as the other builders, applied only when the
        // locale supports alphabetic sorting.
        if(LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            bodyPartTypes =
                bodyPartTypes
                .subList(0, bodyPartTypes.lastIndex + 1).sortedWith(compareBy<FilterModel> { it.filterName })
                .toMutableList()
        }

        return bodyPartTypes
    }

    /**
     * Benefit
     */
    private fun getBenefitFilter(deviceModel: String, context: Context): MutableList<FilterModel> {
        // Option counts by type: THERAGUN 6, ROLLER 5, GOGGLES 5, SLEEP_MASK 3 and THERAFACE 6.
        // Any other type returns an empty list, which the caller still wraps in a Benefit
        // category.
        val deviceType = getDeviceDetailById(deviceModel).deviceType
        var benefitsList: MutableList<FilterModel> = ArrayList()

        // THERAGUN and ROLLER share the first five benefits, so ROLLER gets Sleep Preparation,
        // Pain Relief, Warm-Up, Recovery and Relaxation.
        if (deviceType == SupportedDevices.DeviceType.THERAGUN ||
            deviceType == SupportedDevices.DeviceType.ROLLER) {
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_sleep_preparation),
                    FILTER_BENEFIT_SLEEP_PREPARATION
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_pain_relief),
                    FILTER_BENEFIT_PAIN_RELIEF
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_warm_Up),
                    FILTER_BENEFIT_WARM_UP
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_recovery),
                    FILTER_BENEFIT_RECOVERY
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_relaxation),
                    FILTER_BENEFIT_RELAXATION
                )
            )
            // Travel Relief is the only benefit that separates the THERAGUN list from the ROLLER
            // list.
            if (deviceType == SupportedDevices.DeviceType.THERAGUN){
                benefitsList.add(
                    FilterModel(
                        context.getString(R.string.filter_benefit_travel_relief),
                        FILTER_BENEFIT_TRAVEL_RELIEF
                    )
                )
            }

        } else if (deviceType == SupportedDevices.DeviceType.GOGGLES) {
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_relaxation),
                    FILTER_BENEFIT_RELAXATION
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_sleep_preparation),
                    FILTER_BENEFIT_SLEEP_PREPARATION
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_tension_relief),
                    FILTER_BENEFIT_TENSION_RELIEF
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_travel_relief),
                    FILTER_BENEFIT_TRAVEL_RELIEF
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_focus),
                    FILTER_BENEFIT_FOCUS
                )
            )
        } else if (deviceType == SupportedDevices.DeviceType.SLEEP_MASK) {
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_relaxation),
                    FILTER_BENEFIT_RELAXATION
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_sleep),
                    FILTER_BENEFIT_SLEEP
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_travel),
                    FILTER_BENEFIT_TRAVEL
                )
            )
        } else if (deviceType == SupportedDevices.DeviceType.THERAFACE) {
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_depuff_refresh),
                    FILTER_BENEFIT_DEPUFF_REFRESH
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_improve_radiance),
                    FILTER_BENEFIT_IMPROVE_RADIANCE
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_reduce_fine_lines_wrinkles),
                    FILTER_BENEFIT_FINE_LINES_WRINKLES
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_reduce_acne),
                    FILTER_BENEFIT_REDUCE_ACNE
                )
            )
            // Uses the Theraface-specific lowercase-r id and string, so it stays distinct from the
            // goggles Tension Relief option.
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.tf_filter_benefit_tension_relief),
                    THERAFACE_FILTER_BENEFIT_TENSION_RELIEF
                )
            )
            benefitsList.add(
                FilterModel(
                    context.getString(R.string.filter_benefit_tone_lift_tighten),
                    FILTER_BENEFIT_TONE_LIFT_TIGHTEN
                )
            )
        }

        if(LocaleManager.isCurrentLocaleSupportAlphabeticSorting()) {
            benefitsList =
                benefitsList
                .subList(0, benefitsList.lastIndex + 1).sortedWith(compareBy<FilterModel> { it.filterName })
                .toMutableList()
        }

        return benefitsList
    }

    /**
     * Chooses time buckets in three tiers. GOGGLES and SLEEP_MASK get 1-10, 11-20 and 21+. The
     * exact model string "Theraface" gets 1-6, 7-10 and 11+. Everything else gets 1-2, 3-5 and
     * 6-10, plus 11+ unless the type is ROLLER, so a ROLLER ends at 6-10. The Theraface check is
     * on the model string, so a THERAFACE-type device with a different model id takes the last
     * tier.
     */
    private fun getTimeFilterByDevice(
        deviceModel: String,
        context: Context
    ): MutableList<FilterModel> {
        val timeOptions: MutableList<FilterModel> = ArrayList()

        val deviceType = getDeviceDetailById(deviceModel).deviceType

        if (deviceType == SupportedDevices.DeviceType.GOGGLES ||
            deviceType == SupportedDevices.DeviceType.SLEEP_MASK) {
            // filter_time_range is formatted with a lower and an upper minute value, and
            // filter_time_plus with a single lower bound. The numbers passed here must agree with
            // the range encoded in the paired id.
            timeOptions.add(
                FilterModel(
                    context.getString(R.string.filter_time_range, 1, 10),
                    FILTER_TIME_1_10
                )
            )
            timeOptions.add(
                FilterModel(
                    context.getString(R.string.filter_time_range, 11, 20),
                    FILTER_TIME_11_20
                )
            )
            timeOptions.add(
                FilterModel(
                    context.getString(R.string.filter_time_plus, 21),
                    FILTER_TIME_21_PLUS
                )
            )
        } else {
            if (deviceModel == "Theraface") {
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_range, 1, 6),
                        FILTER_TIME_1_6
                    )
                )
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_range, 7, 10),
                        FILTER_TIME_7_10
                    )
                )
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_plus, 11),
                        FILTER_TIME_11_PLUS
                    )
                )
            } else {
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_range, 1, 2),
                        FILTER_TIME_1_2
                    )
                )
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_range, 3, 5),
                        FILTER_TIME_3_5
                    )
                )
                timeOptions.add(
                    FilterModel(
                        context.getString(R.string.filter_time_range, 6, 10),
                        FILTER_TIME_6_10
                    )
                )

                // Looks the type up again; the result is the same value already held in
                // deviceType.
                if (getDeviceDetailById(deviceModel).deviceType != SupportedDevices.DeviceType.ROLLER){
                    timeOptions.add(
                        FilterModel(
                            context.getString(R.string.filter_time_plus, 11),
                            FILTER_TIME_11_PLUS
                        )
                    )
                }
            }
        }
        return timeOptions
    }

    /**
     * Get body part filter tags on the basis on device model and their respective body parts
     */
    fun getBodyPartTags(deviceModel: String, bodyParts: Set<String>): Set<String> {
        // A LinkedHashSet drops duplicate tags and keeps the order in which each tag was first
        // added. For example, for a THERAGUN with {"Lower Back", "Shoulders"}, Lower Back adds
        // Back, Lower Body and Upper Body, and Shoulders adds Shoulder. Both halves are then
        // present, so Full Body is added, giving [Back, Lower Body, Upper Body, Shoulder, Full
        // Body].
        val bodyPartTag: MutableSet<String> = LinkedHashSet()
        val deviceType = getDeviceDetailById(deviceModel).deviceType
        for (str in bodyParts) {
            // Matching is exact and case-sensitive, and any value without a branch, such as "Back"
            // or "Hips", adds nothing. Note that the input "Shoulders" is plural while the tag it
            // produces is singular.
            when (str) {
                "Lower Back" -> {
                    // Lower Back adds both Lower Body and Upper Body, so a routine with only
                    // "Lower Back" still qualifies for Full Body.
                    bodyPartTag.add(FILTER_BODY_PART_BACK)
                    bodyPartTag.add(FILTER_BODY_PART_LOWER_BODY)
                    bodyPartTag.add(FILTER_BODY_PART_UPPER_BODY)
                }
                "Middle Back", "Upper Back" ->{
                    bodyPartTag.add(FILTER_BODY_PART_BACK)
                    bodyPartTag.add(FILTER_BODY_PART_UPPER_BODY)
                }
                // body part are categorized as upper and lower body
                "Achilles", "Ankles", FILTER_BODY_PART_CALVES,
                "Feet", FILTER_BODY_PART_GLUTES, FILTER_BODY_PART_HAMSTRINGS,
                "Hip Flexors", "IT Band", "Knees",
                FILTER_BODY_PART_QUADS, "Shins"-> {
                    // Every value in this branch adds Lower Body. Calves, Quads and Hip Flexors
                    // (as Hips) add a specific tag for any type, while Glutes and Hamstrings add
                    // their own tags only for ROLLER.
                    bodyPartTag.add(FILTER_BODY_PART_LOWER_BODY)
                    if (str == FILTER_BODY_PART_CALVES){
                        bodyPartTag.add(FILTER_BODY_PART_CALVES)
                    }
                    if (str == FILTER_BODY_PART_QUADS){
                        bodyPartTag.add(FILTER_BODY_PART_QUADS)
                    }
                    if (str == "Hip Flexors"){
                        bodyPartTag.add(FILTER_BODY_PART_HIPS)
                    }
                    if (deviceType == SupportedDevices.DeviceType.ROLLER) {
                        if (str == FILTER_BODY_PART_GLUTES) {
                            bodyPartTag.add(FILTER_BODY_PART_GLUTES)
                        }
                        if (str == FILTER_BODY_PART_HAMSTRINGS) {
                            bodyPartTag.add(FILTER_BODY_PART_HAMSTRINGS)
                        }
                    }
                }
                FILTER_BODY_PART_NECK, "Shoulders",
                FILTER_BODY_PART_CHEST, "Abs", "Biceps", "Elbows",
                "Forearms", "Rotators", "Triceps", "Wrists" -> {
                    // Every value in this branch adds Upper Body, but the specific Shoulder, Neck
                    // and Chest tags are added only for THERAGUN; other types get just the Upper
                    // Body tag.
                    bodyPartTag.add(FILTER_BODY_PART_UPPER_BODY)

                    if (deviceType == SupportedDevices.DeviceType.THERAGUN) {
                        if ("Shoulders" == str) {
                            bodyPartTag.add(FILTER_BODY_PART_SHOULDER)
                        }
                        if (FILTER_BODY_PART_NECK == str) {
                            bodyPartTag.add(FILTER_BODY_PART_NECK)
                        }
                        if (FILTER_BODY_PART_CHEST == str) {
                            bodyPartTag.add(FILTER_BODY_PART_CHEST)
                        }
                    }
                }
            }
        }

        // if upper and lower are added, the full body is also available
        val bodyPartsList: MutableList<String> = ArrayList(bodyPartTag)
        // Runs after the loop, so Full Body, when present, is always the last tag. It is added
        // only when both Lower Body and Upper Body have been collected.
        if (bodyPartsList.containsAll(listOf(FILTER_BODY_PART_LOWER_BODY, FILTER_BODY_PART_UPPER_BODY))) {
            bodyPartTag.add(FILTER_BODY_PART_FULL_BODY)
        }
        return bodyPartTag
    }

    /**
     * Folds "Meditation" and "Narration" into the combined genre id. Every other value, including
     * an empty one, is returned unchanged, so it must already equal a genre id to match a filter.
     */
    fun getGenreTags(genre: String): String {
        if (genre == "Meditation" || genre == "Narration") {
            return SupportedFilter.FILTER_GENRE_MEDITATION_NARRATION
        }
        return genre

    }

}
