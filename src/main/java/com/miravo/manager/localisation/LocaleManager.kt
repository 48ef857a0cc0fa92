/*
 * Keeps the app's chosen language in shared preferences under "app_language" and applies it
 * through Lingver. The stored code is read back by getCurrentLocale, which fills it from the
 * system locale when nothing is stored yet. The apply paths (init, setLocale, setNewLocale) all go
 * through getCurrentLocale, so preferences must be written before a locale is applied. Codes are
 * matched against a lazily built list of supported languages. A cloud-side preference from the
 * cached user detail can be checked against the current language.
 */
package com.miravo.manager.localisation

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.ConfigurationCompat
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.GogglesRepo
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.ShopRepo
import com.miravo.datarepo.TFRepo
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.CrashReporter
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.MainActivity
import com.miravo.ui.home.theragunwave.personalization.PersonalizationViewModel
import com.yariksoffice.lingver.Lingver
import java.util.Locale

class LocaleManager(base: Context) : ContextWrapper(base) {

    companion object {
        const val LANGUAGE_CODE_ENGLISH = "en-US"
        const val LANGUAGE_CODE_CHINESE = "zh-CN"
        const val LANGUAGE_CODE_FRENCH = "fr-FR"
        const val LANGUAGE_CODE_GERMAN = "de-DE"
        const val LANGUAGE_CODE_JAPANESE = "ja-JP"
        const val LANGUAGE_CODE_KOREAN = "ko-KR"
        const val LANGUAGE_CODE_RUSSIAN = "ru-RU"
        const val LANGUAGE_CODE_SPANISH = "es-ES"
        const val LANGUAGE_CODE_ITALIAN = "it-IT"

        /**
         * Set to true only by forceRestartApp, just before MainActivity is relaunched; nothing
         * here resets it.
         */
        var isLanguageChanged = false
        /**
         * Becomes true after the first successful WebviewWorkaround in this process.
         */
        private var isWebViewWorkaroundComplete = false

        /**
         * Built once per process, so the list, and the China build check inside it, is fixed after
         * the first read. Index 0 is English, the fallback used throughout.
         */
        val supportedLanguages: List<SupportedLanguage> by lazy { supportedLanguages() }

        internal fun supportedLanguages() : List<SupportedLanguage> {
            val langList = mutableListOf<SupportedLanguage>()
            // english
            langList.add(SupportedLanguage("English - US", "English", LANGUAGE_CODE_ENGLISH, "en-US", R.drawable.ic_flag_english_us))
            // chinese
            langList.add(SupportedLanguage("Chinese - Simplified", "简体中文", LANGUAGE_CODE_CHINESE, "zh-Hans", R.drawable.ic_flag_chinese))
            // On a China build only English and Chinese are offered, so any other stored or system
            // code falls back to English.
            if(!AppConstant.IS_CHINA_BUILD){
                //french
                langList.add(SupportedLanguage("French", "Français", LANGUAGE_CODE_FRENCH, "fr-FR", R.drawable.ic_flag_french))
                //german
                langList.add(SupportedLanguage("German", "Deutsch", LANGUAGE_CODE_GERMAN, "de-DE", R.drawable.ic_flag_german))
                //japanese
                langList.add(SupportedLanguage("Japanese", "日本語", LANGUAGE_CODE_JAPANESE, "ja-JP", R.drawable.ic_flag_japanese))
                //korean
                langList.add(SupportedLanguage("Korean","한국인", LANGUAGE_CODE_KOREAN, "ko-KR", R.drawable.ic_flag_korean))
                //russian
                langList.add(SupportedLanguage("Russian", "Русский язык", LANGUAGE_CODE_RUSSIAN, "ru-RU", R.drawable.ic_flag_russian))
                //spanish
                langList.add(SupportedLanguage("Spanish", "Español", LANGUAGE_CODE_SPANISH, "es-ES", R.drawable.ic_flag_spanish))
                //italian
                langList.add(SupportedLanguage("Italian", "Italiano", LANGUAGE_CODE_ITALIAN, "it-IT", R.drawable.ic_flag_italian))
            }
            return langList
        }

        fun init(app: App) {
            val locale = getCurrentLocale(app.applicationContext)
            // Must run before any other call that uses Lingver.getInstance, such as setLocale or
            // WebviewWorkaround.
            Lingver.init(app, getLocale(locale))

        }

         fun isLanguageChangeSupportedForPresets(languageCode: String): Boolean {
            // Only Korean is excluded; any other string, including unknown codes, returns true.
            return if (languageCode == "ko-KR") false
            else true
        }

        fun setNewLocale(language: SupportedLanguage, activity: AppCompatActivity, setLanguageForTheApp: Boolean = false) {
            // Storing first matters: setLocale reads the language back from preferences, so
            // swapping these two steps would apply the previous language.
            storeLanguageDataLocally(language)
            setLocale(activity.baseContext)
            if(setLanguageForTheApp)
                forceRestartApp(activity)
        }

        private fun storeLanguageDataLocally(language: SupportedLanguage) {
            val editor = PrefManager.preferences.edit()
            editor.putString("app_language", language.languageCode)
            // commit writes synchronously, so the value is already readable by the next
            // getCurrentLocale call.
            editor.commit()
        }

        fun getCurrentLocale(context: Context? = null): SupportedLanguage {
            val storedLanguageCode = PrefManager.preferences.getString("app_language", "") as String

            // System matching happens only when nothing is stored and a context is given; with no
            // context an empty code matches nothing and yields English.
            if (storedLanguageCode.isEmpty() && context != null) {
                // If no locale in SP, try to find it from System settings
                val systemLocale = ConfigurationCompat.getLocales(context.resources.configuration).get(0)
                // A system locale of fr_FR builds "fr-FR" and matches French; one without a
                // country builds "fr-", which matches nothing and falls back to English.
                val matchSystemLocale = getLocaleByCode("${systemLocale?.language}-${systemLocale?.country}")
                    ?: supportedLanguages[0]
                // Store it to SP
                storeLanguageDataLocally(matchSystemLocale)
                return matchSystemLocale
            }

            // A stored code missing from the list returns English without overwriting the stored
            // value.
            val matchLocale = getLocaleByCode(storedLanguageCode)

            if (matchLocale != null)
                return matchLocale

            return supportedLanguages[0]
        }

        fun getLocaleByCode(languageCode: String): SupportedLanguage? {
            return supportedLanguages.firstOrNull { it.languageCode == languageCode }

        }

        fun isCurrentLocaleSupportAlphabeticSorting(): Boolean {
            // Chinese and Japanese are the two languages reported as not sorting alphabetically.
            return getCurrentLocale().languageCode != "zh-CN" && getCurrentLocale().languageCode != "ja-JP"
        }

        fun getLocaleByCMSCode(languageCode: String): SupportedLanguage? {
            // Matches on cmsLanguageCode rather than languageCode; the two fields are looked up
            // separately because they need not be equal.
            return supportedLanguages.firstOrNull { it.cmsLanguageCode == languageCode }
        }

        fun WebviewWorkaround(context: Context) {
            // If the attempt throws, the flag stays false and the next call tries again.
            if (!isWebViewWorkaroundComplete)
                try {
                    // A WebView is created and destroyed before the current Lingver locale is
                    // re-applied to the context.
                    WebView(context).destroy()
                    Lingver.getInstance()
                        .setLocale(context, Lingver.getInstance().getLocale())
                    isWebViewWorkaroundComplete = true
                } catch (e: Exception) {
                    CrashReporter.notify(e)
                }
        }

        fun isWebviewWorkaroundComplete(): Boolean {
            return isWebViewWorkaroundComplete
        }

        fun setLocale(contexts: Context) {
            val locale = getCurrentLocale(contexts)
            Lingver.getInstance().setLocale(contexts, getLocale(locale))
        }

        private fun getLocale(locale: SupportedLanguage): Locale {
            // Example: "en-US" becomes Locale("en", "US"); a code without a hyphen gives an empty
            // country.
            return Locale(getLanguageCode(locale.languageCode), getCountryCode(locale.languageCode))
        }

        private fun getCountryCode(languageCode: String): String {
            val split = languageCode.split("-")
            if (split.size > 1) {
                return split[1]
            }
            return ""
        }

        private fun getLanguageCode(languageCode: String): String {
            val split = languageCode.split("-")
            if (split.isNotEmpty()) {
                return split[0]
            }
            return ""
        }

        private fun forceRestartApp(activity: AppCompatActivity) {
            // Caches are cleared before the relaunch so the new MainActivity does not reuse
            // content cached under the previous language.
            RoutineRepo.clearLibraryCache()
            GogglesRepo.clearGogglesRoutineCache()
            TFRepo.clearTFRoutineCache()
            ShopRepo.clearShopCache()
            PersonalizationViewModel.resetRecommendation()
            isLanguageChanged = true
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
            // finishAffinity closes this activity and those below it in the same task, leaving the
            // freshly started MainActivity.
            activity.finishAffinity()
        }

        /* *
        * This method returns locale if it has been changed on the CMS
        * */
        fun getNewCloudLocaleOrNull(): SupportedLanguage? {
            var userDetail = UserDetail()
            try {
                val json = PrefManager.preferences.getString("user_detail", "")
                // A missing or unparsable value leaves the default UserDetail, whose
                // preferredLocale is then checked the same way.
                PrefManager.obj_gson.fromJson(json ?: "", UserDetail::class.java)?.let { userDetail = it }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val preferredLocale = userDetail.preferredLocale
            // A language is returned only when the cloud code is non-empty, differs
            // case-insensitively from the current cmsLanguageCode and is found in the supported
            // list; otherwise the result is null.
            if (!preferredLocale.isNullOrEmpty() && !preferredLocale.equals(getCurrentLocale().cmsLanguageCode, ignoreCase = true)) {
                getLocaleByCMSCode(preferredLocale!!)?.let {
                    return it
                }
            }
            return null
        }
    }

}
