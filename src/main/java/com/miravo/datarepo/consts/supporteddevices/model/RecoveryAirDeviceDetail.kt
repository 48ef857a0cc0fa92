/*
 * Extends SupportedDevice without adding fields or overriding any behavior.
 */
package com.miravo.datarepo.consts.supporteddevices.model

class RecoveryAirDeviceDetail : SupportedDevice()
