/*
 * Stand-in for the device side of the firmware update that the Theragun F series and the TheraFace
 * take over their FFE0 link (not a real device's boot loader): the library's FirmwareUpgrade sends a
 * 0x30 request naming the last packet number, then 0x31 packets (last number, own number, data),
 * each answered 1 (taken) or 0 (refused). Used by the responders in StandInResponders.kt.
 */
package com.miravo.stubs.ble

import java.io.ByteArrayOutputStream

/** Takes one firmware image; after its last packet the device restarts on the version it names. */
class FirmwareReceiver(version: Int, private val onRestart: () -> Unit) {
    /** The running firmware as the 0x20 reply gives it: hundreds, tens and ones are its three fields. */
    var version = version
        private set
    private var lastPacket = -1
    private var next = 0
    private var image = ByteArrayOutputStream()

    /** The status for a 0x30 or 0x31 frame: 1 when the frame is whole and in order, else 0. */
    fun take(frame: ByteArray): Int {
        val u = { i: Int -> if (i < frame.size) frame[i].toInt() and 0xFF else 0 }
        if (frame.size != 4 + u(3) || u(1) != frame.drop(2).sumOf { it.toInt() and 0xFF } and 0xFF) return 0
        if (u(2) == 0x30) {
            lastPacket = (u(4) shl 8) or u(5)
            next = 0
            image = ByteArrayOutputStream()
            return if (frame.size == 6) 1 else 0
        }
        if (((u(4) shl 8) or u(5)) != lastPacket || ((u(6) shl 8) or u(7)) != next) return 0
        image.write(frame, 8, frame.size - 8)
        if (next++ == lastPacket) restart()
        return 1
    }

    /** The image names its version (x.y.z); a device restarted on it reports that version. */
    private fun restart() {
        Regex("""(\d+)\.(\d)\.(\d)""").find(String(image.toByteArray(), Charsets.ISO_8859_1))?.destructured?.let { (a, b, c) ->
            version = a.toInt() * 100 + b.toInt() * 10 + c.toInt()
        }
        lastPacket = -1
        onRestart()
    }
}
