package com.miravo.manager.auth

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.stubs.backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStandIn.start()
        }
    }

    /**
     * Pumps the main looper up to 500 times, sleeping 10 ms between rounds, and returns the first
     * value posted; after about five seconds with none, it fails.
     */
    private fun call(block: (MutableLiveData<LiveDataResult<Boolean>>) -> Unit): LiveDataResult<Boolean> {
        val observer = MutableLiveData<LiveDataResult<Boolean>>()
        block(observer)
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            observer.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun signUpConfirmSignInTokenAndSignOut() {
        // The address is mixed case; the pool keeps the user and the sent code under its lowercase
        // form.
        val email = "Runner${System.nanoTime()}@example.com"
        val user = email.lowercase()
        assertTrue(call { AuthManager.registerUser(email, "Secret123", "Runner", true, it) } is LiveDataResult.Success)

        // Signing in before confirmation fails with the not-confirmed message, not the
        // wrong-password one.
        val unconfirmed = call { AuthManager.loginUser(email, "Secret123", it) }
        assertEquals(App.applicationContext().getString(R.string.user_not_confirmed_exception), unconfirmed.message)

        // The e-mailed confirmation link, as the user would open it.
        Amplify.Auth.confirmSignUp(user, AWSCognitoAuthPlugin.sentCodes[user]!!, {}, { throw it })

        val wrong = call { AuthManager.loginUser(email, "Wrong1234", it) }
        assertEquals(App.applicationContext().getString(R.string.email_or_password_wrong_exception), wrong.message)

        val signedIn = call { AuthManager.loginUser(email, "Secret123", it) }
        assertTrue(signedIn.message, signedIn is LiveDataResult.Success)
        assertTrue(AuthManager.isUserLoggedIn())

        // Signing out must end the session that isUserLoggedIn reports.
        assertTrue(call { AuthManager.signOut(it) } is LiveDataResult.Success)
        assertFalse(AuthManager.isUserLoggedIn())
    }
}
