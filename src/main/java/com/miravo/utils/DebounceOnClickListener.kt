package com.miravo.utils

import android.view.View

class DebounceOnClickListener(
    private val interval: Long, private val listenerBlock: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // Clicks within interval of the last accepted click are dropped and do not extend the
        // window.
        if ((currentClickTime - lastClickTime) >= interval) {
            lastClickTime = currentClickTime
            listenerBlock(v)
        }
    }
}
