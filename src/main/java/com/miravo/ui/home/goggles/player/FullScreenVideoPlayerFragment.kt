/*
 * Plays a routine video full screen in landscape over an ExoPlayer view, with a close button, a
 * caption toggle and an error message on top. onCreateView hides the system bars. onViewCreated
 * reads the Parcelable argument and wires the controls. Each onResume then either creates the
 * PlayerManager and loads the media, or resumes media that is already loaded. onPause pauses and
 * onDestroy releases. When a track completes at a non-zero position, the screen returns to
 * portrait, shows the system bars again and navigates to the completion screen with the same card.
 */
package com.miravo.ui.home.goggles.player

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentFullScreenVideoBinding
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.NavigationActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.applyWindowInsets
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerManagerUtils
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ui.StyledPlayerView

class FullScreenVideoPlayerFragment : BaseFragment() {
    private lateinit var binding: FragmentFullScreenVideoBinding
    private var playerManager: PlayerManager? = null
    private var videoData: Parcelable? = null
    private var viewSubtitleBtn: ImageButton? = null
    private var playPauseButton: ImageButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setFullScreenActivity()
        // The binding is kept after the first inflation, so a later onCreateView returns the same
        // root, with the player already attached to it, instead of inflating a new one.
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentFullScreenVideoBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Get video data
        arguments?.let {
            // If the argument is missing, videoData stays null; startOrResumeTrackPlayer then
            // closes the screen because null is not a GogglesRoutineCard.
            videoData = it.getParcelable(ARG_VIDEO_DATA)
        }

        // Both buttons live inside the player's controller layout, so they are looked up by id
        // there; if either is null, its listener below is simply not set.
        viewSubtitleBtn = binding.videoPlayer.findViewById(R.id.exo_subtitle_btn)
        playPauseButton = binding.videoPlayer.findViewById(R.id.exo_play_pause)

        setUpViews()
        setListeners()

        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)

        // The screen event is posted to the main thread and logged 200 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            AnalyticsLogger.logScreenEvent("Theraface Video Player", analyticsBundle())
        }, 200)
    }

    private fun setListeners() {
        binding.imgClose.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Theraface Video Player Close", analyticsBundle())

            closePlayer()
        }
        // Writes the opposite of the current preference, then re-reads it in setCaptionState to
        // update the subtitle view and the button icon together.
        viewSubtitleBtn?.setOnClickListener {
            if (PlayerManager.isGlobalCCPreferenceEnabled()) {
                AnalyticsLogger.logButtonTapEvent("Close Caption Disabled", analyticsBundle())
                PrefManager.putValue("close_caption_state", false)
            } else {
                AnalyticsLogger.logButtonTapEvent("Close Caption Enabled", analyticsBundle())
                PrefManager.putValue("close_caption_state", true)
            }
            setCaptionState()
        }

        // Only logs. Returning false leaves the touch unconsumed, so the button's own click
        // handling still toggles playback. On ACTION_UP the description still reflects the state
        // before the toggle, so a "pause" description means this tap pauses.
        playPauseButton?.setOnTouchListener { v, event ->
            val actionPerformed = event?.action

            //Don't care about action down, only requires for touch up
            if (actionPerformed==MotionEvent.ACTION_UP) {
                if (playPauseButton?.contentDescription?.equals(getString(R.string.exo_controls_pause_description)) == true) {
                    AnalyticsLogger.logButtonTapEvent("Theraface Video Player Pause", analyticsBundle())
                } else
                    AnalyticsLogger.logButtonTapEvent("Theraface Video Player Resume", analyticsBundle())
            }

            false
        }
    }

    private fun setCaptionState() {
        binding.videoPlayer.apply {
            if (PlayerManager.isGlobalCCPreferenceEnabled()) {
                subtitleView?.visibility = View.VISIBLE
                setCaptionLineVisibility(true)
            } else {
                subtitleView?.visibility = View.GONE
                setCaptionLineVisibility(false)
            }
        }
    }

    private fun setCaptionLineVisibility(isShow: Boolean) {
        if (isShow)
            viewSubtitleBtn?.setImageResource(R.drawable.exo_styled_controls_subtitle_on)
        else
            viewSubtitleBtn?.setImageResource(R.drawable.exo_styled_controls_subtitle_off)
    }

    private fun closePlayer() {
        // Inside NavigationActivity the whole activity finishes; in any other host only this
        // destination is popped.
        if (requireActivity() is NavigationActivity)
                requireActivity().finish()
        else
            findNavController().navigateUp()
    }

    private fun setUpViews() {
        // Apply Window Insets at RootView
        with(binding) {
            root.applyWindowInsets()
        }

        setCaptionState()
    }

    private fun startOrResumeTrackPlayer() {
        // The player and its callbacks are created only on the first onResume; later resumes reuse
        // them.
        if (playerManager == null) {
            playerManager = PlayerManager(requireContext())
            playerManager?.setConfig(
                PlayerConfig(
                    onPlayerStateChanged = { state ->
                        showHideProgressbar(state == PlayerStates.LOADING)
                    },
                    onError = { exception, errorMessage ->
                        handlePlayerError(exception, errorMessage)
                    },
                    onTrackCompletion = { item ->
                        if (playerManager?.player?.currentPosition != 0L) {
                            // A completion reported at position 0 is ignored. Otherwise portrait
                            // orientation and visible system bars are restored before navigating,
                            // so the next screen does not start in this screen's immersive
                            // landscape mode.
                            AnalyticsLogger.logScreenEvent("Theraface Video Player Completed", analyticsBundle())

                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                            setFullScreenActivity(true)
                            navigateHandle(
                                FullScreenVideoPlayerFragmentDirections.actionToGogglesVideoCompletedFragment((videoData as GogglesRoutineCard), 0)
                            )
                        }
                    }
                    ,
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
                    onIsPlayingChanged = { isPlaying ->
                        if (isPlaying)
                            showErrorView(false)
                    },
                )
            )

            //Add player to the view
            binding.videoPlayer.player = ForwardingPlayer(playerManager?.player!!)
            // Only one item is ever queued, so next and previous are hidden. The close button
            // copies the controller's visibility, so it appears and hides with the controls.
            binding.videoPlayer.setShowNextButton(false)
            binding.videoPlayer.setShowPreviousButton(false)
            binding.videoPlayer.setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
                binding.imgClose.visibility = visibility
            })
        }

        //Check If player is already loaded don't load it again
        if (playerManager?.player?.mediaItemCount == 0) {
            // A media item count of 0 means nothing has been loaded yet. A non-empty player is
            // resumed with playPause(true) instead of being loaded again.
            if (videoData is GogglesRoutineCard) {
                playerManager?.play(
                    PlayerItemData(
                        trackUri = (videoData as GogglesRoutineCard).videoUrl,
                        subtitleUri = (videoData as GogglesRoutineCard).videoCCURL,
                        subtitleMimeType = "application/x-subrip",
                    )
                )
            } else {
                // Any other card type, or null, ends the screen instead of playing.
                closePlayer()
            }
        } else {
            playerManager?.playPause(true)
        }
    }

    private fun setFullScreenActivity(isShow: Boolean = false) {
        // With the default false, content draws behind the bars and the bars are hidden; a swipe
        // shows them only briefly. With true, the window fits the bars again and they are shown.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, isShow)
        val controller = WindowInsetsControllerCompat(
            requireActivity().window,
            requireActivity().window.decorView
        )
        if (isShow)
            controller.show(WindowInsetsCompat.Type.systemBars())
        else
            controller.hide(WindowInsetsCompat.Type.systemBars())

        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showHideProgressbar(isVisible: Boolean) {
        // The bar is visible only while the state is LOADING; every other state hides it.
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        startOrResumeTrackPlayer()
    }

    override fun onPause() {
        super.onPause()
        // Only pauses, keeping the loaded media, so onResume can continue from the same point.
        playerManager?.playPause(false) //pause video when the fragment is paused
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released when the fragment is destroyed, not when its view is, matching the binding that
        // is reused across view recreation.
        playerManager?.release()
    }

    private fun handlePlayerError(exception: PlaybackException, errorMessage: String) {
        val connection = TheraBodyUtils.isConnected(requireContext())
        // The network message needs both conditions: the device is offline and the exception is
        // internet-related. Any other case gets the generic message.
        if (!connection && PlayerManagerUtils.isExceptionReasonInternet(exception)) {
            binding.tvErrorMessage.text = getString(R.string.error_message_network)
        } else {
            binding.tvErrorMessage.text = getString(R.string.something_went_wrong)
        }
        showErrorView(true)
    }

    /**
     * Visibility changes immediately while alpha animates over 500 ms. onIsPlayingChanged hides
     * the message again as soon as playback starts.
     */
    private fun showErrorView(shouldShow: Boolean) {
        if (shouldShow) {
            binding.tvErrorMessage.animate()
                .alpha(1.0f)
                .setDuration(500L)
                .start()
            binding.tvErrorMessage.visibility = View.VISIBLE
        } else {
            binding.tvErrorMessage.animate()
                .alpha(0.0f)
                .setDuration(500L)
                .start()
            binding.tvErrorMessage.visibility = View.GONE
        }
    }

    private fun analyticsBundle(): Bundle {
        // Only a TFRoutineCard adds its title and cardId. A GogglesRoutineCard or null gives an
        // empty bundle.
        return if (videoData is TFRoutineCard) {
            bundleOf("RoutineName" to (videoData as TFRoutineCard).title,
                "ContentfulId" to (videoData as TFRoutineCard).cardId)
        } else {
            bundleOf()
        }
    }

    companion object {
        /**
         * The caller must store the Parcelable card in the arguments under this key.
         */
        const val ARG_VIDEO_DATA = "videoData"
    }
}
