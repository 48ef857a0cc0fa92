/*
 * Bundles a navigation target with optional arguments. By default, forward moves slide to the left
 * and back moves slide to the right.
 */
package com.miravo.ui.onboarding.questionflow.model

import android.os.Bundle

import androidx.navigation.NavOptions

import com.miravo.R

data class NextDestinationModel(
    var destinationId: Int,
    var bundle: Bundle? = null,
    var navOptions: NavOptions = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_left_enter)
        .setExitAnim(R.anim.slide_left_exit)
        .setPopEnterAnim(R.anim.slide_right_enter)
        .setPopExitAnim(R.anim.slide_right_exit)
        .build()
)
