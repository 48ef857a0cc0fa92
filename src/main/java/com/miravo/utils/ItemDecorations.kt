/*
 * Holds three RecyclerView decorations that set each item's offsets from its adapter position. One
 * evens out gaps in a grid, one adds space between items of a horizontal list, and one draws a
 * divider under or beside every item except the adapter's last. Each decoration works alone and
 * keeps no state between items beyond its constructor settings and one reused Rect.
 */
package com.miravo.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal spacing between the cells of a grid. With includeEdge the outer edges get the same space.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    /**
     * Each item is assumed to take one span, since the column comes from position % spanCount.
     * Example with spanCount 3, spacing 30 and includeEdge: the columns get left/right offsets of
     * 30/10, 20/20 and 10/30, so every gap adds up to 30. Without the edge they get 0/20, 10/10
     * and 20/0. When spacing does not divide evenly, integer division can shift the gaps by a
     * pixel.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item with no adapter position, such as one being removed, keeps whatever offsets it
        // already had.
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}

/**
 * Space after each item of a horizontal list; showFirstItemOffset adds the same space before the
 * first item.
 */
class HorizontalItemDecoration(
    private val space: Int,
    private val showFirstItemOffset: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item whose position is NO_POSITION (-1) still gets the right space, but never the
        // leading space.
        if (position == 0 && showFirstItemOffset) outRect.left = space
        outRect.right = space
    }
}

/**
 * A divider between items, with none after the last one.
 */
class NoLastItemDividerDecoration(context: Context, orientation: Int) :
    DividerItemDecoration(context, orientation) {
    private val bounds = Rect()
    /**
     * VERTICAL is DividerItemDecoration's own orientation constant, fixed at construction.
     */
    private val isVertical = orientation == VERTICAL

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        // With no adapter this is -1, so no child is skipped.
        val lastIndex = (parent.adapter?.itemCount ?: 0) - 1
        // Canvas state is saved and restored around the loop; setBounds on the shared drawable
        // does not touch the canvas.
        c.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == lastIndex) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (isVertical) {
                // Adding the child's translation keeps the divider moving with items during item
                // animations.
                val bottom = bounds.bottom + Math.round(child.translationY)
                divider.setBounds(parent.paddingLeft, bottom - divider.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                divider.setBounds(right - divider.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The last item gets no offset, so no space is kept for a divider that is never drawn;
        // every other item gets the base class's offset for the drawable.
        if (position == (parent.adapter?.itemCount ?: 0) - 1) outRect.setEmpty()
        else super.getItemOffsets(outRect, view, parent, state)
    }
}
