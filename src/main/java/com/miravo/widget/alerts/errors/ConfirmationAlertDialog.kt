/*
 * Builds and shows rounded Material confirmation dialogs from inflated view bindings, wiring a
 * title, message, optional image and positive and negative buttons. The plain variant builds and
 * shows in one method. The icon variants share a private builder that returns the binding without
 * showing it, so callers can adjust views before calling showAlert. Every public method returns
 * this for chaining. Each build overwrites the inherited dialog, and button taps dismiss it before
 * running the caller's listener.
 */
package com.miravo.widget.alerts.errors

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import com.miravo.R
import com.miravo.databinding.ViewConfirmationDialogWithIconBinding
import com.miravo.databinding.ViewContentLoadingErrorBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Relies on the inherited activity, dialog, showAlert and dismissAlert; activityContext is used
 * only to resolve the placeholder drawable for URL images.
 */
class ConfirmationAlertDialog(private val activityContext: FragmentActivity) :
    AlertView(activityContext) {
    //<editor-fold desc="Confirmation alert dialog">

    fun showConfirmationAlertDialog(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (()-> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (()-> Unit)? = null,
        imgRes: Int? =  R.drawable.ic_content_loading_error_sign,
        isCancelable : Boolean = true,
        removeButtonNegativeBold: Boolean = true
    ): ConfirmationAlertDialog {

        // With a null activity nothing is inflated or shown, and the method still returns this.
        activity?.let { activity ->
            try {
                val viewContentLoadingErrorBinding =
                    ViewContentLoadingErrorBinding.inflate(activity.layoutInflater)

                val builder = MaterialAlertDialogBuilder(
                    activity!!, R.style.MaterialAlertDialog_Rounded
                )
                builder.setView(viewContentLoadingErrorBinding.root)
                builder.setCancelable(isCancelable)

                // Replaces any dialog held from an earlier call; the window settings below apply
                // to this new instance.
                dialog = builder.create()
                // Stretches the dialog to full width while its height follows the content.
                dialog?.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                dialog?.window?.setDimAmount(0.8F)

                viewContentLoadingErrorBinding.apply {
                    // The cancel text is made visible even when negativeButton is null, unlike the
                    // icon variant, which keys visibility on negativeButton.
                    txtCancel.visibility = View.VISIBLE
                    // Margins are given in dp and converted with toPx, so 52 becomes 52 times the
                    // screen density in pixels.
                    imgNoContent.setMargin(marginTop = 52.toPx().toInt())
                    txtNoContentSubTitle.setMargin(marginTop = 10.toPx().toInt())
                    btnRetry.setMargin(marginTop = 24.toPx().toInt())

                    txtNoContentSubTitle.text = msg
                    txtNoContentTitle.text = title

                    btnRetry.text = positiveButton
                    txtCancel.text = negativeButton
                    // false keeps the negative button bold.
                    if (!removeButtonNegativeBold) txtCancel.setTypeface(txtCancel.typeface, Typeface.BOLD)

                    // A non-null imgRes shows that image and puts the title 28dp below it; a null
                    // imgRes hides the image and uses 34dp instead, to make up the gap.
                    imgRes?.let {
                        imgNoContent.setImageResource(it)
                        txtNoContentTitle.setMargin(marginTop = 28.toPx().toInt())
                    } ?: kotlin.run {
                        imgNoContent.visibility = View.GONE
                        txtNoContentTitle.setMargin(marginTop = 34.toPx().toInt())
                    }


                    // Dismisses before invoking the listener, so a listener that opens another
                    // dialog runs after this one is closed; a null listener only dismisses.
                    txtCancel.setOnClickListener {
                        dismissAlert()
                        negativeButtonListener?.invoke()
                    }

                    btnRetry.setOnClickListener {
                        dismissAlert()
                        positiveButtonListener?.invoke()
                    }
                }

                // Shown only after every view is configured; any exception during setup is printed
                // and the dialog is never shown.
                showAlert()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return this
    }
    //</editor-fold>

    //<editor-fold desc="Confirmation alert dialog with icon">
    fun showConfirmationAlertDialogWithIcon(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (()-> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (()-> Unit)? = null,
        imgRes: Int? =  R.drawable.img_bluetooth,
        isCancelable : Boolean = true,
        imageUrl: String = "",
        heightDp: Int = 0,
        widthDp: Int = 0,
        bgRes: Int = 0,
        showCancel: Boolean = true
    ): ConfirmationAlertDialog {
        // A null binding means no activity or a failed build, so nothing is shown.
        getConfirmationAlertDialogWithIcon(msg, title,
            positiveButton, positiveButtonListener, negativeButton, negativeButtonListener,
            imgRes, isCancelable, imageUrl, heightDp, widthDp, bgRes)?.let {
            // Hiding happens after the build, so showCancel = false wins even when negativeButton
            // is set; showCancel = true alone does not make the cancel text visible.
            if (!showCancel) it.txtCancel.visibility = View.GONE
            showAlert()
        }



        return this
    }
    /**
     * Builds and wires the dialog but never shows it; callers must call showAlert on success.
     */
    private fun getConfirmationAlertDialogWithIcon(
        msg: String,
        title: String? = "",
        positiveButton: String? = activity?.getString(R.string.dialog_ok),
        positiveButtonListener: (()-> Unit)? = null,
        negativeButton: String? = null,
        negativeButtonListener: (()-> Unit)? = null,
        imgRes: Int? =  R.drawable.img_bluetooth,
        isCancelable : Boolean = true,
        imageUrl: String = "",
        heightDp: Int = 0,
        widthDp: Int = 0,
        bgRes: Int = 0
    ): ViewConfirmationDialogWithIconBinding? {
        activity?.let { activity ->
            try {
                val viewConfirmationDialogWithIconBinding =
                    ViewConfirmationDialogWithIconBinding.inflate(activity.layoutInflater)

                val builder = MaterialAlertDialogBuilder(
                    activity!!, R.style.MaterialAlertDialog_Rounded
                )
                builder.setView(viewConfirmationDialogWithIconBinding.root)
                builder.setCancelable(isCancelable)

                dialog = builder.create()
                dialog?.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dialog?.window?.setDimAmount(0.8F)

                viewConfirmationDialogWithIconBinding.apply {
                    // Cancel text is made visible only when negativeButton is non-null.
                    negativeButton?.let { txtCancel.visibility = View.VISIBLE }

                    txtSubTitle.text = msg
                    txtTitle.text = title

                    btnRetry.text = positiveButton
                    txtCancel.text = negativeButton

                    // imgRes takes precedence: because it defaults to a drawable, imageUrl is used
                    // only when the caller passes imgRes = null explicitly.
                    imgRes?.let {
                        imgIcon.setImageResource(it)
                    } ?: kotlin.run {
                        // An empty imageUrl with a null imgRes hides the icon.
                        if (imageUrl != "") {
                            // heightDp and widthDp are written directly into the icon's layout
                            // params.
                            imgIcon.layoutParams.height = heightDp
                            imgIcon.layoutParams.width = widthDp

                            // A bgRes of 0 means a plain URL load; any other value loads with the
                            // circular drawable and then sets bgRes as the icon background.
                            if (bgRes == 0) {
                                imgIcon.setGlideUrlImage(imageUrl)
                            } else {
                                imgIcon.setGlideUrlImage(imageUrl, ContextCompat.getDrawable(
                                    activityContext,
                                    R.drawable.ic_circular_solid
                                ), true)
                                imgIcon.setBackgroundResource(bgRes)
                            }

                        } else imgIcon.visibility = View.GONE
                    }


                    txtCancel.setOnClickListener {
                        dismissAlert()
                        negativeButtonListener?.invoke()
                    }

                    btnRetry.setOnClickListener {
                        dismissAlert()
                        positiveButtonListener?.invoke()
                    }
                }

                // Returned only when the whole setup succeeds; an exception falls through to the
                // null return below.
                return viewConfirmationDialogWithIconBinding
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
    //</editor-fold>

    fun showDeviceChargingAlertDialog(): ConfirmationAlertDialog{
        // The dialog can't be cancelled by back or outside tap and has no negative button, so OK
        // is the way out; tapping it logs an analytics event.
        getConfirmationAlertDialogWithIcon(
            msg = activity?.getString(R.string.therabody_device_charging_state_message) ?: "",
            title = activity?.getString(R.string.therabody_device_charging_state_title) ?: "",
            positiveButton = activity?.getString(R.string.ra_routine_player_error_wrong_pair_okay_btn),
            positiveButtonListener = {
                AnalyticsLogger.logButtonTapEvent("Device charging dialog okay")
            },
            imgRes = R.drawable.ic_device_charging_battery,
            isCancelable = false,
        )?.apply {
            // Title spacing and margins are adjusted on the returned binding before it is shown,
            // which is why the private builder doesn't show the dialog itself.
            txtTitle.letterSpacing = 0F
            txtTitle.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = 16.toPx().toInt()
                bottomMargin = 4.toPx().toInt()
            }
            showAlert()
        }

        // Returns this whether or not the dialog was built.
        return this
    }
}
