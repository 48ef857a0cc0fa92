/*
 * Lowercases the string in the default locale, then uppercases only its first character.
 */
package com.miravo.utils

import java.util.Locale

internal object CapitalizeWords : (String) -> CharSequence {
    override fun invoke(it: String) = it.lowercase(Locale.getDefault()).capitalize()
}
