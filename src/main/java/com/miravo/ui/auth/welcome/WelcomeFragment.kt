/*
 * Shows the sign-up entry screen. Each time the view is created it fits margins to the system
 * bars, builds the login link and, on the first view only, runs a staggered fade-in. On resume it
 * starts a looping background video and checks feature flags. The binding and isAnimationPlayed
 * live on the fragment, so a view rebuilt from the back stack gets the same views back without
 * replaying the animation. The PlayerManager is created in onResume, left alone in onPause and
 * released only in onDestroy.
 */
package com.miravo.ui.auth.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentWelcomeBinding
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.ui.MainActivity
import com.miravo.ui.NavigationActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.makeLinks
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/*
 * This class is responsible for showing the welcome screen.
 * */
class WelcomeFragment : BaseFragment() {

    /**
     * Survives view recreation: once inflated, onCreateView hands back this same root instead of
     * inflating again.
     */
    private lateinit var binding: FragmentWelcomeBinding
    private var isAnimationPlayed = false
    private var playerManager: PlayerManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When auto log-out is set, navigation to login is requested first, but the view is still
        // built and returned either way.
        if (BiometricUtils.isAutoLogOut()) {
            navigateHandle(WelcomeFragmentDirections.actionWelcomeFragmentToLoginFragment())
        }
        return if (::binding.isInitialized) {
            binding.root
        } else {
            binding = FragmentWelcomeBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpViews()

        // Always animate on the first load, for subsequent loads we need to skip it
        if (!isAnimationPlayed){
            playFadeInElimentAnimation()
            isAnimationPlayed = true
        }

        binding.btnSignUp.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Get Started")
            navigateHandle(WelcomeFragmentDirections.actionWelcomeFragmentToSignUpFragment())
        }
        AnalyticsLogger.logScreenEvent("Welcome")
    }

    override fun onPause() {
        super.onPause()

        // On leaving, the base navigation bar theme is set with true and the surface colour.
        // onResume calls it with false, so the two calls must stay paired.
        setUpNavigationBarTheme(true, R.color.surface_primary)
    }

    private fun setUpViews() {
        // On every inset dispatch, the logo's top margin becomes the system bars' top inset plus
        // toPx(24), and the bottom text's margin becomes the bottom inset plus toPx(26). The
        // insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootWelcome) { _, insets ->
            binding.imageAppName.setMargin(top = (insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + toPx(24)).toInt())
            binding.txtAlreadyAccount.setMargin(bottom = (insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + toPx(26)).toInt())
            insets
        }

        // China builds swap in a different logo drawable; other builds keep the layout's image.
        if (isChinaBuild()) {
            binding.imageAppName.setImageResource(R.drawable.ic_login_theragunlogo)
        }

        // The login string is trimmed here and again in makeLinks. This makes the linked substring
        // match the label's tail exactly, so "already" text + " " + login text gets only its last
        // part linked.
        binding.txtAlreadyAccount.text = "${getString(R.string.sign_up_already_account)} ${
            getString(R.string.sign_up_login_in).trim()
        }"

        // The link is tinted white, and a tap logs the event and navigates to login.
        binding.txtAlreadyAccount.makeLinks(arrayOf(
            Triple(
                requireActivity().getString(R.string.sign_up_login_in).trim(),
                ContextCompat.getColor(App.applicationContext(), R.color.white),
                View.OnClickListener {
                AnalyticsLogger.logButtonTapEvent("Login Start")
                navigateHandle(WelcomeFragmentDirections.actionWelcomeFragmentToLoginFragment())
            })
        ))
    }

    /**
     * Runs in two passes on the same animators. The first pass hides views instantly; the second
     * pass reveals them on staggered delays.
     */
    private fun playFadeInElimentAnimation() {
        binding.apply {

            // First pass: zero duration, so the button and both welcome lines drop 50 and every
            // view goes transparent at once.
            btnSignUp.animate().apply {
                alpha(0f)
                translationYBy(toPx(50).toFloat())
                duration = 0
            }.start()

            txtAlreadyAccount.animate().apply {
                alpha(0f)
                duration = 0
            }.start()

            imageAppName.animate().apply {
                alpha(0f)
                duration = 0
            }.start()

            textWelcomeLine1.animate().apply {
                alpha(0f)
                translationYBy(toPx(50).toFloat())
                duration = 0
            }.start()

            textWelcomeLine2.animate().apply {
                alpha(0f)
                translationYBy(toPx(50).toFloat())
                duration = 0
            }.start()

            imageAppName.animate().apply {
                startDelay = 400
                alpha(1f)
                duration = 500
            }.start()

            textWelcomeLine1.animate().apply {
                startDelay = 600
                alpha(0.8f)
                translationYBy(toPx(-50).toFloat())
                duration = 500
            }.start()

            textWelcomeLine2.animate().apply {
                startDelay = 600
                alpha(1f)
                translationYBy(toPx(-50).toFloat())
                duration = 500
            }.start()

            btnSignUp.animate().apply {
                startDelay = 800
                alpha(1f)
                translationYBy(toPx(-50).toFloat())
                duration = 500
            }.start()

            txtAlreadyAccount.animate().apply {
                startDelay = 1000
                alpha(1f)
                duration = 500
            }.start()
        }
    }

    private fun videoPlayer() {
        // A new player is built only when none exists or the current one is not playing. The old
        // one is released first so its resources are freed before it is replaced.
        if (playerManager == null || playerManager?.player?.isPlaying == false) {
            playerManager?.release()
            playerManager = PlayerManager(requireContext())
            playerManager?.setConfig(
                PlayerConfig(
                    onPlayerStateChanged = { state ->
                        if (state == PlayerStates.LOADING) {
                            // Only LOADING shows the progress bar; every other state hides it.
                            showHideProgressbar(true)
                        } else {
                            showHideProgressbar(false)
                        }
                    },
                    onError = { _, message ->
                        showSnackBarErrorMessage(message)
                    },
                    playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_ALL,
                )
            )
            binding.videoPlayer.apply {
                // Zoom fills the view and crops the video to keep its aspect ratio.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = playerManager?.player
            }
            val playerItemData =
                PlayerItemData(
                    trackUri = "https://assets.media-host.example/public/v2/videos/app/AppWelcomeVideo_v2.mp4"
                )

            // playWhenReady starts playback as soon as enough is buffered. Together with
            // REPEAT_MODE_ALL, the clip loops for as long as the player lives.
            playerManager?.play(playerItemData, playWhenReady = true)
        }
    }

    private fun showHideProgressbar(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }


    override fun onResume() {
        super.onResume()

        videoPlayer()
        (activity as? MainActivity)?.setOnBoardingProgress(false)
        // Observed with the view lifecycle, so the observer ends with the view. On each emission
        // the maintenance flag wins; otherwise the activity is passed to the force-update routine.
        FeatureFlagManager.refreshFeatureFlags().observe(viewLifecycleOwner) {
            if (FeatureFlagManager.isFeatureEnabled("is_app_under_maintenance")) {
                showMaintenanceDialog()
            } else {
                TheraBodyUtils.forceUpdate(requireActivity())
            }
        }

        setUpNavigationBarTheme(false)
    }

    private fun showMaintenanceDialog() {
        // Does nothing once detached. Otherwise it opens the maintenance screen and finishes this
        // activity and those below it with the same affinity, so back cannot return here.
        activity?.let {
            it.startActivity(
                NavigationActivity.getMaintenanceNavigationInstance(
                    it, 2
                )
            )
            it.finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onPause. It is nulled so that a later videoPlayer call
        // builds a fresh instance.
        playerManager?.release()
        playerManager = null
    }
}
