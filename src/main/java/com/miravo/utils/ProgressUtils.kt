/*
 * Keeps at most one progress Dialog in a singleton field. showProgressDialog builds a
 * non-cancellable dialog with a transparent window and the inflated progress layout, and
 * forceShowProgressDialog builds a cancellable one. hideProgressDialog dismisses it and clears the
 * field.
 */
package com.miravo.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.miravo.R
import com.miravo.databinding.ViewProgressdialogBinding

object ProgressUtils {

    /**
     * Holds the dialog built from the Context last passed in, until hideProgressDialog clears it.
     */
    private var progressDialog: Dialog? = null

    fun isShowing(): Boolean {
        // Reports whether a dialog is held, not whether it is on screen.
        return progressDialog != null
    }

    fun showProgressDialog(context: Context, msg: String = "") {
        // Returns early so that repeated calls do not stack several dialogs.
        if (progressDialog?.isShowing == true) return
        progressDialog = Dialog(context, R.style.Base_Theme_AppCompat_Dialog)
        progressDialog?.let { dialog ->
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()

            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutInflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val progressDialogBinding: ViewProgressdialogBinding =
                ViewProgressdialogBinding.inflate(layoutInflater)
            // An empty msg leaves the text set by the layout unchanged.
            if (msg.isNotEmpty()) {
                progressDialogBinding.progressMsg.text = msg
            }
            dialog.setContentView(progressDialogBinding.root)
        }
    }

    fun forceShowProgressDialog(context: Context) {
        // Overwrites the field without dismissing a dialog that may already be showing.
        progressDialog = Dialog(context)
        progressDialog?.let { dialog ->
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.view_progressdialog)
            dialog.show()
        }
    }


    fun hideProgressDialog() {
        try {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                    progressDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clears the field even when the dialog was not showing or dismiss threw.
            progressDialog = null
        }
    }

}
