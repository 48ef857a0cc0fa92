/*
 * Builds the navigation request from the forgot-password screen to the reset-password screen. The
 * companion factory wraps the email and flag in a private data class, whose arguments Bundle
 * stores them under the keys "email" and "isFromForgetPassword"; the destination must read them by
 * those names. Omitted arguments fall back to the defaults shown.
 */
package com.miravo.ui.auth.forgotpassowrd

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordFragmentToResetPasswordFragment(
    val email: String = "your email",
    val isFromForgetPassword: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_forgotPasswordFragment_to_resetPasswordFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("email", this.email)
      result.putBoolean("isFromForgetPassword", this.isFromForgetPassword)
      return result
    }
  }

  companion object {
    fun actionForgotPasswordFragmentToResetPasswordFragment(email: String = "your email",
        isFromForgetPassword: Boolean = false): NavDirections =
        ActionForgotPasswordFragmentToResetPasswordFragment(email, isFromForgetPassword)
  }
}
