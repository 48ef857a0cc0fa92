package com.miravo.ui.home.goggles

import android.widget.TextView
import com.miravo.R
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.home.theraface.HomeDriver.homeWith
import com.miravo.ui.home.theraface.HomeDriver.tapText
import com.miravo.ui.home.theraface.HomeDriver.waitForHome
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 11: the Goggles area, with Goggles as the default device. */
@RunWith(RobolectricTestRunner::class)
class GogglesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** Jobs 1 and 2: the home lists the Goggles library and a routine opens its settings. */
    @Test
    fun homeListsTheLibraryAndARoutineOpensItsSettings() {
        val home = homeWith("SmartGoggles", "C4:00:00:00:00:06")
        home.waitForHome(R.id.gogglesHomeFragment)
        home.tapText("Calm Mind")
        home.waitForHome(R.id.gogglesPreRoutineFragment)
        assertEquals("Calm Mind", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
