/*
 * Signs in a new user, skips device setup and checks that the push-permission dialog appears and
 * that enabling it leads to the home activity. The dialog is found by its fragment tag, and it
 * counts only once its dialog is actually showing.
 */
package com.miravo.ui.onboarding

import android.Manifest
import android.view.View
import androidx.fragment.app.DialogFragment
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.auth.AppDriver
import com.miravo.ui.auth.AppTest
import com.miravo.ui.auth.AppDriver.tap
import com.miravo.ui.auth.AppDriver.waitForStarted
import com.miravo.ui.auth.AppDriver.waitUntil
import com.miravo.ui.onboarding.enablepush.EnablePushPermissionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Skipping device setup offers the push-permission prompt; allowing it goes home. */
class PushPermissionTest : AppTest() {
    @Test
    fun skipOffersPushThenGoesHome() {
        val app = AppDriver.signInNewUser()
        app.tap(R.id.txtSkip)
        var prompt: DialogFragment? = null
        waitUntil("the push prompt") {
            prompt = app.supportFragmentManager.findFragmentByTag(EnablePushPermissionFragment.TAG) as DialogFragment?
            prompt?.dialog?.isShowing == true
        }
        // Granted in the shadow application before the tap, so the enable button finds the
        // notification permission already held.
        shadowOf(app.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        prompt!!.requireView().findViewById<View>(R.id.btnEnablePush).performClick()
        assertEquals(HomeActivity::class.java.name, app.waitForStarted().component!!.className)
    }
}
