/*
 * Holds URLs for remote images on one asset host, grouped by screen: permission prompts, pairing,
 * onboarding and intro, explore banners, unsupported-device notices and firmware update steps.
 * Each value is a const, so the compiler copies the string into every place that uses it, and
 * changing one means rebuilding that code. Only PUSH_PERMISSION_BG is a format template; every
 * other entry is a complete URL ready to load. Extensions vary between .png and .webp, so a
 * replacement asset must keep the exact file name and extension given here.
 */
package com.miravo.datarepo.consts

object IMAGES {

    /**
     * Holds one %s placeholder, so callers must fill it, for example with String.format, before
     * loading. Passing "x" gives a path ending in push_permission_bg_x.webp, while the raw
     * constant would request a literal %s.
     */
    const val PUSH_PERMISSION_BG =
        "https://assets.vendor.example/public/v2/images/app/push_permission_bg_%s.webp"

    /**
     * Generic Bluetooth permission image; the TheraFace, goggles, Theragun, RA3 and Wave series
     * variants appear further down.
     */
    const val BLE_PERMISSION =
        "https://assets.vendor.example/public/v2/images/app/ble_permission_2.png"

    /**
     * Intro image for onboarding on devices other than TheraFace; THERAFACE_ONBOARDING_INTRO_IMAGE
     * is the TheraFace counterpart. File names are asset paths, so their spelling must stay
     * exactly as written.
     */
    const val ONBOARDING_INTRO_IMAGE =
        "https://assets.vendor.example/public/v2/images/app/apw_quetionnaire_intro_non_theraface.webp"

    const val BLE_PERMISSION_THERA_FACE =
        "https://assets.vendor.example/public/v2/images/app/ble_permission_theraface_v2.webp"

    /**
     * TheraFace pairing screens use three images: first pairing, retrying with the Bluetooth
     * permission, and pairing after a firmware restart.
     */
    const val PAIR_THERA_FACE =
        "https://assets.vendor.example/public/v2/images/app/pair_thera_face.png"

    const val RETRY_PAIR_BLE_PERMISSION_THERA_FACE =
        "https://assets.vendor.example/public/v2/images/app/retry_pair_ble_permission_thera_face.png"

    const val THERAFACE_ONBOARDING_SKIN_CARE_IMAGE =
        "https://assets.vendor.example/public/v2/images/app/theraface_onboarding_skin_care_image.webp"

    const val THERAFACE_ONBOARDING_INTRO_IMAGE =
        "https://assets.vendor.example/public/v2/images/app/skincarw_quetionnaire_intro.webp"

    const val PAIR_AND_FW_RESTART_THERA_FACE =
        "https://assets.vendor.example/public/v2/images/app/pair_and_fw_restart_thera_face.webp"

    const val GET_START_4_GEN =
        "https://assets.vendor.example/public/v2/images/app/get_start_4_gen.webp"

    /**
     * Intro images one to three; only the third uses an Android-specific file name.
     */
    const val APP_INTRO_1 =
        "https://assets.vendor.example/public/v2/images/app/app_intro_v2_1.webp"

    const val APP_INTRO_2 =
        "https://assets.vendor.example/public/v2/images/app/app_intro_v2_2.webp"

    const val APP_INTRO_3 =
        "https://assets.vendor.example/public/v2/images/app/app_intro_v2_android_3.webp"

    const val FIRMWARE_UPDATE_GOGGLES_INFO =
        "https://assets.vendor.example/public/v2/images/app/img_goggle_ftuf_retry_pairing_v2.webp"

    const val BLE_PERMISSION_SMART_GOGGLES =
        "https://assets.vendor.example/public/v2/images/app/ble_permisson_smart_googles_v3.webp"

    const val BLE_PERMISSION_THERAGUN =
        "https://assets.vendor.example/public/v2/images/app/ble_permission_theragun_v3.webp"

    const val BLE_PERMISSION_RA3 =
        "https://assets.vendor.example/public/v2/images/app/ble_permisson_ra_v2.webp"

    /**
     * Pairing images, one per device model, in a mix of .png and .webp.
     */
    const val PAIR_RA_PRO =
        "https://assets.vendor.example/public/v2/images/app/pair_ra_pro_v2.webp"

    const val PAIR_JETBOOTS =
        "https://assets.vendor.example/public/v2/images/app/pair_jetboot_v2.webp"

    const val PAIR_PRIME =
        "https://assets.vendor.example/public/v2/images/app/pair_prime.png"

    const val PAIR_MINI_2_0 =
        "https://assets.vendor.example/public/v2/images/app/pair_mini_2.0_v2.webp"

    const val PAIR_ELITE =
        "https://assets.vendor.example/public/v2/images/app/pair_elite.png"

    const val PAIR_PRO =
        "https://assets.vendor.example/public/v2/images/app/pair_pro.png"

    const val PAIR_RA_PRIME =
        "https://assets.vendor.example/public/v2/images/app/pair_ra_prime_v2.webp"

    const val PAIR_PRO_PLUS =
        "https://assets.vendor.example/public/v2/images/app/pair_pro_plus.webp"

    const val PAIR_THERAGUN_PRIME_PLUS =
        "https://assets.vendor.example/public/v2/images/app/pair_theragun_prime_plus.webp"

    const val PAIR_SENSE =
        "https://assets.vendor.example/public/v2/images/app/pair_sense.webp"

    const val PAIR_WAVEROLLER =
        "https://assets.vendor.example/public/v2/images/app/pair_waveroller.png"

    const val PAIR_WAVE_SOLO =
        "https://assets.vendor.example/public/v2/images/app/pair_wave_solo.png"

    const val PAIR_WAVE_DUO =
        "https://assets.vendor.example/public/v2/images/app/pair_wave_duo.png"

    const val BLE_PERMISSION_WAVE_SERIES =
        "https://assets.vendor.example/public/v2/images/app/ble_permisson_wave_series_v2.webp"

    /**
     * Explore banners for RA 3: one with JetBoots, one with Prime, and a background image.
     */
    const val EXPLORE_BANNER_RA_3_JETBOOTS =
        "https://assets.vendor.example/public/v2/images/app/explore_banner_ra_3_jetboots.png"

    const val EXPLORE_BANNER_RA_3_PRIME =
        "https://assets.vendor.example/public/v2/images/app/explore_banner_ra_3_prime.png"

    const val EXPLORE_BANNER_RA_3 =
        "https://assets.vendor.example/public/v2/images/app/explore_banner_ra_3_background_v2.webp"

    const val CONFIRM_POPUP_RA3_PRO =
        "https://assets.vendor.example/public/v2/images/app/ra_3_pro_confirm_popup.webp"

    /**
     * Images for unsupported devices. Every file in this group carries a _v3 suffix, which must be
     * kept when a file is replaced.
     */
    const val DEVICE_NOT_SUPPORTED_JETBOOTS_PRIME =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_jetboot_prime_v3.webp"

    const val DEVICE_NOT_SUPPORTED_POWER_DOT =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_powerdot_v3.webp"

    const val DEVICE_NOT_SUPPORTED_RECOVERY_THERM =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_recovery_therm_v3.webp"

    const val DEVICE_NOT_SUPPORTED_THERACUP =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_theracup_v3.webp"

    const val DEVICE_NOT_SUPPORTED_THERAFACE =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_theraface_v3.webp"

    const val DEVICE_NOT_SUPPORTED_THERAFACE_MASK =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_theraface_mask_v3.webp"

    const val DEVICE_NOT_SUPPORTED_THERAFACE_WAND =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_theraface_depuffing_wand_v3.webp"

    const val DEVICE_NOT_SUPPORTED_JETBOOTS_PRO_PLUS =
        "https://assets.vendor.example/public/v2/images/app/device_not_supported_jetboot_pro_plus_v3.webp"

    /**
     * Turn-on images for the first-generation and the second-generation goggles.
     */
    const val SMART_GOGGLES_TURN_ON =
        "https://assets.vendor.example/public/v2/images/app/img_goggles_turn_on_v2.webp"

    const val SMART_GOGGLES_GEN_2_TURN_ON =
        "https://assets.vendor.example/public/v2/images/app/img_goggles_2_gen_turn_on.webp"

    const val RA_SINGLE_BOOT_CONNECTED =
        "https://assets.vendor.example/public/v2/images/app/ra_single_jetboot_connected.webp"

    const val RA_JETBOOT_REPAIR =
        "https://assets.vendor.example/public/v2/images/app/ra_jetboots_repair.webp"

    // Firmware Update
    const val FIRMWARE_UPDATE_RA_3_PRIME_RESTART =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_prime_restart.webp"
    /**
     * Restart and turn-on images for RA 3 firmware updates. JetBoots have separate first and
     * second turn-on images, which suggests two steps in order.
     */
    const val FIRMWARE_UPDATE_RA_3_PRO_RESTART =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_pro_restart.webp"
    const val FIRMWARE_UPDATE_RA_3_JETBOOT_RESTART =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_restart.webp"
    const val FIRMWARE_UPDATE_RA_3_JETBOOT_TURN_ON_FIRST =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_turn_on_first.webp"
    const val FIRMWARE_UPDATE_RA_3_JETBOOT_TURN_ON_SECOND =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_turn_on_second.webp"
    const val FIRMWARE_UPDATE_RA_3_JETBOOT_INFO =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_info.webp"
    const val FIRMWARE_UPDATE_TG_PRIME_PLUS_RESTART =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_tg_prime_plus_restart.webp"
    const val FIRMWARE_UPDATE_TG_PRIME_PLUS_INFO =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_tg_prime_plus_info.webp"
    const val FIRMWARE_UPDATE_TG_SENSE_INFO =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_tg_sense_info.png"

    // FW Successful update pages
    const val FIRMWARE_UPDATE_COMPLETE_TG_PRO_GEN5 =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_complete_tg_pro_gen5.webp"

    /**
     * Update-complete image for Theragun SENSE; the Pro Gen5 image above is the other completion
     * image here.
     */
    const val FIRMWARE_UPDATE_COMPLETE_TG_SENSE =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_complete_tg_sense.webp"

    /**
     * Restart image for Theragun PRO Plus firmware updates. It sits after the completion images,
     * but it shows a restart step like the ones in the firmware update group above.
     */
    const val FIRMWARE_UPDATE_TG_PRO_PLUS_RESTART =
        "https://assets.vendor.example/public/v2/images/app/firmware_update_tg_pro_plus_restart.webp"
}
