/*
 * Supplies a ViewPager2 with pages from a list of FeatureFragment instances filled by addFragment.
 * The page count and each page come straight from that list, so fragments must be added before the
 * pager asks for them.
 */
package com.miravo.ui.home.featureintro.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.miravo.ui.home.featureintro.FeatureFragment
import java.util.ArrayList

class FeatureIntroAdapter(
    fm: FragmentManager, lifecycle: Lifecycle,
) :
    FragmentStateAdapter(fm, lifecycle) {

    private val mFragmentList: ArrayList<FeatureFragment> = ArrayList()

    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    /**
     * Hands back the stored instance instead of building a new one, so position must be below the
     * list size.
     */
    override fun createFragment(position: Int): Fragment {
        return mFragmentList.get(position)
    }

    fun addFragment(dialogFragment: FeatureFragment) {
        mFragmentList.add(dialogFragment)
    }
}
