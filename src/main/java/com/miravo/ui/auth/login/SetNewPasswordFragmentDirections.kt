/*
 * Builds the NavDirections for the onboarding action, putting navigationFlow and showBack into a
 * Bundle under those key names; only the companion factory can create it.
 */
package com.miravo.ui.auth.login

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class SetNewPasswordFragmentDirections private constructor() {
  private data class ActionToOnBoardingFragment(
    val navigationFlow: Int = 0,
    val showBack: Boolean = true
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_onBoardingFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        result.putBoolean("showBack", this.showBack)
        return result
      }
  }

  companion object {
    /**
     * The defaults 0 and true match the data class, so a call with no arguments sends those
     * values.
     */
    fun actionToOnBoardingFragment(navigationFlow: Int = 0, showBack: Boolean = true): NavDirections
        = ActionToOnBoardingFragment(navigationFlow, showBack)
  }
}
