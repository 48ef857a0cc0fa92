/*
 * Builds an ExoPlayer MediaSource from a PlayerItemData. It picks a caching or a plain source
 * factory, fills the media metadata and attaches one default subtitle when both subtitle URI and
 * MIME type are present. It also reports whether a playback error was a network-connection
 * failure.
 */
package com.miravo.widget.playerManager

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.os.bundleOf
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.common.collect.ImmutableList

object PlayerManagerUtils {
    const val MEDIA_UNIQUE_ID_METADATA_KEY = "MEDIA_UNIQUE_ID"

    /**
     * The list index becomes the media id, while the item's own id is kept in the metadata extras
     * under MEDIA_UNIQUE_ID_METADATA_KEY.
     */
    fun PlayerItemData.toMediaSource(context: Context, indexAsMediaId: Int = 0, cacheSupport: Boolean): MediaSource {

        val dataSourceFactory = getDataSourceFactory(context, cacheSupport)
        // Genre and artist lists are joined with commas, e.g. [Rock, Pop] becomes "Rock,Pop".
        val mediaItem =
            MediaItem
                .Builder()
                .setUri(this.trackUri)
                .setMimeType(this.trackMimeType)
                .setMediaId(indexAsMediaId.toString())
                .setMediaMetadata(
                    MediaMetadata
                        .Builder()
                        .setExtras(bundleOf(MEDIA_UNIQUE_ID_METADATA_KEY to this.id))
                        .setTitle(this.title)
                        .setDescription(this.description)
                        .setGenre(this.genre?.joinToString(","))
                        .setArtist(this.artist?.joinToString(","))
                        .setArtworkUri(Uri.parse(this.imageUri ?: ""))
                        .build()
                )

        if (isSubtitleProvided()) {
            mediaItem.setSubtitleConfigurations(ImmutableList.of(toSubtitleSource()))
        } else {
            Log.w("PlayerManager", "Provided subtitle data is empty or null")
        }
        return dataSourceFactory.createMediaSource(mediaItem.build())
    }

    private fun PlayerItemData.getDataSourceFactory(context: Context, cacheSupport: Boolean): DefaultMediaSourceFactory {
        // Only remote tracks with cacheSupport true read through PlayerCacheUtils' cache data
        // source.
        return if (isFile() || !cacheSupport) {
            DefaultMediaSourceFactory(context)
        } else {
            DefaultMediaSourceFactory(PlayerCacheUtils.getCacheDataSourceFactory(context))
        }
    }

    /**
     * The only caller checks isSubtitleProvided() first, so the !! on subtitleMimeType does not
     * throw.
     */
    private fun PlayerItemData.toSubtitleSource() = MediaItem.SubtitleConfiguration
        .Builder(Uri.parse(subtitleUri ?: ""))
        .setMimeType(subtitleMimeType!!)
        .setLanguage(subtitleLanguage)
        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
        .build()

    /**
     * JvmName keeps this wrapper's JVM signature distinct from the extension's, which also takes a
     * PlaybackException.
     */
    @JvmName("isExceptionReasonInternetOf")
    fun isExceptionReasonInternet(exception: PlaybackException) = exception.isExceptionReasonInternet()

    /**
     * Only connection failures and timeouts count, so other IO errors return false.
     */
    fun PlaybackException.isExceptionReasonInternet() =
        errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
            errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
}
