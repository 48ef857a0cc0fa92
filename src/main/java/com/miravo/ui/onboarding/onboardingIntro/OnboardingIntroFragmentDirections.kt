/*
 * Builds the navigation actions that lead from the onboarding intro screen to two questionnaire
 * flows, each carrying one integer "navigationFlow" argument. Callers obtain them only through the
 * companion factories, since the class and both action types are private. The navigation component
 * then reads getActionId for the target and getArguments for a fresh Bundle on each call.
 */
package com.miravo.ui.onboarding.onboardingIntro

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

class OnboardingIntroFragmentDirections private constructor() {
  private data class ActionToQuestionaireFlow(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_questionaireFlow

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  private data class ActionToSkinCareQuestionaireFlow(
    val navigationFlow: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_skinCareQuestionaireFlow

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  companion object {
    /**
     * When the caller omits the value, 0 is used, and the Bundle still contains the key with that
     * 0.
     */
    fun actionToQuestionaireFlow(navigationFlow: Int = 0): NavDirections =
        ActionToQuestionaireFlow(navigationFlow)

    fun actionToSkinCareQuestionaireFlow(navigationFlow: Int = 0): NavDirections =
        ActionToSkinCareQuestionaireFlow(navigationFlow)
  }
}
