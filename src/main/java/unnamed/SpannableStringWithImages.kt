/*
 * Builds a SpannableString in which placeholder tokens are drawn as images centered on the text
 * line. A tinted dot replaces the first "[dotIcon]" token, and each listed drawable resource
 * replaces the first "[iconN]" token. Both use a local ImageSpan subclass whose getSize and draw
 * derive the same centre from the paint's font metrics. Missing tokens, or drawables that fail to
 * load, are skipped.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import com.miravo.R

fun getSpannableStringWithImages(
    context: Context,
    text: String,
    listImageResourceId: ArrayList<Int>,
    verticalPos: Int = 5
): SpannableString {
    val spannableString = SpannableString(text)
    // Bounds must be set before spanning, since the span reads its width and height from them.
    val dotIcon = ContextCompat.getDrawable(context, R.drawable.ic_dot)
    dotIcon?.let {
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        it.setTint(ContextCompat.getColor(context, R.color.text_secondary))
    }

    // Image span that is vertically centered on the text line
    open class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fontMetricsInt: Paint.FontMetricsInt?
        ): Int {
            val rect: Rect = drawable.bounds
            fontMetricsInt?.let {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = rect.bottom - rect.top
                // Centre of the text line relative to the baseline; e.g. ascent -20 and descent 5
                // give height 25 and centre -8.
                val centerY = fmPaint.ascent + fontHeight / 2
                val halfHeight = drHeight / 2
                // Reserves line space of exactly the drawable's height around that centre: a 10px
                // drawable gives ascent -13 and bottom -3.
                it.ascent = centerY - halfHeight
                it.top = it.ascent
                it.bottom = centerY + halfHeight
                it.descent = it.bottom
            }
            // Width is the right edge, which equals the intrinsic width because bounds start at 0.
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val b = drawable
            canvas.save()

            val fm = paint.fontMetricsInt
            // Places the drawable's top so its middle sits on the line centre: with descent 5,
            // font height 25 and drawable height 10, the top lands 12px above baseline y.
            val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.bounds.bottom - b.bounds.top) / 2
            canvas.translate(x, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }

    dotIcon?.let {
        val imageSpan = object : VerticalImageSpan(it) {
            override fun draw(
                canvas: Canvas,
                text: CharSequence?,
                start: Int,
                end: Int,
                x: Float,
                top: Int,
                y: Int,
                bottom: Int,
                paint: Paint
            ) {
                val b = drawable
                canvas.save()

                val fm = paint.fontMetricsInt
                // Same centring plus verticalPos; positive values push the dot down by that many
                // pixels.
                val transY = (y + fm.descent - (fm.descent - fm.ascent) / 2 - (b.bounds.bottom - b.bounds.top) / 2)+verticalPos
                canvas.translate(x, transY.toFloat())
                b.draw(canvas)
                canvas.restore()
            }
        }
        // Only the first occurrence gets the dot, and later tokens remain plain text.
        val startIndex = text.indexOf("[dotIcon]")
        if (startIndex >= 0) {
            spannableString.setSpan(
                imageSpan,
                startIndex,
                startIndex + "[dotIcon]".length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

    }
    listImageResourceId.forEachIndexed { index, drawableResId ->

        val drawable = ContextCompat.getDrawable(context, drawableResId)

        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable?.let {
            val imageSpan = VerticalImageSpan(it)
            // Tokens are 1-based, so the first resource replaces "[icon1]".
            val imgIndex = text.indexOf("[icon${index + 1}]")
            if (imgIndex >= 0) {
                spannableString.setSpan(
                    imageSpan,
                    imgIndex,
                    imgIndex + "[icon${index + 1}]".length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return spannableString
}
