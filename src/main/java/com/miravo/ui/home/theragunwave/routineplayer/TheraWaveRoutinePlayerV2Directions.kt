/*
 * Builds the navigation action that leads from the routine player to the routine complete screen,
 * packing the device, completion details, library card and navigationFrom into a Bundle under
 * fixed keys. Callers get it only through the companion factory, which returns the NavDirections
 * interface because the data class behind it is private.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion factory is
 * used.
 */
class TheraWaveRoutinePlayerV2Directions private constructor() {
    private data class ActionTherawaveRoutineCompleteFragment(
        val defaultDevice : DeviceDetails?,
        val routineCompleteDetail : TGRoutineCompleteDetails?,
        val libraryCard : LibraryCard,
        val navigationFrom : Int = 1
    ) : NavDirections {
        /**
         * Resource id of the action that navigation resolves to find the destination.
         */
        override fun getActionId(): Int = R.id.action_therawaveRoutineCompleteFragment

        /**
         * Object fields are written as Parcelable when possible, otherwise as Serializable, and
         * the method throws UnsupportedOperationException if a class is neither.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
            } else {
                throw UnsupportedOperationException(DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // routineCompleteDetail is nullable, and a null is still written under its key rather
            // than omitted.
            if (Parcelable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class.java)) {
                result.putParcelable("routineCompleteDetail", this.routineCompleteDetail as
                        Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(TGRoutineCompleteDetails::class
                    .java)) {
                result.putSerializable("routineCompleteDetail", this.routineCompleteDetail as
                        Serializable?)
            } else {
                throw UnsupportedOperationException(TGRoutineCompleteDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                result.putParcelable("libraryCard", this.libraryCard as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(LibraryCard::class.java)) {
                result.putSerializable("libraryCard", this.libraryCard as Serializable?)
            } else {
                throw UnsupportedOperationException(LibraryCard::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Always written, so the default of 1 from the factory reaches the Bundle when the
            // caller passes nothing.
            result.putInt("navigationFrom", this.navigationFrom)
            return result
        }
    }

    companion object {
        /**
         * Only libraryCard must be non-null; navigationFrom defaults to 1 when left out.
         */
        fun actionTherawaveRoutineCompleteFragment(
            defaultDevice: DeviceDetails?,
            routineCompleteDetail: TGRoutineCompleteDetails?,
            libraryCard: LibraryCard,
            navigationFrom: Int = 1
        ): NavDirections = ActionTherawaveRoutineCompleteFragment(defaultDevice,
            routineCompleteDetail, libraryCard, navigationFrom)
    }
}
