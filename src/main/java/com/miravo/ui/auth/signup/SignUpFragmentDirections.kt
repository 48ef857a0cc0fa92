/*
 * Builds the NavDirections for each action out of the sign-up screen. The action with no arguments
 * uses ActionOnlyNavDirections. Each of the others is a private data class that pairs a fixed
 * action id with a Bundle of its properties. Callers reach them only through the companion
 * factories, whose parameter defaults match the property defaults. Because they are data classes,
 * two directions compare equal when their arguments match.
 */
package com.miravo.ui.auth.signup

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

public class SignUpFragmentDirections private constructor() {
  /**
   * getArguments builds a new Bundle on every call, so a caller who edits the returned Bundle does
   * not change this instance.
   */
  private data class ActionSignUpFragmentToConfirmSignupFragment(
    public val email: String = "your email"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_signUpFragment_to_confirmSignupFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  /**
   * Every property is written to the Bundle, defaults included, so the destination always receives
   * all three keys.
   */
  private data class ActionToVerifyOTPFragment(
    public val mobile: String = "",
    public val name: String = "",
    public val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_verifyOTPFragment

    @Suppress("CAST_NEVER_SUCCEEDS")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putString("mobile", this.mobile)
        result.putString("name", this.name)
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  /**
   * showBack defaults to true, while the Boolean arguments of the other actions here default to
   * false.
   */
  private data class ActionSignUpFragmentToOnBoardingFragment(
    public val navigationFlow: Int = 0,
    public val showBack: Boolean = true
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_signUpFragment_to_onBoardingFragment

    @Suppress("CAST_NEVER_SUCCEEDS")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        result.putBoolean("showBack", this.showBack)
        return result
      }
  }

  /**
   * All three properties go into the Bundle unchanged, under keys that match their names.
   */
  private data class ActionSignUpFragmentToPrivacyPolicyFragment(
    public val isFromProfile: Boolean = false,
    public val screenType: String = "privacy-policy",
    public val webUrl: String = ""
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_signUpFragment_to_privacyPolicyFragment

    @Suppress("CAST_NEVER_SUCCEEDS")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("isFromProfile", this.isFromProfile)
        result.putString("screenType", this.screenType)
        result.putString("webUrl", this.webUrl)
        return result
      }
  }

  public companion object {
    /**
     * The factory returns the NavDirections interface, so callers can pass the result to
     * NavController.navigate without seeing the private class.
     */
    public fun actionSignUpFragmentToConfirmSignupFragment(email: String = "your email"):
        NavDirections = ActionSignUpFragmentToConfirmSignupFragment(email)

    public fun actionToVerifyOTPFragment(
      mobile: String = "",
      name: String = "",
      navigationFlow: Int = 0
    ): NavDirections = ActionToVerifyOTPFragment(mobile, name, navigationFlow)

    /**
     * This action carries no arguments, so getArguments returns an empty Bundle.
     */
    public fun actionSignUpFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_loginFragment)

    public fun actionSignUpFragmentToOnBoardingFragment(navigationFlow: Int = 0,
        showBack: Boolean = true): NavDirections = ActionSignUpFragmentToOnBoardingFragment(navigationFlow,
        showBack)

    public fun actionSignUpFragmentToPrivacyPolicyFragment(
      isFromProfile: Boolean = false,
      screenType: String = "privacy-policy",
      webUrl: String = ""
    ): NavDirections = ActionSignUpFragmentToPrivacyPolicyFragment(isFromProfile, screenType,
        webUrl)
  }
}
