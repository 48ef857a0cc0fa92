package com.miravo.widget.playerManager

/**
 * What the player is doing, as PlayerManager reports it: LOADING while buffering, READY when it
 * could play but is not, PLAYING, ENDED at the end of the media, ERROR after a playback error and
 * STOPPED once released.
 */
enum class PlayerStates {
    IDLE,
    LOADING,
    READY,
    PLAYING,
    ENDED,
    ERROR,
    STOPPED
}
