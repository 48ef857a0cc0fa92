/*
 * A LinearLayoutManager that sizes every child so that all items together fill the list along its
 * orientation. Each path that creates layout params ends in spanLayoutSize, which divides the
 * available space by itemCount. Scrolling is switched off in both directions.
 */
package com.miravo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpanningLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp: RecyclerView.LayoutParams = super.generateDefaultLayoutParams()
        return spanLayoutSize(lp)
    }

    override fun generateLayoutParams(c: Context, attrs: AttributeSet): RecyclerView.LayoutParams {
        val lp: RecyclerView.LayoutParams = super.generateLayoutParams(c, attrs)
        return spanLayoutSize(lp)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        val lp1: RecyclerView.LayoutParams = super.generateLayoutParams(lp)
        return spanLayoutSize(lp1)
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        return super.checkLayoutParams(lp)
    }

    /**
     * Only the main-axis size is overwritten; for example, with horizontalSpace 952 and 4 items,
     * each width becomes 238.
     */
    private fun spanLayoutSize(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == RecyclerView.HORIZONTAL) {
            // The quotient is computed as a double and rounded, so 1000 over 3 gives 333 per item.
            layoutParams.width = Math.round(horizontalSpace / itemCount.toDouble()).toInt()
        } else if (orientation == RecyclerView.VERTICAL) {
            layoutParams.height = Math.round(verticalSpace / itemCount.toDouble()).toInt()
        }
        return layoutParams
    }

    private val horizontalSpace: Int
        get() = width - 24.toPx().toInt()
    private val verticalSpace: Int
        get() = height - paddingBottom - paddingTop

    /**
     * Scrolling is disabled because the items are sized to fit within the visible space.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
