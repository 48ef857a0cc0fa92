package com.miravo.ui.onboarding

import android.app.Activity
import android.app.Application
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.DeviceRepo
import com.miravo.ui.HomeActivity
import com.miravo.ui.auth.AppTest
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.profile.ProfileDriver
import com.miravo.ui.profile.ProfileDriver.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A link to the profile's attachments opens the Theragun's attachment preferences. */
class AttachmentTest : AppTest() {
    @Test
    fun attachmentLinkListsTheDevicesAttachments() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        ProfileDriver.owned("pro", "C4:00:00:00:00:01")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setData(Uri.parse("https://app.example/open?type=profileattachments"))
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        while (activity !is HomeActivity) activity = activity.follow()
        activity.waitForScreen(R.id.attachmentFragment)
        val expected = DeviceAttachments.getSupportedTheragunAttachmentsForDevice(DeviceRepo.getLastKnowDefaultDevice()).size
        assertTrue(expected > 0)
        assertEquals(expected, activity.findViewById<RecyclerView>(R.id.rvAttachment).adapter!!.itemCount)
    }
}
