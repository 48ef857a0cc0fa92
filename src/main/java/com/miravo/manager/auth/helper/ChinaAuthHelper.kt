/*
 * Stores and refreshes the China-build login token in preferences. Each saved or refreshed token
 * gets an expiry computed locally, five days ahead. saveChinaAuthUserDetail stores a fresh login,
 * and isAccessTokenExpired checks the stored expiry. saveNewAccessToken writes a refreshed token
 * into the current user's detail and the given client, then saves it under the same key.
 */
package com.miravo.manager.auth.helper

import cn.authing.core.auth.AuthenticationClient
import cn.authing.core.types.RefreshToken
import cn.authing.core.types.User
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserAuthDetail
import com.miravo.manager.auth.AuthManager
import com.miravo.utils.debugLog
import java.util.Calendar

object ChinaAuthHelper {

    fun saveChinaAuthUserDetail(result: User) {
        val nextTokenExpiryTimeCalendar = getNewExpirationTime()
        debugLog("saving token")
        debugLog("received token expiration time " + result.tokenExpiredAt)

        // The saved expiry comes from getNewExpirationTime, not from result.tokenExpiredAt, which
        // is only logged above.
        val userDetail: UserAuthDetail.Detail = UserAuthDetail.Detail(
            result.id,
            UserAuthDetail.ChinaAuthDetail(
                result.token,
                nextTokenExpiryTimeCalendar.timeInMillis
            )
        )
        PrefManager.saveLogin("user_auth_detail", userDetail)
    }

    /**
     * Checks whether the number is a China build test number.
     */
    fun isChinaBuildTestNumber(mobile: String) :Boolean{
        return mobile.startsWith("0000000")
    }

    private fun getNewExpirationTime(): Calendar {
        val calendar = Calendar.getInstance()
        // Adding to DATE rolls over month ends, so day 28 of a 30-day month becomes day 3 of the
        // next. The text built below is only for the log, and MONTH is raised by one because
        // Calendar months start at zero.
        calendar.add(Calendar.DATE, 5)
        val day = calendar.get(Calendar.DATE)
        val month = calendar.get(Calendar.MONTH) + 1
        val year = calendar.get(Calendar.YEAR)
        val date = "$day:$month:$year"

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)
        val sec = calendar.get(Calendar.SECOND)
        val time = "$hour:$min:$sec"
        debugLog("Next token refresh in $date $time")
        return calendar
    }

    fun isAccessTokenExpired(chinaAuthDetail: UserAuthDetail.ChinaAuthDetail): Boolean {
        // A missing expiry falls back to the current time, which is never after the later instant
        // taken below, so it counts as expired.
        val nextTokenExpiryTime =
            chinaAuthDetail.accessTokenExpirationTime ?: Calendar.getInstance().timeInMillis
        val nextExpiryTime = Calendar.getInstance()
        nextExpiryTime.timeInMillis = nextTokenExpiryTime

        return nextExpiryTime <= Calendar.getInstance()
    }

    fun saveNewAccessToken(result: RefreshToken, authingClient: AuthenticationClient) {
        //update the shared pref as well as authclient
        AuthManager.getCurrentUser().let {
            // If the current user has no China auth detail, nothing is changed, set on the client
            // or saved.
            it.chinaAuthDetail?.let { authDetail ->
                authDetail.accessToken = result.token
                authDetail.accessTokenExpirationTime=getNewExpirationTime().timeInMillis

                //update client with new token
                authingClient.setToken(result.token)
                debugLog("saving new token")
                PrefManager.saveLogin("user_auth_detail", it)
            }
        }
    }
}
