/*
 * Wraps the system AudioManager for music playback. The init block fetches the service, and
 * requestForAudioFocus builds and caches attributes and a focus request, then runs a callback once
 * focus is granted. onAudioFocusChange logs each change and forwards it to a listener the caller
 * sets. The volume helpers read and write STREAM_MUSIC, and a Settings content observer reports
 * volume changes on the main thread. The cached focus request is also the one
 * abandonCurrentAudioFocusRequest releases.
 */
package com.miravo.utils

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.miravo.App

class AudioFocusManager : AudioManager.OnAudioFocusChangeListener {


    private var focusRequest: AudioFocusRequestCompat? = null
    private var playbackAttributes: AudioAttributesCompat? = null
    private var audioManager: AudioManager? = null
    private var onAudioFocusChangeListener: (Int) -> Unit = {}
    private var mSettingsContentObserver: SettingsContentObserver? = null

    fun requestForAudioFocus(
        focusGainType: Int = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
        onFocusReceived: () -> Unit
    ) {

        if (playbackAttributes == null) {
            playbackAttributes = AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .build()
        }

        // Built only on the first call, so later calls reuse this request and their focusGainType
        // has no effect.
        if (focusRequest == null) {
            focusRequest =
                AudioFocusRequestCompat
                    .Builder(focusGainType)
                    .setAudioAttributes(playbackAttributes ?: return)
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(this)
                    .build()
        }
        // Only an immediate grant runs onFocusReceived; any other result leaves the callback
        // uncalled.
        if (AudioManagerCompat.requestAudioFocus(audioManager!!, focusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            onFocusReceived()
        }
    }

    fun setStreamVolume(volume: Int) {
        // runCatching swallows exceptions from the system call, and nothing happens if
        // audioManager is null.
        audioManager?.runCatching {
            setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        }
    }

    fun setStreamVolumeInPercentage(volume: Int) {
        audioManager?.runCatching {
            // The range is scaled by the percentage with integer division; for example, max 15,
            // min 1 and volume 50 give 14 * 50 / 100 = 7.
            val resultInPercentage: Int =
                (getMaximumStreamVolume() - getMinimumStreamVolume()) * volume / 100
            setStreamVolume(AudioManager.STREAM_MUSIC, resultInPercentage, 0)
        }
    }

    fun getMaximumStreamVolume(): Int {
        // Falls back to 1 when there is no AudioManager.
        return audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 1
    }

    fun getMinimumStreamVolume(): Int {
        // getStreamMinVolume exists only from API 28, so earlier releases report 0.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            audioManager?.getStreamMinVolume(AudioManager.STREAM_MUSIC) ?: 0
        else 0
    }

    class SettingsContentObserver(
        handler: Handler?,
        val onVolumeChange: () -> Unit
    ) :
        ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            onVolumeChange()
        }
    }

    /**
     * Any previous observer is unregistered first, so at most one is registered at a time.
     */
    fun setVolumeChangeListener(onVolumeChange: (Int) -> Unit) {
        if (mSettingsContentObserver != null)
            removeVolumeChangeListener()
        mSettingsContentObserver =
            SettingsContentObserver(Handler(Looper.getMainLooper())) {
                // The volume is read when a change arrives, not when the listener is set.
                onVolumeChange(getCurrentStreamVolume())
            }
        // This watches all of Settings.System including descendants, so the callback can fire on
        // setting changes other than volume.
        App.applicationContext().contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true, mSettingsContentObserver!!
        )
    }

    fun removeVolumeChangeListener() {
        if (mSettingsContentObserver != null) {
            App.applicationContext().contentResolver.unregisterContentObserver(
                mSettingsContentObserver!!
            )
            mSettingsContentObserver = null
        }
    }

    fun getCurrentStreamVolume(): Int {
        return audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    fun abandonCurrentAudioFocusRequest() {
        if (audioManager != null && focusRequest != null) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager!!, focusRequest!!)
        }
    }

    /**
     * Int.MIN_VALUE equals AudioManager.USE_DEFAULT_STREAM_TYPE, which hands the volume keys back
     * to the default stream.
     */
    fun setVolumeControlStream(activity: FragmentActivity?, streamType: Int = Int.MIN_VALUE) {
        activity?.volumeControlStream = streamType
    }

    fun setOnAudioFocusChangeListener(audioFocusChange: (Int) -> Unit) {
        onAudioFocusChangeListener = audioFocusChange
    }


    override fun onAudioFocusChange(focusState: Int) {

        when (focusState) {
            AudioManager.AUDIOFOCUS_GAIN -> debugLog("Audio Focus obtained")
            AudioManager.AUDIOFOCUS_LOSS -> debugLog("Audio Focus lost")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> debugLog("Audio Focus transient loss - cannot duck")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> debugLog("Audio Focus transient loss - can duck")
        }
        // Forwarded for every focus state, including ones not logged above; until a listener is
        // set, the default does nothing.
        onAudioFocusChangeListener(focusState)
    }

    init {
        if (audioManager == null) {
            // Uses the application context, so the manager does not depend on any activity.
            audioManager = App.applicationContext()
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
    }
}
