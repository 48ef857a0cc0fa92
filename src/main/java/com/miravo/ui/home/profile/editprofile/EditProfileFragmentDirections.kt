/*
 * Builds the navigation requests that lead away from the edit-profile screen: one to the
 * reset-password screen, one to a gender list and one to a name editor. Callers use only the
 * companion factory functions, which wrap their arguments in private NavDirections types, so the
 * argument types and default values are fixed in one place.
 */
package com.miravo.ui.home.profile.editprofile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class EditProfileFragmentDirections private constructor() {
  private data class ActionEditProfileFragmentToResetPasswordFragment(
    public val email: String = "your email",
    public val isFromForgetPassword: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_editProfileFragment_to_resetPasswordFragment

    public override fun getArguments(): Bundle
      {
        // Both keys are always written, even when defaults are used; a call with no arguments
        // yields a Bundle with email "your email" and isFromForgetPassword false.
        val result = Bundle()
        result.putString("email", this.email)
        result.putBoolean("isFromForgetPassword", this.isFromForgetPassword)
        return result
      }
  }

  private data class ActionGenderListFragment(
    public val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_genderListFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // navigationFlow is stored as an Int, and 0 is written when the caller omits it.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  public companion object {
    public fun actionEditProfileFragmentToResetPasswordFragment(email: String = "your email",
        isFromForgetPassword: Boolean = false):
        NavDirections = ActionEditProfileFragmentToResetPasswordFragment(email,
        isFromForgetPassword)

    public fun actionGenderListFragment(navigationFlow: Int = 0): NavDirections =
        ActionGenderListFragment(navigationFlow)

    /**
     * This action carries no arguments, so a plain ActionOnlyNavDirections holding just the action
     * id is enough.
     */
    public fun actionEditNameFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_editNameFragment)
  }
}
