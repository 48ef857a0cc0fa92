/*
 * Lets a user finish a password reset by entering the emailed confirmation code and a new password
 * twice, then submitting them through ResetPasswordViewModel. onCreateView must run first, because
 * it creates the view model and the binding that every listener set up in onViewCreated reads.
 * Submitting runs isInputValid, then observes the LiveData returned by resetPassword. On success
 * it may re-encrypt the new password for biometric login, then goes back to the profile editor or
 * on to login, depending on the previous back-stack label. A resend link asks for a new email and
 * clears the code, and passwordValidating drives a live checklist under the new-password field.
 */
package com.miravo.ui.auth.resetpassword

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.miravo.R
import com.miravo.databinding.FragmentResetPasswordBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.utils.hasContent
import com.miravo.utils.isValidPassword
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.otpview.OTPListener

class ResetPasswordFragment : BaseFragment() {

    /**
     * Navigation arguments supply the email, shown in the message and reused for resend, and the
     * isFromForgetPassword flag that decides whether biometric data is rewritten.
     */
    private val args: ResetPasswordFragmentArgs by navArgs()
    private lateinit var binding: FragmentResetPasswordBinding
    private lateinit var resetPasswordViewModel: ResetPasswordViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes while the binding is rebuilt.
        resetPasswordViewModel = ViewModelProvider(this).get(ResetPasswordViewModel::class.java)
        binding = FragmentResetPasswordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenEvent("Reset Password")

        binding.imgResetBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            view.findNavController().navigateUp()
        }

        // Both callbacks are empty, so typing the code triggers nothing here; the code is read
        // from confirmOtpView.otp only when submitting.
        binding.confirmOtpView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {
            }

            override fun onOTPComplete(otp: String) {
            }


        })



        // The first placeholder of the format string is filled with the app name and the second
        // with the email from the arguments.
        val confirmCodeMessage =
            String.format(
                resources.getString(R.string.confirm_your_code_message),
                getAppName(),
                args.email
            )
        binding.txtConfirmYourAccountMessage.text = confirmCodeMessage

        binding.btnResetPassword.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Reset Password Submit")
            // Loading is shown only after validation passes, so a failed check leaves the inline
            // errors visible without a spinner.
            if (isInputValid()) {
                showLoading()
                // Validation has already required at least six code characters; the trimmed
                // confirm-field text is sent as the new password, after isInputValid compared it
                // with the first field.
                binding.confirmOtpView.otp?.let { otp ->
                resetPasswordViewModel.resetPassword(
                    otp,
                    binding.etxConfirmResetPassword.text.getTrimmedString()
                ).observe(viewLifecycleOwner, { result ->
                    when (result) {
                        is LiveDataResult.Loading -> debugLog("Loading...")
                        is LiveDataResult.Success -> {
                            hideLoading()
                            // data is compared with true, so a null or false payload only hides
                            // loading and leaves the screen as it is.
                            if (result.data == true) {
                                debugLog("Success...")
                                // When the flag is false, the stored biometric credential is
                                // replaced with the new password, keeping the current
                                // biometric-enabled state and email; if no cipher comes back, this
                                // step is skipped.
                                if (!args.isFromForgetPassword) {
                                    val cipher =
                                        BiometricUtils.cryptographyManager.getInitializedCipherForEncryption()
                                    cipher?.let {
                                        BiometricUtils.encryptAndStoreData(
                                            binding.etxConfirmResetPassword.text.getTrimmedString(),
                                            cipher, LoginOption(
                                                BiometricUtils.isBiometricEnabled(),
                                                userEmail = BiometricUtils.getBiometricEmail(),
                                                isAutoLogOut = true
                                            )
                                        )
                                    }
                                }
                                // The label of the previous destination picks the exit route; with
                                // no previous entry or no label, no navigation happens and the
                                // user stays here.
                                val lable = findNavController().previousBackStackEntry?.destination?.label
                                if (lable != null){
                                    debugLog("lable $lable")

                                    when (lable) {
                                        "fragment_edit_profile" -> {
                                            CustomSnackBar.showSnackBar(
                                                activity?.getString(R.string.edit_profile_reset_password_success) ?: "",
                                                false,
                                                requireActivity()
                                            ).show(requireActivity())
                                            findNavController().navigateUp()
                                        }
                                        else -> {

                                            // On any route other than the profile editor, auto
                                            // log-out is switched off, the server message is shown
                                            // and the user is sent to login.
                                            BiometricUtils.setAutoLogOutPreference(false)

                                            CustomSnackBar.showSnackBar(
                                                result.message.toString(),
                                                false,
                                                requireActivity()
                                            ).show(requireActivity())


                                            view.findNavController()
                                                .navigate(ResetPasswordFragmentDirections.actionResetPasswordFragmentToLoginFragment())
                                        }
                                    }
                                }

                            }
                        }
                        is LiveDataResult.Error -> {
                            hideLoading()
                            // The error text is matched against the localized code-mismatch
                            // string; a match marks the code field inline, and any other error
                            // goes to a snackbar.
                            if (result.message.equals(getString(R.string.error_confirm_password_code_match))) {
                               binding.txtConfirmationCodeError.visibility = View.VISIBLE
                                binding.confirmOtpView.showError()

                            } else {
                                CustomSnackBar.showSnackBar(
                                    result.message.toString(),
                                    true,
                                    requireActivity()
                                ).show(requireActivity())
                            }

                        }
                    }
                })
                }
            }
        }


        binding.txtSendAgain.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            showLoading()
            // Resending uses the same email passed in the arguments and follows the same Loading,
            // Success, Error handling as submit.
            resetPasswordViewModel.sendResetPasswordEmail(args.email)
                .observe(viewLifecycleOwner, { result ->
                    when (result) {
                        is LiveDataResult.Loading -> debugLog("Loading...")
                        is LiveDataResult.Success -> {
                            hideLoading()
                            if (result.data == true) {
                                debugLog("Success...")
                                CustomSnackBar.showSnackBar(
                                    result.message.toString(),
                                    false, requireActivity()
                                ).show(requireActivity())
                                // After a successful resend, the old code error is hidden and the
                                // entered digits are cleared so the new code can be typed.
                                binding.txtConfirmationCodeError.visibility = View.GONE
                                binding.confirmOtpView.setOTP("")
                            }
                        }
                        is LiveDataResult.Error -> {
                            hideLoading()
                            CustomSnackBar.showSnackBar(
                                result.message.toString(),
                                true,
                                requireActivity()
                            ).show(requireActivity())
                        }
                    }
                })
        }
        passwordValidating()
    }

    /**
     * Re-evaluates the new password on each text change, updates the rule checklist and shows or
     * hides it with an animation.
     */
    private fun passwordValidating() {
        binding.etxResetPassword.afterTextChanged { s ->

            val isValid =
                TheraBodyUtils.setPasswordValidationErrorState(s, binding.viewPasswordValidate)

            // Both branches make the checklist container visible; only the error text on the field
            // differs.
            if (isValid) {
                binding.etxResetPassword.setError(null)
                binding.lytPasswordValidate.visibility = View.VISIBLE
            } else {
                binding.etxResetPassword.setError(
                    context?.getString(R.string.error_password_invalid_format))
                binding.lytPasswordValidate.visibility = View.VISIBLE
            }

            // The first change while the checklist is hidden expands it over 600 ms, then scrolls
            // so the confirm field sits in view.
            if (binding.viewPasswordValidate.constraintView.visibility != View.VISIBLE){
                val transition = ChangeBounds()
                transition.duration = 600
                TransitionManager.beginDelayedTransition(binding.lytPasswordValidate, transition)
                binding.viewPasswordValidate.constraintView.visibility = View.VISIBLE

                val handler = Handler(Looper.getMainLooper())
                // The 200 ms delay lets the expansion start before scrolling, so the confirm
                // field's bottom is already pushed to its new position.
                handler.postDelayed({
                    binding.root.smoothScrollTo(0, binding.etxConfirmResetPassword.bottom)
                }, 200)

            }else if(s.isBlank()){
                // Clearing the field collapses the checklist again and removes the error, so the
                // next keystroke replays the expand animation.
                TransitionManager.beginDelayedTransition(binding.root, ChangeBounds())
                binding.etxResetPassword.setError(null)
                binding.viewPasswordValidate.constraintView.visibility = View.GONE
            }

        }
    }

    /**
     * Checks every field without returning early, so all failing fields show their errors at once;
     * returns true only when none fail.
     */
    private fun isInputValid(): Boolean {
        var validate = true

        val password = binding.etxResetPassword.text
        val confirmPassword = binding.etxConfirmResetPassword.text
        val confirmCode = binding.confirmOtpView.otp
        // Earlier errors are cleared first, so only the failures of this pass stay visible.
        binding.etxResetPassword.setError(null)
        binding.etxConfirmResetPassword.setError(null)
        binding.txtConfirmationCodeError.visibility = View.GONE



        // A code shorter than six characters fails, for example "12345" has length 5 and marks the
        // code view.
        if (confirmCode.isNullOrEmpty() || confirmCode.length < 6){
            validate = false
            binding.txtConfirmationCodeError.visibility = View.VISIBLE
            binding.confirmOtpView.showError()
        }



        if (!password.isValidPassword()) {
            binding.etxResetPassword.setError(
                context?.getString(R.string.error_password_invalid_format))
            validate = false
        }

           // A later setError on the same field replaces an earlier message, so an empty password
           // shows the empty-field text rather than the format text.
           if (!password.hasContent()) {
              binding.etxResetPassword.setError(
                  context?.getString(R.string.error_reset_password_invalid_format))
              validate = false
          }else if (!password.equals(confirmPassword)) {
              binding.etxConfirmResetPassword.setError(context?.getString(R.string.error_validation_not_match))
              validate = false;
      }

        // This check runs after the mismatch check, so an empty confirm field shows "required"
        // instead of the mismatch message.
        if (!confirmPassword.hasContent()) {
            binding.etxConfirmResetPassword.setError(
                context?.getString(R.string.error_validation_confirm_password_required))
            validate = false

        }

        return validate
    }

}
