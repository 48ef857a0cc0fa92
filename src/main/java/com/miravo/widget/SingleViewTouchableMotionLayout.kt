/*
 * A MotionLayout that lets a gesture drive its transition only when the gesture starts inside one
 * chosen view's visible area and outside every view in an ignore list. The touchStarted flag
 * carries that decision from the first accepted event through the rest of the gesture. It is
 * cleared on lift, on cancel and when a transition completes. Until viewToDetectTouch is called,
 * onTouchEvent returns false for everything but lifts mid-transition and cancels.
 */
package com.miravo.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.miravo.utils.debugLog

class SingleViewTouchableMotionLayout : MotionLayout {
    constructor(context: Context) : super(context) { init(context, null) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init(context, attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) { init(context, attrs) }

    init {
        setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout, p1: Int) {
                // Clearing here means the next touch is hit-tested again, even if no lift or
                // cancel arrived for the previous gesture.
                touchStarted = false
            }

            override fun onTransitionChange(motionLayout: MotionLayout, p1: Int, p2: Int, p3: Float) {}

            override fun onTransitionStarted(motionLayout: MotionLayout, p1: Int, p2: Int) { }

            override fun onTransitionTrigger(motionLayout: MotionLayout, p1: Int, p2: Boolean, p3: Float) {}
        })
    }

    fun init(context: Context, attrs: AttributeSet?) {
    }

    private var touchStarted = false

    private var viewToDetectTouch: View? = null
    fun viewToDetectTouch(viewtoDetectTouch: View) {
        this.viewToDetectTouch = viewtoDetectTouch
    }

    private var listOfViewsToIgnoreTouch = mutableListOf<View>()
    fun viewsToIgnoreTouch(listOfViews: List<View>) {
        this.listOfViewsToIgnoreTouch = listOfViews.toMutableList()
    }

    /**
     * One Rect is reused for the target and then for each ignored view, so after the ignore check
     * it no longer holds the target's bounds.
     */
    private val viewRect = Rect()
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result: Boolean?
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                touchStarted = false
                // At progress 0 or 1 there is nothing to settle; the lift is not hit-tested, so
                // touchStarted stays false and false is returned.
                if (progress != 0f && progress != 1f)
                    // A lift mid-transition is passed on so MotionLayout can settle the animation,
                    // whether or not this gesture was accepted.
                    return super.onTouchEvent(event)
                return false
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel is always forwarded, so MotionLayout sees the gesture end even if it
                // was rejected.
                touchStarted = false
                return super.onTouchEvent(event)
            }
        }

        // The visible rect is recomputed on every touch
        result = viewToDetectTouch?.getGlobalVisibleRect(viewRect)
        debugLog("avt motion layout touchStarted = $touchStarted viewToDetectTouch W/H = ${viewToDetectTouch?.measuredWidth}/${viewToDetectTouch?.measuredHeight} visible rect result = $result")
        // Once touchStarted is true, later moves skip the hit test, so a drag can leave the view
        // and still drive the transition. For example, a touch at (50, 200) in a layout placed at
        // window (0, 100) becomes (50, 300), which lies inside a target rect of (0, 250, 400,
        // 500).
        if (!touchStarted && result == true) {
            // The rects are in window coordinates, so the touch is moved there from this layout's.
            val origin = IntArray(2).also { getLocationInWindow(it) }
            val x = event.x.toInt() + origin[0]
            val y = event.y.toInt() + origin[1]
            touchStarted = viewRect.contains(x, y)

            debugLog("avt motion layout actual touchStarted = $touchStarted")

            if (touchStarted) {
                // The check stops at the first ignored view whose visible rect holds the point.
                // Ignored views with no visible area never block a touch.
                val rectcontains = listOfViewsToIgnoreTouch.any {
                    val getGlobalVisibleRect = it.getGlobalVisibleRect(viewRect)
                    if (getGlobalVisibleRect) {
                        val contains = viewRect.contains(x, y)
                        debugLog("avt motion layout ignoredview touchStarted = ${contains}")
                        contains
                    } else {
                        false
                    }
                }
                touchStarted = !rectcontains
                // Ignore touches for views from list
            }
        }
        // Because of the short-circuit, MotionLayout never sees the down or move events of a
        // rejected gesture.
        return touchStarted && super.onTouchEvent(event)
    }
}
