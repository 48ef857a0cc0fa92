/*
 * Builds and drives the media notification and, when config enables it, a media session for an
 * ExoPlayer. Construction runs the whole setup: the library notification manager is built with a
 * description adapter, configured from config, optionally linked to a new session and connector,
 * and then bound to the player. Titles, text and artwork come from the player's current media
 * item. Artwork is downloaded in the background into bitmapCache and then pushed back through the
 * notification callback or a session metadata refresh.
 */
package com.miravo.widget.playerManager

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat

import com.miravo.App
import com.miravo.R
import com.miravo.ui.HomeActivity
import com.miravo.utils.getBitmapFromUrl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerNotificationManager(
    private val player: ExoPlayer?,
    private val context: Context,
    internal val config: PlayerNotificationConfig
) {
    /**
     * Holds the one artwork download in flight. The metadata provider and the large-icon adapter
     * share it, so a new request from either cancels any unfinished download from the other.
     */
    private var bitmapDownloadJob: Job? = null
    /**
     * Stays null unless config.enableMediaSessionSupport is set. While it is null, the connector
     * also stays null and no metadata or queue setup runs.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var mediaSessionConnector: MediaSessionConnector? = null
    private var playerNotificationManager: com.google.android.exoplayer2.ui.PlayerNotificationManager? = null
    /**
     * Artwork keyed by its Uri. The download callback fills it, and each metadata or large-icon
     * lookup reads it; nothing in this class removes entries.
     */
    val bitmapCache = HashMap<Uri, Bitmap>()

    init {
        buildNotificationManager()
    }

    private fun buildNotificationManager() {
        playerNotificationManager = com.google.android.exoplayer2.ui.PlayerNotificationManager.Builder(
            context,
            NOTIFICATION_ID,
            CHANNEL_ID
        )
            .setMediaDescriptionAdapter(MediaDescriptionAdapter())
            .setFastForwardActionIconResourceId(R.drawable.exo_ic_forward)
            .setRewindActionIconResourceId(R.drawable.exo_ic_rewind)
            .setChannelNameResourceId(R.string.app_name_notification_channel_Name)
            .setChannelDescriptionResourceId(R.string.app_name_notification_channel_desc)
            .setSmallIconResourceId(R.drawable.ic_notification_theramind_player)
            .build()
        setupPlayerNotificationManager()
    }

    private fun setupPlayerNotificationManager() {
        playerNotificationManager?.apply {
            setVisibility(
                if (config.showNotificationOnLockScreen) NotificationCompat.VISIBILITY_PUBLIC
                else NotificationCompat.VISIBILITY_SECRET
            )
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setUsePreviousAction(config.setPreviousActionEnabled)
            setUsePreviousActionInCompactView(config.setPreviousActionEnabled)
            setUseNextActionInCompactView(config.setNextActionEnabled)
            setUseNextAction(config.setNextActionEnabled)
            setUseRewindAction(config.setRewindActionEnabled)
            setUseFastForwardAction(config.setFastForwardActionEnabled)
            setUsePlayPauseActions(config.setPlayPauseEnabled)
            setUseStopAction(config.setStopEnabled)
            setSmallIcon(R.drawable.ic_notification_theramind_player)
            if (config.enableMediaSessionSupport)
                mediaSession = MediaSessionCompat(context, context.resources.getString(R.string.app_name))
            mediaSession?.isActive = true
            // The token links the notification to the session so the system shows it as media
            // playback.
            mediaSession?.sessionToken?.let {
                setMediaSessionToken(it)
            }
            // The connector is built only from a non-null session, which is what lets
            // setupMediaQueueNavigator assert mediaSession non-null.
            mediaSession?.let { MediaSessionConnector(it) }?.apply {
                setEnabledPlaybackActions(getSupportedPlaybackActionForMediaSession())
                setPlayer(player)
                mediaSessionConnector = this
                setUpMediaMetaDataProvider(this)
                setupMediaQueueNavigator(this)
            }
            setPlayer(player)
        }
    }

    /**
     * Builds a bit mask of session actions from config. For example, with play/pause and stop
     * enabled and the rest off, ACTION_PLAY (4) | ACTION_PAUSE (2) | ACTION_PLAY_PAUSE (512) |
     * ACTION_STOP (1) gives 519. Skip actions come from the queue navigator instead.
     */
    private fun getSupportedPlaybackActionForMediaSession(): Long {
        return (if (config.setPlayPauseEnabled) PlaybackStateCompat.ACTION_PLAY else 0L) or
                (if (config.setPlayPauseEnabled) PlaybackStateCompat.ACTION_PAUSE else 0L) or
                (if (config.setPlayPauseEnabled) PlaybackStateCompat.ACTION_PLAY_PAUSE else 0L) or
                (if (config.setSeekBarEnabled) PlaybackStateCompat.ACTION_SEEK_TO else 0L) or
                (if (config.setFastForwardActionEnabled) PlaybackStateCompat.ACTION_FAST_FORWARD else 0L) or
                (if (config.setRewindActionEnabled) PlaybackStateCompat.ACTION_REWIND else 0L) or
                (if (config.setStopEnabled) PlaybackStateCompat.ACTION_STOP else 0L)
    }

    private fun setUpMediaMetaDataProvider(mediaSessionConnector: MediaSessionConnector) {
        // The connector calls this provider with the player whenever it needs session metadata, so
        // each refresh is rebuilt from the current media item.
        mediaSessionConnector.setMediaMetadataProvider {
            metaDataBuilder(it.currentMediaItem)
        }
    }

    /**
     * Returns metadata at once with whatever art is cached. On a miss it starts a download and
     * returns with null art; the download callback then caches the bitmap and invalidates the
     * session metadata, so this runs again and finds it.
     */
    private fun metaDataBuilder(mediaItem: MediaItem?): MediaMetadataCompat {
        var cachedBitmap: Bitmap? = null
        if (mediaItem?.mediaMetadata?.artworkUri.toString().isNotEmpty()) {
            cachedBitmap = bitmapCache[mediaItem?.mediaMetadata?.artworkUri]
            val path = mediaItem?.mediaMetadata?.artworkUri
            if (cachedBitmap == null) {
                path?.let {
                    getBitmapWithCallBack(it) { bit ->
                        cachedBitmap = bit
                        // Rebuild session metadata on the main thread now that the art is cached.
                        Handler(Looper.getMainLooper()).post {
                            mediaSessionConnector?.invalidateMediaSessionMetadata()
                        }
                    }
                }
            }
        }
        // Title fills both title keys, and description fills both subtitle and artist, with
        // missing values becoming empty strings. Duration comes from the player, not the item.
        return MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaItem?.mediaId)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player?.duration ?: 0)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem?.mediaMetadata?.title?.toString() ?: "")
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaItem?.mediaMetadata?.title?.toString() ?: "")
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaItem?.mediaMetadata?.description?.toString() ?: "")
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem?.mediaMetadata?.description?.toString() ?: "")
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, cachedBitmap)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cachedBitmap)
            .build()
    }

    private fun setupMediaQueueNavigator(mediaSessionConnector: MediaSessionConnector) {
        // One Window is reused for every description lookup, because getWindow overwrites it in
        // place.
        val window = Timeline.Window()
        mediaSessionConnector.setQueueNavigator(
            object : TimelineQueueNavigator(mediaSession!!) {
                override fun getMediaDescription(
                    player: Player,
                    windowIndex: Int
                ): MediaDescriptionCompat {
                    val mediaItem: MediaItem = player.currentTimeline.getWindow(windowIndex, window).mediaItem
                    return mediaItem.getBasicMediaDesc()
                }
                // Only next and previous are navigator actions; with just next enabled, the mask
                // is ACTION_SKIP_TO_NEXT alone (32).
                override fun getSupportedQueueNavigatorActions(player: Player): Long {
                    return (if (config.setNextActionEnabled) PlaybackStateCompat.ACTION_SKIP_TO_NEXT else 0L) or
                            (if (config.setPreviousActionEnabled) PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS else 0L)
                }
            })
    }

    /**
     * Reuses metaDataBuilder, so queue entries carry the same title, subtitle and cached art as
     * the session metadata, including its background fetch on a cache miss.
     */
    internal fun MediaItem.getBasicMediaDesc(): MediaDescriptionCompat {
        return metaDataBuilder(this).description
    }

    /**
     * Detaches the notification from the player first, then deactivates and releases the session;
     * the session cannot be reused afterwards.
     */
    fun release() {
        playerNotificationManager?.setPlayer(null)
        mediaSession?.isActive = false
        mediaSession?.release()
    }

    companion object {
        private const val CHANNEL_ID = "THERABODY_MEDIA_NOTIFICATION"
        const val NOTIFICATION_ID = 9999
    }

    fun clearNotification() {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            NOTIFICATION_ID
        )
    }

    /**
     * Supplies the notification's text, tap action and large icon from the player's current
     * metadata each time the library asks.
     */
    inner class MediaDescriptionAdapter : com.google.android.exoplayer2.ui.PlayerNotificationManager.MediaDescriptionAdapter {
        override fun getCurrentContentTitle(player: Player): CharSequence {
            return player.mediaMetadata.title ?: ""
        }

        /**
         * Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent that opens
         * HomeActivity. FLAG_IMMUTABLE keeps other apps from filling in its intent.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return PendingIntent.getActivity(
                context,
                0,
                Intent(context, HomeActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            return player.mediaMetadata.description
        }

        /**
         * Follows the library's async contract: return a cached bitmap now, or return null and
         * deliver the bitmap later through callback.onBitmap.
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: com.google.android.exoplayer2.ui.PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            val uri = player.mediaMetadata.artworkUri ?: Uri.EMPTY
            val bitmap = bitmapCache[uri]
            if (bitmap != null) return bitmap
            getBitmapWithCallBack(uri){
                callback.onBitmap(it)
            }
            return null
        }
    }

    /**
     * Runs the fetch in a new scope on Dispatchers.Default. The callback caches the bitmap before
     * forwarding it, so later lookups hit the cache.
     */
    private fun getBitmapWithCallBack(artworkUri:Uri, onBitmapLoaded:(Bitmap)->Unit){
        //cancel old job
        bitmapDownloadJob?.cancel()
        bitmapDownloadJob = CoroutineScope(Dispatchers.Default).launch{
             App.applicationContext().getBitmapFromUrl(artworkUri) {
                 bitmapCache[artworkUri] = it
                 onBitmapLoaded(it)
             }
        }
    }
}
