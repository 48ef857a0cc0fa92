/*
 * Changes where a horizontal LinearLayoutManager list comes to rest after a fling or drag.
 * findSnapView picks the item nearest the chosen edge. calculateDistanceToFinalSnap gives how far
 * to scroll to line that item up with the padded edge. Layout managers that are not linear, or
 * that scroll vertically, get LinearSnapHelper's centre behaviour. Both methods share one cached
 * OrientationHelper.
 */
package com.miravo.utils

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list's items to its start (Gravity.START) or end (Gravity.END) edge instead
 * of its centre.
 */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {
    /**
     * Cached helper, replaced whenever a different layout manager is passed in.
     */
    private var horizontalHelper: OrientationHelper? = null

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper?.takeIf { it.layoutManager == layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }

    private val snapToStart get() = gravity == Gravity.START

    /**
     * Only the x entry is set; y stays 0. Example with start gravity: the item starts at 40 and
     * start padding is 16, so the list scrolls 24 to bring the item to the padded edge. A negative
     * value scrolls the other way.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = helper(layoutManager)
            out[0] = if (snapToStart) helper.getDecoratedStart(targetView) - helper.startAfterPadding
            else helper.getDecoratedEnd(targetView) - helper.endAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val helper = helper(layoutManager)
        if (snapToStart) {
            // At the end of the list the last item stays fully shown instead of snapping back.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
            val position = layoutManager.findFirstVisibleItemPosition()
            if (position == RecyclerView.NO_POSITION) return null
            val child = layoutManager.findViewByPosition(position) ?: return null
            // How much of the first visible item lies past the start padding. Example: the item is
            // 200 wide and ends at 120 after a padding of 0. Since 120 ≥ 100 it is kept as the
            // snap target; had it ended at 80, the next item would be chosen, or nothing if that
            // view is not laid out.
            val visibleWidth = helper.getDecoratedEnd(child) - helper.startAfterPadding
            return if (visibleWidth >= helper.getDecoratedMeasurement(child) / 2) child
            else layoutManager.findViewByPosition(position + 1)
        }
        // Mirror of the start case: when the first item is fully shown, nothing snaps, so the
        // beginning of the list stays in view.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return null
        val position = layoutManager.findLastVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return null
        val child = layoutManager.findViewByPosition(position) ?: return null
        // Width of the last visible item that lies inside the end padding, compared with half its
        // measured width as in the start case.
        val visibleWidth = helper.endAfterPadding - helper.getDecoratedStart(child)
        return if (visibleWidth >= helper.getDecoratedMeasurement(child) / 2) child
        else layoutManager.findViewByPosition(position - 1)
    }
}
