package com.miravo.ui.auth

import android.widget.TextView
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapLink
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitUntil
import org.junit.Before
import org.junit.Test

/** Job 8: the terms and privacy pages, fetched from the backend's ancillary content. */
class AncillaryPagesTest : AppTest() {
    @Before
    fun introSeen() {
        PrefManager.put("app_intro_done", true)
    }

    @Test
    fun termsAndPrivacyPagesFromSignUp() {
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
        for ((link, title) in listOf(R.string.privacy_term_title to "Terms and Conditions", R.string.privacy_policy_title to "Privacy Policy")) {
            app.tapLink(R.id.txtPrivacy, app.getString(link))
            app.waitFor(R.id.privacyPolicyFragment)
            waitUntil(title) { app.findViewById<TextView>(R.id.txtTitle).text == title }
            app.tap(R.id.imgBack)
            app.waitFor(R.id.signUpFragment)
        }
    }
}
