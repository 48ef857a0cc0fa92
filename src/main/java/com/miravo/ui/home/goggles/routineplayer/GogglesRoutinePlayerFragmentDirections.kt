/*
 * Builds the navigation action from the routine player to the routine-completed screen. The
 * companion factory wraps the card, the session recap and an optional navigationFrom in a private
 * NavDirections class. Its action id is R.id.action_to_gogglesRoutineCompletedFragment, and
 * getArguments packs the three values into a new Bundle under fixed keys. Callers only ever see
 * the NavDirections interface.
 */
package com.miravo.ui.home.goggles.routineplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.goggles.session.model.SessionRecapDetails
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; it only holds the companion
 * factory.
 */
class GogglesRoutinePlayerFragmentDirections private constructor() {
    /**
     * The class is private, so the factory function is the only way to create this action.
     */
    private data class ActionToGogglesRoutineCompletedFragment(
        val gogglesLibraryCard: GogglesRoutineCard,
        val sessionDetails: SessionRecapDetails,
        val navigationFrom: Int = -1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_gogglesRoutineCompletedFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The card uses the same Parcelable-first rule as the argument class.
                if (Parcelable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    result.putParcelable("gogglesLibraryCard", this.gogglesLibraryCard as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(GogglesRoutineCard::class.java)) {
                    result.putSerializable(
                        "gogglesLibraryCard",
                        this.gogglesLibraryCard as Serializable
                    )
                } else {
                    throw UnsupportedOperationException(GogglesRoutineCard::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The recap details are checked separately from the card, so either value's class
                // alone can make getArguments throw.
                if (Parcelable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
                    result.putParcelable("sessionDetails", this.sessionDetails as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SessionRecapDetails::class.java)) {
                    result.putSerializable("sessionDetails", this.sessionDetails as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SessionRecapDetails::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // This is written even when the caller left navigationFrom at its default, so the
                // Bundle always carries -1 or the given value.
                result.putInt("navigationFrom", this.navigationFrom)
                return result
            }
    }

    companion object {
        fun actionToGogglesRoutineCompletedFragment(
            gogglesLibraryCard: GogglesRoutineCard,
            sessionDetails: SessionRecapDetails,
            navigationFrom: Int = -1
        ): NavDirections {
            // Named arguments keep the two object parameters and the int matched to the right
            // properties.
            return ActionToGogglesRoutineCompletedFragment(
                gogglesLibraryCard = gogglesLibraryCard,
                sessionDetails = sessionDetails,
                navigationFrom = navigationFrom
            )
        }
    }
}
