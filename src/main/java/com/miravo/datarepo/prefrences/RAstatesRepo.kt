/*
 * Records each routine session as a database row for the current user and the last known default
 * device, with an empty uid when no device is known. It also reads back that user's rows within a
 * timestamp range.
 */
package com.miravo.datarepo.prefrences

import com.miravo.datarepo.DeviceRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.db.AppDatabase
import com.miravo.datarepo.db.actions.RAstatesDao
import com.miravo.datarepo.db.table.RAstatesEntity
import java.util.Calendar

object RAstatesRepo {
    private val rAstatesDao: RAstatesDao = AppDatabase.getDatabase().raStatesDao()

    suspend fun insert(
        mode: String,
        pressure: Int,
        treatmentStartTime: Long
    ): Boolean {
        val insertionTimeStamp = Calendar.getInstance().timeInMillis

        // A start time of 0 is treated as one second ago, giving (1 + 3) / 60 = 0 minutes, so
        // nothing is stored. A start 125 seconds ago gives (125 + 3) / 60 = 2 minutes.
        val lastTime =
            if (treatmentStartTime == 0L) Calendar.getInstance().timeInMillis - 1000 else treatmentStartTime
        // Elapsed whole minutes, with a 3 second allowance
        val deviceInterval = (((insertionTimeStamp - lastTime) / 1000) + 3) / 60
        if (deviceInterval > 0) {
            rAstatesDao.insertAll(
                RAstatesEntity(
                    user_id = UserDetailRepo.getUserPreferenceDetail().userId,
                    uid = DeviceRepo.getLastKnowDefaultDevice()?.details?.uid ?: "",
                    routine_mode = mode, treatmentDuration = deviceInterval.toInt(),
                    pressure = pressure
                ,timestemp = insertionTimeStamp)
            )

        }
        // Returns true whether or not a row was inserted.
        return true

    }

    suspend fun getStates(startTimestemp:Long,endTimestemp:Long): List<RAstatesEntity> {
        return rAstatesDao.getStatesBetweenTimestemp(
            UserDetailRepo.getUserPreferenceDetail().userId,
            startTimestemp,
            endTimestemp
        )
    }

}
