/*
 * Maps content-management strings to app values: content types, card sizes, library names, card
 * tags, TheraFace step types, goggles modes and legal page slugs. Only getCurrentCardSize holds
 * logic. It turns a size string into one of the fixed number pairs in CardItemSize. Every other
 * member is a string constant to compare against incoming content.
 */
package com.miravo.datarepo.consts

import com.miravo.utils.capitalize

object CMSHelper {

    const val CONTENT_TYPE_PROMO_TILE = "bannerLink"
    const val CONTENT_TYPE_LIBRARY_ROW = "libraryRow"

    // CARDS item sizes
    private const val HORIZONTAL_CARD_ITEM_SIZE_SMALL = "Small"
    /**
     * These three private sizes are the only strings getCurrentCardSize matches; Full, Custom and
     * Full Vertical are compared elsewhere, if at all.
     */
    private const val HORIZONTAL_CARD_ITEM_SIZE_MEDIUM = "Medium"
    private const val HORIZONTAL_CARD_ITEM_SIZE_LARGE = "Large"
    const val HORIZONTAL_CARD_ITEM_SIZE_FULL = "Full"
    const val HORIZONTAL_CARD_ITEM_SIZE_CUSTOM = "Custom"

    const val VERTICAL_CARD_ITEM_SIZE_FULL = "Full Vertical"

    /**
     * Fixed number pairs, one per size. FULL has a second value of 0, unlike the other three.
     */
    object CardItemSize {
        val SMALL = Pair(120, 120)
        val MEDIUM = Pair(180, 180)
        val LARGE = Pair(200, 300)
        val FULL = Pair(218, 0)
    }

    /**
     * Compares the capitalized form of type against Small, Medium and Large. Any other string,
     * such as "Custom" or "Full Vertical", falls back to CardItemSize.FULL, so an unknown size
     * still returns a pair and never throws.
     */
    fun getCurrentCardSize(type: String) = when (type.capitalize()) {
        HORIZONTAL_CARD_ITEM_SIZE_SMALL -> CardItemSize.SMALL
        HORIZONTAL_CARD_ITEM_SIZE_MEDIUM -> CardItemSize.MEDIUM
        HORIZONTAL_CARD_ITEM_SIZE_LARGE -> CardItemSize.LARGE
        else -> CardItemSize.FULL
    }

    /**
     * Library names matched as exact strings, so spacing, case and version suffixes such as V2
     * must match the content source exactly.
     */
    object LIBRARY {
        const val THERAGUN_LIBRARY = "Theragun Library"
        const val THERAGUN_PRIME_LIBRARY = "Theragun Prime Library"
        const val THERAGUN_PRIME_PLUS_LIBRARY = "Theragun Prime Plus Library"
        const val THERAGUN_PRO_PLUS_LIBRARY = "Theragun PRO Plus Library"
        const val THERAGUN_ELITE_LIBRARY = "Theragun Elite Library"
        const val THERAGUN_MINI_PLUS_LIBRARY = "Theragun Mini+ Library"
        const val WAVE_SOLO_LIBRARY = "Wave Solo Library"
        const val WAVE_DUO_LIBRARY = "Wave Duo Library"
        const val GOGGLES_LIBRARY = "Smart Goggles Library"
        const val GOGGLES_LIBRARY_G2 = "Smart Goggles Library V2"
        const val WAVE_ROLLER_LIBRARY = "Waveroller Library"
        const val RECOVERY_AIR_LIBRARY = "Recovery Air Library"
        const val THERA_FACE_LIBRARY = "TheraFace Library V2"
        const val THERAGUN_SENSE_LIBRARY = "Theragun SENSE Library"
        const val THERAGUN_RELIEF_LIBRARY = "Theragun Relief Library"
        const val SLEEP_MASK_LIBRARY = "Sleep Mask Library"
    }

    // Theragun Card Tags
    const val CARD_TAG_PRESET = "Preset"
    /**
     * Tags on Theragun cards that single out devices, onboarding cards and cards left off the home
     * screen.
     */
    const val CARD_TAG_ELITE_GEN5 = "Elite Gen5"
    const val CARD_TAG_PRIME_GEN4 = "Prime Gen4"
    const val CARD_TAG_PRIME_GEN5 = "Prime Gen5"
    const val CARD_TAG_MINI_PLUS = "Mini+"
    const val CARD_TAG_ONBOARDING = "Onboarding"
    const val CARD_TAG_ONBOARDING_OPTIONAL = "Onboarding Optional"
    const val CARD_TAG_HIDE_ON_HOME = "Hide On Home Screen"

    /**
     * Tags that mark heart-rate and breathing routines.
     */
    const val CARD_TAG_HR_ROUTINE = "Heart Rate"
    const val CARD_TAG_BREATHING_ROUTINE = "Breathing"

    // Theraface step types
    const val THERAFACE_STEP_TYPE_BLUE_LED_ONLY = "Blue LED only"
    const val THERAFACE_STEP_TYPE_ATTACHMENT_CHANGE = "Attachment change"
    const val THERAFACE_STEP_TYPE_ROUTINE = "Routine step"
    const val THERAFACE_STEP_TYPE_CLEANSING = "Cleansing"
    const val SUPER_SOFT_ATTACHMENT = "SuperSoft"

    /**
     * Mode names for goggles content, compared as exact strings.
     */
    const val GOGGLES_MODE_SMART_RELAX = "Smart Relax"
    const val GOGGLES_MODE_FOCUS = "Focus"
    const val GOGGLES_MODE_SLEEP = "Sleep"

    /**
     * Each legal page slug has a China counterpart with a -china suffix.
     */
    const val PRIVACY_POLICY = "privacy-policy"
    const val PRIVACY_POLICY_CHINA = "privacy-policy-china"

    const val TERMS_AND_CONDITION = "terms-and-condition"
    const val TERMS_AND_CONDITION_CHINA = "terms-and-condition-china"

}
