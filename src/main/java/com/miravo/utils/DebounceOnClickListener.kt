/*
 * Debounces clicks by running the block only when at least interval milliseconds of wall-clock
 * time have passed since the last accepted click.
 */
package com.miravo.utils

import android.view.View

class DebounceOnClickListener(
    private val interval: Long, private val listenerBlock: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        // The first click always passes because lastClickTime starts at 0. With interval 500,
        // clicks at 1000 and 1300 give 300, so the second is dropped, and a click at 1500 then
        // passes.
        if ((currentClickTime - lastClickTime) >= interval) {
            lastClickTime = currentClickTime
            listenerBlock(v)
        }
    }
}

fun View.setOnClickListener(
    debounceInterval: Long,
    listenerBlock: (view: View) -> Unit
){

    val listener = DebounceOnClickListener(debounceInterval, listenerBlock)

    setOnClickListener(listener)
}

fun List<View>.setOnViewsClickListener(
    debounceInterval: Long,
    listenerBlock: (view: View) -> Unit
){

    // A single listener is shared by all the views, so a click on any one of them blocks clicks on
    // the others for the interval.
    val listener = DebounceOnClickListener(debounceInterval, listenerBlock)

    forEach {
        it.setOnClickListener(listener)
    }
}
