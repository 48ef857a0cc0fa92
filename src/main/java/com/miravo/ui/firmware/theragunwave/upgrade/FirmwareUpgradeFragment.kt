/*
 * Downloads a firmware bundle from the URL in the navigation args into the app's files directory,
 * then hands that file to FirmwareUpgrade, which pushes it to the BLE device and reports progress
 * through LiveData. Control runs from onViewCreated into the IO download, back to the main thread
 * on completion, then either into startFirmwareUpgrade or showError. On success the new version is
 * saved through the view model, the activity result is set and the activity finishes after three
 * seconds. The error dialog's retry restarts the whole download, and onDestroy disconnects the
 * device.
 */
package com.miravo.ui.firmware.theragunwave.upgrade

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.ixreno.TheraWaveBleManager
import com.ixreno.actions.device.therawave.FirmwareUpgrade
import com.ixreno.model.FirmwareProgress
import com.miravo.R
import com.miravo.databinding.FragmentFirmwareUpdateBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.db.table.toBleDevice
import com.miravo.manager.CrashReporter
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.firmware.FirmwareUpgradeVM
import com.miravo.ui.firmware.theragunwave.detail.FirmwareNotesListAdapter
import com.miravo.utils.debugLog
import com.miravo.widget.alerts.AlertView
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirmwareUpgradeFragment : BaseFragment() {

    private val args: FirmwareUpgradeFragmentArgs by navArgs()
    private lateinit var views: FragmentFirmwareUpdateBinding
    private lateinit var viewModel: FirmwareUpgradeVM
    /**
     * Shared between the download and the upgrade step; it is assigned before the download starts,
     * and the completion callback and startFirmwareUpgrade dereference it with !!, so they must
     * run only after downloadFirmwareBundle.
     */
    var bundleFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[FirmwareUpgradeVM::class.java]
        views = FragmentFirmwareUpdateBinding.inflate(inflater)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
        setDetails()
        // The download starts as soon as the view exists, and retry calls the same method, so each
        // attempt begins here.
        downloadFirmwareBundle()

    }

    private fun downloadFirmwareBundle() {
        // Resets the progress UI because a retry re-enters this method after a partial or failed
        // run.
        views.txtProgress.visibility = View.VISIBLE
        views.ivDone.visibility = View.INVISIBLE
        views.txtProgress.text = "0%"
        views.progressWheel.setProgress(0)

        // Becomes true only once copyTo finishes without throwing; it is written on the IO thread
        // and read later in the main-thread completion block.
        var isDownloadSuccess = false
        // Builds filesDir/<deviceModel>_<version>.bin, e.g. model "A" and version "2" give
        // filesDir/A_2.bin.
        bundleFile = File(requireContext().filesDir.toString() + "/" + args.firmwareDetails.deviceModel + "_" + args.firmwareDetails.version +".bin")
        // Removes a file from an earlier attempt so a stale copy cannot pass the size check below.
        if (bundleFile?.exists() == true) {
            bundleFile?.delete()
        }

        lifecycleScope.launch(Dispatchers.IO) {
            debugLog("PATH = " + bundleFile?.absolutePath)
            try {
                URL(args.firmwareDetails.url).also { url ->
                    (url.openConnection() as HttpURLConnection).apply {
                        // Both limits are in milliseconds; the read timeout applies to each
                        // blocking read, not to the whole transfer.
                        connectTimeout = 6000
                        readTimeout = 6000
                        connect()
                    }.run {
                        inputStream.use { input ->
                            FileOutputStream(bundleFile as File).use { output ->
                                debugLog("writing files")
                                // Streams the whole response body to the file; if it throws, the
                                // flag stays false.
                                input.copyTo(output)
                                isDownloadSuccess = true
                            }
                        }
                        disconnect()
                    }
                }
            } catch (e: Exception) {
                // Any exception is reported and swallowed, so the job still completes normally and
                // the completion block decides the outcome.
                CrashReporter.notify(e)
                debugLog("writing file error")
            }
        }.invokeOnCompletion {
            // invokeOnCompletion can run on the IO thread, so view work is moved to the main
            // dispatcher.
            lifecycleScope.launch(Dispatchers.Main) {
                debugLog("done writing bundle file size = ${bundleFile!!.length()}")

                // All three checks must hold: the file exists, it is non-empty and the copy
                // finished.
                if (bundleFile?.exists() == true && bundleFile!!.length() > 0 && isDownloadSuccess  ) {
                    debugLog("download success")
                    startFirmwareUpgrade()
                } else {
                    debugLog("download error")
                    showError()
                }
            }
        }
        debugLog("complete exec")
    }

    internal fun startFirmwareUpgrade(){

        // A new LiveData is created for each attempt and observed with the view lifecycle, so
        // updates stop once the view is destroyed.
        val progressLiveData = MutableLiveData<FirmwareProgress>()
        progressLiveData.observe(viewLifecycleOwner){ firmwareProgress ->
            if(firmwareProgress.isError){
                showError()
            }else{
                views.txtProgress.text = resources.getString(R.string.progress_update, firmwareProgress.progress)
                debugLog("setting progress " + firmwareProgress.progress)
                views.progressWheel.setProgress(firmwareProgress.progress)
                // Completion is handled after the final progress value is shown.
                if(firmwareProgress.isComplete){
                    showSuccess()
                }
            }
        }

        FirmwareUpgrade(requireActivity() as AppCompatActivity).connectAndUpgradeFirmware(args.firmwareDetails.device.toBleDevice(), bundleFile!!.path, progressLiveData)
    }

    private fun showSuccess() {
        // When the fragment is not visible nothing is saved and no result is set.
        if (isVisible){

            val device = args.firmwareDetails.device.copy()
            // The new version is set on the copy before it is persisted through the view model.
            device.details.firmwareVersion = args.firmwareDetails.version
            viewModel.updateFirmwareVersion(device).observe(viewLifecycleOwner) {
                when (it) {
                    is LiveDataResult.Success -> {
                        // Fades the percentage out over 400 ms, then fades the done icon in over
                        // another 400 ms.
                        views.txtProgress.animate().alpha(0f).setDuration(400)
                            .withEndAction {
                                views.ivDone.alpha = 0f
                                views.ivDone.visibility = View.VISIBLE
                                views.ivDone.animate().alpha(1f).setDuration(400).start()
                            }.start()
                        requireActivity().setResult(FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_SUCCESS)
                        Handler(Looper.getMainLooper()).postDelayed({
                            // The isAdded check keeps requireActivity from throwing if the
                            // fragment was detached during the 3000 ms delay.
                            if (isAdded) requireActivity().finish()
                        }, 3000)
                    }
                    else -> {
                        // Any result other than Success is treated as a failed upgrade.
                        showError()
                    }
                }
            }
        }
    }

    internal fun showError() {
        if (isVisible) {
            AlertView(requireActivity()).showAlert(
                getString(R.string.firmware_upgrade_error),
                getString(R.string.firmware_upgrade_error_title),
                positiveButton = getString(R.string.firmware_upgrade_error_retry),
                positiveButtonListener = {
                    downloadFirmwareBundle()
                },
                negativeButton = getString(R.string.dialog_cancel_btn),
                negativeButtonListener = {
                    requireActivity().finish()
                }
            )
            // The failed result is set while the dialog is open; a later successful retry replaces
            // it with the success code.
            requireActivity().setResult(FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_FAILED)
        }
    }

    private fun setDetails() {
        views.rvWarnings.apply {
            adapter = FirmwareNotesListAdapter(requireContext(), resources.getStringArray(R.array.firmware_warnings).asList())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the BLE link whenever the fragment is destroyed, whatever the upgrade outcome.
        TheraWaveBleManager.getInstance().disconnectDevice()
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed with the view and registered
     * again if the view is recreated.
     */
    private fun setListeners() {
        // Swallows back presses so the upgrade screen cannot be left this way
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

}
