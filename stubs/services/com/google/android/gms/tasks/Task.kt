// Stand-in for Google Play services' Task: an already settled result with its listeners.
package com.google.android.gms.tasks

import android.app.Activity

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }
fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

class Task<T> private constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null
    val isComplete: Boolean get() = true

    /**
     * A failed task throws IllegalStateException here, where Play services throws
     * RuntimeExecutionException.
     */
    @Suppress("UNCHECKED_CAST")
    val result: T
        get() = if (exception == null) value as T else throw IllegalStateException(exception)

    /**
     * Runs the listener at once on the calling thread, while Play services calls it later on the
     * main thread.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> = apply {
        if (isSuccessful) listener.onSuccess(result)
    }

    /**
     * The activity is ignored, so the listener is not removed when that activity stops.
     */
    fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>) = addOnSuccessListener(listener)

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply {
        exception?.let { listener.onFailure(it) }
    }

    fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = addOnFailureListener(listener)

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> = apply { listener.onComplete(this) }

    companion object {
        @JvmStatic fun <T> forResult(value: T): Task<T> = Task(value, null)
        @JvmStatic fun <T> forException(e: Exception): Task<T> = Task(null, e)
    }
}
