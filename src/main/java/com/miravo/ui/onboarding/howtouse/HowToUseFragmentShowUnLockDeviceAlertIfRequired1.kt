package com.miravo.ui.onboarding.howtouse

/**
 * Wraps another callback and runs it unchanged when invoked.
 */
class HowToUseFragmentShowUnLockDeviceAlertIfRequired1(private val onSuccess:()->Unit):()->Unit {
    override fun invoke() {
        onSuccess()
    }
}
