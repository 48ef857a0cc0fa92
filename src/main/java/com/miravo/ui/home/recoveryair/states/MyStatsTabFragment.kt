/*
 * Shows a two-page swipeable stats screen: a ViewPager2 filled by MyStatTabAdapter, with tab
 * titles set by a TabLayoutMediator. The binding survives view recreation, so onCreateView hands
 * back the same root view. As a result, onViewCreated runs again on views that are already set up,
 * which is why initAdapter checks for an existing adapter before wiring anything. The back button
 * navigates up, and each onResume calls isShowBottomNavigation(false).
 */
package com.miravo.ui.home.recoveryair.states

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.miravo.R
import com.miravo.databinding.FragmentMyStatsTabBinding
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.recoveryair.states.adapter.MyStatTabAdapter
import com.miravo.utils.setMarginTab
import com.miravo.utils.setupTabCustomFontOnSelectUnSelect
import com.miravo.utils.toPx
import com.google.android.material.tabs.TabLayoutMediator

class MyStatsTabFragment : BaseFragment() {

    private lateinit var myStatsTabAdapter: MyStatTabAdapter
    private lateinit var binding: FragmentMyStatsTabBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Reuse the existing view, detaching it from a pending transition of its old parent
        if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        }

        // Inflated without a parent, and only on the first call; every later call returns this
        // same root.
        binding = FragmentMyStatsTabBinding.inflate(inflater)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()
        setUpView()
        setOnClickListeners()
    }

    private fun setUpView() {
        // toPx converts 24 before the margin is applied, so the margin is 24 scaled by screen
        // density rather than 24 raw pixels.
        binding.tabLayout.setMarginTab(24.toPx().toInt())

    }

    private fun initAdapter() {

        // On a reused view the adapter is already set, so this check stops a second adapter,
        // mediator and page callback from being attached.
        if (binding.viewpager.adapter == null) {

            myStatsTabAdapter = MyStatTabAdapter(this)

            // Turns off ViewPager2's own saved-state handling, so it does not try to restore state
            // into the retained view and adapter.
            binding.viewpager.isSaveEnabled = false

            binding.viewpager.adapter = myStatsTabAdapter

            binding.tabLayout.setupTabCustomFontOnSelectUnSelect()

            // Positions 0 and 1 line up with the adapter's monthly and weekly pages; any other
            // position would keep the tab's default text.
            TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
                when (position) {
                    0 -> tab.text = getString(R.string.ra_my_stats_monthly)
                    1 -> tab.text = getString(R.string.ra_my_stats_weekly)
                }
            }.attach()

            // The override only calls super, so selecting a page triggers nothing beyond the
            // default behaviour.
            binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }
    }

    private fun setOnClickListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a screen that may have shown the bottom
        // navigation again.
        isShowBottomNavigation(false)
    }

}
