package com.miravo.ui.home.theragunwave

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TheragunHomeTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendStandIn.start()
        }
    }

    @Test
    fun theragunDefaultOpensItsGraphAndMenu() {
        val home = startOn()
        assertEquals(R.id.theraWaveHomeFragment, home.homeNav.graph.startDestination)
        val menu = home.findViewById<BottomNavigationView>(R.id.bottomNavView).menu
        assertEquals(listOf(R.id.theraWaveHomeFragment, R.id.savedFragment, R.id.forYouFragment),
            (0 until 3).map { menu.getItem(it).itemId })
    }

}
