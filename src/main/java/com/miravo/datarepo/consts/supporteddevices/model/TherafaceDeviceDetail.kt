/*
 * Model subclass that adds nothing to the SupportedDevice defaults.
 */
package com.miravo.datarepo.consts.supporteddevices.model

class TherafaceDeviceDetail: SupportedDevice() {

}
