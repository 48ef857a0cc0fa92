package com.miravo.ui.onboarding.howtouse

import com.miravo.manager.AnalyticsLogger

/**
 * Callback that only logs a "Device Disconnected Exit Routine" button-tap analytics event.
 */
object HowToUseFragmentShowBleDeviceConnectionErrorDialog2:()->Unit{
    override fun invoke() {
        AnalyticsLogger.logButtonTapEvent("Device Disconnected Exit Routine")
    }
}
