// Stand-in for Firebase Dynamic Links: the link is the intent's or uri's own deep link (a
// "link" query parameter, as long dynamic links carry it, or else the uri itself); short links are
// not resolved through a service.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks internal constructor() {
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        Task.forResult(intent.data?.let { PendingDynamicLinkData(deepLink(it)) })

    fun getDynamicLink(dynamicLinkUri: Uri): Task<PendingDynamicLinkData?> =
        Task.forResult(PendingDynamicLinkData(deepLink(dynamicLinkUri)))

    private fun deepLink(uri: Uri): Uri =
        (if (uri.isHierarchical) uri.getQueryParameter("link") else null)?.let { Uri.parse(it) } ?: uri

    companion object {
        internal val instance by lazy { FirebaseDynamicLinks() }
    }
}
