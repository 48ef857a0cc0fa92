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
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.MainActivity
import com.miravo.widget.CustomTextInputEditText
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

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

    /** Runs the main looper (and lets the stand-ins' threads answer) until [done] holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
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
        ShadowLooper.idleMainLooper(Duration.ofMillis(600))
    }

    fun Activity.type(id: Int, text: String) {
        findViewById<CustomTextInputEditText>(id).text = text
    }

    /** Taps the link inside a text, as a user taps the underlined words. */
    fun Activity.tapLink(id: Int, words: String) {
        val view = findViewById<TextView>(id)
        val text = view.text as Spanned
        val start = text.indexOf(words)
        text.getSpans(start, start + words.length, ClickableSpan::class.java).first().onClick(view)
        ShadowLooper.idleMainLooper(Duration.ofMillis(600))
    }
}
