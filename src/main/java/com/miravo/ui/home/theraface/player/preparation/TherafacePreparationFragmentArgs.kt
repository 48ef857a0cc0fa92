/*
 * Carries the four arguments of the preparation screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "isInBleMode", "defaultDevice", "libraryCard" and
 * "navigationFrom". The write methods pick, per class, whether each object is stored as Parcelable
 * or Serializable. The companion readers accept a value only when the same class checks pass, so
 * what one side writes the other reads back under the same keys. On read, the two primitive keys
 * fall back to false and -1 when absent. A missing defaultDevice or libraryCard key, or a null
 * libraryCard, raises IllegalArgumentException.
 */
package com.miravo.ui.home.theraface.player.preparation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import java.io.Serializable

/**
 * defaultDevice may be null while libraryCard may not. The defaults false and -1 are the same
 * values both readers use when those keys are absent.
 */
data class TherafacePreparationFragmentArgs(
    val defaultDevice: DeviceDetails?,
    val libraryCard: TFRoutineCard,
    val isInBleMode: Boolean = false,
    val navigationFrom: Int = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isInBleMode", this.isInBleMode)
        // The check runs on the class, not on the value, so a null defaultDevice still takes the
        // Parcelable branch and is stored as a null Parcelable. The else branch throws only if
        // DeviceDetails implements neither interface.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putParcelable("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.putSerializable("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
        }
        // libraryCard is non-null, so the cast to Parcelable without a question mark never sees
        // null here.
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

    /**
     * Mirrors toBundle but writes into a new SavedStateHandle with set, using the same keys and
     * type branches, so fromSavedStateHandle can read the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isInBleMode", this.isInBleMode)
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("defaultDevice", this.defaultDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
            result.set("defaultDevice", this.defaultDevice as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceDetails::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.set("libraryCard", this.libraryCard as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
            result.set("libraryCard", this.libraryCard as Serializable)
        } else {
            throw UnsupportedOperationException(TFRoutineCard::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("navigationFrom", this.navigationFrom)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TherafacePreparationFragmentArgs {
            // Setting this class's loader before any get lets the Bundle find the app's own
            // Parcelable or Serializable classes when it unparcels defaultDevice and libraryCard.
            bundle.classLoader = TherafacePreparationFragmentArgs::class.java.classLoader
            val _isInBleMode : Boolean
            // An absent isInBleMode becomes false, matching the constructor default.
            if (bundle.containsKey("isInBleMode")) {
                _isInBleMode = bundle.getBoolean("isInBleMode")
            } else {
                _isInBleMode = false
            }
            val _defaultDevice : DeviceDetails?
            if (bundle.containsKey("defaultDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // bundle.get returns the stored object whichever container type was used. The
                    // cast to the nullable type lets a stored null through, so defaultDevice can
                    // come back null even though its key is required.
                    _defaultDevice = bundle.get("defaultDevice") as DeviceDetails?
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Unlike the primitives, a missing defaultDevice key is an error, even though a
                // present key may hold null.
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }
            val _libraryCard : TFRoutineCard?
            if (bundle.containsKey("libraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
                            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    _libraryCard = bundle.get("libraryCard") as TFRoutineCard?
                } else {
                    throw UnsupportedOperationException(TFRoutineCard::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key is not enough for libraryCard: a stored null is rejected because
                // the constructor parameter is non-null.
                if (_libraryCard == null) {
                    throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }
            val _navigationFrom : Int
            // An absent navigationFrom becomes -1, so a read value of -1 cannot tell "not passed"
            // apart from an explicit -1.
            if (bundle.containsKey("navigationFrom")) {
                _navigationFrom = bundle.getInt("navigationFrom")
            } else {
                _navigationFrom = -1
            }
            return TherafacePreparationFragmentArgs(_defaultDevice, _libraryCard,
                        _isInBleMode, _navigationFrom)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                    TherafacePreparationFragmentArgs {
            // Boolean? is used because a SavedStateHandle can hold null under a present key.
            // Bundle.getBoolean would turn that into false; here the case throws instead.
            val _isInBleMode : Boolean?
            if (savedStateHandle.contains("isInBleMode")) {
                _isInBleMode = savedStateHandle["isInBleMode"]
                if (_isInBleMode == null) {
                    throw IllegalArgumentException("Argument \"isInBleMode\" of type boolean does not support null values")
                }
            } else {
                _isInBleMode = false
            }
            val _defaultDevice : DeviceDetails?
            if (savedStateHandle.contains("defaultDevice")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java) ||
                            Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
                    // The type of get is inferred from the nullable declaration, so a stored null
                    // is accepted, as in fromBundle.
                    _defaultDevice = savedStateHandle["defaultDevice"]
                } else {
                    throw UnsupportedOperationException(DeviceDetails::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"defaultDevice\" is missing and does not have an android:defaultValue")
            }
            val _libraryCard : TFRoutineCard?
            if (savedStateHandle.contains("libraryCard")) {
                if (Parcelable::class.java.isAssignableFrom(TFRoutineCard::class.java) ||
                            Serializable::class.java.isAssignableFrom(TFRoutineCard::class.java)) {
                    _libraryCard = savedStateHandle["libraryCard"]
                } else {
                    throw UnsupportedOperationException(TFRoutineCard::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Same non-null rule as fromBundle: a present but null libraryCard is rejected.
                if (_libraryCard == null) {
                    throw IllegalArgumentException("Argument \"libraryCard\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"libraryCard\" is missing and does not have an android:defaultValue")
            }
            val _navigationFrom : Int?
            if (savedStateHandle.contains("navigationFrom")) {
                _navigationFrom = savedStateHandle["navigationFrom"]
                // A present but null navigationFrom throws rather than falling back to -1; the -1
                // default applies only when the key is absent.
                if (_navigationFrom == null) {
                    throw IllegalArgumentException("Argument \"navigationFrom\" of type integer does not support null values")
                }
            } else {
                _navigationFrom = -1
            }
            return TherafacePreparationFragmentArgs(_defaultDevice, _libraryCard,
                        _isInBleMode, _navigationFrom)
        }
    }
}
