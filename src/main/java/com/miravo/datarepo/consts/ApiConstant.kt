/*
 * Exposes the device's Android release string, read once, and the phone type sent to the API.
 */
package com.miravo.datarepo.consts

import android.os.Build

object ApiConstant {
    val OS_VERSION = Build.VERSION.RELEASE.toString()
    const val PHONE_TYPE = "Android"
}
