/*
 * Runs the screen where the user enters an SMS code to finish either a login or a registration for
 * the mobile number passed in the navigation arguments. onCreateView creates the view model and
 * binding, and onViewCreated then wires the listeners and swaps the labels for the login flow, so
 * both lateinit fields must be set before any listener runs. The confirm button checks the code,
 * calls the login or register request chosen by navigationFlow, and observes the result to move on
 * or show an error. The resend link asks for a new code and, on success, clears the entered code
 * and the error label.
 */
package com.miravo.ui.auth.verifyotp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentVerifyOtpBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar

class VerifyOTPFragment : BaseFragment() {

    /**
     * Compared against args.navigationFlow; 0 is also the default in VerifyOTPFragmentArgs, so a
     * missing flow argument is treated as login.
     */
    companion object {
        const val ARGS_NAVIGATION_FLOW_LOGIN = 0
        const val ARGS_NAVIGATION_FLOW_REGISTRATION = 1
    }

    private lateinit var binding: FragmentVerifyOtpBinding
    private lateinit var viewModel: VerifyOTPVM
    private val args: VerifyOTPFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProvider(this).get(VerifyOTPVM::class.java)
        binding = FragmentVerifyOtpBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setUpViews()
    }

    private fun setUpViews() {
        // Only the login flow changes the title and button text; any other value keeps the
        // layout's own text.
        if(args.navigationFlow == ARGS_NAVIGATION_FLOW_LOGIN) {
            binding.txtTitle.text = getString(R.string.sign_in_title_confirm_code)
            binding.btnConfirmAccount.text = getString(R.string.sign_in_login)
        }
    }

    private fun setListeners() {
        binding.apply {
            imgBack.setOnClickListener {
                KeyboardUtils.hideKeyboard(requireActivity())
                findNavController().navigateUp()
            }
            // Fills the format placeholders of confirm_sms_code_message with the app name and the
            // mobile number, in that order.
            txtConfirmYourAccountMessage.text =
                String.format(
                    resources.getString(R.string.confirm_sms_code_message), getAppName(),
                    args.mobile
                )
            btnConfirmAccount.setOnClickListener {
                // isInputValid rejects a null or short code before this point, which is what the
                // `!!` on getOtp below relies on.
                if(isInputValid()) {
                    showLoading()
                    // Register also sends args.name; login sends only the mobile number and the
                    // code.
                    val responseLiveData = if(args.navigationFlow == ARGS_NAVIGATION_FLOW_LOGIN)
                        viewModel.logInUserWithMobile(
                            args.mobile,
                            confirmOtpView.getOtp()!!
                        )
                    else
                        viewModel.registerUserWithMobile(
                            args.mobile, args.name,
                            confirmOtpView.getOtp()!!
                        )
                    // Observes with the view lifecycle, so results that arrive after the view is
                    // destroyed are not delivered to this block.
                    responseLiveData.observe(viewLifecycleOwner) { result ->
                        if (result is LiveDataResult.Success) {
                            hideLoading()
                            // With no default device the user goes to onboarding; otherwise
                            // straight to home.
                            if (viewModel.getDefaultDevice() == null) {
                                findNavController().navigate(
                                    VerifyOTPFragmentDirections.actionToOnBoardingFragment()
                                )
                            } else {
                                navigateToHome()
                            }
                        } else if (result is LiveDataResult.Error) {
                            hideLoading()
                            // The comparison is case-sensitive; only a message equal to
                            // error_code_note_match marks the code field as wrong, and every other
                            // error goes to a snackbar.
                            if (result.message.equals(getString(R.string.error_code_note_match), false)) {
                                txtConfirmationCodeError.visibility = View.VISIBLE
                                confirmOtpView.showError()
                            } else CustomSnackBar.showSnackBar(
                                result.message.toString(),
                                true,
                                requireActivity()
                            ).show(requireActivity())
                        } else if (result is LiveDataResult.Loading)
                            // Loading only logs, because showLoading was already called before the
                            // request.
                            debugLog("Loading...")
                    }
                }
            }
            txtSendAgain.setOnClickListener {
                KeyboardUtils.hideKeyboard(requireActivity())
                showLoading()
                viewModel.sendSMSCode(args.mobile).observe(viewLifecycleOwner) { result ->
                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        debugLog("Success...")
                            CustomSnackBar.showSnackBar(
                                getString(R.string.resent_sms_code_msg),
                                false,
                                requireActivity()
                            ).show(requireActivity())
                        // Clears the old error and the typed code so the user starts fresh with
                        // the new code.
                        txtConfirmationCodeError.visibility = View.GONE
                        confirmOtpView.setOTP("")
                    } else if (result is LiveDataResult.Error) {
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            result.message.toString(),
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    } else if (result is LiveDataResult.Loading)
                        debugLog("Loading...")
                }
            }
        }
    }

    /**
     * Hides the error label first, so a valid entry also removes an earlier error; for example
     * "123" has length 3 < 4 and fails with the error shown, while "1234" passes.
     */
    private fun isInputValid(): Boolean {
        val otpInput = binding.confirmOtpView.getOtp()
        binding.txtConfirmationCodeError.visibility = View.GONE
        if(otpInput.isNullOrEmpty() || otpInput.length < 4) {
            binding.txtConfirmationCodeError.visibility = View.VISIBLE
            binding.confirmOtpView.showError()
            return false
        }
        return true
    }

}
