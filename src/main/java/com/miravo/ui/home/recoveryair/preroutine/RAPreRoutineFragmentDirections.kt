/*
 * Builds the NavDirections this screen uses to leave for four destinations, each paired with its
 * navigation action id. Two of the actions carry arguments in a Bundle built on demand by
 * getArguments. The other two use ActionOnlyNavDirections and pass an empty argument Bundle.
 * Callers go through the companion factory functions only, because the class itself and the
 * argument-carrying action types are private.
 */
package com.miravo.ui.home.recoveryair.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable

class RAPreRoutineFragmentDirections private constructor() {
    /**
     * Being a data class, two directions with the same mode and flow are equal, which lets
     * navigation calls be compared by value.
     */
    private data class ActionToRARPFragment(
        val routineMode: RABleModeDetail,
        val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_rARPFragment
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Uses the same Parcelable-before-Serializable order and the same "routineMode"
                // key as RAPreRoutineFragmentArgs.toBundle.
                if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                    result.putParcelable("routineMode", this.routineMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
                    result.putSerializable("routineMode", this.routineMode as Serializable)
                } else {
                    throw UnsupportedOperationException(RABleModeDetail::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Always writes the flow, including its default, so the receiver finds the key
                // present rather than absent.
                result.putString("navigation_flow", this.navigationFlow)
                return result
            }
    }

    private data class ActionToRA3RoutinePlayerFragment(
        val navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_rA3RoutinePlayerFragment
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("navigation_flow", this.navigationFlow)
                return result
            }
    }

    companion object {
        /**
         * Only routineMode must be supplied. If navigationFlow is omitted,
         * "NAVIGATION_FLOW_NORMAL" is sent explicitly.
         */
        fun actionToRARPFragment(
            routineMode: RABleModeDetail,
            navigationFlow: String = "NAVIGATION_FLOW_NORMAL"
        ): NavDirections = ActionToRARPFragment(routineMode, navigationFlow)

        /**
         * Carries only the action id with no arguments, so the destination gets an empty Bundle.
         */
        fun actionToRARZoneControlFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_to_rARZoneControlFragment)

        /**
         * Sends only the flow string, under the "navigation_flow" key.
         */
        fun actionToRA3RoutinePlayerFragment(navigationFlow: String = "NAVIGATION_FLOW_NORMAL"):
                NavDirections = ActionToRA3RoutinePlayerFragment(navigationFlow)

        fun actionToRAGarmentSelectFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_to_rAGarmentSelectFragment)
    }
}
