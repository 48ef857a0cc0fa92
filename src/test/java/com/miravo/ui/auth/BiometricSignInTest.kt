/*
 * Tests biometric sign-in end to end. The Sensor shadow replaces BiometricPrompt.authenticate, so
 * a prompt only stores a pending success in touch, and touchSensor fires it the way a finger on
 * the sensor would. The @Before signs a user in through DeviceDriver and ProfileDriver, keeps the
 * username, signs out and makes the BiometricManager report that biometrics are available.
 * signInEnablingBiometrics logs in with the biometrics box ticked and builds the started
 * HomeActivity from its intent. One test then signs out and back in by the sensor; the other turns
 * the option off from the profile.
 */
package com.miravo.ui.auth

import android.app.Application
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.ui.HomeActivity
import com.miravo.ui.MainActivity
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.tapLink
import com.miravo.ui.auth.AppDriver.type
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitForStarted
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tapInDialog
import com.miravo.ui.profile.ProfileDriver
import com.miravo.ui.profile.ProfileDriver.openProfileRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.util.concurrent.Executor

/** Biometric sign-in: enabled at sign-in, then signing the same user in by touch; the profile's Login options turn it off. */
@Config(shadows = [BiometricSignInTest.Sensor::class])
class BiometricSignInTest : AppTest() {
    /** The host's prompt as the device's: a touch of the sensor authenticates the crypto object the prompt was given. */
    @Implements(BiometricPrompt::class)
    class Sensor : ShadowBiometricPrompt() {
        @Implementation
        override fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
            // Nothing succeeds until touch is invoked; the result carries back the crypto object
            // the app passed in, and the callback runs on the app's own executor.
            touch = { executor.execute { callback.onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult(crypto, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)) } }
        }

        /**
         * Static, so it is shared across prompts and tests; touchSensor clears it after each use
         * so a later wait only ends on a new prompt.
         */
        companion object { var touch: (() -> Unit)? = null }
    }

    private lateinit var email: String

    /** A user with a device, signed out, on a phone with a fingerprint enrolled. */
    @Before
    fun fingerprintEnrolled() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        ProfileDriver.owned("mini")
        // Kept so the sensor sign-in can be checked to restore this same user after the sign-out
        // below.
        email = Amplify.Auth.currentUser!!.username
        Amplify.Auth.signOut({}, {})
        PrefManager.put("app_intro_done", true)
        // Makes the system BiometricManager report that biometric authentication can succeed.
        Shadow.extract<ShadowBiometricManager>(ApplicationProvider.getApplicationContext<Application>().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(true)
    }

    private fun touchSensor() {
        // Waits until the app has called authenticate, then clears touch before firing it once, so
        // a later call never reuses a spent prompt.
        AppDriver.waitUntil("the biometric prompt") { Sensor.touch != null }
        Sensor.touch!!.also { Sensor.touch = null }()
    }

    /** Signs in with email and password, "enable biometrics" ticked, and confirms with a touch. */
    private fun signInEnablingBiometrics(): ActivityController<HomeActivity> {
        val app = AppDriver.launch()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        app.type(R.id.etxEmail, email)
        app.type(R.id.etxPassword, "Secret123")
        app.tap(R.id.chkEnableBiometrics)
        app.tap(R.id.btnLogin)
        touchSensor()
        // Login starts HomeActivity by intent, which Robolectric does not launch on its own. The
        // captured intent is built into a controller that the caller can later stop and destroy.
        return Robolectric.buildActivity(HomeActivity::class.java, app.waitForStarted()).setup()
    }

    @Test
    fun enabledAtSignInThenTheSensorSignsIn() {
        val controller = signInEnablingBiometrics()
        val home = controller.get()
        // The stored email and cipher text show that enabling saved what the later sensor sign-in
        // reads.
        assertTrue(BiometricUtils.isBiometricEnabled())
        assertEquals(email, BiometricUtils.getBiometricEmail())
        assertNotNull(BiometricUtils.getBiometricCipherText())

        home.openProfileRow(R.string.profile_log_out)
        tapInDialog(R.id.btnPositive)
        // Signing out finishes the home screen; it ends as Android ends it, so its observers stop.
        val start = home.waitForStarted()
        controller.pause().stop().destroy()
        // The intent started by the sign-out reopens MainActivity, so the flow resumes at the
        // welcome screen.
        val app = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        // The face-id button only opens the prompt; sign-in completes after the touch, and follow
        // must then reach HomeActivity.
        app.tap(R.id.btnLoginFaceId)
        touchSensor()
        assertTrue(app.follow() is HomeActivity)
        assertEquals(email, Amplify.Auth.currentUser!!.username)
    }

    @Test
    fun loginOptionTurnsBiometricSignInOff() {
        val home = signInEnablingBiometrics().get()
        home.openProfileRow(R.string.profile_login_option, R.id.loginOptionFragment)
        val option = home.findViewById<CheckBox>(R.id.chkEnableBiometrics)
        assertTrue(option.isChecked)
        // Unticking asks for a touch before the setting changes, and the switch-off is polled
        // because it completes after the tap returns.
        home.tap(R.id.chkEnableBiometrics)
        touchSensor()
        AppDriver.waitUntil("biometric sign-in off") { !BiometricUtils.isBiometricEnabled() }
        assertFalse(option.isChecked)
    }
}
