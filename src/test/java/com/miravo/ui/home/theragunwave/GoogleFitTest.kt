/*
 * Tests Google Fit from the For You tab. The shared helper connects Google Fit through its intro
 * and waits for the google_fit_sync preference. The first test records a run in the Fitness
 * history before connecting. It then syncs, waits for GoogleFitViewModel's upload state to
 * succeed, and disables the app, checking that both the preference and the granted permissions are
 * gone. The second test clears the answered-questions flag and checks that For You's Start leads
 * through the get-started intro to the wellness list.
 */
package com.miravo.ui.home.theragunwave

import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.TGDriver.screen
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.tapText
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import com.miravo.ui.home.theragunwave.saved.googlefit.GoogleFitViewModel
import org.junit.Test

class GoogleFitTest : TGTest() {
    /** Starts on For You, opens the health-app list and connects Google Fit through its intro. */
    private fun connectGoogleFit(): HomeActivity {
        val home = startOn()
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.forYouFragment
        home.waitForHome(R.id.forYouFragment)
        tap(home.shown(R.id.btnGetStart))
        home.waitForHome(R.id.personalizationSyncFragment)
        home.tapText(home.getString(R.string.personalization_connect_google_fit))
        home.waitForHome(R.id.GoogleFitIntro)
        tap(home.shown(R.id.btnAppSync))
        home.waitForHome(R.id.personalizationSyncFragment)
        // Polls the preference because the intro's button writes it after the screen changes.
        waitUntil("google fit on") { PrefManager.get("google_fit_sync", false) == true }
        return home
    }

    @Test
    fun googleFitIsConnectedTodaysRunSyncedThenDisconnected() {
        // A fitness app recorded a 5 km run that ended an hour ago.
        val end = System.currentTimeMillis() - 3_600_000
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // The session is inserted before connecting, so it already exists when the sync reads
        // history.
        Fitness.getHistoryClient(app, GoogleFitManager.getGoogleAccount(app)).insertSession(
            Session("Run", null, "run-1", "running", 8, end - 1_800_000, end),
            DataSet(DataType.TYPE_DISTANCE_DELTA, listOf(DataPoint(DataType.TYPE_DISTANCE_DELTA, end - 1_800_000, end, mapOf(Field.FIELD_DISTANCE to 5000f))))
        )
        val home = connectGoogleFit()
        tap(home.shown(R.id.btnAppSync))
        home.waitForHome(R.id.forYouLoadingFragment)
        // For the same owner and class, ViewModelProvider returns the instance already created, so
        // this apiState is the one the upload updates.
        val upload = ViewModelProvider(home.screen)[GoogleFitViewModel::class.java].apiState
        waitUntil("run uploaded") { upload.value is ApiResponse.Success }
        home.waitForHome(R.id.personalizationSyncFragment)
        home.tapText(home.getString(R.string.personalization_connect_google_fit))
        tapInDialog(home.getString(R.string.health_app_button_disable))
        // Disconnecting must clear both the preference and the account's approved permissions.
        waitUntil("google fit off") { PrefManager.get("google_fit_sync", true) == false && !GoogleFitManager.areAuthPermissionsApproved(home) }
    }

    @Test
    fun getStartedIntroLeadsToTheQuestions() {
        val home = connectGoogleFit()
        // Setting the flag false makes For You's Start lead to the get-started intro instead of
        // another screen.
        UserDetailRepo.userPreferenceDetail.isApwQuestionsAnswered = false
        // Back leaves the app list for the For You screen, where the Start button is found.
        home.onBackPressedDispatcher.onBackPressed()
        home.waitForHome(R.id.forYouFragment)
        tap(home.shown(R.id.btnStart))
        home.waitForHome(R.id.getStartedIntroFragment)
        tap(home.shown(R.id.btnGo))
        home.waitForHome(R.id.wellnessListFragment)
    }
}
