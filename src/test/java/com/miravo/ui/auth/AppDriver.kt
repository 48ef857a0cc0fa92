package com.miravo.ui.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.MainActivity
import com.miravo.widget.CustomTextInputEditText
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does (its App, then the launcher activity the manifest names) with the
 * backend and sign-in stand-ins serving, and drives its screens as a user would.
 */
object AppDriver {
    /** Fresh user state: no one signed in, no stored preferences (they outlive a test's App). */
    fun reset() {
        BackendStandIn.start()
        Amplify.Auth.signOut({}, {})
        PrefManager.preferences.edit().clear().commit()
    }

    fun launch(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<MainActivity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    /** Signs a new account in through the login screen; the app then starts onboarding. */
    fun signInNewUser(email: String = "new${System.nanoTime()}@example.org"): MainActivity {
        AWSCognitoAuthPlugin.users[email] =
            AWSCognitoAuthPlugin.PoolUser(email, "Secret123", mutableMapOf("email" to email, "name" to "Ann"), true)
        PrefManager.put("app_intro_done", true)
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        app.tapLink(R.id.txtAlreadyAccount, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
        app.type(R.id.etxEmail, email)
        app.type(R.id.etxPassword, "Secret123")
        app.tap(R.id.btnLogin)
        app.waitFor(R.id.deviceCategoryListFragment)
        return app
    }

    /** Runs the main looper (and lets the stand-ins' threads answer) until [done] holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    val MainActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun MainActivity.waitFor(destination: Int) = waitUntil(resources.getResourceEntryName(destination)) {
        nav.currentDestination?.id == destination
    }

    /** The activity this one started, waiting for it. */
    fun Activity.waitForStarted(): Intent {
        var started: Intent? = null
        waitUntil("an activity start") { shadowOf(this).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    fun Activity.type(id: Int, text: String) {
        findViewById<CustomTextInputEditText>(id).text = text
    }

    /** Taps the row or button that shows [text]. */
    fun Activity.tapText(text: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text && v.isShown -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view = checkNotNull(find(window.decorView)) { "no \"$text\" on screen" }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Taps the link inside a text, as a user taps the underlined words. */
    fun Activity.tapLink(id: Int, words: String) {
        val view = findViewById<TextView>(id)
        val text = view.text as Spanned
        val start = text.indexOf(words)
        text.getSpans(start, start + words.length, ClickableSpan::class.java).first().onClick(view)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }
}

/** Base of the app's UI tests: the backend stand-in serves before App starts, and each test starts signed out. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            BackendStandIn.start()
        }
    }

    @Before
    fun signedOut() = AppDriver.reset()
}
