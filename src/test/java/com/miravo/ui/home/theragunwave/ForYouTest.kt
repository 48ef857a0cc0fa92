/*
 * Connects Strava from the For You tab and then disconnects it. The steps go through For You's
 * intro, the health-app list and the Strava intro to the web sign-in screen. No page loads, so the
 * sign-in redirect is handed straight to the web view's client. The stored strava_sync preference
 * is then polled to confirm the connection and, after the disable dialog, the disconnection.
 */
package com.miravo.ui.home.theragunwave

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ForYouTest : TGTest() {
    @Test
    fun stravaIsConnectedFromTheForYouIntroThenDisconnected() {
        val home = startOn()
        // Setting the selected item switches the tab the same way a tap would.
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.forYouFragment
        home.waitForHome(R.id.forYouFragment)
        tap(home.shown(R.id.btnGetStart))
        home.waitForHome(R.id.personalizationSyncFragment)
        val strava = home.getString(R.string.personalization_connect_strava)
        home.tapText(strava)
        home.waitForHome(R.id.personalizationIntro)
        tap(home.shown(R.id.btnAppSync))
        home.waitForHome(R.id.stravaFragment)
        // Strava's sign-in page redirects back to the backend with the grant.
        val web = home.shown(R.id.webView) as WebView
        val redirect = Uri.parse("https://api.vendor.example/v1/strava/oauth?code=c1&scope=read,activity:read_all")
        // The request object is built here and passed to the WebViewClient the app installed,
        // standing in for the page's redirect.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The default false means the wait ends only once true is actually written.
        waitUntil("strava connected") { PrefManager.get("strava_sync", false) == true }
        home.waitForHome(R.id.personalizationIntro)
        // Back returns from the Strava intro to the app list, where tapping Strava again offers
        // the disable dialog.
        home.onBackPressedDispatcher.onBackPressed()
        home.waitForHome(R.id.personalizationSyncFragment)
        home.tapText(strava)
        tapInDialog(home.getString(R.string.health_app_button_disable))
        // The default here is true, so only a written false ends the wait.
        waitUntil("strava disconnected") { PrefManager.get("strava_sync", true) == false }
    }
}
