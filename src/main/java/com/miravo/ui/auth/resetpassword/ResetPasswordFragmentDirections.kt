/*
 * Offers one navigation action with no arguments, from the reset-password screen to the login
 * screen, reachable only through the companion because the constructor is private.
 */
package com.miravo.ui.auth.resetpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

public class ResetPasswordFragmentDirections private constructor() {
  public companion object {
    public fun actionResetPasswordFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_resetPasswordFragment_to_loginFragment)
  }
}
