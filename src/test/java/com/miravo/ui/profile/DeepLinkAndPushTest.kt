/*
 * Checks how the app handles push messages, push-token changes and dynamic links, all against the
 * backend started once for the class. Each test begins with a signed-in user and cleared session
 * flags. It then adds an owned device that decides which screens a link can reach. A test either
 * hands a message straight to the messaging service or builds the activity that a link intent
 * resolves to. openLink and follow together replay a launch: resolve the intent, build the
 * activity, then build each activity it starts until the home one. The test then waits for that
 * activity's home navigation destination.
 */
package com.miravo.ui.profile

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableApi
import com.miravo.R
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.db.table.getCollectionIdElseDeviceId
import com.miravo.datarepo.recoveryair.savedshare.SavedShareRepo
import com.miravo.ui.home.recoveryair.saveshare.save.model.SavedShareModel
import kotlinx.coroutines.runBlocking
import com.miravo.manager.notifications.fcm.MyFirebaseMessagingService
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.ui.HomeActivity
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.devices.DeviceDriver.follow
import com.miravo.ui.devices.DeviceDriver.waitUntil
import com.miravo.ui.home.theragunwave.preroutine.PreRoutineFragment
import com.miravo.ui.home.theragunwave.preroutine.PreRoutineFragmentArgs
import com.miravo.ui.profile.ProfileDriver.shown
import com.miravo.ui.profile.ProfileDriver.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Dynamic links the app is opened with, push messages and tokens. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkAndPushTest {
    companion object {
        @JvmStatic @BeforeClass
        fun backend() { BackendStandIn.start() }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun signedIn() {
        ProfileDriver.newProcess()
        DeviceDriver.signIn()
    }

    @Test
    fun pushGoesToIterableAndTheUserIsRegisteredForPush() {
        ProfileDriver.owned("mini")
        runBlocking { UserDetailRepo.getUserDetails(true) } // the user's details known, as the sign-in screen leaves them
        DeviceDriver.launchTo(HomeActivity::class.java)
        val iterable = IterableApi.getInstance()
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // A message with an itbl entry. single() below fails unless exactly one notification was
        // posted, and that notification must carry the message body.
        service.onMessageReceived(RemoteMessage("iterable", mapOf("itbl" to "{}", "body" to "A new routine"), null))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("A new routine", shadowOf(shown).contentText)
        service.onNewToken("rotated")
        // Polled, as registering the new token need not finish on the test thread.
        waitUntil("a token registered") { iterable.registeredPushToken != null }
        assertEquals(UserDetailRepo.userPreferenceDetail.email, iterable.email)
    }

    /** Opens the app as a tap on a dynamic link in a message or a browser does: a VIEW intent that Android resolves through the manifest's filters. */
    private fun openLink(deepLink: String): HomeActivity {
        // The app link is encoded into the link parameter, so its own query, e.g.
        // type=routine&card_id=card-neck, stays one value instead of splitting the outer query.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?link=" + Uri.encode("https://app.example/open?$deepLink")))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // As startActivity resolves it: only activities whose filter has CATEGORY_DEFAULT take an implicit intent.
        val target = checkNotNull(app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) { "no activity takes the link" }.activityInfo
        // setClassName makes the intent explicit for the resolved activity before that activity is
        // built with it.
        return follow(Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, intent.setClassName(target.packageName, target.name)).setup().get())
    }

    /** Follows the app from [activity] to its home. */
    private fun follow(activity: Activity): HomeActivity {
        // Typed as returning HomeActivity, so callers can wait on the home navigation without a
        // cast.
        var shown = activity
        while (shown !is HomeActivity) shown = shown.follow()
        return shown
    }

    /** A tap on an Iterable push that carries a link opens the app at the link's screen. */
    @Test
    fun tapOnAPushOpensTheAppAtItsLink() {
        ProfileDriver.owned("pro")
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The payload's default action opens a routine link, which the notification's content
        // intent is expected to carry.
        val itbl = """{"defaultAction":{"type":"openUrl","data":"https://app.example/open?type=routine&card_id=card-back"}}"""
        service.onMessageReceived(RemoteMessage("iterable", mapOf("itbl" to itbl, "body" to "Try Back Reset"), null))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Sends the content intent as a tap would. Robolectric only records the activity this
        // starts, so it is read from nextStartedActivity and built by hand.
        shown.contentIntent.send()
        val started = shadowOf(app).nextStartedActivity
        val home = follow(Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup().get())
        home.waitForScreen(R.id.preRoutineFragment)
        // The card id in the link must resolve to the card titled Back Reset, read from the
        // fragment's navigation arguments.
        assertEquals("Back Reset", PreRoutineFragmentArgs.fromBundle(home.shown(PreRoutineFragment::class.java).requireArguments()).libraryCard.title)
    }

    @Test
    fun attachmentsLinkOpensTheProfileAttachments() {
        ProfileDriver.owned("pro", "C4:00:00:00:00:01")
        openLink("type=profileattachments").waitForScreen(R.id.attachmentFragment)
    }

    @Test
    fun routineLinkOpensTheTheragunRoutine() {
        ProfileDriver.owned("pro")
        openLink("type=routine&card_id=card-neck").waitForScreen(R.id.preRoutineFragment)
    }

    @Test
    fun goalsLinkOpensTheProfileQuestions() {
        ProfileDriver.owned("mini")
        openLink("type=goalsActivitiesPain").waitForScreen(R.id.wellnessListFragment)
    }

    @Test
    fun sharedRecoveryAirProgramLinkSavesTheProgram() {
        ProfileDriver.owned("ra-pro", "C4:00:00:00:00:04")
        // Programs are keyed by the collection id if present, else by the device id, for both the
        // share call and the list call below.
        val device = DeviceRepo.getLastKnowDefaultDevice()!!.getCollectionIdElseDeviceId()
        // Shares a program first, so the backend holds one. The last path segment of its short
        // link is the id the deep link carries.
        val link = runBlocking { SavedShareRepo.shareNormalRARoutines(device, false, SavedShareModel(name = "Legs")) }.data!!.data.shortLink
        // The routine_name value is percent-encoded. The program is expected to be saved under the
        // decoded name, not under the shared one.
        openLink("type=recoveryroutine&routine_id=${link.substringAfterLast('/')}&routine_name=Legs%20from%20Ann")
        waitUntil("the program saved") {
            // Both list kinds are checked, shared true and false, because the test does not fix
            // which one holds the saved program. Only page 1 is read.
            listOf(true, false).any { shared ->
                runBlocking { SavedShareRepo.getMyProgramAndSharedRARoutines(1, shared, device, false) }.data?.data?.routine.orEmpty().any { it.name == "Legs from Ann" }
            }
        }
    }
}
