/*
 * Shows a device introduction pager during add-device onboarding. Its pages depend on the selected
 * device type: THERAGUN gets one page and every other type gets an empty list. Swiping is
 * disabled, so the bottom button and the back handling both step through the pages, and the button
 * completes onboarding on the last page. The button label also acts as state, because actionLabel
 * sets it per page and the back-press callback compares it with the get_start string. A
 * navigationFlow of 0 means in-app navigation, and any other value finishes the activity.
 */
package com.miravo.ui.onboarding.adddevice.getstart.g3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.miravo.R
import com.miravo.databinding.FragmentGetStartG3Binding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.ui.onboarding.adddevice.getstart.g3.adapter.GetStartAdapter
import com.miravo.ui.onboarding.adddevice.getstart.g3.model.GetStartItem

class G3GetStartFragment : BaseAddDeviceFragment() {
    private lateinit var binding: FragmentGetStartG3Binding

    private val screenName = "Product Intro"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentGetStartG3Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isShowBottomNavigation(false)
        setOnBackPressHandler()
        binding.btnGetStart.setOnClickListener {
            navigation()
        }
        AnalyticsLogger.logScreenEvent(screenName)

        setViewPager(getPreparedList())
    }

    private fun setProgress(
        isBackArrowVisible: Boolean = false, isSkipVisible: Boolean = true
    ) {
        // The progress bar's back arrow steps back a page or navigates up when navigationFlow is
        // 0, and otherwise closes the host activity.
        setOnBoardingProgress(true, isBackArrowVisible, null, setOnBackListener = {
            if (navigationFlow == 0) {
                navigationBack()
            } else {
                requireActivity().finish()
            }
        }, isSkipVisible = isSkipVisible)

    }

    private fun getPreparedList(): List<GetStartItem> {
        return when (addDeviceVM.selectedDevice.deviceType) {
            SupportedDevices.DeviceType.THERAGUN -> {
                getTheragunList()
            }

            else -> {
                arrayListOf()
            }
        }
    }

    private fun navigation() {
        // The list is rebuilt on every tap. With the single THERAGUN page, currentItem 0 equals
        // size - 1 (0), so the first tap completes onboarding.
        if (binding.viewPager.currentItem == getPreparedList().size - 1) {
            AnalyticsLogger.logButtonTapEvent("Complete Onboarding")
            onOnboardingComplete()
        } else {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        }
    }

    private fun onOnboardingComplete() {
        if (navigationFlow == 0) {
            // navigateToHome is handed to onSkipShowPushScreenIfRequired as a callback, along with
            // this screen's name.
            onSkipShowPushScreenIfRequired(screenName = screenName) {
                navigateToHome()
            }
        } else {
            requireActivity().finish()
        }
    }

    private fun setViewPager(list: List<GetStartItem>) {
        val adapter = GetStartAdapter(list)
        binding.viewPager.adapter = adapter
        // Page 0 is labelled here up front, and later pages are labelled by the callback when they
        // are selected.
        actionLabel(list, 0)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                actionLabel(list, position)
            }
        })
        // With user input off, only navigation and navigationBack change the page.
        binding.viewPager.isUserInputEnabled = false
    }

    private fun actionLabel(
        list: List<GetStartItem>, position: Int
    ) {
        // The last page, or every page when deviceModelId is "jetboot", shows get_start and hides
        // the back arrow and skip. Other pages show next with both visible. For a 3-page list,
        // positions 0 and 1 get next and position 2 gets get_start.
        if (position == list.size - 1 || addDeviceVM.selectedDevice.deviceModelId == "jetboot") {
            binding.btnGetStart.text = requireActivity().getString(R.string.get_start)
            setProgress(false, false)
        } else {
            setProgress(true, true)
            binding.btnGetStart.text =
                requireActivity().getString(R.string.for_you_on_boarding_next)
        }
    }

    private fun getTheragunList(): List<GetStartItem> {
        val title = requireActivity().getString(R.string.get_start_title)
        val desc = requireActivity().getString(R.string.get_start_title_third_gen)
        return listOf(
            GetStartItem(
                "https://cdn.example/public/v2/images/app/get_start_4_gen.webp", title, desc,
            )
        )
    }

    private fun navigationBack() {
        AnalyticsLogger.logButtonTapEvent(
            "How to screen Back v1",
            bundleOf("SelectedDevice" to addDeviceVM.selectedDevice.deviceModelId)
        )
        // On the first page, back leaves the fragment through navigateUp; on any later page it
        // moves one page earlier.
        when (binding.viewPager.currentItem) {
            0 -> {
                findNavController().navigateUp()
            }

            else -> {
                binding.viewPager.setCurrentItem(binding.viewPager.currentItem - 1)
            }
        }
    }


    private fun setOnBackPressHandler() {
        try {
            // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, and
            // passing true enables it immediately.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back is swallowed while the button shows the final "get start" label
                        if (binding.btnGetStart.text != requireActivity().getString(R.string.get_start)) {
                            navigationBack()
                        }
                    }
                })
        } catch (e: Exception) {
            // If registration fails, the error is reported and the screen keeps working without
            // custom back handling.
            CrashReporter.notify(e)
        }
    }
}
