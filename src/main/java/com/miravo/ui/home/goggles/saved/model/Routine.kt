/*
 * Holds one named routine with id, external id, status, timestamps, and nested Settings.
 */
package com.miravo.ui.home.goggles.saved.model

data class Routine(
    val createdAt: String,
    val externalId: String,
    val id: Int,
    val name: String,
    val settings: Settings,
    val status: String,
    val updatedAt: String
)
