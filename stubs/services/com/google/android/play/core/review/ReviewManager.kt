// Stand-in for Play in-app review: a review flow that completes without showing a store sheet.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task

class ReviewInfo internal constructor()

class ReviewManager internal constructor(private val context: Context) {
    fun requestReviewFlow(): Task<ReviewInfo> = Task.forResult(ReviewInfo())
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?> = Task.forResult(null)
}

object ReviewManagerFactory {
    @JvmStatic fun create(context: Context) = ReviewManager(context.applicationContext)
}
