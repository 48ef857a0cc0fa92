/*
 * A TextView that, when its text wraps onto several lines, shrinks its wrap-content width to the
 * widest line, removing unused width beside the wrapped text.
 */
package com.miravo.widget

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

class MultiLineWrapContentWidthTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    /**
     * Measures once to get a layout; with fewer than two lines that first measurement stands.
     * Under an AT_MOST spec the width becomes the widest line, rounded up, plus total padding, and
     * the view is measured again. For example, 180.4 with 16 padding on each side gives AT_MOST
     * 213. Under other modes the second measure repeats the original spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidth = widthMeasureSpec
        super.onMeasure(newWidth, heightMeasureSpec)
        if (layout == null || layout.lineCount < 2) {
            return
        }
        // get the spec of the assigned width from parent
        val mode = MeasureSpec.getMode(newWidth)
        if (mode == MeasureSpec.AT_MOST) {
            val layout = getLayout()

            if (layout != null) {
                // set new width to max text line width
                val widthTextView = getMaxLineWidth(layout)
                val ceiledWidthTextview = ceil(widthTextView.toDouble()).toInt()

                newWidth =
                    MeasureSpec.makeMeasureSpec(
                        ceiledWidthTextview + getTotalPaddingLeft() +
                                getTotalPaddingRight(), MeasureSpec.AT_MOST,
                    )
            }
        }
        super.onMeasure(newWidth, heightMeasureSpec)
    }

    // get max line width or full text line width
    private fun getMaxLineWidth(layout: Layout): Float {
        var widthTextView = 0f
        val lines = layout.lineCount
        for (i in 0 until lines) {
            if (layout.getLineWidth(i) > widthTextView) {
                widthTextView = layout.getLineWidth(i)
            }
        }
        return widthTextView
    }
}
