/*
 * Checks that each of the sign-up screen's two links opens the shared privacy page with its own
 * title and that the page's back arrow returns to sign-up. The intro is marked done so that launch
 * opens on the welcome screen. Each loop pass taps one link, waits for the title, then goes back,
 * so the second link is tapped on a fresh sign-up screen.
 */
package com.miravo.ui.auth

import android.view.View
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

/** The terms and privacy pages, fetched from the backend's ancillary content (the FAQ page: FaqPageTest). */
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
        // Each pair is a link's string resource and the title its page must show; both links lead
        // to privacyPolicyFragment, so only the title tells them apart.
        for ((link, title) in listOf(R.string.privacy_term_title to "Terms and Conditions", R.string.privacy_policy_title to "Privacy Policy")) {
            app.tapLink(R.id.txtPrivacy, app.getString(link))
            app.waitFor(R.id.privacyPolicyFragment)
            // The title is polled, since it may be set after the destination is reached.
            waitUntil(title) { app.findViewById<TextView>(R.id.txtTitle).text == title }
            // The page's own back arrow (the activity's progress bar holds another imgBack).
            val page = app.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
            page.requireView().findViewById<View>(R.id.imgBack).performClick()
            // Waiting for txtPrivacy to exist again ensures the back stack is on sign-up before
            // the next link is tapped.
            waitUntil("sign-up again") { app.findViewById<View?>(R.id.txtPrivacy) != null }
        }
    }
}
