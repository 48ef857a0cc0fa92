/*
 * Carries the same four preset values as SavedSettings under the raw key names, immutable and
 * without defaults.
 */
package com.miravo.ui.home.goggles.saved.model

data class Settings(
    val heat_level: Int,
    val motor_level: Int,
    val preset_duration: Int,
    val preset_type: Int
)
