/*
 * Checks where a launch of the app lands, depending on the stored state. On a first launch the
 * intro fragment shows and stores "app_intro_done", so the next launch shows the welcome fragment.
 * A user already signed in through the Cognito plugin goes to HomeActivity. A fresh stored
 * maintenance flag sends the launch to NavigationActivity's maintenance flow.
 */
package com.miravo.ui.auth

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppDriver.waitForStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Where the splash screen sends the user. */
class SplashRoutingTest : AppTest() {
    @Test
    fun firstRunShowsTheIntroAndLaterRunsTheWelcome() {
        launch().waitFor(R.id.appIntroFragment)
        assertTrue(PrefManager.preferences.getBoolean("app_intro_done", false))
        launch().waitFor(R.id.welcomeFragment)
    }

    @Test
    fun signedInUserGoesHome() {
        // The user must be in the plugin's pool before sign-in, and the error callback rethrows,
        // so a failed sign-in fails the test.
        AWSCognitoAuthPlugin.users["home@example.org"] =
            AWSCognitoAuthPlugin.PoolUser("home@example.org", "Secret123", mutableMapOf("email" to "home@example.org"), true)
        Amplify.Auth.signIn("home@example.org", "Secret123", {}, { throw it })
        val started = launch().waitForStarted()
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun maintenanceFlagShowsTheMaintenanceScreen() {
        // Flags fetched within the last hour are read from their stored records.
        PrefManager.preferences.edit().putString(
            FeatureFlagManager.FLAGS.APP_UNDER_MAINTENANCE,
            """{"flagId":"is_app_under_maintenance","isEnabled":true,"minAppVersion":"1.0.0"}"""
        ).commit()
        // Setting the expiry an hour past now makes the stored record count as fresh.
        FeatureFlagManager.cacheExpirationTimeout = System.currentTimeMillis() + 3_600_000
        val started = launch().waitForStarted()
        assertEquals(NavigationActivity::class.java.name, started.component!!.className)
        // With -1 as the default, a missing extra fails the comparison.
        assertEquals(NavigationActivity.NAVIGATION_FLOW_MAINTENANCE_SCREEN, started.getIntExtra("nav_flow", -1))
    }
}
