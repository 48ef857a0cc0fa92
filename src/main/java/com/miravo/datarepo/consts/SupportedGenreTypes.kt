/*
 * Maps a genre name to its Android string resource id by case-insensitive comparison, returning
 * null for unknown genres.
 */
package com.miravo.datarepo.consts

import com.miravo.R
import java.util.Locale

object SupportedGenreTypes {

    /**
     * Unlike the body-type lookups, no default is given, so callers must handle null for unlisted
     * genres.
     */
    fun getGenreStringResource(genreType: String): Int? {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
        // locale; "LO-FI" gives genre_lo_fi. Whitespace is not trimmed, so " Pop" returns null.
        return when (genreType.lowercase(Locale.ROOT)) {
            "Acoustic".lowercase(Locale.ROOT) -> R.string.genre_acoustic
            "Ambient".lowercase(Locale.ROOT) -> R.string.genre_ambient
            "Affirmations".lowercase(Locale.ROOT) -> R.string.genre_affirmations
            "Alternative".lowercase(Locale.ROOT) -> R.string.genre_alternative
            "Breathwork".lowercase(Locale.ROOT) -> R.string.genre_breath_work
            "Classical".lowercase(Locale.ROOT) -> R.string.genre_classical
            "Contemporary".lowercase(Locale.ROOT) -> R.string.genre_contemporary
            "Electronic".lowercase(Locale.ROOT) -> R.string.genre_electronic
            "Meditation".lowercase(Locale.ROOT) -> R.string.genre_meditation
            "Narration".lowercase(Locale.ROOT) -> R.string.genre_narration
            "Pop".lowercase(Locale.ROOT) -> R.string.genre_pop
            "Soundscape".lowercase(Locale.ROOT) -> R.string.genre_soundscape
            "Visualization".lowercase(Locale.ROOT) -> R.string.genre_visualization
            "Lo-fi".lowercase(Locale.ROOT) -> R.string.genre_lo_fi
            "Latin".lowercase(Locale.ROOT) -> R.string.genre_latin
            "Background noise".lowercase(Locale.ROOT) -> R.string.genre_background_noise
            "Beats".lowercase(Locale.ROOT) -> R.string.genre_beats
            "Found sounds".lowercase(Locale.ROOT) -> R.string.genre_found_sounds
            "Guitar".lowercase(Locale.ROOT) -> R.string.genre_guitar
            "Lullaby".lowercase(Locale.ROOT) -> R.string.genre_lullaby
            "Nature".lowercase(Locale.ROOT) -> R.string.genre_nature
            "Piano".lowercase(Locale.ROOT) -> R.string.genre_piano
            "Spa".lowercase(Locale.ROOT) -> R.string.genre_spa
            else -> null
        }
    }
}
