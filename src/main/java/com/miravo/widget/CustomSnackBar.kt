/*
 * Builds one shared Material Snackbar, replaces its stock look with an inflated card styled by
 * message type, and shows or hides it on request. The public message calls all funnel into the
 * private showSnackBar, which creates the snackbar on a root view and hands it to customLayout for
 * styling. Nothing appears until show(activity) runs. Each builder returns this object, so a
 * caller can chain show, and every build replaces the single stored snackbar that show and hide
 * use.
 */
package com.miravo.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ViewSnackbarBinding
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.setMargin
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.google.android.material.snackbar.Snackbar

object CustomSnackBar {

    /**
     * Holds the most recently built snackbar, so show and hide act only on the latest build.
     */
    private var snackBar: Snackbar? = null

    /**
     * Chooses the card background, plus the text and close-icon colour, in customLayout.
     */
    enum class SnackBarType {
        ERROR, WARNING, INFO_MESSAGE
    }

    @Deprecated(
        "From now we will use separate function for warning, message and error",
        replaceWith = ReplaceWith("showInfoMessage()", "showInfoMessage()", "showInfoMessage()")
    )
    /**
     * Maps the boolean to error or info only, so a warning cannot be produced through this entry.
     */
    fun showSnackBar(
        text: String,
        isErrorMessage: Boolean = false,
        fragmentActivity: FragmentActivity?,
        duration: Int = 5000,
        rootView: View? = null,
        bottomPadding: Int = 40.toPx().toInt(),
        bottomMargin: Int = 0.toPx().toInt()
    ) = if (isErrorMessage) {
        showErrorMessage(text, fragmentActivity, duration, rootView, bottomPadding, bottomMargin)
    } else {
        showInfoMessage(text, fragmentActivity, duration, rootView, bottomPadding, bottomMargin)
    }

    /**
     * Only builds the snackbar; chain show(activity) on the returned object to display it.
     */
    fun showInfoMessage(
        text: String,
        fragmentActivity: FragmentActivity?,
        duration: Int = 5000,
        rootView: View? = null,
        bottomPadding: Int = 40.toPx().toInt(),
        bottomMargin: Int = 0.toPx().toInt()
    ) = showSnackBar(
        text = text,
        snackBarType = SnackBarType.INFO_MESSAGE,
        fragmentActivity = fragmentActivity,
        duration = duration,
        rootView = rootView,
        bottomPadding = bottomPadding,
        bottomMargin = bottomMargin
    )

    fun showErrorMessage(
        text: String,
        fragmentActivity: FragmentActivity?,
        duration: Int = 5000,
        rootView: View? = null,
        bottomPadding: Int = 40.toPx().toInt(),
        bottomMargin: Int = 0.toPx().toInt()
    ) = showSnackBar(
        text = text,
        snackBarType = SnackBarType.ERROR,
        fragmentActivity = fragmentActivity,
        duration = duration,
        rootView = rootView,
        bottomPadding = bottomPadding,
        bottomMargin = bottomMargin
    )

    fun showWarningMessage(
        text: String,
        fragmentActivity: FragmentActivity?,
        duration: Int = 5000,
        rootView: View? = null,
        bottomPadding: Int = 40.toPx().toInt(),
        bottomMargin: Int = 0.toPx().toInt()
    ) = showSnackBar(
        text = text,
        snackBarType = SnackBarType.WARNING,
        fragmentActivity = fragmentActivity,
        duration = duration,
        rootView = rootView,
        bottomPadding = bottomPadding,
        bottomMargin = bottomMargin
    )

    /**
     * With a null activity nothing is built, and the previously stored snackbar stays in place.
     * Without a rootView, the top view above the activity's content view is used.
     */
    private fun showSnackBar(
        text: String,
        snackBarType: SnackBarType = SnackBarType.INFO_MESSAGE,
        fragmentActivity: FragmentActivity?,
        duration: Int = 5000,
        rootView: View? = null,
        bottomPadding: Int = 40.toPx().toInt(),
        bottomMargin: Int = 0.toPx().toInt()
    ): CustomSnackBar {
        fragmentActivity?.let {
            val root =
                rootView ?: fragmentActivity.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.rootView
            // A null root or a failing Snackbar.make leaves snackBar null; the safe calls below
            // and the early return in customLayout then skip all styling.
            snackBar = root?.let {
                try {
                    Snackbar.make(root, "", duration)
                } catch (e: Exception) {
                    null
                }
            }
            snackBar?.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)
            // Clearing the stock background and margin lets the inflated card supply all visible
            // styling; only the bottom margin is kept.
            snackBar?.view?.background = null
            snackBar?.view?.setMargin(0, 0, 0, bottomMargin)
            customLayout(root, text, snackBarType, fragmentActivity, bottomPadding)
        }
        return this
    }

    private fun customLayout(root: View?, text: String, snackBarType: SnackBarType, activity: FragmentActivity, bottomPadding: Int) {
        // Returns early when no snackbar was built.
        val snackbarLayout = snackBar?.view as Snackbar.SnackbarLayout? ?: return
        snackbarLayout.setPadding(0, 0, 0, 0)
        val textView =
            snackbarLayout.findViewById<TextView>(com.miravo.R.id.snackbar_text)
        // The stock text view is made invisible, not removed, so only the inflated card shows the
        // message.
        textView.visibility = View.INVISIBLE
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = ViewSnackbarBinding.inflate(inflater)
        // The text and close icon are white by default; only WARNING switches them to black.
        var warning = R.color.white
        when (snackBarType) {
            SnackBarType.ERROR -> {
                view.cardView.setBackgroundResource(R.drawable.ic_snackbar_error)
            }
            SnackBarType.WARNING -> {
                view.cardView.setBackgroundResource(R.drawable.ic_snakbar_warning)
                warning = R.color.black
            }
            else -> {
                view.cardView.setBackgroundResource(R.drawable.ic_snakbar_info_message)
            }
        }
        view.imgClose.setTintColor(warning)
        view.textErrorMessage.setTextColor(ContextCompat.getColor(App.applicationContext(), warning))
        val lm = view.cardView.layoutParams as ViewGroup.MarginLayoutParams
        // Gives the card 16 dp on the sides and top and 26 dp below, converted through toPx.
        lm.setMargins(16.toPx().toInt(), 16.toPx().toInt(), 16.toPx().toInt(), 26.toPx().toInt())
        view.cardView.requestLayout()

        view.textErrorMessage.text = text
        view.imgClose.setOnClickListener {
            hide()
        }
        // Reuses the snackbar view's own layout params. Bottom-centred gravity is set only when
        // the parent is a CoordinatorLayout or a FrameLayout, and the same object is then passed
        // to addView for the card.
        val lp = (snackBar?.view as Snackbar.SnackbarLayout).layoutParams
        if (lp is CoordinatorLayout.LayoutParams) {
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        } else if (lp is FrameLayout.LayoutParams) {
            lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        // bottomPadding, 40 dp by default, lifts the card content above the bottom edge.
        view.lyRoot.setPadding(0, 0, 0, bottomPadding)
        // The listener always returns false, so it consumes no touch and normal handling
        // continues.
        snackbarLayout.setOnTouchListener { _, _ -> return@setOnTouchListener false }
        // Index 0 inserts the card ahead of the snackbar's existing children.
        snackbarLayout.addView(view.root, 0, lp)
    }

    /**
     * Hides the keyboard first, then shows after 250 ms on the main thread. snackBar is read only
     * when the delay ends, so a build made in between is the one shown. If that build failed,
     * nothing appears.
     */
    fun show(requireActivity: FragmentActivity) {
        KeyboardUtils.hideKeyboard(requireActivity)
        Handler(Looper.getMainLooper()).postDelayed({
            snackBar?.show()
        }, 250)
    }

    /**
     * Also runs from the card's close button; setting GONE first removes the view from sight at
     * once, before dismiss.
     */
    fun hide() {
        snackBar?.view?.visibility = View.GONE
        snackBar?.dismiss()
    }
}
