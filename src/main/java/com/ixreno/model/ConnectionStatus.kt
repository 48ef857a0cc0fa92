/*
 * Lists the three connection states a device can be in.
 */
package com.ixreno.model

enum class ConnectionStatus {
    CONNECTING, CONNECTED, DISCONNECTED
}
