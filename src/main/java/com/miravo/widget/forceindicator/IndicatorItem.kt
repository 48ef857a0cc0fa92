/*
 * Wraps one inflated cell and shows its fill as a horizontally clipped drawable anchored at the
 * start edge, so the image level sets how much is visible. initViews must run before the other
 * methods, since they use the lateinit fill view.
 */
package com.miravo.widget.forceindicator

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.miravo.R

class IndicatorItem (val view : View) {
    lateinit var fillView : ImageView
    lateinit var emptyView : ImageView
    lateinit var fillDrawable : ClipDrawable

    fun initViews(context : Context) {
        fillView = view.findViewById(R.id.iv_force_fill)
        emptyView = view.findViewById(R.id.iv_force_empty)
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_force_active)
        if (drawable != null) {
            // newDrawable gives a separate instance, so this cell's clip level does not touch the
            // shared resource drawable; if getDrawable returns null, fillDrawable stays unset.
            fillDrawable = ClipDrawable(
                drawable.constantState?.newDrawable(),
                Gravity.START,
                ClipDrawable.HORIZONTAL
            )
            fillView.setImageDrawable(fillDrawable)
        }
    }


    fun setFilled(stepProgress : Int) {
        // ClipDrawable's full level is 10000, so stepProgress 10 shows the whole fill and 5 shows
        // the start half.
        fillView.setImageLevel((stepProgress) * 1000)
    }

    fun setEmpty() {
        fillView.setImageLevel(0)
    }

    fun setFilledDrawable(context: Context, resId : Int) {
        val drawable = ContextCompat.getDrawable(context, resId)
        if (drawable != null) {
            // Replaces the clip drawable; ForceIndicator's progress setter reapplies the fill
            // level right after swapping.
            fillDrawable = ClipDrawable(drawable.constantState?.newDrawable(), Gravity.START, ClipDrawable.HORIZONTAL)
            fillView.setImageDrawable(fillDrawable)
        }
    }
}
