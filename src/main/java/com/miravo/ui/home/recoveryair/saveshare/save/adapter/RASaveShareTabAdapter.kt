/*
 * Feeds ViewPager2 its routine tabs. Position 0 holds RASaveShareFragment created with false and
 * position 1 holds one created with true.
 */
package com.miravo.ui.home.recoveryair.saveshare.save.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miravo.datarepo.consts.AppConstant
import com.miravo.ui.home.recoveryair.saveshare.save.RASaveShareFragment

class RASaveShareTabAdapter(fragment: Fragment, val deviceId: String) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // China builds report a single page, so ViewPager2 only requests position 0.
        return if (AppConstant.IS_CHINA_BUILD)1 else 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> RASaveShareFragment.newInstance(false)
            1 -> RASaveShareFragment.newInstance(true)
            else -> RASaveShareFragment.newInstance(false)
        }
    }
}
