package com.miravo.ui.onboarding.howtouse

/**
 * Stateless singleton, so one instance serves every caller.
 */
object HowToUseFragmentConnectToDevice1: (Boolean)->Unit{
    override fun invoke(p1: Boolean) {
        // The connection result is intentionally ignored.
    }
}
