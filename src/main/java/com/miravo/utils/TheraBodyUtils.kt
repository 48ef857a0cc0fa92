/*
 * Stateless helpers used across screens. They convert time units and format durations into
 * localized text, and draw password-rule feedback into a binding. They also clear cookies, gate on
 * app version with a forced-update dialog, and build store and browser intents. The rest check
 * connectivity and screen size, strip accents and pick battery icons. Several formatters read
 * string resources through App.applicationContext(), while others take a caller Context. The
 * object holds only constants, so methods can be called in any order; forceUpdate calls
 * navigateToPlayStore from its dialog button.
 */
package com.miravo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.webkit.CookieManager
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ViewPasswordValidateBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.CrashReporter
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.widget.alerts.AlertView
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt

object TheraBodyUtils {

    /**
     * Unit codes for getMilliseconds; TYPE_MILLISECONDS, like any code other than the two handled
     * there, leaves the value unchanged.
     */
    const val TYPE_SECONDS = 0
    const val TYPE_MINUTES = 1
    const val TYPE_MILLISECONDS = 2

    /**
     * Scales value to milliseconds by valueType through TimeUnit, e.g. (TYPE_MINUTES, 2) gives
     * 120,000; TimeUnit saturates at Long.MAX_VALUE instead of overflowing.
     */
    fun getMilliseconds(valueType: Int, value: Long): Long {
        var milis = value
        when (valueType) {
            TYPE_SECONDS -> milis = TimeUnit.SECONDS.toMillis(milis)
            TYPE_MINUTES -> milis = TimeUnit.MINUTES.toMillis(milis)
        }
        return milis
    }

    /**
     * Returns whole minutes, adding one when roundOffMinute is set and the leftover rounded
     * seconds exceed maxSecToRoundOff; the hour terms in minute cancel, so minute is the total
     * minute count, hours included.
     */
    fun getMinFromMilliseconds(
        milliseconds: Long,
        roundOffMinute: Boolean = true,
        maxSecToRoundOff: Int = 29,
    ): Int {
        // Seconds are rounded to nearest before the whole minutes are subtracted: 90,500 ms gives
        // round(90.5) = 91, minus 60 = 31, which exceeds 29, so the result is 2.
        val seconds = Math.round(milliseconds / 1000F) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
        val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds) +
            60 * TimeUnit.MILLISECONDS.toHours(milliseconds) -
            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds))
        return if (roundOffMinute && seconds.toInt() > maxSecToRoundOff) {
            minute + 1
        } else {
            minute
        }.toInt()
    }

    /**
     * Convert time in seconds to Minutes and Seconds
     * @param time {@link Int}
     * @return minutes String value
     */
    fun getSecondToMinute(time: Int): String {
        // Splits into whole minutes and leftover seconds: 125 gives 2 and 5, so "2:05" plus the
        // plural minute word; 120 takes the minutes-only form; 45 and 0 take the seconds-only
        // form.
        val minutes = time / 60
        val seconds = time % 60
        return if (minutes > 0 && seconds > 0) {
            // String.format uses the default locale, so digits follow the device locale.
            String.format(
                "%d:%02d %s",
                minutes,
                seconds,
                getMinuteString(minutes)
            )
        } else {
            if (minutes > 0 && seconds == 0) {
                "$minutes ${getMinuteString(minutes)}"
            } else {
                "$seconds ${App.applicationContext().getString(R.string.pre_routine_seconds)}"
            }
        }
    }

    /**
     * Return Minute String like (Minute/Minutes/m) based on value
     * @param minute {@link Int}
     * @return minutes String value
     */
    private fun getMinuteString(minute: Int): String {
        // Only values above 1 take the plural resource; 1, 0 and negatives take the singular.
        return if (minute > 1) {
            App.applicationContext().getString(R.string.pre_routine_minutes)
        } else {
            App.applicationContext().getString(R.string.pre_routine_minute)
        }
    }

    /*
     * Convert timestamp to formatted date
     * @param timestemp {@link Long}
     * @return formatted date String value
     */
    fun formatDateFromTimestamp(timestemp: Long, format: String): String {
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads; output uses the device locale and default time zone.
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(Date(timestemp))
    }

    /**
     * Formats as h:mm:ss when at least an hour, otherwise m:ss or mm:ss; negative input returns
     * "00:00".
     */
    fun getFormattedTimeFromSeconds(
        seconds: Int,
        showLeadingZeroInHours: Boolean = true,
        showLeadingZeroInMinutes: Boolean = true,
    ): String {
        if (seconds >= 0) {
            // Example: 3725 gives 1 h, 2 min, 5 s, printed "01:02:05", or "1:02:05" when
            // showLeadingZeroInHours is false.
            val hours: Int = seconds / 3600
            val minutes: Int = seconds % 3600 / 60
            val secs: Int = seconds % 60

            //Format for minutes eg. 01, 02, 03 etc
            val minFormat: String =
                if (!showLeadingZeroInMinutes && minutes <= 9) {
                    // Single digit
                    "%01d"
                } else {
                    // Always 2 digits
                    "%02d"
                }

            //Format for hours eg. 01, 02, 03 etc
            return if (hours > 0) {
                if (!showLeadingZeroInHours && hours <= 9) {
                    //Single digit
                    String.format("%01d:" + minFormat + ":%02d", hours, minutes, secs)
                } else {
                    //Always 2 digits
                    String.format("%02d:" + minFormat + ":%02d", hours, minutes, secs)
                }
            } else {
                // Under an hour only minutes and seconds print: 65 gives "01:05", or "1:05" when
                // showLeadingZeroInMinutes is false.
                String.format(minFormat + ":%02d", minutes, secs)
            }
        }
        return "00:00"
    }

    //==============================================================================================
    //region Password Check

    fun setPasswordValidationErrorState(
        password: String,
        bindingViewPasswordValidateBinding: ViewPasswordValidateBinding,
    ): Boolean {
        // Starts from the uppercase result; the number and length checks below can only clear it,
        // so true is returned only when all three checks pass.
        var isPasswordRight = password.hasUppercaseLetter()

        val colorIdUpperValidated = if (isPasswordRight) {
            R.color.handlers_surface_success
        } else {
            R.color.handlers_surface_alert
        }
        val iconUpperValidated = if (isPasswordRight) {
            R.drawable.ic_done_check
        } else {
            R.drawable.ic_close
        }
        val validateForNumeric = password.isContainNumber()
        val colorIDForNumeric = if (validateForNumeric) {
            R.color.handlers_surface_success
        } else {
            isPasswordRight = false
            R.color.handlers_surface_alert
        }
        val iconForNumeric = if (validateForNumeric) {
            R.drawable.ic_done_check
        } else {
            R.drawable.ic_close
        }
        val valodateForLength = password.isContainMinimum8Char()
        val colorIDForLength = if (valodateForLength) {
            R.color.handlers_surface_success
        } else {
            isPasswordRight = false
            R.color.handlers_surface_alert
        }

        val iconForLengthValidated = if (valodateForLength) {
            R.drawable.ic_done_check
        } else {
            R.drawable.ic_close
        }

        // Each rule's icon and tint come from its own check alone, so one failing rule does not
        // change how the others are shown.
        bindingViewPasswordValidateBinding.imgMinimumChar.setImageResource(iconForLengthValidated)
        ImageViewCompat.setImageTintList(
            bindingViewPasswordValidateBinding.imgMinimumChar,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    App.applicationContext(),
                    colorIDForLength
                )
            )
        )
        bindingViewPasswordValidateBinding.imgMinimumNumber.setImageResource(iconForNumeric)
        ImageViewCompat.setImageTintList(
            bindingViewPasswordValidateBinding.imgMinimumNumber,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    App.applicationContext(),
                    colorIDForNumeric
                )
            )
        )
        bindingViewPasswordValidateBinding.imgMinimumUpper.setImageResource(iconUpperValidated)
        ImageViewCompat.setImageTintList(
            bindingViewPasswordValidateBinding.imgMinimumUpper,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    App.applicationContext(),
                    colorIdUpperValidated
                )
            )
        )

        // Label text is reset to the secondary color on every call whatever the checks return;
        // only the icons show pass or fail.
        bindingViewPasswordValidateBinding.textMinimumUpper.setTextColor(
            ContextCompat.getColor(
                App.applicationContext(),
                R.color.text_secondary
            )
        )
        bindingViewPasswordValidateBinding.textMinimumNumber.setTextColor(
            ContextCompat.getColor(
                App.applicationContext(),
                R.color.text_secondary
            )
        )
        bindingViewPasswordValidateBinding.textMinimumChar.setTextColor(
            ContextCompat.getColor(
                App.applicationContext(),
                R.color.text_secondary
            )
        )
        return isPasswordRight
    }

    //endregion
    //region Clear Cookies
    /**
     * Clear cookies
     */
    fun clearCookies() {
        // A null callback means no completion is reported and removal runs asynchronously; flush
        // then writes the cookie store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    fun isVersionEqualOrHigher(
        currentVersion: ComparableVersion,
        minVersion: ComparableVersion,
    ): Boolean {
        try {
            // compareTo of 0 or more means current is at least minVersion, so equal versions
            // return true.
            if (currentVersion.compareTo(minVersion) >= 0) {
                return true
            }
        } catch (e: Exception) {
            // A comparison that throws is reported and treated as meeting the minimum, returning
            // true.
            CrashReporter.notify(e)
            return true
        }

        return false
    }

    fun forceUpdate(activity: FragmentActivity) {
        // The dialog appears only when FeatureFlagManager reports minimum_app_version as not
        // enabled; otherwise the method does nothing.
        if (!FeatureFlagManager.isFeatureEnabled(
                "minimum_app_version",
                true,
            )
        ) {
            // Under IS_CHINA_BUILD the OK button closes this activity and those below it in the
            // task through finishAffinity instead of opening the store.
            if (AppConstant.IS_CHINA_BUILD) {
                AlertView(activity).showAlert(
                    msg = activity.getString(R.string.force_update_body),
                    title = activity.getString(R.string.force_update_required_header),
                    positiveButton = activity.getString(R.string.dialog_ok),
                    positiveButtonListener = {
                        activity.finishAffinity()
                    },
                )
            } else {
                AlertView(activity).showAlert(
                    msg = activity.getString(R.string.force_update_body),
                    title = activity.getString(R.string.force_update_required_header),
                    positiveButton = activity.getString(R.string.force_update),
                    positiveButtonListener = {
                        navigateToPlayStore(activity)
                    },
                )
            }
        }
    }

    fun navigateToPlayStore(activity: FragmentActivity) {
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.miravo")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store activity out of the back stack once left, and NEW_DOCUMENT
        // with MULTIPLE_TASK opens it in a task of its own beside the app.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
        )
        try {
            activity.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            activity.finishAffinity()
        }
    }

    fun openUrlInWebBrowser(url: String?, activity: FragmentActivity?) {
        // Any failure, such as no handler for the URL or a parse error, is swallowed, and a null
        // activity starts nothing, so callers get no signal either way.
        runCatching {
            val urlIntent = Intent(Intent.ACTION_VIEW)
            urlIntent.data = Uri.parse(url)
            activity?.startActivity(urlIntent)
        }
    }

    /**
     * Convert time in seconds to Minutes and Seconds
     * @param time {@link Int}
     * @return minutes String value
     */
    fun getGoggleSecondToMinute(
        context: Context?,
        time: Int,
    ): String {
        // Example: 125 yields the plural minute text for 2, then 5 and the seconds word; 120
        // yields only the minute text; 45 yields 45 and the seconds word, which that branch reads
        // from the application context rather than the passed one.
        val minutes = time / 60
        val seconds = time % 60
        return if (minutes > 0 && seconds > 0) {
            "${getFormatMinOrMins(context, minutes)} $seconds ${
                context?.getString(
                    R.string.ra_routine_preferences_sec,
                )
            }"
        } else {
            if (minutes > 0 && seconds == 0) {
                getFormatMinOrMins(context, minutes)
            } else {
                "$seconds ${App.applicationContext().getString(R.string.ra_routine_preferences_sec)}"
            }
        }
    }

    /*
     * Duration format for 15 mins or 1 min
     */
    fun getFormatMinOrMins(
        context: Context?,
        duration: Int,
    ): String {
        // Only durations above 1 use the plural resource; 0 and 1 use the singular.
        return if (duration > 1) {
            "$duration ${context?.getString(R.string.duration_format_mins)}"
        } else {
            "$duration ${context?.getString(R.string.duration_format_min)}"
        }
    }

    fun getMinAndSecFromMillis(
        duration: Long,
        roundOffMinute: Boolean = true,
    ): Pair<Int, Int> {
        // Seconds left after whole minutes: 3,690,000 ms is 3690 s and 61 min, so 30 s.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
            TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration,
                ),
            )
        // Minutes within the current hour, whole hours dropped: 61 - 60 = 1 for the same input.
        var minutes =
            (
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(
                            duration,
                        ),
                    )
                )
        // At 30 s or more the minute is rounded up but seconds are kept, so the example returns
        // (2, 30).
        if (roundOffMinute && seconds > 29) {
            minutes++
        }

        return Pair(minutes.toInt(), seconds.toInt())
    }

    fun isConnected(context: Context): Boolean {
        // A missing service, no active network or no capabilities all give false; only Wi-Fi,
        // cellular or Ethernet transports count as connected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return (
            cm?.getNetworkCapabilities(cm.activeNetwork)
                ?.run {
                    hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI,
                    ) ||
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET,
                        )
                } ?: false
            )
    }

    /**
     * Return duration in seconds from milliseconds. round off to minutes.
     * @param duration In milliseconds
     * @return Duration in seconds
     */
    fun getDurationInSeconds(duration: Long): Long {
        // Rounds to the nearest whole minute and returns it in seconds: 90,000 ms is 30 s past one
        // minute, so 2 min and 120 is returned, while 89,999 ms returns 60.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration) -
            TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration,
                ),
            )
        var minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
        if (seconds > 29) minutes++
        return minutes * 60
    }

    /**
     * Check two Bundles equality
     *
     * @param bundle1
     * @param bundle2
     * @return true if their contents are equal, false otherwise.
     */
    fun equalsBundles(
        bundle1: Bundle?,
        bundle2: Bundle?,
    ): Boolean {
        // A null bundle counts as empty, so two nulls, or a null and an empty bundle, are equal.
        val bundle1Keys = bundle1?.keySet() ?: emptySet<String>()
        val bundle2Keys = bundle2?.keySet() ?: emptySet<String>()
        // A key only in bundle2 fails here; a key only in bundle1 fails in the loop because get on
        // bundle2 gives null, unless bundle1 also holds null there.
        if (!bundle1Keys.containsAll(bundle2Keys)) {
            return false
        }
        for (key in bundle1Keys) {
            val value1 = bundle1?.get(key)
            val value2 = bundle2?.get(key)
            // Values compare with equals, so arrays and other types without value equality match
            // only when they are the same instance.
            if (value1 != value2) {
                return false
            }
        }
        return true
    }

    /**
     * Two-way split returned by getDeviceScreenSize, with 5 inches as the boundary.
     */
    enum class WindowDeviceScreenSizeClass {
        SMALL,
        LARGE,
    }

    /**
     * Classify the screen by its diagonal, with 5 inch as threshold
     */
    fun getDeviceScreenSize(context: Activity): WindowDeviceScreenSizeClass {
        val width: Int
        val height: Int
        // From API 30 the maximum window bounds give the full display size; earlier versions read
        // the real display size, which includes system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = context.windowManager.maximumWindowMetrics.bounds.width()
            height = context.windowManager.maximumWindowMetrics.bounds.height()
        } else {
            val realSize = Point()
            context.windowManager.defaultDisplay.getRealSize(realSize)
            width = realSize.x
            height = realSize.y
        }
        val displayMetrics: DisplayMetrics = context.getResources().displayMetrics
        val xdpi: Float = displayMetrics.xdpi
        val ydpi: Float = displayMetrics.ydpi
        // Pixels over dpi per axis give inches and the diagonal follows Pythagoras: 1080 x 2340 at
        // 400 dpi is 2.7 by 5.85 in, about 6.44 in, so LARGE.
        val diagonalInches = sqrt(
            (width / xdpi).toDouble().pow(2.0) + (height / ydpi).toDouble().pow(2.0),
        )
        // A diagonal of exactly 5 inches or more counts as LARGE.
        return if (diagonalInches < 5) {
            WindowDeviceScreenSizeClass.SMALL
        } else {
            WindowDeviceScreenSizeClass.LARGE
        }
    }

    fun removeAccent(value: String): String {
        // NFD splits letters such as é into a base letter plus combining marks, which the regex
        // deletes, leaving e; letters with no decomposition, such as ø, stay as they are.
        val normalizedString = Normalizer.normalize(value, Normalizer.Form.NFD)
        val regex = "\\p{InCombiningDiacriticalMarks}".toRegex()
        return regex.replace(normalizedString, "")
    }

    fun getBatteryImageResource(percentage: Int, isDeviceCharging: Boolean): Int {
        return if (isDeviceCharging) {
            // Charging icons step in 10% bands; 100 and any value outside 0..99, negatives
            // included, fall to the full charging icon.
            when (percentage) {
                in 0..9 -> R.drawable.ic_battery_status_charging_0
                in 10..19 -> R.drawable.ic_battery_status_charging_10
                in 20..29 -> R.drawable.ic_battery_status_charging_20
                in 30..39 -> R.drawable.ic_battery_status_charging_30
                in 40..49 -> R.drawable.ic_battery_status_charging_40
                in 50..59 -> R.drawable.ic_battery_status_charging_50
                in 60..69 -> R.drawable.ic_battery_status_charging_60
                in 70..79 -> R.drawable.ic_battery_status_charging_70
                in 80..89 -> R.drawable.ic_battery_status_charging_80
                in 90..99 -> R.drawable.ic_battery_status_charging_90
                else -> R.drawable.ic_battery_status_charging_100
            }
        } else {
            // Discharging bands are uneven: 0..5 empty, 6..34 low, then 15-point steps, so 34
            // gives low while charging 34 gives the 30 icon; out-of-range values again pick the
            // full icon.
            when (percentage) {
                in 0..5 -> R.drawable.ic_battery_status_empty
                in 6..34 -> R.drawable.ic_battery_status_low
                in 35..49 -> R.drawable.ic_battery_status_35
                in 50..64 -> R.drawable.ic_battery_status_50
                in 65..79 -> R.drawable.ic_battery_status_65
                in 80..99 -> R.drawable.ic_battery_status_80
                else -> R.drawable.ic_battery_status_100
            }
        }
    }
}
