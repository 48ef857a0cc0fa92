/*
 * Pairs a required RABleModeDetail routine mode with a navigation-flow string and moves them into
 * and out of a Bundle or SavedStateHandle. The mode is stored as Parcelable or Serializable
 * depending on which interface RABleModeDetail implements, and every reader throws if it is
 * missing or null. The string is optional: an absent key gives "NAVIGATION_FLOW_NORMAL", but a key
 * holding null throws. Its storage key is "navigation_flow", not the property name, so code
 * touching the Bundle directly must use that spelling.
 */
package com.miravo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.miravo.datarepo.consts.recoveryair.RABleModeDetail
import java.io.Serializable

public data class RaPreroutineFlowArgs(
  public val routineMode: RABleModeDetail,
  public val navigationFlow: String = "NAVIGATION_FLOW_NORMAL",
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Chosen by the declared type, not the instance; if RABleModeDetail implemented both
    // interfaces, the Parcelable branch would win.
    if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
      result.putParcelable("routineMode", this.routineMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
      result.putSerializable("routineMode", this.routineMode as Serializable)
    } else {
      throw UnsupportedOperationException(RABleModeDetail::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Written after routineMode, so an unsupported mode type throws before this key is ever added.
    result.putString("navigation_flow", this.navigationFlow)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
      result.set("routineMode", this.routineMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
      result.set("routineMode", this.routineMode as Serializable)
    } else {
      throw UnsupportedOperationException(RABleModeDetail::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("navigation_flow", this.navigationFlow)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RaPreroutineFlowArgs {
      // Set before reading so a Parcelable routine mode can be unmarshalled with this class's
      // loader.
      bundle.classLoader = RaPreroutineFlowArgs::class.java.classLoader
      val __routineMode : RABleModeDetail?
      if (bundle.containsKey("routineMode")) {
        // Same class test as the writers; either interface lets the stored object be read back by
        // casting to RABleModeDetail.
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java) ||
            Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
          __routineMode = bundle.get("routineMode") as RABleModeDetail?
        } else {
          throw UnsupportedOperationException(RABleModeDetail::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__routineMode == null) {
          throw IllegalArgumentException("Argument \"routineMode\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The routine mode has no fallback, so a Bundle without this key cannot produce arguments.
        throw IllegalArgumentException("Required argument \"routineMode\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : String?
      if (bundle.containsKey("navigation_flow")) {
        __navigationFlow = bundle.getString("navigation_flow")
        // Separates a key mapped to null from an absent key; only absence takes the default
        // string.
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value.")
        }
      } else {
        __navigationFlow = "NAVIGATION_FLOW_NORMAL"
      }
      return RaPreroutineFlowArgs(__routineMode, __navigationFlow)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RaPreroutineFlowArgs {
      val __routineMode : RABleModeDetail?
      if (savedStateHandle.contains("routineMode")) {
        if (Parcelable::class.java.isAssignableFrom(RABleModeDetail::class.java) ||
            Serializable::class.java.isAssignableFrom(RABleModeDetail::class.java)) {
          __routineMode = savedStateHandle["routineMode"]
        } else {
          throw UnsupportedOperationException(RABleModeDetail::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__routineMode == null) {
          throw IllegalArgumentException("Argument \"routineMode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"routineMode\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : String?
      if (savedStateHandle.contains("navigation_flow")) {
        __navigationFlow = savedStateHandle["navigation_flow"]
        // The handle lookup is nullable, so a stored null is rejected here just as in fromBundle,
        // keeping both readers consistent.
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigation_flow\" is marked as non-null but was passed a null value")
        }
      } else {
        __navigationFlow = "NAVIGATION_FLOW_NORMAL"
      }
      return RaPreroutineFlowArgs(__routineMode, __navigationFlow)
    }
  }
}
