/*
 * Runs a click callback only when more than debounceInterval milliseconds have passed since the
 * last click, and adds View and List<View> extensions that install it.
 */
package com.miravo.utils

import android.view.View

private class DebounceOnClickListener(private val debounceInterval: Long,
                                      private val listenerBlock: (view: View) -> Unit) : View.OnClickListener {

    private var lastClick: Long = 0

    override fun onClick(v: View?) {

        val currentClick = System.currentTimeMillis()

        if (currentClick - lastClick > debounceInterval) {
            v?.let { listenerBlock(it) }
        }

        // This is set even for dropped clicks, so with an interval of 500 a tap every 300 ms is
        // dropped after the first one.
        lastClick = currentClick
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

    // One instance is shared by every view, so a click on any listed view suppresses clicks on the
    // others for the interval.
    val listener = DebounceOnClickListener(debounceInterval, listenerBlock)

    forEach {
        it.setOnClickListener(listener)
    }
}
