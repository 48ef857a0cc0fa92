/*
 * Builds and shows non-cancelable AlertDialogs from inflated layouts for a FragmentActivity, and
 * keeps one flag, shared by every instance, that says whether such an alert is open. The message
 * builders inflate a binding and wire each labelled button to run the caller's listener and then
 * dismissAlert. They hide the title or message view when its text is empty, store the created
 * dialog in the protected field, set the flag and show the dialog. Nothing happens when activity
 * is null, and any exception while building is caught and dropped, so the returned instance may
 * hold no dialog or an older one.
 */
package com.miravo.widget.alerts

import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.miravo.R
import com.miravo.databinding.DialogAlertBinding
import com.miravo.databinding.DialogAlertNewBinding
import com.miravo.databinding.DialogConfimationBinding
import com.miravo.databinding.DialogRatingThankYouBinding
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

/**
 * activity is mutable, so each builder reads it at call time and skips all work when it is null at
 * that moment.
 */
open class AlertView(var activity: FragmentActivity?) {

    companion object {
        /**
         * The property's getter would otherwise compile to the same JVM signature as the
         * isAlertShowing() function below, so it is renamed for the JVM to avoid the clash.
         */
        @get:JvmName("alertShowing")
        var isAlertShowing = false

        fun isAlertShowing() = isAlertShowing
    }

    /**
     * Holds only the most recently created dialog; a later show call overwrites it without
     * dismissing the earlier one, and dismissAlert then reaches only the newest.
     */
    protected var dialog: AlertDialog? = null

    /**
     * When positiveButton is null, the positive button keeps the layout's own text and gets no
     * click listener. The negative button keeps its layout visibility unless a label is passed.
     */
    fun showAlert(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (() -> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (() -> Unit)? = null,
        isErrorMessage: Boolean = false
    ): AlertView {

        activity?.let {
            try {
                val innerBinding = DialogAlertBinding.inflate(activity?.layoutInflater!!)

                if (positiveButton != null) {
                    innerBinding.btnPositive.text = positiveButton
                    innerBinding.btnPositive.setOnClickListener {
                        positiveButtonListener?.invoke()
                        dismissAlert()
                    }
                }

                if (negativeButton != null) {
                    innerBinding.btnNegative.visibility = View.VISIBLE
                    innerBinding.btnNegative.text = negativeButton
                    innerBinding.btnNegative.setOnClickListener {
                        negativeButtonListener?.invoke()
                        dismissAlert()
                    }
                }
                innerBinding.tvMsg.text = msg
                if (title.isNullOrEmpty()) {
                    innerBinding.tvTitle.visibility = View.GONE
                }

                // msg is a non-null String, so this only tests for empty; showAlert("", "Title")
                // shows just the title and the buttons.
                if (msg.isNullOrEmpty()) {
                    innerBinding.tvMsg.visibility = View.GONE
                }

                innerBinding.tvTitle.text = title

                val builder = AlertDialog.Builder(it, R.style.AlertDialogTheme)
                builder.setView(innerBinding.root)
                // Back presses and outside taps cannot close the dialog, so it closes only through
                // the buttons or dismissAlert, which also clear the shared flag.
                builder.setCancelable(false)
                dialog = builder.create()
                isAlertShowing = true
                // textSize returns pixels, so copying it with COMPLEX_UNIT_PX gives the negative
                // button exactly the positive button's size once the dialog is shown.
                dialog?.setOnShowListener {
                    innerBinding.btnNegative.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        innerBinding.btnPositive.textSize
                    )
                }
                dialog?.show()
            } catch (e: Exception) {
            }
        }
        return this
    }


    fun showAlertNew(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (() -> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (() -> Unit)? = null
    ): AlertView {

        activity?.let {
            try {
                val innerBinding = DialogAlertNewBinding.inflate(activity?.layoutInflater!!)

                if (positiveButton != null) {
                    innerBinding.btnPositive.text = positiveButton
                    innerBinding.btnPositive.setOnClickListener {
                        positiveButtonListener?.invoke()
                        dismissAlert()
                    }
                }

                // A null or empty label makes the button INVISIBLE, so it still takes layout
                // space, and shrinks its height to 12.toPx().
                if (negativeButton.isNullOrEmpty()) {
                    innerBinding.btnNegative.visibility = View.INVISIBLE
                    innerBinding.btnNegative.layoutParams.height = 12.toPx().toInt()
                }

                // An empty label passes this null check too, so with negativeButton = "" the
                // button is hidden above and then made VISIBLE here, with empty text and the
                // reduced height.
                if (negativeButton != null) {
                    innerBinding.btnNegative.visibility = View.VISIBLE
                    innerBinding.btnNegative.text = negativeButton
                    innerBinding.btnNegative.setOnClickListener {
                        negativeButtonListener?.invoke()
                        dismissAlert()
                    }
                }
                innerBinding.tvMsg.text = msg
                if (title.isNullOrEmpty()) {
                    innerBinding.tvTitle.visibility = View.GONE
                }

                if (msg.isNullOrEmpty()) {
                    innerBinding.tvMsg.visibility = View.GONE
                }

                innerBinding.tvTitle.text = title

                val builder = AlertDialog.Builder(it, R.style.AlertDialogTheme)
                builder.setView(innerBinding.root)
                builder.setCancelable(false)
                dialog = builder.create()
                isAlertShowing = true
                dialog?.setOnShowListener {
                    innerBinding.btnNegative.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        innerBinding.btnPositive.textSize
                    )
                }
                dialog?.show()
            } catch (e: Exception) {
            }
        }
        return this
    }

    /**
     * Clears the shared flag even when this instance has no dialog.
     */
    fun dismissAlert() {
        dialog?.dismiss()
        isAlertShowing = false
    }

    /**
     * Re-shows the last dialog this instance built and does nothing if none was built.
     */
    fun showAlert() {
        dialog?.let {
            isAlertShowing = true
            it.show()
        }
    }

    /**
     * Unlike the other message builders, this one sets no show listener, so the two buttons keep
     * their layout text sizes.
     */
    fun showConfirmationAlert(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (() -> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (() -> Unit)? = null,
        isErrorMessage: Boolean = false,
        view: View? = null
    ): AlertView {

        activity?.let {
            try {
                val innerBinding = DialogConfimationBinding.inflate(activity?.layoutInflater!!)

                if (positiveButton != null) {
                    innerBinding.btnPositive.text = positiveButton
                    innerBinding.btnPositive.setOnClickListener {
                        positiveButtonListener?.invoke()
                        dismissAlert()
                    }
                }

                if (negativeButton != null) {
                    // Left, top, right and bottom padding of 24, 32, 24 and 16, each converted
                    // with toPx, is applied only when a negative button is shown.
                    innerBinding.rlProgressMain.setPadding(
                        24.toPx().toInt(), 32.toPx().toInt(), 24.toPx().toInt(), 16.toPx().toInt()
                    )
                    innerBinding.btnNegative.visibility = View.VISIBLE
                    innerBinding.btnNegative.text = negativeButton
                    innerBinding.btnNegative.setOnClickListener {
                        negativeButtonListener?.invoke()
                        dismissAlert()
                    }
                }

                // Android lets a View have only one parent, so passing a view that is already
                // attached elsewhere throws. The catch below swallows it and no new dialog
                // appears.
                view?.let {
                    innerBinding.customViewLyt.removeAllViews()
                    innerBinding.customViewLyt.addView(view)
                    innerBinding.tvMsg.setMargin(0)
                }

                innerBinding.tvMsg.text = msg
                if (title.isNullOrEmpty()) {
                    innerBinding.tvTitle.visibility = View.GONE
                }

                if (msg.isNullOrEmpty()) {
                    innerBinding.tvMsg.visibility = View.GONE
                }

                innerBinding.tvTitle.text = title

                val builder = AlertDialog.Builder(it, R.style.AlertDialogTheme)
                builder.setView(innerBinding.root)
                builder.setCancelable(false)
                dialog = builder.create()
                isAlertShowing = true
                // dialog was assigned on the line above, so the non-null assertion holds here.
                dialog!!.show()
            } catch (e: Exception) {
            }
        }
        return this
    }


    /**
     * Shows the thank-you layout with only a positive button. A click closes the dialog and clears
     * the flag first, then calls onDismiss, so the callback runs after the dialog is gone.
     */
    fun showThankYouDialog(onDismiss: () -> Unit): com.miravo.widget.alerts.AlertView {
        activity?.let {
            try {
                val innerBinding = DialogRatingThankYouBinding.inflate(activity?.layoutInflater!!)

                innerBinding.btnPositive.setOnClickListener {
                    dialog?.dismiss()
                    isAlertShowing = false
                    onDismiss()
                }
                val builder = AlertDialog.Builder(it, R.style.AlertDialogTheme)
                builder.setView(innerBinding.root)
                builder.setCancelable(false)
                dialog = builder.create()
                isAlertShowing = true
                dialog?.show()
            } catch (e: Exception) {
            }
        }
        return this
    }
}
