/*
 * Carries the single navigationFlow argument of the concern screen and converts it to and from a
 * Bundle or a SavedStateHandle. Every conversion uses the key "navigationFlow" and falls back to 0
 * when the key is absent.
 */
package com.miravo.ui.onboarding.questionflow.skincare

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SkincareConcernListFragmentArgs(
  val navigationFlow: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SkincareConcernListFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.classLoader = SkincareConcernListFragmentArgs::class.java.classLoader
      val __navigationFlow : Int
      // A missing key falls back to 0, matching the constructor default.
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return SkincareConcernListFragmentArgs(__navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SkincareConcernListFragmentArgs {
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        // An Int field cannot hold null, so a key stored with a null value throws instead of
        // falling back to 0.
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return SkincareConcernListFragmentArgs(__navigationFlow)
    }
  }
}
