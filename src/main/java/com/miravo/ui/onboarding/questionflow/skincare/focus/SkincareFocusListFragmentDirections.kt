/*
 * Builds the navigation action from the skincare focus list to the gender list. It packs
 * navigationFlow into the argument Bundle under the same key that SkincareFocusListFragmentArgs
 * reads back.
 */
package com.miravo.ui.onboarding.questionflow.skincare.focus

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class SkincareFocusListFragmentDirections private constructor() {
    private data class ActionToGenderListFragment(
        val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_genderListFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("navigationFlow", this.navigationFlow)
                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface so callers never see the private data class;
         * omitting the argument sends 0.
         */
        fun actionToGenderListFragment(navigationFlow: Int = 0): NavDirections =
            ActionToGenderListFragment(navigationFlow)
    }
}
