/*
 * On each invoke, builds a new TFBleManager and returns what its init() gives.
 */
package com.ixreno

internal object TFBleManagerInstanceFactory : () -> TFBleManager {
    override fun invoke(): TFBleManager = TFBleManager().init()
}
