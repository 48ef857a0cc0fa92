package com.miravo.ui.devices

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.core.Amplify
import com.miravo.R
import com.ixreno.model.BaseScannedDevice
import com.ixreno.model.devicestate.DeviceFWInfo
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.ProfileRepo
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.stubs.backend.BackendStandIn
import com.miravo.stubs.ble.StandInFleet
import com.miravo.ui.HomeActivity
import com.miravo.ui.Finger
import com.miravo.ui.NavigationDialogActivity
import com.miravo.ui.home.devicemanager.editdevice.adapter.EditDeviceListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.BeforeClass
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android does, signed in through the sign-in stand-in, with the backend and
 * device stand-ins serving, and drives its screens as a user would.
 */
object DeviceDriver {
    /** A signed-in user who has answered the onboarding questions, with Bluetooth on and allowed. */
    fun signIn() {
        // Prefs, Room and the devices' states outlive a test's App within one JVM.
        PrefManager.preferences.edit().clear().commit()
        runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().clearAllTables() }
        DeviceRepo.setLastKnowDefaultDevice(null)
        StandInFleet.reset()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 90)
        val email = "dev${System.nanoTime()}@example.org"
        AWSCognitoAuthPlugin.users[email] =
            AWSCognitoAuthPlugin.PoolUser(email, "Secret123", mutableMapOf("email" to email, "name" to "Dev"), true)
        Amplify.Auth.signIn(email, "Secret123", {}, { throw it })
        runBlocking(Dispatchers.IO) { ProfileRepo().updateProfile(UpdateProfileRequest(isApwQuestionsDone = true, isSkinCareQuestionsDone = true)) }
    }

    /** A device the user added before, stored on the server and in Room; the newest is the default. */
    fun owned(model: String, mac: String = "", firmware: String = "2.2.0", locale: String = "") = runBlocking(Dispatchers.IO) {
        val device = BaseScannedDevice(uid = mac, deviceModelId = model, hasBluetooth = mac.isNotEmpty(), locale = locale)
        device.deviceIdentificationCodes.firmwareVersion = firmware
        DeviceRepo.insert(device, "")
    }

    /**
     * JetBoots the user added before, stored as the add flow stores them: the boot at [mac] by the id it advertises,
     * its second boot by the id the first reports (the stand-in's pair C4:00:00:00:00:05 / :08).
     */
    fun ownedJetBoots(mac: String = "C4:00:00:00:00:05", id: String = "JetBoot-00000042", secondId: String = "JetBoot-00000043", firmware: String = "1.4.0") =
        runBlocking(Dispatchers.IO) {
            val jetboots = BaseScannedDevice(uid = mac, uuid = id, deviceModelId = "jetboot", hasBluetooth = true)
            jetboots.deviceIdentificationCodes.firmwareVersion = firmware
            jetboots.slaveDevicesInfo += BaseScannedDevice.ScannedDeviceSlaveInfo(slaveUuid = secondId, slaveIdentificationCodes = DeviceFWInfo(firmwareVersion = firmware))
            DeviceRepo.insert(jetboots, "")
        }

    /** Launches the app and opens the device manager from the home screen. */
    fun openManager(): NavigationDialogActivity {
        val home = launchTo(HomeActivity::class.java)
        home.showDeviceManagementDialog(animateDialog = false)
        return (home.follow() as NavigationDialogActivity).also { it.waitFor(R.id.deviceManagerFragment) }
    }

    /** Opens the device manager with a finger on the arrow of the header of [home] (the app launched unless given). */
    fun managerByTheArrow(home: HomeActivity = launchTo(HomeActivity::class.java)): NavigationDialogActivity {
        val arrow = home.findViewById<View>(R.id.ivDropDownArrow)
        waitUntil("the header's arrow") { Finger.canTap(arrow) }
        Finger.tap(arrow)
        return (home.follow() as NavigationDialogActivity).also { it.waitFor(R.id.deviceManagerFragment) }
    }

    /** Waits until the manager shows its default device connected (its connection set-up done). */
    fun Activity.waitConnected() {
        val state = findViewById<android.widget.TextView>(R.id.tvDevice1State)
        waitUntil("the default device connected") { state.text == getString(R.string.ra_pre_routine_jetboots_connected) }
    }

    /** Taps the button [id] of the dialog on screen. */
    fun tapInDialog(id: Int) = tap(ShadowDialog.getLatestDialog().findViewById(id))

    /** Launches the app from its launcher entry and follows the activities it starts to [T]. */
    fun <T : Activity> launchTo(target: Class<T>): T {
        ArchTaskExecutor.getInstance().setDelegate(MainPosts)
        MainPosts.again()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        while (!target.isInstance(activity)) activity = activity.follow()
        return target.cast(activity)!!
    }

    /** The activity this one starts, as Android would start it. */
    fun Activity.follow(): Activity {
        var started: android.content.Intent? = null
        waitUntil("an activity start") { shadowOf(this).nextStartedActivity?.also { started = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started!!.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(cls, started).setup()
        // A home opened anew (the app started again) ends the one before, as the old process's screens end with it.
        if (cls == HomeActivity::class.java) { lastHome?.let { runCatching { it.pause().stop().destroy() } }; lastHome = screen }
        return screen.get()
    }

    /** The home screen's activity, as Android drives it: a test leaves the app and comes back through it. */
    var lastHome: ActivityController<Activity>? = null
        private set

    /**
     * LiveData's posts to the main looper. The looper's reset between tests drops what it holds, which a process
     * never does, and a LiveData whose post was dropped waits on it for good: it takes no value after. So each
     * start posts again what was posted and has not run.
     */
    private object MainPosts : DefaultTaskExecutor() {
        private val main = Handler(Looper.getMainLooper())
        private val waiting = Collections.synchronizedSet(LinkedHashSet<Runnable>())

        override fun postToMainThread(runnable: Runnable) {
            lateinit var post: Runnable
            post = Runnable { waiting -= post; runnable.run() }
            waiting += post
            main.post(post)
        }

        fun again() = waiting.toList().forEach { main.removeCallbacks(it); main.post(it) }
    }

    /** Runs the main looper (and lets the stand-ins' threads answer) until [done] holds; [atPace]: the clock no faster than time. */
    fun waitUntil(what: String, atPace: Boolean = false, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(if (atPace) 50 else 5)
        }
    }

    val FragmentActivity.nav: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    fun FragmentActivity.waitFor(destination: Int) =
        waitUntil(resources.getResourceEntryName(destination)) { nav.currentDestination?.id == destination }

    fun Activity.tap(id: Int) = tap(findViewById(id))

    fun tap(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Taps with a finger the edit screen's row of [itemType] (EditDeviceListAdapter), once it is listed and laid out. */
    fun FragmentActivity.touchEditRow(itemType: Int) {
        waitFor(R.id.editDeviceFragment)
        val rows = findViewById<RecyclerView>(R.id.rvDeviceList)
        var position = -1
        waitUntil("the edit screen's row $itemType") {
            position = (rows.adapter as? EditDeviceListAdapter)?.deviceList?.indexOfFirst { it.itemType == itemType } ?: -1
            position >= 0 && rows.findViewHolderForAdapterPosition(position) != null
        }
        val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
        Finger.scrollTo(row)
        Finger.tap(row)
    }

    /**
     * In the preset editor with none synced yet: taps with a finger the first [count] presets it offers and REORDER, drags
     * the first row below the second by its handle, a step a frame (SYNC shows once the order changed), and taps SYNC.
     */
    fun FragmentActivity.syncFirstPresets(count: Int) {
        waitFor(R.id.editPresetRoutineFragment)
        val offered = findViewById<RecyclerView>(R.id.rvUnSyncedPresets)
        waitUntil("the presets offered") { offered.isShown && (offered.adapter?.itemCount ?: 0) >= count }
        for (i in 0 until count) {
            waitUntil("row $i") { offered.findViewHolderForAdapterPosition(i) != null }
            val row = offered.findViewHolderForAdapterPosition(i)!!.itemView
            Finger.scrollTo(row)
            Finger.tap(row)
        }
        Finger.tap(findViewById(R.id.btnReorder))
        waitFor(R.id.reorderPresetsFragment)
        val rows = findViewById<RecyclerView>(R.id.rvPresets)
        waitUntil("the rows to reorder") { rows.findViewHolderForAdapterPosition(1) != null }
        val handle = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDragDrop)
        Finger.scrollTo(handle)
        val (x, y) = Finger.place(handle)
        val distance = rows.findViewHolderForAdapterPosition(1)!!.itemView.height + 8 * resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        for (step in -1..21) {
            val action = when (step) { -1 -> MotionEvent.ACTION_DOWN; 21 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + distance * step.coerceIn(0, 20) / 20, 0)
            rows.rootView.dispatchTouchEvent(event)
            event.recycle()
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
        val sync = findViewById<View>(R.id.btnSyncChanges)
        waitUntil("SYNC shown") { Finger.canTap(sync) }
        Finger.tap(sync)
    }

    /** Taps the first row of the list [id] for which [pick] holds on the adapter's item. */
    fun <I> Activity.tapRow(id: Int, items: (RecyclerView.Adapter<*>) -> List<I>, pick: (I) -> Boolean) {
        lateinit var list: RecyclerView
        waitUntil("rows in list") {
            list = findViewById(id)
            list.adapter?.let { a -> items(a).any(pick) } == true
        }
        val position = items(list.adapter!!).indexOfFirst(pick)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The screen lays the list out again at its own size: the row is scrolled into it.
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        tap(list.layoutManager!!.findViewByPosition(position) ?: list.getChildAt(position))
    }
}

/**
 * The app ends as its process ends, at each test's end: its screens close, [disconnect] ends its device link
 * through the app's own manager, and what they post to the main thread runs before Robolectric empties the main
 * looper's queue. (Otherwise the next test in the JVM finds the device library "already connected" over this
 * test's link, and a LiveData whose post was dropped there never posts again.)
 */
class EndsApp(private val disconnect: () -> Unit) : ExternalResource(), Application.ActivityLifecycleCallbacks {
    /** The screens of this test's app that are open. */
    private val screens = LinkedHashSet<Activity>()

    override fun before() = ApplicationProvider.getApplicationContext<Application>().registerActivityLifecycleCallbacks(this)

    override fun after() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        screens.reversed().forEach {
            val state = (it as LifecycleOwner).lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(it)
            if (state.isAtLeast(Lifecycle.State.STARTED)) instrumentation.callActivityOnStop(it)
            instrumentation.callActivityOnDestroy(it)
        }
        disconnect()
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
    override fun onActivityDestroyed(activity: Activity) { screens -= activity }
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
}

/** Base of the device tests: the stand-ins serve before App starts, and each test starts signed in. */
@RunWith(RobolectricTestRunner::class)
abstract class DeviceTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() {
            BackendStandIn.start()
            System.setProperty("ble.client", "com.miravo.stubs.ble.StandInBleClient")
        }
    }

    @Before
    fun user() = DeviceDriver.signIn()
}
