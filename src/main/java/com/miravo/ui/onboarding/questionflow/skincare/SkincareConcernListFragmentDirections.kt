/*
 * Builds the navigation action from the concern screen to the looks screen and carries
 * navigationFlow in its arguments.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor means directions can only be created through the companion factory.
 */
class SkincareConcernListFragmentDirections private constructor() {
  private data class ActionToSkincareLooksListFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_skincareLooksListFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Uses the same "navigationFlow" key as SkincareConcernListFragmentArgs.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    fun actionToSkincareLooksListFragment(navigationFlow: Int = 0): NavDirections =
        ActionToSkincareLooksListFragment(navigationFlow)
  }
}
