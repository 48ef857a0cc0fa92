/*
 * Drives the sign-in screen and sends each entry point (password, SMS code, biometrics, Google web
 * sign-in) to the view model or AuthManager, then routes the result to onboarding, home, OTP,
 * confirm-sign-up or set-new-password screens. When isChinaBuild() is true the form becomes a
 * phone-number field that requests an SMS code and requires an agreement checkbox; otherwise it
 * takes email and password and offers biometric login. Biometric sign-in goes through
 * BiometricUtils: a successful password login with a cipher encrypts and stores the password, and
 * a later biometric prompt's cipher decrypts it into loginApi. The companion's previousDateTime is
 * stamped on a home-bound password login and checked on the next onViewCreated to report a return
 * to this screen within 6000 ms.
 */
package com.miravo.ui.auth.login

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.amplifyframework.auth.AuthProvider
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentSigninBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.loginoption.model.LoginOption
import com.miravo.utils.debugLog
import com.miravo.utils.getTrimmedString
import com.miravo.utils.hasContent
import com.miravo.utils.isValidEmailId
import com.miravo.utils.isValidMobileNumber
import com.miravo.utils.makeLinks
import com.miravo.utils.setDrawableTint
import com.miravo.utils.KeyboardUtils
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import java.util.Date
import javax.crypto.Cipher

class LoginFragment : BaseFragment() {

    private lateinit var binding: FragmentSigninBinding
    private lateinit var logInViewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model is scoped to this fragment, so it is recreated with it; onViewCreated
        // relies on both lateinit fields being set here first.
        logInViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        binding = FragmentSigninBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before setUpViews, so the China branch's later setOnClickListener
        // on signInForgotPassword replaces the forgot-password listener set here.
        setListeners()
        setUpViews()
        AnalyticsLogger.logScreenEvent("App Login")
        // For example, a login stamped at time t followed by this screen reappearing at t+4000 ms
        // gives 4000 < 6000, so a message is reported; previousDateTime is not cleared here, so
        // every later creation compares against the same stamp.
        previousDateTime?.let {
            if (isCurrentTimeLessThanPrevious(previousDateTime = it)) {
                CrashReporter.notifyMessage("User logged out instantly after login")
            }
        }
    }


    /**
     * Enables or disables the login button and tints its background to match; it is only called in
     * the branch where isChinaBuild() is true, tied to the agreement checkbox.
     */
    private fun setContinueBtnState(shouldBeEnabled: Boolean) {
        if (shouldBeEnabled) {
            binding.btnLogin.isEnabled = true
            binding.btnLogin.background.apply {
                this.setDrawableTint(
                    requireContext(),
                    R.color.accent_black
                )
            }
        } else {
            binding.btnLogin.isEnabled = false
            binding.btnLogin.background.apply {
                this.setDrawableTint(
                    requireContext(),
                    R.color.text_secondary
                )
            }
        }
    }

    private fun setUpViews() {
        binding.txtSignUpWelcomeMessage.text = getString(
            R.string.sign_in_welcome_message,
            getAppName()
        )

        if (isChinaBuild()) {
            // The hint change is posted, so it runs on a later pass of the main thread rather than
            // right away.
            binding.etxEmail.post {
                binding.etxEmail.getTextInputLayout().setHint(R.string.phone_number)
            }

            binding.etxEmail.getEditText().inputType = InputType.TYPE_CLASS_PHONE
            // Caps the phone number at 11 characters, matching what isValidMobileNumber is then
            // asked to accept.
            binding.etxEmail.getEditText().filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))

            // No password is entered in this mode; loginApi sends an SMS code instead, and
            // isInputValid skips the password checks.
            binding.etxPassword.visibility = View.GONE
            val content =
                "${getString(R.string.dont_have_account)} ${getString(R.string.create_account)}"

            binding.signInForgotPassword.text = content
            // The empty listener replaces the forgot-password navigation from setListeners, so
            // only the linked create-account text reacts to taps.
            binding.signInForgotPassword.setOnClickListener { }
            binding.signInForgotPassword.makeLinks(arrayOf(
                Triple(
                    requireActivity().getString(
                        R.string.create_account
                    ),
                    ContextCompat.getColor(App.applicationContext(), R.color.text_primary),
                    View.OnClickListener {

                        KeyboardUtils.hideKeyboard(requireActivity())
                        findNavController().navigate(
                            LoginFragmentDirections.toSignUpFragment()
                        )
                    },
                )
            ))

            binding.chkAgree.visibility = View.VISIBLE
            binding.txtPrivacyChina.visibility = View.VISIBLE
            // The button starts disabled and is enabled only while the agreement checkbox is
            // checked.
            setContinueBtnState(false)

            binding.chkAgree.setOnCheckedChangeListener { _, isChecked ->
                setContinueBtnState(isChecked)
            }

            binding.txtPrivacyChina.text = getString(
                R.string.privacy_policy_china,
                getAppName()
            )
            binding.txtPrivacyChina.makeClickablePrivacy()
        } else {
            binding.etxEmail.setForceLowercase()

            // Biometric button group shows only when the device is ready and biometrics are
            // already enabled; the enable-biometrics group (the checkbox read by the login button)
            // shows when ready but not enabled; neither shows otherwise.
            if (BiometricUtils.isBiometricReady()) {
                if (BiometricUtils.isBiometricEnabled()) {
                    binding.groupBtnBiometricsId.visibility = View.VISIBLE
                    binding.groupEnableBiometricsId.visibility = View.GONE
                } else {
                    binding.groupEnableBiometricsId.visibility = View.VISIBLE
                    binding.groupBtnBiometricsId.visibility = View.GONE
                }
            } else {
                binding.groupBtnBiometricsId.visibility = View.GONE
                binding.groupEnableBiometricsId.visibility = View.GONE
            }

            // The flag is set true by each successful password or biometric login in loginApi;
            // clearing it before showing the alert means the dialog appears once per such login,
            // and pressing OK opens the biometric prompt.
            if (BiometricUtils.isAutoLogOut())
            {
                BiometricUtils.setAutoLogOutPreference(false)
                val alert = AlertView(requireActivity())
                alert.showAlertNew(
                    getString(R.string.logout_dialog_message),
                    getString(R.string.logout_dialog_title),
                    getString(R.string.dialog_ok),
                    {
                        authenticateWithBiometrics()
                    }
                )
            }
        }
    }

    /**
     * Adds two separate link spans to the privacy text, one per title string; both navigate to the
     * same destination with false and differ only in the slug string passed.
     */
    private fun AppCompatTextView.makeClickablePrivacy() {
        this.makeLinks(arrayOf(
            Triple(
                requireActivity().getString(
                    R.string.privacy_term_title
                ),
                ContextCompat.getColor(App.applicationContext(), R.color.text_secondary),
                View.OnClickListener {

                    KeyboardUtils.hideKeyboard(requireActivity())
                    findNavController().navigate(
                        LoginFragmentDirections.actionLoginFragmentToPrivacyPolicyFragment(
                            false, "terms-condition"
                        )
                    )
                },
            )
        ))

        this.makeLinks(arrayOf(
            Triple(
                requireActivity().getString(
                    R.string.privacy_policy_title
                ),
                ContextCompat.getColor(App.applicationContext(), R.color.text_secondary),
                View.OnClickListener {

                    KeyboardUtils.hideKeyboard(requireActivity())
                    findNavController().navigate(
                        LoginFragmentDirections.actionLoginFragmentToPrivacyPolicyFragment(
                            false, "privacy-policy"
                        )
                    )
                },
            )
        ))
    }

    /**
     * with(binding) lets the listener bodies name views directly; the function returns the value
     * of the with block.
     */
    private fun setListeners() = with(binding) {
        imgLoginBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigateUp()
        }

        btnLogin.setOnClickListener {
            // Clearing focus before validating lets the fields settle their text and any
            // focus-driven state before isInputValid reads them.
            etxEmail.clearFocus()
            etxPassword.clearFocus()
            AnalyticsLogger.logButtonTapEvent("Login Submit")

            if (isInputValid()) {
                // With the enable-biometrics checkbox checked, the prompt runs first: if
                // biometrics are not ready, login proceeds without a cipher so nothing gets
                // stored; a user cancel or the negative button is ignored and no login happens;
                // any other error shows a snackbar; success logs in with the prompt's cipher,
                // which loginApi then uses to store the password.
                if (binding.chkEnableBiometrics.isChecked) {
                    BiometricUtils.showBiometricPrompt(
                        activity as AppCompatActivity,
                        object : BiometricUtils.BiometricAuthListener {
                            override fun onBiometricAuthenticationNotReady() {
                                loginApi()
                            }

                            override fun onBiometricAuthenticateError(errorCode: Int, errMsg: String) {
                                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ||
                                    errorCode == BiometricPrompt.ERROR_USER_CANCELED) {

                                } else {
                                    showSnackBarInfoMessage(errMsg)
                                }
                            }

                            override fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult) {
                                loginApi(result.cryptoObject?.cipher)
                            }
                        })
                } else {
                    // Without the checkbox, a fresh encryption cipher is still passed, so a
                    // successful login stores the password anyway; isManualLogin marks this path
                    // for the wrong-credentials handling.
                    loginApi(
                        biometricCipher = BiometricUtils.cryptographyManager.getInitializedCipherForEncryption(),
                        isManualLogin = true
                    )
                }
            }
        }

        btnLoginFaceId.setOnClickListener {
            authenticateWithBiometrics()
        }

        btnGoogleSignUp.setOnClickListener {
            showLoading()
            // The LiveData is observed with viewLifecycleOwner, so results arriving after the view
            // is destroyed are not delivered; each tap adds a new observation.
            AuthManager.socialSignInWithWebUI(AuthProvider.google(), activity)
                .observe(viewLifecycleOwner) { result ->

                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        // A Success whose data is not true only hides the loader and stays on this
                        // screen; this branch does not stamp previousDateTime or call
                        // onLoginSuccessInitialisation.
                        if (result.data == true) {
                            debugLog("Success...")
                            // No default device means the account has not been set up, so
                            // onboarding is shown instead of home.
                            if (logInViewModel.getDefaultDevice() == null) {
                                navigateHandle(
                                    LoginFragmentDirections.actionLoginFragmentToOnBoardingFragment()
                                )
                            } else {
                                navigateToHome()
                            }
                        }
                    } else if (result is LiveDataResult.Error) {
                        hideLoading()
                        val snackBar = CustomSnackBar.showSnackBar(
                            result.message.toString(),
                            true,
                            requireActivity()
                        )
                        snackBar.show(requireActivity())
                    } else if (result is LiveDataResult.Loading) {
                        debugLog("Loading...")
                    }
                }
        }

        signInForgotPassword.setOnClickListener {
            AnalyticsLogger.logEvent(
                "link_tap",
                bundleOf("Action" to "Forgot Password")
            )
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToForgotPasswordFragment()
            )
        }
    }

    /**
     * Biometric-only sign-in used by the face-ID button and the post-logout alert; it passes true
     * as the last argument, which the login-button prompt does not, and on success asks loginApi
     * to decrypt the stored password with the returned cipher.
     */
    private fun authenticateWithBiometrics() {
        BiometricUtils.showBiometricPrompt(activity as AppCompatActivity,
            object : BiometricUtils.BiometricAuthListener {
                // Here, unlike the login button path, an unready device ends with an error dialog
                // rather than falling back to password login.
                override fun onBiometricAuthenticationNotReady() {
                    val alert = AlertView(requireActivity())
                    alert.showAlertNew(getString(R.string.biometric_api_error_dialog_message),
                        getString(R.string.biometric_api_error_dialog_title),
                        getString(R.string.dialog_ok))
                }

                override fun onBiometricAuthenticateError(errorCode: Int, errMsg: String) {
                    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ||
                        errorCode == BiometricPrompt.ERROR_USER_CANCELED) {

                    } else {
                        showSnackBarInfoMessage(errMsg)
                    }
                }

                override fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult) {
                    loginApi(result.cryptoObject?.cipher, true)
                }
            }
            ,true)
    }

    /**
     * Parameter combinations from the callers: no cipher (biometrics not ready), an encryption
     * cipher from the prompt or from a manual login (isManualLogin true), or a decryption cipher
     * from authenticateWithBiometrics (isForDecryption true). showLoading is called first and each
     * Success or Error branch hides it.
     */
    private fun loginApi(biometricCipher: Cipher? = null, isForDecryption: Boolean = false, isManualLogin: Boolean = false) {
        showLoading()
        if (isChinaBuild()) {
            logInViewModel.sendSMSCode(
                binding.etxEmail.text.getTrimmedString()
            )
                .observe(viewLifecycleOwner) { result ->
                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        val snackBar = CustomSnackBar.showSnackBar(
                            getString(R.string.sign_in_text_sent),
                            false,
                            requireActivity()
                        )
                        snackBar.show(requireActivity())

                        // The trimmed number is read again from the field, not captured earlier,
                        // so it reflects the field's text when the code arrives.
                        findNavController().navigate(
                            LoginFragmentDirections.actionToVerifyOTPFragment(
                                binding.etxEmail.text.getTrimmedString(),
                                "",
                                0
                            )
                        )
                    } else if (result is LiveDataResult.Error) {
                        hideLoading()
                        // The error message is matched against a resource string; an exact match
                        // is shown on the phone field, anything else as a snackbar.
                        if (result.message == getString(R.string.phone_wrong_exception)) {
                            binding.etxEmail.setError(result.message)
                        } else {
                            val snackBar = CustomSnackBar.showSnackBar(
                                result.message.toString(),
                                true,
                                requireActivity(),
                                rootView = binding.root
                            )
                            snackBar.show(requireActivity())
                        }
                    }
                }
        } else {
            var enteredEmail = binding.etxEmail.text.getTrimmedString()
            var enteredPassword = binding.etxPassword.text.getTrimmedString()
            // In decryption mode the stored email replaces the typed one when present, and the
            // decrypted password replaces the typed password only if decryption yields a value;
            // biometricCipher must be non-null here or the !! throws.
            if (isForDecryption) {
                enteredEmail = BiometricUtils.getBiometricEmail() ?: enteredEmail
                BiometricUtils.decryptedData(biometricCipher!!)?.let { text -> enteredPassword = text }
            }

            logInViewModel.logInUser(
                enteredEmail,
                enteredPassword
            )
                .observe(viewLifecycleOwner) { result ->

                    if (result is LiveDataResult.Success) {
                        hideLoading()
                        if (result.data == true) {
                            debugLog("Success...")

                            // Credentials are stored only after a login they just succeeded with,
                            // and never in decryption mode, which already used the stored copy.
                            if (!isForDecryption && biometricCipher != null) {
                                val isBiometricEnabled =
                                    if (BiometricUtils.isBiometricEnabled()) true else binding.chkEnableBiometrics.isChecked
                                BiometricUtils.encryptAndStoreData(
                                    enteredPassword,
                                    biometricCipher,
                                    LoginOption(isBiometricEnabled, enteredEmail)
                                )
                            }

                            BiometricUtils.setAutoLogOutPreference(true)

                            // A reset-required outcome arrives as a Success carrying a message; it
                            // is checked after storing credentials and setting the auto-logout
                            // flag, and skips initialisation and the device check.
                            if (result.message == getString(R.string.password_reset_require_exception)) {
                                navigateToSetNewPasswordScreen()
                                return@observe
                            }

                            // Initialisation runs before the default-device lookup, which decides
                            // between onboarding and home.
                            logInViewModel.onLoginSuccessInitialisation(requireActivity())
                            if (logInViewModel.getDefaultDevice() == null) {
                                navigateHandle(
                                    LoginFragmentDirections.actionLoginFragmentToOnBoardingFragment(
                                        0,
                                        false
                                    )
                                )
                            } else {
                                // Stamped just before going home so that a return to this screen
                                // within 6000 ms is reported in onViewCreated.
                                previousDateTime = Date()
                                navigateToHome()
                            }
                        }
                    } else if (result is LiveDataResult.Error) {
                        hideLoading()
                        // The message is compared with the resource without arguments, while the
                        // snackbar formats the same resource with the typed email.
                        if (result.message == getString(R.string.user_not_confirmed_exception)) {
                            showSnackBarErrorMessage(
                                getString(
                                    R.string.user_not_confirmed_exception,
                                    binding.etxEmail.text.getTrimmedString()
                                )
                            )
                            findNavController().navigate(
                                LoginFragmentDirections.actionLoginFragmentToConfirmSignUpFragment(
                                    binding.etxEmail.text.getTrimmedString()
                                )
                            )
                        }else if (result.message == getString(R.string.email_or_password_wrong_exception))
                        {
                            // Only the biometric path (isForDecryption true, isManualLogin false)
                            // gets a dialog, since the failing password was the stored one rather
                            // than anything typed; every other path marks the password field.
                            if (!isManualLogin && isForDecryption) {
                                val alert = AlertView(requireActivity())
                                alert.showAlertNew(getString(R.string.biometric_api_error_dialog_message),
                                    getString(R.string.biometric_api_error_dialog_title),
                                    getString(R.string.dialog_ok))
                            } else {
                                binding.etxPassword.setError(result.message)
                            }
                        } else {
                            showSnackbarMessage(result.message.toString(), true)
                        }
                    } else if (result is LiveDataResult.Loading) {
                        debugLog("Loading...")
                    }
                }
        }
    }

    private fun navigateToSetNewPasswordScreen() {
        findNavController().navigate(
            LoginFragmentDirections.toSetNewPasswordFragment()
        )
    }

    /**
     * Despite its name, returns true when fewer than 10 * 600 = 6000 ms have passed since
     * previousDateTime; a negative difference, from a later stamp or clock change, also counts as
     * true.
     */
    private fun isCurrentTimeLessThanPrevious(previousDateTime: Date): Boolean {
        val currentTime = Date()
        val timeDifference = currentTime.time - previousDateTime.time
        val sixSecondsInMillis = 10 * 600L
        return timeDifference < sixSecondsInMillis
    }

    /**
     * Clears both field errors, then runs the checks in order, with later ones overwriting earlier
     * messages on the same field; isValid only ever moves from true to false.
     */
    private fun isInputValid(): Boolean {
        val id = binding.etxEmail.text
        val password = binding.etxPassword.text
        var isValid = true

        binding.etxEmail.setError(null)
        binding.etxPassword.setError(null)

        if (!isChinaBuild() && !password.hasContent()) {
            binding.etxPassword.setError(context?.getString(R.string.error_validation_password_required))
            isValid = false
        }

        if (!isChinaBuild() && !id.isValidEmailId()) {
            binding.etxEmail.setError(context?.getString(R.string.error_validation_email_required))
            isValid = false
        }

        // Example: an empty phone field first gets the invalid-phone error, then the
        // required-phone check below overwrites it, so the user sees the more specific message.
        if (isChinaBuild() && !id.isValidMobileNumber()) {
            binding.etxEmail.setError(context?.getString(R.string.error_invalid_phone))
            isValid = false
        }

        // Runs last so an empty field always ends on the required-field message regardless of
        // format errors set above.
        if (!id.hasContent()) {
            if (isChinaBuild()) {
                binding.etxEmail.setError(context?.getString(R.string.error_validation_phone_required))
            } else {
                binding.etxEmail.setError(context?.getString(R.string.error_validation_email_required))
            }
            isValid = false
        }
        return isValid
    }

    companion object {
        /**
         * Lives in the companion, so it survives fragment and view-model recreation for the life
         * of the process and is shared by every instance of this screen.
         */
        var previousDateTime: Date? = null
    }
}
