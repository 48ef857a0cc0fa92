package com.miravo.ui.profile

import android.content.Intent
import com.miravo.R
import com.miravo.datarepo.NPSRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.FeatureFlagResponse
import com.miravo.datarepo.api.retrofit.model.shopdevices.ProductItem
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.tap
import com.miravo.ui.devices.DeviceDriver.waitFor
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.featureintro.FeatureIntroFragmentV2
import com.miravo.ui.home.shop.ShopDeviceAdapter
import com.miravo.ui.profile.ProfileDriver.backendProfile
import com.miravo.ui.profile.ProfileDriver.home
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.profile.ProfileDriver.shown
import com.miravo.ui.profile.ProfileDriver.tapAt
import com.miravo.utils.getUTCDateFormat
import com.miravo.widget.alerts.nps.NpsScoreListAdapter
import com.miravo.widget.alerts.nps.NpsUserFeedbackDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Job 5: the maintenance screen. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { BackendStandIn.start() }
    }

    @Before
    fun newProcess() = ProfileDriver.newProcess()

    @Test
    fun tryAgainLeavesMaintenanceOnceTheFlagIsOff() {
        DeviceDriver.signIn()
        // The flags fetched within the last hour said the app is under maintenance.
        PrefManager.preferences.edit().putString("is_app_under_maintenance",
            PrefManager.obj_gson.toJson(FeatureFlagResponse("is_app_under_maintenance", true, "1.0.0"))).commit()
        FeatureFlagManager.cacheExpirationTimeout = System.currentTimeMillis() + 3_600_000
        val maintenance = DeviceDriver.launchTo(NavigationActivity::class.java)
        maintenance.waitFor(R.id.maintenanceFragment)
        maintenance.tap(R.id.btnTryAgain)
        assertTrue(maintenance.follow() is MainActivity)
    }
}
