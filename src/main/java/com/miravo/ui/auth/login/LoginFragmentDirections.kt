/*
 * Builds the navigation requests that leave the login screen, each pairing an action id with the
 * arguments the destination receives. The companion's functions are the only way to get one:
 * actions with no arguments return an ActionOnlyNavDirections, and the others return a private
 * data class that fills a fresh Bundle each time getArguments is called. Omitted parameters take
 * the defaults declared on both the function and the class.
 */
package com.miravo.ui.auth.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor blocks instances, so callers go through the companion functions only.
 */
class LoginFragmentDirections private constructor() {
  private data class ToResetPasswordFragment(
    public val email: String = "your email",
    public val isFromForgetPassword: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_resetPasswordFragment

    /**
     * The keys "email" and "isFromForgetPassword" must match, by name and type, what the
     * destination reads; a renamed key would leave that value unread there.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("email", this.email)
      result.putBoolean("isFromForgetPassword", this.isFromForgetPassword)
      return result
    }
  }

  private data class ActionLoginFragmentToPrivacyPolicyFragment(
    public val isFromProfile: Boolean = false,
    public val screenType: String = "privacy-policy",
    public val webUrl: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_loginFragment_to_privacyPolicyFragment

    /**
     * An empty webUrl is still put into the Bundle as an empty string, so the key is always
     * present.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isFromProfile", this.isFromProfile)
      result.putString("screenType", this.screenType)
      result.putString("webUrl", this.webUrl)
      return result
    }
  }

  public companion object {
    /**
     * No Bundle values are sent, so the destination gets only its own declared defaults.
     */
    public fun actionLoginFragmentToForgotPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment)

    public fun actionLoginFragmentToConfirmSignUpFragment(email: String = "your email"): NavDirections {
        return ActionLoginFragmentToConfirmSignUpFragment(email)
    }

    public fun actionLoginFragmentToOnBoardingFragment(
      navigationFlow: Int = 0,
      showBack: Boolean = true
    ): NavDirections = ActionLoginFragmentToOnBoardingFragment(navigationFlow, showBack)

    public fun toSignUpFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_signUpFragment)

    public fun actionToVerifyOTPFragment(
      mobile: String = "",
      name: String = "",
      navigationFlow: Int = 0
    ): NavDirections = ActionToVerifyOTPFragment(mobile, name, navigationFlow)

    public fun toResetPasswordFragment(email: String = "your email", isFromForgetPassword: Boolean = false): NavDirections {
        return ToResetPasswordFragment(email, isFromForgetPassword)
    }

    public fun toSetNewPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_setNewPasswordFragment)

      public fun actionLoginFragmentToPrivacyPolicyFragment(
          isFromProfile: Boolean = false,
          screenType: String = "privacy-policy",
          webUrl: String = ""
      ): NavDirections = ActionLoginFragmentToPrivacyPolicyFragment(isFromProfile, screenType, webUrl)
  }

    /**
     * The data class compares by value, so two requests with the same mobile, name and
     * navigationFlow are equal.
     */
    private data class ActionToVerifyOTPFragment(
        public val mobile: String = "",
        public val name: String = "",
        public val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_verifyOTPFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("mobile", this.mobile)
            result.putString("name", this.name)
            // navigationFlow is stored with putInt, so the receiving side must read it as an Int.
            result.putInt("navigationFlow", this.navigationFlow)
            return result
        }
    }

    private data class ActionLoginFragmentToOnBoardingFragment(
        public val navigationFlow: Int = 0,
        public val showBack: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginFragment_to_onBoardingFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("navigationFlow", this.navigationFlow)
            // showBack defaults to true, so callers that omit it send true rather than leaving the
            // key out.
            result.putBoolean("showBack", this.showBack)
            return result
        }
    }

    private data class ActionLoginFragmentToConfirmSignUpFragment(
        public val email: String = "your email"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_loginFragment_to_confirmSignUpFragment

        /**
         * Only "email" is sent; with no argument this is the default "your email" text.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }
    }
}
