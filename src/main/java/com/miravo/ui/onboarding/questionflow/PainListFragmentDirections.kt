/*
 * Defines the one navigation action from the pain list to the gender list. It packs navigationFlow
 * into the argument Bundle under the same key that PainListFragmentArgs reads.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class PainListFragmentDirections private constructor() {
    /**
     * This class is private, so callers only ever see it as NavDirections, through
     * actionToGenderListFragment.
     */
    private data class ActionToGenderListFragment(
        val navigationFlow: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_genderListFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("navigationFlow", this.navigationFlow)
            return result
        }
    }

    companion object {
        fun actionToGenderListFragment(navigationFlow: Int = 0): NavDirections =
                ActionToGenderListFragment(navigationFlow)
    }
}
