/*
 * Confirmation dialog for deleting the user's account, where the delete button stays disabled
 * until the checkbox is ticked. Pressing delete shows a loading indicator and observes the view
 * model's delete request. On success it may first sign out of Google Fit, then signs the user out,
 * resets stored login data and restarts MainActivity in a fresh task. On failure it hides the
 * loading indicator, closes the dialog and shows the error message in a snackbar.
 */
package com.miravo.ui.home.profile.deleteaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.DialogDeleteAccountViewBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.ui.MainActivity
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import com.miravo.utils.debugLog
import com.miravo.utils.setDrawableTint
import com.miravo.widget.CustomSnackBar

class DeleteAccountDialogFragment : DialogFragment() {

    private lateinit var viewModel: DeleteAccountViewModel
    private lateinit var binding: DialogDeleteAccountViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this)[DeleteAccountViewModel::class.java]
        binding = DialogDeleteAccountViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        setupListeners()
        setupClickListeners()
    }

    private fun setupListeners() {
        // The back key is handled on key-up only, and returning true consumes the event so the
        // dialog is closed through dismissDialog.
        dialog?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
                dismissDialog()
                true
            } else false
        }
    }

    private fun setupClickListeners() {
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            setDeleteBtnState(isChecked)
        }

        binding.txtCancel.setOnClickListener {
            dismissDialog()
        }

        binding.btnDeleteAccount.setOnClickListener {
            deleteUserProfile()
        }
    }

    private fun initView() {
        setDeleteBtnState(false)
    }

    /**
     * Each branch first checks the current enabled state, so the tint and text colour change only
     * when the state actually flips.
     */
    private fun setDeleteBtnState(isEnabled: Boolean) {
        if (isEnabled) {
            if (!binding.btnDeleteAccount.isEnabled) {
                binding.btnDeleteAccount.isEnabled = true
                binding.btnDeleteAccount.background.setDrawableTint(
                    requireContext(),
                    R.color.accent_black
                )
                binding.btnDeleteAccount.setTextColor(requireContext().getColor(R.color.text_white))
            }
        } else {
            if (binding.btnDeleteAccount.isEnabled) {
                binding.btnDeleteAccount.isEnabled = false
                binding.btnDeleteAccount.background.setDrawableTint(
                    requireContext(),
                    R.color.surface_disabled
                )
                binding.btnDeleteAccount.setTextColor(requireContext().getColor(R.color.text_secondary))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window size, gravity and background are applied here because the dialog's window
        // exists by the time onStart runs.
        initDialog()
    }

    private fun initDialog() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Calling Delete user profile API
     */
    private fun deleteUserProfile() {
        (requireActivity() as BaseActivity).showLoading()
        // The result is observed with the view lifecycle, so callbacks stop once the dialog's view
        // is destroyed.
        viewModel.deleteUserProfile()
            .observe(viewLifecycleOwner) { resultCallBack ->
                if (resultCallBack is ApiResponse.Success) {
                    resultCallBack.data?.let {
                        debugLog("Success...")
                        // Google Fit sign-out runs only on builds that are not China builds and
                        // only when the stored google_fit_sync flag is true. In every other case
                        // the success path continues directly.
                        if (!(activity as BaseActivity).isChinaBuild() && PrefManager.preferences.getBoolean(
                                "google_fit_sync",
                                false
                            )
                        ) {
                            GoogleFitManager.signOut(requireActivity()) {
                                onSuccessDeleted()
                            }
                        } else {
                            onSuccessDeleted()
                        }
                    }

                } else {
                    (requireActivity() as BaseActivity).hideLoading()
                    debugLog("resultCallBack.message " + resultCallBack.message)
                    // The dialog is dismissed before the snackbar appears, and the snackbar is
                    // attached to the activity, not to the dialog.
                    dismissDialog()
                    CustomSnackBar.showSnackBar(
                        resultCallBack.message.toString(),
                        true,
                        requireActivity()
                    )
                        .show(requireActivity())
                }
            }
    }

    private fun onSuccessDeleted() {
        // A new LiveData is handed to AuthManager.signOut, and the observer below runs whenever
        // signOut posts a value to it, whatever that value is.
        AuthManager.signOut(MutableLiveData<LiveDataResult<Boolean>>().apply {
            observe(viewLifecycleOwner) {
                (requireActivity() as BaseActivity).hideLoading()
                dismissDialog()
                AuthManager.clearCachedData()
                // Reset the stored login option to its defaults
                val editor = PrefManager.preferences.edit()
                // Serialising a default LoginOption replaces any saved biometric login settings,
                // and a failure here is ignored so the sign-out flow still goes on.
                try {
                    editor.putString("biometric_detail", PrefManager.obj_gson.toJson(LoginOption()))
                } catch (e: Exception) {
                }
                // commit writes synchronously, so the reset preference is stored before the
                // activities are closed.
                editor.commit()
                val intent = Intent(activity as Context, MainActivity::class.java)
                intent.putExtra("BUNDLE_ACCOUNT_DELETE", true)
                activity?.startActivity(intent)
                // finishAffinity closes every activity in this task, so the new MainActivity,
                // started with the account-deleted flag, is what remains.
                activity?.finishAffinity()
            }
            // Cached data is cleared right after the observer is registered, as well as again
            // inside the observer once sign-out reports back.
            AuthManager.clearCachedData()
        })
    }

    companion object {
        const val TAG = "DeleteAccountDialogFragment"
        /**
         * Builds the dialog with an empty arguments bundle, since the dialog reads no arguments.
         */
        fun newInstance(): DeleteAccountDialogFragment {
            val args = Bundle()
            val fragment = DeleteAccountDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
