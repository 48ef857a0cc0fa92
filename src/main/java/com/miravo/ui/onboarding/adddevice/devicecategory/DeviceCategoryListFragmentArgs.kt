/*
 * Carries the two arguments of the device category list screen, an integer flow value and a
 * back-button flag, between a typed object and either a Bundle or a SavedStateHandle. toBundle and
 * toSavedStateHandle write both keys, and fromBundle and fromSavedStateHandle read them back. When
 * a key is absent the readers fall back to 0 and true, the same defaults as the constructor, so
 * writing and then reading gives an equal instance.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeviceCategoryListFragmentArgs(
    val navigationFlow: Int = 0,
    val showBack: Boolean = true
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    result.putBoolean("showBack", this.showBack)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    result.set("showBack", this.showBack)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DeviceCategoryListFragmentArgs {
      bundle.setClassLoader(DeviceCategoryListFragmentArgs::class.java.classLoader)
      val __navigationFlow : Int
      // A missing key gives the constructor default, so an empty bundle yields the same result as
      // DeviceCategoryListFragmentArgs().
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      val __showBack : Boolean
      if (bundle.containsKey("showBack")) {
        __showBack = bundle.getBoolean("showBack")
      } else {
        __showBack = true
      }
      return DeviceCategoryListFragmentArgs(__navigationFlow, __showBack)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        DeviceCategoryListFragmentArgs {
      // Nullable type because the handle can hold a key mapped to null, which must be told apart
      // from a missing key.
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        // A key that is present but null throws instead of defaulting: a handle with
        // "navigationFlow" set to null fails, while an empty handle gives (0, true).
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      val __showBack : Boolean?
      if (savedStateHandle.contains("showBack")) {
        __showBack = savedStateHandle["showBack"]
        if (__showBack == null) {
          throw IllegalArgumentException("Argument \"showBack\" of type boolean does not support null values")
        }
      } else {
        __showBack = true
      }
      return DeviceCategoryListFragmentArgs(__navigationFlow, __showBack)
    }
  }
}
