/*
 * Shows the routine transition settings: a sound toggle, a haptic toggle and a volume slider for
 * the music stream that plays a step tone as a preview. onCreateView builds the view model and
 * tone player and points the activity's volume keys at the music stream. onViewCreated fills the
 * views from the stored common routine preference, choosing fields by the last known device's
 * type, and then wires the listeners. A toggle tap sends both flags through the view model and
 * reverts the toggle if the call fails. The volume listener is added in onResume and removed in
 * onPause, and onDestroy releases the player.
 */
package com.miravo.ui.home.profile.routinepreferences.transitions

import android.content.res.ColorStateList
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.miravo.R
import com.miravo.databinding.FragmentRpTransitionBinding
import com.miravo.datarepo.RoutinePreferenceRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.AudioFocusManager
import com.miravo.utils.setBackgroundColorRes

class TransitionsFragment : BaseFragment() {

    private lateinit var viewModel: TransitionVM
    lateinit var binding: FragmentRpTransitionBinding
    /**
     * Nullable because MediaPlayer.create returns null when it cannot create the player, so every
     * use goes through a safe call.
     */
    private var stepChangeTonePlayer: MediaPlayer? = null

    var audioFocusManager = AudioFocusManager()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(TransitionVM::class.java)
        stepChangeTonePlayer = MediaPlayer.create(activity, R.raw.routine_step)
        audioFocusManager.setVolumeControlStream(activity, AudioManager.STREAM_MUSIC)
        binding = FragmentRpTransitionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
        setListeners()
        // A missing last known device gives a null type, which falls to the generic screen event.
        when (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType) {
            SupportedDevices.DeviceType.THERAFACE -> {
                AnalyticsLogger.logScreenEvent("Transition TF Preference")
            }

            else -> {
                AnalyticsLogger.logScreenEvent("Transition Preference")
            }
        }
    }


    private fun setListeners() {
        binding.ivBack.setOnClickListener {
            findNavController().navigateUp()
        }
        // The isPressed guard sends an update only for a user tap. Setting isChecked in code, as
        // setUpViews, setViewBaseOnDevice and the failure revert do, still fires this listener but
        // sends nothing.
        binding.chkSound.setOnCheckedChangeListener { b, checked ->
            if (b.isPressed) {
                // Both flags go in one update, so the current haptic state is read from its
                // toggle.
                updateTransitionPreference(checked, binding.chkHaptic.isChecked) {
                    if (it) {
                        setSoundVolumeProgressEnabled(checked)
                    } else {
                        // Revert the toggle when the update failed
                        binding.chkSound.isChecked = !binding.chkSound.isChecked
                    }
                }
            }
        }
        binding.chkHaptic.setOnCheckedChangeListener { b, checked ->
            if (b.isPressed) {
                // Mirrors the sound toggle, but haptics have no dependent control, so only the
                // failure case needs handling.
                updateTransitionPreference(binding.chkSound.isChecked, checked) {
                    if (!it) {
                        binding.chkHaptic.isChecked = !binding.chkHaptic.isChecked
                    }
                }


            }
        }
        binding.seekBarVolume.setOnMinMaxSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress set in code, such as by updateSoundVolumeProgress on resume or on a volume
            // change, also writes the stream volume and plays the preview. User drags are applied
            // only once, when the touch stops.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    audioFocusManager.setStreamVolume(progress)
                    playSoundPreview()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                audioFocusManager.setStreamVolume(seekBar.progress)
                playSoundPreview()
            }

        })
    }

    /**
     * Greys out the slider when sound is off. If the fragment has no context, the enabled state
     * still changes but the tint is left as it was.
     */
    fun setSoundVolumeProgressEnabled(isEnabled: Boolean) {
        binding.seekBarVolume.isEnabled = isEnabled
        context?.let {
            if (isEnabled) binding.seekBarVolume.progressTintList = ColorStateList.valueOf(it.getColor(R.color.surface_brand))
            else binding.seekBarVolume.progressTintList = ColorStateList.valueOf(it.getColor(R.color.surface_disabled))
        }
    }


    private fun setUpViews() {
        //------------ sound ------
        binding.chkSound.isChecked = isSoundEnabled()
        // The slider gets the stream's min and max before updateSoundVolumeProgress sets its first
        // position.
        binding.seekBarVolume.setMinMaxValue(audioFocusManager.getMinimumStreamVolume(), audioFocusManager.getMaximumStreamVolume())
        setSoundVolumeProgressEnabled(isSoundEnabled())
        updateSoundVolumeProgress()
        setViewBaseOnDevice()
    }

    /**
     * THERAFACE devices read their own sound flag. Any other type, or no device at all, reads the
     * general flag.
     */
    private fun isSoundEnabled(): Boolean {
        val commonPref = RoutinePreferenceRepo.getCommonRoutinePreference()
        return when (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType) {
            SupportedDevices.DeviceType.THERAFACE -> {
                commonPref.therafaceSoundEnabled
            }

            else -> {
                commonPref.soundEnabled
            }
        }
    }

    private fun setViewBaseOnDevice() {
        // The "Mini+" model greys out the haptic row and forces it off and disabled. Any other
        // model re-enables the row and loads the stored vibration flag, again chosen by device
        // type.
        when (viewModel.getLastKnownDefaultDevice()?.details?.deviceModelId) {
            "Mini+" -> {
                binding.ivHapticBg.setBackgroundColorRes(R.color.surface_disabled)
                binding.tvHapticTitle.setTextColor(requireContext().getColor(R.color.text_secondary))
                binding.tvHapticSubTitle.setTextColor(requireContext().getColor(R.color.text_secondary))
                binding.chkHaptic.isChecked = false
                binding.chkHaptic.isEnabled = false
            }

            else -> {
                binding.ivHapticBg.setBackgroundColorRes(R.color.surface_primary)
                binding.tvHapticTitle.setTextColor(requireContext().getColor(R.color.text_primary))
                binding.tvHapticSubTitle.setTextColor(requireContext().getColor(R.color.text_secondary))
                binding.chkHaptic.isEnabled = true
                val commonPref = RoutinePreferenceRepo.getCommonRoutinePreference()
                when (viewModel.getLastKnownDefaultDevice()?.toSupportedDevice()?.deviceType) {
                    SupportedDevices.DeviceType.THERAFACE -> {
                        binding.chkHaptic.isChecked = commonPref.therafaceVibrationEnabled
                    }

                    else -> {
                        binding.chkHaptic.isChecked = commonPref.vibrationEnabled
                    }
                }

            }
        }


    }


    private fun playSoundPreview() {
        // The preview plays only while sound is on, so volume changes made with sound off stay
        // silent.
        if (binding.chkSound.isChecked) {
            stepChangeTonePlayer?.let {
                audioFocusManager.requestForAudioFocus {
                    // If a tone is already playing, rewinding to the start before start() restarts
                    // it rather than letting it overlap.
                    if (it.isPlaying) {
                        it.seekTo(0)
                    }
                    it.start()
                    // The completion listener is set again on each preview. It gives up audio
                    // focus once the tone ends.
                    it.setOnCompletionListener {
                        audioFocusManager.abandonCurrentAudioFocusRequest()
                    }
                }
            }
        }
    }


    private fun updateSoundVolumeProgress() {
        binding.seekBarVolume.progress = audioFocusManager.getCurrentStreamVolume()
    }


    /**
     * Re-reads the volume in case it changed while paused. The listener then keeps the slider in
     * step with volume-key presses until onPause removes it.
     */
    override fun onResume() {
        super.onResume()
        updateSoundVolumeProgress()
        audioFocusManager.setVolumeChangeListener {
            updateSoundVolumeProgress()
        }
    }

    override fun onPause() {
        super.onPause()
        audioFocusManager.removeVolumeChangeListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Focus is abandoned before the player is released. setVolumeControlStream is then called
        // again with no stream given.
        audioFocusManager.abandonCurrentAudioFocusRequest()
        stepChangeTonePlayer?.release()
        audioFocusManager.setVolumeControlStream(activity)
    }


    /**
     * Shows the loader and observes the view model's result with the view's lifecycle. Every
     * emission hides the loader. Success reports true, and Error reports false and shows its
     * message. Any other state reports nothing to the callback.
     */
    private fun updateTransitionPreference(isSoundEnabled: Boolean, isVibrateEnabled: Boolean, onCompleteListener: (Boolean) -> Unit = {}) {
        showLoading()
        viewModel.updateTransitionPreference(isSoundEnabled, isVibrateEnabled)
            .observe(viewLifecycleOwner) {
                hideLoading()
                when (it) {
                    is ApiResponse.Success -> {
                        onCompleteListener(true)
                    }

                    is ApiResponse.Error -> {
                        onCompleteListener(false)
                        showSnackbarMessage(it.message, true)
                    }
                    else -> {}
                }

            }
    }


}
