/*
 * Acts as a scan-record predicate that reads an id with RecoveryAir3Utils.byteToString from the
 * raw record bytes (arguments 5 and 22).
 */
package com.ixreno

import com.ixreno.util.RecoveryAir3Utils
import com.ixreno.util.debugBleLog
import com.polidea.rxandroidble2.scan.ScanRecord

class RecoveryAir3BleManagerJetbootScanFilter(
    private val jetbootFoundUUIDList : MutableList<String>
) : (ScanRecord) -> Boolean {
    override fun invoke(it: ScanRecord): Boolean {
        // Ids starting with "JetBoot-" (any case) pass only when they end in "-1". Other JetBoot
        // ids are rejected but recorded once in the shared list, and each new one raises the
        // manager's global jetbootFoundCount.
        val jetbootId = RecoveryAir3Utils.byteToString(it.bytes, 5, 22)

        if (jetbootId.startsWith("JetBoot-", true)) {
            debugBleLog("avt jetboot id = $jetbootId")
            // only ids not ending in "-1" are counted
            if (!jetbootId.endsWith("-1", true)) {

                // The list check keeps the count at one per distinct id. For example, seeing
                // "JetBoot-7" twice adds it once and raises the count by 1, and both calls return
                // false.
                if (!jetbootFoundUUIDList.contains(jetbootId)) {
                    jetbootFoundUUIDList.add(jetbootId)
                    RecoveryAir3BleManager.jetbootFoundCount++
                }

                return false
            }
            return true
        }

        // Records whose id does not start with "JetBoot-" are rejected and neither listed nor
        // counted.
        return false
    }
}
