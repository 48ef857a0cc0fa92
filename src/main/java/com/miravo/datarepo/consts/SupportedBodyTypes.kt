/*
 * Turns body-type and body-part names into Android string resource ids and localized labels.
 * Body-type names resolve to a BodyType holding a resource id, defaulting to whole body. Body-part
 * names are resolved privately and joined into one localized string through a Context, defaulting
 * to abs.
 */
package com.miravo.datarepo.consts

import android.content.Context
import com.miravo.App
import com.miravo.R

object SupportedBodyTypes {

    /**
     * Holds a string resource id, not display text; resolve it through a Context.
     */
    data class BodyType(val name: Int)


    /**
     * Matching is exact and case-sensitive; null, "whole body" or any other unlisted value all
     * give the whole-body resource.
     */
    fun getBodyType(bodyType: String?): BodyType {
        return when (bodyType) {
            "Whole Body" -> BodyType(R.string.body_type_whole_body)
            "Lower Body" -> BodyType(R.string.body_type_lower_body)
            "Upper Body" -> BodyType(R.string.body_type_upper_body)
            else -> BodyType(R.string.body_type_whole_body)
        }
    }

    /**
     * Each name is mapped to a resource id and resolved with the given Context, then joined with
     * the default ", " separator in the set's iteration order. For example, {"Feet", "Glutes"}
     * gives the localized "Feet, Glutes", and an empty set gives "". Two unknown names both become
     * the abs label, so it can appear twice.
     */
    fun getBodyTypesCommaSeparated(bodyType: Set<String>, requireContext: Context): String {
       return  bodyType
            .map { bodyType -> getBodyTypeStringResource(bodyType) }
            .joinToString { requireContext.getString(it) }
    }


    /**
     * Case-sensitive exact match; "World’s Greatest Stretch" needs the curly apostrophe, and a
     * straight one falls to the abs default.
     */
    private fun getBodyTypeStringResource(bodyType: String): Int {
        return when (bodyType) {
            "Ankles" -> R.string.body_part_ankles
            "Hands" -> R.string.body_part_hands
            "Abs" -> R.string.body_part_abs
            "Achilles" -> R.string.body_part_achilles
            "Wrists" -> R.string.body_part_wrists
            "Supine Knee Hug" -> R.string.body_part_supine_knee_hug
            "Standing Hip Flexor Stretch" -> R.string.body_part_standing_hip_flexor_stretch
            "IT Band" -> R.string.body_part_it_band
            "Hamstrings" -> R.string.body_part_hamstrings
            "Lower Back" -> R.string.body_part_lower_back
            "Feet" -> R.string.body_part_feet
            "Rotators" -> R.string.body_part_rotators
            "Shoulders" -> R.string.body_part_shoulders
            "Chest" -> R.string.body_part_chest
            "Knees" -> R.string.body_part_knees
            "Quads" -> R.string.body_part_quads
            "Shins" -> R.string.body_part_shins
            "Upper Back" -> R.string.body_part_upper_back
            "Hamstring Scoop" -> R.string.body_part_hamstring_scoop
            "Forearms" -> R.string.body_part_forearms
            "Hip Flexors" -> R.string.body_part_hip_flexors
            "Triceps" -> R.string.body_part_triceps
            "Supine Hamstring Stretch + Ankle" -> R.string.body_part_supine_hamstring_stretch_ankle
            "Neck (Traps)" -> R.string.body_part_neck_traps
            "World’s Greatest Stretch" -> R.string.body_part_worlds_greatest_stretch
            "Standing Knee Hug" -> R.string.body_part_standing_knee_hug
            "Biceps" -> R.string.body_part_biceps
            "Calves" -> R.string.body_part_calves
            "Middle Back" -> R.string.body_part_middle_back
            "Elbows" -> R.string.body_part_elbows
            "Glutes" -> R.string.body_part_glutes
            else -> R.string.body_part_abs
        }
    }
}

/**
 * The localized label of one body part name, e.g. "Lower Back"; unknown names read as abs, as in
 * getBodyTypesCommaSeparated.
 */
fun String.bodyPartLabel(): String =
    SupportedBodyTypes.getBodyTypesCommaSeparated(setOf(this), App.applicationContext())
