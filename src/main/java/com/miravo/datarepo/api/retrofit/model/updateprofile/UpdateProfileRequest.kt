/*
 * Holds the fields of a profile update and maps each Kotlin property to its JSON key through
 * Gson's @SerializedName, so property names can change without changing the wire format. Every
 * field is nullable and defaults to null, so a caller fills in only the settings it means to
 * change. With Gson's default settings, null fields are left out of the JSON entirely.
 */
package com.miravo.datarepo.api.retrofit.model.updateprofile

import com.google.gson.annotations.SerializedName

/**
 * Fields declared with var can be reassigned after construction, while the val fields can only be
 * set through the constructor or through the data class's copy().
 */
data class UpdateProfileRequest(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("is_presets_for_ftu")
    var isPresetsFtuDone: Boolean? = null,

    @SerializedName("preferred_locale")
    val preferredLocale: String? = null,
    @SerializedName("stretch_enabled")
    val stretchEnabled: Boolean? = null,
    @SerializedName("theramind_enabled")
    val theramindEnabled: Boolean? = null,
    @SerializedName("break_period_enabled")
    val breakPeriodEnabled: Boolean? = null,
    @SerializedName("break_period_duration")
    val breakPeriodDuration: Int? = null,
    @SerializedName("sound_enabled")
    val soundEnabled: Boolean? = null,
    @SerializedName("vibration_enabled")
    val vibrationEnabled: Boolean? = null,
    @SerializedName("ftuf_completed")
    val ftufCompleted: Boolean? = null,
    @SerializedName("is_device_manage_for_ftu")
    var isDeviceManageForFtuDone: Boolean? = null,
    @SerializedName("goggles_hr_data_collection")
    var isGogglesHRCollectionEnable: Boolean? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("apw_questions_done")
    var isApwQuestionsDone: Boolean? = null,
    @SerializedName("skincare_questions_done")
    var isSkinCareQuestionsDone: Boolean? = null,
    @SerializedName("theraface_break_period_duration")
    var therafaceBreakPeriodDuration: Int? = null,
    @SerializedName("theraface_break_period_enabled")
    var therafaceBreakPeriodEnabled: Boolean? = null,
    @SerializedName("theraface_sound_enabled")
    var therafaceSoundEnabled: Boolean? = null,
    @SerializedName("theraface_vibration_enabled")
    var therafaceVibrationEnabled: Boolean? = null,
    @SerializedName("theraface_routine_audio_enabled")
    var therafaceRoutineAudioEnabled: Boolean? = null

)
