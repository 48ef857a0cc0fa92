/*
 * Watches both the touches and the scroll state of one RecyclerView. onInterceptTouchEvent records
 * where the tracked pointer went down and how far it moved. When the list goes from idle to
 * dragging, onScrollStateChanged compares that movement with the one axis the layout manager
 * scrolls on, and stops the scroll if the movement mostly ran along the other axis. The same
 * object has to be added as both a scroll listener and an item touch listener for this to work.
 */
package com.miravo.widget

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lets a drag on the list scroll along one axis only: the axis is chosen from the first movement
 * of each drag and the other axis is locked until the finger lifts. onScroll hears every scroll.
 */
class SingleScrollDirectionEnforcer(private val onScroll: (RecyclerView) -> Unit) :
    RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /**
     * Mirrors the list's last scroll state, as seen through onScrollStateChanged.
     */
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var scrollPointerId = -1
    private var initialTouchX = 0
    private var initialTouchY = 0
    private var dx = 0
    private var dy = 0

    /**
     * Always returns false, so touches are only observed and never taken from the list.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds positive coordinates to the nearest pixel.
                initialTouchX = (e.x + 0.5f).toInt()
                initialTouchY = (e.y + 0.5f).toInt()
            }
            // A newly pressed pointer becomes the tracked one and resets the starting point.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = e.actionIndex
                scrollPointerId = e.getPointerId(index)
                initialTouchX = (e.getX(index) + 0.5f).toInt()
                initialTouchY = (e.getY(index) + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(scrollPointerId)
                // Movement is only updated until dragging starts, so dx and dy hold the motion
                // that began the drag.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    dx = (e.getX(index) + 0.5f).toInt() - initialTouchX
                    dy = (e.getY(index) + 0.5f).toInt() - initialTouchY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldState = scrollState
        scrollState = newState
        // Only a drag starting from rest is checked; a drag that catches a settling fling is not
        // stopped.
        if (oldState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val layoutManager = recyclerView.layoutManager ?: return
            val canScrollHorizontally = layoutManager.canScrollHorizontally()
            val canScrollVertically = layoutManager.canScrollVertically()
            // Skipped when the list scrolls along both axes or neither, since there is no single
            // axis to enforce.
            if (canScrollHorizontally != canScrollVertically) {
                // Example for a horizontal list: dx 3 and dy 12 means mostly vertical movement, so
                // the list's own scroll is stopped.
                if ((canScrollHorizontally && abs(dy) > abs(dx)) || (canScrollVertically && abs(dx) > abs(dy))) {
                    recyclerView.stopScroll()
                }
            }
        }
    }

    /**
     * Called for every scroll step, including ones caused by code rather than a drag.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScroll(recyclerView)
    }
}
