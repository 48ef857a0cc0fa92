package com.miravo.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A person's finger and eye on Robolectric's screen (320×470 dp): a tap is a touch event at the place
 * where the view is drawn, reaching whatever is drawn there, and only a view on the screen, with a size
 * a finger can hit, can be tapped; what lies below the window is first scrolled to, as a person swipes.
 */
object Finger {
    /** Taps the middle of the part of [view] that is drawn on the screen. */
    fun tap(view: View, idleMs: Long = 600) {
        val (x, y) = place(view)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS)
    }

    /** Where a finger touches [view], in its window; fails where no person could touch it. */
    fun place(view: View): Pair<Float, Float> {
        val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
        check(view.isShown) { "$name is not shown" }
        val density = view.resources.displayMetrics.density
        val drawn = Rect()
        check(view.getGlobalVisibleRect(drawn) && drawn.intersect(screen(view))) { "$name is not on the screen" }
        check(drawn.width() >= 16 * density && drawn.height() >= 16 * density) {
            "$name is too small to hit: ${drawn.width()}×${drawn.height()} px on the screen"
        }
        return drawn.exactCenterX() to drawn.exactCenterY()
    }

    /** Whether a finger can touch [view] where it is now. */
    fun canTap(view: View) = runCatching { place(view) }.isSuccess

    /** Swipes the scrolling view that holds [view] until [view] can be tapped, as a person scrolls. */
    fun scrollTo(view: View) {
        repeat(30) {
            if (canTap(view)) return
            var scroller = view.parent as? View
            val below = IntArray(2).also { view.getLocationInWindow(it) }[1] > screen(view).centerY()
            while (scroller != null && !scroller.canScrollVertically(if (below) 1 else -1)) scroller = scroller.parent as? View
            checkNotNull(scroller) { "nothing scrolls ${view.resources.getResourceEntryName(view.id)} into reach" }
            swipe(scroller, if (below) -1 else 1)
        }
        place(view)
    }

    /** Drags [scroller] a third of its shown height: [direction] -1 moves the content up. */
    fun swipe(scroller: View, direction: Int) {
        val shown = Rect().also { scroller.getGlobalVisibleRect(it); it.intersect(screen(scroller)) }
        val x = shown.exactCenterX()
        val distance = shown.height() / 3f * direction
        val start = shown.exactCenterY() - distance / 2
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = touch(scroller, down, action, x, y)
        send(MotionEvent.ACTION_DOWN, start)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, start + distance * step / 10)
        // Held still before lifting, so the swipe ends without a fling.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        send(MotionEvent.ACTION_MOVE, start + distance)
        send(MotionEvent.ACTION_UP, start + distance)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** Sends [view]'s window the finger's [action] at ([x], [y]) of a gesture begun at [down], and lets a frame pass. */
    fun touch(view: View, down: Long, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    /**
     * Presses [view] at [at] of the height of its part drawn on the screen (0 its top, 1 its bottom), holds it
     * still [holdMs] at the clock's pace, drags it [dy] px (negative is up) a pixel a move, and lifts.
     */
    fun drag(view: View, dy: Int, at: Float = 0.5f, holdMs: Long = 0) {
        val x = place(view).first
        val drawn = Rect().also { view.getGlobalVisibleRect(it); it.intersect(screen(view)) }
        val y = drawn.top + drawn.height() * at
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) = touch(view, down, action, x, at)
        send(MotionEvent.ACTION_DOWN, y)
        repeat((holdMs / 50).toInt()) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        val step = if (dy < 0) -1 else 1
        for (moved in 1..Math.abs(dy)) send(MotionEvent.ACTION_MOVE, y + moved * step)
        send(MotionEvent.ACTION_UP, y + dy)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /** The screen in [view]'s window coordinates. */
    private fun screen(view: View): Rect {
        val metrics = view.resources.displayMetrics
        val window = IntArray(2).also { view.rootView.getLocationOnScreen(it) }
        return Rect(-window[0], -window[1], metrics.widthPixels - window[0], metrics.heightPixels - window[1])
    }

    /** Saves what the window of [view] draws as target/shots/[name].png (the test runs under GraphicsMode NATIVE). */
    fun shot(view: View, name: String) {
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/shots").mkdirs()
        File("target/shots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
