/*
 * Builds the navigation action from the routine player to the routine-complete destination,
 * carrying the device, the routine card and navigationFrom in a Bundle. Callers go through the
 * companion factory, because the outer constructor is private and the action type is private. The
 * Bundle uses the same keys and the same Parcelable-then-Serializable storage choice as
 * TherafaceRoutinePlayerArgs, but carries no isInBleMode entry.
 */
package com.miravo.ui.home.theraface.player

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard

import java.io.Serializable

class TherafaceRoutinePlayerDirections private constructor() {
    /**
     * Returned to callers as NavDirections. Being a data class, two actions with equal arguments
     * compare equal.
     */
    private data class ActionTherafaceRoutineCompleteFragment(
        val defaultDevice: DeviceDetails?,
        val libraryCard: TFRoutineCard,
        val navigationFrom: Int = -1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_therafaceRoutineCompleteFragment

        /**
         * A null defaultDevice is still written as a present key holding null, and navigationFrom
         * is always written, so all three keys appear in every Bundle built here.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
                } else {
                    throw (UnsupportedOperationException(DeviceDetails::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
                }
                if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    result.putParcelable("libraryCard", this.libraryCard as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    result.putSerializable("libraryCard", this.libraryCard as Serializable?)
                } else {
                    throw (UnsupportedOperationException(TFRoutineCard::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."))
                }
                result.putInt("navigationFrom", this.navigationFrom)
                return result
            }
    }

    companion object {
        /**
         * Omitting navigationFrom gives -1, so the Bundle then holds -1 under that key.
         */
        fun actionTherafaceRoutineCompleteFragment(
            defaultDevice: DeviceDetails?,
            libraryCard: TFRoutineCard,
            navigationFrom: Int = -1
        ): NavDirections =
            TherafaceRoutinePlayerDirections.ActionTherafaceRoutineCompleteFragment(
                defaultDevice,
                libraryCard,
                navigationFrom
            )
    }
}
