/*
 * Checks LocaleManager's choice of app language. Setting German must update both the application's
 * and the activity's resource configuration. With no stored choice, a Korean system configuration
 * must map to the ko-KR CMS code. getStringByLocal must pick a framework string by language-region
 * tag.
 */
package com.miravo.manager.localisation

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import com.miravo.App
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.utils.getStringByLocal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleManagerTest {
    @Test
    fun newLanguageBecomesTheAppLanguage() {
        // A real, set-up activity is needed, because setNewLocale updates the configuration of the
        // activity it is given.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A known language code gives a locale; the assertion fails the test if the lookup returns
        // null.
        val german = LocaleManager.getLocaleByCode(LocaleManager.LANGUAGE_CODE_GERMAN)!!

        LocaleManager.setNewLocale(german, activity)

        // The application context and the activity must both switch, so screens opened later and
        // the current one agree.
        assertEquals(Locale.GERMANY, App.applicationContext().resources.configuration.locales[0])
        assertEquals(Locale.GERMANY, activity.resources.configuration.locales[0])
        assertEquals("de-DE", LocaleManager.getCurrentLocale().languageCode)
    }

    @Test
    fun koreanSystemLanguageIsMatched() {
        val korean = Configuration().apply { setLocale(Locale.KOREA) }
        // The stored app_language choice is removed synchronously, so only the passed Korean
        // configuration decides the language.
        PrefManager.preferences.edit().remove("app_language").commit()
        val language = LocaleManager.getCurrentLocale(App.applicationContext().createConfigurationContext(korean))
        assertEquals("ko-KR", language.cmsLanguageCode)
    }

    /** A language-region tag picks its language's text. */
    @Test
    fun stringByLocalTakesALanguageRegionTag() {
        // Framework cancel text, so the German translation comes from Android's own resources;
        // with no tag, the default English is used.
        assertEquals("Abbrechen", App.applicationContext().getStringByLocal(android.R.string.cancel, "de-DE"))
        assertEquals("Cancel", App.applicationContext().getStringByLocal(android.R.string.cancel))
    }
}
