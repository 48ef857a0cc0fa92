/*
 * Gives the confirm-signup screen one action with no arguments, to the login screen; its
 * back-press handler uses it.
 */
package com.miravo.ui.auth.confirmsignup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class ConfirmSignupFragmentDirections private constructor() {
  companion object {
    public fun actionConfirmSignUpFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_confirmSignUpFragment_to_loginFragment)
  }
}
