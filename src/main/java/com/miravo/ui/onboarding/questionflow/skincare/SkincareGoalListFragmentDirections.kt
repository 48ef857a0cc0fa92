/*
 * Builds the action to the skincare concern list, hidden behind a factory that returns
 * NavDirections. Its arguments bundle stores navigationFlow under the same key that
 * SkincareGoalListFragmentArgs reads.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class SkincareGoalListFragmentDirections private constructor() {
    private data class ActionToSkincareConcernListFragment(
        val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_skincareConcernListFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Put in a new Bundle on each call, keyed as the destination's argument.
                result.putInt("navigationFlow", this.navigationFlow)
                return result
            }
    }

    companion object {
        fun actionToSkincareConcernListFragment(navigationFlow: Int = 0): NavDirections =
            ActionToSkincareConcernListFragment(navigationFlow)
    }
}
