/*
 * Shows the details of a firmware release passed in through navigation arguments and, when the
 * user taps update, reconnects to the device and checks battery levels before opening the upgrade
 * screen. onViewCreated wires the click listeners and fills the texts and lists from
 * args.firmwareDetails. The update path runs a disconnect, a 2-second wait, then
 * connectToDeviceAndCheckBattery, which starts both a device-state observer and getDeviceStatus.
 * The shared isBatteryChecked flag lets only the first of those two reach the battery check.
 */
package com.miravo.ui.firmware.theragunwave.detail

import android.content.Context
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.TheragunWaveDeviceState
import com.miravo.R
import com.miravo.databinding.FragmentFirmwareInfoBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.datarepo.db.table.getDeviceDisplayName
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.firmware.FirmwareUpgradeVM
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView

class FirmwareDetailFragment : BaseFragment() {

    private lateinit var views: FragmentFirmwareInfoBinding

    val args by navArgs<FirmwareDetailFragmentArgs>()

    private lateinit var viewModel: FirmwareUpgradeVM

    /**
     * Minimum battery percentage, applied to both the device and the phone: a reading of 39 fails
     * and 40 passes.
     */
    private val MIN_BATTERY = 40

    /**
     * Set once a battery check has run for the current update attempt, so whichever path arrives
     * second does nothing. It is reset to false on each tap of the update button.
     */
    private var isBatteryChecked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this).get(FirmwareUpgradeVM::class.java)

        views = FragmentFirmwareInfoBinding.inflate(inflater)

        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnClickListeners()

        setDeviceStateObservable()
        setDetails()
    }

    private fun setDetails() {
        // Both texts are built from string resources with the release version; the description
        // also names the device model, looked up by its model id.
        views.txtFirmwareVersion.text = getString(
            R.string.fragment_firmware_update_firmware_version,
            args.firmwareDetails.version
        )

        views.txtFirmwareDescription.text = getString(
            R.string.fragment_firmware_update_description,
            args.firmwareDetails.version,
            SupportedDevices.getDeviceDetailById(
                args.firmwareDetails.device.details.deviceModelId
            ).getDisplayNameString()
        )

        // Release notes come from the arguments, while warnings come from a fixed string array.
        views.rvNotes.adapter = FirmwareNotesListAdapter(
            requireContext(), args.firmwareDetails.releaseNotes, true
        )

        views.rvWarnings.adapter = FirmwareNotesListAdapter(
            requireContext(), views.rvWarnings.resources.getStringArray(R.array.firmware_warnings).asList()
        )
    }

    private fun setOnClickListeners() {
        views.ivBack.setOnClickListener {
            // Back closes the whole host activity rather than popping the navigation stack.
            requireActivity().finish()
        }
        views.btnUpdateDevice.setOnClickListener {
            showLoading(getString(R.string.pre_routine_connecting_device_msg))
            // Drops any existing connection first; reconnecting only starts 2000 ms later.
            viewModel.disconnectDevice()

            Handler(Looper.getMainLooper()).postDelayed({
                // Skips the connect if the fragment is no longer visible when the delay ends,
                // since the callbacks below need the fragment's context and view lifecycle.
                if (isVisible) {
                    isBatteryChecked = false
                    connectToDeviceAndCheckBattery(
                        onSuccess = {
                            findNavController().navigate(
                                FirmwareDetailFragmentDirections.actionToFirmwareUpgradeFragment(
                                    args.firmwareDetails
                                )
                            )
                        }
                    )
                }
            }, 2000)
        }
    }

    private fun setDeviceStateObservable() {
    }

    private fun connectToDeviceAndCheckBattery(onSuccess: () -> Unit) {

        // Only a successful connect result starts the state observation and the status request.
        // Any other result, if no battery check has run yet, hides loading and shows a connection
        // error snackbar.
        viewModel.connectToDevice(args.firmwareDetails.device).observe(viewLifecycleOwner) {
            if(it is BleResult.Success) {

                // The first non-null device state seen before isBatteryChecked is set decides the
                // outcome. It hides loading, marks the check as done, and navigates only when both
                // batteries are at least MIN_BATTERY.
                viewModel.deviceStateObservable.observe(viewLifecycleOwner) { deviceState ->
                    if (deviceState is BleResult.Success) {
                        val state = deviceState.data

                        if (state != null && !isBatteryChecked) {
                            hideLoading()
                            isBatteryChecked = true
                            if (isDevicesHaveSufficientBattery(state)) onSuccess()
                        }
                    }
                }

                // Requested after the observer is attached, so either this path or the state
                // observer can perform the single battery check.
                getDeviceStatus(onSuccess)
            }
            else if(!isBatteryChecked) {
                hideLoading()
                showError(R.string.firmware_upgrade_error_device_connection)
            }
        }
    }

    private fun getDeviceStatus(onSuccess: () -> Unit) {
        viewModel.getDeviceStatus().observe(viewLifecycleOwner) {
            if (it is BleResult.Success) {
                // Waits 2000 ms after a successful status reply. It then proceeds only if the
                // fragment is still visible and the state observer has not already handled the
                // check.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isVisible && !isBatteryChecked) {
                        isBatteryChecked = true
                        hideLoading()

                        // Builds a state whose battery is 100, so the device-side test in
                        // isDevicesHaveSufficientBattery passes here and only the phone's own
                        // level can block the update.
                        val state = TheragunWaveDeviceState().apply {
                            battery = 100
                        }

                        if (isDevicesHaveSufficientBattery(state)) {
                            // Unlike the observer path, this path asks the user to confirm before
                            // calling onSuccess. Cancelling does nothing further and leaves the
                            // screen as it is.
                            AlertView(activity).showAlert(
                                msg = getString(
                                    R.string.firmware_update_confirm_check_battery_message,
                                    args.firmwareDetails.device.getDeviceDisplayName()
                                ),
                                title = getString(R.string.firmware_update_confirm_check_battery_title),
                                positiveButton = getString(R.string.firmware_update_confirm_check_battery_positive_btn),
                                positiveButtonListener = {
                                    onSuccess()
                                },
                                negativeButton = getString(R.string.dialog_cancel_btn),
                                negativeButtonListener = {}
                            )
                        }
                    }
                }, 2000)
            } else {
                hideLoading()
                showError(R.string.error_connecting_to_device)
            }
        }
    }

    /**
     * Returns true only when both the device battery and the phone battery are at least
     * MIN_BATTERY, and shows an alert for whichever fails first. The device is checked first:
     * device 35 shows the device alert and stops, while device 80 with phone 30 shows the phone
     * alert.
     */
    private fun isDevicesHaveSufficientBattery(deviceStatus: TheragunWaveDeviceState) : Boolean {
        if (deviceStatus.battery < MIN_BATTERY) {
            AlertView(activity).showAlert(
                msg = getString(
                    R.string.firmware_update_error_device_battery_message,
                    args.firmwareDetails.device.getDeviceDisplayName(),
                    MIN_BATTERY
                ),
                title = getString(R.string.firmware_update_error_device_battery_title)
            )
            return false
        }

        val bm = requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Reads the phone's remaining charge as a percentage from the system battery service.
        val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        if (batLevel < MIN_BATTERY) {
            AlertView(activity).showAlert(
                msg = getString(
                    R.string.firmware_update_error_phone_battery_message,
                    MIN_BATTERY
                ),
                title = getString(R.string.firmware_update_error_device_battery_title)
            )
            return false
        }

        return true
    }

    private fun showError(msg: Int) {
        CustomSnackBar.showSnackBar(
            getString(msg),
            isErrorMessage = true,
            duration = 5000,
            fragmentActivity = requireActivity()
        ).show(requireActivity())
    }
}
