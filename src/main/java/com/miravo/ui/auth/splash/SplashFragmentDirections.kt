/*
 * Builds navigation directions for the three actions that leave the splash screen. The welcome
 * action carries no arguments. The app-intro and privacy-policy actions wrap their arguments in
 * private data classes, whose getArguments packs them into a Bundle keyed by argument name.
 * Callers reach these types only through the companion factory methods, which repeat the same
 * defaults.
 */
package com.miravo.ui.auth.splash

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R

class SplashFragmentDirections private constructor() {
  private data class ActionSplashFragmentToAppIntroFragment(
    val pageNumber: Int = 1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_appIntroFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Each field is always written, so defaults travel too. For example, calling the factory
        // without arguments sends pageNumber 1.
        result.putInt("pageNumber", this@ActionSplashFragmentToAppIntroFragment.pageNumber)
        return result
      }
  }

  private data class ActionSplashFragmentToPrivacyPolicyFragment(
    val isFromProfile: Boolean = false,
    val screenType: String = "privacy-policy",
    val webUrl: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_privacyPolicyFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The three values go in under their own names, so a receiver reads them by these exact
        // key strings.
        result.putBoolean("isFromProfile", this@ActionSplashFragmentToPrivacyPolicyFragment.isFromProfile)
        result.putString("screenType", this@ActionSplashFragmentToPrivacyPolicyFragment.screenType)
        result.putString("webUrl", this@ActionSplashFragmentToPrivacyPolicyFragment.webUrl)
        return result
      }
  }

  companion object {
    /**
     * With no arguments to pass, the library's ActionOnlyNavDirections is enough.
     */
    fun actionSplashFragmentToWelcomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_welcomeFragment)

    fun actionSplashFragmentToAppIntroFragment(pageNumber: Int = 1): NavDirections =
        ActionSplashFragmentToAppIntroFragment(pageNumber)

    fun actionSplashFragmentToPrivacyPolicyFragment(
      isFromProfile: Boolean = false,
      screenType: String = "privacy-policy",
      webUrl: String = ""
    ): NavDirections = ActionSplashFragmentToPrivacyPolicyFragment(isFromProfile, screenType,
        webUrl)
  }
}
