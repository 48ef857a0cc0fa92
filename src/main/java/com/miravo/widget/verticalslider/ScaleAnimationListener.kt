package com.miravo.widget.verticalslider

import android.view.View
import android.view.animation.Animation

/**
 * Listener for scale animation; shows the view when scaling starts from zero.
 * It's possible to set callback to run after animation end
 */
class ScaleAnimationListener(
        private val startScale: Float,
        private val view: View,
        private val endListener: () -> Unit = EmptyScaleEndAction
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        endListener()
    }

    override fun onAnimationStart(animation: Animation?) {
        // A view that grows from zero scale is made visible only once scaling begins; other start
        // scales leave visibility unchanged.
        if (startScale == 0f) {
            view.visibility = View.VISIBLE
        }
    }
}
