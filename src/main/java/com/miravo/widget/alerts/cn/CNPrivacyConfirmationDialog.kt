/*
 * Builds and shows a non-cancelable privacy consent dialog with agree and disagree buttons and
 * tappable terms and privacy-policy links. The first-prompt and last-prompt entry points each
 * create a fresh instance for the same activity, fill in their own strings and pass them to
 * showAlert. showAlert inflates the layout, wires the buttons and links, and shows the dialog
 * through the AlertView base. A link tap reports one of the companion constants to the caller's
 * ancillary listener. A button tap runs the caller's listener and then dismisses the dialog.
 */
package com.miravo.widget.alerts.cn

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.DialogPrivacyConfimationBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.utils.makeLinks
import com.miravo.widget.alerts.AlertView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CNPrivacyConfirmationDialog (private val activityContext: FragmentActivity) : AlertView(
    activityContext){

    var isLastConfirmationDialogShowing = false

    /**
     * Codes passed to the ancillary listener to say which link was tapped: 0 for the privacy
     * policy and 1 for the terms of service.
     */
    companion object {
        const val ANCILLARY_CLICKED_PRIVACY_POLICY = 0
        const val ANCILLARY_CLICKED_TERMS_SERVICES = 1
    }
    fun showPrivacyConfirmationAlert(
            ancillaryButtonListener: (Int) -> Unit = {},
            positiveButtonListener: (() -> Unit)? = null,
            negativeButtonListener: (() -> Unit)? = null
    ): CNPrivacyConfirmationDialog {
        // The dialog that is shown is this new instance, not the receiver, so callers must keep
        // the returned value to reach it later.
        val alertView = CNPrivacyConfirmationDialog(activityContext)
        alertView.showAlert(
                title = activityContext.getString(R.string.cn_privacy_dialog_title),
                msgHeader = activityContext.getString(R.string.cn_privacy_dialog_subtitle, AppConstant.APP_NAME),
                msg = activityContext.getString(R.string.cn_privacy_dialog_msg, AppConstant.APP_NAME, AppConstant.APP_NAME),
                privacyString = activityContext.getString(R.string.cn_privacy_dialog_privacy_link),
                ancillaryButtonListener = {
                    ancillaryButtonListener(it)
                },
                positiveButton = activityContext.getString(R.string.cn_privacy_dialog_agree),
                positiveButtonListener = {
                    positiveButtonListener?.invoke()
                },
                negativeButton = activityContext.getString(R.string.cn_privacy_dialog_disagree),
                negativeButtonListener = {
                    negativeButtonListener?.invoke()
                }
        )
        return alertView
    }

    fun showLastPrivacyConfirmationAlert(
            ancillaryButtonListener: (Int) -> Unit = {},
            positiveButtonListener: (() -> Unit)? = null,
            negativeButtonListener: (() -> Unit)? = null
    ): CNPrivacyConfirmationDialog {
        val alertView = CNPrivacyConfirmationDialog(activityContext)
        alertView.showAlert(
                title = activityContext.getString(R.string.cn_privacy_dialog_title),
                msgHeader = "",
                msg = activityContext.getString(R.string.cn_privacy_dialog_2_msg),
                privacyString = activityContext.getString(R.string.cn_privacy_dialog_privacy_link),
                ancillaryButtonListener = {
                    ancillaryButtonListener(it)
                },
                positiveButton =  activityContext.getString(R.string.cn_privacy_dialog_2_agree),
                positiveButtonListener = {
                    positiveButtonListener?.invoke()
                },
                negativeButton =  activityContext.getString(R.string.cn_privacy_dialog_2_disagree),
                negativeButtonListener = {
                    negativeButtonListener?.invoke()
                }
        )
        return alertView
    }

    /**
     * Don't use this function call instead:
     * showPrivacyConfirmationAlert and showLastPrivacyConfirmationAlert
     */
    fun showAlert(
            title: String = "",
            msgHeader: String = "",
            msg: String = "",
            privacyString: String = "",
            ancillaryButtonListener: (Int) -> Unit = {},
            positiveButton: String? = activity?.getString(R.string.dialog_ok),
            positiveButtonListener: (() -> Unit)? = null,
            negativeButton: String? = activity?.getString(R.string.dialog_ok),
            negativeButtonListener: (() -> Unit)? = null
    ): CNPrivacyConfirmationDialog {

        // activity is inherited from AlertView. When it is null, nothing is built and this is
        // returned without a dialog.
        if(activity != null) {
            try{

                val binding = DialogPrivacyConfimationBinding.inflate(activity!!.layoutInflater)
                val builder = MaterialAlertDialogBuilder(activity!!, R.style.MaterialAlertDialog_Rounded)
                builder.setView(binding.root)
                // Back presses and outside taps cannot close the dialog, so the user must choose
                // one of the two buttons.
                builder.setCancelable(false)

                // The dialog is created and stored in the inherited field before its window is
                // used, because the dim amount applies to that dialog's window.
                dialog = builder.create()
                dialog?.window?.setDimAmount(0.8f)

                binding.run {

                    // The app-name view is cleared to an empty string in every case.
                    tvAppName.text =""
                    tvTitle.text = title
                    if(msgHeader.isNotEmpty()){
                        tvMsgHeader.text = msgHeader
                    }else{
                        tvMsgHeader.visibility = View.GONE
                    }
                    tvMsg.text = msg
                    tvPrivacyLink.text = privacyString
                    // This runs after tvPrivacyLink receives privacyString, so the links apply to
                    // that text and are not replaced by a later text assignment.
                    binding.tvPrivacyLink.makeClickablePrivacy(ancillaryButtonListener)

                    btnPositive.text = positiveButton
                    btnNegative.text = negativeButton

                    // The caller's listener runs before dismissAlert, while the dialog is still
                    // showing. The negative button follows the same order.
                    btnPositive.setOnClickListener {
                        positiveButtonListener?.invoke()
                        this@CNPrivacyConfirmationDialog.dismissAlert()
                    }

                    btnNegative.setOnClickListener {
                        negativeButtonListener?.invoke()
                        this@CNPrivacyConfirmationDialog.dismissAlert()
                    }
                }

                // Calls the no-argument showAlert from the base class, only after every view has
                // been bound.
                showAlert()
            }catch (e: Exception){

            }
        }
        return this
    }

    /**
     * Makes two separate makeLinks calls with one link each. Both links use text_primary, resolved
     * from the application context. The terms title reports ANCILLARY_CLICKED_TERMS_SERVICES (1)
     * and the policy title reports ANCILLARY_CLICKED_PRIVACY_POLICY (0).
     */
    private fun TextView.makeClickablePrivacy(
        ancillaryButtonListener: (Int) -> Unit = {}
    ){
        this.makeLinks(arrayOf(
            Triple(
                activityContext.getString(R.string.privacy_term_title),
                ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
            View.OnClickListener {
                ancillaryButtonListener(ANCILLARY_CLICKED_TERMS_SERVICES)
            })
        ))
        this.makeLinks(arrayOf(
            Triple(
                activityContext.getString(R.string.privacy_policy_title),
                ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
            View.OnClickListener {
                ancillaryButtonListener(ANCILLARY_CLICKED_PRIVACY_POLICY)
            })
        ))
    }

}
