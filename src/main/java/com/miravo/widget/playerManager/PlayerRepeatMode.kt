/*
 * Lists the three repeat settings: off, repeat one item, repeat all.
 */
package com.miravo.widget.playerManager

enum class PlayerRepeatMode {
    REPEAT_MODE_OFF,
    REPEAT_MODE_ONE,
    REPEAT_MODE_ALL
}
