/*
 * Fetches the ancillary detail for an id from the server and sends a CMS language code taken from
 * the locale.
 */
package com.miravo.datarepo

import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.api.retrofit.model.AncillaryResponse
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.localisation.LocaleManager

object AncillaryRepo {
    suspend fun getAncillary(id: String): ApiResponse<AncillaryResponse.Response> = RetrofitManager.executeRequest(
        RetrofitManager.retrofitService.getAncillaryDetail(id, localeID = locale),
        false,
        "YOUR_API_KEY"
    )
    /**
     * This value is worked out again on every read. A China build uses the zh-CN locale's code, or
     * the current locale's code when LocaleManager has no zh-CN entry. Every other build uses the
     * current locale's code.
     */
    private val locale : String
       get() {
           return if (AppConstant.IS_CHINA_BUILD) {
               LocaleManager.getLocaleByCode("zh-CN")?.cmsLanguageCode ?: LocaleManager.getCurrentLocale()
                   .cmsLanguageCode
           } else {
               LocaleManager.getCurrentLocale().cmsLanguageCode
           }
       }
}
