/*
 * Three attachment states. Undefined comes first, so its ordinal is 0.
 */
package com.ixreno.model.devicestate

enum class AttachmentState {
    Undefined,
    Attach,
    Detach
}
