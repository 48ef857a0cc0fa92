/*
 * Holds the single integer navigationFlow argument and converts it to and from a Bundle or
 * SavedStateHandle under the key "navigationFlow". Both readers fall back to 0 when the key is
 * absent, which matches the constructor default.
 */
package com.miravo.ui.onboarding.howtouse

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class HowToUseFragmentArgs(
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
    fun fromBundle(bundle: Bundle): HowToUseFragmentArgs {
      // Makes the Bundle unparcel with the loader that loaded this class.
      bundle.classLoader = HowToUseFragmentArgs::class.java.classLoader
      val __navigationFlow : Int
      // An empty Bundle yields navigationFlow 0.
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return HowToUseFragmentArgs(__navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HowToUseFragmentArgs {
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return HowToUseFragmentArgs(__navigationFlow)
    }
  }
}
