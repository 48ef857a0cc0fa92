/*
 * Base activity that sets up shared screen behaviour in onCreate: a keyboard listener that hides
 * any shown CustomSnackBar when the keyboard opens, and the default navigation-bar theme. It also
 * exposes helpers that fragments reach through their host activity. These cover a progress dialog,
 * network checks, build constants, and snackbars in error, warning and info styles, each built by
 * CustomSnackBar and then shown against this activity.
 */
package com.miravo.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.miravo.datarepo.consts.AppConstant
import com.miravo.utils.KeyboardEventListener
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.ProgressUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.setUpNavigationBar
import com.miravo.utils.toPx
import com.miravo.widget.CustomSnackBar

open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation, so subclasses get the keyboard listener
        // and the default nav-bar theme (dark icons, no custom color, animated) without calling
        // anything themselves.
        onKeyBoardHandle()
        setUpNavigationBarTheme()

    }

    fun isNetworkConnected(): Boolean {
        return TheraBodyUtils.isConnected(this)
    }

    private fun onKeyBoardHandle() {
        KeyboardEventListener(this, this) { isOpen ->
            if (isOpen) {
                CustomSnackBar.hide()
                "Keyboard Open".debugLog()
            } else {
                "Keyboard closed".debugLog()
            }
        }
    }

    fun showLoading(msg: String = "") {
        // The keyboard is dismissed before the progress dialog appears, so the dialog is never
        // shown with the keyboard still open.
        KeyboardUtils.hideKeyboard(this)
        ProgressUtils.showProgressDialog(this, msg)
    }

    fun setUpNavigationBarTheme(
        isDarkIcons: Boolean = true,
        customColor: Int? = null,
        isAnimated: Boolean = true,
    ) {
        this.setUpNavigationBar(
            isDarkIcons,
            customColor,
            isAnimated
        )
    }

    fun isChinaBuild() = AppConstant.IS_CHINA_BUILD
    fun getAppName() = AppConstant.APP_NAME

    fun hideLoading() = ProgressUtils.hideProgressDialog()

    @Deprecated("From now we will use separate function for warning, message and error", ReplaceWith("showSnackBarErrorMessage()","showSnackBarWarningMessage()" , "showSnackBarInfoMessage()"))
    fun showSnackbarMessage(message: String?, isError: Boolean) {
        // Null or empty messages show nothing; the three newer snackbar methods below pass their
        // message through without this check.
        if (!message.isNullOrEmpty()){
            CustomSnackBar.showSnackBar(message, isError , this).show(this)
        }
    }

    /**
     * Default bottomPadding is 40 and bottomMargin is 0, each passed through toPx and truncated to
     * Int; the warning and info variants use the same defaults.
     */
    fun showSnackBarErrorMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ){
        CustomSnackBar.showErrorMessage(message, this, bottomPadding = bottomPadding, bottomMargin = bottomMargin).show(this)
    }

    fun showSnackBarWarningMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ){
        CustomSnackBar.showWarningMessage(message, this, bottomPadding = bottomPadding, bottomMargin = bottomMargin).show(this)
    }

    fun showSnackBarInfoMessage(
        message : String,
        bottomPadding : Int = 40.toPx().toInt(),
        bottomMargin : Int = 0.toPx().toInt()
    ){
        CustomSnackBar.showInfoMessage(message, this, bottomPadding = bottomPadding, bottomMargin = bottomMargin).show(this)
    }
}
