/*
 * Carries one required firmware details value as navigation arguments and converts it to and from
 * a Bundle or a SavedStateHandle under the key "firmware_details". The write methods choose
 * Parcelable or Serializable storage by testing the declared class at runtime. The read methods
 * accept either form and throw IllegalArgumentException when the key is missing or holds null. All
 * four methods use the same key string, so changing it in only one place breaks a round trip.
 */
package com.miravo.ui.firmware.theragunwave.upgrade

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import java.io.Serializable

data class FirmwareUpgradeFragmentArgs(
  val firmwareDetails: FirmwareVersionCheckResponse
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The test checks the declared class, not the instance, and the Parcelable branch comes first,
    // so a type implementing both interfaces is always stored with putParcelable.
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.putParcelable("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.putSerializable("firmware_details", this.firmwareDetails as Serializable)
    } else {
      // Reached only when the type implements neither interface, in which case every call throws.
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      // SavedStateHandle.set stores the value as given; the cast only matches the branch chosen
      // above.
      result.set("firmware_details", this.firmwareDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
      result.set("firmware_details", this.firmwareDetails as Serializable)
    } else {
      throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FirmwareUpgradeFragmentArgs {
      // The class loader is set before any read so that a Parcelable entry can be rebuilt with
      // this app's classes.
      bundle.classLoader = FirmwareUpgradeFragmentArgs::class.java.classLoader
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (bundle.containsKey("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          // bundle.get returns whichever form was stored, so one cast covers both Parcelable and
          // Serializable entries.
          __firmwareDetails = bundle.get("firmware_details") as FirmwareVersionCheckResponse?
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected like a missing key, which keeps the
        // constructor argument non-null.
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no fallback value, so every caller must put the key.
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return FirmwareUpgradeFragmentArgs(__firmwareDetails)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FirmwareUpgradeFragmentArgs {
      val __firmwareDetails : FirmwareVersionCheckResponse?
      if (savedStateHandle.contains("firmware_details")) {
        if (Parcelable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(FirmwareVersionCheckResponse::class.java)) {
          // The handle holds the object directly, so no class loader step is needed before this
          // read.
          __firmwareDetails = savedStateHandle.get<FirmwareVersionCheckResponse?>("firmware_details")
        } else {
          throw UnsupportedOperationException(FirmwareVersionCheckResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__firmwareDetails == null) {
          throw IllegalArgumentException("Argument \"firmware_details\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firmware_details\" is missing and does not have an android:defaultValue")
      }
      return FirmwareUpgradeFragmentArgs(__firmwareDetails)
    }
  }
}
