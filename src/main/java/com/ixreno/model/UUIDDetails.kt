/*
 * Pairs a string key with its UUID as one immutable value.
 */
package com.ixreno.model

import java.util.UUID

data class UUIDDetails(val key: String, val uuid: UUID)
