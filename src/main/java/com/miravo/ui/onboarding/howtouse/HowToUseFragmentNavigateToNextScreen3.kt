package com.miravo.ui.onboarding.howtouse

/**
 * Maps any string to a comma and ignores the input.
 */
object HowToUseFragmentNavigateToNextScreen3:(String) -> CharSequence{
    override fun invoke(it: String): CharSequence {
        return ","
    }
}
