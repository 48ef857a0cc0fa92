/*
 * Each call builds a new RecoveryAir3BleManager and returns the result of its init().
 */
package com.ixreno

object RecoveryAir3BleManagerInstanceFactory : () -> RecoveryAir3BleManager {
    override fun invoke(): RecoveryAir3BleManager {
        return RecoveryAir3BleManager().init()
    }
}
