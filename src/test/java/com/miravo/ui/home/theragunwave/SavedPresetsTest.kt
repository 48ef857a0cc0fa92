/*
 * Checks that a device preset synced to the backend is listed on the Saved tab. It also checks
 * that the preset's options sheet offers exactly one option, viewing the routine, which opens the
 * preset's own overview.
 */
package com.miravo.ui.home.theragunwave

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.manager.auth.AuthManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.tapInDialog
import com.miravo.ui.home.theragunwave.TGDriver.waitForHome
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SavedPresetsTest : TGTest() {
    @Test
    fun devicePresetIsListedAndItsOptionsOnlyViewIt() {
        val home = startOn("Theragun PRO Plus", "C4:00:00:00:00:09")
        // The device's presets as synced earlier (card "Leg Warm-up" is preset 2).
        val token = runBlocking { AuthManager.getIdTokenAsync().await() }
        OkHttpClient().newCall(Request.Builder().url(BackendStandIn.start() + "v1/user/device/${DeviceRepo.getLastKnowDefaultDevice()!!.details.id}/preset")
            .header("Authorization", "Bearer $token").post("""{"preset_ids":["2"]}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // Setting selectedItemId navigates the same way a tap on the Saved item does.
        home.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.savedFragment
        home.waitForHome(R.id.savedFragment)
        // findViewById searches the list depth-first, so this taps the first row's option button.
        DeviceDriver.tap(home.shown(R.id.rvPresets).findViewById(R.id.ivOption))
        // The options sheet is the latest dialog, and a preset's sheet must list only one entry.
        assertEquals(1, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvOptions).adapter!!.itemCount)
        tapInDialog(home.getString(R.string.view_routine))
        home.waitForHome(R.id.preRoutineFragment)
        // The overview's title shows the card synced as preset 2.
        assertEquals("Leg Warm-up", home.findViewById<TextView>(R.id.txtTitle).text.toString())
    }
}
