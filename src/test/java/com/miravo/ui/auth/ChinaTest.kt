/*
 * Tests the China build's first-launch consent dialog and phone sign-up and sign-in by SMS code.
 * Every test is skipped by the assumption when IS_CHINA_BUILD is false. consentDialogButton waits
 * for the latest dialog and returns one of its buttons, so each test must answer consent before
 * any app screen shows. SMS codes are read from AuthenticationClient.sentSmsCodes by phone number.
 * Each test draws a random phone, so tests sharing one process do not meet an existing account.
 */
package com.miravo.ui.auth

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.authing.core.auth.AuthenticationClient
import com.google.firebase.FirebaseApp
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.Finger
import com.miravo.ui.HomeActivity
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.type
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitForStarted
import com.miravo.ui.auth.AppDriver.waitUntil
import com.miravo.widget.otpview.OtpTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * China flavour only (`-Dflavor=chinaProd`): privacy consent, then phone sign-up and sign-in by SMS code.
 * One process runs them all, in name order: the consent test comes first, while no SDK has started yet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ChinaTest : AppTest() {
    /**
     * assumeTrue marks each test as skipped, not failed, on other builds.
     */
    @Before
    fun chinaOnly() = assumeTrue(AppConstant.IS_CHINA_BUILD)

    private fun consentDialogButton(id: Int): View {
        // The dialog may appear after launch returns, so it is polled. getLatestDialog is the most
        // recently shown dialog, so the button comes from the consent dialog only while no other
        // dialog has opened since.
        waitUntil("the consent dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun consentStartsTheSdksAndTheApp() {
        val app = launch()
        // Before consent, Firebase has no default app and getInstance throws; after the positive
        // button it must exist.
        assertThrows(IllegalStateException::class.java) { FirebaseApp.getInstance() }
        consentDialogButton(R.id.btnPositive).performClick()
        app.waitFor(R.id.appIntroFragment)
        // Consent is persisted as the cn_privacy_conf preference.
        assertTrue(PrefManager.get("cn_privacy_conf", false))
        assertNotNull(FirebaseApp.getInstance())
    }

    @Test
    fun decliningTwiceClosesTheApp() {
        val app = launch()
        // The first decline does not close the app. The second tap goes to whichever dialog is
        // showing after it, and only then must the activity finish.
        consentDialogButton(R.id.btnNegative).performClick()
        consentDialogButton(R.id.btnNegative).performClick()
        waitUntil("the app to close") { app.isFinishing }
    }

    @Test
    fun phoneSignUpThenSignInBySmsCode() {
        PrefManager.put("app_intro_done", true)
        // A 139 prefix plus eight random digits gives an 11-digit number; for example, 139 and
        // 12345678 make 13912345678.
        val phone = "139${(10_000_000..99_999_999).random()}"
        var app = launch()
        consentDialogButton(R.id.btnPositive).performClick()
        app.waitFor(R.id.welcomeFragment)
        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
        app.type(R.id.etxName, "Li")
        app.type(R.id.etxEmail, phone)
        // The checkbox is clicked directly, not through tap, so the looper is only idled once
        // Continue is tapped.
        app.findViewById<View>(R.id.chkAgree).performClick()
        app.tap(R.id.btnContinue)
        app.waitFor(R.id.verifyOTPFragment)
        // Uses the code sent to this phone when Continue was tapped; if no SMS was sent, the
        // lookup is null and the !! fails.
        app.findViewById<OtpTextView>(R.id.confirmOtpView).setOTP(AuthenticationClient.sentSmsCodes[phone]!!)
        app.tap(R.id.btnConfirmAccount)
        app.waitFor(R.id.deviceCategoryListFragment)
        assertTrue(AuthManager.isUserLoggedIn())

        // Signed out, the same phone signs in with a new code.
        AuthManager.signOut(null)
        // Signing out completes asynchronously, so the wait keeps the relaunch from finding a
        // signed-in user.
        waitUntil("signed out") { !AuthManager.isUserLoggedIn() }
        app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
        // Here login is reached through the sign-up screen's link rather than the welcome
        // screen's.
        app.tap(R.id.txtSignUpLoginIn)
        app.waitFor(R.id.loginFragment)
        app.type(R.id.etxEmail, phone)
        app.findViewById<View>(R.id.chkAgree).performClick()
        app.tap(R.id.btnLogin)
        app.waitFor(R.id.verifyOTPFragment)
        app.findViewById<OtpTextView>(R.id.confirmOtpView).setOTP(AuthenticationClient.sentSmsCodes[phone]!!)
        app.tap(R.id.btnConfirmAccount)
        app.waitFor(R.id.deviceCategoryListFragment)
        assertTrue(AuthManager.isUserLoggedIn())
    }

    /** The name given at sign-up reaches the server with the sign-in's token and shows on the profile. */
    @Test
    fun signUpNameShowsOnTheProfileAndTheServer() {
        PrefManager.put("app_intro_done", true)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val phone = "138${(10_000_000..99_999_999).random()}"
        val app = launch()
        Finger.tap(consentDialogButton(R.id.btnPositive))
        app.waitFor(R.id.welcomeFragment)
        Finger.tap(app.findViewById(R.id.btnSignUp))
        app.waitFor(R.id.signUpFragment)
        app.type(R.id.etxName, "Wang Fang")
        app.type(R.id.etxEmail, phone)
        listOf(R.id.chkAgree, R.id.btnContinue).forEach { Finger.scrollTo(app.findViewById(it)); Finger.tap(app.findViewById(it)) }
        app.waitFor(R.id.verifyOTPFragment)
        app.findViewById<OtpTextView>(R.id.confirmOtpView).setOTP(AuthenticationClient.sentSmsCodes[phone]!!)
        Finger.tap(app.findViewById(R.id.btnConfirmAccount))
        app.waitFor(R.id.deviceCategoryListFragment)
        // Skipping device setup starts HomeActivity, whose intent is captured and built by hand
        // because Robolectric does not start it.
        Finger.tap(app.findViewById(R.id.txtSkip))

        val home = Robolectric.buildActivity(HomeActivity::class.java, app.waitForStarted()).setup().get()
        // The profile tab is polled until Finger.canTap accepts it, since the home screen may not
        // be ready straight after setup.
        waitUntil("the profile tab") { home.findViewById<View>(R.id.profileNavigation)?.let(Finger::canTap) == true }
        Finger.tap(home.findViewById(R.id.profileNavigation))
        waitUntil("the name on the profile") { home.findViewById<TextView>(R.id.txtName)?.text?.toString() == "Wang Fang" }
        assertEquals(phone, home.findViewById<TextView>(R.id.txtEmail).text.toString())
        // The repository's user details, fetched with true, must hold the same name, so the name
        // is checked beyond the screen as well.
        assertEquals("Wang Fang", runBlocking { UserDetailRepo.getUserDetails(true).data!!.name })
    }
}
