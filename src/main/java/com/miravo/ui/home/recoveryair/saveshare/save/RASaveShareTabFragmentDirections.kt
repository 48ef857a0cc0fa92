/*
 * Builds the navigation action from this screen to the pre-routine screen. The companion factory
 * wraps a mode and a flow string in a private NavDirections. Its getArguments method packs them
 * into a Bundle under the keys "routineMode" and "navigation_flow".
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable

class RASaveShareTabFragmentDirections private constructor() {
  private data class ActionToPreRoutineRAFragment(
    public val routineMode: RABleModeDetail,
    public val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_preRoutineRAFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Checks the declared class, not the instance: Parcelable is tried first, then
        // Serializable, and any other type throws when the arguments are built.
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
          result.putParcelable("routineMode", this.routineMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
          result.putSerializable("routineMode", this.routineMode as Serializable)
        } else {
          throw UnsupportedOperationException("${RABleModeDetail::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        // When the caller passes no flow, the string "NAVIGATION_FLOW_NORMAL" is stored here.
        result.putString("navigation_flow", this.navigationFlow)
        return result
      }
  }

  public companion object {
    public fun actionToPreRoutineRAFragment(routineMode: RABleModeDetail,
        navigationFlow: String = "NAVIGATION_FLOW_NORMAL"): NavDirections =
        ActionToPreRoutineRAFragment(routineMode, navigationFlow)
  }
}
