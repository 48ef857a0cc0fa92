/*
 * Shared base for the firmware update screens: it counts how many devices in a version-check
 * response still differ from the offered version, and it passes progress-bar and navigation
 * settings on to the host FirmwareUpgradeActivity.
 */
package com.miravo.ui.firmware

import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.base.BaseFragment

open class BaseFirmwareUpdateFragment : BaseFragment() {

    /**
     * Compares without regard to case. Example: version "2.1", main device "2.1", slaves "2.0" and
     * "2.1" gives 1.
     */
    fun getUpgradeRequireDeviceCount(firmwareDetails: FirmwareVersionCheckResponse): Int {
        var count = 0
        if (!firmwareDetails.device.details.firmwareVersion.equals(
                firmwareDetails.version,
                true
            )
        ) count++
        for (slaveDevice in firmwareDetails.device.slaveDevice) {
            if (!slaveDevice.firmwareVersion.equals(firmwareDetails.version, true)) count++
        }
        return count
    }

    /**
     * Does nothing when the host is not a FirmwareUpgradeActivity; firmwareDetails is passed
     * before the two listeners.
     */
    fun setOnBoardingProgress(
        isVisibleProgress: Boolean = false,
        isBackArrowVisible: Boolean = true,
        isOnlyBack: Boolean = false,
        progressValue: Int = 30,
        isSkipVisible: Boolean = false,
        setOnBackListener: (() -> Unit)? = null,
        setOnSkipListener: (() -> Unit)? = null,
        firmwareDetails: FirmwareVersionCheckResponse? = null,
    ) {
        (activity as? FirmwareUpgradeActivity)?.setOnBoardingProgress(
            isVisibleProgress,
            isBackArrowVisible,
            isOnlyBack,
            progressValue,
            isSkipVisible,
            firmwareDetails,
            setOnBackListener,
            setOnSkipListener
        )
    }
}
