/*
 * Holds app-wide constants plus flags and names derived from the build flavor, computed once, on
 * first use of a non-const member, since const values are inlined and never trigger that setup.
 */
package com.miravo.datarepo.consts

import com.miravo.App
import com.miravo.BuildConfig
import com.miravo.R

object AppConstant {

    const val BUILD_FLAVOR_DEV = "dev"
    const val BUILD_FLAVOR_RC = "rc"
    const val BUILD_FLAVOR_PROD = "prod"

    const val BUILD_FLAVOR_CHINA_DEV = "chinaDev"
    const val BUILD_FLAVOR_CHINA_RC = "chinaRc"
    const val BUILD_FLAVOR_CHINA_PROD = "chinaProd"

    const val STRAVA_URL_AUTHORIZE = "https://www.strava.com/oauth/mobile/authorize"
    const val STRAVA_REDIRECT_URL = "https://api.vendor.example/v1/strava/oauth"

    const val RESPONSE_CODE_SAVED_ROUTINE_ALREADY_DELETED = 422

    const val DEFAULT_LANGUAGE = "English - US"
    const val DEFAULT_SUBTITLE_LANGUAGE: String = "en"

    const val PICK_CONTACT = 2001
    const val ARGS_REQUEST_CODE_KEY = "req_code"

    const val FAQ_URL = "https://www.vendor.example/support.html"

    /**
     * Matching ignores case, so "chinaDev" sets this flag and IS_INTERNAL_BUILD, while "prod" sets
     * neither.
     */
    val IS_CHINA_BUILD: Boolean = BuildConfig.FLAVOR.contains("china", true)
    val IS_INTERNAL_BUILD: Boolean = BuildConfig.FLAVOR.contains("dev", true) ||
            BuildConfig.FLAVOR.contains("rc", true)

    /**
     * Needs the application context to exist when AppConstant's first non-const member is read, or
     * the resource lookup runs too early.
     */
    val APP_NAME = when {
        IS_CHINA_BUILD -> App.applicationContext().getString(R.string.app_name_china)
        else -> App.applicationContext().getString(R.string.app_name)
    }

    val CONTACT_US_URL = when {
        IS_CHINA_BUILD -> "https://store.vendor.example/"
        else -> FAQ_URL
    }


    enum class StatusBarColor{BLACK, TRANSPARENT, SURFACE_PRIMARY, SURFACE_SECONDARY}

}
