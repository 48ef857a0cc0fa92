/*
 * Builds the NavDirections for action_to_questionaireFlow, putting navigationFlow into the
 * argument Bundle. The private constructor leaves the companion factory as the only way to build
 * it, and the argument defaults to 0.
 */
package com.miravo.ui.home.theragunwave.foryou.getstarted

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class GetStartedIntroFragmentDirections private constructor() {
  private data class ActionToQuestionaireFlow(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_questionaireFlow

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The Bundle key is the literal string "navigationFlow".
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    fun actionToQuestionaireFlow(navigationFlow: Int = 0): NavDirections =
        ActionToQuestionaireFlow(navigationFlow)
  }
}
