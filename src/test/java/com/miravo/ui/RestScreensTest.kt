/*
 * Drives two flows by touch through the running app, each starting from ProfileDriver.newProcess.
 * In the first, a deep link is launched into the package's launch activity, the activities it
 * starts are followed to HomeActivity, and the attachments' back arrow must return to the profile.
 * In the second, two routines are saved on the server, the saved tab is opened, and one row's
 * delete plus its dialog's confirm must remove that routine from both the server and the adapter.
 */
package com.miravo.ui

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.ui.auth.AppTest
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.profile.attachment.TheraRecovery.AttachmentFragment
import com.miravo.ui.home.recoveryair.RADriver
import com.miravo.ui.home.recoveryair.saveshare.save.adapter.RASaveAdapter
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import com.miravo.ui.profile.ProfileDriver
import com.miravo.ui.profile.ProfileDriver.openTab
import com.miravo.ui.profile.ProfileDriver.shown
import com.miravo.ui.profile.ProfileDriver.waitForScreen
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The attachments' back arrow and a RecoveryAir saved row's delete, tapped where a person sees them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RestScreensTest : AppTest() {
    @Test
    fun backArrowOfTheProfilesAttachmentsReturnsToTheProfile() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
        ProfileDriver.owned("pro", "C4:00:00:00:00:01")
        // The profile's attachments, as a link to them opens them.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .setData(Uri.parse("https://app.example/open?type=profileattachments"))
        // The activity class comes from the launch intent's component, so the manifest's launcher
        // activity receives the link.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Each follow moves to the activity the current one started, until the home activity is
        // reached.
        while (activity !is HomeActivity) activity = activity.follow()
        val home = activity
        home.waitForScreen(R.id.attachmentFragment)
        // The arrow is looked up inside viewProgressBar of the shown AttachmentFragment.
        val back = home.shown(AttachmentFragment::class.java).requireView().findViewById<View>(R.id.viewProgressBar).findViewById<View>(R.id.imgBack)
        waitUntil("the back arrow in reach") { Finger.canTap(back) }
        Finger.shot(home.window.decorView, "rest-attachments")
        Finger.tap(back)
        home.waitForScreen(R.id.profileFragment)
    }

    @Test
    fun deleteOnASavedRecoveryAirRowRemovesTheRoutineFromTheServer() {
        ProfileDriver.newProcess()
        val home = RADriver.startOn("ra-pro")
        val device = DeviceRepo.getLastKnowDefaultDevice()!!.getCollectionIdElseDeviceId()
        // Reads page 1 of the saved routines and keeps their names; a missing response gives an
        // empty list.
        val onServer = { runBlocking { SavedShareRepo.getMyProgramAndSharedRARoutines(1, false, device, false) }.data?.data?.routine.orEmpty().map { it.name } }
        // Both routines are saved before the tab opens, so its list loads with both.
        runBlocking {
            SavedShareRepo.saveRARoutines(device, false, SavedShareModel(name = "Knees"))
            SavedShareRepo.saveRARoutines(device, false, SavedShareModel(name = "Shoulders"))
        }
        home.openTab(R.id.raSavedFragment, R.id.raSavedFragment)
        val list = { home.findViewById<RecyclerView>(R.id.rvRASave) }
        var delete: View? = null
        waitUntil("the Knees row's delete in reach") {
            // The row is found by name in the adapter's list, since its position is not fixed; a
            // missing name gives -1, no view holder, and the wait goes on.
            val at = (list()?.adapter as RASaveAdapter?)?.list?.indexOfFirst { it.name == "Knees" } ?: -1
            delete = list()?.findViewHolderForAdapterPosition(at)?.itemView?.findViewById(R.id.imgDelete)
            delete?.let(Finger::canTap) == true
        }
        Finger.shot(home.window.decorView, "rest-ra-saved")
        Finger.tap(delete!!)
        var confirm: View? = null
        waitUntil("the delete alert") {
            // Only a dialog still showing counts, so one already dismissed is never tapped.
            confirm = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.btnPositive)
            confirm?.let(Finger::canTap) == true
        }
        Finger.shot(ShadowDialog.getLatestDialog().window!!.decorView, "rest-ra-delete")
        Finger.tap(confirm!!)
        // With Knees deleted, only Shoulders stays on the server and in the list.
        waitUntil("deleted on the server") { onServer() == listOf("Shoulders") }
        waitUntil("the row gone") { (list().adapter as RASaveAdapter).list.map { it.name } == listOf("Shoulders") }
    }
}
