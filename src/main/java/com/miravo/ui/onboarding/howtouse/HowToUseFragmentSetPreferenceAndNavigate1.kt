package com.miravo.ui.onboarding.howtouse

import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel

/**
 * Zero-argument callback that passes the captured library card and navigation flag to the
 * fragment's onStartTutorialClick when it is invoked.
 */
class HowToUseFragmentSetPreferenceAndNavigate1(
    private val fragment:HowToUseFragment,
    private val baseLibraryCard:BaseLibraryCardModel,
    private val isNavigationAllow:Boolean):()->Unit{
    override fun invoke() {
        fragment.onStartTutorialClick(baseLibraryCard,isNavigationAllow)
    }
}
