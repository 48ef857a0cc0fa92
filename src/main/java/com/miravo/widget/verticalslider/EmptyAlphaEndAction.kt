/*
 * No-op callback used as the default end action for alpha animations.
 */
package com.miravo.widget.verticalslider

internal object EmptyAlphaEndAction : () -> Unit {
    override operator fun invoke() {}
}
