/*
 * Tests the Theramind audio controller of a track routine's player. The test scrolls the library
 * row to reach the Wind Down card, starts that routine, and opens the controller dialog from the
 * player. It then checks that two taps on the dialog's speaker button mute and then unmute the
 * audio, read from the player fragment's isTheramindAudioAudible.
 */
package com.miravo.ui.home.theragunwave

import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.ui.devices.DeviceDriver
import com.miravo.ui.home.theragunwave.TGDriver.screen
import com.miravo.ui.home.theragunwave.TGDriver.shown
import com.miravo.ui.home.theragunwave.TGDriver.startOn
import com.miravo.ui.home.theragunwave.TGDriver.startRoutine
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class TrackPlayerTest : TGTest() {
    @Test
    fun trackRoutineShowsTheAudioControllerWhichMutesAndUnmutes() {
        val home = startOn()
        // The card is last in its row: scroll the row so the card is laid out.
        fun row(v: View): RecyclerView? = if (v is TextView && v.text == "Neck Relief") generateSequence(v.parent) { it.parent }
            .filterIsInstance<RecyclerView>().firstOrNull() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        // The row is located through its Neck Relief card: the nearest RecyclerView above that
        // title.
        DeviceDriver.waitUntil("library row") { row(home.window.decorView) != null }
        // Scrolls to the adapter's last position so the Wind Down card is laid out before
        // startRoutine searches for its text.
        row(home.window.decorView)!!.run { scrollToPosition(adapter!!.itemCount - 1) }
        home.startRoutine("Wind Down")
        // At the lowest volume the speaker button only raises it; start above it.
        home.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        DeviceDriver.tap(home.shown(R.id.viewPlayerTheramindBtn))
        // screen is the nav host's first child fragment, here the running player.
        val player = home.screen as BaseRoutinePlayerV2
        // A lambda, so each call reads the latest dialog rather than one captured before the
        // controller opened.
        val speaker = { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSpeaker) }
        // Waits until the controller dialog is showing and holds the speaker button.
        DeviceDriver.waitUntil("audio controller") { ShadowDialog.getLatestDialog()?.isShowing == true && speaker() != null }
        DeviceDriver.tap(speaker())
        // The first tap must mute.
        assertFalse(player.isTheramindAudioAudible)
        DeviceDriver.tap(speaker())
        // The second tap must unmute.
        assertTrue(player.isTheramindAudioAudible)
    }
}
