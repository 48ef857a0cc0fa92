/*
 * Builds the navigation actions that lead away from the pre-routine screen, as NavDirections
 * objects for a NavController. Two actions carry no arguments and use ActionOnlyNavDirections. The
 * two routine-player actions wrap a device, a library card, a BLE flag and a navigation-origin
 * code in a private data class, whose getArguments packs them into a Bundle under fixed string
 * keys. Callers reach every action only through the companion factories, which pass their
 * parameters on unchanged.
 */
package com.miravo.ui.home.theragunwave.preroutine

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way in, so this class is
 * never instantiated.
 */
class PreRoutineFragmentDirections private constructor() {
    /**
     * Holds the TheraWave player arguments; as a data class, two instances with equal fields
     * compare equal.
     */
    private data class ActionTheraWaveRoutinePlayer(
        val defaultDevice: DeviceDetails?,
        val libraryCard: LibraryCard,
        val isInBleMode: Boolean = false,
        val navigationFrom: Int = 1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_theraWaveRoutinePlayer

        /**
         * A new Bundle is built on each call, and the key strings are what the receiving side
         * looks values up by, so renaming a key here alone loses that value.
         */
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isInBleMode", this.isInBleMode)
                // The type is checked at runtime on every call, and Parcelable wins if
                // DeviceDetails implements both interfaces. A null defaultDevice is stored as a
                // null entry rather than left out.
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
                } else {
                    // Reached only if DeviceDetails implements neither interface, in which case
                    // every navigation through this action fails here.
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    result.putParcelable("libraryCard", this.libraryCard as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    result.putSerializable("libraryCard", this.libraryCard as Serializable)
                } else {
                    throw UnsupportedOperationException(LibraryCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Example: actionTheraWaveRoutinePlayer(null, card) yields isInBleMode=false,
                // defaultDevice=null, libraryCard=card and navigationFrom=1, so default values are
                // written out, not skipped.
                result.putInt("navigationFrom", this.navigationFrom)
                return result
            }
    }

    /**
     * Has the same fields, defaults and Bundle layout as the TheraWave action; only the action id
     * differs.
     */
    private data class ActionProPlusSenseRoutinePlayer(
        val defaultDevice: DeviceDetails?,
        val libraryCard: LibraryCard,
        val isInBleMode: Boolean = false,
        val navigationFrom: Int = 1
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_proPlusSenseRoutinePlayer

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isInBleMode", this.isInBleMode)
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    result.putParcelable("libraryCard", this.libraryCard as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                    result.putSerializable("libraryCard", this.libraryCard as Serializable)
                } else {
                    throw UnsupportedOperationException(LibraryCard::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("navigationFrom", this.navigationFrom)
                return result
            }
    }

    companion object {
        /**
         * This action has no arguments, so the destination receives an empty argument set.
         */
        fun actionToPreferenceListFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_preferenceListFragment)

        fun actionToModePreferenceListFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_modePreferenceListFragment)

        /**
         * Returns the private holder typed as NavDirections, so callers cannot read its fields
         * back.
         */
        fun actionTheraWaveRoutinePlayer(
            defaultDevice: DeviceDetails?,
            libraryCard: LibraryCard,
            isInBleMode: Boolean = false,
            navigationFrom: Int = 1
        ): NavDirections = ActionTheraWaveRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
                navigationFrom)

        fun actionProPlusSenseRoutinePlayer(
            defaultDevice: DeviceDetails?,
            libraryCard: LibraryCard,
            isInBleMode: Boolean = false,
            navigationFrom: Int = 1
        ): NavDirections = ActionProPlusSenseRoutinePlayer(defaultDevice, libraryCard, isInBleMode,
                navigationFrom)
    }
}
