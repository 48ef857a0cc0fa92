package com.miravo.ui.home.devicemanager.freestyle

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import com.miravo.utils.setColorFilter

/**
 * Tints only the given layer of a LayerDrawable; other drawables are tinted whole and index is
 * ignored.
 */
private fun Drawable.setLayerTint(index: Int, color: Int) {
    if (this is LayerDrawable) {
        val drawableAtIndex = this.getDrawable(index)
        drawableAtIndex.setColorFilter(color)
    } else {
        this.setColorFilter(color)
    }
}
