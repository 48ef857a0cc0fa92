/*
 * Holds the arguments of the garment add screen: selectedDeviceId is required and navigationFlow
 * defaults to 0. toBundle and fromBundle use the same keys, and so do toSavedStateHandle and
 * fromSavedStateHandle, so each reader restores what its writer stored. Both readers throw
 * IllegalArgumentException when selectedDeviceId is missing or null.
 */
package com.miravo.ui.home.recoveryair.garment.add

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RAGarmentAddFragmentArgs(
  val selectedDeviceId: String,
  val navigationFlow: Int = 0
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("selectedDeviceId", this.selectedDeviceId)
    result.putInt("navigationFlow", this.navigationFlow)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("selectedDeviceId", this.selectedDeviceId)
    result.set("navigationFlow", this.navigationFlow)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RAGarmentAddFragmentArgs {
      // Sets this class's loader on the bundle before any value is read from it.
      bundle.setClassLoader(RAGarmentAddFragmentArgs::class.java.getClassLoader())
      val __selectedDeviceId : String?
      if (bundle.containsKey("selectedDeviceId")) {
        __selectedDeviceId = bundle.getString("selectedDeviceId")
        if (__selectedDeviceId == null) {
          throw IllegalArgumentException("Argument \"selectedDeviceId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDeviceId\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : Int
      // An absent key yields 0, the same value as the constructor default.
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return RAGarmentAddFragmentArgs(__selectedDeviceId, __navigationFlow)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RAGarmentAddFragmentArgs {
      val __selectedDeviceId : String?
      if (savedStateHandle.contains("selectedDeviceId")) {
        __selectedDeviceId = savedStateHandle["selectedDeviceId"]
        if (__selectedDeviceId == null) {
          throw IllegalArgumentException("Argument \"selectedDeviceId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"selectedDeviceId\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return RAGarmentAddFragmentArgs(__selectedDeviceId, __navigationFlow)
    }
  }
}
