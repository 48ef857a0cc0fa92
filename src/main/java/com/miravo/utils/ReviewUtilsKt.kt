/*
 * Asks the Play review API for review info and, when that succeeds, launches the in-app review
 * flow. onComplete runs only if both tasks succeed, and the Activity extension forwards to the
 * Context version.
 */
@file:JvmName("ReviewUtilsKt")

package com.miravo.utils

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

fun Activity.showReview(onComplete: () -> Unit = {}) = showReview(this, onComplete)

fun showReview(context: Context, onComplete: () -> Unit = {}) {
    val manager = ReviewManagerFactory.create(context)
    manager.requestReviewFlow().addOnCompleteListener { task: Task<ReviewInfo> ->
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result
            // context must be an Activity, or this cast throws ClassCastException.
            manager.launchReviewFlow(context as Activity, reviewInfo)
                .addOnCompleteListener {
                    if (it.isSuccessful) onComplete.invoke()
                }
        }
    }
}
