/*
 * Runs a three-slide onboarding carousel and then hands off to the welcome screen. setUpViews
 * builds the slides from string resources and remote images, stacks them in viewAnimator with only
 * the first visible, and adds one indicator dot per slide. currentPos is the index shared by the
 * slides, viewAnimator's children and the dots. The Continue button, the back button and system
 * back all move through changePage, which animates both slides and refreshes the dots and buttons.
 * Skip, or Continue on the last slide, navigates to the welcome screen; system back on the first
 * slide finishes the activity.
 */
package com.miravo.ui.auth.appintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentAppIntroBinding
import com.miravo.databinding.ItemAppintroBinding
import com.miravo.databinding.ViewIndicatorBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx

class AppIntroFragment : BaseFragment() {

    private lateinit var binding: FragmentAppIntroBinding
    /**
     * Index of the slide on screen, used for itemDetail, viewAnimator children and indicator
     * children alike; the click and back guards keep it within 0..itemDetail.lastIndex.
     */
    private var currentPos = 0
    data class GetStartedItem(
        val description: String, val image: String
    )

    /**
     * Filled in setUpViews; its size sets how many slide views and indicator dots are created.
     */
    private val itemDetail = mutableListOf<GetStartedItem>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAppIntroBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag given here is reversed in onPause, so this setting lasts only while the screen
        // is resumed.
        setUpNavigationBarTheme(false)
    }

    override fun onPause() {
        super.onPause()
        setUpNavigationBarTheme(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setOnclickListener()
        // The callback is registered with viewLifecycleOwner, so it is removed when this view is
        // destroyed.
        onBackPressed()
    }

    private fun setOnclickListener() = with(binding) {
        // The logged step is 1-based, so currentPos 0 logs "Step 1". With three items lastIndex is
        // 2: a tap at currentPos 2 leaves the carousel, and any earlier position advances one
        // slide.
        btnContinue.setOnClickListener(500) {
            AnalyticsLogger.logButtonTapEvent("Overview Continue Step ${currentPos + 1}")
            if (itemDetail.lastIndex == currentPos) {
                findNavController().navigate(AppIntroFragmentDirections.toWelcomeFragment())
            } else {
                changePage(true)
            }
        }
        txtSkipBtn.setOnClickListener(500) {
            AnalyticsLogger.logButtonTapEvent("Overview Skip Step ${currentPos + 1}")
            findNavController().navigate(AppIntroFragmentDirections.toWelcomeFragment())
        }
        imgBackBtn.setOnClickListener(500) {
            onBackPress()
        }
    }

    private fun setUpViews() = with(binding) {
        // Pushes the back button below the system bars' top inset, and lifts Continue above their
        // bottom inset plus a 10.toPx() gap. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
            imgBackBtn.setMargin(
                top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            )
            btnContinue.setMargin(
                bottom = (windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + 10.toPx()).toInt()
            )
            windowInsets
        }
        // Initial state for slide 0: there is nothing to go back to, and Skip is offered.
        imgBackBtn.isInvisible = true
        txtSkipBtn.isVisible = true

        val items = arrayOf(
            GetStartedItem(
                description = getString(R.string.app_intro_1_description),
                image = "https://assets.example/public/v2/images/app/app_intro_v2_1.webp"
            ),
            GetStartedItem(
                description = getString(R.string.app_intro_2_description),
                image = "https://assets.example/public/v2/images/app/app_intro_v2_2.webp"
            ),
            GetStartedItem(
                description = getString(R.string.app_intro_3_description),
                image = "https://assets.example/public/v2/images/app/app_intro_v2_android_3.webp"
            ),
        )
        itemDetail.addAll(items)

        addPageIndicators()

        // Slides are added in list order, so child index equals item index; changePage relies on
        // this for getChildAt(currentPos).
        itemDetail.forEachIndexed { index, getStartedItem ->
            val itemBinding = ItemAppintroBinding.inflate(layoutInflater)
            itemBinding.txtDescriptions.text = getStartedItem.description
            if (index == 0) {
                itemBinding.root.isVisible = true
            } else {
                itemBinding.root.isInvisible = true
            }

            viewAnimator.addView(itemBinding.root)
            itemBinding.imgBg.setGlideUrlImage(getStartedItem.image, null, false, false, false)
            // keep the description text clear of the page indicator area
            itemBinding.txtDescriptions.post {
                // Posted so that it runs after layout, when root.bottom and lytIndicator.top hold
                // real values. The bottom padding equals the height from the top of the indicator
                // row to the bottom of the screen.
                itemBinding.txtDescriptions.setPadding(
                    itemBinding.txtDescriptions.paddingLeft,
                    itemBinding.txtDescriptions.paddingTop,
                    itemBinding.txtDescriptions.paddingRight,
                    root.bottom - lytIndicator.top
                )
            }
        }

        // log first slide screen
        AnalyticsLogger.logScreenEvent("Overview Step 1")
    }

    private fun addPageIndicators() {
        // Creates one dot per slide and tints only the first as active. The other dots keep the
        // tint from their layout until changePage recolours every dot.
        repeat(itemDetail.size) {
            val indicatorBinding = ViewIndicatorBinding.inflate(LayoutInflater.from(context), binding.lytIndicator, false)
            if (it == 0) {
                indicatorBinding.pageIndicator.setTintColor(R.color.surface_invert)
            }
            binding.lytIndicator.addView(indicatorBinding.pageIndicator)
        }
    }

    private fun onBackPressed() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Before the first slide, system back exits the activity instead of popping this
                // fragment.
                if (currentPos > 0) onBackPress()
                else activity?.finish()
            }
        })
    }

    private fun onBackPress() {
        if (currentPos > 0) {
            changePage(false)
            // Runs after changePage has decremented currentPos, so leaving slide 3 (currentPos 2 →
            // 1) logs from "Overview Step 3" to "Overview Step 2".
            AnalyticsLogger.logNavigateBackEvent(
                "Overview Step ${currentPos + 2}", "Overview Step ${currentPos + 1}"
            )
        }
    }

    /**
     * Does no bounds check; callers must only go forward when currentPos < lastIndex and back when
     * currentPos > 0.
     */
    private fun changePage(showNext: Boolean) = with(binding) {
        if (showNext) {
            val slideLeftExit = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_left_exit_fade_out)
            val slideLeftEnter = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_left_enter_fade_in)

            // fillAfter keeps each view at the last frame of its animation once it ends.
            slideLeftExit.fillAfter = true
            slideLeftEnter.fillAfter = true

            slideLeftExit.duration = 400
            slideLeftEnter.duration = 400

            // The outgoing slide is animated at the old index before the index moves, and the
            // incoming slide at the new one.
            viewAnimator.getChildAt(currentPos).startAnimation(slideLeftExit)
            ++currentPos
            viewAnimator.getChildAt(currentPos).startAnimation(slideLeftEnter)

            AnalyticsLogger.logScreenEvent("Overview Step ${currentPos + 1}")
        } else {
            val slideRightExit = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_right_exit_fade_out)
            val slideRightEnter = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_right_enter_fade_in)

            slideRightExit.fillAfter = true
            slideRightEnter.fillAfter = true

            slideRightExit.duration = 400
            slideRightEnter.duration = 400

            viewAnimator.getChildAt(currentPos).startAnimation(slideRightExit)
            --currentPos
            viewAnimator.getChildAt(currentPos).startAnimation(slideRightEnter)

            AnalyticsLogger.logScreenEvent("Overview Step ${currentPos + 1}")
        }

        // Dots were added in slide order, so the dot at currentPos gets the active tint and every
        // other dot gets the inactive tint.
        lytIndicator.children.forEachIndexed { index, view ->
            if (view is ImageView) {
                if (index == currentPos) {
                    view.setTintColor(R.color.surface_invert)
                } else {
                    view.setTintColor(R.color.accent_dark_grey)
                }
            }
        }

        // For example, at currentPos 2 of three slides the back button shows, Skip hides, and
        // Continue reads the "let's go" text.
        imgBackBtn.isInvisible = currentPos == 0
        txtSkipBtn.isInvisible = currentPos == itemDetail.lastIndex
        btnContinue.text =
            if (itemDetail.lastIndex == currentPos) getString(R.string.app_intro_lets_go) else getString(R.string.sign_up_continue)
    }
}
