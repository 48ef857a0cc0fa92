/*
 * Gathers a survey response with app and device details; every field defaults to Absent and is
 * left out of the request unless it is set.
 */
package com.miravo.type

import com.apollographql.apollo3.api.Optional

/**
 * Because each field type is nullable, Optional.Present(null) sends an explicit null, which
 * differs from leaving the field Absent.
 */
data class NPSInput(
  val npsRank: Optional<Int?> = Optional.Absent,
  val appVersion: Optional<String?> = Optional.Absent,
  val phoneType: Optional<String?> = Optional.Absent,
  val osVersion: Optional<String?> = Optional.Absent,
  val phoneModel: Optional<String?> = Optional.Absent,
  val primaryDeviceModel: Optional<String?> = Optional.Absent,
  val primaryDeviceGeneration: Optional<String?> = Optional.Absent,
  val primaryDeviceFirmwareVersion: Optional<String?> = Optional.Absent,
  val otherDevices: Optional<List<String>?> = Optional.Absent,
  val country: Optional<String?> = Optional.Absent,
  val appLanguage: Optional<String?> = Optional.Absent,
  val feedback: Optional<String?> = Optional.Absent
)
