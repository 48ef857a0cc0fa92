/*
 * Builds the NavDirections objects that the profile screen passes to navigation to open other
 * destinations. Each companion factory returns one of two kinds of object. One kind is an
 * ActionOnlyNavDirections that holds only an action id. The other is a private data class that
 * pairs an action id with arguments, written into a new Bundle under fixed string keys each time
 * getArguments is called. The factory defaults match the data class defaults, so calling a factory
 * with no arguments gives the same bundle.
 */
package com.miravo.ui.home.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.miravo.R
import com.miravo.datarepo.db.table.DeviceDetails
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * factories.
 */
class ProfileFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with equal arguments compare equal. The values are written
   * under the keys isFromProfile, screenType and webUrl.
   */
  private data class ActionProfileFragmentToPrivacyPolicyFragment(
    val isFromProfile: Boolean = false,
    val screenType: String = "privacy-policy",
    val webUrl: String = ""
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_profileFragment_to_privacyPolicyFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        // A new Bundle is built on every call, so changing a returned bundle does not affect later
        // calls.
        val result = Bundle()
        result.putBoolean("isFromProfile", this.isFromProfile)
        result.putString("screenType", this.screenType)
        result.putString("webUrl", this.webUrl)
        return result
      }
  }

  private data class ActionToAttachmentFragment(
    val selectedDevice: DeviceDetails?,
    val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_attachmentFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The branch is chosen from the DeviceDetails class itself, not from the value. A null
        // selectedDevice is still stored under the key as null. Parcelable is tested first, so a
        // type implementing both interfaces is stored as a Parcelable. If DeviceDetails implements
        // neither, every call to this method throws.
        if (Parcelable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putParcelable("selectedDevice", this.selectedDevice as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceDetails::class.java)) {
          result.putSerializable("selectedDevice", this.selectedDevice as Serializable?)
        } else {
          throw UnsupportedOperationException(DeviceDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // navigationFlow is written whichever branch stored the device.
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  /**
   * This default is -1, while the other integer arguments in this class default to 0. The
   * destination therefore receives -1 when no value is passed.
   */
  private data class ActionToTfSkinCareFragment(
    val navigationFrom: Int = -1
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_tfSkinCareFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFrom", this.navigationFrom)
        return result
      }
  }

  private data class ActionToFtuHowToUseFragment(
    val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_ftuHowToUseFragment

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  private data class ActionToQuestionaireFlow(
    val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_questionaireFlow

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  private data class ActionToSkincareQuestionaireFlow(
    val navigationFlow: Int = 0
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_skincareQuestionaireFlow

    @SuppressWarnings("CheckResult")

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("navigationFlow", this.navigationFlow)
        return result
      }
  }

  /**
   * Factories return the NavDirections interface, so callers never depend on the private data
   * classes.
   */
  public companion object {
    public fun actionProfileFragmentToPrivacyPolicyFragment(
      isFromProfile: Boolean = false,
      screenType: String = "privacy-policy",
      webUrl: String = ""
    ): NavDirections = ActionProfileFragmentToPrivacyPolicyFragment(isFromProfile, screenType,
        webUrl)

    /**
     * Directions built with ActionOnlyNavDirections carry only the action id and pass no
     * arguments.
     */
    public fun actionProfileFragmentToPersonalizationSyncFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_personalizationSyncFragment)

    public fun actionToCountryFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_countryFragment)

    public fun actionProfileFragmentToLanguageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_languageFragment)

    public fun actionProfileFragmentToLoginOptionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_loginOptionFragment)

    public fun actionProfileFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_notificationFragment)

    public fun actionProfileFragmentToPreferenceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_preferenceListFragment)

    public fun actionProfileFragmentToEditProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_editProfileFragment)

    /**
     * selectedDevice has no default, so callers must pass it explicitly, even as null. For
     * example, actionToAttachmentFragment(null) gives a bundle with selectedDevice set to null and
     * navigationFlow set to 0.
     */
    public fun actionToAttachmentFragment(selectedDevice: DeviceDetails?, navigationFlow: Int = 0):
        NavDirections = ActionToAttachmentFragment(selectedDevice, navigationFlow)

    /**
     * For example, actionToTfSkinCareFragment() gives a bundle whose navigationFrom is -1.
     */
    public fun actionToTfSkinCareFragment(navigationFrom: Int = -1): NavDirections =
        ActionToTfSkinCareFragment(navigationFrom)

    public fun actionToFtuHowToUseFragment(navigationFlow: Int = 0): NavDirections =
        ActionToFtuHowToUseFragment(navigationFlow)

    public fun actionProfileFragmentToMyStatsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_myStatsFragment)

    public fun actionProfileFragmentToDeviceUsageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileFragment_to_deviceUsageFragment)

    public fun actionToHrDataPermission(): NavDirections = ActionOnlyNavDirections(R.id.action_to_hrDataPermission)

    public fun actionToQuestionaireFlow(navigationFlow: Int = 0): NavDirections =
        ActionToQuestionaireFlow(navigationFlow)

    /**
     * This writes the same navigationFlow key as actionToQuestionaireFlow and differs only in its
     * action id.
     */
    public fun actionToSkincareQuestionaireFlow(navigationFlow: Int = 0): NavDirections =
        ActionToSkincareQuestionaireFlow(navigationFlow)
  }
}
