/*
 * Shows a preparation tip for a Theraface routine and then leads the user on to the routine
 * player. The title, description and media all come from the preparationStep of the libraryCard
 * navigation argument. The media is either a fallback image or a looping video played through
 * PlayerManager; which video plays depends on the measured player height compared with two
 * reference views. navigationFrom decides whether back navigation is allowed and which destination
 * to pop up to when Start is tapped. The player is built in setVideoPlayer and released in
 * onDestroy, and its error callback opens a retry dialog.
 */
package com.miravo.ui.home.theraface.player.preparation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentTherafacePreparationStepBinding
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.onboarding.BaseOnboardingFragment
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setStatusBarColor
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM

class TherafacePreparationFragment : BaseOnboardingFragment() {
    companion object {
        const val PREPARATION_STEP = "Theraface Preparation step"
    }
    /**
     * Kept across view recreations so that onCreateView can hand back the same view hierarchy
     * instead of inflating it again.
     */
    private lateinit var binding: FragmentTherafacePreparationStepBinding
    private val args: TherafacePreparationFragmentArgs by navArgs()
    private var playerManager: PlayerManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On reuse, the old root can still belong to its previous parent during a fragment
        // transition, so endViewTransition lets that parent finish with it before the same view is
        // returned.
        if(this::binding.isInitialized){
            if(binding.root.parent != null){
                val parent = binding.root.parent as ViewGroup
                parent.endViewTransition(binding.root)
            }
            return binding.root
        }else{
            binding = FragmentTherafacePreparationStepBinding.inflate(inflater)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setOnBackPressHandler()
    }

    private fun setUpViews() {
        binding.txtTitle.text = args.libraryCard.preparationStep?.tipTitle
        binding.txtDescriptions.text = args.libraryCard.preparationStep?.tipDescription

        binding.btnStart.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent(PREPARATION_STEP, getAnalyticBundle())
            navigateToPlayer()
        }

        // Back Button is handled on navigation From
        when (args.navigationFrom) {
            // For navigationFrom 1 or 2 the back button appears only when the repo says the
            // how-to-use screen is required; every other value always shows it. The system back
            // handler applies the same rule.
            2, 1 -> {
                if (OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()) {
                    // Show Back button
                    binding.imgBackBtn.visibility = View.VISIBLE
                } else {
                    binding.imgBackBtn.visibility = View.GONE
                }
            }
            else -> {
                // By default show backButton
                binding.imgBackBtn.visibility = View.VISIBLE
            }
        }

        binding.imgBackBtn.setOnClickListener(500) {
            navigateBack()
        }

        // Set video player
        if (args.libraryCard.preparationStep?.videoUrl.isNullOrEmpty()) {
            if (args.libraryCard.preparationStep?.preparationStepSmallScreenVideoUrl.isNullOrEmpty()) {
                // Show Alternative Image
                binding.preparationImage.visibility = View.VISIBLE
                binding.preparationImage.setGlideUrlImage(
                    args.libraryCard.preparationStep?.imageUrl,
                    customErrorBg = R.drawable.ic_square_no_image_dark
                )
                // Posted so it runs after layout, when videoPlayer.height is measured; the overlay
                // becomes half of it, so 600 px gives 300 px.
                binding.topOverlay.post {
                    binding.topOverlay.layoutParams?.height = 50 * binding.videoPlayer.height / 100
                }
            } else {
                setVideoPlayer()
            }
        } else {
            setVideoPlayer()
        }

        binding.videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)

        // Logs the screen view each time the view is set up, with the same device bundle used for
        // the Start tap.
        AnalyticsLogger.logScreenEvent(PREPARATION_STEP, getAnalyticBundle())
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    private fun setOnBackPressHandler() {
        try{
            // The callback is bound to viewLifecycleOwner, so it goes away with the view. Because
            // it is always enabled it consumes every back press, so for navigationFrom 1 or 2 with
            // the repo returning false, back does nothing.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        when (args.navigationFrom) {
                            2, 1 -> {
                                // Navigate to back screen Only if the Back button is visible
                                if (OnBoardingRoutineRepo.isRequiredToShowHowToUseScreen()) {
                                    navigateBack()
                                }
                            }
                            else -> {
                                // By default allow Back
                                navigateBack()
                            }
                        }
                    }
                })
        }catch (exception:Exception){
            CrashReporter.notify(exception)
        }
    }

    /**
     * deviceModelId may be null when there is no default device, and the bundle then holds null
     * under that key.
     */
    private fun getAnalyticBundle(): Bundle {
        return bundleOf(
            "SelectedDevice" to args.defaultDevice?.details?.deviceModelId
        )
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is set here and reset to transparent in onPause, so it only
        // applies while this screen is in front.
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
        isShowBottomNavigation(false)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
    }

    /**
     * Releasing any earlier manager first keeps only one player alive if this runs again.
     * REPEAT_MODE_ALL loops the clip, the LOADING state drives the progress bar, and any error
     * opens the retry dialog.
     */
    private fun setVideoPlayer() {
        playerManager?.release()
        playerManager = PlayerManager(requireContext())
        playerManager?.setConfig(
            PlayerConfig(
                onPlayerStateChanged = { showHideProgressbar(it == PlayerStates.LOADING) },
                onError = { _, _ -> showRetryUI() },
                playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ALL,
            )
        )
        binding.videoPlayer.resizeMode = RESIZE_MODE_ZOOM
        binding.videoPlayer.player = playerManager?.player

        // Runs after layout so that all three heights are measured.
        binding.videoPlayer.post {
            // Height threshold between the small screen and the full size reference
            val smallRefHeight: Int = binding.aspectRatioRefSmallScreen.height
            val maxRefHeight: Int = binding.aspectRatioRef.height
            val refDiff = maxRefHeight - binding.aspectRatioRefSmallScreen.height
            // The threshold sits halfway between the two reference heights. For example, small 400
            // and full 800 give 400 + 400 / 2 = 600. A player 700 tall prefers videoUrl and falls
            // back to the small URL when it is null; a player 600 or shorter does the reverse.
            val playerHeight: Int = smallRefHeight + refDiff / 2
            val videoUrl =
                if (binding.videoPlayer.height > playerHeight) {
                    args.libraryCard.preparationStep?.videoUrl ?: args.libraryCard.preparationStep?.preparationStepSmallScreenVideoUrl
                } else {
                    args.libraryCard.preparationStep?.preparationStepSmallScreenVideoUrl ?: args.libraryCard.preparationStep?.videoUrl
                }
            // Keep the measured height fixed
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            playerManager?.play(
                PlayerItemData(
                    trackUri = videoUrl
                )
            )
            // update top height
            binding.topOverlay.layoutParams?.height = (50 * binding.videoPlayer.height) / 100
        }
    }

    private fun navigateToPlayer() {
        findNavController().navigate(
            TherafacePreparationFragmentDirections.actionTherafaceRoutinePlayer(
                defaultDevice = args.defaultDevice,
                libraryCard = args.libraryCard,
                isInBleMode = args.isInBleMode,
                navigationFrom = args.navigationFrom
            ),
            getNavOption().build()
        )
    }

    /**
     * Every route uses the same slide animations. The pop-up target is chosen by navigationFrom: 3
     * pops to tfHomeFragment, 5 to tfPreRoutineFragment, and any other value to
     * ftuHowToUseFragment. Inclusive is false, so the target itself stays on the back stack.
     */
    private fun getNavOption(): NavOptions.Builder {
        val navOptionsBuilder = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_left_enter)
            .setExitAnim(R.anim.slide_left_exit)
            .setPopEnterAnim(R.anim.slide_right_enter)
            .setPopExitAnim(R.anim.slide_right_exit)

        return when (args.navigationFrom) {
            3 -> navOptionsBuilder
                .setPopUpTo(R.id.tfHomeFragment, false)

            5 -> navOptionsBuilder
                .setPopUpTo(R.id.tfPreRoutineFragment, false)

            else -> navOptionsBuilder
                .setPopUpTo(R.id.ftuHowToUseFragment, false)
        }
    }

    private fun showRetryUI() {
        // The player error callback may fire after the fragment is detached, and isAdded guards
        // requireActivity and getString against that. The AlertView flag stops a second dialog
        // from stacking on one that is already shown.
        if (isAdded && !AlertView.isAlertShowing) {
            // The dialog cannot be cancelled, so the user has to choose retry, which asks the
            // manager to retry playback, or exit, which pops this screen off the back stack.
            ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialog(
                msg = getString(R.string.routine_player_error_video_loading_msg),
                title = getString(R.string.routine_player_error_video_loading_title),
                positiveButton = getString(R.string.retry),
                positiveButtonListener = {
                    playerManager?.retryPlaybackIfError()
                },
                negativeButton = getString(R.string.routine_player_error_exit_routine),
                negativeButtonListener = {
                    findNavController().popBackStack()
                },
                isCancelable = false
            )
        }
    }

    /**
     * The player is released here rather than in onDestroyView, which matches the binding and its
     * player view being reused across view recreations.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerManager?.release()
    }

    private fun showHideProgressbar(show: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
}
