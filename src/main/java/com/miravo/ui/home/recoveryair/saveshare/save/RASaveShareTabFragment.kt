/*
 * Shows a two-tab pager for my routines and shared items, tied to a TabLayout, whose adapter is
 * keyed to the view model's last known default device id. onCreateView keeps the same binding when
 * the view is recreated. onViewCreated then builds the adapter, styles the tabs and starts a
 * device observer. That observer rebuilds the adapter when the default device id changes, or
 * switches the home screen to raHomeFragment when the default is a recovery device without
 * Bluetooth.
 */
package com.miravo.ui.home.recoveryair.saveshare.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.FragmentRaSaveShareTabBinding
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.saveshare.save.adapter.RASaveShareTabAdapter
import com.miravo.utils.observeWithFragmentViewLifecycle
import com.miravo.utils.setMargin
import com.miravo.utils.setMarginTab
import com.miravo.utils.setupTabCustomFontOnSelectUnSelect
import com.miravo.utils.toPx
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2

class RASaveShareTabFragment : BaseFragment() {

    private lateinit var binding: FragmentRaSaveShareTabBinding
    private var raSaveShareTabAdapter: RASaveShareTabAdapter? = null
    private lateinit var viewModel: RASavedShareVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[RASavedShareVM::class.java]
        // When the binding already exists, any pending removal transition on the old parent is
        // ended so the same root view can be returned and attached again.
        return if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            binding.root
        } else {
            binding = FragmentRaSaveShareTabBinding.inflate(inflater, container, false)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
        setUpView()
        setListeners()

        // Pushes the title down by the system bars' top inset and returns the insets unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.constraintRaSaveShare) { _, insets ->
            binding.tvTitle.setMargin(
                top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            )
            insets
        }
    }

    private fun setUpView() {
        binding.tabLayout.setMarginTab(24.toPx().toInt())
        if (isChinaBuild()) {
            binding.tabLayout.visibility = View.GONE
        }
    }

    private fun setListeners() {
        HomeActivity.deviceDialogObservable.observeWithFragmentViewLifecycle(this) { defaultDevice ->
            if (SupportedDevices.isDeviceTypeRecovery(defaultDevice) && defaultDevice?.details?.hasBluetooth == false) {
                (activity as HomeActivity).changeTab(R.id.raHomeFragment)
            } else {
                // A null adapter means nothing is shown yet, so there is nothing to compare.
                raSaveShareTabAdapter?.let { adapter ->
                    if (!adapter.deviceId.equals(defaultDevice?.details?.id, true)) {
                        // Clearing the adapter is needed because initAdapter only builds a new one
                        // while the pager has none.
                        binding.viewpager.adapter = null
                        initAdapter()
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        // This guard lets onViewCreated run again on a reused binding without replacing a working
        // adapter.
        if (binding.viewpager.adapter == null) {
            // An empty id is passed when the view model has no last known default device.
            raSaveShareTabAdapter = RASaveShareTabAdapter(
                this, viewModel.getLastKnownDefaultDevice()?.details?.id ?: ""
            )
            // Turning state saving off keeps ViewPager2 from restoring old page state into a newly
            // built adapter.
            binding.viewpager.isSaveEnabled = false
            binding.viewpager.adapter = raSaveShareTabAdapter
            binding.tabLayout.setupTabCustomFontOnSelectUnSelect()
            // Only positions 0 and 1 get titles, and any other position keeps an empty tab label.
            TabLayoutMediator(
                binding.tabLayout, binding.viewpager
            ) { tab, position ->
                when (position) {
                    0 -> {
                        tab.text = getString(R.string.ra_my_routines)
                    }

                    1 -> {
                        tab.text = getString(R.string.ra_shared)
                    }
                }
            }.attach()
            binding.viewpager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // A pending deep link with route 2 opens the second (shared) tab
                    if (DeeplinkManager.deepLinkDetail?.routeID == 2 && !isChinaBuild()) {
                        // Posting the change defers it until the current selection has finished,
                        // instead of changing the page inside the callback.
                        binding.viewpager.postDelayed({
                            binding.viewpager.currentItem = 1
                        }, 100)
                    }
                    super.onPageSelected(position)
                }
            })

        }
    }

    override fun onResume() {
        super.onResume()
        // The bottom navigation is shown again on every resume.
        isShowBottomNavigation(true)
    }

}
