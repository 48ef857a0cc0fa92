package com.miravo.ui.home.devicemanager.mydevices

import android.view.View

import com.miravo.databinding.FragmentDeviceManageBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse

/*  Updates the notification dot visibility from the firmware check result:
 *      Success → GONE, Error with data → VISIBLE, Error without data → GONE. */
/* @formatter:off */
internal class DeviceNotificationDotUpdater(
    private val binding: FragmentDeviceManageBinding,
) : (LiveDataResult<FirmwareVersionCheckResponse?>) -> Unit {
    /* @formatter:on */
    override fun invoke(result: LiveDataResult<FirmwareVersionCheckResponse?>) {
        // Every Success hides the dot, even when data is null.
        if (result is LiveDataResult.Success) {
            // Hide notification dot if was shown
            binding.ivDeviceNotificationDot.visibility = View.GONE
        } else if (result is LiveDataResult.Error) {
            // The dot shows only for an Error that still carries data.
            if (result.data == null) {
                // Hide notification dot if was shown
                binding.ivDeviceNotificationDot.visibility = View.GONE
            } else {
                // Results other than Success and Error leave the dot unchanged.
                binding.ivDeviceNotificationDot.visibility = View.VISIBLE
            }
        }
    }
}
