/*
 * Drives the signed-in app under Robolectric to the attachment screens and checks what they list.
 * The first test launches from a profile-attachments link and follows each activity the launch
 * starts until the home activity. It then compares the list's row count with the attachments the
 * repository reports for the default device. The second test starts on a device's home and reaches
 * the tutorial routines through the profile tab. It waits on visible text before each tap, using
 * the private waitForText search, because each screen fills in asynchronously.
 */
package com.miravo.ui.onboarding

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixreno.consts.SupportedBleDevices
import com.miravo.R
import com.miravo.ui.Finger
import com.miravo.ui.home.theragunwave.TGDriver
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

/** The profile's attachments: a link opens a Theragun's attachment preferences, the row lists a Theragun's tutorial routines. */
class AttachmentTest : AppTest() {
    @Test
    fun attachmentLinkListsTheDevicesAttachments() {
        // Clears the per-session screen flags first, so a flag left set by an earlier test cannot
        // change which screen the link opens.
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        ProfileDriver.owned("pro", "C4:00:00:00:00:01")
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setData(Uri.parse("https://app.example/open?type=profileattachments"))
        // Builds the launcher activity with the link intent as its data. The loop below then
        // builds each activity the current one starts, stopping at the home activity.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        while (activity !is HomeActivity) activity = activity.follow()
        activity.waitForScreen(R.id.attachmentFragment)
        // The expected count is taken from the attachments supported by the last known default
        // device, so the test holds no fixed number. The assert below keeps it from passing when
        // both counts are zero.
        val expected = DeviceAttachments.getSupportedTheragunAttachmentsForDevice(DeviceRepo.getLastKnowDefaultDevice()).size
        assertTrue(expected > 0)
        assertEquals(expected, activity.findViewById<RecyclerView>(R.id.rvAttachment).adapter!!.itemCount)
    }

    /** The profile's attachments row of a Theragun with tutorial routines lists them; one opens its player. */
    @Test
    fun attachmentsRowOfATheragunPrimePlusListsItsTutorialRoutines() {
        val home = TGDriver.startOn(SupportedBleDevices.THERA_WAVE_MODEL.THERAGUN_F7, "C4:00:00:00:00:0A")
        // The home's library, the tutorial routines with it, loaded as a person sees its cards.
        home.waitForText("Neck Relief")
        // Taps the profile item inside the bottom bar, as a person would, rather than setting the
        // bar's selection.
        Finger.tap(home.findViewById<View>(R.id.bottomNavView).findViewById(R.id.profileNavigation))
        home.waitForScreen(R.id.profileFragment)
        // Brings the row into view before the tap. The text is searched for again so the tap
        // reaches the view present after the scroll.
        Finger.scrollTo(home.waitForText(home.getString(R.string.profile_my_attachments)))
        Finger.tap(home.waitForText(home.getString(R.string.profile_my_attachments)))
        home.waitForScreen(R.id.ftuHowToUseFragment)
        home.waitForText("Try the Standard Ball")
        Finger.tap(home.waitForText("Meet the Dampener"))
        home.waitForScreen(R.id.proPlusSenseRoutinePlayer)
    }

    /**
     * Searches depth-first from the window's decor view for the first shown TextView whose text
     * equals the given text exactly. It waits until one exists and returns it. Hidden matches are
     * skipped, and children are searched only inside view groups.
     */
    private fun Activity.waitForText(text: String): View {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = null
        // The also stores each search result, so the view returned is the one found by the last,
        // successful check.
        DeviceDriver.waitUntil("\"$text\" shown") { find(window.decorView).also { view = it } != null }
        return view!!
    }
}
