package com.miravo.widget.verticalslider

import android.view.animation.Animation

/**
 * Listener for alpha animation.
 * It's possible to set callback to run after animation end
 */
class AlphaAnimationEndListener(private val endListener: () -> Unit = EmptyAlphaEndAction)
    : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    /**
     * Runs the callback on each end notification; start and repeat events do nothing.
     */
    override fun onAnimationEnd(animation: Animation?) {
        endListener()
    }

    override fun onAnimationStart(animation: Animation?) {
    }
}
