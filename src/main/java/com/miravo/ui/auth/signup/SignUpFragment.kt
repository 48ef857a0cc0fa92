/*
 * Runs the sign-up screen. It checks a name plus either an email and password pair or, when
 * isChinaBuild() is true, a phone number, then passes them to SignUpViewModel and navigates based
 * on the LiveDataResult that comes back. onCreateView creates the view model and binding.
 * onViewCreated then sets up the fields for the build variant in setUpViews and attaches the click
 * handlers. Continue runs isInputValid and then observes either sendSMSCode, which leads to OTP
 * verification, or registerUser, which leads to sign-up confirmation. Google sign-up goes through
 * AuthManager and routes to onboarding or home depending on whether a default device exists. A
 * live password checker is attached in onResume, and an empty handler is installed in onPause.
 */
package com.miravo.ui.auth.signup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.amplifyframework.auth.AuthProvider
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentSignupBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.auth.AuthManager
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.utils.hasContent
import com.miravo.utils.isValidEmailId
import com.miravo.utils.isValidMobileNumber
import com.miravo.utils.isValidPassword
import com.miravo.utils.makeLinks
import com.miravo.utils.setDrawableTint
import com.miravo.utils.toPx
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.TheraBodyUtils
import com.miravo.widget.CustomSnackBar

class SignUpFragment : BaseFragment() {

    /**
     * Both fields are lateinit and are assigned in onCreateView, so nothing may touch them before
     * that call.
     */
    private lateinit var binding: FragmentSignupBinding
    private lateinit var signUpViewModel: SignUpViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment instance, not to the
        // activity or navigation graph.
        signUpViewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        binding = FragmentSignupBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setUpViews runs before the handlers are attached, so hints, input types and the Continue
        // button's enabled state are already set for the build variant.
        setUpViews()
        setOnClickListener()
        AnalyticsLogger.logScreenEvent("App Signup")
    }

    private fun setOnClickListener() {

        // CreateAppAccount button click
        binding.btnContinue.setOnClickListener {
            // The tap is logged before validation, so rejected attempts are recorded too.
            AnalyticsLogger.logButtonTapEvent("Create App Account")
            if (isInputValid()) {
                showLoading()
                // In phone builds etxEmail holds a phone number. This branch returns from the
                // listener, so registerUser below is reached only in non-China builds.
                if (isChinaBuild()) {
                    // Each tap adds a new observer. It is bound to viewLifecycleOwner, so it is
                    // dropped when the fragment's view is destroyed.
                    signUpViewModel.sendSMSCode(binding.etxEmail.text.getTrimmedString()).observe(viewLifecycleOwner, { result ->
                        when (result is LiveDataResult.Success) {
                            true -> {
                                hideLoading()
                                CustomSnackBar.showSnackBar(
                                        result.message.toString(),
                                        false,
                                        requireActivity()
                                ).show(requireActivity())

                                // Passes the trimmed phone number, the trimmed name and the
                                // constant 1 as the third argument of the OTP verification
                                // destination.
                                findNavController().navigate(
                                        SignUpFragmentDirections.actionToVerifyOTPFragment(
                                                binding.etxEmail.text.getTrimmedString(),
                                                binding.etxName.text.getTrimmedString(),
                                                1
                                        )
                                )
                            }
                            false -> {
                                if (result is LiveDataResult.Error<*>) {
                                    hideLoading()
                                    // The error message is compared exactly against the localized
                                    // phone_wrong_exception string. A match puts the error inline
                                    // under the phone field, and any other message goes to an
                                    // error snackbar.
                                    if (result.message.equals(getString(R.string.phone_wrong_exception))) {
                                        binding.etxEmail.setError(result.message)
                                    } else {
                                        CustomSnackBar.showSnackBar(
                                                result.message.toString(),
                                                true,
                                                requireActivity()
                                        ).show(requireActivity())
                                    }
                                }
                            }
                        }
                    })
                    return@setOnClickListener
                }
                // The email path sends the trimmed email, password and name together with the
                // newsletter checkbox state.
                signUpViewModel.registerUser(
                    binding.etxEmail.text.getTrimmedString(),
                    binding.etxPassword.text.getTrimmedString(),
                    binding.etxName.text.getTrimmedString(),
                    binding.chkIsEmailSubscribe.isChecked
                )
                    .observe(viewLifecycleOwner, { result ->
                        when (result) {
                            is LiveDataResult.Success -> {
                                hideLoading()
                                // Navigation happens only when data is exactly true. A Success
                                // carrying false or null hides the loading indicator and leaves
                                // the user on this screen with no message.
                                if (result.data != null && result.data) {
                                    "Success...".debugLog()
                                    CustomSnackBar.showSnackBar(
                                        requireActivity().getString(R.string.email_sent_confirmation_code_msg),
                                        false,
                                        requireActivity(),
                                        3000
                                    )
                                        .show(requireActivity())

                                    findNavController().navigate(
                                        SignUpFragmentDirections.actionSignUpFragmentToConfirmSignupFragment(
                                            binding.etxEmail.text.getTrimmedString(),
                                        )
                                    )
                                }
                            }
                            is LiveDataResult.Error<*> -> {
                                hideLoading()
                                // activity?.run skips the snackbar when the fragment has no
                                // activity attached.
                                activity?.run {
                                    CustomSnackBar.showSnackBar(
                                        result.message.toString(),
                                        true,
                                        requireActivity()
                                    ).show(requireActivity())
                                }
                            }
                            is LiveDataResult.Loading -> "Loading...".debugLog()
                        }
                    })
            }
        }

        // signin click
        binding.txtSignUpLoginIn.setOnClickListener {
            AnalyticsLogger.logEvent("link_tap", bundleOf("Action" to "Switch to Login"))
            // The keyboard is hidden before navigating so it does not stay open over the login
            // screen.
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigate(SignUpFragmentDirections.actionSignUpFragmentToLoginFragment())
        }

        // GoogleSignUp button click
        binding.btnGoogleSignUp.setOnClickListener {
            // Google sign-up skips isInputValid entirely, because none of the form fields are used
            // on this path.
            showLoading()

            // The nullable activity is passed straight to AuthManager, which runs the hosted web
            // sign-in for the Google provider.
            AuthManager.socialSignInWithWebUI(AuthProvider.google(), activity).observe(
                viewLifecycleOwner,
                { result ->
                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        if (result.data != null && result.data) {
                            "Success...".debugLog()

                            // A user with no default device is sent to onboarding; otherwise
                            // navigateToHome is called.
                            if (signUpViewModel.getDefaultDevice() == null) {
                                findNavController().navigate(
                                    SignUpFragmentDirections.actionSignUpFragmentToOnBoardingFragment()
                                )
                            } else {
                                navigateToHome()
                            }
                        }
                    } else if (result is LiveDataResult.Error<*>) {
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            result.message.toString(),
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    } else if (result is LiveDataResult.Loading) {
                        "Loading...".debugLog()
                    }
                }
            )
        }
    }

    private fun setUpViews() {
        // The privacy text is formatted with the app name first, because makeClickablePrivacy
        // looks for the link titles inside that final text.
        binding.txtPrivacy.text = getString(R.string.privacy_policy, getAppName())
        makeClickablePrivacy(binding.txtPrivacy)
        if (isChinaBuild()) {
            // post queues the hint change on the view's message queue, so it runs after the
            // current setup pass instead of immediately.
            binding.etxEmail.post {
                binding.etxEmail.getTextInputLayout().setHint(R.string.phone_number)
            }
            binding.etxEmail.getEditText().inputType = InputType.TYPE_CLASS_PHONE
            // Phone entry uses the phone keypad and is limited to at most 11 characters.
            binding.etxEmail.getEditText().filters = arrayOf(InputFilter.LengthFilter(11))
            binding.groupPrivacyPolicyChina.visibility = View.VISIBLE
            // INVISIBLE keeps the view's space in the layout, unlike GONE, so the surrounding
            // constraints stay in place while the China privacy group is shown.
            binding.txtPrivacy.visibility = View.INVISIBLE
            binding.txtPrivacyChina.text = getString(R.string.privacy_policy_china, getAppName())
            makeClickablePrivacy(binding.txtPrivacyChina)
            binding.etxEmailConfirm.visibility = View.GONE
            binding.etxPassword.visibility = View.GONE
            binding.etxConfirmPassword.visibility = View.GONE
            (binding.btnContinue.layoutParams as ConstraintLayout.LayoutParams).topMargin = 10.toPx().toInt()
            // Continue starts disabled in phone builds and follows chkAgree, so it becomes
            // tappable only while the agreement box is checked.
            setContinueBtnState(false)
            binding.chkAgree.setOnCheckedChangeListener { group, isChecked ->
                setContinueBtnState(isChecked)
            }
        } else {
            // Only email builds force lowercase, so the email and confirm-email comparison in
            // isInputValid sees the same casing.
            binding.etxEmail.setForceLowercase()
        }

        binding.etxName.setErrorViewInvisible(View.INVISIBLE)
        binding.etxEmail.setErrorViewInvisible(View.INVISIBLE)
        binding.etxEmailConfirm.setErrorViewInvisible(View.INVISIBLE)
        binding.etxPassword.setErrorViewInvisible(View.INVISIBLE)
        // The confirm-password error view uses GONE while the others use INVISIBLE, so only that
        // field gives up the space of its error line.
        binding.etxConfirmPassword.setErrorViewInvisible(View.GONE)
    }

    /**
     * Enabled and disabled states differ both in isEnabled and in the background tint, accent
     * black versus secondary text colour.
     */
    private fun setContinueBtnState(isEnable: Boolean) {
        if (isEnable) {
            binding.btnContinue.isEnabled = true
            binding.btnContinue.background.setDrawableTint(requireContext(), colorRes = R.color.accent_black)
        } else { // disable
            binding.btnContinue.isEnabled = false
            binding.btnContinue.background.setDrawableTint(requireContext(), colorRes = R.color.text_secondary)
        }
    }

    /**
     * Every check runs, and inputValid is only ever cleared, never set back, so all failing fields
     * show their messages at once.
     */
    private fun isInputValid(): Boolean {
        val name = binding.etxName.text
        val email = binding.etxEmail.text
        val password = binding.etxPassword.text

        // Errors from the previous attempt are cleared first, so a field that is now correct does
        // not keep a stale message.
        resetAllError()
        var inputValid = true

        if (!name.hasContent()) {
            binding.etxName.setError(context?.getString(R.string.error_name_required))
            inputValid = false
        }
        if (!isChinaBuild()) { // non-china build
            // The format check runs before the emptiness check below. For an empty field, the
            // "required" message is therefore the last setError call; for example, an empty phone
            // gets error_invalid_phone and then error_validation_phone_required.
            if (!email.isValidEmailId()) {
                binding.etxEmail.setError(context?.getString(R.string.error_validation_email_required))
                inputValid = false
            }
        } else {
            if (!email.isValidMobileNumber()) {
                binding.etxEmail.setError(context?.getString(R.string.error_invalid_phone))
                inputValid = false
            }
        }

        if (!email.hasContent()) {
            if (isChinaBuild()) {
                binding.etxEmail.setError(context?.getString(R.string.error_validation_phone_required))
            } else {
                binding.etxEmail.setError(context?.getString(R.string.error_validation_email_required))
            }
            inputValid = false
        }
        if (!isChinaBuild()) {
            if (binding.etxEmailConfirm.text != email) {
                binding.etxEmailConfirm.setError(context?.getString(R.string.error_validation_email_not_match))
                inputValid = false
            }

            // An empty password gets only the "required" message; the format rule is checked only
            // when there is content.
            if (!password.hasContent()) {
                binding.etxPassword.setError(context?.getString(R.string.error_validation_password_required))
                inputValid = false
            } else if (!password.isValidPassword()) {
                binding.etxPassword.setError(context?.getString(R.string.error_password_invalid_format))
                inputValid = false
            }

            if (binding.etxConfirmPassword.text != password) {
                binding.etxConfirmPassword.setError(context?.getString(R.string.error_validation_password_not_match))
                inputValid = false
            }
        }
        return inputValid
    }

    /**
     * It will reset/clear all error msg from all fields
     */
    private fun resetAllError() {
        // Passing null to setError clears each field's message.
        binding.etxName.setError(null)
        binding.etxEmail.setError(null)
        binding.etxPassword.setError(null)
        binding.etxConfirmPassword.setError(null)
        binding.etxEmailConfirm.setError(null)
    }

    override fun onResume() {
        super.onResume()
        // The live password checker is attached on every resume, after onPause has installed an
        // empty handler.
        passwordValidating()

    }

    override fun onPause() {
        super.onPause()
        // Installs an empty afterTextChanged handler in place of the validator while the fragment
        // is paused.
        binding.etxPassword.afterTextChanged {
        }

    }

    private fun passwordValidating() {
        // On each edit, setPasswordValidationErrorState updates the rule checklist in
        // viewPasswordValidate and returns whether the text meets every rule.
        binding.etxPassword.afterTextChanged { text ->
            val matched = TheraBodyUtils.setPasswordValidationErrorState(
                text,
                binding.viewPasswordValidate
            )
            if (matched) {
                binding.etxPassword.setError(null)
                // Once the password matches, the error view is collapsed with GONE rather than the
                // INVISIBLE used at setup.
                binding.etxPassword.setErrorViewInvisible(View.GONE)
            } else {
                binding.etxPassword.setError(context?.getString(R.string.error_password_invalid_format))
            }
            // The first edit while the checklist is hidden animates it in over 600 ms. After 200
            // ms it scrolls to the Continue button's bottom edge so the expanded checklist does
            // not push the button off screen.
            if (binding.viewPasswordValidate.constraintView.visibility != View.VISIBLE) {
                val transition = ChangeBounds()
                transition.duration = 600
                TransitionManager.beginDelayedTransition(binding.lytPasswordValidate, transition)
                binding.viewPasswordValidate.constraintView.visibility=View.VISIBLE
                val handler = Handler(Looper.getMainLooper());
                handler.postDelayed({
                    binding.scrollView.smoothScrollTo(0, binding.btnContinue.bottom)
                }, 200)
            } else if (text.isBlank()) {
                TransitionManager.beginDelayedTransition(binding.root, ChangeBounds())
                binding.etxPassword.setError(null)
                binding.viewPasswordValidate.constraintView.visibility=View.GONE
            }
        }
    }

    private fun makeClickablePrivacy(txtPrivacy: AppCompatTextView) {
        // Each makeLinks call turns one title substring into a link coloured with text_secondary.
        // The terms link opens PrivacyPolicyFragment with false and "terms-condition", and the
        // policy link below opens it with "privacy-policy".
        txtPrivacy.makeLinks(arrayOf(Triple(requireActivity().getString(R.string.privacy_term_title), ContextCompat.getColor(App.applicationContext(), R.color.text_secondary), View.OnClickListener {
            AnalyticsLogger.logEvent("link_tap", bundleOf("Action" to "Terms of Service"))
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigate(SignUpFragmentDirections.actionSignUpFragmentToPrivacyPolicyFragment(false, "terms-condition"))
        })))
        txtPrivacy.makeLinks(arrayOf(Triple(requireActivity().getString(R.string.privacy_policy_title), ContextCompat.getColor(App.applicationContext(), R.color.text_secondary), View.OnClickListener {
            AnalyticsLogger.logEvent("link_tap", bundleOf("Action" to "Privacy Policy"))
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigate(SignUpFragmentDirections.actionSignUpFragmentToPrivacyPolicyFragment(false, "privacy-policy"))
        })))
    }
}
