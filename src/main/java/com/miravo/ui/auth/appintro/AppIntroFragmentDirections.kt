/*
 * Builds navigation directions from the app intro screen. One action reopens the intro at a chosen
 * page and carries the page number in a bundle. The other goes to the welcome screen with no
 * arguments.
 */
package com.miravo.ui.auth.appintro

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class AppIntroFragmentDirections private constructor() {
  private data class ToAppIntroFragment(
    val pageNumber: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_appIntroFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The key "pageNumber" is what the destination reads; omitting the argument sends page 1.
        result.putInt("pageNumber", this.pageNumber)
        return result
      }
  }

  companion object {
    public fun toAppIntroFragment(pageNumber: Int = 1): NavDirections =
        ToAppIntroFragment(pageNumber)

    public fun toWelcomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_welcomeFragment)
  }
}
