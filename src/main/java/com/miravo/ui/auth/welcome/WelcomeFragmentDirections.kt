/*
 * Builds the navigation directions for the welcome destination. Three actions are plain ids with
 * no arguments, while the onboarding action carries navigationFlow and showBack in its Bundle. The
 * private constructor leaves the companion functions as the only way to obtain them.
 */
package com.miravo.ui.auth.welcome

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class WelcomeFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal arguments compare equal.
   */
  private data class ActionWelcomeFragmentToOnBoardingFragment(
      val navigationFlow: Int = 0,
      val showBack: Boolean = true,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_welcomeFragment_to_onBoardingFragment

    /**
     * A fresh Bundle is made on each call and always holds both keys, so the receiver finds values
     * even when the defaults of 0 and true were used.
     */
    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        result.putBoolean("showBack", this.showBack)
        return result
      }
  }

  companion object {
    fun actionWelcomeFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signUpFragment)

    fun actionWelcomeFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_loginFragment)

    fun actionWelcomeFragmentToOnBoardingFragment(navigationFlow: Int = 0,
        showBack: Boolean = true): NavDirections =
        ActionWelcomeFragmentToOnBoardingFragment(navigationFlow, showBack)

    fun toSetNewPasswordFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_setNewPasswordFragment)
  }
}
