/*
 * Screen that turns biometric login on or off. The checkbox and the warning banner are redrawn
 * from BiometricUtils on every resume and after each prompt callback, so the stored preference
 * decides what is shown, not the checkbox's own click state. Tapping the checkbox opens a
 * biometric prompt, and only a successful authentication flips the stored preference.
 */
package com.miravo.ui.home.profile.loginoption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentLoginOptionBinding
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseFragment

class LoginOptionFragment : BaseFragment() {

    private lateinit var binding: FragmentLoginOptionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentLoginOptionBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        binding.tvBiometricsLoginSubTitle.text =
            getString(R.string.setting_biometric_type_descriptions, getString(R.string.biometric_id))
    }

    override fun onResume() {
        super.onResume()
        updateLoginOptions()
        isShowBottomNavigation(false)
    }

    /**
     * Reads the binding, so it must only run after onCreateView has inflated it; onResume and the
     * prompt callbacks call it.
     */
    fun updateLoginOptions() {
        binding.chkEnableBiometrics.isChecked = BiometricUtils.isBiometricEnabled()
        // The warning, whose button opens the security settings, stays visible for as long as
        // biometrics are not ready.
        if (BiometricUtils.isBiometricReady()) {
            binding.containerWarningMsg.visibility = View.GONE
        } else {
            binding.containerWarningMsg.visibility = View.VISIBLE
        }

    }

    private fun setListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.btnWarningAction.setOnClickListener {
            PermissionManager.openSecuritySettings(activity)
        }

        // A click toggles the checkbox visually at once, but every callback below ends in
        // updateLoginOptions, which resets it to the stored preference. The current enabled state
        // is passed to the prompt as the last argument.
        binding.chkEnableBiometrics.setOnClickListener {
            BiometricUtils.showBiometricPrompt(activity as AppCompatActivity, object :
                BiometricUtils.BiometricAuthListener {
                override fun onBiometricAuthenticationNotReady() {
                    // When biometrics are not ready, the preference is forced off.
                    BiometricUtils.setBiometricPreference(false)
                    updateLoginOptions()
                }

                override fun onBiometricAuthenticateError(error: Int, errMsg: String) {
                    // Negative-button and user-cancel errors are dismissals by the user, so no
                    // message is shown for them.
                    if (error != BiometricPrompt.ERROR_NEGATIVE_BUTTON && error != BiometricPrompt.ERROR_USER_CANCELED) {
                        showSnackBarInfoMessage(errMsg)
                    }
                    // Writes back the unchanged value, so an error leaves the setting as it was.
                    BiometricUtils.setBiometricPreference(BiometricUtils.isBiometricEnabled())
                    updateLoginOptions()
                }

                override fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult) {
                    // Toggles the setting: enabled becomes disabled, and disabled becomes enabled.
                    BiometricUtils.setBiometricPreference(!BiometricUtils.isBiometricEnabled())
                    updateLoginOptions()
                }

            }, BiometricUtils.isBiometricEnabled())
        }
    }
}
