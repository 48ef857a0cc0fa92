package com.miravo.manager.localisation.model

/**
 * A language the app offers: its English title, its name in the language itself, the app's
 * language code ("en-US"), the code the CMS uses for it and its flag.
 */
data class SupportedLanguage(
    val title: String,
    val titleTranslation: String,
    val languageCode: String,
    val cmsLanguageCode: String,
    val languageFlagIcon: Int
)
