/*
 * Supplies the two pages of the stats pager; both are MyStatsFragment and differ only in the
 * isWeekly flag.
 */
package com.miravo.ui.home.recoveryair.states.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miravo.ui.home.recoveryair.states.MyStatsFragment

class MyStatTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {

        return when (position) {

            // Page 0 is monthly (isWeekly false) and page 1 is weekly. With an item count of 2,
            // the else branch is never reached.
            0 -> MyStatsFragment.newInstance(isWeekly = false)
            1 -> MyStatsFragment.newInstance(isWeekly = true)

            else -> MyStatsFragment.newInstance(isWeekly = true)

        }
    }

    override fun getItemCount(): Int {
        return 2
    }

}
