/*
 * Plays a generated WAV file through PlayerManager and checks the states it reports. The test
 * pumps the main looper until PLAYING appears, expects LOADING then PLAYING first, and STOPPED
 * after release.
 */
package com.miravo.widget.playerManager

import android.net.Uri
import android.os.Looper
import com.miravo.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class PlayerManagerTest {
    /** Ten seconds of 8 kHz mono 16-bit PCM in a WAV file. */
    private fun wavFile(): File {
        val samples = 80000
        val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // 80000 samples of 2 bytes give 160000 data bytes, so the RIFF size is 36 + 160000, the
        // byte rate 8000 x 2 = 16000, and the block align 2.
        data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        repeat(samples) { data.putShort((Math.sin(it / 4.0) * 8000).toInt().toShort()) }
        return File(App.applicationContext().cacheDir, "tone.wav").apply { writeBytes(data.array()) }
    }

    @Test
    fun playsALocalMediaItem() {
        val states = mutableListOf<PlayerStates>()
        val manager = PlayerManager(App.applicationContext())
        manager.setConfig(PlayerConfig(onPlayerStateChanged = { states.add(it) }))

        manager.play(PlayerItemData(trackUri = Uri.fromFile(wavFile()).toString()))
        for (i in 0 until 500) {
            // Each round idles the main looper by 10 ms of virtual time, then sleeps 10 ms so that
            // work off the main looper gets real time. The 500 rounds cap the sleeping at about 5
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (PlayerStates.PLAYING in states) break
            Thread.sleep(10)
        }

        assertEquals(listOf(PlayerStates.LOADING, PlayerStates.PLAYING), states.take(2))
        assertEquals(true, manager.player?.isPlaying)
        manager.release()
        assertEquals(PlayerStates.STOPPED, manager.playerStateObservable.value)
    }
}
