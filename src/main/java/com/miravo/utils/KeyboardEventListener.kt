package com.miravo.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports the soft keyboard opening and closing for the activity, from its creation until the owner
 * is destroyed. The keyboard counts as open when it covers more than a sixth of the window.
 */
class KeyboardEventListener(
    private val activity: Activity,
    owner: LifecycleOwner,
    private val callback: (isOpen: Boolean) -> Unit
) : DefaultLifecycleObserver {
    private var lastState: Boolean? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val isOpen = isKeyboardOpen()
        if (isOpen != lastState) {
            lastState = isOpen
            callback(isOpen)
        }
    }

    init {
        owner.lifecycle.addObserver(this)
        rootView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun rootView(): View = activity.window.decorView.rootView

    private fun isKeyboardOpen(): Boolean {
        val visible = Rect()
        rootView().getWindowVisibleDisplayFrame(visible)
        val height = rootView().height
        return height - visible.height() > height / 6
    }

    override fun onDestroy(owner: LifecycleOwner) {
        rootView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
