/*
 * Holds one integer navigationFlow argument and copies it into or out of a Bundle or
 * SavedStateHandle under the key "navigationFlow", using 0 whenever the key is absent.
 */
package com.miravo

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class QuestionOnboardingNavArgs(
  public val navigationFlow: Int = 0,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("navigationFlow", this.navigationFlow)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("navigationFlow", this.navigationFlow)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): QuestionOnboardingNavArgs {
      // Assigned first in the same way as the other argument readers, even though only an Int is
      // read here.
      bundle.classLoader = QuestionOnboardingNavArgs::class.java.classLoader
      val __navigationFlow : Int
      if (bundle.containsKey("navigationFlow")) {
        __navigationFlow = bundle.getInt("navigationFlow")
      } else {
        __navigationFlow = 0
      }
      return QuestionOnboardingNavArgs(__navigationFlow)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuestionOnboardingNavArgs {
      val __navigationFlow : Int?
      if (savedStateHandle.contains("navigationFlow")) {
        __navigationFlow = savedStateHandle["navigationFlow"]
        // A key present with a null value fails here instead of falling back to 0, so only a
        // missing key yields the default.
        if (__navigationFlow == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" of type integer does not support null values")
        }
      } else {
        __navigationFlow = 0
      }
      return QuestionOnboardingNavArgs(__navigationFlow)
    }
  }
}
