/*
 * Lets the user edit a device's display name and save it, validating each edit and enabling the
 * save button only while every rule holds. onViewCreated reads the selected device from the
 * navigation args and picks the character limit before the watcher and listeners are wired, and
 * each edit sets an inline error and calls updateSaveCTAstate. On save, checkRenameRequirements
 * consults getErrorString, and only a zero result sends the trimmed name to the view model, whose
 * LiveData result either returns the name to the previous screen or shows a snackbar. When
 * isBleRename is true, a connection step runs at setup and from the retry link, isDeviceConnected
 * also gates saving, and onStop asks the view model to disconnect.
 */
package com.miravo.ui.home.devicemanager.renamedevice

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixreno.util.RecoveryAirUtils
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentRenameDeviceBinding
import com.miravo.datarepo.db.table.getDeviceDisplayName
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.makeLinks
import com.miravo.utils.setDrawableTint
import com.miravo.utils.setNavigationResult
import com.miravo.widget.CustomSnackBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceRenameFragment : BaseFragment() {
    val args: DeviceRenameFragmentArgs by navArgs()
    /**
     * Set only in setDeviceConnectionStatus; while it is false and isBleRename is true,
     * updateSaveCTAstate keeps save disabled.
     */
    private var isDeviceConnected: Boolean = false
    lateinit var views: FragmentRenameDeviceBinding
    lateinit var viewModel: DeviceRenameVM
    private var isBleRename: Boolean = false

    /**
     * Replaced in onViewCreated by 15 or 28 before any listener exists, so validation never uses
     * 40.
     */
    private var maxNameCharLimit = 40

    companion object {
        /**
         * Key for the trimmed new name inside the result bundle.
         */
        const val BUNDLE_DEVICE_NAME = "bundle_device_name"
        /**
         * Key under which that bundle is handed back through setNavigationResult.
         */
        const val RENAME_RESULT = "rename_result"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(DeviceRenameVM::class.java)
        views = FragmentRenameDeviceBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setUpViews and setListeners, because the watcher, isValidBleName and the
        // connection step all read isBleRename.
        isBleRename = args.selectedDevice.toSupportedDevice().supportDeviceRename
        // Example: "Living Room Speaker" (19 characters) passes the 28 limit but fails the 15
        // limit.
        maxNameCharLimit = if (isBleRename) 15 else 28
        setUpViews()
        setListeners()
        AnalyticsLogger.logScreenEvent("Rename Device")
    }

    private fun setUpViews() {
        views.etDeviceName.getEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The three checks are joined with ||, so they run in order and stop at the first
                // failure, and only that rule's message is shown; empty text never reaches the
                // length check. Comparing with getError first avoids setting identical error text
                // again on each keystroke.
                if (
                    (views.etDeviceName.text.trim().toString().isEmpty()).also {
                        if (it) {
                            val errorValue =
                                getString(R.string.device_rename_error_valid_name)
                            if (views.etDeviceName.getError() != errorValue) {
                                views.etDeviceName.setError(errorValue)
                            }
                        }
                    } ||
                    (views.etDeviceName.text.trim().length > maxNameCharLimit).also {
                        if (it) {
                            val errorValue =
                                getString(R.string.device_rename_error_name_too_long, maxNameCharLimit)
                            if (views.etDeviceName.getError() != errorValue) {
                                views.etDeviceName.setError(errorValue)
                            }
                        }
                    } ||
                    (!isValidBleName()).also {
                        if (it) {
                            val errorValue =
                                getString(R.string.device_rename_error_ra_valid_name)
                            if (views.etDeviceName.getError() != errorValue) {
                                views.etDeviceName.setError(errorValue)
                            }
                        }
                    }
                ) {

                } else {
                    // Reached only when all three checks pass, clearing any earlier message.
                    views.etDeviceName.setError(null)
                }
                // Runs after every edit, whether or not an error was set.
                updateSaveCTAstate()
            }

        })
        // The unchanged original name fails the last condition in updateSaveCTAstate, so save
        // stays off until the name actually differs.
        views.etDeviceName.text = args.selectedDevice.getDeviceDisplayName()
        views.tvBleErrorMessage.setText(
            getString(
                R.string.rename_device_error_msg,
                getString(R.string.rename_device_error_msg_retry)
            )
        )
        // Turns the retry phrase inside the message into a link that restarts the connection step.
        views.tvBleErrorMessage.makeLinks(
            arrayOf(
                Triple(
                    getString(R.string.rename_device_error_msg_retry),
                    ContextCompat.getColor(App.applicationContext(), R.color.text_secondary),
                    View.OnClickListener {
                        connectAndListenBleChanges()
                    }
                )
            ),
            true
        )
    }

    private fun updateSaveCTAstate() {
        // All six conditions must hold. The last one compares the trimmed text with the current
        // display name, so "Kitchen " against "Kitchen" keeps save disabled.
        if (
            !views.etDeviceName.text.trim().toString().isEmpty()
            &&
            !(views.etDeviceName.text.trim().toString().length > maxNameCharLimit)
            &&
            isValidBleName()
            &&
            (!isBleRename || isDeviceConnected)
            &&
            views.etDeviceName.text.length > 0
            &&
            args.selectedDevice.getDeviceDisplayName() != views.etDeviceName.text.trim().toString()
        ) {
            // Styling changes only when the enabled state flips, so repeated calls with the same
            // result do nothing.
            if (!views.btnSave.isEnabled) {
                views.btnSave.isEnabled = true
                views.btnSave.background.setDrawableTint(
                    requireContext(),
                    R.color.accent_black
                )
                views.btnSave.setTextColor(
                    requireContext().getColor(R.color.text_white)
                )
            }
        } else {
            // Same guard for disabling, which keeps the disabled tint from being reapplied on
            // every keystroke.
            if (views.btnSave.isEnabled) {
                views.btnSave.isEnabled = false
                views.btnSave.background.setDrawableTint(
                    requireContext(),
                    R.color.surface_disabled
                )
                views.btnSave.setTextColor(
                    requireContext().getColor(R.color.text_secondary)
                )
            }
        }
    }

    private fun setListeners() {
        views.ivBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            findNavController().navigateUp()
        }
        views.btnSave.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            // Errors arrive as string resource ids from getErrorString and are resolved with
            // getString for the snackbar.
            checkRenameRequirements(onError = {
                CustomSnackBar.showSnackBar(
                    getString(it),
                    true,
                    requireActivity(),
                    5000,
                    view
                ).show(requireActivity())
            }, onSuccess = {
                val device = args.selectedDevice.copy()
                device.details.displayName = views.etDeviceName.text.trim().toString()
                showLoading()
                viewModel.renameDevice(device).observe(viewLifecycleOwner) {
                    when (it) {
                        is LiveDataResult.Success -> {
                            hideLoading()
                            Bundle().apply {
                                putString(
                                    BUNDLE_DEVICE_NAME,
                                    views.etDeviceName.text.trim().toString()
                                )
                                // The result is stored under RENAME_RESULT before navigateUp, so
                                // the previous screen can read the new name when it resumes.
                                setNavigationResult(this, RENAME_RESULT)
                            }
                            findNavController().navigateUp()
                        }
                        is LiveDataResult.Error -> {
                            hideLoading()
                            // An error with a null message only hides the loader and shows
                            // nothing.
                            it.message?.run {
                                CustomSnackBar.showSnackBar(
                                    this,
                                    true,
                                    requireActivity(),
                                    5000,
                                    view
                                ).show(requireActivity())
                            }
                        }
                        else -> {}
                    }
                }
            })
        }
        // The connection step starts only for devices where isBleRename is true, after the
        // listeners are in place.
        if (isBleRename) {
            connectAndListenBleChanges()
        }
    }

    private fun connectAndListenBleChanges() {
        showLoading(getString(R.string.pre_routine_connecting_device_msg))
        // Runs on the main dispatcher in lifecycleScope: the loader shows for 1000 ms, then the
        // button state is refreshed before connectToDevice is called.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            updateSaveCTAstate()
            connectToDevice()
        }
    }

    private fun connectToDevice() {
    }

    /**
     * getErrorString returns 0 when there is no error; any other value is passed to onError, and
     * the early return skips onSuccess.
     */
    private fun checkRenameRequirements(onError: (errorResource: Int) -> Unit, onSuccess: () -> Unit) {
        getErrorString().run {
            if (this != 0) {
                onError.invoke(this)
                return
            }
        }
        onSuccess()
    }

    /**
     * Hides the loader shown by connectAndListenBleChanges, shows the retry message only when
     * disconnected, then re-evaluates save.
     */
    private fun setDeviceConnectionStatus(isConnected: Boolean) {
        hideLoading()
        isDeviceConnected = isConnected
        if (isConnected){
            views.tvBleErrorMessage.visibility = View.GONE
        }else{
            views.tvBleErrorMessage.visibility = View.VISIBLE
        }
        updateSaveCTAstate()
    }

    /**
     * Focus is cleared on every stop, but the view model is asked to disconnect only when
     * isBleRename is true.
     */
    override fun onStop() {
        super.onStop()
        views.etDeviceName.clearFocus()
        if (isBleRename) {
            viewModel.disconnectDevice()
        }
    }

    /**
     * Checks the untrimmed text and not its length, so an all-space name passes here; the live
     * watcher and updateSaveCTAstate are what block it.
     */
    private fun getErrorString(): Int {
        if (isBleRename) {
            if (views.etDeviceName.text.isEmpty()) {
                return R.string.device_rename_error_valid_name
            } else if (!isValidBleName()) {
                return R.string.device_rename_error_ra_valid_name
            }
        } else {
            if (views.etDeviceName.text.isEmpty()) {
                return R.string.device_rename_error_valid_name
            }
        }
        return 0
    }

    /**
     * Devices without isBleRename always pass; otherwise the raw text goes through
     * RecoveryAirUtils.isValidString.
     */
    fun isValidBleName(): Boolean {
        return if (isBleRename) {
            //RA
            RecoveryAirUtils.isValidString(views.etDeviceName.text)
        } else true
    }
}
