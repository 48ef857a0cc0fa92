package com.miravo.ui.home.theragunwave

import android.view.View
import androidx.lifecycle.Observer
import com.ixreno.TheraWaveBleManager
import com.ixreno.consts.SupportedBleDevices.THERA_WAVE_MODEL
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.connect
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.TheragunHomeTest.Companion.savedOnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The routine overview at Robolectric's screen, reached and tapped as a finger would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverviewTest : TGTest() {
    /** Opens the overview of the card [title] (the last of the home's row, or the first) with a Theragun PRO connected. */
    private fun overview(title: String = "Foot Revive", inRow: Boolean = true): HomeActivity {
        val home = startOn(THERA_WAVE_MODEL.PRO)
        home.tapText(title, inRow)
        home.waitForHome(R.id.preRoutineFragment)
        home.connect(TheraWaveBleManager.getInstance())
        return home
    }

    /** Saves the routine with one tap, once it is scrolled to, as the server then holds it. */
    private fun HomeActivity.saveOnce(): View {
        val save = shown(R.id.btnBookmark)
        Finger.scrollTo(save)
        Finger.tap(save)
        waitUntil("saved on the server") { save.tag == "true" && savedOnServer().isNotEmpty() }
        return save
    }

    @Test
    fun startAndSaveAreReachedByAFinger() {
        val home = overview()
        val start = home.shown(R.id.btnStartRoutine)
        Finger.shot(start, "tg-overview")
        check(Finger.canTap(start)) { "Start is not on the screen" }
        home.saveOnce()
        Finger.shot(start, "tg-overview-saved")
        assertEquals(1, savedOnServer().size)
        Finger.tap(start)
        home.waitForHome(R.id.theraWaveRoutinePlayerV2)
    }

    /** A device list written after the save (here the app's device sync) sends no second save. */
    @Test
    fun oneSaveTapSavesOnceWhenTheDeviceListChangesAfter() {
        val home = overview("Neck Relief", inRow = false)
        home.saveOnce()
        var lists = 0
        val devices = DeviceRepo.getAllObservable()
        val counter = Observer<List<DeviceDetails>> { lists++ }
        devices.observeForever(counter)
        waitUntil("the device list read") { lists == 1 }
        runBlocking(Dispatchers.IO) { DeviceRepo.syncDevicesWithCloud(true) }
        waitUntil("the device list written again") { lists > 1 }
        // A second save would follow the list within moments: two seconds at the clock's pace hold one.
        val until = System.currentTimeMillis() + 2_000
        waitUntil("two seconds", atPace = true) { check(savedOnServer().size == 1) { "saved ${savedOnServer().size} times" }; System.currentTimeMillis() > until }
        devices.removeObserver(counter)
    }
}
