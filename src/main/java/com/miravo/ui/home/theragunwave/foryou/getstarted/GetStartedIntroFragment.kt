/*
 * Shows an intro screen with a title and a continue button, and starts the questionnaire flow when
 * the button is tapped. The view binding is created in onCreateView, reused on later calls and
 * read in setupViews after onViewCreated. Each resume calls setOnBoardingProgress with true. It
 * then either leaves the screen at once, when the questions are already answered, or logs the
 * screen event, makes the status bar transparent and hides bottom navigation. onStop calls
 * setOnBoardingProgress with false.
 */
package com.miravo.ui.home.theragunwave.foryou.getstarted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.ViewForyouNoActivityBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx

class GetStartedIntroFragment : BasePersonalizationFragment() {
    private var binding: ViewForyouNoActivityBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // When the fragment builds its view again, the existing binding and root are returned
        // instead of inflating a new layout; binding is never cleared to null here.
        return binding?.root ?: ViewForyouNoActivityBinding.inflate(inflater).apply { binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // The !! depends on onCreateView having set binding before onViewCreated calls this
        // method.
        binding!!.run {
            root.fitsSystemWindows = true
            // The values are dp turned into pixels: 24 for left and right, 60 for top and 0 for
            // bottom.
            root.setMargin(24.toPx().toInt(), 60.toPx().toInt(), 24.toPx().toInt(), 0)

            txtTitle.text = getString(R.string.mfy_get_start_intro_title)
            btnGo.text = getString(R.string.sign_up_continue)
            btnGo.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent("Create My Routine GAP Start")
                // The navigationFlow argument is set to 2 for this entry point.
                findNavController().navigate(GetStartedIntroFragmentDirections.actionToQuestionaireFlow(2))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        setOnBoardingProgress(false)
    }

    override fun onResume() {
        super.onResume()
        setOnBoardingProgress(true, true, null)

        // Leave this screen once the questions have already been answered
        if (isQuestionsAnswered()) {
            // This check runs on every resume, so coming back here after the questions are
            // answered pops this screen rather than showing it.
            findNavController().navigateUp()
        } else {
            AnalyticsLogger.logScreenEvent(CREATE_MY_ROUTINE_START_SCREEN_NAME)
            requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
            isShowBottomNavigation(false)
        }
    }

    companion object {
        const val CREATE_MY_ROUTINE_START_SCREEN_NAME = "Create My Routine Start"
    }
}
