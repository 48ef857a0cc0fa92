package com.miravo.ui.home.sleepmask.player

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.toPx

class EmptyFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (activity is HomeActivity) {
            val homeActivity = activity as HomeActivity
            val navHost = homeActivity.activityBindings.navHostHome
            // Sets only the nav host's bottom padding to zero and keeps the other three sides.
            navHost.setPadding(navHost.paddingLeft, navHost.paddingTop, navHost.paddingRight, 0.toPx().toInt())

            // The navigation bar theme is applied 300 ms later, not during view creation, if the
            // fragment is still shown then (a routine started at once replaces it).
            Handler(Looper.getMainLooper()).postDelayed({
                (activity as BaseActivity?)?.setUpNavigationBarTheme(
                    true,
                    R.color.surface_secondary,
                    false
                )
            }, 300)
        }

        // No view is inflated, so this fragment shows nothing.
        return null
    }

}
