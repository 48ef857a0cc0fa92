/*
 * An input filter that lowercases typed or pasted text using the default locale, keeping any spans
 * of the source.
 */
package com.miravo.widget

import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import java.util.Locale

class InputFilterAllLowercase : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Returning null accepts the input unchanged, which happens when no character is uppercase
        // or an exception is caught. At the first uppercase character the whole range is
        // lowercased, so "Ab" becomes "ab".
        try {
            for (i in start until end) {
                if (Character.isUpperCase(source[i])) {
                    val v = CharArray(end - start)
                    TextUtils.getChars(source, start, end, v, 0)
                    val lowerCase = String(v).lowercase(Locale.getDefault())
                    return if (source is Spanned) {
                        val sp = SpannableString(lowerCase)
                        TextUtils.copySpansFrom(source, start, end, null, sp, 0)
                        sp
                    } else {
                        lowerCase
                    }
                }
            }
        } catch (e: Exception) {
        }
        return null
    }
}
