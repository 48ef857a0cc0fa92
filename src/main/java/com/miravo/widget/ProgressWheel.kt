/*
 * Draws a grey full ring with a black arc on top, sized to the view. The arc's length follows a
 * percentage between 0 and 100. setProgress either sets that percentage at once or runs a linear
 * ValueAnimator. Each animation step goes through updatePercentage, which stores the value, tells
 * the listener and redraws. Detaching from the window cancels any running animation.
 */
package com.miravo.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A circular progress ring. setProgress animates from the shown percentage to the new one and the
 * percentage listener hears each step of the animation.
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * Stroke of 6 dp converted to pixels with the screen density.
     */
    private val strokeWidthPx = 6 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = strokeWidthPx; color = Color.LTGRAY
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = strokeWidthPx; color = Color.BLACK
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()
    private var percentage = 0f
    private var animator: ValueAnimator? = null
    private var percentageChangeListener: ((Float) -> Unit)? = null

    fun setPercentageChangeListener(listener: (Float) -> Unit) {
        percentageChangeListener = listener
    }

    fun setProgress(progress: Int, animationDuration: Long = 0) {
        // Any running animation is cancelled first, so two animators never write the percentage at
        // the same time.
        animator?.cancel()
        // Clamped so the arc never exceeds a full circle: 150 becomes 100 and -5 becomes 0.
        val target = progress.coerceIn(0, 100).toFloat()
        // A zero or negative duration sets the value at once, with one listener call.
        if (animationDuration <= 0) {
            updatePercentage(target)
            return
        }
        // Starts from the percentage shown now, so a new call made mid-animation continues from
        // where the arc stands.
        animator = ValueAnimator.ofFloat(percentage, target).apply {
            duration = animationDuration
            interpolator = LinearInterpolator()
            addUpdateListener { updatePercentage(it.animatedValue as Float) }
            start()
        }
    }

    private fun updatePercentage(value: Float) {
        percentage = value
        percentageChangeListener?.invoke(value)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke so the whole stroke width stays inside the view bounds.
        val inset = strokeWidthPx / 2
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // -90 degrees starts the arc at the top; 25 percent sweeps 90 degrees clockwise, ending at
        // the right side.
        canvas.drawArc(oval, -90f, 360f * percentage / 100f, false, progressPaint)
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
