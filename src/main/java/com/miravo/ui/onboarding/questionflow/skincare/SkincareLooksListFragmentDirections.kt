/*
 * Builds the navigation action from this screen to the skincare focus-list screen and packs
 * navigationFlow into its argument Bundle under the same key that the Args class reads.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor leaves the companion factory as the only way to obtain the action.
 */
class SkincareLooksListFragmentDirections private constructor() {
    private data class ActionToSkincareFocusListFragment(
        val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_skincareFocusListFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("navigationFlow", this.navigationFlow)
                return result
            }
    }

    companion object {
        fun actionToSkincareFocusListFragment(navigationFlow: Int = 0): NavDirections =
            ActionToSkincareFocusListFragment(navigationFlow)
    }
}
