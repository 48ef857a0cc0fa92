/*
 * Holds the one required navigation argument, the firmware details, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "firmware_details". Writing stores the value as
 * Parcelable when FirmwareVersionCheckResponse implements Parcelable, otherwise as Serializable,
 * and otherwise throws. Reading accepts either form but throws IllegalArgumentException for a
 * missing key or a null value. The key string must match across all four methods or the values
 * will not round-trip.
 */
package com.miravo.ui.firmware.update.common

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse

import java.io.Serializable

data class FirmwareUpdatingFragmentArgs(
  val firmwareDetails: FirmwareVersionCheckResponse
) : NavArgs {
  /**
   * The type checks test the declared class, so the same branch runs on every call. The annotation
   * silences the cast warnings that those checks make harmless.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java))
        {
      result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
    } else {
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * This follows the same branch rules as toBundle, but stores the value in a SavedStateHandle
   * instead.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.set("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java))
        {
      result.set("firmware_details", this.firmwareDetails as Serializable)
    } else {
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FirmwareUpdatingFragmentArgs {
      // The class loader is set before reading so that the Bundle can rebuild an instance of this
      // app's class from its stored form.
      bundle.setClassLoader(FirmwareUpdatingFragmentArgs::class.java.classLoader)
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (bundle.containsKey("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          // bundle.get is untyped; casting to the nullable type lets a stored null reach the
          // explicit null check below. A value of another type would throw ClassCastException
          // here.
          __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but null gets a different message from a missing key, so the two
        // failures can be told apart.
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return FirmwareUpdatingFragmentArgs(__firmwareDetails)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FirmwareUpdatingFragmentArgs {
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (savedStateHandle.contains("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          __firmwareDetails = savedStateHandle.get<FirmwareVersionCheckResponse?>("firmware_details")
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return FirmwareUpdatingFragmentArgs(__firmwareDetails)
    }
  }
}
