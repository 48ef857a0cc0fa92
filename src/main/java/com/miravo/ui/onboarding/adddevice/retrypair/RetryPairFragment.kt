/*
 * Shows the screen logged as "Device Not Found" and offers to retry pairing by going back to
 * device search. When the view is created, it picks an illustration from the selected device's
 * type, and for one type also from its model id. It then formats two bullet-style subtitle lines,
 * sets the onboarding progress, wires the retry button and logs the screen. A window-insets
 * listener keeps the retry button's bottom margin equal to the navigation bar's height.
 */
package com.miravo.ui.onboarding.adddevice.retrypair

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController

import com.miravo.R
import com.miravo.databinding.FragmentRetryPairBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.toPx

class RetryPairFragment : BaseAddDeviceFragment() {

    /**
     * Assigned in onCreateView, before setUpView, setClickListener and the insets listener read
     * it.
     */
    private lateinit var binding: FragmentRetryPairBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRetryPairBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        setOnBoardingProgress(isVisibleProgress = true, isBackArrowVisible = true, null, isSkipVisible = navigationFlow == 0)
        setClickListener()
        AnalyticsLogger.logScreenEvent("Device Not Found")

        // Keep the retry button above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.btnRetryPairDevice.setMargin(
                marginRight = 24.toPx().toInt(), marginLeft = 24.toPx().toInt(),
                marginBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                marginTop = 20.toPx().toInt(),
            )
            // The insets are returned unchanged, so views under rootConstraint still receive them.
            // For example, a 48 px navigation bar yields a 48 px bottom margin, while the side and
            // top margins stay fixed.
            insets
        }
    }

    private fun setUpView() {
        // Device types not matched here set no image, so imgPairDevice keeps whatever the layout
        // gives it.
        when (addDeviceVM.selectedDevice.deviceType) {
            SupportedDevices.DeviceType.THERAGUN -> binding.imgPairDevice.setGlideUrlImage(
                "https://assets.vendor.example/public/v2/images/app/ble_permission_theragun_v3.webp"
            )

            SupportedDevices.DeviceType.RECOVERY_AIR -> {
                // Within this type, three model ids share one image, and any other model id gets a
                // generic one.
                when(addDeviceVM.selectedDevice.deviceModelId){
                    "jetboot", "ra-prime", "ra-pro" ->  binding.imgPairDevice.setGlideUrlImage(
                        "https://assets.vendor.example/public/v2/images/app/ble_permisson_ra_v2.webp"
                    )
                    else ->  binding.imgPairDevice.setGlideUrlImage(
                        "https://assets.vendor.example/public/v2/images/app/ble_permission_2.png"
                    )
                }
            }

            SupportedDevices.DeviceType.ROLLER -> binding.imgPairDevice.setGlideUrlImage(
                "https://assets.vendor.example/public/v2/images/app/ble_permisson_wave_series_v2.webp"
            )

            SupportedDevices.DeviceType.GOGGLES -> binding.imgPairDevice.setGlideUrlImage(
                "https://assets.vendor.example/public/v2/images/app/ble_permisson_smart_googles_v3.webp"
            )
            SupportedDevices.DeviceType.THERAFACE -> binding.imgPairDevice.setGlideUrlImage(
                "https://assets.vendor.example/public/v2/images/app/retry_pair_ble_permission_thera_face.png"
            )
            else -> {}
        }
        // Each subtitle is the bullet resource formatted around a subtitle string, then passed
        // through setBulletSizeSpan so that only its first character is resized.
        binding.txtPairDeviceSubTitle.text = setBulletSizeSpan(text = getString(R.string.ra_firmware_update_release_note_bullet, getString(R.string.retry_pair_subtitle1)))
        binding.txtPairDeviceSubTitle2.text = setBulletSizeSpan(text = getString(R.string.ra_firmware_update_release_note_bullet, getString(R.string.retry_pair_subtitle2)))

        binding.imgPairDevice.setMaxHeightWidthAs(binding.aspectRatioRef)
    }

    private fun setClickListener() {
        binding.btnRetryPairDevice.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Retry Pairing")
            findNavController().navigate(RetryPairFragmentDirections.actionRetryPairFragmentToFindDeviceFragment())
        }
    }

    /**
     * Text must not be empty: the span ends at index 1, and setSpan throws when that exceeds the
     * length.
     */
    private fun setBulletSizeSpan(text:String): Spannable =
        SpannableString(text).apply {
            // The size is 14 dp because the second argument marks it as density-independent. For
            // example, in "• Retry" only "•" takes this size, and the rest keeps the TextView's
            // size.
            setSpan(AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
}
