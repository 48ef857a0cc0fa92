/*
 * Shows the last step of a firmware update: it reads the device model id from the navigation
 * arguments, fills a title, an optional subtitle and a remotely loaded image for that model, and
 * offers a done button. onCreateView inflates the binding once per fragment instance.
 * onViewCreated then runs setUpViews before setListeners, and both rely on that binding. Tapping
 * done reports the success result code to the hosting activity and finishes it. The system back
 * action is swallowed for as long as the view lives, so done is the only exit this fragment
 * provides.
 */
package com.miravo.ui.firmware.restart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentRestartDeviceBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.FirmwareUpgradeActivity
import com.miravo.ui.firmware.BaseFirmwareUpdateFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin

class RestartDeviceFragment : BaseFirmwareUpdateFragment() {

    /**
     * Assigned only in onCreateView; reading it from any method before the first onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRestartDeviceBinding
    /**
     * Stays true for the life of the fragment instance, so when the view is destroyed and
     * recreated (for example when returning through the back stack) the existing binding and its
     * root are handed back instead of inflating again.
     */
    var isViewInflated = false
    /**
     * Lazily reads RestartDeviceFragmentArgs from the fragment arguments on first access;
     * firmwareDetails.device.details.deviceModelId picks both the layout branch and the analytics
     * label.
     */
    private val args: RestartDeviceFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base call is discarded; only this fragment's binding root
        // becomes the view.
        super.onCreateView(inflater, container, savedInstanceState)
        if (!isViewInflated) {
            binding = FragmentRestartDeviceBinding.inflate(inflater)
            isViewInflated = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setListeners()
    }

    private fun setUpViews() {
        // Matches the model id exactly and case-sensitively; an id that matches no branch leaves
        // the layout's default text, image and subtitle visibility untouched and never calls
        // setOnBoardingProgress.
        when (args.firmwareDetails.device.details.deviceModelId) {
            "jetboot" -> {
                // This branch alone uses the on_boarding_top_margin dimension and calls
                // setOnBoardingProgress with four arguments (true, false, false, 100); every other
                // branch uses extra_padding_remove_full_card and passes false only.
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.on_boarding_top_margin).toInt(), 0, 0)
                binding.lblTitle.text =
                    getString(R.string.ra_firmware_update_restart_jetboot_device_title)
                binding.lblSubTitle.text =
                    getString(R.string.ra_firmware_update_restart_device_subtitle)
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_jetboot_restart.webp")
                setOnBoardingProgress(true, false, false, 100)
            }
            "Theraface" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text =
                    getString(R.string.firmware_update_restart_tf_device_title)
                // Together with the first branch, the only case that fills the subtitle; the other
                // branches hide it with View.GONE so it takes no layout space.
                binding.lblSubTitle.text =
                    getString(R.string.firmware_update_restart_tf_device_subtitle)
                // Branches that never set scaleType keep whatever the layout defines for the
                // image.
                binding.ivRestart.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/pair_and_fw_restart_thera_face.webp")
                setOnBoardingProgress(false)
            }
            "SmartGoggles" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text = getString(R.string.ra_firmware_update_restart_device_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.scaleType= ImageView.ScaleType.CENTER_INSIDE
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/img_goggles_turn_on_v2.webp")
                setOnBoardingProgress(false)
            }
            "SmartGoggles(2nd Gen)" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text = getString(R.string.ra_firmware_update_restart_device_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.scaleType= ImageView.ScaleType.CENTER_INSIDE
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/img_goggles_2_gen_turn_on.webp")
                setOnBoardingProgress(false)
            }
            "ra-prime" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text = getString(R.string.ra_firmware_update_restart_device_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_prime_restart.webp")
                setOnBoardingProgress(false)
            }
            "ra-pro" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text = getString(R.string.ra_firmware_update_restart_device_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_ra_3_pro_restart.webp")
                setOnBoardingProgress(false)
            }
            "Theragun SENSE" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text =
                    getString(R.string.sense_firmware_update_finished_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_complete_tg_sense.webp")
                setOnBoardingProgress(false)
                // The only branch that logs a screen event; it runs on every onViewCreated, so a
                // recreated view logs it again.
                AnalyticsLogger.logScreenEvent("Theragun SENSE FW Complete")
            }
            "Theragun PRO Plus" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                binding.lblTitle.text =
                    getString(R.string.pro_plus_firmware_update_finished_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_tg_pro_plus_restart.webp")
                setOnBoardingProgress(false)
            }
            "Theragun Prime Plus 6" -> {
                binding.lblTitle.setMargin(0, resources.getDimension(R.dimen.extra_padding_remove_full_card).toInt(), 0, 0)
                // Reuses the same finished title string as the previous branch; only the image
                // differs.
                binding.lblTitle.text =
                    getString(R.string.pro_plus_firmware_update_finished_title)
                binding.lblSubTitle.visibility = View.GONE
                binding.ivRestart.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.ivRestart.setGlideUrlImage("https://assets.vendor.example/public/v2/images/app/firmware_update_tg_prime_plus_restart.webp")
                setOnBoardingProgress(false)
            }
        }
    }

    private fun setListeners() {
        binding.btnDone.setOnClickListener {
            // The label is built from the raw model id, so even an id that matched no branch in
            // setUpViews is logged.
            AnalyticsLogger.logButtonTapEvent("${args.firmwareDetails.device.details.deviceModelId} FW Done")
            // The result is set before finish() so the caller receives
            // RESULT_CODE_FIRMWARE_SUCCESS instead of the default canceled result.
            requireActivity().setResult(FirmwareUpgradeActivity.RESULT_CODE_FIRMWARE_SUCCESS)
            requireActivity().finish()
        }

        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and a fresh one is added on each onViewCreated; because it is enabled, it
        // consumes every back press while the view is alive.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Do nothing (disable back button)
            }
        })
    }
}
