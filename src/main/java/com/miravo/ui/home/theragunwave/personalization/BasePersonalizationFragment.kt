/*
 * Provides shared helpers for the personalization screens. It supplies one view model scoped to
 * the personalization navigation graph's back stack entry, so every screen in that flow gets the
 * same instance. It also keeps a process-wide record of which entry point started the flow,
 * forwards toolbar progress setup to the hosting activity, and reads and writes boolean flags in
 * shared preferences.
 */
package com.miravo.ui.home.theragunwave.personalization

import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseFragment

open class BasePersonalizationFragment : BaseFragment() {

    // View model scoped to the personalization navigation graph
    fun getViewModelInstance(): PersonalizationViewModel {
        // getBackStackEntry throws IllegalArgumentException when personalizationFlow is not on the
        // back stack, so call this only from screens inside that graph.
        val navGraphViewModelStoreOwner by lazy { findNavController().getBackStackEntry(R.id.personalizationFlow) }
        return createViewModelLazy(PersonalizationViewModel::class, { navGraphViewModelStoreOwner.viewModelStore }, { navGraphViewModelStoreOwner.defaultViewModelProviderFactory }).value
    }

    enum class ForYouFlow {
        GET_START,
        SETTINGS,
        PROFILE
    }

    companion object {
        /**
         * A companion var is static, so all subclasses share it and it keeps its value until
         * reassigned; it defaults to GET_START.
         */
        var forYouFlow = ForYouFlow.GET_START
    }

    fun setOnBoardingProgress(isVisibleProgress: Boolean = false, isBackArrowVisible: Boolean = true, progressValue: Int? = null, isSkipVisible : Boolean = false,
                              setOnBackListener: (() -> Unit)? = null, setOnSkipListener: (() -> Unit)? = null) {
        (activity as? HomeActivity)?.setOnBoardingProgress(isVisibleProgress, isBackArrowVisible, progressValue,isSkipVisible, setOnBackListener, setOnSkipListener)
    }

    fun isForYouIntroComplete() = PrefManager.preferences.getBoolean("for_you_into", false)

    fun setForYouIntroComplete() {
        // commit() writes synchronously on the calling thread, so the flag is on disk before the
        // method returns.
        PrefManager.preferences.edit().putBoolean("for_you_into", true).commit()
    }

    /**
     * Returns true if either sync flag is set; a missing key counts as false.
     */
    fun isHealthAppsConnectionEnabled() = PrefManager.preferences.getBoolean("strava_sync", false) ||
            PrefManager.preferences.getBoolean("google_fit_sync", false)

    fun isHealthAppsConnectionEnabledPreviously() = PrefManager.preferences.getBoolean("health_app_was_enabled", false)

    fun setHealthAppsConnectionEnabledPreviously() {
        PrefManager.preferences.edit().putBoolean("health_app_was_enabled", true).commit()
    }

    /**
     * A null value counts as not answered.
     */
    fun isQuestionsAnswered() = UserDetailRepo.userPreferenceDetail.isApwQuestionsAnswered ?: false

}
