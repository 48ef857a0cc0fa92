/*
 * No-op callback used as the default end action for scale animations.
 */
package com.miravo.widget.verticalslider

internal object EmptyScaleEndAction: () -> Unit {
    override operator fun invoke() {}
}
