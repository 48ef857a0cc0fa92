/*
 * Detects a deep link, maps its type query parameter to a route and route-specific arguments, and
 * keeps the result in one shared slot until it is consumed. Links come through Firebase Dynamic
 * Links, either from an activity intent or from a Uri with a completion callback. A plain Uri can
 * also be parsed synchronously by the Boolean overload. Callers read deepLinkDetail after
 * checking, then call consumeCurrentDeepLink so the same link is not handled again.
 */
package com.miravo.manager.deeplinks

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.CrashReporter
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.debugLog
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

object DeeplinkManager {

    /**
     * This is written only when a link carries a type parameter, and it is cleared only by
     * consumeCurrentDeepLink. A later link without a type therefore leaves the earlier detail in
     * place.
     */
    private var currentDeepLinkDetail: DeepLinkDetail? = null

    /**
     * Checks the activity's intent for a dynamic link and runs [onComplete] afterwards.
     * In the China build no link is checked and [onComplete] runs right away.
     */
    fun checkForDeepLink(activity: BaseActivity, onComplete: () -> Unit) {
        if(AppConstant.IS_CHINA_BUILD){
            onComplete()
            return
        }
        val app = Firebase.dynamicLinks
        // The listeners are tied to the activity's lifecycle. onComplete runs on both success and
        // failure, and a failure leaves the stored detail unchanged.
        app.getDynamicLink(activity.intent).addOnSuccessListener(activity) { pendingDynamicLinkData ->
            parseDynamicLink(pendingDynamicLinkData)
            onComplete()
        }.addOnFailureListener(activity) { e ->
            onComplete()
            debugLog("error opening deeplink")
        }
    }

    /**
     * Checks the given uri for a dynamic link.
     * onComplete: A closure that will be run right after deeplinks have been checked.
     */
    fun checkForDeepLink(deepLink:Uri?,onComplete: () -> Unit) {
        // A null Uri skips Firebase and runs onComplete at once through the elvis branch.
        deepLink?.let {
        val app = Firebase.dynamicLinks
        app.getDynamicLink(it)
            .addOnSuccessListener {
                parseDynamicLink(it)
                onComplete()
            }.addOnFailureListener { e ->
                onComplete()

                debugLog("error opening deeplink")
            }
        } ?: onComplete()
    }

    /**
     * This will check if a deeplink route exists.
     * #Note: This function will internally just parse the deeplink if one exits but it does not
     * extract any deeplink details. Call [deepLinkDetail] to get the details of the deeplink.
     */
    fun checkForDeepLink(deepLink: Uri?): Boolean {
        deepLink?.let {
            parseLinkData(it)
        }

        // The result also reflects any detail stored by an earlier call that was not consumed. A
        // type that matched no route is stored as NONE and gives false.
        return currentDeepLinkDetail?.let { it.routeID != ROUTE.NONE } ?: false
    }

    private fun parseDynamicLink(pendingDynamicLinkData: PendingDynamicLinkData?) {
        pendingDynamicLinkData?.link?.let { parseLinkData(it) }
    }

    private fun parseLinkData(link: Uri){
        // Without a type parameter nothing is parsed or logged.
        val deepLinkType = link.getQueryParameter(DEEPLINK_PARAMS.TYPE)
        deepLinkType?.let {
            debugLog("App started with deeplink = $link")
            currentDeepLinkDetail = DeepLinkDetail(
                link,
                routeID = getDeepLinkRoute(it),
                args = getDeepLinkParams(it, link)
            )
        }
    }


    /**
     * The currently parsed deeplink detail, or null if there is none.
     */
    val deepLinkDetail: DeepLinkDetail?
        get() = currentDeepLinkDetail

    private fun getDeepLinkRoute(type: String): Int {
        // Matching ignores case, so values such as Routine or RECOVERYROUTINE resolve the same as
        // their lowercase forms. Any other value maps to NONE.
        return if (type.equals("routine", true)) {
            ROUTE.TO_PRE_ROUTINE_SCREEN
        } else if (type.equals(DEEPLINK_PARAMS.TYPE_RECOVERY_ROUTINE, true)) {
            ROUTE.TO_RA_SHARE_ROUTINE_SCREEN
        } else if (type.equals(DEEPLINK_PARAMS.TYPE_SKINCARE_GOALS, true)) {
            ROUTE.TO_SKINCARE_GOALS_SCREEN
        } else if (type.equals(DEEPLINK_PARAMS.TYPE_GOALS_ACTIVITIES_PAINS, true)) {
            ROUTE.TO_GOALS_ACTIVITIES_PAINS_SCREEN
        } else if (type.equals(DEEPLINK_PARAMS.TYPE_PROFILE_ATTACHMENTS, true)) {
            ROUTE.TO_PROFILE_ATTACHMENTS
        } else {
            ROUTE.NONE
        }
    }

    /**
     * Extracts the route specific params from the deeplink.
     */
    private fun getDeepLinkParams(type: String, deepLink: Uri): Bundle {
        try {
            val route = getDeepLinkRoute(type)
            if (route == ROUTE.TO_RA_SHARE_ROUTINE_SCREEN) {
                val bundle = bundleOf()
                val routineIDParam = deepLink.getQueryParameter(DEEPLINK_PARAMS.ROUTINE_ID)
                routineIDParam?.let {
                    // A non-numeric routine_id such as abc makes toInt throw. The catch reports it
                    // and an empty bundle is returned, which drops routine_name too.
                    bundle.putInt(DEEPLINK_PARAMS.ROUTINE_ID, it.toInt())
                }

                val routineNameParam = deepLink.getQueryParameter(DEEPLINK_PARAMS.ROUTINE_NAME)
                routineNameParam?.let {
                    bundle.putString(DEEPLINK_PARAMS.ROUTINE_NAME, it)
                }

                return bundle
            } else if (route == ROUTE.TO_PRE_ROUTINE_SCREEN) {
                // card_id is passed on as a string. Without it, or for any other route, the method
                // falls through to an empty bundle.
                val cardId = deepLink.getQueryParameter(DEEPLINK_PARAMS.CARD_ID)
                cardId?.let {
                    return bundleOf(
                        DEEPLINK_PARAMS.CARD_ID to it
                    )
                }
            }
        } catch (e: Exception) {
            CrashReporter.notify(e)
        }
        return bundleOf()
    }

    fun consumeCurrentDeepLink() {
        currentDeepLinkDetail = null
    }


    /**
     * These are the IDs stored in DeepLinkDetail.routeID, and NONE marks a type that matched no
     * route.
     */
    object ROUTE {
        const val NONE = -1
        const val TO_PRE_ROUTINE_SCREEN = 0
        const val TO_PROFILE_ATTACHMENTS = 1
        const val TO_RA_SHARE_ROUTINE_SCREEN = 2
        const val TO_SKINCARE_GOALS_SCREEN = 3
        const val TO_GOALS_ACTIVITIES_PAINS_SCREEN = 4
    }

    /**
     * These are the query parameter names, which are reused as the Bundle keys in args, and the
     * type values matched in getDeepLinkRoute.
     */
    object DEEPLINK_PARAMS {
        const val TYPE = "type"
        const val CARD_ID = "card_id"
        const val ROUTINE_ID = "routine_id"
        const val ROUTINE_NAME = "routine_name"
        const val TYPE_RECOVERY_ROUTINE = "recoveryroutine"
        const val TYPE_SKINCARE_GOALS = "skinCareGoals"
        const val TYPE_GOALS_ACTIVITIES_PAINS = "goalsActivitiesPain"
        const val TYPE_PROFILE_ATTACHMENTS = "profileattachments"
    }

    data class DeepLinkDetail(
        var link: Uri = Uri.parse("https://app.example"),
        var routeID: Int = ROUTE.NONE,
        var args: Bundle = Bundle()
    )

}
