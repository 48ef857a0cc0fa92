/*
 * Builds the week and month choices for a statistics picker and turns stored sessions in a chosen
 * time span into display rows. Each picker method fills two parallel lists once per instance:
 * readable labels in selectionList and matching start/end millisecond pairs in rangeTimestemps.
 * The same index in both lists refers to the same span, so a chosen label's index gives the range
 * to pass to getStates. Every public method returns a fresh LiveData right away and posts its
 * result later from the launchWithCatching block.
 */
package com.miravo.ui.home.recoveryair.states

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.ixreno.util.capitalize
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.recoveryair.SupportedRecoveryAirRoutines
import com.miravo.datarepo.prefrences.RAstatesRepo
import com.miravo.ui.home.recoveryair.states.model.RAStateModel
import com.miravo.utils.launchWithCatching

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyStatesVM : ViewModel() {
    /**
     * Shared by both picker methods; each method skips building when this list already holds
     * entries, so the two lists are filled by whichever picker runs first on this instance.
     */
    val selectionList: ArrayList<String> = arrayListOf()
    /**
     * Index-aligned with selectionList: each pair holds the inclusive start (00:00:00) and end
     * (23:59:59) of one span in epoch milliseconds.
     */
    val rangeTimestemps: ArrayList<Pair<Long, Long>> = arrayListOf()

    fun getWeekPickerList(): LiveData<LiveDataResult<ArrayList<String>>> {
        val data = MutableLiveData<LiveDataResult<ArrayList<String>>>()
        data.value = LiveDataResult.Loading()
        launchWithCatching {
            // The guard makes repeat calls return the same cached list without appending duplicate
            // spans.
            if (selectionList.size == 0) {
                // Weekly ranges from three years ago up to now, each starting on Sunday
                val start = Calendar.getInstance()
                start[Calendar.HOUR_OF_DAY] = 0
                start[Calendar.MINUTE] = 0
                start[Calendar.SECOND] = 0
                start.add(Calendar.YEAR, -3)
                // Setting DAY_OF_WEEK moves the date within its current calendar week, so all
                // later spans begin on a Sunday.
                if (start[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) start[Calendar.DAY_OF_WEEK] =
                    Calendar.SUNDAY

                val today = Calendar.getInstance()
                // The loop always runs at least once because start is three years back, so
                // lastIndex below is never -1. The final span can end after now, which is why it
                // becomes the current week.
                while (start.timeInMillis < today.timeInMillis) {
                    val curStart = Calendar.getInstance().apply {
                        timeInMillis = start.timeInMillis
                    }
                    // The end point is reached by moving the same Calendar forward: Sunday
                    // 00:00:00 plus 6 days is Saturday, and the next three lines set it to
                    // 23:59:59.
                    start.add(Calendar.DATE, 6)
                    start[Calendar.HOUR_OF_DAY] = 23
                    start[Calendar.MINUTE] = 59
                    start[Calendar.SECOND] = 59

                    // The start label has no year and the end label has one, giving a label such
                    // as "MMM dd - MMM dd, yyyy", which is then uppercased.
                    val sDate = getFormatedWeekDate(curStart, false)
                    val eDate = getFormatedWeekDate(start, true)

                    val name = "$sDate - $eDate"
                    selectionList.add(name.uppercase(Locale.ROOT))
                    rangeTimestemps.add(
                        Pair(
                            curStart.timeInMillis,
                            start.timeInMillis
                        )
                    )

                    // Saturday 23:59:59 plus one day is Sunday 23:59:59; resetting the time gives
                    // the next week's Sunday 00:00:00.
                    start.add(Calendar.DATE, 1)
                    start[Calendar.HOUR_OF_DAY] = 0
                    start[Calendar.MINUTE] = 0
                    start[Calendar.SECOND] = 0
                }
                // The label for the last span, the one that contains now, is replaced by a
                // localized string. Its range pair is left as it is.
                selectionList[selectionList.lastIndex] =
                    App.applicationContext()
                        .getString(R.string.ra_my_stats_weekly_this_week)
            }
            data.postValue(LiveDataResult.Success(selectionList))
        }
        return data
    }

    fun getMonthPickerList(): LiveData<LiveDataResult<ArrayList<String>>> {
        val data = MutableLiveData<LiveDataResult<ArrayList<String>>>()
        data.value = LiveDataResult.Loading()
        launchWithCatching {
            if (selectionList.size == 0) {
                // Monthly ranges from three years ago up to now
                val start = Calendar.getInstance()
                start[Calendar.HOUR_OF_DAY] = 0
                start[Calendar.MINUTE] = 0
                start[Calendar.SECOND] = 0
                start.add(Calendar.YEAR, -3)
                // Moving to day 1 makes every span a full calendar month.
                if (start[Calendar.DAY_OF_MONTH] != 1) start[Calendar.DAY_OF_MONTH] = 1

                val today = Calendar.getInstance()
                while (start.timeInMillis < today.timeInMillis) {
                    val curStart = Calendar.getInstance().apply {
                        timeInMillis = start.timeInMillis
                    }
                    // getActualMaximum accounts for month length, for example 29 for February in a
                    // leap year or 30 for April, so the end is the month's last day at 23:59:59.
                    start[Calendar.DAY_OF_MONTH] = start.getActualMaximum(Calendar.DAY_OF_MONTH)
                    start[Calendar.HOUR_OF_DAY] = 23
                    start[Calendar.MINUTE] = 59
                    start[Calendar.SECOND] = 59
                    selectionList.add(getFormatedMonthDate(curStart).capitalize())
                    rangeTimestemps.add(
                        Pair(
                            curStart.timeInMillis,
                            start.timeInMillis
                        )
                    )
                    // One day past the month's last day is the 1st of the next month; the time
                    // reset makes it 00:00:00.
                    start.add(Calendar.DATE, 1)
                    start[Calendar.HOUR_OF_DAY] = 0
                    start[Calendar.MINUTE] = 0
                    start[Calendar.SECOND] = 0
                }
            }
            data.postValue(LiveDataResult.Success(selectionList))
        }
        return data
    }


    private fun getFormatedWeekDate(time: Calendar, withYear: Boolean): String {
        return getFormatedDate(
            if (withYear) "MMM dd, yyyy" else "MMM dd",
            time
        )
    }

    fun getFormatedMonthDate(time: Calendar): String {
        return getFormatedDate("MMMM yyyy", time)
    }

    fun getFormatedLastSessionDate(time: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        return getFormatedDate("M/dd/yyyy", cal)
    }

    private fun getFormatedDate(format: String, time: Calendar): String {
        // A new formatter is built on every call and uses the device's default locale, so month
        // names follow the system language.
        return SimpleDateFormat(format, Locale.getDefault()).format(time.time)
    }

    fun getStates(
        timeRange: Pair<Long, Long>
    ): LiveData<LiveDataResult<List<RAStateModel>>> {
        val data = MutableLiveData<LiveDataResult<List<RAStateModel>>>()
        // Unlike the picker methods, no Loading value is posted before this work starts.
        launchWithCatching {
            val sessions =
                RAstatesRepo.getStates(timeRange.first, timeRange.second)
            val states = arrayListOf<RAStateModel>()
            var totalTime = 0
            var avgTime = 0
            var avgPressure = 0
            var lastSession = 0L
            var mostUsedMode = ""
            // A null result from the repository counts as zero sessions and ends in the Error
            // branch below.
            val totalSessionsCount = sessions?.size ?: 0
            if (sessions?.isNotEmpty() == true) {
                var totalPressure = 0
                sessions.forEach {
                    totalTime += it.treatmentDuration.toInt()
                    totalPressure += it.pressure
                    if (it.timestemp > lastSession) {
                        lastSession = it.timestemp
                    }
                }
                // Both averages use integer division and drop the remainder: durations 10 and 15
                // give a total of 25 and an average of 12.
                avgTime = totalTime / totalSessionsCount
                avgPressure = totalPressure / totalSessionsCount

                // Sessions are counted per routine_mode and the mode with the highest count is
                // kept. On a tie, maxByOrNull keeps the first entry it meets.
                mostUsedMode = sessions.groupingBy {
                    it.routine_mode
                }.eachCount().maxByOrNull { it.value }?.key ?: ""

                if (mostUsedMode.isNotEmpty())
                    // The stored mode name is matched to a RecoveryModes constant. An unknown name
                    // falls back to RECOVERY before its display title string is looked up.
                    mostUsedMode = App.applicationContext().getString(
                        SupportedRecoveryAirRoutines.getDisplayDetails(
                            RecoveryModes.values().find { mode -> mode.name == mostUsedMode }
                                ?: RecoveryModes.RECOVERY).title
                    )

                // The six rows are built on the main dispatcher in a fixed order: total time,
                // session count, average time, last session, average pressure and most used mode.
                viewModelScope.launch(Dispatchers.Main) {
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_total_time,
                            App.applicationContext().getString(
                                R.string.ra_my_stats_monthly_statistics_total_time_min,
                                totalTime.toString()
                            )
                        )
                    )
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_sessions,
                            totalSessionsCount.toString()
                        )
                    )
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_avg_time,
                            App.applicationContext().getString(
                                R.string.ra_my_stats_monthly_statistics_total_time_min,
                                avgTime.toString()
                            )
                        )
                    )
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_last_session,
                            if (lastSession != 0L) getFormatedLastSessionDate(lastSession) else "-"
                        )
                    )
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_avg_pressure,
                            avgPressure.toString()
                        )
                    )
                    states.add(
                        RAStateModel(
                            R.string.ra_my_stats_monthly_statistics_most_used_mode,
                            if (mostUsedMode.isNotEmpty()) mostUsedMode else "-"
                        )
                    )
                    data.postValue(LiveDataResult.Success(states))
                }
            } else {
                // An empty or null session list posts an Error with an empty message instead of a
                // list of rows.
                data.postValue(LiveDataResult.Error(""))
            }

        }
        return data
    }

}
