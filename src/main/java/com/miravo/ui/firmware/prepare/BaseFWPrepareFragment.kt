/*
 * Common base for the firmware-prepare screens: it inflates the shared prepare layout, fills its
 * body text with the offered version, opens the release-note dialog from the info icon, and checks
 * battery levels before an update may go ahead. Subclasses supply firmwareDetails, which is read
 * in onViewCreated, so it must be available by then. The view model is scoped to this fragment
 * instance.
 */
package com.miravo.ui.firmware.prepare

import android.content.Context
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentFirmwareUpdatePrepareBinding
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.datarepo.db.table.getDeviceDisplayName
import com.miravo.ui.firmware.BaseFirmwareUpdateFragment
import com.miravo.ui.firmware.FirmwareUpgradeVM
import com.miravo.widget.alerts.AlertView

abstract class BaseFWPrepareFragment : BaseFirmwareUpdateFragment() {
    lateinit var viewModel: FirmwareUpgradeVM
    lateinit var binding: FragmentFirmwareUpdatePrepareBinding
    abstract val firmwareDetails: FirmwareVersionCheckResponse
    /**
     * Percent thresholds compared in isDevicesHaveSufficientBattery; since they are var, they can
     * be changed before that check runs.
     */
    var MIN_DEVICE_BATTERY = 40
    var MIN_PHONE_BATTERY = 40

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(FirmwareUpgradeVM::class.java)
        binding = FragmentFirmwareUpdatePrepareBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpBaseViews()
        setBaseListeners()
    }

    private fun setUpBaseViews() {
        binding.tvBody.text =
            getString(R.string.ra_firmware_update_ftuf_body, firmwareDetails.version)
    }

    fun isDevicesHaveSufficientBattery(
        firmwareDetails: FirmwareVersionCheckResponse,
        deviceBattery: Int,
        isDeviceCharging: Boolean
    ): Boolean {
        val mBatteryManager = requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Phone charge as a percentage of capacity.
        val phoneLevel = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

        // The device is checked first and charging waives its limit. Example: device 30, not
        // charging, shows the device alert and returns false without checking the phone; device 30
        // charging with phone 35 shows the phone alert; a phone at exactly 40 passes, because the
        // comparison is strict.
        if (deviceBattery < MIN_DEVICE_BATTERY && !isDeviceCharging) {
            AlertView(activity).showAlert(
                getString(
                    R.string.firmware_update_error_device_battery_message,
                    firmwareDetails.device.getDeviceDisplayName(), MIN_DEVICE_BATTERY
                ),
                getString(R.string.firmware_update_error_device_battery_title),
                null, {}, null, null, false
            )

            return false
        } else if (phoneLevel < MIN_PHONE_BATTERY) {
            // This alert reuses the device battery title string with the phone message.
            AlertView(activity).showAlert(
                getString(
                    R.string.firmware_update_error_phone_battery_message,
                    MIN_PHONE_BATTERY
                ),
                getString(R.string.firmware_update_error_device_battery_title),
                null, {}, null, null, false
            )

            return false
        }
        return true
    }

    private fun setBaseListeners() {
        binding.ivInfo.setOnClickListener {
            // Shown in the activity's fragment manager under a fixed tag.
            ReleaseNoteDialogFragment.newInstance(firmwareDetails).show(
                requireActivity().supportFragmentManager,
                "ReleaseNoteDialogFragment"
            )
        }
    }


}
