/*
 * Runs a paged "get started" walkthrough for the device chosen in addDeviceVM, with a looping
 * video above a stack of instruction pages. prepareDeviceItemList builds itemDetail from the
 * device type and model id, then inflates one page view per entry into viewAnimator. currentPos is
 * the index of the shown page; the start button, the back button, the system back callback and
 * changePage all share it, and changePage animates between pages and relabels the start button.
 * setVideoPlayer picks the full or small video once the layout has been measured. On the last page
 * the start button either finishes the activity or goes home, depending on navigationFlow, and
 * every page change is logged as a numbered step screen.
 */
package com.miravo.ui.onboarding.adddevice.getstart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentGetstartNewGenBinding
import com.miravo.databinding.ItemGetstartNewBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.getDisplayNameString
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.onboarding.adddevice.BaseAddDeviceFragment
import com.miravo.utils.setMaxHeightWidthAs
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setStatusBarColor
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class NewGenGetStartFragment : BaseAddDeviceFragment() {
    private lateinit var binding: FragmentGetstartNewGenBinding
    private val args: NewGenGetStartFragmentArgs by navArgs()

    /**
     * Analytics name of the first page; later pages are logged as "HowTo v2 Step N" with N =
     * currentPos + 1.
     */
    private val screenName = "HowTo v2 Step 1"
    /**
     * Zero-based index of the visible page in both itemDetail.details and viewAnimator's children.
     * Each changePage call moves it by one, and the callers keep it between 0 and
     * details.lastIndex.
     */
    private var currentPos = 0

    /**
     * Content for one device: a video URL for tall players, a video URL for smaller screens, and
     * the ordered pages. details.lastIndex decides when the start button reads get_start and ends
     * the flow.
     */
    data class GetStartedItem(
        val videoUrl:String,
        val smallScreenVideo: String,
        var details:List<GetStartedItemDetails>)
    {
        /**
         * One page: a title and two numbered points. An empty pointNumber2 makes page inflation
         * hide the second point's number and text.
         */
        data class GetStartedItemDetails(val title: String,
                                         val pointNumber1: String,
                                         val detail1: String,
                                         val pointNumber2: String,
                                         val detail2: String)

    }

    /**
     * Set by prepareDeviceItemList. It stays null for device types with no branch there, which
     * leaves no pages and a null track URI.
     */
    private var itemDetail: GetStartedItem? = null

    /**
     * The binding is kept across view recreation, so a second call returns the same root. If that
     * root still has a parent, endViewTransition ends the parent's pending disappearing transition
     * for it before it is handed back.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (::binding.isInitialized.not()) {
            binding = FragmentGetstartNewGenBinding.inflate(inflater)
        } else {
            binding.root.parent?.run {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }

        }

        return binding.root
    }

    /**
     * Created per view in setVideoPlayer and released in onDestroy.
     */
    private var playerManager: PlayerManager? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds itemDetail and the page views first, since setUpViews, the button handlers and
        // the posted video choice all read itemDetail.
        prepareDeviceItemList()
        setOnBackPressHandler()
        setUpViews()
        // Logs step 1 with the selected model id.
        AnalyticsLogger.logScreenEvent(screenName, getAnalyticBundle())
    }

    /**
     * Shared analytics payload: the selected device's model id under "SelectedDevice", also passed
     * to the skip and push-screen flow.
     */
    private fun getAnalyticBundle() = bundleOf(
        "SelectedDevice" to
            addDeviceVM.selectedDevice.deviceModelId
    )

    private fun setUpViews() {
        setVideoPlayer()
        // Acts as "continue" until currentPos reaches details.lastIndex, then as "get started".
        // With three pages, taps move 0→1→2; the third tap, with currentPos 2 equal to lastIndex
        // 2, ends the flow.
        binding.btnStart.setOnClickListener(500) {
            if (itemDetail?.details?.lastIndex == currentPos) {
                AnalyticsLogger.logButtonTapEvent(
                    "HowTo v2 GetStarted",
                    bundleOf(
                        "SelectedDevice" to
                            addDeviceVM.selectedDevice.deviceModelId
                    )
                )
                // A non-zero navigationFlow closes the host activity. Zero goes through
                // onSkipShowPushScreenIfRequired, whose callback navigates home.
                if (navigationFlow != 0) {
                    requireActivity().finish()
                } else {
                    // This ending calls navigateToHome with no argument, while skip passes true;
                    // otherwise the two paths match.
                    onSkipShowPushScreenIfRequired(screenName = screenName, bundle = getAnalyticBundle()) {
                        navigateToHome()
                    }
                }
            } else {
                AnalyticsLogger.logButtonTapEvent(
                    "HowTo v2 Continue",
                    bundleOf(
                        "SelectedDevice" to
                                addDeviceVM.selectedDevice.deviceModelId
                    )
                )
                // Leaving page 0 always shows the back button, even when showBack is false, so
                // earlier pages can be reached again.
                binding.imgBackBtn.visibility = View.VISIBLE
                changePage(true)
            }
        }

        // With showBack, the first page can navigate up to the previous screen (see navigateBack),
        // so the button shows from the start.
        if (args.showBack) {
            binding.imgBackBtn.visibility = View.VISIBLE
        }
        binding.imgBackBtn.setOnClickListener(500) { navigateBack() }

        // Skip starts visible; changePage hides it on the last page and shows it again elsewhere.
        binding.txtSkipBtn.visibility = View.VISIBLE
        // Mirrors the start button's ending. With navigationFlow 0, skip calls
        // navigateToHome(true) after the push-screen check; otherwise it finishes the activity.
        if (navigationFlow == 0) {
            binding.txtSkipBtn.setOnClickListener {
                onSkipShowPushScreenIfRequired(screenName = screenName, bundle = getAnalyticBundle()) {
                    navigateToHome(true)
                }
            }
        } else {
            binding.txtSkipBtn.setOnClickListener { requireActivity().finish() }
        }

        // Calls the project's setMaxHeightWidthAs extension with aspectRatioRef, the same view
        // whose height setVideoPlayer uses as its full-size reference.
        binding.videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)
    }

    /**
     * Moves one page forward (isNext true) or back. It animates the outgoing child out and the
     * incoming child in, logs the new step, then updates the start and skip buttons. Callers must
     * keep currentPos within the pages: forward is only called below lastIndex, and back only
     * above 0.
     */
    private fun changePage(isNext: Boolean) {
        when (isNext) {
            true -> {
                val exitAnimation = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_left_exit_fade_out
                )
                val enterAnimation = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_left_enter_fade_in
                )

                // fillAfter holds each view in its animation's final state instead of snapping
                // back to its layout position when the animation ends.
                exitAnimation.fillAfter = true
                enterAnimation.fillAfter = true

                // The outgoing child is read before currentPos changes and the incoming one after
                // it, so both indices come from the same counter.
                binding.viewAnimator.getChildAt(currentPos).startAnimation(exitAnimation)
                currentPos++
                binding.viewAnimator.getChildAt(currentPos).startAnimation(enterAnimation)
                // Logged 1-based: moving from index 0 to 1 logs "HowTo v2 Step 2".
                AnalyticsLogger.logScreenEvent(
                    "HowTo v2 Step ${currentPos + 1}",
                        bundleOf(
                        "SelectedDevice" to
                            addDeviceVM.selectedDevice.deviceModelId
                        )
                )
            }
            else -> {
                // Backward case: the same steps with right-sliding animations and a decreasing
                // currentPos.
                val exitAnimation = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_right_exit_fade_out
                )
                val enterAnimation = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.slide_right_enter_fade_in
                )

                exitAnimation.fillAfter = true
                enterAnimation.fillAfter = true

                binding.viewAnimator.getChildAt(currentPos).startAnimation(exitAnimation)
                currentPos--
                binding.viewAnimator.getChildAt(currentPos).startAnimation(enterAnimation)
                AnalyticsLogger.logScreenEvent(
                    "HowTo v2 Step ${currentPos + 1}",
                    bundleOf(
                        "SelectedDevice" to
                            addDeviceVM.selectedDevice.deviceModelId
                        )
                )
            }
        }

        // Recomputed after every move. On the last index the button reads get_start and skip is
        // hidden; anywhere else it reads sign_up_continue and skip is shown.
        with(binding) {
            btnStart.text = if (itemDetail?.details?.lastIndex == currentPos) {
                txtSkipBtn.isVisible = false
                getString(R.string.get_start)
            } else {
                txtSkipBtn.isVisible = true
                getString(R.string.sign_up_continue)
            }
        }
    }

    /**
     * Serves both the back button and the system back press. Inside the pages it steps back one
     * page. On page 0 it navigates up only when showBack is set; otherwise it does nothing, so the
     * system back press is consumed without leaving.
     */
    private fun navigateBack() {
        if (currentPos > 0) {
            changePage(false)
            // Returning to page 0 with no previous screen hides the button again; INVISIBLE keeps
            // its space in the layout.
            if (currentPos == 0 && !args.showBack) {
                binding.imgBackBtn.visibility = View.INVISIBLE
            }
            // currentPos is already decremented here, so +2 names the page left and +1 the page
            // reached: going from index 1 to 0 logs Step 2 to Step 1.
            AnalyticsLogger.logNavigateBackEvent(
                "HowTo v2 Step ${currentPos + 2}",
                "HowTo v2 Step ${currentPos + 1}"
            )
        } else if (args.showBack) {
            // Only reached on page 0, so the step logged as left is always Step 1.
            findNavController().navigateUp()
            AnalyticsLogger.logNavigateBackEvent(
                "HowTo v2 Step ${currentPos + 1}",
                "Attachment Instructions v2"
            )
        }
    }

    /**
     * Chooses a video slug and the pages from deviceType and deviceModelId, then inflates each
     * page into viewAnimator. Both URLs come from one template with the slug inserted, and the
     * small one adds a "_small" suffix. For example, WaveDuo gives get_start_wave_duo.mp4 and
     * get_start_wave_duo_small.mp4.
     */
    private fun prepareDeviceItemList() {
        itemDetail = when (addDeviceVM.selectedDevice.deviceType) {
            SupportedDevices.DeviceType.THERAGUN -> {
                // The model ids "Mini+" and "mini" share the mini video and mini-specific points 1
                // to 3. Point 4 and point 5 use the same strings as other Theragun models.
                if (addDeviceVM.selectedDevice.deviceModelId == "Mini+" ||
                    addDeviceVM.selectedDevice.deviceModelId == "mini"
                ) {
                    val videoUrl = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                        "mini"
                    )
                    val smallScreenVideo = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                        "mini"
                    )
                    // Three pages. The third has one point, so its empty second number hides the
                    // second row.
                    val list = listOf(
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_setup),
                            "1",
                            getString(R.string.get_start_detail_theragun_mini_point_1),
                            "2",
                            getString(R.string.get_start_detail_theragun_mini_point_2)
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_try_using),
                            "3",
                            getString(R.string.get_start_detail_theragun_mini_point_3),
                            "4",
                            getString(R.string.get_start_detail_theragun_point_4)
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_using_app),
                            "5",
                            getString(R.string.get_start_detail_theragun_point_5),
                            "",
                            ""
                        ),
                    )
                    GetStartedItem(
                        videoUrl,
                        smallScreenVideo,
                        list
                    )
                } else {
                    // Any other Theragun model id, including unknown ones, uses the generic
                    // theragun video and texts.
                    val videoUrl = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                        "theragun"
                    )
                    val smallScreenVideo = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                        "theragun"
                    )
                    val list = listOf(
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_setup),
                            "1",
                            getString(R.string.get_start_detail_theragun_point_1),
                            "2",
                            getString(R.string.get_start_detail_theragun_point_2)
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_try_using),
                            "3",
                            getString(R.string.get_start_detail_theragun_point_3),
                            "4",
                            getString(R.string.get_start_detail_theragun_point_4)
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_using_app),
                            "5",
                            getString(R.string.get_start_detail_theragun_point_5),
                            "",
                            ""
                        ),
                    )
                    GetStartedItem(
                        videoUrl,
                        smallScreenVideo,
                        list
                    )
                }
            }
            SupportedDevices.DeviceType.ROLLER -> {
                // Any model id other than WaveSolo and WaveDuo, including unknown ones, falls back
                // to the wave_roller video.
                val deviceName = when (addDeviceVM.selectedDevice.deviceModelId) {
                    "WaveSolo" -> {
                        "wave_solo"
                    }
                    "WaveDuo" -> {
                        "wave_duo"
                    }
                    else -> {
                        "wave_roller"
                    }
                }
                val videoUrl = String.format(
                    "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                    deviceName
                )
                val smallScreenVideo = String.format(
                    "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                    deviceName
                )
                // Two pages. Points 1 and 3 take the device's display name as a format argument.
                val list = listOf(
                    GetStartedItem.GetStartedItemDetails(
                        getString(R.string.get_start_title_lets_setup),
                        "1",
                        getString(
                            R.string.get_start_detail_wave_point_1,
                            addDeviceVM.selectedDevice.getDisplayNameString()
                        ),
                        "2",
                        getString(R.string.get_start_detail_wave_point_2)
                    ),
                    GetStartedItem.GetStartedItemDetails(
                        getString(R.string.get_start_title_lets_try_using),
                        "3",
                        getString(
                            R.string.get_start_detail_wave_point_3,
                            addDeviceVM.selectedDevice.getDisplayNameString()
                        ),
                        "4",
                        getString(R.string.get_start_detail_wave_point_4)
                    ),
                )
                GetStartedItem(
                    videoUrl,
                    smallScreenVideo,
                    list
                )
            }
            SupportedDevices.DeviceType.RECOVERY_AIR -> {
                // Only the exact id "jetboot" gets its own video and points 2 to 4. Every other
                // Recovery Air model uses ra_3, and both share point 1.
                if (addDeviceVM.selectedDevice.deviceModelId == "jetboot") {
                    val videoUrl = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                        "jetboot"
                    )
                    val smallScreenVideo = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                        "jetboot"
                    )
                    val list = listOf(
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_comfortable),
                            "1",
                            getString(R.string.get_start_detail_ra_point_1),
                            "2",
                            getString(R.string.get_start_detail_ra_jetboots_point_2),
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_get_started),
                            "3",
                            getString(R.string.get_start_detail_ra_jetboots_point_3),
                            "4",
                            getString(R.string.get_start_detail_ra_jetboots_point_4)
                        ),
                    )
                    GetStartedItem(
                        videoUrl,
                        smallScreenVideo,
                        list
                    )
                } else {
                    val videoUrl = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                        "ra_3"
                    )
                    val smallScreenVideo = String.format(
                        "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                        "ra_3"
                    )
                    val list = listOf(
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_comfortable),
                            "1",
                            getString(R.string.get_start_detail_ra_point_1),
                            "2",
                            getString(R.string.get_start_detail_ra_point_2)
                        ),
                        GetStartedItem.GetStartedItemDetails(
                            getString(R.string.get_start_title_lets_get_started),
                            "3",
                            getString(R.string.get_start_detail_ra_point_3),
                            "4",
                            getString(R.string.get_start_detail_ra_point_4)
                        ),
                    )
                    GetStartedItem(
                        videoUrl,
                        smallScreenVideo,
                        list
                    )
                }
            }
            // Every goggles model uses one video and one set of points.
            SupportedDevices.DeviceType.GOGGLES -> {
                val videoUrl = String.format(
                    "https://assets.media.example/public/v2/videos/app/get_start_%s.mp4",
                    "goggles"
                )
                val smallScreenVideo = String.format(
                    "https://assets.media.example/public/v2/videos/app/get_start_%s_small.mp4",
                    "goggles"
                )
                val list = listOf(
                    GetStartedItem.GetStartedItemDetails(
                        getString(R.string.get_start_title_lets_comfortable),
                        "1",
                        getString(R.string.get_start_detail_goggles_point_1),
                        "2",
                        getString(R.string.get_start_detail_goggles_point_2)
                    ),
                    GetStartedItem.GetStartedItemDetails(
                        getString(R.string.get_start_title_lets_get_started),
                        "3",
                        getString(R.string.get_start_detail_goggles_point_3),
                        "4",
                        getString(R.string.get_start_detail_goggles_point_4)
                    ),
                )
                GetStartedItem(
                    videoUrl,
                    smallScreenVideo,
                    list
                )
            }

            else -> null
        }

        // For a null itemDetail nothing is inflated and viewAnimator stays empty.
        with(itemDetail) {
            this?.details?.forEachIndexed { position, data ->
                val item = ItemGetstartNewBinding.inflate(layoutInflater)
                item.txtTitle.text = data.title
                item.txt1.text = data.pointNumber1
                item.txtDescriptions1.text = data.detail1
                // An empty pointNumber2 marks a one-point page. INVISIBLE rather than GONE keeps
                // the row's space, so the layout matches two-point pages.
                if (data.pointNumber2 == "") {
                    item.txt2.visibility = View.INVISIBLE
                    item.txtDescriptions2.visibility = View.INVISIBLE
                } else {
                    item.txt2.text = data.pointNumber2
                    item.txtDescriptions2.text = data.detail2
                }

                // Only the first page starts visible; later pages are added invisible.
                if (position == 0) {
                    item.root.isVisible = true
                } else {
                    item.root.visibility = View.INVISIBLE
                }
                // Earlier pages sit higher on the z axis: page 0 gets 100, page 1 gets 99 and page
                // 2 gets 98, so each page draws above the ones after it.
                ViewCompat.setTranslationZ(item.root, 100f - position)
                binding.viewAnimator.addView(item.root)
            }
        }
    }

    /**
     * Builds the player, attaches it to videoPlayer and defers the video choice until layout. The
     * progress bar follows the LOADING state, playback errors are ignored, every track repeats,
     * and session resume is enabled.
     */
    private fun setVideoPlayer() {
        playerManager = PlayerManager(requireContext())
        playerManager?.setConfig(
            PlayerConfig(
                onPlayerStateChanged = { state ->
                    showHideProgressbar(state == PlayerStates.LOADING)
                },
                onError = { _: PlaybackException, _: String -> },
                playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ALL,
                enableToResumeSession = true
            )
        )
        // Zoom fills the player area and crops the video as needed rather than letterboxing it.
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.videoPlayer.player = playerManager?.player

        // Heights are read once the player view has been laid out.
        binding.videoPlayer.post {
            val screenHeight = binding.aspectRatioRef.height
            val screenHeightSmall = binding.aspectRatioRefSmallScreen.height
            // Sets a threshold halfway between the small-screen and full reference heights. For
            // example, references of 800 px and 500 px give (800 − 500) / 2 + 500 = 650, so a 700
            // px player gets videoUrl and a 600 px one gets smallScreenVideo.
            val deviceDependentRef = (screenHeight - screenHeightSmall) / 2 + screenHeightSmall
            val videoUrl = if (binding.videoPlayer.height > deviceDependentRef) {
                    itemDetail?.videoUrl
            } else {
                itemDetail?.smallScreenVideo
            }

            // Pins the player's layout height to the measured pixel height, replacing whatever
            // size rule the layout set.
            binding.videoPlayer.layoutParams.height = binding.videoPlayer.height
            // With a null itemDetail the track URI passed here is null.
            playerManager?.play(
                PlayerItemData(
                    trackUri = videoUrl
                )
            )
            // Uses integer math: the overlay height is half the player height, so 700 px gives 350
            // px.
            binding.topOverlay.layoutParams?.height = binding.videoPlayer.height * 50 / 100
        }
    }

    private fun showHideProgressbar(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }

    /**
     * Registers against viewLifecycleOwner, so the callback is dropped when the view is destroyed.
     * It is always enabled, so every system back press goes to navigateBack. Any exception while
     * registering goes to CrashReporter instead of crashing.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateBack()
                    }
                }
            )
        } catch (ex: Exception) {
            CrashReporter.notify(ex)
        }
    }

    /**
     * Releases the player most recently created by setVideoPlayer when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerManager?.release()
    }

    /**
     * The status bar is black while this screen is shown. onPause switches it back to transparent,
     * and both keep the navigation bar at surface_primary.
     */
    override fun onResume() {
        super.onResume()
        setOnBoardingProgress(false)
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.BLACK, navBarCustomColor = R.color.surface_primary)
    }

    override fun onPause() {
        super.onPause()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT, navBarCustomColor = R.color.surface_primary)
    }
}
