package com.miravo.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Registers a [SingleScrollDirectionEnforcer] on the [RecyclerView] as both item touch listener
 * and scroll listener.
 */
fun RecyclerView.enforceSingleScrollDirection(onScroll: (RecyclerView) -> Unit = {}) {

    // A single instance is registered as both listeners.
    val enforcer = SingleScrollDirectionEnforcer(onScroll)
    addOnItemTouchListener(enforcer)
    addOnScrollListener(enforcer)
}
