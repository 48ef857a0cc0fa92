/*
 * Shows firmware update progress and downloads the firmware binary into app-private storage before
 * the update. onCreateView creates the view model and the binding, and downloadFWFile,
 * updateFirmwareProgress and showCompleteAnimation all need that binding, so they must run after
 * it. downloadFWFile copies the URL's response body to a file named from the device model and
 * version on the IO dispatcher. It then reports success through its callback on the main thread,
 * and a later call reuses the file when the earlier download succeeded. Back presses are swallowed
 * while the view exists.
 */
package com.miravo.ui.firmware.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.miravo.databinding.FragmentNewFirmwareUpdateBinding
import com.miravo.datarepo.api.retrofit.model.FirmwareVersionCheckResponse
import com.miravo.manager.CrashReporter
import com.miravo.ui.firmware.BaseFirmwareUpdateFragment
import com.miravo.ui.firmware.FirmwareUpgradeVM
import com.miravo.utils.debugLog
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseFirmwareUpdatingFragment : BaseFirmwareUpdateFragment() {

    /**
     * Set on the IO coroutine and read on the main thread; it becomes true only after the whole
     * stream has been copied.
     */
    var isDownloadSuccess = false
    lateinit var binding: FragmentNewFirmwareUpdateBinding
    lateinit var viewModel: FirmwareUpgradeVM
    /**
     * Holds the path of the most recent download and is replaced in downloadFWFile.
     */
    var bundleFile = File("")


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(FirmwareUpgradeVM::class.java)
        binding = FragmentNewFirmwareUpdateBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }

    fun downloadFWFile(
        firmwareDetails: FirmwareVersionCheckResponse,
        onCompleteListener: (isSuccess: Boolean) -> Unit
    ) {
        binding.txtProgress.visibility = View.VISIBLE
        binding.ivDone.visibility = View.INVISIBLE
        binding.txtProgress.text = "0%"
        binding.progressWheel.setProgress(0)
        // Fast path: an existing non-empty file plus the success flag skips the network, and the
        // callback receives true before this method returns.
        if (bundleFile.exists() && bundleFile.length() > 0 && isDownloadSuccess) {
            onCompleteListener.invoke(true)
            return
        } else {
            // For example, model X and version 1.2 give filesDir/X_1.2.bin.
            bundleFile =
                File("${requireContext().filesDir}/${firmwareDetails.deviceModel}_${firmwareDetails.version}.bin")
            // Removing any earlier file means the size check after a failed download cannot pass
            // because of leftover bytes.
            if (bundleFile.exists()) bundleFile.delete()
            lifecycleScope.launch(Dispatchers.IO) {
                debugLog("PATH = ${bundleFile.absolutePath}")
                try {
                    //connect
                    val url = URL(firmwareDetails.url)
                    val urlConnection = url.openConnection() as HttpURLConnection
                    // Both limits are 6000 ms: one for connecting, one for each wait on a read.
                    urlConnection.connectTimeout = 6000
                    urlConnection.readTimeout = 6000
                    urlConnection.connect()

                    //create a new file, to save the downloaded file
                    urlConnection.inputStream.use { input ->
                        FileOutputStream(bundleFile).use { output ->
                            debugLog("writing files")
                            // use closes both streams even when the copy throws, and the flag
                            // below is skipped in that case.
                            input.copyTo(output)
                            isDownloadSuccess = true
                        }
                    }
                    urlConnection.disconnect()
                } catch (e: Exception) {
                    // Any failure is reported and swallowed here, and the outcome is then decided
                    // in invokeOnCompletion from the file size and the flag.
                    CrashReporter.notify(e)
                    debugLog("writing file error")
                }
            }.invokeOnCompletion {
                // The completion handler may run off the main thread, so the callback is posted to
                // Main, where it can touch views.
                lifecycleScope.launch(Dispatchers.Main) {
                    debugLog("done writing bundle file size = ${bundleFile.length()}")
                    if (bundleFile.exists() && bundleFile.length() > 0 && isDownloadSuccess) {
                        debugLog("download success")
                        onCompleteListener.invoke(true)
                    } else {
                        debugLog("download error")
                        onCompleteListener.invoke(false)
                    }
                }
            }
        }
        // On the download path this logs right after the coroutine is launched, well before the
        // download ends.
        debugLog("complete exec")
    }

    fun updateFirmwareProgress(firmwareProgress: Int) {
        // The value is shown as given with a percent sign and is not clamped.
        binding.txtProgress.text = "$firmwareProgress%"
        debugLog("setting progress $firmwareProgress")
        binding.progressWheel.setProgress(firmwareProgress)
    }

    fun showCompleteAnimation() {
        // Fades the text out over 400 ms, then fades the done icon in over another 400 ms; alpha
        // is reset first so the icon starts invisible.
        binding.txtProgress.animate().alpha(0f).setDuration(400).withEndAction {
            binding.ivDone.alpha = 0f
            binding.ivDone.visibility = View.VISIBLE
            binding.ivDone.animate().alpha(1f).setDuration(400).start()
        }.start()
    }

    private fun setListeners() {
        // Because the callback is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, and the true flag makes it catch every back press until then.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // back navigation is blocked on this screen
            }
        })
    }
}
