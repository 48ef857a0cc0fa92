/*
 * Supplies the fixed answer options for four skincare questionnaire steps: goals, areas of
 * concern, skin type and time of day to focus. Each getter builds a new list of AAPWModel entries.
 * Each entry pairs an English key with a label read from string resources through the application
 * context, plus a drawable icon. Every entry is created with false as its third argument, and the
 * lists share no state, so what one caller gets does not affect later calls.
 */
package com.miravo.datarepo.consts.foryou

import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel

/**
 * Holds no state, so every getter can be called any number of times and in any order, and each
 * call resolves its labels again against the current resources.
 */
object SupportedSkincareQuestions {

    /**
     * Seven goal options; the first argument is a fixed English literal that does not change with
     * the device language, while the second is the localized display text.
     */
    fun getSkincareGoalList(): List<AAPWModel> =
        listOf(
            AAPWModel("reduce fine lines and wrinkles", App.applicationContext().getString(R.string.skincare_goal_reduce_fine_lines_wrinkles), false, image = R.drawable.ic_skincare_goal_reduce_fine_lines_wrinkles),
            AAPWModel("tone, lift and tighten", App.applicationContext().getString(R.string.skincare_goal_tone_lift_and_tighten), false, image = R.drawable.ic_skincare_goal_lift_firm_contour_skin),
            AAPWModel("depuff and reduce inflammation", App.applicationContext().getString(R.string.skincare_goal_depuff_reduce_inflammation), false, image = R.drawable.ic_skincare_goal_depuff_reduce_inflammation),
            AAPWModel("enhance radiance and glow", App.applicationContext().getString(R.string.skincare_goal_enhance_radiance_and_glow), false, image = R.drawable.ic_skincare_goal_enhance_radiance_and_glow),
            AAPWModel("improve acne", App.applicationContext().getString(R.string.skincare_goal_improve_acne), false, image = R.drawable.ic_skincare_goal_improve_acne),
            AAPWModel("reduce sunspots or dark spots", App.applicationContext().getString(R.string.skincare_goal_reduce_sun_dark_spots), false, image = R.drawable.ic_skincare_goal_reduce_sun_dark_spots),
            AAPWModel("relieve facial tension", App.applicationContext().getString(R.string.skincare_goal_relieve_facial_tension), false, image = R.drawable.ic_skincare_goal_relieve_facial_tension)
        )

    /**
     * Seven facial areas, listed from the eyes down to the nose; the trailing comma after the last
     * entry is allowed by Kotlin and adds no element.
     */
    fun getSkincareConcernList(): List<AAPWModel> =
        listOf(
            AAPWModel("around the eyes", App.applicationContext().getString(R.string.skincare_concern_around_eyes), false, image = R.drawable.ic_skincare_concern_around_eyes),
            AAPWModel("around the mouth", App.applicationContext().getString(R.string.skincare_concern_around_mouth), false, image = R.drawable.ic_skincare_concern_around_mouth),
            AAPWModel("cheek", App.applicationContext().getString(R.string.skincare_concern_cheek), false, image = R.drawable.ic_skincare_concern_cheek),
            AAPWModel("forehead", App.applicationContext().getString(R.string.skincare_concern_forehead), false, image = R.drawable.ic_skincare_concern_forehead),
            AAPWModel("jawline and chin", App.applicationContext().getString(R.string.skincare_concern_jawline_chin), false, image = R.drawable.ic_skincare_concern_jawline_chin),
            AAPWModel("neck", App.applicationContext().getString(R.string.skincare_concern_neck), false, image = R.drawable.ic_skincare_concern_neck),
            AAPWModel("nose", App.applicationContext().getString(R.string.skincare_concern_nose), false, image = R.drawable.ic_skincare_concern_nose),
        )

    /**
     * Six skin types, with keys given as short lower-case words; the acne prone entry reuses the
     * improve acne goal icon.
     */
    fun getSkincareLooksList(): List<AAPWModel> =
        listOf(
            AAPWModel("dry", App.applicationContext().getString(R.string.skincare_look_dry), false, image = R.drawable.ic_skincare_look_dry),
            AAPWModel("normal", App.applicationContext().getString(R.string.skincare_look_normal), false, image = R.drawable.ic_skincare_look_normal),
            AAPWModel("combination", App.applicationContext().getString(R.string.skincare_look_combination), false, image = R.drawable.ic_skincare_combination),
            AAPWModel("oily", App.applicationContext().getString(R.string.skincare_look_oily), false, image = R.drawable.ic_skincare_look_oily),
            AAPWModel("sensitive", App.applicationContext().getString(R.string.skincare_look_sensitive), false, image = R.drawable.ic_skincare_look_sensitive),
            AAPWModel("acne prone", App.applicationContext().getString(R.string.skincare_look_acne_prone), false, image = R.drawable.ic_skincare_goal_improve_acne),
        )

    /**
     * Three time-of-day options keyed morning, night and both, returned in this order like the
     * other getters.
     */
    fun getSkincareFocusList(): List<AAPWModel> =
        listOf(
            AAPWModel("morning", App.applicationContext().getString(R.string.skincare_time_to_focus_morning), false, image = R.drawable.ic_skincare_time_to_focus_morning),
            AAPWModel("night", App.applicationContext().getString(R.string.skincare_time_to_focus_night), false, image = R.drawable.ic_skincare_time_to_focus_night),
            AAPWModel("both", App.applicationContext().getString(R.string.skincare_time_to_focus_both), false, image = R.drawable.ic_skincare_time_to_focus_both),
        )

}
