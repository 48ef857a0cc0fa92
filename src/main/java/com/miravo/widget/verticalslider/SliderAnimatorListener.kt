package com.miravo.widget.verticalslider

import android.animation.Animator

/**
 * Listener for property transition of progress bar value change.
 * It sets the progressUpdateWithAnimation flag to false when the animation is finished.
 */
class SliderAnimatorListener(private val slider: BaseVerticalSlider) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // Animator calls onAnimationEnd after onAnimationCancel too, so the flag is also cleared
        // when the animation is cancelled.
        slider.isProgressUpdateWithAnimation = false
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
