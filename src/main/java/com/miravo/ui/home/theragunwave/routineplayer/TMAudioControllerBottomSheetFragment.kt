/*
 * A bottom sheet that lets the user mute or unmute audio and set the music stream volume during a
 * routine, and turn the device's routine-audio preference on or off on the server. The host sets
 * the state with setAudioStatus and setHeaderTitle, and hears about changes through
 * AudioControllerStateListener. setUpViews renders everything, and setSoundVolumeProgressEnabled
 * draws the mute state and writes the stream volume. Speaker taps, seek bar moves and a successful
 * preference update all change isAudible or the volume, then render again. Volume-change callbacks
 * are registered only between onResume and onPause.
 */
package com.miravo.ui.home.theragunwave.routineplayer

import android.content.res.ColorStateList
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.miravo.R
import com.miravo.databinding.DialogTmAudioControllerBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseBottomSheetDialogFragment
import com.miravo.ui.home.profile.routinepreferences.tmaudio.TmAudioPreferenceVM
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.setTintColor
import com.miravo.widget.alerts.errors.ConfirmationAlertDialog

class TMAudioControllerBottomSheetFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: DialogTmAudioControllerBinding

    /**
     * Owned by this sheet alone: onDestroy abandons its focus request and resets the volume
     * control stream, so it must not be shared with the host.
     */
    private val audioFocusManager: AudioFocusManager = AudioFocusManager()

    /** Sound volume state **/
    private var isAudible: Boolean = false

    @StringRes
    private var headerTitleStringId: Int = R.string.lbl_theramind_audio

    /**
     * Read only while audible, to choose the playing or paused label.
     */
    private var isRoutinePlaying = true

    private lateinit var viewModel: TmAudioPreferenceVM

    private lateinit var audioControllerStateListener: AudioControllerStateListener

    companion object {
        const val TAG = "TMAudioControllerBottomSheetFragment"

        /**
         * The listener is set only here and is not stored in arguments, so a fragment created any
         * other way has none; each call site checks isInitialized before using it.
         */
        fun newInstance(audioControllerStateListener: AudioControllerStateListener): TMAudioControllerBottomSheetFragment {
            val fragment = TMAudioControllerBottomSheetFragment()
            fragment.audioControllerStateListener = audioControllerStateListener
            return fragment
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Makes the hardware volume keys adjust the music stream while the sheet exists. onDestroy
        // calls this again without a stream type.
        audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)

        // Scoped to this fragment, so the view model lives only as long as the sheet.
        viewModel = ViewModelProvider(this).get(TmAudioPreferenceVM::class.java)
        binding = DialogTmAudioControllerBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.logScreenEvent("Theramind Controls", action = "sheet_view")
        // Views are rendered before the listeners are attached, so the first render runs without
        // the seek bar callback.
        setUpViews()
        setUpListeners()
    }

    /**
     * Safe to call before the view exists: the values are stored and applied when onViewCreated
     * runs setUpViews. After that, it renders again right away.
     */
    fun setAudioStatus(isAudible: Boolean, isRoutinePlaying: Boolean) {
        this.isAudible = isAudible
        this.isRoutinePlaying = isRoutinePlaying
        if (this::binding.isInitialized) {
            setUpViews()
        }
    }

    private fun setUpViews() {
        // The bounds come from the stream's own range, so seek bar progress maps one-to-one to
        // stream volume steps.
        binding.seekBarVolume.setMinMaxValue(
            audioFocusManager.getMinimumStreamVolume(),
            audioFocusManager.getMaximumStreamVolume()
        )

        binding.tvTheramind.setText(headerTitleStringId)
        // Example with min 0 and current 7: if audible, the bar shows 7 with the brand tint and 7
        // is written back to the stream. If muted, the bar shows 0 in grey and the stream keeps 7.
        setSoundVolumeProgressEnabled(audioFocusManager.getCurrentStreamVolume())
        updateViewsOnPreferenceUpdate()
    }

    /**
     * The button offers the opposite of the current preference: when enabled, it shows the disable
     * text with the mute icon. THERAFACE picks its own strings, and every other device type,
     * including none, uses the theramind ones. Goggles and sleep masks hide the whole preference
     * group.
     */
    private fun updateViewsOnPreferenceUpdate() {
        // Skips rendering when the fragment is detached, because getString and requireContext
        // would fail.
        if (context != null) {
            val deviceType = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType

            if (isEnabledAudio()) {
                binding.btnPreferencesAudio.text =
                    if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theraface_audio_disable_cta) else getString(
                        R.string.theramind_audio_disable_cta
                    )
                binding.btnPreferencesAudio.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_mute)
                binding.tvPreferencesDesc.text =
                    if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theramind_dialog_preference_disable_description_theraface) else getString(
                        R.string.theramind_dialog_preference_description
                    )
            } else {
                binding.btnPreferencesAudio.icon =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_unmute)
                binding.btnPreferencesAudio.text =
                    if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theraface_audio_enable_cta) else getString(
                        R.string.theramind_audio_enable_cta
                    )
                binding.tvPreferencesDesc.text =
                    if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theramind_dialog_preference_enable_description_theraface) else getString(
                        R.string.theramind_dialog_preference_enable_description
                    )
            }

            if (deviceType == SupportedDevices.DeviceType.GOGGLES || deviceType == SupportedDevices.DeviceType.SLEEP_MASK) {
                binding.groupPreferences.visibility = View.GONE
            } else
                binding.groupPreferences.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()

        // Volume-key changes are not heard while paused, so the bar is synced on resume before the
        // listener is attached again.
        updateSoundVolumeProgress()
        audioFocusManager.setVolumeChangeListener(onVolumeChange = {
            updateSoundVolumeProgress()
        })
    }
    override fun onPause() {
        super.onPause()
        audioFocusManager.removeVolumeChangeListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        audioFocusManager.abandonCurrentAudioFocusRequest()
        audioFocusManager.setVolumeControlStream(activity)
        AnalyticsLogger.logButtonTapEvent("Close Theramind Controls")
    }

    /**
     * While muted, the bar stays at 0 even if the stream volume changes.
     */
    private fun updateSoundVolumeProgress() {
        if (isAudible) {
            binding.seekBarVolume.progress = audioFocusManager.getCurrentStreamVolume()
        }
    }

    /**
     * Observed with viewLifecycleOwner, so the callback is dropped once the view is destroyed.
     * hideLoading runs on every emission. Success reports true, and Error reports false and shows
     * the message. Any other response state only hides the loader.
     */
    private fun updateTheraMindPreferenceOnServer(
        isTheramindEnabled: Boolean,
        onCompleteListener: (Boolean) -> Unit = {}
    ) {
        showLoading()
        viewModel.updateTheraMindPreference(isTheramindEnabled)
            .observe(viewLifecycleOwner) { response ->
                hideLoading()
                when (response) {
                    is ApiResponse.Success -> {
                        onCompleteListener(true)
                    }

                    is ApiResponse.Error -> {
                        onCompleteListener(false)
                        showSnackBarErrorMessage(response.message)
                    }

                    else -> {
                    }
                }
            }
    }

    /**
     * Reads the shared RoutinePreferenceRepo state, not the view model: the THERAFACE flag for
     * THERAFACE devices and the theramind flag for all others.
     */
    private fun isEnabledAudio(): Boolean {
        val deviceType = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType

        return if (deviceType == SupportedDevices.DeviceType.THERAFACE) {
            (RoutinePreferenceRepo.commonRoutinePreference.therafaceRoutineAudioEnabled)
        } else {
            (RoutinePreferenceRepo.commonRoutinePreference.theramindEnabled)
        }
    }

    /**
     * Sends the inverse of the current preference. On success, the local mute state matches it:
     * disabling mutes and enabling unmutes. Then the sheet renders again and the host is told.
     */
    private fun updateTheraMindPreference() {
        val theramindEnabled = !isEnabledAudio()
        updateTheraMindPreferenceOnServer(
            isTheramindEnabled = theramindEnabled,
            onCompleteListener = { isSuccess ->
                if (isSuccess) {
                    isAudible = theramindEnabled
                    setUpViews()
                    if (this::audioControllerStateListener.isInitialized) {
                        audioControllerStateListener.onAudioStateChanged(isAudible)
                    }
                }
            }
        )
    }

    private fun setUpListeners() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // Four cases: audible at minimum volume raises the stream to 20% and stays audible.
        // Audible above minimum mutes. Muted at minimum raises to 20% and unmutes. Muted above
        // minimum unmutes at the current volume.
        binding.btnSpeaker.setOnClickListener {
            // At minimum volume the stream is raised to 20%; while audible this keeps it unmuted
            if (isAudible && audioFocusManager.getMinimumStreamVolume() == audioFocusManager.getCurrentStreamVolume()) {
                audioFocusManager.setStreamVolumeInPercentage(20)
            } else {
                if (!isAudible && audioFocusManager.getMinimumStreamVolume() == audioFocusManager.getCurrentStreamVolume()) {
                    audioFocusManager.setStreamVolumeInPercentage(20)
                }
                isAudible = !isAudible
            }
            // Renders from the real stream volume, so unmuting shows the level kept while muted.
            setSoundVolumeProgressEnabled(audioFocusManager.getCurrentStreamVolume())
            if (this::audioControllerStateListener.isInitialized) {
                audioControllerStateListener.onAudioStateChanged(isAudible)
            }

            if (isAudible) {
                AnalyticsLogger.logButtonTapEvent("Unmute")
            } else {
                AnalyticsLogger.logButtonTapEvent("Mute")
            }
        }

        // Turning audio off asks for confirmation first, and turning it on posts at once. The
        // cancel listener is empty, and showCancel is false.
        binding.btnPreferencesAudio.setOnClickListener {
            val deviceType = viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType
            if (isEnabledAudio()) {
                ConfirmationAlertDialog(requireActivity()).showConfirmationAlertDialogWithIcon(
                    msg = if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theramind_audio_dialog_description_continue_theraface) else getString(
                        R.string.theramind_audio_dialog_description_continue
                    ),
                    title = getString(R.string.theramind_audio_dialog_title),
                    positiveButton = if (deviceType == SupportedDevices.DeviceType.THERAFACE) getString(R.string.theraface_audio_disable_cta) else getString(
                        R.string.theramind_audio_disable_cta
                    ),
                    positiveButtonListener = {
                        updateTheraMindPreference()
                    },
                    negativeButton = getString(R.string.dialog_cancel_btn), negativeButtonListener = {
                    },
                    imgRes = R.drawable.ic_disable_audio,
                    showCancel = false
                )
            } else {
                updateTheraMindPreference()
            }
        }

        // Every progress change goes through setSoundVolumeProgressEnabled. While audible this
        // writes the stream volume; while muted it puts the bar back to 0.
        binding.seekBarVolume.setOnMinMaxSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                setSoundVolumeProgressEnabled(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Three outcomes. Audible above the minimum: apply the volume, use the brand tint and the
     * unmuted labels. Audible exactly at the minimum: apply the volume and brand tint, but show
     * the muted labels while isAudible stays true. Not audible: show 0 in grey and leave the
     * stream volume unchanged. Does nothing without a context.
     */
    private fun setSoundVolumeProgressEnabled(progress: Int) {
        context?.let {
            if (isAudible && audioFocusManager.getMinimumStreamVolume() != progress) {
                binding.seekBarVolume.progress = progress
                audioFocusManager.setStreamVolume(progress)
                binding.seekBarVolume.progressTintList =
                    ColorStateList.valueOf(it.getColor(R.color.surface_brand))
                binding.ivAudioState.setImageResource(R.drawable.ic_unmute)
                binding.btnSpeaker.text = getString(R.string.theramind_dialog_mute)
                binding.tvAudioState.text =
                    getString(if (isRoutinePlaying) R.string.routine_player_theramind_playing else R.string.routine_player_theramind_paused)
                binding.tvAudioState.setTextColor(requireContext().getColor(R.color.text_brand))
                binding.ivAudioState.setTintColor(R.color.text_primary)
            } else {
                if (isAudible && audioFocusManager.getMinimumStreamVolume() == progress) {
                    binding.seekBarVolume.progress = progress
                    audioFocusManager.setStreamVolume(progress)
                    binding.seekBarVolume.progressTintList =
                        ColorStateList.valueOf(it.getColor(R.color.surface_brand))
                } else {
                    // The stream volume is not touched here, so unmuting later brings back the
                    // earlier level.
                    binding.seekBarVolume.progress = 0
                    binding.seekBarVolume.progressTintList =
                        ColorStateList.valueOf(it.getColor(R.color.battleshipGrey))
                }
                binding.ivAudioState.setImageResource(R.drawable.ic_mute)
                binding.btnSpeaker.text = getString(R.string.theramind_dialog_unmute)
                binding.tvAudioState.text = getString(R.string.routine_player_theramind_muted)
                binding.tvAudioState.setTextColor(requireContext().getColor(R.color.text_secondary))
                binding.ivAudioState.setTintColor(R.color.text_secondary)
            }
        }
    }

    /**
     * Like setAudioStatus, this stores the title and renders again only once the binding exists.
     */
    fun setHeaderTitle(@StringRes theremindLabelStringId: Int) {
        headerTitleStringId = theremindLabelStringId
        if (this::binding.isInitialized) {
            setUpViews()
        }
    }

    /**
     * Called with the new isAudible after a speaker tap and after a successful preference update,
     * never after a failed one.
     */
    interface AudioControllerStateListener {
        fun onAudioStateChanged(isAudible: Boolean)
    }
}
