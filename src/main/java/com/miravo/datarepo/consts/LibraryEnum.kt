/*
 * Fixes an ordered set of library identifiers, each paired with a numeric string; callers in this
 * package read the constant's name.
 */
package com.miravo.datarepo.consts

/**
 * The numeric string is a plain constructor parameter, not a property, so only name and ordinal
 * can be read from a constant.
 */
enum class LibraryEnum(value: String) {
    WAVE_DUO_LIBRARY("1"), WAVE_SOLO_LIBRARY("2"), WAVE_ROLLER_LIBRARY("3"), SMART_GOGGLES_LIBRARY("4"), THERAGUN_LIBRARY("5"), THERAFACE_LIBRARY("6"), THERAGUN_CARD_PRESET_LIBRARY(
        "7"
    ),
    THERAGUN_PRO_PLUS_LIBRARY("8"),
    THERAGUN_SENSE_LIBRARY("9"),
    THERAGUN_RELIEF_LIBRARY("10"),
    THERAGUN_ELITE_LIBRARY("11"),
    THERAGUN_PRIME_LIBRARY("12"),
    THERAGUN_MINI_PLUS_LIBRARY("13"),
    SLEEP_MASK_LIBRARY("14"),
    SMART_GOGGLES_LIBRARY_V2("15");
}
