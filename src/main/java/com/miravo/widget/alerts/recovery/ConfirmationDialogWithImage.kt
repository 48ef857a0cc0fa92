/*
 * Builds a rounded Material dialog with a URL-loaded header image, a title, a message and one or
 * two buttons. It stores the dialog in the inherited dialog field and then calls the inherited
 * no-argument showAlert to display it. Each button runs its optional listener first and calls
 * dismissAlert afterwards. When activity is null nothing is built, and any exception during setup
 * is swallowed. The instance is always returned, so calls can be chained.
 */
package com.miravo.widget.alerts.recovery

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.miravo.R
import com.miravo.databinding.DialogConfirmationWithImageBinding
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmationDialogWithImage(
    activityContext: FragmentActivity
) : AlertView(activityContext) {

    fun showAlert(
        imageURL: String,
        title: String? = "",
        msg: String,
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (() -> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (() -> Unit)? = null
    ): ConfirmationDialogWithImage {

        // Without an attached activity there is no inflater or theme context, so the whole setup
        // is skipped.
        if (this.activity != null) {
            try {
                val binding =
                    DialogConfirmationWithImageBinding.inflate(this.activity!!.layoutInflater)

                val dialogBuilder =
                    MaterialAlertDialogBuilder(
                        this.activity!!,
                        R.style.MaterialAlertDialog_Rounded
                    )
                dialogBuilder.setView(binding.root)
                // Back presses and outside taps do not close the dialog, so only the buttons can
                // close it.
                dialogBuilder.setCancelable(false)

                dialog = dialogBuilder.create()
                // The window exists only after create(), so the dim level is applied here rather
                // than on the builder.
                dialog?.window?.setDimAmount(0.8f)

                val headerIcon = binding.imgHeader
                headerIcon.setGlideUrlImage(imageURL)

                binding.btnOk.text = positiveButton
                binding.txtTitle.text = title
                binding.txtSubTitle.text = msg
                // One specific paired-title string gets a bottom padding of toPx(72); every other
                // title gets toPx(28). The default title "" never matches, so it gets 28.
                if (title == activity?.getString(R.string.ra_jetboots_ftuf_oneboot_paired_title))
                    binding.childContainer.setPadding(0, 0, 0, toPx(72).toInt())
                else
                    binding.childContainer.setPadding(0, 0, 0, toPx(28).toInt())

                binding.btnOk.setOnClickListener {
                    positiveButtonListener?.invoke()
                    dismissAlert()
                }

                // The cancel button is shown and wired only when negative text is given; otherwise
                // it keeps whatever state the layout defines.
                if (negativeButton != null) {
                    binding.btnCancel.text = negativeButton
                    binding.btnCancel.visibility = View.VISIBLE
                    binding.btnCancel.setOnClickListener {
                        negativeButtonListener?.invoke()
                        dismissAlert()
                    }
                }

                // This runs last, after the dialog is assigned and every view and listener is set
                // up.
                showAlert()

            } catch (e: Exception) {
                // The dialog is simply not shown if it cannot be built
            }
        }

        return this
    }

}
