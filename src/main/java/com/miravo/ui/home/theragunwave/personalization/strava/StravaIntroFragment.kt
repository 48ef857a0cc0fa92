/*
 * Shows the Strava introduction step of personalization onboarding and starts the connect flow.
 * onViewCreated wires the onboarding progress bar: its back action navigates up, and its other
 * action marks the intro complete and returns to forYouFragment. The connect button logs an
 * analytics tap and navigates to the WebView authorization screen through the generated
 * directions.
 */
package com.miravo.ui.home.theragunwave.personalization.strava

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentStravaIntroBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment

class StravaIntroFragment : BasePersonalizationFragment() {

    private lateinit var binding: FragmentStravaIntroBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStravaIntroBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Progress is 30; the flag is true only when the flow is GET_START.
        setOnBoardingProgress(true, true, 30, forYouFlow == ForYouFlow.GET_START, {
            findNavController().navigateUp()
        }) {
            setForYouIntroComplete()
            // Passing false as inclusive pops back to forYouFragment but keeps it on the stack.
            findNavController().popBackStack(R.id.forYouFragment, false)
        }
        LocaleManager.WebviewWorkaround(requireContext())
        binding.btnAppSync.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Connect Strava")
            stravaClickHandle()
        }
        AnalyticsLogger.logScreenEvent("Strava Overview")
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so the navigation bar stays hidden after returning from the
        // authorization screen.
        isShowBottomNavigation(false)
    }

    private fun stravaClickHandle() {
        findNavController().navigate(
            StravaIntroFragmentDirections.actionPersonalizationIntroToStravaFragment()

        )
    }
}
