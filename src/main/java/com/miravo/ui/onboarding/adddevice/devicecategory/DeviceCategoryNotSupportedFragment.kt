/*
 * Shows the screen for a device category this app does not handle, filled from an optional
 * deviceDetails navigation argument. onCreateView inflates the binding, then onViewCreated sets up
 * the views, the button listener and the back handler, all of which need the binding. Title,
 * description, button text and image depend on the device type, and analytics events are tagged
 * with the device's display name. The continue button opens the details' support URL. Back presses
 * are logged and then navigate up.
 */
package com.miravo.ui.onboarding.adddevice.devicecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentDeviceNotSupportedBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.applyWindowInsets
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.TheraBodyUtils

class DeviceCategoryNotSupportedFragment : BaseAddDeviceFragment() {

    /**
     * Assigned in onCreateView; any use before that throws.
     */
    private lateinit var binding: FragmentDeviceNotSupportedBinding

    /**
     * Read lazily from the fragment's arguments on first access.
     */
    private val args: DeviceCategoryNotSupportedFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceNotSupportedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setOnclickListener()
        onBackPressed()
    }

    private fun setOnclickListener() {
        binding.btnContinue.setOnClickListener {
            // When deviceDetails is null, a null URL is passed to the helper.
            openURL(args.deviceDetails?.webSupportUrl)
        }
    }

    private fun openURL(webSupportUrl: String?) {
        TheraBodyUtils.openUrlInWebBrowser(webSupportUrl, requireActivity())
        // POWERDOT is logged as "Open App", matching the button text set in setUpViews. Every
        // other type, including missing details, is logged as "Open Website".
        if (args.deviceDetails?.deviceType == SupportedDevices.DeviceType.POWERDOT) {
            AnalyticsLogger.logButtonTapEvent(
                actionName = "Open App",
                bundleOf("DeviceCategory" to getDeviceDisplayName())
            )
        } else {
            AnalyticsLogger.logButtonTapEvent(
                actionName = "Open Website",
                bundleOf("DeviceCategory" to getDeviceDisplayName())
            )
        }
    }

    /**
     * Returns an empty string without details, so analytics bundles still get a "DeviceCategory"
     * value. displayName is a string resource id resolved through getString.
     */
    private fun getDeviceDisplayName(): String {
        return if (args.deviceDetails != null) {
            getString(args.deviceDetails!!.displayName)
        } else {
            ""
        }
    }

    private fun setUpViews() {
        if (args.deviceDetails != null) {
            val deviceDisplayName = getDeviceDisplayName()
            // These are the defaults. POWERDOT replaces all three texts, RECOVERY_THERM replaces
            // only the title and description and keeps the open-website button, and other types
            // keep them all.
            var titleText = getString(R.string.device_not_supported_title, deviceDisplayName)
            var descriptionText =
                getString(R.string.device_not_supported_description, deviceDisplayName)
            var buttonText = getString(R.string.device_not_supported_open_website)
            when (args.deviceDetails!!.deviceType) {
                SupportedDevices.DeviceType.POWERDOT -> {
                    titleText =
                        getString(R.string.device_not_supported_in_this_app_title, deviceDisplayName)
                    descriptionText =
                        getString(R.string.device_powerdot_not_supported_description)
                    buttonText =
                        getString(R.string.device_powerdot_not_supported_open_app)
                }
                SupportedDevices.DeviceType.RECOVERY_THERM -> {
                    titleText = getString(R.string.device_group_not_supported_title, deviceDisplayName)
                    descriptionText = getString(R.string.device_group_not_supported_description, deviceDisplayName)
                }
                else -> Unit
            }
            binding.imgBg.setGlideUrlImage(args.deviceDetails!!.imageUrl)
            binding.txtTitle.text = titleText
            binding.txtDescriptions.text = descriptionText
            binding.btnContinue.text = buttonText
            // Screen name is the display name plus " Not Supported", for example "Foo Not
            // Supported", and it is logged only when details exist.
            screenViewAnalyticsEvent("$deviceDisplayName Not Supported")
        }
        // This runs whether or not details exist: the progress bar and back button are shown, and
        // skip is hidden.
        setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, null, isSkipVisible = false)
        // Sizes the background image to match the aspectRatioRef view.
        binding.imgBg.setMaxHeightWidthAs(binding.aspectRatioRef)
        binding.root.applyWindowInsets()
    }

    private fun screenViewAnalyticsEvent(screenName: String) {
        AnalyticsLogger.logScreenEvent(
            screenName = screenName, bundleOf("DeviceCategory" to getDeviceDisplayName())
        )
    }

    private fun onBackPressed() {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Because it is created enabled, it replaces the default back behaviour while the view is
        // shown.
        requireActivity().onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        onBackPress()
                    }
                })
    }

    private fun onBackPress() {
        // Logged before navigating, while the fragment is still attached.
        AnalyticsLogger.logNavigateBackEvent("Device not supported", "Select Device")
        // Returns to the previous destination in the navigation graph rather than finishing the
        // activity.
        findNavController().navigateUp()
    }
}
