/*
 * Holds constant remote locations for the app's welcome, onboarding, device-start and grip videos,
 * and for the GIFs shown for preferences, cycles and feature intros. Entries containing %s are
 * format templates that a caller fills in, for example with String.format, before loading; the
 * others are used as they are.
 */
package com.miravo.datarepo.consts

object VIDEOS {
    const val APP_WELCOME_VIDEO: String = "https://assets.vendor.example/public/v2/videos/app/AppWelcomeVideo_v2.mp4"
    const val APP_ONBOARDING_INTRO_VIDEO: String = "https://assets.vendor.example/public/v2/videos/app/app_onboarding_start.mp4"
    const val APP_ONBOARDING_INTRO_SMALL_SCREEN_VIDEO: String = "https://assets.vendor.example/public/v2/videos/app/app_onboarding_start_small_screen.mp4"
    /**
     * Takes one format argument in place of %s; the _SMALL constant below takes the same single
     * argument.
     */
    const val GET_START_DEVICE_VIDEO: String = "https://assets.vendor.example/public/v2/videos/app/get_start_%s.mp4"
    const val GET_START_DEVICE_VIDEO_SMALL: String = "https://assets.vendor.example/public/v2/videos/app/get_start_%s_small.mp4"

    /**
     * Takes one format argument in place of %s.
     */
    const val TWO_HAND_GRIP_VIDEO: String = "https://assets.vendor.example/public/v2/videos/app/two_hand_grip_%s.mp4"

    // PREFERENCES
    const val PREFERENCE_HOLD_TIME_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/preference_hold_time.gif"
    const val PREFERENCE_RELEASE_TIME_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/preference_release_time.gif"

    // CYCLE GIF
    const val CYCLE_WAVE_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_wave.gif"
    const val CYCLE_DISTAL_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_distal.gif"
    const val CYCLE_MID_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_mid.gif"
    const val CYCLE_PROXIMAL_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_proximal.gif"
    const val CYCLE_FLOW_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_flow.gif"
    const val CYCLE_SEQUENTIAL_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_sequential.gif"
    const val CYCLE_FULL_DISTAL_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_full_distal.gif"
    const val CYCLE_FULL_PROXIMAL_GIF: String =
        "https://assets.vendor.example/public/v2/videos/app/cycle_full_proximal.gif"

    /**
     * Takes three format arguments, filled in order: the first after event_id, the second after
     * step, and the third at the end.
     */
    const val FEATURE_INTRO: String =
        "https://assets.vendor.example/public/v2/videos/app/feature_intro_event_id_%s_step%s_%s.gif"
    const val FEATURE_INTRO_REBRANDING: String =
        "https://assets.vendor.example/public/v2/videos/app/feature_intro_rebranding.gif"
}
