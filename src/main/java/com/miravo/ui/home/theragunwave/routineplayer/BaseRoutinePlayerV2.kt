/*
 * Abstract fragment base for a routine player screen that runs a start-up countdown, then plays a
 * background audio track alongside the routine. The track is muted or audible according to device
 * type, routine preferences and the user's choice. Subclasses assign the nullable view bindings
 * and handles, then call initTrackPlayer. Player state callbacks feed showTrackPlayerState, which
 * shows buffering or error messages and reports each change through
 * onBaseRoutinePlayerEventListener. Shared flags (isTheramindAudioAudible, isRoutinePlaying,
 * currentTrackPlayerState, startRoutineRemainingTimeInSec) tie the countdown, mute state,
 * captions, notification and audio focus together across onResume, onPause and onDestroy.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.widget.LinearLayoutCompat
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.miravo.R
import com.miravo.databinding.ViewRoutinePlayerAudioMsgBinding
import com.miravo.databinding.ViewRoutinePlayerAudioSubtitleBinding
import com.miravo.databinding.ViewRoutinePlayerStartTimerBinding
import com.miravo.databinding.ViewRoutinePlayerTheramindBtnBinding
import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.datarepo.api.retrofit.model.base.getImageUrl
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.goggles.routines.model.Track
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.postDelayedWithToken
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog
import com.miravo.widget.playerManager.PlayerCacheUtils
import com.miravo.widget.playerManager.PlayerConfig
import com.miravo.widget.playerManager.PlayerItemData
import com.miravo.widget.playerManager.PlayerManager
import com.miravo.widget.playerManager.PlayerNotificationConfig
import com.miravo.widget.playerManager.PlayerRepeatMode
import com.miravo.widget.playerManager.PlayerStates
import com.google.android.exoplayer2.util.MimeTypes
import java.util.Timer
import java.util.TimerTask

/**
 * Listeners and initial text are attached in onViewCreated, so any binding or handle still null at
 * that moment gets no click listener and no label.
 */
abstract class BaseRoutinePlayerV2 : BaseFragment() {

    /**
     * Receives EVENT_AUDIO_LOADING_UI_VISIBILITY_UPDATE or
     * EVENT_AUDIO_LOADING_FAILED_UI_VISIBILITY_UPDATE each time the buffering or error view is
     * shown or hidden, including hides.
     */
    var onBaseRoutinePlayerEventListener: ((Int) -> Unit) = {}
    /**
     * A new sheet is built on every tap of the Theramind button; the reference is kept so later
     * play, pause and mute changes can push status into it.
     */
    var theramindControlDialog: TMAudioControllerBottomSheetFragment? = null
    /**
     * Stays null until initTrackPlayer runs with a non-null track; after that, initTrackPlayer
     * neither rebuilds nor reconfigures it.
     */
    var trackPlayerManager: PlayerManager? = null
    var isSmallScreenDevice: Boolean = false
    /**
     * At most one Timer is kept, because startCountDownTimer cancels the previous one before
     * scheduling a new one.
     */
    var timer: Timer? = null

    /**
     * While true, showTrackPlayerState leaves both the buffering and the error messages hidden.
     */
    var controlVideoPlayerAudio = false
    var audioBufferView: ViewRoutinePlayerAudioMsgBinding? = null
    var tmAudioBtn: ViewRoutinePlayerTheramindBtnBinding? = null
    var viewRoutinePlayerAudioSubtitleBinding: ViewRoutinePlayerAudioSubtitleBinding? = null
    var viewPlayerStartTimer: ViewRoutinePlayerStartTimerBinding? = null
    var expandCollapseHandle: View? = null
    var expandCollapseViewContainer: View? = null
    var lytFullScreenSliderContainer: LinearLayoutCompat? =  null

    var theremindLabelStringId = R.string.goggles_theramind
    var headerTitleStringId = R.string.lbl_theramind_audio
    /**
     * Starts as ERROR and is replaced only when the player reports a different state, so repeated
     * reports of the same state do not redraw the messages.
     */
    var currentTrackPlayerState = PlayerStates.ERROR

    val EVENT_AUDIO_LOADING_FAILED_UI_VISIBILITY_UPDATE = 0
    val EVENT_AUDIO_LOADING_UI_VISIBILITY_UPDATE = 2
    /**
     * The user's mute choice for the track; the playing status shown also depends on the system
     * stream volume, as checked by isTheramindTrackShowingPlayingStatus.
     */
    var isTheramindAudioAudible = true
    var alertDialog: AlertView? = null
    var ccImageView: AppCompatImageView? = null
    /**
     * Countdown seconds left; -1 means finished. With 3, the ticks show "3", "2" and "1", and the
     * fourth tick, at 0, sets -1 and completes, about three seconds after the start.
     */
    var startRoutineRemainingTimeInSec = 3
    /**
     * Chooses the playing or paused label and is reported to the control sheet; it is changed only
     * through setIsRoutinePlaying.
     */
    private var isRoutinePlaying = true
    /**
     * When false, unmuting leaves the player volume as it is and still requests audio focus.
     */
    var setMaxTrackVolumeOnUnmute = true
    private var showAudioPlayerMessages = true
    /**
     * Its focus listener is set in setListeners, its volume listener in onResume; the volume
     * listener is removed in onPause and focus is abandoned in onDestroy.
     */
    private val audioFocusManager = AudioFocusManager()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isSmallScreenDevice =
            TheraBodyUtils.getDeviceScreenSize(requireActivity()) == TheraBodyUtils.WindowDeviceScreenSizeClass.SMALL
        // Small screens start with the bottom controls collapsed and show the handle so the user
        // can expand them.
        expandCollapseBottomControls(!isSmallScreenDevice)

        if (isSmallScreenDevice) {
            expandCollapseHandle?.visibility = View.VISIBLE
        }
        initViews()
        setListeners()
        // The countdown screen is logged only when the timer container is already visible as the
        // view is created.
        if (viewPlayerStartTimer?.containerInitialTimer?.visibility == View.VISIBLE) {
            AnalyticsLogger.logScreenEvent("Routine Countdown")
        }
    }

    private fun initViews() {
        audioBufferView?.tvMsgTitle?.visibility = View.VISIBLE
        // The failure title is set once here; the same view holds both the buffering message and
        // the warning container, and only their visibility changes later.
        audioBufferView?.tvMsgTitle?.text = getString(R.string.routine_player_audio_failed_loading)
        tmAudioBtn?.lblTheramind?.setText(theremindLabelStringId)
    }

    abstract fun onInitialTimerCompleted()

    /**
     * Sets a listener on the caption toggle button.
     *
     * @param onCaptionStateChange A callback function that takes a Boolean parameter indicating the new caption state.
     *
     * The function:
     * 1. Reverses the current caption state.
     * 2. Saves the new state as the global CC preference.
     * 3. Calls the provided callback with the new caption state.
     * 4. Updates the caption icon.
     */
    fun setCaptionToggleListener(onCaptionStateChange: (Boolean) -> Unit) {

        // SetOnclicListener for toggle
        ccImageView?.setOnClickListener {
            // Saving the user preference if user enable or disable the CC.
            if (PlayerManager.isGlobalCCPreferenceEnabled) {
                // commit() writes synchronously, so the new value is stored before the callback
                // below reads the global preference.
                PrefManager.preferences.edit().putBoolean("close_caption_state", false).commit()
            } else {
                PrefManager.preferences.edit().putBoolean("close_caption_state", true).commit()
            }
            onCaptionStateChange(PlayerManager.isGlobalCCPreferenceEnabled)
            setCaptionIcon()
        }

    }

    /**
     * Updates the caption icon based on the current global CC preference.
     *
     * This function:
     * 1. Sets the CC icon to "enabled" or "disabled" state based on PlayerManager.isGlobalCCPreferenceEnabled.
     * 2. Calls setSubtitleVisibility() to update the subtitle visibility accordingly.
     *
     * It ensures that the visual state of the CC button matches the current caption preference,
     * and that the subtitle view is shown or hidden appropriately.
     */
    private fun setCaptionIcon() {
        // Set CC icon based on the current global CC preference
        if (PlayerManager.isGlobalCCPreferenceEnabled) {
            ccImageView?.setImageResource(R.drawable.ic_player_cc_enable)
        } else {
            ccImageView?.setImageResource(R.drawable.ic_player_cc)
        }
        setSubtitleVisibility(PlayerManager.isGlobalCCPreferenceEnabled)
    }

    /**
     * Sets the visibility state of the caption toggle.
     *
     * @param isToggleVisible Boolean indicating whether the caption toggle should be visible.
     *
     * This function:
     * 1. Shows or hides the toggle based on isToggleVisible.
     * 2. Calls setCaptionIcon() to update the icon according to the current CC preference.
     * 3. Calls setSubtitleVisibility() to show or hide the subtitle view.
     *
     * It ensures that the visual state of the caption toggle, its icon, and the subtitle view
     * all reflect the current captions and preferences.
     */
    private fun setCaptionToggleState(isToggleVisible: Boolean) {
        // Called from initTrackPlayer with whether the track has a caption URL.
        if (isToggleVisible) {
            ccImageView?.visibility = View.VISIBLE
        } else {
            ccImageView?.visibility = View.GONE
        }
        // setCaptionIcon sets subtitle visibility from the CC preference; the call after it sets
        // visibility again from isToggleVisible, and that second result is the one that stands.
        setCaptionIcon()
        setSubtitleVisibility(isToggleVisible)
    }


    /**
     * Sets the visibility of the subtitle view based on the given preference.
     *
     * @param isSubtitleVisible Boolean indicating whether the subtitle should be visible.
     *                          If true, subtitles will be shown if the subtitle text is not empty.
     *                          If false, subtitles will be hidden regardless of content.
     *
     * This function:
     * 1. Checks if the `subtitleView` exists in `viewRoutinePlayerAudioSubtitleBinding`.
     * 2. If `subtitleView` is available:
     *    - Shows the subtitle view (`View.VISIBLE`) if `isSubtitleVisible` is true
     *      and its text is not empty.
     *    - Hides the subtitle view (`View.GONE`) in all other cases.
     */
    private fun setSubtitleVisibility(isSubtitleVisible: Boolean) {
        // A subtitle with empty text stays hidden even when captions are requested.
        viewRoutinePlayerAudioSubtitleBinding?.subtitleView?.run {
            visibility = if (isSubtitleVisible && text.run { length > 0 }) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }


    private fun setListeners() {
        // Mute choices made in the sheet come back through setAudioMutedOrAudible, and the sheet
        // is seeded with the current audible and playing flags right after show.
        tmAudioBtn?.theramindContainer?.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Theramind Controls")
            theramindControlDialog =
                TMAudioControllerBottomSheetFragment.newInstance(object :
                    TMAudioControllerBottomSheetFragment.AudioControllerStateListener {
                    override fun onAudioStateChanged(isAudible: Boolean) {
                        setAudioMutedOrAudible(isAudible)
                    }
                })
            theramindControlDialog?.show(
                childFragmentManager,
                "TMAudioControllerBottomSheetFragment"
            )
            theramindControlDialog?.setHeaderTitle(headerTitleStringId)
            theramindControlDialog?.setAudioStatus(isTheramindAudioAudible, isRoutinePlaying)
        }
        expandCollapseHandle?.setOnClickListener {
            // The choice rests on the container's measured height, see isControlsExpanded.
            if (isControlsExpanded()) {
                AnalyticsLogger.logButtonTapEvent("Controls Collapse")
                expandCollapseBottomControls(false)
            } else {
                AnalyticsLogger.logButtonTapEvent("Controls Expand")
                expandCollapseBottomControls(true)
            }
        }

        audioBufferView?.btnWarningAction?.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Audio Fail Retry")
            // Retries playback through the player manager; the messages change only when the
            // player reports a new state.
            trackPlayerManager?.retryPlaybackIfError()
        }
        audioBufferView?.ivClose?.setOnClickListener {
            AnalyticsLogger.logButtonTapEvent("Audio Fail Close")
            // Clearing the media items makes mediaItemCount 0, so setAudioStatusUI stops updating
            // the labels; the "off" label, grey colours and the empty click listener below are
            // therefore set by hand and disable the Theramind button.
            trackPlayerManager?.player?.clearMediaItems()
            isTheramindAudioAudible = false
            setAudioStatusUI(isTheramindAudioAudible)
            tmAudioBtn?.lblTheramindMute?.setText(R.string.routine_player_theramind_off)
            tmAudioBtn?.lblTheramindMute?.setTextColor(
                resources.getColor(
                    R.color.accent_darker_grey,
                    null
                )
            )
            tmAudioBtn?.lblTheramind?.setTextColor(
                resources.getColor(
                    R.color.accent_darker_grey,
                    null
                )
            )
            tmAudioBtn?.ivAudio?.setTintColor(R.color.accent_darker_grey)
            tmAudioBtn?.theramindContainer?.setOnClickListener { }
        }
        audioFocusManager.setOnAudioFocusChangeListener {
            // Both permanent and transient focus loss mute the track; other focus changes, such as
            // a duckable loss or a gain, are ignored.
            when (it) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    "Audio Focus lost".debugLog()
                    onAudioFocusLost()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> onAudioFocusLost()
            }

        }

    }


    /**
     * TimerTask runs on a background thread, so each tick is posted to the UI thread;
     * scheduleAtFixedRate tries to keep the period fixed after a late tick, and runCatching drops
     * any exception thrown by onTic.
     */
    fun startCountDownTimer(
        period: Long = 1000,
        initialDelay: Long = 0,
        onTic: () -> Unit
    ) {
        stopCountDownTimer()
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread {
                    kotlin.runCatching {
                        onTic()
                    }
                }
            }

        }, initialDelay, period)
    }

    /**
     * With no timer running this only sets the field to null again.
     */
    fun stopCountDownTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Updates the flag through setIsRoutinePlaying, so the sheet and labels switch to "playing".
     */
    fun startOrResumeTrackPlayer() {
        trackPlayerManager?.playPause(true)
        setIsRoutinePlaying(true)
    }

    /**
     * With no countdown view, the countdown is marked finished (-1) and completion is reported at
     * once.
     */
    fun startInitialCountDownTimer() {
        if (viewPlayerStartTimer == null) {
            startRoutineRemainingTimeInSec = -1
            onInitialTimerCompleted()
            return
        }
        // Once the count reaches -1 this does nothing, so onResume does not restart a finished
        // countdown; after onPause the remaining count is kept, so a countdown paused at 2 resumes
        // showing 2.
        if (isRoutineStartTimerRunning()) {
            requireActivity().setStatusBarColor(
                AppConstant.StatusBarColor.TRANSPARENT,
                false
            )
            // Uses the default period of 1000 ms with no initial delay, so the first number
            // appears at once.
            startCountDownTimer {
                onRoutineStartTimerUpdated(viewPlayerStartTimer) {
                    // Complete
                    stopCountDownTimer()
                    // Restores the non-break navigation bar theme before the subclass starts the
                    // routine.
                    changeNavigationBarThemeForBreakPeriod()
                    onInitialTimerCompleted()
                }
            }
        }

    }

    fun isTheramindTrackShowingPlayingStatus(): Boolean {
        // True only when the user has left the track audible and the system stream volume is above
        // its minimum; at the minimum volume it is false even when isTheramindAudioAudible is
        // true.
        return isTheramindAudioAudible && audioFocusManager.getMinimumStreamVolume() != audioFocusManager.getCurrentStreamVolume()
    }

    fun setIsRoutinePlaying(isPlaying: Boolean) {
        isRoutinePlaying = isPlaying
        theramindControlDialog?.setAudioStatus(
            isTheramindAudioAudible,
            isRoutinePlaying
        )
        // The label shows "playing" only if the stream is also audible; otherwise the muted state
        // is shown.
        setAudioStatusUI(isTheramindTrackShowingPlayingStatus())
    }

    /**
     * Sets the visibility of the Audio Track Player UI.
     *
     * Note: By default, the Audio Track Player messages and buffer state management are enabled.
     * Use this method only if you need to disable or customize them based on specific requirements.
     *
     * @param isVisible Whether to show (`true`) or hide (`false`) the Audio Track Player UI messages.
     */
    fun setAudioPlayerMessageUiVisibility(isVisible: Boolean) {
        showAudioPlayerMessages = isVisible
        // Redraws the messages at once so the new setting takes effect without waiting for a
        // player state change.
        showTrackPlayerState()
    }

    fun setAudioMutedOrAudible(isAudible: Boolean) {
        isTheramindAudioAudible = isAudible
        // Also called from onResume and on every system volume change with the same flag, which
        // keeps the labels in step with the stream volume.
        if (isAudible) {
            // Track Audio would be audible
            setAudioStatusUI(isTheramindTrackShowingPlayingStatus())
            // With no player the volume is null, which also differs from 1f, so audio focus is
            // still requested.
            if (trackPlayerManager?.player?.volume != 1f) {
                if (setMaxTrackVolumeOnUnmute) {
                    trackPlayerManager?.player?.volume = 1f
                }
                audioFocusManager.requestForAudioFocus(AudioManager.AUDIOFOCUS_GAIN) {

                }
            }
        } else {
            setAudioStatusUI(false)
            // The volume is set to 0 and focus is abandoned only if the volume is not 0 already;
            // with no player, only the focus is abandoned.
            if (trackPlayerManager?.player?.volume != 0f) {
                trackPlayerManager?.player?.volume = 0f
                audioFocusManager.abandonCurrentAudioFocusRequest()
            }
        }
    }

    /**
     * A null player makes mediaItemCount null, which counts as "not 0" in the checks below.
     */
    private fun setAudioStatusUI(shouldShowPlaying: Boolean) {
        if (shouldShowPlaying) {
            // Track Audio would be audible
            if (trackPlayerManager?.player?.mediaItemCount != 0) {
                showTrackPlayerState()
                tmAudioBtn?.lblTheramindMute?.setText(
                    if (isRoutinePlaying) {
                        R.string.routine_player_theramind_playing
                    } else {
                        R.string.routine_player_theramind_paused
                    }
                )

                tmAudioBtn?.lblTheramindMute?.setTextColor(
                    resources.getColor(
                        R.color.text_secondary,
                        null
                    )
                )
                tmAudioBtn?.ivAudio?.setTintColor(R.color.text_primary)
                // The notification is turned on only if it is off, and the changed config is
                // written back through the setter.
                trackPlayerManager?.config?.run {
                    if (!enableNotification) {
                        enableNotification = true
                        trackPlayerManager?.config = this
                    }
                }
            }

        } else {
            // The messages are hidden whatever the player holds; the muted label is set only when
            // there is media.
            hideTrackPlayerState()
            if (trackPlayerManager?.player?.mediaItemCount != 0) {
                tmAudioBtn?.lblTheramindMute?.setText(R.string.routine_player_theramind_muted)
                tmAudioBtn?.lblTheramindMute?.setTextColor(
                    resources.getColor(
                        R.color.text_secondary,
                        null
                    )
                )
                tmAudioBtn?.ivAudio?.setTintColor(R.color.text_primary)
            }

            // This runs even when there is no media, so a muted or cleared track has no
            // notification.
            trackPlayerManager?.config?.run {
                if (enableNotification) {
                    enableNotification = false
                    trackPlayerManager?.config = this
                }
            }
        }
    }

    fun isRoutineStartTimerRunning(): Boolean {
        return startRoutineRemainingTimeInSec > -1
    }

    /**
     * Each tick shows the current value and then decrements it; at 0 or below, or without a view,
     * it finishes by setting -1, hiding the container and calling onComplete, with any exception
     * printed rather than thrown.
     */
    private fun onRoutineStartTimerUpdated(
        startTimeContainer: ViewRoutinePlayerStartTimerBinding?,
        onComplete: () -> Unit
    ) {
        if (startRoutineRemainingTimeInSec > 0 && startTimeContainer != null) {
            startTimeContainer.containerInitialTimer.visibility = View.VISIBLE
            updateStartRoutineRemainingTimeText(startTimeContainer.lblStartTimer)
            startRoutineRemainingTimeInSec--
        } else {
            kotlin.runCatching {
                startRoutineRemainingTimeInSec = -1
                startTimeContainer?.containerInitialTimer?.visibility = View.GONE
                onComplete()
            }.exceptionOrNull()?.printStackTrace()
        }

    }

    fun expandCollapseBottomControls(shouldExpand: Boolean) {
        // Requires the fragment's view to exist and be a ViewGroup; the changes below are animated
        // as one transition.
        TransitionManager.beginDelayedTransition(this.view as ViewGroup)
        if (shouldExpand) {
            expandCollapseHandle?.rotation = 180f
            expandCollapseViewContainer?.let {
                // Expanding sizes the container to its content; collapsing sets height 0, which
                // isControlsExpanded reads back. Both branches cast to ConstraintLayout params, so
                // the container must sit in a ConstraintLayout.
                it.layoutParams =
                    (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    }
            }
            // The handle's padding moves from bottom to top as it turns 180 degrees, keeping the
            // arrow on the side facing the controls.
            expandCollapseHandle?.setPadding(
                10.toPx().toInt(),
                10.toPx().toInt(),
                10.toPx().toInt(),
                0
            )
        } else {
            expandCollapseHandle?.rotation = 0f
            expandCollapseViewContainer?.let {
                it.layoutParams =
                    (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.height = 0
                    }
            }
            expandCollapseHandle?.setPadding(
                10.toPx().toInt(),
                0,
                10.toPx().toInt(),
                10.toPx().toInt()
            )
        }
    }

    fun isControlsExpanded(): Boolean {
        // Reads the measured height, so right after expandCollapseBottomControls and before the
        // next layout it still reports the old state; a null container counts as expanded.
        return expandCollapseViewContainer?.height != 0
    }

    private fun updateStartRoutineRemainingTimeText(startTimeLbl: TextView) {
        startTimeLbl.text = startRoutineRemainingTimeInSec.toString()
    }


    /**
     * Sets the system stream volume as a percentage; the default of 20 sets it to 20%.
     */
    fun setTrackVolumeLevel(level: Int = 20) {
        audioFocusManager.setStreamVolumeInPercentage(level)
    }

    /**
     * A null track only mutes. Otherwise the player is set up on the first call only, while the
     * media is loaded on any call that finds the player empty.
     */
    fun initTrackPlayer(
        trackDetails: Track?,
        description: String = "",
        playerManager: PlayerManager? = null,
        forceAudioAudible: Boolean = false,
        playerNotificationConfig: PlayerNotificationConfig = getDefaultPlayerNotificationConfig(),
        baseLibraryCardModel: BaseLibraryCardModel?
    ) {
        if (trackDetails != null) {
            if (trackPlayerManager == null) {
                // When the caller forces audio and the system stream is at its minimum, the volume
                // is raised to 20% so the track can be heard.
                if (forceAudioAudible && isSystemVolumeMuted()) {
                    setTrackVolumeLevel(20)
                }
                val defaultDevice =
                    DeviceRepo.getLastKnowDefaultDevice()?.toSupportedDevice()
                val routinePreferences =
                    UserDetailRepo.getUserPreferenceDetail().routinePreferences
                // Theraface devices use their own routine-audio preference; every other device,
                // including none, uses the Theramind preference.
                val isTheramindEnabled = if (defaultDevice?.deviceType == SupportedDevices.DeviceType.THERAFACE) {
                    routinePreferences.therafaceRoutineAudioEnabled
                } else {
                    routinePreferences.theramindEnabled
                }
                // Goggles and sleep mask always play the track audio
                val shouldAudioBePlay = isTheramindEnabled ||
                        defaultDevice?.deviceType == SupportedDevices.DeviceType.GOGGLES ||
                        defaultDevice?.deviceType == SupportedDevices.DeviceType.SLEEP_MASK ||
                        forceAudioAudible
                // Runs before trackPlayerManager is assigned, so the status UI sees no player
                // here; the config built below starts its notification from the resulting state.
                setAudioMutedOrAudible(shouldAudioBePlay)
                setCaptionToggleState(trackDetails.closeCaptionUrl.isNotEmpty())
                // A caller-supplied manager is adopted as is; otherwise a default one is built
                // with focus handling off, and the config assigned next replaces it with focus
                // handling on.
                trackPlayerManager =
                    playerManager ?: PlayerManager(
                        requireContext(),
                        PlayerManager.getDefaultConfig(requireContext()).apply {
                            handleAudioFocus = false
                        }
                    )
                // The caption player view shares this player so its subtitles follow the same
                // playback.
                viewRoutinePlayerAudioSubtitleBinding?.audioCCPlayer?.player = trackPlayerManager?.player
                trackPlayerManager?.run {
                    // The subtitle callback trims and joins the cue texts with ", ", so cues
                    // "Hello " and " world" give "Hello, world"; it shows them only when cues
                    // exist and CC is enabled.
                    config = PlayerConfig(
                        onPlayerStateChanged = {
                            if (it != currentTrackPlayerState) {
                                currentTrackPlayerState = it
                                showTrackPlayerState()
                            }
                        },
                        enableNotification = isTheramindTrackShowingPlayingStatus(),
                        playerRepeatMode = PlayerRepeatMode.REPEAT_MODE_OFF,
                        onSubtitleCues = { cues ->
                            val cueText = cues.map { it.text?.trim() }.joinToString().trim().toString()
                            viewRoutinePlayerAudioSubtitleBinding?.subtitleView?.text = cueText
                            setSubtitleVisibility(cues.isNotEmpty() && PlayerManager.isGlobalCCPreferenceEnabled)
                        },
                        handleAudioFocus = true,
                        onAudioFocusLostWhilePlaying = {
                            onAudioFocusLost()
                        },
                        playerNotificationConfig = playerNotificationConfig
                    )
                }

            }
            // Loading only into an empty player keeps repeat calls from restarting the track;
            // after the close button clears the items, a later call loads the track again.
            if (trackPlayerManager?.player?.mediaItemCount == 0) {
                val data = PlayerItemData(
                    title = trackDetails.title,
                    description = description,
                    trackUri = trackDetails.audioAssetUrl,
                    imageUri = baseLibraryCardModel?.getImageUrl(),
                    subtitleUri = trackDetails.closeCaptionUrl,
                    subtitleMimeType = MimeTypes.APPLICATION_SUBRIP
                )
                trackPlayerManager?.play(
                    data,
                    false
                )
                // A muted track is loaded with volume 0 so it plays silently.
                if (!isTheramindAudioAudible) {
                    trackPlayerManager?.player?.volume = 0f
                }
            }

        } else {
            setAudioMutedOrAudible(false)
        }
    }

    /**
     * True when the stream volume is at its minimum; isTheramindTrackShowingPlayingStatus uses the
     * opposite test.
     */
    fun isSystemVolumeMuted() =
        audioFocusManager.getMinimumStreamVolume() == audioFocusManager.getCurrentStreamVolume()

    /**
     * A notification with no transport controls, shown on the lock screen.
     */
    fun getDefaultPlayerNotificationConfig() = PlayerNotificationConfig(
        setNextActionEnabled = false, setPreviousActionEnabled = false, setSeekBarEnabled = false,
        setStopEnabled = false, setPlayPauseEnabled = false, setRewindActionEnabled = false,
        setFastForwardActionEnabled = false, usePlayOrPauseActionStartInOtherMode = false,
        showNotificationOnLockScreen = true
    )

    /**
     * The track is muted (volume 0, focus abandoned) but playback is resumed and the routine
     * marked playing, so it keeps running silently until the user unmutes.
     */
    private fun onAudioFocusLost() {
        setAudioMutedOrAudible(false)
        startOrResumeTrackPlayer()
        theramindControlDialog?.setAudioStatus(
            isTheramindAudioAudible,
            isRoutinePlaying
        )
    }


    /**
     * Both messages are hidden first, so at most one of them is visible afterwards, and none while
     * there is no player, controlVideoPlayerAudio is set or messages are turned off.
     */
    fun showTrackPlayerState() {
        hideTrackPlayerState()
        if (trackPlayerManager != null && !controlVideoPlayerAudio && showAudioPlayerMessages) {
            val audioHandler = Handler(Looper.getMainLooper())
            // Drops any earlier delayed LOADING check queued under the same token, so only the
            // latest state change can show the buffering message.
            audioHandler.removeCallbacksAndMessages(6)
            when (currentTrackPlayerState) {
                PlayerStates.LOADING -> {
                    // Show the buffering message only if still loading after a delay
                    audioHandler.postDelayedWithToken(6, 1000) {
                        kotlin.runCatching {
                            if (trackPlayerManager?.playerStateObservable?.value == PlayerStates.LOADING) {
                                showHideAudioBufferLoading(isTheramindTrackShowingPlayingStatus())
                            }
                        }
                    }
                }

                PlayerStates.ERROR, PlayerStates.IDLE -> {
                    // Error or idle shows the retry warning only while the track counts as audibly
                    // playing; a muted track shows no error.
                    showHideAudioErrorUI(isTheramindTrackShowingPlayingStatus())
                }
                else -> Unit
            }
        }
    }

    fun hideTrackPlayerState() {
        // Both calls notify onBaseRoutinePlayerEventListener even when nothing was visible.
        showHideAudioBufferLoading(false)
        showHideAudioErrorUI(false)
    }

    fun pauseTrackPlayer() {
        // Pausing updates the flag, so the sheet and label switch to "paused".
        trackPlayerManager?.playPause(false)
        setIsRoutinePlaying(false)
    }

    fun preBufferMedia(videoUrl: String?, cachePercentage: Int = 100,
                       onComplete: ((success: Boolean) -> Unit)? = null) {
        // The caching job runs in the view lifecycle's scope, so it ends with the view;
        // viewLifecycleOwner throws if this is called while the fragment has no view.
        PlayerCacheUtils.cacheVideo(
            requireContext(),
            videoUrl,
            viewLifecycleOwner.lifecycleScope,
            cachePercentage,
            onComplete
        )
    }

    override fun onResume() {
        super.onResume()
        // Continues a countdown stopped in onPause, or starts it on the first resume.
        startInitialCountDownTimer()
        // Brings the labels and player volume in line with any volume change made while paused,
        // then keeps them in line through the volume listener.
        setAudioMutedOrAudible(isTheramindAudioAudible)
        audioFocusManager.setVolumeChangeListener {
            setAudioMutedOrAudible(isTheramindAudioAudible)
        }
        // While the full-screen slider is visible the status bar is left alone.
        if (lytFullScreenSliderContainer?.visibility != View.VISIBLE) {
            setStatusBarColor()
        }
    }

    private fun setStatusBarColor() {
        // The countdown overlay uses the default form of the transparent status bar, and the
        // routine itself uses the form with false.
        if (viewPlayerStartTimer?.containerInitialTimer?.visibility == View.VISIBLE) {
            requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
        } else {
            requireActivity().setStatusBarColor(
                AppConstant.StatusBarColor.TRANSPARENT,
                false
            )
        }
    }

    override fun onPause() {
        super.onPause()
        audioFocusManager.removeVolumeChangeListener()
        // Only the countdown timer is stopped here; the count left is kept for onResume.
        if (isRoutineStartTimerRunning()) {
            stopCountDownTimer()
        }
        if (lytFullScreenSliderContainer?.visibility != View.VISIBLE) {
            requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Gives up focus and restores the activity's volume control stream before the player is
        // released; trackPlayerManager keeps its reference after release.
        audioFocusManager.abandonCurrentAudioFocusRequest()
        audioFocusManager.setVolumeControlStream(activity)
        trackPlayerManager?.release()
        alertDialog?.dismissAlert()
    }

    fun showHideAudioBufferLoading(showProgress: Boolean) {
        // The buffering message and the warning container in audioBufferView are toggled
        // independently by these two methods.
        audioBufferView?.tvBufferingMsgAudio?.setVisibility(
            if (showProgress) View.VISIBLE else View.GONE
        )
        onBaseRoutinePlayerEventListener(EVENT_AUDIO_LOADING_UI_VISIBILITY_UPDATE)
    }

    fun showHideAudioErrorUI(showError: Boolean) {
        audioBufferView?.containerWarningMsg?.setVisibility(
            if (showError) View.VISIBLE else View.GONE
        )
        onBaseRoutinePlayerEventListener(EVENT_AUDIO_LOADING_FAILED_UI_VISIBILITY_UPDATE)
    }

    fun showEndRoutineAlert(
        onEndRoutine: () -> Unit,
        onResumeRoutine: () -> Unit = {},
    ) {
        // Any alert already shown is dismissed first, so at most one is open; onDestroy dismisses
        // the last one.
        alertDialog?.dismissAlert()
        alertDialog = ConfirmationAlertDialog(requireActivity()).showConfirmationAlert(
            msg = getString(R.string.alert_are_you_sure_exit_subtitle),
            title = getString(R.string.alert_are_you_sure_exit_title),
            positiveButton = getString(R.string.end_routine_btn),
            positiveButtonListener = {
                onEndRoutine()
            },
            negativeButton = getString(R.string.ra_player_session_resume),
            negativeButtonListener = {
                onResumeRoutine()
            },
        )
    }

    /**
     * The host activity must be a BaseActivity. The break period uses the dimmed colour, any other
     * time surface_primary, and nothing changes while the full-screen slider is visible.
     */
    fun changeNavigationBarThemeForBreakPeriod(isBreakPeriodShow: Boolean = false) {
        if (lytFullScreenSliderContainer?.visibility != View.VISIBLE) {
            if (isBreakPeriodShow) {
                (requireActivity() as BaseActivity).setUpNavigationBarTheme(
                    true,
                    R.color.transparent_background_dim,
                    false
                )
            } else {
                (requireActivity() as BaseActivity).setUpNavigationBarTheme(
                    true,
                    R.color.surface_primary,
                    false
                )
            }
        }

    }
}
