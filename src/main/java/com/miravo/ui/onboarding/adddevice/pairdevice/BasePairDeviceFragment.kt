/*
 * Sets up the pairing screen for a supported device, based on its model id. It loads an image and,
 * for many models, a title and subtitle into views that a subclass passes in. Each branch that
 * matches loads a remote image with setGlideUrlImage. Some branches also change the image's scale
 * type, margin, padding or background, and many then call setTitleSubTitle. The isFTUF flag only
 * chooses between a device-specific title and the generic pairing title, and only in three
 * branches.
 */
package com.miravo.ui.onboarding.adddevice.pairdevice

import android.widget.ImageView
import android.widget.TextView
import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.getScreenHeight
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.toPx

/**
 * The class is open so that subclasses can call displayDetail with the views from their own
 * layouts.
 */
open class BasePairDeviceFragment : BaseAddDeviceFragment() {

    /**
     * Call this only while the fragment is attached. getString and requireActivity throw
     * IllegalStateException when it is not.
     */
    fun displayDetail(
        isFTUF: Boolean,
        selectedDevice: SupportedDevice,
        imgPairDevice: ImageView,
        txtPairDeviceTitle: TextView,
        txtPairDeviceSubTitle: TextView
    ) {
        // Ids are matched by exact, case-sensitive string equality. There is no else branch, so an
        // id that does not match leaves every view unchanged.
        when (selectedDevice.deviceModelId) {
            "Theraface" -> {
                // This branch changes neither the scale type nor the margins, so the view keeps
                // whatever it already had.
                val url =
                    "https://cdn.example/public/v2/images/app/pair_and_fw_restart_thera_face.webp"
                imgPairDevice.setGlideUrlImage(url)

                val title = getString(R.string.pair_device_thera_face_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "jetboot" -> {
                // Only some branches set a scale type. The others leave the value the view already
                // has, whether from its layout or from an earlier call.
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_CROP
                val url =
                    "https://cdn.example/public/v2/images/app/pair_jetboot_v2.webp"
                imgPairDevice.setGlideUrlImage(url)
                // When isFTUF is true the title is specific to this device. When it is false, the
                // generic pair_device_title is used.
                val title = if (isFTUF) getString(R.string.jetboots_pair_title)
                else getString(R.string.pair_device_title)
                val subTitle = getString(R.string.ra_device_jetboot_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "ra-prime" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_CROP
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_ra_prime_v2.webp"
                )
                val title = if (isFTUF) getString(R.string.ra_prime_device_pair_title)
                else getString(R.string.pair_device_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "ra-pro" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_CROP
                val url =
                    "https://cdn.example/public/v2/images/app/pair_ra_pro_v2.webp"
                imgPairDevice.setGlideUrlImage(url)
                val title = if (isFTUF) getString(R.string.ra_device_pair_title)
                else getString(R.string.pair_device_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "fr01" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val url =
                    "https://cdn.example/public/v2/images/app/pair_waveroller.png"
                imgPairDevice.setGlideUrlImage(url)
                val title = getString(R.string.pair_device_title)
                // The wave-roller subtitle is a format string that takes the device name as its
                // argument. Two later branches reuse it with other names.
                val subTitle =
                    getString(
                        R.string.pair_device_subtitle_wave_roller,
                        getString(R.string.device_name_wave_roller)
                    )
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "Theragun PRO Plus" -> {
                // Only the image is loaded here. The title and subtitle views keep whatever text
                // they had before.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_pro_plus.webp"
                )
            }

            "WaveDuo" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val url =
                    "https://cdn.example/public/v2/images/app/pair_wave_duo.png"
                imgPairDevice.setGlideUrlImage(url)
                val title = getString(R.string.pair_device_title)
                val subTitle =
                    getString(
                        R.string.pair_device_subtitle_wave_roller,
                        getString(R.string.device_name_wave_duo)
                    )
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "WaveSolo" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_INSIDE
                val url =
                    "https://cdn.example/public/v2/images/app/pair_wave_solo.png"
                imgPairDevice.setGlideUrlImage(url)
                val title = getString(R.string.pair_device_title)
                val subTitle =
                    getString(
                        R.string.pair_device_subtitle_wave_roller,
                        getString(R.string.device_name_wave_solo)
                    )
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "Theragun Prime Plus 6" -> {
                // This branch sets a device-specific title but no scale type.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_theragun_prime_plus.webp"
                )
                val title = getString(R.string.pair_device_theragun_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "Mini+" -> {
                // The top margin is 12% of the screen height, truncated to a whole number. A
                // height of 2000 gives 240, and 1999 gives 239.88, which truncates to 239.
                val marginTop = (requireActivity().getScreenHeight() * 0.12).toInt()
                // The left, right and bottom margins are set to 0, replacing any values the view
                // had.
                imgPairDevice.setMargin(0, marginTop, 0, 0)
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_CROP
                // This branch sets no title or subtitle, so the text views keep their earlier
                // text.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_mini_2.0_v2.webp"
                )
            }

            "elite" -> {
                // Only the image is loaded here. The scale type and both texts are left unchanged.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_elite.png"
                )
            }

            "prime" -> {
                // Only the image is loaded here. The scale type and both texts are left unchanged.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_prime.png"
                )
            }

            "pro" -> {
                // Only the image is loaded here. The scale type and both texts are left unchanged.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_pro.png"
                )
            }

            "Theragun SENSE" -> {
                // Only the image is loaded here. The scale type and both texts are left unchanged.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/pair_sense.webp"
                )
            }

            "SmartGoggles" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Left, top and right get 8 and bottom gets 16. Each value goes through toPx and
                // is truncated to Int, which leaves extra space below the image.
                imgPairDevice.setPadding(8.toPx().toInt(), 8.toPx().toInt(), 8.toPx().toInt(), 16.toPx().toInt())
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/img_goggles_turn_on_v2.webp"
                )
                // The background is set to the transparent color resource, so nothing is drawn
                // behind the padded image.
                imgPairDevice.setBackgroundColorRes(R.color.transparent)
                val title = getString(R.string.pair_device_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }

            "SmartGoggles(2nd Gen)" -> {
                imgPairDevice.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Unlike the branch above, no padding is set here, so the view keeps whatever
                // padding it already has.
                imgPairDevice.setGlideUrlImage("https://cdn.example/public/v2/images/app/img_goggles_2_gen_turn_on.webp"
                )
                imgPairDevice.setBackgroundColorRes(R.color.transparent)
                val title = getString(R.string.pair_device_title)
                val subTitle = getString(R.string.ra_device_pair_desc)
                setTitleSubTitle(txtPairDeviceTitle, txtPairDeviceSubTitle, title, subTitle)
            }
        }
    }

    /**
     * Writes both texts in one step. Branches that never call this leave the title and subtitle
     * views untouched.
     */
    private fun setTitleSubTitle(
        txtPairDeviceTitle: TextView,
        txtPairDeviceSubTitle: TextView,
        deviceTitle: String,
        deviceSubTitle: String
    ) {
        txtPairDeviceTitle.text = deviceTitle
        txtPairDeviceSubTitle.text = deviceSubTitle
    }
}
