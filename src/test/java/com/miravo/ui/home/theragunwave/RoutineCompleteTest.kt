package com.miravo.ui.home.theragunwave

import android.view.View
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.miravo.R
import com.miravo.datarepo.CommonSavedRoutinesRepo
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import kotlinx.coroutines.runBlocking
import org.junit.Test

class RoutineCompleteTest : TGTest() {
    @Test
    fun completedRoutineIsSaved() {
        // A Gen5 Pro keeps preset cards off the saved list, so an Elite runs the preset routine here.
        val home = startOn(THERA_WAVE_MODEL.ELIT)
        home.startRoutine()
        waitUntil("routine complete") {
            home.findViewById<View>(R.id.tvNext)?.performClick()
            home.homeNav.currentDestination?.id == R.id.therawaveRoutineCompleteFragment
        }
        tap(home.shown(R.id.btnBookmark))
        waitUntil("saved on the server") {
            runBlocking { CommonSavedRoutinesRepo.getSavedRoutineServer().data?.data.orEmpty().isNotEmpty() }
        }
    }
}
