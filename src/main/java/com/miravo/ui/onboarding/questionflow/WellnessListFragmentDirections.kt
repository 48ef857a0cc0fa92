/*
 * Builds the navigation action to the activities list, carrying navigationFlow in a Bundle under
 * the same key the arguments class reads. The constructor is private and the action class is
 * private, so callers only obtain a NavDirections through the companion factory.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class WellnessListFragmentDirections private constructor() {
  private data class ActionToActivitiesListFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    /**
     * The navigation controller uses this id to find the destination in the navigation graph.
     */
    override fun getActionId(): Int = R.id.action_to_activitiesListFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    fun actionToActivitiesListFragment(navigationFlow: Int = 0): NavDirections =
        ActionToActivitiesListFragment(navigationFlow)
  }
}
