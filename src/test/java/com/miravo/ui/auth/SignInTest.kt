/*
 * Tests the email login screen against accounts put straight into AWSCognitoAuthPlugin.users. Each
 * account is keyed by a per-instance email built from System.nanoTime, so every test's account is
 * new. account seeds a user whose confirmed and newPasswordDue flags decide which screen follows
 * login. signIn drives from welcome to login with the shared password and leaves each test to wait
 * for its own expected destination.
 */
package com.miravo.ui.auth

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin.PoolUser
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.MainActivity
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapLink
import com.miravo.ui.auth.AppDriver.type
import com.miravo.ui.auth.AppDriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Email sign-in with its confirm and forced-new-password steps, and social web sign-in. */
class SignInTest : AppTest() {
    private val email = "ann${System.nanoTime()}@example.org"

    @Before
    fun introSeen() {
        PrefManager.put("app_intro_done", true)
    }

    /**
     * The defaults give a confirmed user with no pending password change; with confirmed = false,
     * login leads to confirmSignupFragment instead of onboarding.
     */
    private fun account(confirmed: Boolean = true, newPasswordDue: Boolean = false) {
        AWSCognitoAuthPlugin.users[email] =
            PoolUser(email, "Secret123", mutableMapOf("email" to email, "name" to "Ann"), confirmed, newPasswordDue)
    }

    private fun signIn(): MainActivity {
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        app.type(R.id.etxEmail, email)
        app.type(R.id.etxPassword, "Secret123")
        app.tap(R.id.btnLogin)
        return app
    }

    @Test
    fun newUserSignsInAndStartsOnboarding() {
        account()
        signIn().waitFor(R.id.deviceCategoryListFragment)
        assertTrue(AuthManager.isUserLoggedIn())
        // The signed-in email must reach UserDetailRepo.userPreferenceDetail.
        assertEquals(email, UserDetailRepo.userPreferenceDetail.email)
    }

    @Test
    fun unconfirmedUserIsAskedToConfirm() {
        account(confirmed = false)
        signIn().waitFor(R.id.confirmSignupFragment)
    }

    @Test
    fun forcedNewPasswordIsSetBeforeOnboarding() {
        account(newPasswordDue = true)
        val app = signIn()
        app.waitFor(R.id.setNewPasswordFragment)
        app.type(R.id.etNewPassword, "Fresh4567")
        app.type(R.id.etConfirmPassword, "Fresh4567")
        app.tap(R.id.btnResetPassword)
        app.waitFor(R.id.deviceCategoryListFragment)
        // The new password must have replaced Secret123 in the user table.
        assertEquals("Fresh4567", AWSCognitoAuthPlugin.users[email]!!.password)
    }

    @Test
    fun socialWebSignIn() {
        // No account is seeded here; the Google button signs in without an email or password.
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        app.tap(R.id.btnGoogleSignUp)
        app.waitFor(R.id.deviceCategoryListFragment)
        assertTrue(AuthManager.isUserLoggedIn())
    }
}
