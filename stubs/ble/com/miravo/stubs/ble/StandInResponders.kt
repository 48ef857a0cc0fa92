/*
 * Stand-in device families for StandInBleClient (not real devices): each responder keeps a small
 * device state and answers the command frames the library writes with the frames its listeners
 * parse. One responder per family; frame layouts follow the library's own builders and parsers.
 */
package com.miravo.stubs.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattService
import java.util.UUID

abstract class StandInResponder {
    abstract fun services(): List<BluetoothGattService>

    /** The notifications the device sends after the frame was written. */
    abstract fun answer(frame: ByteArray): List<ByteArray>

    /** The notifications the device sends by itself, asked every [tickMillis] while connected. */
    open fun tick(): List<ByteArray> = emptyList()

    /** How often, in ms, the device is asked for the notifications it sends by itself. */
    open val tickMillis = 1000L

    /** Called when the device restarts, which ends its connection. */
    var restarted: () -> Unit = {}

    protected fun service(uuid: String, write: String, notify: String, notifyProperties: Int = PROPERTY_NOTIFY) =
        listOf(BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(notify), notifyProperties, 0))
            addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(write), PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE, 0))
        })

    /** The FFE0 service with FFE1 (read, notify) and FFE2 (write), as the Theragun, TheraFace and Goggles have. */
    protected fun ffe0Service() = service(
        "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe2-0000-1000-8000-00805f9b34fb",
        "0000ffe1-0000-1000-8000-00805f9b34fb", PROPERTY_NOTIFY or PROPERTY_READ
    )

    /** head, checksum over command, length and payload, command, length, payload. */
    protected fun frame(head: Int, cmd: Int, vararg payload: Int): ByteArray {
        val bytes = byteArrayOf(head.toByte(), 0, cmd.toByte(), payload.size.toByte()) + ByteArray(payload.size) { payload[it].toByte() }
        bytes[1] = bytes.drop(2).sumOf { it.toInt() and 0xFF }.toByte()
        return bytes
    }

    protected fun ByteArray.u(i: Int) = if (i < size) this[i].toInt() and 0xFF else 0
}

/**
 * TheraWave / Theragun gen4 and gen5, and the Wave series: AA requests, BB replies with checksum. A
 * Wave device's motor runs only at its vibration [levels] (the speeds it reports, lowest first): it
 * takes a speed written as the level nearest it, and it has no force sensor.
 */
class TheraWaveResponder(private val levels: List<Int> = emptyList()) : StandInResponder() {
    /** The motor speed last taken (0 = stopped). */
    var speed = 0
        private set

    /** The Wave's vibration level the motor runs at, 1 for the lowest (0 = stopped). */
    val vibrationLevel get() = levels.indexOf(speed) + 1
    private var presetOrder = listOf(1, 2, 3, 4)
    /** Title and subtitle of each preset slot, and the icon size (width, height) of the preset files stored. */
    val presetNames = (1..4).associateWith { arrayOf("Preset $it", "") }.toMutableMap()
    val presetIcons = mutableMapOf<Int, Pair<Int, Int>>()
    private var upload = java.io.ByteArrayOutputStream()
    private var uploadNext = -1
    private var firmwarePackets = -1
    private var firmwareNext = 0

    /** Firmware packets received so far, in order; all of them once the last one was accepted. */
    var firmware = java.io.ByteArrayOutputStream()
        private set

    /**
     * A gen5 preset file: 'P', slot digit, CRC32 (LE) over the zero-padded file, step count at 6, icon
     * width and height (LE) at 10 and 12, title at 14, subtitle at 23, 32 bytes a step, then the icon in RGB565.
     */
    private fun storePreset(file: ByteArray) {
        val padded = file.copyOf(32 * 2044).also { it.fill(0, 2, 6) }
        val crc = java.util.zip.CRC32().apply { update(padded) }.value.toInt()
        val (width, height) = (file.u(10) or (file.u(11) shl 8)) to (file.u(12) or (file.u(13) shl 8))
        if (file[0] != 'P'.code.toByte() || crc != (file.u(2) or (file.u(3) shl 8) or (file.u(4) shl 16) or (file.u(5) shl 24))) return
        if (file.size != (file.u(6) + 1) * 32 + width * height * 2) return
        fun text(at: Int) = String(file, at, 9, Charsets.US_ASCII).trimEnd('\u0000')
        presetNames[file[1] - '0'.code.toByte()] = arrayOf(text(14), text(23))
        presetIcons[file[1] - '0'.code.toByte()] = width to height
    }

    override fun services() = ffe0Service()

    override fun answer(frame: ByteArray): List<ByteArray> = when (val cmd = frame.u(2)) {
        // A speed change is answered with the device's new status, as the device reports its changes.
        0x01 -> {
            val written = (frame.u(4) shl 8) or frame.u(5)
            speed = if (written == 0 || levels.isEmpty()) written else levels.minBy { kotlin.math.abs(it - written) }
            answer(byteArrayOf(0xAA.toByte(), 0, 0x10, 0))
        }
        0x10 -> listOf(frame(0xBB, cmd, if (speed > 0) 1 else 0, 0, 0, 0, if (levels.isEmpty()) 40 else 0, 0, 0, 0, 0, speed shr 8, speed and 0xFF, 0, 0, 0, 0, 85))
        0x20 -> listOf(frame(0xBB, cmd, 0, 0, 0, 0, 3, 2, 1, 0, 267 shr 8, 267 and 0xFF))
        0x09 -> { presetOrder = (4 until 4 + frame.u(3)).map { frame.u(it) }; listOf(frame(0xBB, cmd, 0)) }
        0x1E -> frame.u(4).let { slot ->
            val (title, subtitle) = presetNames[slot] ?: arrayOf("", "")
            listOf(frame(0xBB, cmd, slot, 1, *title.map { it.code }.toIntArray()),
                frame(0xBB, cmd, slot, 2, *subtitle.map { it.code }.toIntArray()))
        }
        // A preset file follows in packets of at most 128 bytes.
        0x32 -> { upload = java.io.ByteArrayOutputStream(); uploadNext = 0; listOf(frame(0xBB, cmd, 0, 0, 0, 128)) }
        // Firmware update: the request names the last packet number, each packet is answered 1 (taken) or 0.
        0x30 -> { firmwarePackets = (frame.u(4) shl 8) or frame.u(5); firmwareNext = 0; firmware = java.io.ByteArrayOutputStream(); listOf(frame(0xBB, cmd, 0, 1)) }
        0x31 -> {
            val taken = ((frame.u(6) shl 8) or frame.u(7)) == firmwareNext && firmwareNext <= firmwarePackets
            if (taken) { firmware.write(frame, 8, frame.u(3) - 4); firmwareNext++ }
            if (taken && firmwareNext > firmwarePackets) restarted()
            listOf(frame(0xBB, cmd, 0, if (taken) 1 else 0))
        }
        // Preset file packets: total and index (BE), then data; each is taken whole and in order (else
        // answered 1), and the one whose index is the total ends the file.
        0x33 -> {
            val start = if (frame.u(3) and 0x80 != 0) 5 else 4
            val length = if (start == 5) ((frame.u(3) and 0x7F) shl 8) or frame.u(4) else frame.u(3)
            val index = (frame.u(start + 2) shl 8) or frame.u(start + 3)
            val taken = index == uploadNext && frame.size == start + length && frame.size <= 128
            if (taken) { upload.write(frame, start + 4, length - 4); uploadNext++ }
            if (taken && index == ((frame.u(start) shl 8) or frame.u(start + 1))) storePreset(upload.toByteArray())
            listOf(frame(0xBB, cmd, if (taken) 0 else 1))
        }
        else -> listOf(frame(0xBB, cmd, 0))
    }
}

/**
 * Theragun F series (PRO Plus, SENSE, Prime Plus): AA requests, BB replies. A model that takes smart
 * attachments ([smart]: each setting type it takes, 4 cold, 6 vibration, 7 heat, and whether that one
 * carries an LED) has at most one on its head, none until [fit] puts one on; its status names it at its
 * level and its LED, as setting nibbles after the motor's. A level written to one not fitted drives
 * nothing. Asked for automatic status (0x55 with 1), the device sends its status whenever it changes.
 */
class TheragunFResponder(private val smart: Map<Int, Boolean> = emptyMap()) : StandInResponder() {
    /** 0 standby, 1 running, 2 paused, as the status frame reports it. */
    var runningStatus = 0
        private set
    /** The motor speed last written (0 = stopped). */
    var speed = 0
        private set
    private var motorLevel = 0
    private var locale = 1
    private var profiles = 0
    private var locked = false
    private var rtcSet = false
    private val sessions = mutableMapOf<Int, ByteArray>()
    private var heartRateOn = false
    /** The smart attachment fitted (its setting type, 0 none) and the levels taken by type: 2 LED (1 on), 4, 6, 7. */
    private var fitted = 0
    private val levels = mutableMapOf(2 to 0, 4 to 0, 6 to 0, 7 to 0)
    private var autoStatus = false
    private var sentStatus: ByteArray? = null
    /** Whether a control write (0x02) came in since the last tick. */
    private var commanded = false
    private var ticks = 0
    private var module = java.io.ByteArrayOutputStream()
    private val firmware = FirmwareReceiver(303) { restarted() }

    /** Session names of the preset files taken by module update (F1), by slot. */
    val moduleSessionNames = mutableMapOf<Int, String>()

    /** A preset file: 0x50, slot digit, CRC32 (LE) over the file with those 4 bytes zero, name (UTF-16LE) at 14..63. */
    private fun storeModule(file: ByteArray) {
        val crc = java.util.zip.CRC32().apply { update(file.copyOf().also { it.fill(0, 2, 6) }) }.value.toInt()
        if (file.size < 64 || file[0] != 0x50.toByte() || crc != (file.u(2) or (file.u(3) shl 8) or (file.u(4) shl 16) or (file.u(5) shl 24))) return
        moduleSessionNames[file[1] - '0'.code.toByte()] = String(file, 14, 50, Charsets.UTF_16LE).trimEnd('\u0000')
    }

    /** Heart-rate frame: HR at 69, max 71, min 72, signal 80, RMSSD 81 (frame positions). */
    private fun heartRate() = frame(0xBB, 0x48, *IntArray(86).also { it[65] = 72; it[67] = 90; it[68] = 60; it[76] = 80; it[77] = 40 })

    override fun services() = ffe0Service()

    /** A person takes off the smart attachment fitted (it stops) and puts on that of setting [type] (0: none). */
    @Synchronized
    fun fit(type: Int) {
        require(type == 0 || type in smart) { "this model takes no attachment $type" }
        if (fitted != 0) levels[fitted] = 0
        levels[2] = 0; fitted = type
    }

    /** The level the device took for setting [type] (2 LED, 1 on; 4 cold; 6 vibration; 7 heat), 0 when it drives none. */
    @Synchronized
    fun level(type: Int) = levels[type] ?: 0

    /**
     * The status: force at 7-8 (what a person presses with while the motor runs), speed at 13-14, then a
     * nibble a setting: motor level, the attachment fitted at its level and, if it carries one, its LED.
     */
    private fun status() = frame(0xBB, 0x10, if (locked) 5 else runningStatus, 0, 0, 0, if (runningStatus == 1 && speed > 0) 15 else 0,
        0, 0, 0, 0, speed shr 8, speed and 0xFF, 0, 0, 0, 0, 90, 0, 0, 0, 0, 0, 0x10 or motorLevel,
        *listOfNotNull(fitted.takeIf { it != 0 }?.let { (it shl 4) or levels.getValue(it) },
            (0x20 or levels.getValue(2)).takeIf { smart[fitted] == true }).toIntArray())

    /** Once asked for automatic status, the status if it changed since the device last sent it. */
    private fun changedStatus() = listOfNotNull(status().takeIf { autoStatus && !it.contentEquals(sentStatus) }?.also { sentStatus = it })

    /** The device looks at its state four times a second. */
    override val tickMillis = 250L

    /**
     * While heart-rate updates are on, the device sends a heart-rate frame once a second; a change of state it
     * reports at the first quarter second in which no control write came in (once the app's writes have settled).
     */
    override fun tick() = listOfNotNull(heartRate().takeIf { heartRateOn && ++ticks % 4 == 0 }) +
        (if (commanded) emptyList() else changedStatus()).also { commanded = false }

    override fun answer(frame: ByteArray): List<ByteArray> = when (val cmd = frame.u(2)) {
        0x48 -> { heartRateOn = frame.u(4) == 1; listOf(frame(0xBB, cmd, 0)) }
        0x32 -> { module = java.io.ByteArrayOutputStream(); listOf(frame(0xBB, cmd, 0, 0, 0, 128)) }
        0x33 -> {
            val start = if (frame.u(3) and 0x80 != 0) 5 else 4
            val length = if (start == 5) ((frame.u(3) and 0x7F) shl 8) or frame.u(4) else frame.u(3)
            if (((frame.u(start + 2) shl 8) or frame.u(start + 3)) == ((frame.u(start) shl 8) or frame.u(start + 1))) storeModule(module.toByteArray())
            else module.write(frame, start + 4, length - 4)
            listOf(frame(0xBB, cmd, 0))
        }
        0x10, 0x55 -> {
            if (cmd == 0x55) autoStatus = frame.u(4) == 1
            listOfNotNull(heartRate().takeIf { heartRateOn }, status().also { sentStatus = it })
        }
        0x20 -> listOf(frame(0xBB, cmd, 0, 0, 0, 0, 3, 5, 1, 0, firmware.version shr 8, firmware.version and 0xFF))
        0x30, 0x31 -> listOf(frame(0xBB, cmd, 0, firmware.take(frame)))
        0x42 -> { rtcSet = frame.u(3) > 0; listOf(frame(0xBB, cmd, if (rtcSet) 1 else 0)) }
        0x4D -> { locale = frame.u(4); listOf(frame(0xBB, cmd, 0)) }
        0x4E -> listOf(frame(0xBB, cmd, locale))
        0x49 -> { profiles = profiles or (1 shl (frame.u(4) - 1)); listOf(frame(0xBB, cmd, 0)) }
        0x50 -> listOf(frame(0xBB, cmd, Integer.bitCount(profiles), profiles))
        // A lock change is reported with the new state, as the device reports its changes.
        0x56 -> { locked = frame.u(4) == 1; listOf(frame(0xBB, cmd, 0), status().also { sentStatus = it }) }
        0x43 -> { sessions[frame.u(4)] = frame.copyOfRange(5, 4 + frame.u(3) - 1); listOf(frame(0xBB, cmd, 0)) }
        0x47 -> listOf(frame(0xBB, cmd, frame.u(4), *(sessions[frame.u(4)] ?: ByteArray(0)).map { it.toInt() and 0xFF }.toIntArray()))
        0x02 -> {
            when (frame.u(4)) {
                // A speed write runs the motor at that speed, from standby or pause alike.
                1 -> if (frame.u(5) == 0) { speed = (frame.u(8) shl 8) or frame.u(9); if (speed > 0) runningStatus = 1 } else motorLevel = frame.u(9)
                // The attachment fitted takes a level of its own (0-3), which runs it as a speed runs the motor;
                // its LED is on (1) or off.
                in smart.keys -> if (frame.u(4) == fitted && frame.u(9) <= 3) { levels[fitted] = frame.u(9); if (frame.u(9) > 0) runningStatus = 1 }
                2 -> if (smart[fitted] == true) levels[2] = if (frame.u(9) == 1) 1 else 0
                255 -> runningStatus = when (frame.u(5)) { 253 -> 1; 254 -> 2; else -> 0 }
            }
            commanded = true
            listOf(frame(0xBB, cmd, 0))
        }
        else -> listOf(frame(0xBB, cmd, 0))
    }
}

/**
 * TheraFace PRO: answers the PIN frame by comparing it with its own PIN. Its status (0x1F) names the
 * motor and the one smart attachment fitted on its head (the LED ring until [fit] puts on another), each
 * at its level, 0 when off: the library's parser and the player take a channel in the frame as the
 * attachment fitted, and one missing as none. A level written to an attachment not fitted drives nothing.
 */
class TheraFaceResponder(private val pin: String) : StandInResponder() {
    /** Levels by channel: 1 motor, 2 LED ring, 3 microcurrent, 4 cold ring, 7 hot ring. */
    private val attachments = linkedMapOf(1 to 0, 2 to 0, 3 to 0, 4 to 0, 7 to 0)
    private var fitted = 2
    private val firmware = FirmwareReceiver(125) { restarted() }

    /** A person takes off the smart attachment fitted (it stops) and puts on that of [channel]. */
    @Synchronized
    fun fit(channel: Int) { attachments[fitted] = 0; fitted = channel }

    override fun services() = ffe0Service()

    @Synchronized
    override fun answer(frame: ByteArray): List<ByteArray> = when (val cmd = frame.u(2)) {
        0x23 -> listOf(frame(0xBB, cmd, if (String(frame, 4, pin.length, Charsets.US_ASCII) == pin) 1 else 0))
        0x1F -> listOf(frame(0xBB, cmd, 0, 0, 0, 0, 0, 0, 0, 70,
            *attachments.filterKeys { it == 1 || it == fitted }.map { (type, value) -> (type shl 4) or value }.toIntArray()))
        0x20 -> listOf(frame(0xBB, cmd, 0, 0, 0, 0, 2, 4, 1, 0, firmware.version shr 8, firmware.version and 0xFF))
        0x30, 0x31 -> listOf(frame(0xBB, cmd, 0, firmware.take(frame)))
        0x02 -> { if (frame.u(4) == 1 || frame.u(4) == fitted) attachments[frame.u(4)] = frame.u(9) and 0x0F; listOf(frame(0xBB, cmd, 0)) }
        else -> listOf(frame(0xBB, cmd, 0))
    }
}

/**
 * RecoveryAir 3 (ra-prime, ra-pro) and its JetBoot pair: 55 AA framed commands. Keeps a program per
 * mode (written by 0x05-0x09, read back by 0x0A-0x0E), runs a session for the program's duration
 * on the device clock, reports its state (0x0F) every second and logs each session that ends as a
 * usage record (read by 0x1D/0x1E, 0x1F after the last). A JetBoot reports pair mode, with its
 * second boot's battery, while [secondBootOn] (its other boot switched on and in range).
 */
class RecoveryAir3Responder(
    private val jetboot: Boolean, private val secondBoot: String = "00000042", private val secondBootVersion: () -> Int = { 0x123 },
    private val secondBootOn: () -> Boolean = { false }
) : StandInResponder() {
    /** The running firmware, a digit a nibble (0x123 = 1.2.3); an image taken names the next one. */
    var version = 0x123
        private set
    private var running = 0
    private val records = mutableListOf<IntArray>()
    private var recordCursor = 0
    private var mode = 0
    private var locked = false

    /** Program of each wire mode as written: cycle, pressure, duration (min), hold, release, zones, mode extras. */
    private val programs = intArrayOf(9, 9, 10, 12, 12).map { size -> IntArray(size).also { it[1] = 40; it[2] = 20 } }

    /** The pressure of the program of the mode the device is in. */
    val pressure get() = synchronized(this) { programs[mode][1] }
    private var sessionStartedAt = 0L
    private var msLeft = 0L
    private var countedAt = 0L

    override fun services() = if (jetboot) service(
        "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e"
    ) else service(
        "0000ffb0-0000-1000-8000-00805f9b34fb", "0000ffb1-0000-1000-8000-00805f9b34fb", "0000ffb2-0000-1000-8000-00805f9b34fb"
    )

    private fun reply(cmd: Int, vararg payload: Int): ByteArray {
        val bytes = byteArrayOf(0x55, 0xAA.toByte(), 0, 0x06, (payload.size + 5).toByte(), ((payload.size + 5) shr 8).toByte(),
            cmd.toByte(), 0, 1, payload.size.toByte(), (payload.size shr 8).toByte()) + ByteArray(payload.size) { payload[it].toByte() }
        return bytes + bytes.sumOf { it.toInt() and 0xFF }.toByte()
    }

    /** Counts the running session down on the device clock; at zero the device stops. */
    private fun countDown() {
        val now = StandInFleet.now()
        if (running == 1) msLeft -= now - countedAt
        countedAt = now
        if (running != 0 && msLeft <= 0) setRunning(0)
    }

    /** Starting from standby begins a session of the program's duration; stopping a session logs it. */
    private fun setRunning(status: Int) {
        val now = StandInFleet.now()
        if (running == 0 && status != 0) { sessionStartedAt = now; msLeft = programs[mode][2] * 60_000L; countedAt = now }
        if (running != 0 && status == 0) {
            val seconds = (sessionStartedAt / 1000).toInt()
            val minutes = ((now - sessionStartedAt + 59_999) / 60_000).toInt()
            records += intArrayOf(seconds and 0xFF, (seconds shr 8) and 0xFF, (seconds shr 16) and 0xFF, seconds ushr 24, 0,
                programs[mode][0], programs[mode][1], minutes and 0xFF, minutes shr 8)
            msLeft = 0
        }
        running = status
    }

    private fun state(): ByteArray {
        countDown()
        val left = ((msLeft + 999) / 1000).toInt()
        // Battery levels 0-5, as the app reads them (level x 20 %): 4 for this device, 3 for a second boot in pair mode.
        val paired = jetboot && secondBootOn()
        return reply(0x0F, 4, 0, running, 0, mode, if (running == 1) 0b01000000 else 0, left and 0xFF, left shr 8, if (locked) 1 else 0,
            0, if (paired) 1 else 0, 0, if (paired) 3 else 0, 0, 0, left and 0xFF, left shr 8)
    }

    /** The device reports its state once a second. */
    override fun tick() = listOf(state())

    private var image = java.io.ByteArrayOutputStream()
    private var imageSize = 0
    private var imageCrc = 0L

    private fun otaReply(type: Int, vararg payload: Int): ByteArray {
        val bytes = byteArrayOf(0x55, 0xAA.toByte(), 0, type.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) +
            ByteArray(payload.size) { payload[it].toByte() }
        return bytes + bytes.sumOf { it.toInt() and 0xFF }.toByte()
    }

    /** OTA frames: 55 AA 00 type length(LE) payload checksum. */
    private fun answerOta(frame: ByteArray): List<ByteArray> = when (val type = frame.u(3)) {
        0xEA -> listOf(otaReply(type, 1, 128, 0))
        0xEB -> {
            imageSize = frame.u(6) or (frame.u(7) shl 8) or (frame.u(8) shl 16) or (frame.u(9) shl 24)
            imageCrc = (frame.u(10) or (frame.u(11) shl 8) or (frame.u(12) shl 16) or (frame.u(13) shl 24)).toLong() and 0xFFFFFFFFL
            image = java.io.ByteArrayOutputStream()
            listOf(otaReply(type, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        }
        0xEC -> listOf(otaReply(type, image.size() and 0xFF, (image.size() shr 8) and 0xFF, (image.size() shr 16) and 0xFF, image.size() shr 24))
        0xED -> { image.write(frame, 10, frame.u(8) or (frame.u(9) shl 8)); listOf(otaReply(type, 0)) }
        0xEE -> {
            val crc = java.util.zip.CRC32().apply { update(image.toByteArray()) }.value
            val status = if (image.size() != imageSize) 1 else if (crc != imageCrc) 2 else 0
            if (status == 0) Regex("""(\d)\.(\d)\.(\d)""").find(String(image.toByteArray(), Charsets.ISO_8859_1))?.destructured
                ?.let { (a, b, c) -> version = (a.toInt() shl 8) or (b.toInt() shl 4) or c.toInt() }
            listOf(otaReply(type, status))
        }
        else -> emptyList()
    }

    override fun answer(frame: ByteArray): List<ByteArray> = if (frame.u(3) != 0x06) answerOta(frame) else when (val cmd = frame.u(6)) {
        // Once paired, a JetBoot reports its product info, with its second boot's id, as it answers a request for it.
        0x14 -> listOf(reply(cmd, 1)) + if (jetboot) answer(frame.copyOf().also { it[6] = 0x18 }) else emptyList()
        0x0F -> listOf(state())
        0x18 -> listOf(if (jetboot) reply(cmd, 1, 2, 3, version and 0xFF, version shr 8, 0, 0, 1, 2, 3, secondBootVersion() and 0xFF,
            secondBootVersion() shr 8, 0, 0, *secondBoot.map { it.code }.toIntArray()) else reply(cmd, 1, 2, 3, version and 0xFF, version shr 8))
        0x01 -> { countDown(); setRunning(frame.u(11)); listOf(reply(cmd, 0)) }
        0x02 -> { programs[mode][2] = frame.u(11); if (running != 0) msLeft = frame.u(11) * 60_000L; listOf(reply(cmd, 0)) }
        0x03 -> { programs[mode][1] = frame.u(11); listOf(reply(cmd, 0)) }
        in 0x05..0x09 -> { programs[cmd - 5].let { p -> p.indices.forEach { p[it] = frame.u(11 + it) } }; listOf(reply(cmd, 0)) }
        in 0x0A..0x0E -> listOf(reply(cmd, *programs[cmd - 0x0A]))
        0x1D, 0x1E -> {
            if (cmd == 0x1D) recordCursor = 0
            records.getOrNull(recordCursor++)?.let { listOf(reply(0x1D, *it)) } ?: listOf(reply(0x1F, 0))
        }
        0x04 -> { mode = frame.u(11); listOf(reply(cmd, 0)) }
        0x1C -> { locked = frame.u(11) == 1; listOf(reply(cmd, 0)) }
        else -> listOf(reply(cmd, 0))
    }
}

/**
 * SmartGoggles: answers the "Goggles" connection request with its password flag, acknowledges a control at once and
 * reports the state it leads to by itself half a second later; takes a firmware image (0xE0-0xE2) and restarts on it.
 */
class GogglesResponder : StandInResponder() {
    private var preset = 0
    private var heat = false
    /** Temperature and motor levels 1-4 of the preset last written. */
    private var levels = IntArray(5)
    private var image = java.io.ByteArrayOutputStream()
    private var imageSize = 0
    private var imageCrc = 0
    private var nextPackage = 1
    /** When the device next reports its state by itself: half a second after a control changed it. */
    private var reportAt = Long.MAX_VALUE
    /** The running firmware as the 0x20 reply gives it: its digits written as hex digits (0x1300 = 1.3.0). */
    private var version = 0x0123

    /** CRC-16/MODBUS, as the Goggles check their firmware packets. */
    private fun crc16(bytes: ByteArray) = bytes.fold(0xFFFF) { start, byte ->
        (0 until 8).fold(start xor (byte.toInt() and 0xFF)) { crc, _ -> if (crc and 1 != 0) (crc shr 1) xor 0xA001 else crc shr 1 }
    }

    override fun services() = ffe0Service()

    override fun tick(): List<ByteArray> =
        if (StandInFleet.now() < reportAt) emptyList() else { reportAt = Long.MAX_VALUE; answer(byteArrayOf(0xAA.toByte(), 0, 0x03, 0)) }

    override fun answer(frame: ByteArray): List<ByteArray> = when (val cmd = frame.u(2)) {
        0x01 -> listOf(frame(0xAA, cmd, if (String(frame, 4, frame.u(3), Charsets.ISO_8859_1) == "Goggles") 1 else 0))
        // The held preset's temperature and motor levels; its motors run and it heats while it is started.
        0x03 -> listOf(frame(0xAA, cmd, 80, 0, 0, if (preset != 0) (0 until 4).sumOf { if (levels[it + 1] != 0) 1 shl it else 0 } else 0,
            if (heat || preset != 0 && levels[0] != 0) 1 else 0, levels[0], 0, 0, 0, 0, preset, levels[1], levels[2], levels[3], levels[4], 0, 0))
        // A preset: temperature at payload 6, the four motor levels at 7-10.
        0x08 -> { levels = IntArray(5) { frame.u(10 + it) }; listOf(frame(0xAA, cmd, 0)) }
        0x20 -> listOf(frame(0xAA, cmd, 0, 1, 2, 3, version shr 8, version and 0xFF))
        0x02 -> {
            when (frame.u(4)) {
                1 -> preset = if (frame.u(6) == 1) frame.u(5) else 0
                4 -> heat = frame.u(6) == 1
            }
            // The control is acknowledged at once; the state it leads to follows in the device's own report.
            reportAt = StandInFleet.now() + 500
            listOf(frame(0xAA, cmd, 0))
        }
        0x07 -> listOf(frame(0xAA, cmd, 2, 0, 0, 0, 0, 0, 0, 0, 0))
        // The sensor streams are switched without an answer: a 0x21 frame is a sensor reading.
        0x21 -> emptyList()
        0xE0 -> {
            imageCrc = (frame.u(5) shl 8) or frame.u(6)
            imageSize = (frame.u(7) shl 8) or frame.u(8)
            image = java.io.ByteArrayOutputStream()
            nextPackage = 1
            listOf(frame(0xAA, cmd, 1))
        }
        0xE1 -> {
            val data = frame.copyOfRange(8, frame.size)
            val ok = ((frame.u(4) shl 8) or frame.u(5)) == nextPackage && ((frame.u(6) shl 8) or frame.u(7)) == crc16(data)
            if (ok) { image.write(data); nextPackage++ }
            listOf(frame(0xAA, cmd, if (ok) 1 else 0))
        }
        0xE2 -> {
            val whole = image.size() == imageSize && crc16(image.toByteArray()) == imageCrc
            // The image names its version (x.y.z), which the device runs after its restart.
            if (whole) Regex("""(\d+)\.(\d)\.(\d)""").find(String(image.toByteArray(), Charsets.ISO_8859_1))?.destructured
                ?.let { (a, b, c) -> version = "$a$b${c.padStart(2, '0')}".toInt(16) }
            // A device that took the whole image restarts on it once its reply is out, which ends the connection.
            if (whole) restarted.let { restart -> kotlin.concurrent.thread(isDaemon = true) { Thread.sleep(100); restart() } }
            listOf(frame(0xAA, cmd, if (whole) 1 else 0))
        }
        else -> listOf(frame(0xAA, cmd, 0))
    }
}
