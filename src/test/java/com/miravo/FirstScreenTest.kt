/*
 * Launches the app through the manifest's launcher intent under Robolectric with native graphics.
 * It lets the main looper run for three simulated seconds, then walks the window's view tree for
 * visible texts. It prints those texts, draws the window into a bitmap saved as a PNG, and
 * requires at least one text.
 */
package com.miravo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.miravo.stubs.backend.BackendStandIn
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.TimeUnit

/** Starts the app as Android does (App and the launcher activity from the manifest), prints the
 *  texts of the first screen a new user sees and saves it as target/first-screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScreenTest {
    /**
     * The backend starts once per class, before any test launches the app.
     */
    companion object {
        /** The backend stand-in serves before App reads its base URLs. */
        @JvmStatic @BeforeClass
        fun startBackend() {
            BackendStandIn.start()
        }
    }

    @Test
    fun launcherShowsFirstScreen() {
        val context = ApplicationProvider.getApplicationContext<App>()
        // The launch intent comes from the package manager; if the manifest has no launcher
        // activity, this throws.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                val texts = mutableListOf<String>()
                collectTexts(root, texts)
                println("First screen (${activity.javaClass.simpleName}):")
                texts.forEach { println("  $it") }
                // Both sizes are kept at least 1, because createBitmap rejects a zero width or
                // height when the window has not been laid out.
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                // The test passes as long as some visible text was found; the PNG and the printout
                // are only for a person to look at.
                assertTrue(texts.isNotEmpty())
            }
        }
    }

    /**
     * Walks the tree depth first, in child order, and gathers each visible TextView's non-blank
     * text.
     */
    private fun collectTexts(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE is skipped together with all its children, so texts under an
        // INVISIBLE or GONE parent are never gathered.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
