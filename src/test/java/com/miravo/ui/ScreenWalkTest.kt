package com.miravo.ui

import android.app.Activity
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.miravo.R
import com.miravo.ui.auth.AppDriver
import com.miravo.ui.auth.AppDriver.nav
import com.miravo.ui.auth.AppDriver.waitFor
import com.miravo.ui.auth.AppTest
import com.miravo.ui.home.theragunwave.TGDriver
import com.miravo.ui.home.theragunwave.TGDriver.homeNav
import com.miravo.ui.profile.ProfileDriver
import com.miravo.widget.CustomTextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Issue 60: the screens within three touches of the start, on a 360×740 dp phone, followed by touch. On each
 * screen every view's size and place is printed and a shot saved (target/shots/walk-*.png); each control the
 * code uses on the way must have a size, lie on the screen (scrolled to as a person swipes) and be the view a
 * finger reaches at its centre, not one under a bar or another view.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest : AppTest() {
    @Test
    fun signedOutFromTheFirstScreenToSignIn() {
        val email = "walk${System.nanoTime()}@example.org"
        AWSCognitoAuthPlugin.users[email] =
            AWSCognitoAuthPlugin.PoolUser(email, "Secret123", mutableMapOf("email" to email, "name" to "Walk"), true)
        val app = AppDriver.launch()
        app.waitFor(R.id.appIntroFragment)
        look(app, "walk-1-intro", R.id.viewAnimator, R.id.lytIndicator, R.id.txtSkipBtn)
        touch(app.v(R.id.btnContinue))
        look(app, "walk-1-intro-2", R.id.imgBackBtn, R.id.txtSkipBtn)
        // Continue, back and skip each ignore a tap within half a second of the last.
        Thread.sleep(510)
        touch(app.v(R.id.imgBackBtn))
        assertTrue("back returns to the first page", app.v(R.id.imgBackBtn).visibility == View.INVISIBLE)
        Thread.sleep(510)
        touch(app.v(R.id.txtSkipBtn))
        app.waitFor(R.id.welcomeFragment)

        look(app, "walk-2-welcome", R.id.imageAppName, R.id.textWelcomeLine1, R.id.textWelcomeLine2, R.id.txtAlreadyAccount)
        touch(app.v(R.id.btnSignUp))
        app.waitFor(R.id.signUpFragment)
        look(app, "walk-3-signup", R.id.txtSignUpWelcomeMessage, R.id.etxName, R.id.etxEmail, R.id.etxEmailConfirm,
            R.id.etxPassword, R.id.etxConfirmPassword, R.id.chkIsEmailSubscribe, R.id.txtPrivacy, R.id.btnContinue)
        app.onBackPressedDispatcher.onBackPressed()
        app.waitFor(R.id.welcomeFragment)
        settle { app.window.decorView.findViewById<View>(R.id.etxEmailConfirm) == null }
        look(app, "walk-2-welcome-again", R.id.txtAlreadyAccount)
        touchLink(app.v(R.id.txtAlreadyAccount) as TextView, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)

        look(app, "walk-4-login", R.id.imgLoginBack, R.id.etxEmail, R.id.etxPassword, R.id.signInForgotPassword)
        type(app.v(R.id.etxEmail) as CustomTextInputEditText, email)
        type(app.v(R.id.etxPassword) as CustomTextInputEditText, "Secret123")
        touch(app.v(R.id.btnLogin))
        app.waitFor(R.id.deviceCategoryListFragment)
        look(app, "walk-5-after-sign-in", R.id.txtTitle, R.id.rvDevices)
        assertEquals(R.id.deviceCategoryListFragment, app.nav.currentDestination?.id)
        assertTrue(faults.joinToString("\n", "Faults on the way:\n"), faults.isEmpty())
    }

    @Test
    fun signedInWithADeviceThroughTheTabs() {
        val home = TGDriver.startOn()
        // The user's name and e-mail as the app's own sign-in fetches them (the driver signs in past it).
        ProfileDriver.synced()
        val bar = home.v(R.id.bottomNavView) as BottomNavigationView
        AppDriver.waitUntil("the bottom bar shown") { bar.alpha == 1f && bar.isShown }
        val tabs = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.filter { it.isVisible }
        for (tab in tabs) {
            val screen = destinationOf(home, tab.itemId)
            touch(bar.findViewById(tab.itemId))
            AppDriver.waitUntil(home.resources.getResourceEntryName(screen)) { home.homeNav.currentDestination?.id == screen }
            val (needed, shownOnes) = controlsOf(screen)
            // The screen's content comes from the backend stand-in: it is given time to come, and what has not come
            // by then is a fault that look() notes.
            settle { needed.all { id -> home.all(id).any { it.isShown && it.width > 0 && it.height > 0 } } &&
                (screen != R.id.theraWaveHomeFragment || (home.v(R.id.rvRoutines) as RecyclerView).childCount > 0) }
            look(home, "walk-6-tab-${home.resources.getResourceEntryName(screen)}", *needed,
                *shownOnes.filter { id -> home.all(id).any { it.isShown } }.toIntArray())
        }
        touch(bar.findViewById(R.id.theraWaveHomeFragment))
        AppDriver.waitUntil("home") { home.homeNav.currentDestination?.id == R.id.theraWaveHomeFragment }
        val routines = home.v(R.id.rvRoutines) as RecyclerView
        AppDriver.waitUntil("a routine card") { routines.findViewHolderForAdapterPosition(0) != null }
        val card = routines.findViewHolderForAdapterPosition(0)!!.itemView
        touch(clickable(card) ?: card)
        AppDriver.waitUntil("the routine's screen") { home.homeNav.currentDestination?.id == R.id.preRoutineFragment }
        AppDriver.waitUntil("its start button") { home.all(R.id.btnStartRoutine).any { it.isShown } }
        look(home, "walk-7-routine", R.id.btnStartRoutine)
        assertTrue(faults.joinToString("\n", "Faults on the way:\n"), faults.isEmpty())
    }

    private fun destinationOf(home: HomeActivity, tab: Int) = when (tab) {
        R.id.shopNavigation -> R.id.shopFragment
        R.id.profileNavigation -> R.id.profileFragment
        else -> tab
    }

    /** The controls a tab's screen must show, and those it may show by its state (checked where shown). */
    private fun controlsOf(screen: Int): Pair<IntArray, IntArray> = when (screen) {
        R.id.theraWaveHomeFragment -> intArrayOf(R.id.tvDeviceName, R.id.ivDevice, R.id.ivDropDownArrow, R.id.ivSearch,
            R.id.filterView, R.id.rvRoutines) to intArrayOf()
        R.id.savedFragment -> intArrayOf(R.id.txtHeader) to intArrayOf(R.id.btnEdit, R.id.rvPresets, R.id.rvSaved,
            R.id.btnSyncDevice, R.id.btnExploreRoutine, R.id.btnRetry)
        R.id.forYouFragment -> intArrayOf() to intArrayOf(R.id.btnStart, R.id.btnGetStart, R.id.rvFeed, R.id.imgSetting,
            R.id.btnGo, R.id.btnRetry)
        R.id.shopFragment -> intArrayOf(R.id.imgLogo, R.id.rvShopDevices) to intArrayOf(R.id.btnRetry)
        R.id.profileFragment -> intArrayOf(R.id.txtName, R.id.txtEmail, R.id.txtEdit, R.id.rvProfile) to intArrayOf()
        else -> intArrayOf() to intArrayOf()
    }

    // ---- the check ----

    /** Runs the app up to 20 s until [done] holds. */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun Activity.v(id: Int): View = all(id).firstOrNull { it.isShown } ?: all(id).firstOrNull() ?: findViewById(id)

    /** The views [id] of the screen shown: the current destination's view (a screen that leaves may still be drawn). */
    private fun Activity.all(id: Int): List<View> {
        fun find(v: View): List<View> = (if (v.id == id) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it)) } } ?: emptyList())
        val host = (this as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager
            ?.let { it.findFragmentById(R.id.nav_host_fragment) ?: it.findFragmentById(R.id.navHostHome) } as? NavHostFragment
        val current = host?.childFragmentManager?.primaryNavigationFragment?.view
        return (current?.let(::find)?.takeIf { it.isNotEmpty() } ?: emptyList()) +
            find(window.decorView).filter { current == null || !isInside(it, current) }
    }

    private fun isInside(v: View, ancestor: View): Boolean {
        var p: View? = v
        while (p != null && p !== ancestor) p = p.parent as? View
        return p === ancestor
    }

    private fun name(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName
        else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.javaClass.simpleName)

    /** Prints every shown view of the screen, saves its shot and checks that a finger reaches each of [ids]. */
    private fun look(activity: Activity, shot: String, vararg ids: Int) {
        val root = activity.window.decorView
        screen = shot
        println("== $shot")
        fun dump(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            val at = IntArray(2).also { v.getLocationOnScreen(it) }
            val text = (v as? TextView)?.text?.toString()?.take(40)?.let { " \"$it\"" } ?: ""
            println("  ".repeat(depth) + "${name(v)} ${v.javaClass.simpleName} ${v.width}x${v.height} at ${at[0]},${at[1]}$text")
            if (v is ViewGroup && v !is RecyclerView) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
            if (v is RecyclerView) println("  ".repeat(depth + 1) + "(${v.childCount} rows)")
        }
        dump(root, 0)
        for (id in ids) reach(activity.all(id).firstOrNull { it.isShown } ?: activity.findViewById(id) ?: error("no ${activity.resources.getResourceEntryName(id)} on $shot"))
        Finger.shot(root, shot)
    }

    /** What the walk found wrong; the test fails at its end with all of them. */
    private val faults = mutableListOf<String>()

    /** Notes a fault unless [view] has a size, lies on the screen (scrolled to) and is what a finger touches at its centre. */
    private fun reach(view: View) {
        val fault = runCatching { reachOrFail(view) }.exceptionOrNull() ?: return
        println("  FAULT: ${fault.message}")
        faults += "${name(view)} on $screen: ${fault.message}"
    }

    private fun reachOrFail(view: View) {
        val name = name(view)
        check(view.isShown) { "$name is not shown" }
        check(view.width > 0 && view.height > 0) { "$name is ${view.width}×${view.height} px" }
        if (!Finger.canTap(view)) Finger.scrollTo(view)
        // A control no taller than half the screen is swiped on until the whole of it shows.
        val metrics = view.resources.displayMetrics
        repeat(10) {
            val shown = Rect()
            if (view.height > metrics.heightPixels / 2 || !view.getGlobalVisibleRect(shown) || shown.height() >= view.height) return@repeat
            // Its top cut: the content is drawn down (+1); its bottom cut: up (-1).
            val topCut = shown.top > IntArray(2).also { view.getLocationInWindow(it) }[1]
            val direction = if (topCut) 1 else -1
            var scroller = view.parent as? View
            while (scroller != null && !scroller.canScrollVertically(-direction)) scroller = scroller.parent as? View
            if (scroller != null) Finger.swipe(scroller, direction)
        }
        val drawn = Rect()
        check(view.getGlobalVisibleRect(drawn)) { "$name is off the screen" }
        check(drawn.intersect(0, 0, metrics.widthPixels, metrics.heightPixels)) { "$name is off the screen" }
        check(view.height > metrics.heightPixels / 2 || drawn.height() >= view.height) {
            "$name shows ${drawn.height()} of its ${view.height} px height (cut off or under a bar)" }
        val top = topmost(view.rootView, drawn.exactCenterX(), drawn.exactCenterY())
        // Nothing drawn over it (what the hit finds is the view, inside it, or one of the views it lies on).
        check(top == null || isInside(top, view) || isInside(view, top)) { "$name is covered at its centre by ${top?.let { name(it) }} (${top?.javaClass?.simpleName})" }
        println("  reached $name ${view.width}x${view.height}, shown $drawn")
    }

    private var screen = ""

    /** The view drawn (and touched) on top at ([x], [y]) of the window: a bare container lets what lies below show. */
    private fun topmost(v: View, x: Float, y: Float): View? {
        if (v.visibility != View.VISIBLE || v.alpha == 0f) return null
        val r = Rect()
        if (!v.getGlobalVisibleRect(r) || !r.contains(x.toInt(), y.toInt())) return null
        if (v is ViewGroup) {
            val children = (0 until v.childCount).map { v.getChildAt(it) }.withIndex()
                .sortedWith(compareBy({ it.value.z }, { it.index })).reversed()
            for (child in children) topmost(child.value, x, y)?.let { return it }
        }
        // Helpers (Flow, Group, Guideline) and bare boxes draw nothing.
        val helper = v is androidx.constraintlayout.widget.ConstraintHelper || v is androidx.constraintlayout.widget.Guideline || v is android.widget.Space
        val bare = helper || (v is ViewGroup || v.javaClass == View::class.java) && v.background == null && !v.isClickable
        return if (bare) null else v
    }

    private fun touch(view: View) {
        reach(view)
        Finger.tap(view)
    }

    /** Taps the [words] of [view]'s text where they are drawn, as a person taps a link. */
    private fun touchLink(view: TextView, words: String) {
        reach(view)
        val layout = view.layout
        val middle = view.text.indexOf(words) + words.length / 2
        val line = layout.getLineForOffset(middle)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.totalPaddingLeft + layout.getPrimaryHorizontal(middle)
        val y = at[1] + view.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        val down = SystemClock.uptimeMillis()
        Finger.touch(view, down, MotionEvent.ACTION_DOWN, x, y)
        Finger.touch(view, down, MotionEvent.ACTION_UP, x, y)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /** Taps the field, then types into what took the focus, as a keyboard types. */
    private fun type(field: CustomTextInputEditText, text: String) {
        touch(field.getEditText())
        val focused = field.rootView.findFocus()
        check(focused is EditText && focused === field.getEditText()) { "${name(field)} took no focus from the tap" }
        focused.setText(text)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
}
