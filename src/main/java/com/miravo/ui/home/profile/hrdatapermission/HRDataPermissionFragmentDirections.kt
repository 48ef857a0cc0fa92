/*
 * Builds the navigation action to the privacy policy screen. The companion factory wraps its
 * arguments in a private NavDirections data class, which reports the action id and packs the
 * arguments into a Bundle.
 */
package com.miravo.ui.home.profile.hrdatapermission

import android.os.Bundle
import androidx.navigation.NavDirections
import com.miravo.R

/**
 * The private constructor means callers reach the action only through the companion factory.
 */
class HRDataPermissionFragmentDirections private constructor() {
  private data class ActionToPrivacyPolicyFragment(
    public val isFromProfile: Boolean = false,
    public val screenType: String = "privacy-policy",
    public val webUrl: String = "",
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_privacyPolicyFragment

    public override fun getArguments(): Bundle
      {
        // A fresh Bundle on each call always carries all three keys, defaults included, so the
        // receiving screen gets isFromProfile, screenType and webUrl even when the caller passed
        // none.
        val result = Bundle()
        result.putBoolean("isFromProfile", this.isFromProfile)
        result.putString("screenType", this.screenType)
        result.putString("webUrl", this.webUrl)
        return result
      }
  }

  public companion object {
    public fun actionToPrivacyPolicyFragment(
      isFromProfile: Boolean = false,
      screenType: String = "privacy-policy",
      webUrl: String = "",
    ): NavDirections = ActionToPrivacyPolicyFragment(isFromProfile, screenType, webUrl)
  }
}
