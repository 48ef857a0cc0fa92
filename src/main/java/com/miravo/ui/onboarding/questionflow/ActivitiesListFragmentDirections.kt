/*
 * Builds the single navigation action from the activities list screen to the pain list screen,
 * putting navigationFlow into the action's Bundle under the same key that
 * ActivitiesListFragmentArgs reads.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class ActivitiesListFragmentDirections private constructor() {
  private data class ActionToPainListFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_painListFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The key is always written, even for the default 0.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    fun actionToPainListFragment(navigationFlow: Int = 0): NavDirections =
        ActionToPainListFragment(navigationFlow)
  }
}
