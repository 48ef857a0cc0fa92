/*
 * Lists the external apps the user can sync with, each with label and icon resources and an on/off
 * flag read from PrefManager.
 */
package com.miravo.datarepo.consts

import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager

object SyncApp {

    data class SyncAppModel(
        val name: Int,
        var isSync: Boolean = false,
        val imageRes: Int,
    )
    /**
     * Built once, when the object is first used; later preference changes appear only in a newly
     * built list.
     */
    var syncAppList: List<SyncAppModel> = getSyncApp()

    private fun getSyncApp(): List<SyncAppModel> {
        return listOf(
            SyncAppModel(
                R.string.personalization_connect_strava,
                PrefManager.get(PrefManager.KEYS.STRAVA_SYNC, false),
                R.drawable.ic_strava
            ),
            SyncAppModel(
                R.string.personalization_connect_google_fit,
                PrefManager.get(PrefManager.KEYS.GOOGLE_FIT_SYNC, false),
                R.drawable.ic_google_fit
            ),
        )
    }

    /**
     * Returns a list rebuilt from the current preferences and leaves syncAppList empty, so only
     * the returned value reflects those preferences.
     */
    fun updateList(): List<SyncAppModel> {
        syncAppList = arrayListOf()
        return getSyncApp()
    }

}
