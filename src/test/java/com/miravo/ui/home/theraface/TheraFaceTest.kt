package com.miravo.ui.home.theraface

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

/** Issue 10: the TheraFace area, with a TheraFace as the default device. */
@RunWith(RobolectricTestRunner::class)
class TheraFaceTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { BackendStandIn.start() }
    }

    /** Jobs 1 and 2: the home lists the TheraFace library and a card opens its overview. */
    @Test
    fun homeListsTheLibraryAndACardOpensItsOverview() {
        val home = homeWith("Theraface", "C4:00:00:00:00:03")
        home.waitForHome(R.id.tfHomeFragment)
        home.tapText("Morning Glow")
        home.waitForHome(R.id.tfPreRoutineFragment)
        assertEquals("Morning Glow", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
