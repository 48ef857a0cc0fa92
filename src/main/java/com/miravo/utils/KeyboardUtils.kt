package com.miravo.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Hides the soft keyboard from the focused view, or from the window when nothing has focus. */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard and clears the focus, so it does not come back on its own. */
    fun hideSoftInput(activity: Activity) {
        hideKeyboard(activity)
        activity.currentFocus?.clearFocus()
    }

    fun showSoftInput(activity: Activity) {
        activity.currentFocus?.let {
            inputMethodManager(activity).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun inputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
