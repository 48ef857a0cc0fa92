/*
 * Builds the navigation action from the preparation screen to the routine player. The companion
 * factory wraps the four arguments in a private NavDirections whose action id is
 * R.id.action_therafaceRoutinePlayer. Its getArguments packs them into a Bundle using the same
 * keys and the same Parcelable/Serializable branching as
 * TherafacePreparationFragmentArgs.toBundle.
 */
package com.miravo.ui.home.theraface.player.preparation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class TherafacePreparationFragmentDirections private constructor() {
    /**
     * Kept private so callers see only the NavDirections returned by actionTherafaceRoutinePlayer.
     * As a data class it compares equal when all four arguments are equal.
     */
    private data class ActionTherafaceRoutinePlayer(
        val defaultDevice: DeviceDetails?,
        val libraryCard: TFRoutineCard,
        val isInBleMode: Boolean = false,
        val navigationFrom: Int = -1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_therafaceRoutinePlayer
        /**
         * Builds a new Bundle on each call. The branch is chosen by class, not by value, so a null
         * defaultDevice is stored as a null entry under its key.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isInBleMode", this.isInBleMode)
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("defaultDevice", this.defaultDevice as
                                Serializable?)
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    result.putParcelable("libraryCard", this.libraryCard as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    result.putSerializable("libraryCard", this.libraryCard as Serializable)
                } else {
                    throw UnsupportedOperationException(TFRoutineCard::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("navigationFrom", this.navigationFrom)
                return result
            }
    }

    companion object {
        /**
         * The defaults false and -1 match TherafacePreparationFragmentArgs, so leaving out the
         * last two arguments yields the values its readers fall back to.
         */
        fun actionTherafaceRoutinePlayer(
            defaultDevice: DeviceDetails?,
            libraryCard: TFRoutineCard,
            isInBleMode: Boolean = false,
            navigationFrom: Int = -1
        ): NavDirections =
                    ActionTherafaceRoutinePlayer(defaultDevice, libraryCard, isInBleMode, navigationFrom)
    }
}
