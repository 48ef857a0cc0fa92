/*
 * Each invocation builds a new TheraGunFBleManager and returns what its init returns.
 */
package com.ixreno

internal object InstanceInitializer : () -> TheraGunFBleManager {
    override fun invoke(): TheraGunFBleManager {
        return TheraGunFBleManager().init()
    }
}
