/*
 * Runs the screen where a user must choose a new password to finish signing in. Creating the view
 * gets a fragment-scoped LoginViewModel and inflates the binding. Once the view exists, the
 * fragment registers the reset button and a back handler that swallows back presses, then a text
 * watcher that drives the password-rule checklist. A valid submit calls setNewPassword and
 * observes that request's LiveData. On success it stores the encrypted password for biometric
 * login, applies the locale and navigates to onboarding or home depending on whether a default
 * device exists.
 */
package com.miravo.ui.auth.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.miravo.R
import com.miravo.databinding.FragmentSetNewPasswordBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.utils.hasContent
import com.miravo.utils.isValidPassword

class SetNewPasswordFragment : BaseFragment() {
    private lateinit var binding: FragmentSetNewPasswordBinding
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it is not shared with
        // other login fragments.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        binding = FragmentSetNewPasswordBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setUpViews()
    }

    // region >>> VIEW ACTIONS

    private fun setUpViews() {
        passwordValidating()
    }
    // endregion


    // region >>> SETUP LISTENERS

    private fun setListeners() {
        setOnBackPressListener()

        binding.btnResetPassword.setOnClickListener {
            if (isInputValid()) {
                // start call api
                showLoading()

                // Each valid click creates a new LiveData and a new observer tied to
                // viewLifecycleOwner, so the observers stop when the view is destroyed.
                viewModel.setNewPassword(binding.etNewPassword.text.getTrimmedString())
                    .observe(viewLifecycleOwner) { result ->
                        when (result) {
                            is LiveDataResult.Success -> {
                                hideLoading()
                                // A Success carrying false or null only hides the loading
                                // indicator; the user stays on this screen.
                                if (result.data == true) {
                                    // Login success
                                    debugLog("Success...")

                                    // store the new password for biometric login
                                    BiometricUtils.cryptographyManager.getInitializedCipherForEncryption()
                                        ?.let { cipher ->
                                            BiometricUtils.encryptAndStoreData(
                                                binding.etNewPassword.text.getTrimmedString(),
                                                cipher,
                                                LoginOption(
                                                    isAutoLogOut = true,
                                                    isBiometricEnable = BiometricUtils.isBiometricEnabled(),
                                                    userEmail = BiometricUtils.getBiometricEmail()
                                                )
                                            )
                                        }

                                    // load user's newCloudLocale
                                    viewModel.onLoginSuccessInitialisation(requireActivity())

                                    // Check if need to show On Boarding
                                    if (viewModel.getDefaultDevice() == null) {
                                        // With no default device the user is sent to onboarding
                                        // with the arguments 0 and false; otherwise they go to
                                        // home.
                                        findNavController()
                                            .navigate(
                                                SetNewPasswordFragmentDirections.actionToOnBoardingFragment(
                                                    0,
                                                    false
                                                )
                                            )
                                    } else {
                                        navigateToHome()
                                    }
                                }
                            }
                            is LiveDataResult.Error -> {
                                hideLoading()
                                showSnackbarMessage(
                                    result.message.toString(),
                                    true
                                )

                                // An error with response code 100 leaves this screen through the
                                // NavController, which still works while system back is blocked.
                                // Any other error keeps the user here to retry.
                                if (result.responseCode == 100) {
                                    findNavController().navigateUp()
                                }
                            }
                            is LiveDataResult.Loading -> {
                                debugLog("Loading...")
                            }
                        }
                    }
            }
        }
    }

    private fun passwordValidating() {
        // On every edit the checklist container is shown. The field error is cleared when
        // setPasswordValidationErrorState returns true and set to the invalid-format message when
        // it returns false.
        binding.etNewPassword.afterTextChanged {
            if (TheraBodyUtils.setPasswordValidationErrorState(
                    it,
                    binding.viewPasswordValidate
                )
            ) {
                binding.etNewPassword.setError(null)
                binding.lytPasswordValidate.visibility = View.VISIBLE
            } else {
                binding.etNewPassword.setError(
                    context?.getString(R.string.error_password_invalid_format))
                binding.lytPasswordValidate.visibility = View.VISIBLE
            }

            // The first edit while the checklist is hidden animates it in over 600 ms. The
            // blank-text branch is reached only when the checklist is already visible, and it
            // hides the checklist again and clears the error.
            if (binding.viewPasswordValidate.constraintView.visibility != View.VISIBLE) {
                val transition =
                    ChangeBounds().apply { duration = 600 }
                TransitionManager.beginDelayedTransition(
                    binding.lytPasswordValidate,
                    transition
                )
                binding.viewPasswordValidate.constraintView.visibility = View.VISIBLE

                // scroll down to the confirm password edit text
                val handler = Handler(Looper.getMainLooper())
                // The scroll target etConfirmPassword.bottom is read when the runnable runs, 200
                // ms later, rather than when it is posted.
                handler.postDelayed({
                    binding.root.smoothScrollTo(
                        0,
                        binding.etConfirmPassword.bottom
                    )
                }, 200)

            } else if (it.isBlank()) {
                TransitionManager.beginDelayedTransition(
                    binding.root,
                    ChangeBounds()
                )

                binding.etNewPassword.setError(null)
                binding.viewPasswordValidate.constraintView.visibility = View.GONE
            }
        }
    }
    // endregion


    // region >>> COMMON UTILS

    private fun isInputValid(): Boolean {
        // Every check runs instead of returning early, so all failing fields show their errors at
        // once.
        var isInputValid = true
        val passwordString = binding.etNewPassword.text
        val confirmPasswordString = binding.etConfirmPassword.text

        // Errors from the previous attempt are cleared first, so only the current failures are
        // displayed.
        binding.etNewPassword.setError(null)
        binding.etConfirmPassword.setError(null)

        if (!passwordString.isValidPassword()) {
            binding.etNewPassword.setError(
                context?.getString(R.string.error_password_invalid_format))
            isInputValid = false
        }

        // This overwrites the format error set just above. When the password is empty, the
        // empty-password message is the one shown.
        if (!passwordString.hasContent()) {
            binding.etNewPassword.setError(
                context?.getString(R.string.error_reset_password_invalid_format))
            isInputValid = false
        } else if (passwordString != confirmPasswordString) {
            binding.etConfirmPassword.setError(
                context?.getString(R.string.error_validation_not_match))
            isInputValid = false
        }

        // This can overwrite the mismatch error. A filled password with an empty confirmation
        // shows the required message, not the mismatch message.
        if (!confirmPasswordString.hasContent()) {
            binding.etConfirmPassword.setError(
                context?.getString(R.string.error_validation_confirm_password_required))
            isInputValid = false
        }


        return isInputValid
    }
    // endregion


    // region >>> BACK HANDLER

    private fun setOnBackPressListener() {
        // The callback is enabled from creation and bound to viewLifecycleOwner, so it is removed
        // with the view. Its empty body consumes system back presses on this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // do not allow to go back
                }
            }
        )
    }
    // endregion
}
