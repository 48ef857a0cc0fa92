package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

/**
 * A fallback panel laid over the player (attachment detached, session start). It hides itself
 * once its condition is over.
 */
class FallbackLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun removeCompleteRoutineFallback() {
        isVisible = false
    }

    // Hidden once the screen is started again, so a hide while in the background is not lost.
    fun removeFallback(lifecycle: Lifecycle) {
        lifecycle.coroutineScope.launchWhenStarted { isVisible = false }
    }
}
