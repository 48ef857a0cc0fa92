/*
 * Top-level extension helpers. They show toasts through the BLE manager's application context,
 * parse strings, send to channels only while they stay open, mask signed values to unsigned,
 * deep-copy Parcelables through a Parcel, and turn a calendar's zone into an offset in minutes.
 * The @JvmName wrappers give Java callers plain static functions with distinct names.
 */
@file:JvmName("ExtensionsKt")

package com.ixreno.util

import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
import com.ixreno.BaseBleManager
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

fun String.showToast() {
    Toast.makeText(BaseBleManager.applicationContext, this, Toast.LENGTH_LONG).show()
}

fun String.getTrimmedString(): String {
    return trim()
}

fun String.getIntFromText(): Int {
    // Blank, non-numeric or overflowing text yields 0 instead of throwing.
    return runCatching {
        this.toInt()
    }.getOrElse { 0 }
}


// Logging is disabled; the call is a no-op.
fun String.debugBleLog(tag: String = "avt ble") {
}

fun debugBleLog(message: String) = message.debugBleLog()

fun <T> SendChannel<T>.trySendIfNotClosed(element: T) {
    // trySend's result is ignored, so an element that cannot be delivered is dropped silently.
    if (!isClosedForSend) trySend(element)
}

fun <T> SendChannel<T>.trySendAndClose(emit: T) {
    // The element goes out before close, so it is the last value; later calls do nothing.
    if (!isClosedForSend) {
        trySend(emit)
        close()
    }
}

@JvmName("trySendIfNotClosedTo")
fun <T> trySendIfNotClosed(channel: SendChannel<T>, element: T) = channel.trySendIfNotClosed(element)

@JvmName("trySendAndCloseTo")
fun <T> trySendAndClose(channel: SendChannel<T>, element: T) = channel.trySendAndClose(element)

/**
 * Turns a sign-extended byte into its unsigned value, e.g. (-1) and 0xFF is 255.
 */
infix fun Byte.and(mask: Int): Int = toInt() and mask
@JvmName("andOf")
fun and(value: Byte, mask: Int): Int = value and mask
infix fun Short.and(mask: Int): Int = toInt() and mask
infix fun Int.and(mask: Long): Long = toLong() and mask

/**
 * 0x12 merged with 0x34 gives 0x1234; 0xFF with 0xFF gives 65535.
 */
fun Byte.mergeAndGetInt(b: Byte): Int {
    // receiver = MSB, b = LSB
    var mergedInt =  ((this and 0xFF) shl 8) or (b and 0xFF)
    mergedInt = mergedInt and 0xFFFF
    return mergedInt
}

inline fun <T> ProducerScope<T>.getParentCoroutineScope(crossinline lmbd: suspend () -> Unit): Job {
    // The new job is a child of the producer's Job, and runCatching swallows every exception the
    // block throws.
    return CoroutineScope(coroutineContext).launch {
        runCatching { lmbd() }
    }
}

fun Calendar.getTimeZoneOffset() =
    -(get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET))/60000


fun <T: Parcelable> T.deepCopy(): T {
    return try {
        val parcel = Parcel.obtain()
        // Writes the object and rewinds before reading it back as a new instance; if the read
        // returns null or anything throws, the original object is returned.
        parcel.writeParcelable(this, 0)
        parcel.setDataPosition(0)
        val newObj = parcel.readParcelable<T>(javaClass.classLoader)
        parcel.recycle()
        newObj ?: this
    } catch (exception: Exception) {
        this
    }
}

@JvmName("deepCopyOf")
fun <T : Parcelable> deepCopy(obj: T): T = obj.deepCopy()

@JvmName("deepCopyOfNullable")
fun <T : Parcelable> deepCopy(obj: T?): T? = obj?.deepCopy()

/**
 * Only a lowercase first character is changed, using the default locale, so "abc" becomes "Abc".
 */
fun String.capitalize() = replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(
        Locale.getDefault()
    ) else it.toString()
}
