/*
 * Checks that touching the "log in" words of the welcome screen's account line opens the login
 * fragment. The intro is marked done, so the launch lands on the welcome screen. The test waits
 * for the line's fade-in to finish. Then touchWords finds the centre of the words from the
 * TextView's text layout and sends a down/up pair through the root view, as a finger would.
 */
package com.miravo.ui.auth

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.miravo.R
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.ui.Finger
import com.miravo.ui.auth.AppDriver.launch
import com.miravo.ui.auth.AppDriver.waitFor
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The welcome screen's "log in" words, touched where they are drawn, open login. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WelcomeLoginLinkTest : AppTest() {
    @Test
    fun touchOnTheLogInWordsOpensLogin() {
        // Without this flag the launch would show the intro instead of the welcome screen.
        PrefManager.put("app_intro_done", true)
        val app = launch()
        app.waitFor(R.id.welcomeFragment)
        val line = app.findViewById<TextView>(R.id.txtAlreadyAccount)
        // The line fades in last.
        AppDriver.waitUntil("the log-in line shown") { line.alpha == 1f }
        touchWords(line, app.getString(R.string.sign_up_login_in).trim())
        app.waitFor(R.id.loginFragment)
    }

    /** Touches [line] in the middle of [words], where its layout draws them. */
    private fun touchWords(line: TextView, words: String) {
        Finger.place(line)
        val start = line.text.indexOf(words)
        val layout = line.layout
        val row = layout.getLineForOffset(start)
        // The midpoint of the words' left and right edges: with edges at 120 and 200 px, x is 160
        // plus the left padding.
        val x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + words.length)) / 2 + line.totalPaddingLeft
        val y = (layout.getLineTop(row) + layout.getLineBottom(row)) / 2f + line.totalPaddingTop
        // Layout coordinates are relative to the view, so the window offset is added before
        // dispatching to the root view.
        val window = IntArray(2).also { line.getLocationInWindow(it) }
        val metrics = line.resources.displayMetrics
        check(window[0] + x in 0f..metrics.widthPixels.toFloat() && window[1] + y in 0f..metrics.heightPixels.toFloat()) { "\"$words\" is off the screen" }
        // Both events share this down time, so they form one gesture.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, window[0] + x, window[1] + y, 0)
            line.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Idling the looper lets the click and the navigation run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }
}
