/*
 * Shows a short intro before a breathing or heart-rate routine starts: a muted, looping video
 * plays behind either paged instruction cards (breathing routines) or one static text block
 * (heart-rate routines). onViewCreated builds the card data first, then registers back handling,
 * then wires the views, so setUpViews and the video player can rely on itemDetail being set.
 * Continue and back move currentPos through the cards in viewAnimator with slide animations. On
 * the last card, Continue may ask for heart-rate consent, records the intro as done for this
 * routine and device model, and opens the routine player.
 */
package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentBreathingIntroStepBinding
import com.miravo.databinding.ItemGetstartNewBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.isBreathingRoutine
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.BreathHRPreference
import com.miravo.datarepo.prefrences.model.RoutineIDPreferences
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.ui.home.theragunwave.preroutine.BaseRoutineFragment
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.onboarding.adddevice.getstart.NewGenGetStartFragment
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

class BreathingIntroStepFragment : BaseRoutineFragment() {

    /**
     * Created in setVideoPlayer and released in onDestroy, so it lives as long as the fragment
     * instance rather than its view.
     */
    private var playerManager: PlayerManager? = null
    private val args: BreathingIntroStepFragmentArgs by navArgs()
    private lateinit var viewModel: RoutinePlayerV2VM
    private lateinit var binding: FragmentBreathingIntroStepBinding
    /**
     * Zero-based index of the card shown in viewAnimator; only changePage changes it, by exactly
     * one per call.
     */
    private var currentPos = 0

    /**
     * Built by prepareDeviceItemList; the size of its details list sets how many cards exist, and
     * its last index marks where Continue leaves the intro.
     */
    private var itemDetail: NewGenGetStartFragment.GetStartedItem? = null

    private val breathingScreenName: String = "Breathing Prep"
    private val heartRateScreenName: String = "Heartbeat Prep"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // defaultDevice comes from the base class and is set first because the video choice,
        // analytics bundles and saved preferences all read its model id.
        defaultDevice = args.defaultDevice
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        // When the view is recreated, the earlier binding is returned instead of inflating a new
        // one; endViewTransition ends any pending removal transition on the old parent so the same
        // root can be attached again.
        if (::binding.isInitialized) {
            if (binding.root.parent != null) {
                (binding.root.parent as ViewGroup).endViewTransition(binding.root)
            }
            return binding.root
        } else {
            binding = FragmentBreathingIntroStepBinding.inflate(inflater)
            return binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareDeviceItemList()
        setOnBackPressHandler()
        setUpViews()
    }

    private fun getAnalyticBundle(): Bundle {
        // If the device or its model id is missing, the bundle carries a null value under this
        // key.
        return bundleOf("SelectedDevice" to defaultDevice?.details?.deviceModelId)
    }

    private fun setUpViews() {
        val libraryCard = args.libraryCard
        // Only breathing routines pre-buffer media: the first step's video is requested, and the
        // track audio only inside that request's callback, so the two loads run one after the
        // other.
        if (libraryCard.isBreathingRoutine()) {
            preBufferMedia(libraryCard.protocolSteps.getOrNull(0)?.getVideoUrlForStep()) {
                preBufferMedia(libraryCard.track?.audioAssetUrl)
            }
        }
        setVideoPlayer()
        binding.btnStart.setOnClickListener(500L) {
            // Decides between leaving and paging. With two breathing cards lastIndex is 1, so a
            // tap on card 1 (currentPos 0) pages forward and a tap on card 2 leaves. Heart-rate
            // routines have one entry, lastIndex 0, so the first tap leaves. The isNullOrEmpty
            // check keeps a missing or empty list from matching.
            if (itemDetail?.details.isNullOrEmpty().not() && (itemDetail?.details?.lastIndex == currentPos)) {
                askForHeartRateDataPermission {
                    navigateToPlayer()
                }
                // currentPos + 1 is the 1-based number of the card that was tapped.
                val analyticsScreenName: String = getButtonTapAnalyticsName()
                AnalyticsLogger.logButtonTapEvent(
                    "$analyticsScreenName ${currentPos + 1}",
                    getAnalyticBundle()
                )
            } else {
                binding.imgBackBtn.visibility = View.VISIBLE
                // changePage increments currentPos before the log below, so plain currentPos is
                // again the tapped card's 1-based number; a tap on card 1 moves currentPos from 0
                // to 1 and logs "... 1".
                changePage(true)
                val analyticsScreenName: String = getButtonTapAnalyticsName()
                AnalyticsLogger.logButtonTapEvent(
                    "$analyticsScreenName $currentPos",
                    getAnalyticBundle()
                )
            }
        }
        binding.imgBackBtn.setOnClickListener(500L) {
            navigateBack()
        }
        binding.videoPlayer.setMaxHeightWidthAs(binding.aspectRatioRef)
        binding.imgBackBtn.visibility = View.VISIBLE
        // Logs card 1's screen event; changePage logs every later card.
        AnalyticsLogger.logScreenEvent(
            "${getAnalyticsScreenName()} ${currentPos + 1}",
            getAnalyticBundle()
        )
    }

    /**
     * Reads the stored BreathHRPreference JSON under the user-specific key, adds this card id to
     * the list kept for the current device model, and writes the whole object back. JSON that is
     * missing or can't be parsed is replaced by an empty preference object. Without a model id
     * nothing is added, but the object is still written.
     */
    internal fun setBreathingHRIntroScreenComplete(library: LibraryCard, prefKey: String) {
        var breathHRPreferences = BreathHRPreference()
        val userSpecificKey = PrefManager.getUserSpecificKey(prefKey)
        try {
            // Gson returns null for an empty string, which covers the first run when nothing is
            // stored.
            val storedPreferences: BreathHRPreference? = PrefManager.obj_gson.fromJson(
                PrefManager.preferences.getString(userSpecificKey, "") ?: "",
                BreathHRPreference::class.java
            )
            if (storedPreferences != null) {
                breathHRPreferences = storedPreferences
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        val modelID = defaultDevice?.details?.deviceModelId
        if (modelID != null) {
            // getOrPut creates the entry for this model the first time an intro is finished on it.
            breathHRPreferences.breathHRPreferences.getOrPut(modelID) {
                RoutineIDPreferences()
            }.also {
                it.routineIDList.add(library.cardId)
            }
        }
        val preferencesKey = PrefManager.getUserSpecificKey(prefKey)
        val preferencesEditor = PrefManager.preferences.edit()
        try {
            preferencesEditor.putString(
                preferencesKey,
                PrefManager.obj_gson.toJson(breathHRPreferences)
            )
        } catch (e: Exception) {
        }
        // commit writes synchronously, so the flag is stored before navigation continues.
        preferencesEditor.commit()

        // Store values of UserDetail to Repository
        val storedValue: Any = breathHRPreferences
        if (prefKey == "user_detail" && storedValue is UserDetail) {
            UserDetailRepo.userPreferenceDetail = storedValue
        }
    }

    /**
     * Shows the consent dialog only when the user has never answered (flag null) and the profile
     * says HR collection is supported; otherwise onSuccess runs at once. Either answer is sent to
     * the server first, and only on success is it saved locally and onSuccess called. On an error
     * a snackbar appears and the user stays on the last card, free to tap again.
     */
    private fun askForHeartRateDataPermission(onSuccess: () -> Unit) {
        if (UserDetailRepo.userPreferenceDetail.isGogglesHRCollectionEnable == null && UserDetailRepo.userPreferenceDetail.isHrCollectionSupported) {
            val deviceName = defaultDevice?.details?.deviceModelId
            AnalyticsLogger.logScreenEvent(
                "Health Permissions",
                bundleOf("SelectedDevice" to deviceName)
            )
            val alertView = AlertView(requireActivity())
            alertView.showAlert(
                getString(R.string.hr_data_collection_message),
                getString(R.string.hr_data_collection_title),
                getString(R.string.hr_data_collection_allow),
                {
                    updateProfileFlagsOnServer(
                        UpdateProfileRequest(isGogglesHRCollectionEnable = true)
                    ) {
                        updateLocalUserProfilePreference(
                            UserDetailRepo.userPreferenceDetail.apply { isGogglesHRCollectionEnable = true }
                        )
                        onSuccess()
                    }
                },
                getString(R.string.hr_data_collection_not_allow),
                {
                    updateProfileFlagsOnServer(
                        UpdateProfileRequest(isGogglesHRCollectionEnable = false)
                    ) {
                        updateLocalUserProfilePreference(
                            UserDetailRepo.userPreferenceDetail.apply { isGogglesHRCollectionEnable = false }
                        )
                        onSuccess()
                    }

                })
        } else {
            onSuccess()
        }
    }

    /**
     * true moves one card forward, false one back. The outgoing child gets an exit animation,
     * currentPos changes by one, and the incoming child gets an enter animation; fillAfter keeps
     * both views at their final animated state once the animations end.
     */
    private fun changePage(ischeckNext: Boolean) {
        // Without any child view the animation would crash, so stop here
        if (binding.viewAnimator.childCount <= 0) {
            return
        }
        if (ischeckNext) {
            val animOut = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_left_exit_fade_out
            )
            val animIn = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_left_enter_fade_in
            )
            animOut.fillAfter = true
            animIn.fillAfter = true
            binding.viewAnimator.getChildAt(currentPos).startAnimation(animOut)
            // Pre-increment makes the animation target the next child and updates currentPos in
            // the same step.
            binding.viewAnimator.getChildAt(++currentPos).startAnimation(animIn)
            AnalyticsLogger.logScreenEvent(
                "${getAnalyticsScreenName()} ${currentPos + 1}",
                getAnalyticBundle()
            )
        } else {
            val animOut = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_right_exit_fade_out
            )
            val animIn = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.slide_right_enter_fade_in
            )
            animOut.fillAfter = true
            animIn.fillAfter = true
            binding.viewAnimator.getChildAt(currentPos).startAnimation(animOut)
            binding.viewAnimator.getChildAt(--currentPos).startAnimation(animIn)
            AnalyticsLogger.logScreenEvent(
                "${getAnalyticsScreenName()} ${currentPos + 1}",
                getAnalyticBundle()
            )
        }
        // The label becomes the continue text after any page change, in either direction.
        binding.btnStart.text = getString(R.string.sign_up_continue)
    }

    /**
     * From card 2 or later it steps back one card; from the first card it leaves the fragment.
     * Both the on-screen back arrow and the system back button call this.
     */
    private fun navigateBack() {
        if (currentPos > 0) {
            changePage(false)
            val title: String = getAnalyticsScreenName()
            // changePage has already lowered currentPos, so +2 names the card left and +1 the card
            // reached; going from card 2 to card 1 logs "... 2" to "... 1".
            AnalyticsLogger.logNavigateBackEvent(
                "${title} ${currentPos + 2}",
                "${title} ${currentPos + 1}"
            )
        } else {
            findNavController().navigateUp()
        }
    }

    private fun prepareDeviceItemList() {
        // The device model id picks the file suffix: one exact model id gets one suffix, and any
        // other id, or null, gets the other.
        val commonVideodataURl =
            "https://assets.vendor.example/public/v2/videos/app/two_hand_grip_%s.mp4".format(if (defaultDevice?.details?.deviceModelId == "Theragun PRO Plus") "pro_plus" else "sense")
        val smallScreenVideoURL =
            "https://assets.vendor.example/public/v2/videos/app/two_hand_grip_%s.mp4".format(if (defaultDevice?.details?.deviceModelId != "Theragun PRO Plus") "sense" else "pro_plus")
        // Breathing content: two cards, each with a title and two numbered points.
        val firstItem = listOf(
            NewGenGetStartFragment.GetStartedItem.GetStartedItemDetails(
                getString(R.string.breathing_intro_title_1),
                "1",
                getString(R.string.breathing_intro_point_1),
                "2",
                getString(R.string.breathing_intro_point_2)
            ),
            NewGenGetStartFragment.GetStartedItem.GetStartedItemDetails(
                getString(R.string.breathing_intro_title_2),
                "3",
                getString(R.string.breathing_intro_point_3),
                "4",
                getString(R.string.breathing_intro_point_4)
            )
        )

        // Heart-rate content: one entry with empty point numbers and empty second text.
        val secondItem = listOf(
            NewGenGetStartFragment.GetStartedItem.GetStartedItemDetails(
                getString(R.string.breathing_intro_title_1),
                "",
                getString(R.string.heartbeat_intro_subtitle),
                "",
                ""
            )
        )
        itemDetail = NewGenGetStartFragment.GetStartedItem(
            commonVideodataURl,
            smallScreenVideoURL,
            if (args.libraryCard.isBreathingRoutine()) firstItem else secondItem
        )

        // For breathing routines each entry becomes an inflated card added to viewAnimator. For
        // heart-rate routines the single entry fills the static container on the main layout
        // instead, so viewAnimator stays empty and changePage returns early.
        itemDetail?.details?.forEachIndexed { index, item ->
            if (args.libraryCard.isBreathingRoutine()) {
                val view = ItemGetstartNewBinding.inflate(layoutInflater)
                val root = view.root
                view.txtTitle.text = item.title
                view.txt1.text = item.pointNumber1
                view.txt1.setBackgroundResource(R.drawable.bg_surface_tertiary_darker_circle)
                view.txt2.setBackgroundResource(R.drawable.bg_surface_tertiary_darker_circle)
                view.txtDescriptions1.text = item.detail1
                // An empty second point number hides the second bullet; INVISIBLE keeps its layout
                // space so the cards line up.
                if (item.pointNumber2.equals("", true)) {
                    view.txt2.visibility = View.INVISIBLE
                    view.txtDescriptions2.visibility = View.INVISIBLE
                } else {
                    view.txt2.text = item.pointNumber2
                    view.txtDescriptions2.text = item.detail2
                }
                // Only the first card starts visible; the rest wait to be animated in.
                if (index == 0) root.visibility = View.VISIBLE
                else root.visibility = View.INVISIBLE
                // Earlier cards get a higher Z (100, 99, ...), so they draw above later ones.
                ViewCompat.setTranslationZ(
                    root,
                    100f - index
                )
                binding.viewAnimator.addView(root)
            } else {
                binding.hrIntroContainer.visibility = View.VISIBLE
                binding.txtTitle.text = item.title
                binding.txtDescriptions.text = item.detail1
                binding.imgBackBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets up a muted player that repeats all items. The URL is chosen in post because view
     * heights are still 0 before the first layout pass.
     */
    private fun setVideoPlayer() {
        playerManager = PlayerManager(requireContext()).apply {
            setConfig(
                PlayerConfig(
                    onPlayerStateChanged = { isBuffering ->
                        showHideProgressbar(isBuffering == PlayerStates.LOADING)
                    },
                    onError = { _, _ ->
                        showRetryUI()
                    },
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ALL,
                    isMute = true
                )
            )
        }
        binding.videoPlayer.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.videoPlayer.player = playerManager?.player
        binding.videoPlayer.post {
            // Players shorter than this threshold get the small-screen video
            val defaultTopPadding = (binding.aspectRatioRefSmallScreen.height) + (binding.aspectRatioRef.height - binding.aspectRatioRefSmallScreen.height) / 2
            // With a small reference 200 tall and a full reference 400 tall, the threshold is 200
            // + 100 = 300: a player 350 tall gets videoUrl, one of 300 or less gets
            // smallScreenVideo.
            val videoUrl = if (binding.videoPlayer.height > defaultTopPadding) {
                itemDetail?.videoUrl
            } else {
                itemDetail?.smallScreenVideo
            }
            val params = binding.videoPlayer.layoutParams
            params.height = binding.videoPlayer.height
            playerManager?.play(PlayerItemData(trackUri = videoUrl))
            binding.topOverlay.layoutParams?.apply {
                // The top overlay is set to half the player's height; an 800-pixel player gives a
                // 400-pixel overlay.
                height = (binding.videoPlayer.height * 50 / 100)
            }
        }
    }

    private fun showHideProgressbar(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed together with the view. Any
     * exception while registering is reported instead of crashing.
     */
    private fun setOnBackPressHandler() {
        try {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        navigateBack()
                    }
                })
        } catch (exc: Exception) {
            CrashReporter.notify(exc)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player created in setVideoPlayer.
        playerManager?.release()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().apply {
            // Status and navigation bars take the surface colour while this screen is in front.
            setStatusBarColor(AppConstant.StatusBarColor.SURFACE_PRIMARY)
            setUpNavigationBarTheme(customColor = R.color.surface_primary)
        }
    }

    override fun onPause() {
        super.onPause()
        requireActivity().apply {
            // Sets the status bar back to transparent when leaving, so the next screen doesn't
            // keep this colour.
            setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
        }
    }

    internal fun navigateToPlayer() {
        // The intro, once run to its end, is skipped for this routine and device model from now on.
        setBreathingHRIntroScreenComplete(args.libraryCard,
            if (args.libraryCard.isBreathingRoutine()) PrefManager.KEYS.BREATHING_INTRO_COMPLETE else PrefManager.KEYS.HR_INTRO_COMPLETE)
        // Hands the device, card, BLE mode flag and navigation flow on to the routine player.
        findNavController().navigate(
            BreathingIntroStepFragmentDirections.actionProPlusSenseRoutinePlayer(
                defaultDevice,
                args.libraryCard,
                args.isInBleMode,
                getNavFlow()
            ), getNavOption().build()
        )
    }

    /**
     * Slide left on entry and slide right on pop; popUpTo removes this intro from the back stack,
     * so Back from the player goes to the chosen screen.
     */
    private fun getNavOption(): NavOptions.Builder {
        return NavOptions.Builder().setEnterAnim(R.anim.slide_left_enter)
            .setExitAnim(R.anim.slide_left_exit)
            .setPopEnterAnim(R.anim.slide_right_enter)
            .setPopExitAnim(R.anim.slide_right_exit).apply {
                // navigationFrom picks which destination stays on the back stack: 1, 3, 4 and 5
                // come from pre-routine, 2 is the home screen, and anything else is the how-to-use
                // screen. inclusive false keeps that destination itself.
                when (args.navigationFrom) {
                    1, 3, 4, 5 -> setPopUpTo(
                        R.id.preRoutineFragment,
                        false
                    )

                    2 -> setPopUpTo(
                        R.id.theraWaveHomeFragment,
                        false
                    )

                    else -> setPopUpTo(R.id.ftuHowToUseFragment, false)
                }
            }
    }

    private fun getNavFlow(): Int {
        // Every value passes through unchanged.
        return when (args.navigationFrom) {
            else -> args.navigationFrom
        }
    }

    /**
     * Saves the whole UserDetail as JSON under "user_detail" with a synchronous commit, then
     * replaces the in-memory copy in UserDetailRepo.
     */
    internal fun updateLocalUserProfilePreference(userDetail: UserDetail) {
        val preferencesEditor = PrefManager.preferences.edit()
        try {
            preferencesEditor.putString(
                "user_detail",
                PrefManager.obj_gson.toJson(userDetail)
            )
        } catch (e: Exception) {
        }
        preferencesEditor.commit()

        // Store values of UserDetail to Repository
        if ("user_detail" == "user_detail" && userDetail is UserDetail) {
            UserDetailRepo.userPreferenceDetail = userDetail
        }
    }

    /**
     * Loading shows until the first emission. The observer is bound to the fragment's own
     * lifecycle rather than the view's. hideLoading runs on every emission, Success runs the
     * listener, Error shows its message, and any other state does nothing more.
     */
    private fun updateProfileFlagsOnServer(
        updateProfileRequest: UpdateProfileRequest,
        onSuccessListener: () -> Unit,
    ) {
        showLoading()

        viewModel.updateProfile(updateProfileRequest).observe(this) {
            hideLoading()

            when (it) {
                is ApiResponse.Success -> {
                    onSuccessListener()
                }

                is ApiResponse.Error -> {
                    showSnackBarErrorMessage(it.message)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Shown only while the fragment is attached and no AlertView is already up. Retry asks the
     * player to retry playback, and exit pops this fragment. Because it can't be dismissed, the
     * user has to pick one.
     */
    private fun showRetryUI() {
        if (this.isAdded && !AlertView.isAlertShowing) {
            var confirmationAlertDialog = ConfirmationAlertDialog(requireActivity())
            confirmationAlertDialog.showConfirmationAlertDialog(
                getString(R.string.routine_player_error_video_loading_msg),
                getString(R.string.routine_player_error_video_loading_title),
                getString(R.string.retry),
                { playerManager?.retryPlaybackIfError() },
                getString(R.string.routine_player_error_exit_routine),
                { findNavController().popBackStack() },
                isCancelable = false
            )
        }
    }

    /**
     * Used as a prefix, with the 1-based card number added by the callers.
     */
    private fun getAnalyticsScreenName(): String {
        return if (args.libraryCard.isBreathingRoutine()) {
            breathingScreenName
        } else {
            heartRateScreenName
        }
    }

    /**
     * Prefix for Continue tap events; the callers add the card number.
     */
    private fun getButtonTapAnalyticsName(): String {
        return if (args.libraryCard.isBreathingRoutine()) {
            "Breath Prep Continue"
        } else {
            "HB Prep Continue"
        }
    }
}
