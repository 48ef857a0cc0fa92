package com.miravo.ui.home.theragunwave

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.consts.SupportedBleDevices
import com.miravo.R
import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.runBlocking
import org.junit.Test

class SavedRemoveTest : TGTest() {
    @Test
    fun routineRemovedFromSavedLeavesTheServer() {
        val home = startOn(SupportedBleDevices.THERA_WAVE_MODEL.ELIT)
        home.tapText("Neck Relief")
        home.waitForHome(R.id.preRoutineFragment)
        DeviceDriver.tap(home.shown(R.id.btnBookmark))
        fun saved() = runBlocking { CommonSavedRoutinesRepo.getSavedRoutineServer().data?.data.orEmpty() }
        DeviceDriver.waitUntil("saved on the server") { saved().isNotEmpty() }
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.savedFragment
        home.waitForHome(R.id.savedFragment)
        DeviceDriver.tap(home.shown(R.id.ivOption))
        tapInDialog(home.getString(R.string.remove_from_saved))
        DeviceDriver.waitUntil("removed from the server") { saved().isEmpty() }
    }
}
