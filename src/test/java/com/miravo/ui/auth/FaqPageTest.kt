package com.miravo.ui.auth

import android.widget.TextView
import com.miravo.R
import com.miravo.ui.profile.ProfileDriver
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import org.junit.Assert.assertEquals
import org.junit.Test

/** The FAQ page, opened from the profile (its own class: the home screen's state outlives a test). */
class FaqPageTest : AppTest() {
    @Test
    fun faqPageFromTheProfile() {
        ProfileDriver.newProcess()
        val home = ProfileDriver.home()
        home.openProfileRow(R.string.profile_faqs, R.id.privacyPolicyFragment)
        assertEquals(home.getString(R.string.profile_faqs), home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
