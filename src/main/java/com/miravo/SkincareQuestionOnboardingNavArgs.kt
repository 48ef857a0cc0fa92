/*
 * Carries one integer navigation argument, navigationFlow, which defaults to 0. It is written to
 * and read from a Bundle or a SavedStateHandle under the key "navigationFlow", so each from-
 * method reads what the matching to- method wrote.
 */
package com.miravo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SkincareQuestionOnboardingNavArgs(
  val navigationFlow: Int = 0,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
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
    fun fromBundle(bundle: Bundle): SkincareQuestionOnboardingNavArgs {
      bundle.setClassLoader(SkincareQuestionOnboardingNavArgs::class.java.classLoader)
      val __navigationFlow : Int
      // An absent key falls back to 0, the same as the constructor default, so an empty Bundle
      // gives navigationFlow = 0.
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return SkincareQuestionOnboardingNavArgs(__navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SkincareQuestionOnboardingNavArgs {
      // The value is nullable because SavedStateHandle lookups can return null. A key present with
      // a null value throws IllegalArgumentException, while a missing key gives 0. After the null
      // check, the value is smart-cast to Int for the constructor.
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return SkincareQuestionOnboardingNavArgs(__navigationFlow)
    }
  }
}
