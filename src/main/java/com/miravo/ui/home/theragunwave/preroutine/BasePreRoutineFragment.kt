/*
 * Shared base for pre-routine screens that renders a device's Bluetooth connection state into a
 * ViewPreRoutinePlayStateBinding. Callers pass a BleResult to setBleControlVisibility, which first
 * waits for the status text view to be measured, then hands off to setBleControl to restyle the
 * status text, BLE icon and start button for Loading, Success or Error. During Loading a coroutine
 * tied to the view lifecycle animates the "searching" dots, and every other state cancels it. The
 * measured status width and the running animation job are the only state kept between calls.
 */
package com.miravo.ui.home.theragunwave.preroutine

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixreno.model.BleResult
import com.miravo.R
import com.miravo.databinding.ViewPreRoutinePlayStateBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.safeLaunch
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setTintColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

open class BasePreRoutineFragment : BaseFragment() {
    /**
     * Zero means the status text view has not been measured yet; otherwise it holds the width
     * captured after its first layout.
     */
    private var searchingViewWidth = 0
    /**
     * At most one dots animation runs at a time, because every call to setStartSearchingAnimation
     * cancels this job before it may start a new one.
     */
    private var searchingAnimationJob: Job? = null

    /**
     * With the default false this only stops any running animation, which is how the Success and
     * Error branches end the searching state.
     */
    private fun setStartSearchingAnimation(isAnimationStart: Boolean = false, tvDeviceState: AppCompatTextView) {
        searchingAnimationJob?.cancel()
        if (isAnimationStart) {
            tvDeviceState.text = getSearchingString(0)
            tvDeviceState.requestLayout()
            // Cycles the visible trailing dots every 350 ms until cancelled
            searchingAnimationJob = viewLifecycleOwner.lifecycleScope.safeLaunch(Dispatchers.Main) {
                var i = 0
                // The first frame shows count 0, which was already set just above, so the loop
                // waits once before redrawing.
                delay(350)
                while (true) {
                    // The view may still be INVISIBLE from the measuring pass in
                    // setBleControlVisibility, so each tick makes it visible again.
                    tvDeviceState.visibility = View.VISIBLE
                    tvDeviceState.text = getSearchingString(i)
                    i++
                    if (i >= 4) {
                        i = 0
                    }
                    delay(350)
                }
            }
        }
    }

    // Hides the last (3 - count) dots of the searching text by colouring them transparent
    private fun getSearchingString(count: Int): Spanned {
        return SpannableString(getString(R.string.device_manage_serching_device_with_dot)).apply {
            // The transparent span covers the last 3 - count characters. With count 1 on a string
            // ending in "...", the last two dots are hidden and one is shown. Count 3 gives an
            // empty range, so all dots are shown. This relies on the string resource ending in
            // three dot characters.
            setSpan(ForegroundColorSpan(0), this.length - 3 + count, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * color is a colour resource id: it is resolved for the text colour and passed as-is to
     * setTintColor for the icon.
     */
    private fun setConnectionStatusColor(color: Int, tvDeviceState: AppCompatTextView, ivDeviceBLE: AppCompatImageView) {
        tvDeviceState.setTextColor(ContextCompat.getColor(requireContext(), color))
        ivDeviceBLE.setTintColor(color)
    }

    fun setBleControlVisibility(
        bleResult: BleResult<Boolean>,
        deviceModelId: String?,
        binding: ViewPreRoutinePlayStateBinding,
        isSlaveNotPaired: Boolean = false,
        isNoneBLE: Boolean = false,
    ) {
        // The width is read inside post so it is taken after the view has been laid out. Until
        // then the view is INVISIBLE rather than GONE, so it keeps its space and gets a real
        // width.
        if (searchingViewWidth == 0) {
            binding.tvDeviceState.visibility = View.INVISIBLE
            binding.tvDeviceState.post {
                searchingViewWidth = binding.tvDeviceState.width
                setBleControl(bleResult, deviceModelId, binding, isSlaveNotPaired, isNoneBLE)
            }
        } else {
            setBleControl(bleResult, deviceModelId, binding, isSlaveNotPaired, isNoneBLE)
        }
    }

    private fun setBleControl(
        bleResult: BleResult<Boolean>,
        deviceModelId: String?,
        binding: ViewPreRoutinePlayStateBinding,
        isSlaveNotPaired: Boolean = false,
        isNoneBLE: Boolean = false
    ) {
        // deviceDetail is used without a null check, so the Success branch reads hasBluetooth
        // directly from whatever getDeviceDetailById returns for a possibly null id.
        val deviceDetail = SupportedDevices.getDeviceDetailById(deviceModelId)

        binding.tvDeviceModelName.text = deviceDetail.getDisplayNameString()

        when (bleResult) {
            is BleResult.Loading -> {
                // Repeated Loading results leave the running animation and the button styling
                // untouched instead of resetting the dots to zero.
                if (searchingAnimationJob?.isActive == true) {
                    return
                }
                // The view is pinned to the width measured in setBleControlVisibility while
                // searching. Success and Error put it back to WRAP_CONTENT.
                binding.tvDeviceState.layoutParams.width = searchingViewWidth
                binding.tvDeviceState.requestLayout()
                binding.btnStartRoutine.icon = null
                setConnectionStatusColor(
                    R.color.surface_connectivity,
                    binding.tvDeviceState,
                    binding.ivDeviceBLE,
                )
                binding.btnStartRoutine.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.accent_darker_grey),
                )
                binding.btnStartRoutine.setBackgroundColorRes(R.color.accent_grey)
                binding.tvDeviceState.text = getSearchingString(0)
                binding.tvDeviceState.requestLayout()
                binding.btnStartRoutine.text = getString(R.string.pre_routine_start_routine)
                // The start button stays disabled until a Success or Error result arrives.
                binding.btnStartRoutine.isEnabled = false
                binding.tvJetBootDeviceState.visibility = View.GONE
                setStartSearchingAnimation(true, binding.tvDeviceState)
            }

            is BleResult.Success -> {
                setConnectionStatusColor(
                    R.color.surface_connectivity,
                    binding.tvDeviceState,
                    binding.ivDeviceBLE,
                )
                setStartSearchingAnimation(tvDeviceState = binding.tvDeviceState)
                // Devices without Bluetooth, or calls flagged isNoneBLE, show no BLE icon or
                // status text, but the start button is still enabled.
                if (!deviceDetail.hasBluetooth || isNoneBLE) {
                    binding.ivDeviceBLE.visibility = View.GONE
                    binding.tvDeviceState.visibility = View.GONE
                } else {
                    binding.ivDeviceBLE.visibility = View.VISIBLE
                    binding.tvDeviceState.visibility = View.VISIBLE
                    binding.tvDeviceState.text = getString(R.string.ra_pre_routine_jetboots_connected)
                }

                binding.btnStartRoutine.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white),
                )
                binding.btnStartRoutine.setBackgroundColorRes(R.color.surface_brand)
                binding.btnStartRoutine.icon = null
                binding.btnStartRoutine.text = getString(R.string.pre_routine_start_routine)
                binding.btnStartRoutine.isEnabled = true
                binding.tvDeviceState.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.tvDeviceState.requestLayout()
                binding.tvJetBootDeviceState.visibility = View.GONE
                // The extra notice is shown only when the model id is exactly "jetboot" and
                // isSlaveNotPaired is true. It was hidden just above, so any other case leaves it
                // gone.
                if ("jetboot" == deviceModelId) {
                    // Jetboot slave not paired, the user needs to be notified
                    if (isSlaveNotPaired) {
                        binding.tvJetBootDeviceState.visibility = View.VISIBLE
                    }
                }
            }

            is BleResult.Error -> {
                setConnectionStatusColor(
                    R.color.handlers_surface_alert,
                    binding.tvDeviceState,
                    binding.ivDeviceBLE,
                )
                setStartSearchingAnimation(tvDeviceState = binding.tvDeviceState)
                // On error the same button becomes a retry action with an icon and stays enabled.
                // What a press does is decided by the caller's click handler.
                binding.btnStartRoutine.icon = AppCompatResources.getDrawable(
                    requireActivity(),
                    R.drawable.ic_device_manage_retry,
                )
                binding.btnStartRoutine.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_white,
                    ),
                )
                binding.btnStartRoutine.setBackgroundColorRes(R.color.surface_brand)
                binding.tvDeviceState.text = getString(R.string.device_manage_turn_on_device)
                binding.tvDeviceState.requestLayout()
                binding.btnStartRoutine.text = getString(R.string.device_manage_retry_connecting)
                binding.btnStartRoutine.isEnabled = true
                binding.tvJetBootDeviceState.visibility = View.GONE
                binding.tvDeviceState.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.tvDeviceState.requestLayout()
                binding.tvDeviceState.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Delegates to BaseFragment's animate with the slide-in animation, passing delayPos through
     * unchanged along with the fixed value 120.
     */
    fun animateFadeIn(view: View, delayPos: Int) {
        animate(view, delayPos, R.anim.list_item_slide_in, 120)
    }
}
