/*
 * A scroll view whose fading-edge strength can be overridden per side. A null override falls back
 * to the NestedScrollView value, and each disable method pins its side to 0.
 */
package com.miravo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class FadingEdgeScrollView : NestedScrollView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle)

    override fun getTopFadingEdgeStrength(): Float = topFadingStrength ?: super.getTopFadingEdgeStrength()

    /**
     * The bottom edge ignores the superclass value. It fades at full strength, or at the override,
     * only while content remains below, and is 0 once scrolled to the end.
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return if (canScrollVertically(1)) {
            bottomFadingStrength ?: 1f
        } else {
            0f
        }
    }

    override fun getLeftFadingEdgeStrength(): Float = leftFadingStrength ?: super.getLeftFadingEdgeStrength()

    override fun getRightFadingEdgeStrength(): Float = rightFadingStrength ?: super.getRightFadingEdgeStrength()

    /**
     * These strengths take effect only when fading edges are enabled on the view.
     */
    var topFadingStrength: Float? = null
    var bottomFadingStrength: Float? = null
    var leftFadingStrength: Float? = null
    var rightFadingStrength: Float? = null

    fun disableTopFade() {
        topFadingStrength = 0f
    }

    fun disableBottomFade() {
        bottomFadingStrength = 0f
    }

    fun disableLeftFade() {
        leftFadingStrength = 0f
    }

    fun disableRightFade() {
        rightFadingStrength = 0f
    }
}
