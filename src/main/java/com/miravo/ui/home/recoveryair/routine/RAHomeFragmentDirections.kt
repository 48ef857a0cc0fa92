/*
 * Builds the navigation action from the RA home screen to the pre-routine screen. The companion
 * factory wraps the chosen mode and a flow string in a private NavDirections value. The navigation
 * component then reads the action id and the argument bundle from that value.
 */
package com.miravo.ui.home.recoveryair.routine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable

class RAHomeFragmentDirections private constructor() {
    private data class ActionToPreRoutineRAFragment(
        val routineMode: RABleModeDetail,
        val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_preRoutineRAFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The check looks at the declared class, not the instance, so every call takes the
            // same branch. A mode type that is neither Parcelable nor Serializable throws only
            // when the arguments are read, not when the action is built.
            if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                result.putParcelable("routineMode", this.routineMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                result.putSerializable("routineMode",
                        this.routineMode as Serializable)
            } else {
                throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putString("navigation_flow", this.navigationFlow)
            return result
        }
    }

    companion object {
        fun actionToPreRoutineRAFragment(
            routineMode: RABleModeDetail,
            navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
        ): NavDirections = ActionToPreRoutineRAFragment(routineMode, navigationFlow)
    }
}
