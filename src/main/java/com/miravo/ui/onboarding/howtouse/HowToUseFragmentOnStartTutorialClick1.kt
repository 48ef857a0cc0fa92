package com.miravo.ui.onboarding.howtouse

/**
 * Click callback that sends the held fragment along the HowToUseModeFragment action through
 * navigateHandle.
 */
class HowToUseFragmentOnStartTutorialClick1(private val fragment:HowToUseFragment):()->Unit{
    override fun invoke() {
        fragment.navigateHandle(HowToUseFragmentDirections.actionHowToUseModeFragment())
    }
}
