/*
 * Drives sign-up, the confirmation-code resend and the password reset through the screens, then
 * checks AWSCognitoAuthPlugin's users and sentCodes maps keyed by email. Each test instance gets a
 * fresh email from System.nanoTime, so no test meets an account left by another. The intro is
 * marked done before each test so that launch opens on the welcome screen.
 */
package com.miravo.ui.auth

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapLink
import com.miravo.ui.auth.AppDriver.type
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Sign-up with the confirmation e-mail and its resend; forgot password and reset. */
class SignUpTest : AppTest() {
    private val email = "bo${System.nanoTime()}@example.org"

    @Before
    fun introSeen() {
        PrefManager.put("app_intro_done", true)
    }

    @Test
    fun signUpConfirmAndResend() {
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
        app.type(R.id.etxName, "Bo")
        app.type(R.id.etxEmail, email)
        app.type(R.id.etxEmailConfirm, email)
        app.type(R.id.etxPassword, "Secret123")
        app.type(R.id.etxConfirmPassword, "Secret123")
        app.tap(R.id.btnContinue)
        app.waitFor(R.id.confirmSignupFragment)
        // Continue must have registered the user as unconfirmed, with the entered name as its name
        // attribute.
        val user = AWSCognitoAuthPlugin.users[email]!!
        assertFalse(user.confirmed)
        assertEquals("Bo", user.attributes["name"])

        // The code sent at sign-up is kept so the resend can be recognised by a changed value.
        val first = AWSCognitoAuthPlugin.sentCodes[email]
        app.tapLink(R.id.txtConfirmYourAccountGetEmail, app.getString(R.string.confirm_your_account_send_again))
        // Polled until sentCodes holds a code different from the first one.
        waitUntil("a new code") { AWSCognitoAuthPlugin.sentCodes[email] != first }

        // The link in the e-mail confirms the account.
        Amplify.Auth.confirmSignUp(email, AWSCognitoAuthPlugin.sentCodes[email]!!, {}, { throw it })
        // confirmSignUp with the latest code sets confirmed on the same PoolUser object read
        // earlier.
        assertTrue(user.confirmed)
    }

    @Test
    fun weakPasswordIsRefused() {
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tap(R.id.btnSignUp)
        app.waitFor(R.id.signUpFragment)
        app.type(R.id.etxName, "Bo")
        app.type(R.id.etxEmail, email)
        app.type(R.id.etxEmailConfirm, email)
        app.type(R.id.etxPassword, "secret")
        app.type(R.id.etxConfirmPassword, "secret")
        app.tap(R.id.btnContinue)
        // Staying on signUpFragment, with no users entry, shows that "secret" was refused before
        // any account was made; unlike Secret123, it has no capital letter or digit.
        app.waitFor(R.id.signUpFragment)
        assertFalse(AWSCognitoAuthPlugin.users.containsKey(email))
    }

    @Test
    fun forgotPasswordThenResetWithTheCode() {
        // A confirmed account with only an email attribute is seeded, so the reset code goes to a
        // known user.
        AWSCognitoAuthPlugin.users[email] =
            AWSCognitoAuthPlugin.PoolUser(email, "Secret123", mutableMapOf("email" to email), true)
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        app.tap(R.id.signInForgotPassword)
        app.waitFor(R.id.forgotPasswordFragment)
        app.type(R.id.etxForgotPasswordEmail, email)
        app.tap(R.id.btnForgotPasswordSendEmail)
        app.waitFor(R.id.resetPasswordFragment)

        // Enters the code sent by the send-email step; if no code was sent, the lookup is null and
        // the !! fails.
        app.findViewById<com.miravo.widget.otpview.OtpTextView>(R.id.confirmOtpView)
            .setOTP(AWSCognitoAuthPlugin.sentCodes[email]!!)
        app.type(R.id.etxResetPassword, "Newer8910")
        app.type(R.id.etxConfirmResetPassword, "Newer8910")
        app.tap(R.id.btnResetPassword)
        // A successful reset returns to the login screen, and the stored password must then be the
        // new one.
        app.waitFor(R.id.loginFragment)
        assertEquals("Newer8910", AWSCognitoAuthPlugin.users[email]!!.password)
    }
}
