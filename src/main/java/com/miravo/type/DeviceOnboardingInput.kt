/*
 * Onboarding input keyed by a required deviceId; any field left Absent is omitted when sent.
 */
package com.miravo.type

import com.apollographql.apollo3.api.Optional

data class DeviceOnboardingInput(
  val deviceId: Int,
  val playedTutorial: Optional<List<String>> = Optional.Absent,
  val tutorialDNSA: Optional<Boolean> = Optional.Absent,
  val deviceModel: Optional<String> = Optional.Absent
)
