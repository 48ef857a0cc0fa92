/*
 * Lets the user request a password-reset email. The entered address is validated and passed to
 * ForgotPasswordViewModel, and the returned LiveData is observed to show a loading indicator, then
 * either navigate to the reset-password screen or show an error snackbar. The binding and view
 * model are set up in onCreateView, so the listeners wired in onViewCreated can rely on both. The
 * back button hides the keyboard and pops this screen.
 */
package com.miravo.ui.auth.forgotpassowrd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentForgotBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.utils.hasContent
import com.miravo.utils.isValidEmailId
import com.miravo.widget.CustomSnackBar

class ForgotPasswordFragment : BaseFragment() {
    private lateinit var binding: FragmentForgotBinding
    private lateinit var forgotPassViewModel: ForgotPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        forgotPassViewModel = ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
        binding = FragmentForgotBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etxForgotPasswordEmail.setForceLowercase()

        binding.imgForgotBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            view.findNavController().navigateUp()
        }

        binding.btnForgotPasswordSendEmail.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Send PW Email")

            if (isInputValid())
            {
                binding.etxForgotPasswordEmail.clearFocus()
                showLoading()

                // Each tap with valid input starts a new request and attaches a new observer bound
                // to the view lifecycle, so that observer stops receiving updates once the view is
                // destroyed.
                forgotPassViewModel.sendResetPasswordEmail(binding.etxForgotPasswordEmail.text.getTrimmedString()).observe(viewLifecycleOwner, { result ->

                    when (result) {

                        is LiveDataResult.Loading -> {
                            debugLog("Loading...")
                        }

                        is LiveDataResult.Success -> {
                            hideLoading()
                            // A success carrying false or null only clears the loading state and
                            // keeps the user on this screen.
                            if(result.data == true) {
                                debugLog("Success...")
                                // The reset screen receives the same trimmed address plus true,
                                // which marks that it was reached from this flow.
                                view.findNavController().navigate(
                                    ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToResetPasswordFragment(
                                        binding.etxForgotPasswordEmail.text.getTrimmedString(),
                                        true)
                                )
                            }
                        }
                        is LiveDataResult.Error -> {

                            hideLoading()
                            activity?.let {
                                CustomSnackBar.showSnackBar(result.message.toString(), true, requireActivity()).show(requireActivity())
                            }
                        }
                    }
                })
            }
        }

        AnalyticsLogger.logScreenEvent("Forgot Password")
    }

    /**
     * Clears any old error first, then runs the format check and the empty check in that order.
     * For blank text both fail, and the later "required" message overwrites the format message.
     * Text like "abc" keeps only the format message. Returns false if either check failed.
     */
    private fun isInputValid() : Boolean
    {
        val emailText = binding.etxForgotPasswordEmail.text

        binding.etxForgotPasswordEmail.setError(null)
        var isValid = true

        if (!emailText.isValidEmailId())
        {
            binding.etxForgotPasswordEmail.setError(context?.getString(R.string.error_validation_email))
            isValid = false
        }

        if(!emailText.hasContent())
        {
            binding.etxForgotPasswordEmail.setError(context?.getString(R.string.error_validation_email_required))
            isValid = false
        }
        return isValid
    }

}
