/*
 * Holds the image location, texts and image scale type for one setup step row.
 */
package com.miravo.ui.onboarding.adddevice.getstart.g3.model

import android.widget.ImageView

data class GetStartItem(
    val image: String,
    val title: String,
    val subTitle: String,
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
)
