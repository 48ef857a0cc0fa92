/*
 * Bound service that owns one PlayerManager, created in onCreate and handed to clients through the
 * binder. onDestroy releases and clears it, and removing the task ends the service only when
 * nothing is playing.
 */
package com.miravo.widget.playerManager

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.google.android.exoplayer2.ExoPlayer

class PlayerService : Service() {
    private var playerManager: PlayerManager? = null
    private val player: ExoPlayer?
        get() = playerManager?.player

    override fun onBind(intent: Intent): IBinder {
        return PlayerServiceBinder()
    }

    override fun onCreate() {
        super.onCreate()
        initPlayerManager()
    }

    private fun initPlayerManager() {
        if (playerManager == null) {
            playerManager = PlayerManager(this)
        }
    }

    /**
     * While playback runs, the service outlives the removed task; otherwise it cancels the
     * notification and stops itself.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        player?.let {
            if (!it.isPlaying) {
                playerManager?.cancelNotification()
                stopSelf()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        playerManager?.release()
        playerManager = null
    }

    inner class PlayerServiceBinder: Binder() {
        val playerManager: PlayerManager?
            get() = this@PlayerService.playerManager
    }
}
