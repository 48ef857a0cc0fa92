/*
 * Opens the profile's device-care row on a home set up with the skincare device. It checks that
 * the intro's first page shows the device-care header. newProcess runs first so that flags left by
 * earlier tests put no other screen in front.
 */
package com.miravo.ui.onboarding

import android.view.ViewGroup
import android.widget.TextView
import com.miravo.R
import com.miravo.ui.auth.AppTest
import com.miravo.ui.home.theraface.HomeDriver
import com.miravo.ui.profile.ProfileDriver
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import org.junit.Assert.assertEquals
import org.junit.Test

/** The TheraFace skincare intro (TFSkinCareFragment), from the profile's device care row. */
class SkinCareTest : AppTest() {
    @Test
    fun deviceCareShowsTheSkincareSteps() {
        ProfileDriver.newProcess()
        val home = HomeDriver.homeWith("Theraface", "C4:00:00:00:00:03")
        home.openProfileRow(R.string.profile_device_care, R.id.tfSkinCareFragment)
        val care = home.findViewById<ViewGroup>(R.id.viewAnimator).getChildAt(0)
        assertEquals(home.getString(R.string.skincare_device_care_header), care.findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
