package com.miravo.ui.auth

import android.widget.TextView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.miravo.R
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** The intro pages, then the welcome screen with its video, then sign-up (login: SignInTest). */
class IntroWelcomeTest : AppTest() {
    @Test
    fun introPagesLeadToWelcomeThenSignUpOrLogin() {
        val app = launch()
        app.waitFor(R.id.appIntroFragment)
        // Continue ignores taps that come within half a second of the last one.
        app.tap(R.id.btnContinue)
        Thread.sleep(510)
        app.tap(R.id.btnContinue)
        Thread.sleep(510)
        assertEquals(app.getString(R.string.app_intro_lets_go), app.findViewById<TextView>(R.id.btnContinue).text)
        Thread.sleep(510)
        app.tap(R.id.btnContinue)
        app.waitFor(R.id.welcomeFragment)
        assertNotNull(app.findViewById<StyledPlayerView>(R.id.videoPlayer).player)

        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
    }

    @Test
    fun skipLeavesTheIntroAtOnce() {
        val app = launch()
        app.waitFor(R.id.appIntroFragment)
        app.tap(R.id.txtSkipBtn)
        app.waitFor(R.id.welcomeFragment)
    }
}
