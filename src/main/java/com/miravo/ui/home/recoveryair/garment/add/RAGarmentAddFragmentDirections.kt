/*
 * Defines the one navigation action from the garment add screen to the garment details screen,
 * which carries navigationFlow (default 0) in its argument bundle; the private constructors allow
 * instances only through the companion factory.
 */
package com.miravo.ui.home.recoveryair.garment.add

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

public class RAGarmentAddFragmentDirections private constructor() {
  private data class ActionToGarmentDetailsFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_garmentDetailsFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  public companion object {
    public fun actionToGarmentDetailsFragment(navigationFlow: Int = 0): NavDirections =
        ActionToGarmentDetailsFragment(navigationFlow)
  }
}
