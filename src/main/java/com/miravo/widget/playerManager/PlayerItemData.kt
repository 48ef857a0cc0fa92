/*
 * Holds one track's URIs, display metadata and optional subtitle settings, and reports whether the
 * track is stored locally and whether a subtitle can be attached.
 */
package com.miravo.widget.playerManager

import android.webkit.URLUtil

data class PlayerItemData(
    val id: String? = "",
    val title: String? = "",
    val description: String? = "",
    val trackUri: String?,
    val imageUri: String? = null,
    val genre: List<String>? = listOf(),
    val artist: List<String>? = listOf(),
    val trackMimeType: String? = null,
    val subtitleUri: String? = "",
    val subtitleLanguage: String? = "en",
    val subtitleMimeType: String? = ""
) {
    /**
     * Asset, file and content URLs count as local, and such tracks bypass the cache.
     */
    fun isFile() = URLUtil.isAssetUrl(trackUri) || URLUtil.isFileUrl(trackUri) || URLUtil.isContentUrl(trackUri)
    fun isSubtitleProvided() = !subtitleUri.isNullOrEmpty() && !subtitleMimeType.isNullOrEmpty()
}
