/*
 * Shows the usage history that the last known default device reports over BLE. Each time the view
 * is created, the fragment wires its buttons and checks the device's firmware. A "ra-pro" on
 * unsupported firmware gets a forced-update alert; any other device is connected directly. After
 * connecting, a RecoveryDevice3State triggers a press-select alert whose confirmation shows the
 * record list and streams records into the adapter. setDeviceConnectionStatus and showEmptyView
 * switch the same two views between the list and the disconnected layout.
 */
package com.miravo.ui.home.recoveryair.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixreno.model.BleResult
import com.ixreno.model.devicestate.RecoveryDevice3State
import com.miravo.R
import com.miravo.databinding.FragmentDeviceUsageBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.permission.PermissionManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.usage.adapter.DeviceUsageAdapter
import com.miravo.utils.DeviceFWversionUpdater
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.recovery.RA3SelectPressAlertView

class DeviceUsageFragment : BaseFragment() {

    /**
     * Stays null until initAdapter runs from fetchRecords, so earlier ?. calls on it do nothing.
     */
    private var deviceUsageAdapter: DeviceUsageAdapter? = null

    private lateinit var viewModel: DeviceUsageVM
    private lateinit var binding: FragmentDeviceUsageBinding

    private val deviceUpdater = DeviceFWversionUpdater(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model comes back when the view is recreated
        // while the fragment lives.
        viewModel = ViewModelProvider(this)[DeviceUsageVM::class.java]

        // The binding outlives onCreateView, for example on return from the back stack, so adapter
        // contents and view visibility carry over. onViewCreated still runs again, repeating the
        // firmware check and connection.
        if (this::binding.isInitialized) {
            // reuse the existing view; finish any pending transition on its old parent first
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        }
        binding = FragmentDeviceUsageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        // Either ends in the update alert or in connectToDevice, never both in one pass.
        checkFirmwareUpdateAvailable()

        AnalyticsLogger.logScreenEvent("RA Usage")
    }

    private fun checkFirmwareUpdateAvailable() {
        // Only "ra-pro" is checked; other models skip straight to connecting. The !! below relies
        // on the same getter returning non-null again, which the model match implies.
        if (viewModel.getLastKnownDefaultDevice()?.details?.deviceModelId == "ra-pro") {
            val supportedDevices = SupportedDevices
            if (!supportedDevices.isDeviceOnSupportedFirmware(viewModel.getLastKnownDefaultDevice()!!)) {
                // Returning here skips connecting. After a successful update, the retry button
                // shown by setDeviceConnectionStatus(false) is what starts the connection.
                showFirmwareUpdateAlert();
                return
            }
        }

        connectToDevice()
    }

    fun showFirmwareUpdateAlert() {
        AlertView(requireActivity()).showAlert(
            getString(R.string.ra_firmware_update_you_need_to_alert_subtitle),
            getString(R.string.ra_firmware_update_you_need_to_alert_title),
            getString(R.string.force_update),
            {
                // On success the disconnected view with retry is shown and the new version appears
                // in a snackbar. On failure the error is shown and the alert reopens, so it
                // repeats until an update succeeds or the user picks "not now".
                deviceUpdater.updateDeviceToLatestVersion(
                    (activity as BaseActivity?),
                    viewModel.getLastKnownDefaultDevice()
                ) { it ->

                    if (it is LiveDataResult.Success) {
                        setDeviceConnectionStatus(false)
                        showSnackbarMessage(
                            getString(
                                R.string.ra_firmware_update_complete,
                                it.data?.version
                            ),
                            false
                        )
                    } else {
                        showSnackbarMessage(it.message, true)
                        showFirmwareUpdateAlert()
                    }
                }
            },
            getString(R.string.device_permission_not_now), {
                // Declining the update leaves the screen.
                findNavController().navigateUp()
            }
        )
    }

    private fun connectToDevice() {
        // With no known device there is nothing to show, so the else branch navigates back.
        if (viewModel.getLastKnownDefaultDevice() != null) {
            val retryMessage = getString(R.string.pre_routine_connecting_device_msg)
            showLoading(retryMessage)
            viewModel.connectToDevice(device = viewModel.getLastKnownDefaultDevice())
                .observeWithFragmentViewLifecycle(this) {
                    // Runs for every emission, including Loading, so the loader closes on the
                    // first result of any kind.
                    hideLoading()
                    when (it) {
                        is BleResult.Success -> {
                            // Only RecoveryDevice3State is handled; any other state leaves the
                            // view unchanged after the loader closes.
                            when (val baseDeviceState = it.data) {
                                is RecoveryDevice3State -> {
                                    val pressSelectDialog = RA3SelectPressAlertView(requireActivity())
                                    // The first callback confirms the press and loads records; the
                                    // second falls back to the disconnected view.
                                    pressSelectDialog.showPressSelectButtonAlert(
                                        viewLifecycleOwner, baseDeviceState,
                                        {
                                            setDeviceConnectionStatus(true)
                                            fetchRecords()
                                        }, {
                                            setDeviceConnectionStatus(false)
                                        }
                                    )
                                }
                            }
                        }

                        is BleResult.Error -> {
                            // Requests missing BLE permissions, then shows the retry button so the
                            // user can connect again after granting.
                            if (!PermissionManager.isBlePermissionsGranted()) {
                                PermissionManager.getAllBlePermissions(activity)
                            }

                            setDeviceConnectionStatus(false)
                        }

                        is BleResult.Loading -> {}

                    }
                }
        } else {
            findNavController().navigateUp()
        }
    }

    fun fetchRecords() {
        // initAdapter does nothing once the RecyclerView has an adapter, so repeated fetches reuse
        // one adapter.
        initAdapter()
        deviceUsageAdapter?.setLoading(true)
        viewModel.fetchUsageRecords(viewModel.getLastKnownDefaultDevice())
            .observeWithFragmentViewLifecycle(this) {
                when (it) {
                    is BleResult.Success -> {
                        when (val baseDeviceState = it.data) {
                            is RecoveryDevice3State -> {
                                // Success replaces the list and clears loading. Loading emissions
                                // below only replace the list, so partial records appear while the
                                // loading flag stays on.
                                deviceUsageAdapter?.setList(baseDeviceState.historyRecordsDetails.historyRecords)
                                deviceUsageAdapter?.setLoading(false)
                            }
                        }

                        // A null adapter counts as zero, so the empty view also shows when no
                        // adapter exists.
                        if ((deviceUsageAdapter?.itemCount ?: 0) == 0) {
                            showEmptyView()
                        }
                    }

                    is BleResult.Loading -> {
                        when (val baseDeviceState = it.data) {
                            is RecoveryDevice3State -> {
                                deviceUsageAdapter?.setList(baseDeviceState.historyRecordsDetails.historyRecords)
                            }
                        }
                    }

                    is BleResult.Error -> {
                        // A failed fetch returns to the disconnected view with retry.
                        setDeviceConnectionStatus(false)
                    }
                }
            }
    }

    /**
     * false also restores the retry button that showEmptyView hides.
     */
    fun setDeviceConnectionStatus(isConnected: Boolean) {
        if (isConnected) {
            binding.noDeviceConnected.root.visibility = View.GONE
            binding.groupRecordList.visibility = View.VISIBLE
        } else {
            binding.noDeviceConnected.root.visibility = View.VISIBLE
            binding.groupRecordList.visibility = View.GONE
            binding.noDeviceConnected.btnRetry.visibility = View.VISIBLE
        }
    }

    /**
     * This reuses the disconnected layout and hides retry. The new texts and image stay on that
     * layout; setDeviceConnectionStatus(false) shows retry again.
     */
    private fun showEmptyView() {
        binding.noDeviceConnected.root.visibility = View.VISIBLE
        binding.groupRecordList.visibility = View.GONE

        binding.noDeviceConnected.btnRetry.visibility = View.GONE
        binding.noDeviceConnected.textConnectToADevice.text =
            getString(R.string.ra_no_usage_message)
        binding.noDeviceConnected.textNoDeviceConnected.text =
            getString(R.string.ra_no_usage_title)

        binding.noDeviceConnected.imgBluetooth.setImageResource(
            R.drawable.ic_usage_stat
        )
    }

    private fun initAdapter() {
        // apply runs only when the RecyclerView has no adapter. Because the binding is reused,
        // setup happens once per binding, and inside apply `this` is the fragment.
        binding.rvDeviceUsageStats.adapter ?: apply {
            binding.rvDeviceUsageStats.layoutManager =
                LinearLayoutManager(requireContext())

            deviceUsageAdapter = DeviceUsageAdapter(requireContext())
            binding.rvDeviceUsageStats.adapter = deviceUsageAdapter

            // add divider
            val dividerItemDecoration = DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.item_divider_white_gray_margin_left
            )?.let {
                dividerItemDecoration.setDrawable(it)
            }
            binding.rvDeviceUsageStats.addItemDecoration(dividerItemDecoration)
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.noDeviceConnected.btnRetry.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Usage Try Again")
            // Retry reconnects directly without repeating the firmware check.
            connectToDevice()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen hides the bottom navigation
        // again.
        isShowBottomNavigation(false)
    }
}
