/*
 * Gives bottom sheets the hosting BaseActivity's loading and error UI, and styles the sheet
 * dialog's navigation bar. Each forwarder does nothing when the host is not a BaseActivity,
 * because the safe cast yields null.
 */
package com.miravo.ui.base

import android.app.Activity
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.miravo.R
import com.miravo.utils.setNavigationBarBackgroundColor
import com.miravo.utils.setNavigationBarDarkIcons
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet base: loading through the hosting BaseActivity, and the sheet window's navigation
 * bar styled like the screens'.
 */
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    fun showLoading(msg: String = "") {
        (activity as? BaseActivity)?.showLoading(msg)
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun showSnackBarErrorMessage(message: String) {
        (activity as? BaseActivity)?.showSnackBarErrorMessage(message = message)
    }

    fun setUpNavigationBar(activity: Activity, isDarkIcons: Boolean) {
        // This does nothing until the dialog and its window exist, so it must be called after the
        // sheet's dialog has been created.
        dialog?.window?.run {
            setNavigationBarDarkIcons(isDarkIcons)
            // Dark icons get the surface_primary color and light icons get a black bar. The
            // activity parameter is used only to resolve that color.
            setNavigationBarBackgroundColor(
                if (isDarkIcons) ContextCompat.getColor(activity, R.color.surface_primary) else Color.BLACK,
                false
            )
        }
    }
}
