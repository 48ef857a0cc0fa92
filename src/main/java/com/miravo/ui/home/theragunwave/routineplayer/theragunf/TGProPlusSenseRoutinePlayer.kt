package com.miravo.ui.home.theragunwave.routineplayer.theragunf

import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerProplusSenseBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.UserDetailResponse
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import com.miravo.ui.home.theragunwave.routineplayer.RoutinePlayerV2VM
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.ui.home.theragunwave.routineplayer.routinecomplete.model.TGRoutineCompleteDetails
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.setMargin
import com.miravo.utils.toPx
import com.miravo.widget.playerManager.PlayerManager

class TGProPlusSenseRoutinePlayer : BaseRoutinePlayerV2() {
    companion object {
        const val NAVIGATION_FLOW_ONBOARDING = 0
        const val NAVIGATION_FLOW_PRE_ROUTINE = 1
        const val NAVIGATION_FLOW_HOME = 2
        const val NAVIGATION_FOR_YOU = 3
        const val NAVIGATION_FOR_YOU_MY_ROUTINE = 4
        const val NAVIGATION_SAVE = 5
    }

    var deviceIsPausing = false
    private lateinit var viewModel: RoutinePlayerV2VM
    private val args: TGProPlusSenseRoutinePlayerArgs by navArgs()
    private val audioFocusManager = AudioFocusManager()
    private val routinePreferences: UserDetailResponse.RoutinePreferences =
        RoutinePreferenceRepo.getCommonRoutinePreference()
    private var playingIndex = -1
    private var stepListItems = ArrayList<StepsModel>()

    var remainingTimeInSec = 59
    var breakPeriodRemainingTimeInSec = -1

    var routineHrDetail: TGRoutineCompleteDetails = TGRoutineCompleteDetails()
    var deviceLastStartTimestemp: Long = System.currentTimeMillis()
    var userManagedAttachments = mutableSetOf<String>()

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    /**
     * Keeps track of current state of player. Every change updates the player controls.
     */
    private var playerState = RoutinePlayerStates.PAUSED
        /**
         * The UI is refreshed only when the state actually changes, so assigning the current state
         * again leaves the controls untouched.
         */
        private set(value) {
            if (value != field) {
                field = value
                onRoutineStateChanged()
            }
        }

    private var isInBleMode = true

    private fun onRoutineStateChanged() {
        hideLoading()
        // With no attached activity nothing below runs, but hideLoading has already been called.
        activity?.let {
            when (playerState) {
                RoutinePlayerStates.PLAYING -> {
                    // Breathing and HR routines show a stop icon instead of pause while playing.
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(
                        if (isBreathingRoutineRunning() || isHRRoutineRunning()) R.drawable.ic_player_stop else R.drawable.ic_player_pause
                    )
                    setIsRoutinePlaying(true)
                }

                RoutinePlayerStates.PAUSED -> {
                    binding.viewPlayerPlayControls.ivPlayPause.setImageResource(R.drawable.ic_player_play)
                    (getCurrentStepDetail()?.stepDetail)?.let {
                        // With no current step detail the playing flag is left as is; it also
                        // stays set during an attachment change or once a stretching step is
                        // complete.
                        if (!it.attachmentChange && !isStretchingStepCompleted()) {
                            setIsRoutinePlaying(false)
                        }
                    }

                }

                // STOPPED and FINISHED share the stop handling; only FINISHED navigates to the
                // completion screen afterwards.
                RoutinePlayerStates.STOPPED -> OnRoutineStopped()
                RoutinePlayerStates.FINISHED -> OnRoutineStopped {
                    findNavController().navigate(
                        TGProPlusSenseRoutinePlayerDirections.actionTherawaveRoutineCompleteFragment(
                            args.defaultDevice,
                            routineHrDetail,
                            args.libraryCard,
                            args.navigationFrom
                        ), getNavOption().build()
                    )
                }

                else -> {

                }
            }
        }
    }

    private lateinit var binding: FragmentRoutinePlayerProplusSenseBinding
    private var stepChangeTonePlayer: MediaPlayer? = null
    private var videoPlayerManager: PlayerManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewModel = ViewModelProvider(this)[RoutinePlayerV2VM::class.java]
        isInBleMode = args.isInBleMode
        //handle media player and audio control
        if (routinePreferences.soundEnabled) {
            // The step tone player is created only when sound is enabled, so it stays null
            // otherwise.
            stepChangeTonePlayer = MediaPlayer.create(activity, R.raw.routine_step)
            audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        }
        // The binding outlives the view, so returning to this fragment reuses the same view tree
        // instead of inflating a new one.
        if (!::binding.isInitialized) {
            binding = FragmentRoutinePlayerProplusSenseBinding.inflate(inflater)
        } else if (binding.root.parent != null) {
            (binding.root.parent as ViewGroup).endViewTransition(binding.root) //end pending transition on the old parent
        }
        return binding.root // Use existing binding root if already initialized
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseClass()
        super.onViewCreated(view, savedInstanceState)
        //parse step list added in selected library card
        parseStepList(args.libraryCard.protocolSteps.toMutableList())
        initVideoPlayer()
        initTrackPlayer(
            args.libraryCard.track,
            args.libraryCard.baseCopy,
            args = args.libraryCard,
            notificationConfig = getDefaultPlayerNotificationConfig().apply {
                // Breathing routines run without media session support.
                enableMediaSessionSupport = !(isBreathingRoutineRunning())
            }
        )
        //set volume to 20% when the system volume is muted
        if (isBreathingRoutineRunning() || isHRRoutineRunning()) {
            if (isTheramindAudioAudible() && isSystemVolumeMuted()) setTrackVolumeLevel(20)
        }
        // Throws if the library card has no protocol steps; at least one step is required.
        setStepDetail(stepListItems[0])
        setInitView()
        setListeners()
        setOnBackPressHandler()
        // Top inset plus 6 passed through toPx goes to the header; for example, a 48 px status bar
        // with 6 becoming 12 px gives a 60 px top margin.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootConstraint) { _, insets ->
            binding.viewPlayerHeader.headerViewConstraint.setMargin(
                top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + 6.toPx().toInt()
            )
            // The bottom system bar inset becomes the root's bottom margin, so content ends above
            // the navigation bar.
            binding.rootConstraint.setMargin(
                bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
            // Insets are returned without being consumed, so child views still receive them.
            return@setOnApplyWindowInsetsListener insets
        }
    }

    private fun initBaseClass() {
        setAudioBufferView(binding.viewAudioMsg)
        setTmAudioBtn(binding.viewPlayerControlHeader.viewPlayerTheramindBtn)
        setExpandCollapseHandle(binding.viewPlayerControlHeader.ivExpandCollapseHandle)
        setExpandCollapseViewContainer(binding.bleControlsContainer)
        setViewPlayerStartTimer(binding.viewPlayerStartTimer)
        setCcImageView(binding.viewPlayerHeader.ivPlayerCC)
        setViewRoutinePlayerAudioSubtitleBinding(binding.viewAudioSubtitle)
        setAudioPlayerMessageUiVisibility(!(isBreathingRoutineRunning()))
    }
}
