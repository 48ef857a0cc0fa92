/*
 * Each call builds a new GogglesBleManager and runs init on it first.
 */
package com.ixreno

internal object GogglesBleManagerFactory : () -> GogglesBleManager {
    override fun invoke(): GogglesBleManager {
        return GogglesBleManager().init()
    }
}
