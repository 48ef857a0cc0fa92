/*
 * Collects top-level helpers used across the app: view visibility and layout changes, input
 * validation, text spans, system and navigation bar styling, coroutine launch wrappers, LiveData
 * filters, Navigation result passing, date formatting and parsing, and small list utilities. Most
 * helpers stand alone. Several take resources from App.applicationContext() instead of a passed
 * context, so they work without an Activity in hand. Window styling is chained: setStatusBarColor
 * calls setUpNavigationBar, which calls setNavigationBarDarkIcons and
 * setNavigationBarBackgroundColor. The @JvmName functions near the end expose receiver-style
 * helpers as plain functions that take the receiver as their first argument.
 */
package com.miravo.utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.get
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.ixreno.TheraWaveBleManager
import com.ixreno.model.BleResult
import com.ixreno.util.deepCopy
import com.miravo.App
import com.miravo.R
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.base.BaseListHeaderModel
import com.miravo.datarepo.consts.AppConstant.StatusBarColor
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.manager.CrashReporter
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.widget.CustomSnackBar
import com.google.android.gms.fitness.data.Session
import com.google.android.material.tabs.TabLayout
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.and

private const val emailPredicate =
    "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}"

/**
 * "." does not match line terminators, so any string containing a newline fails regardless of
 * length.
 */
private const val minimum8CharRegex = "^.{8,}$"
fun String.debugLog(tag: String = "avt") {
}

fun debugLog(message: String) = message.debugLog()

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Unlike gone(), INVISIBLE keeps the view's layout space while hiding it.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Returns the top of the window's view hierarchy, which includes the areas behind the system bars.
 */
fun Activity.getRootView(): View = window.decorView.rootView

/**
 * Uses the application context so it can be called without an Activity, and shows with
 * LENGTH_LONG; Toast needs a Looper thread, normally the main thread.
 */
fun String.showToast() {
    Toast.makeText(App.applicationContext(), this, Toast.LENGTH_LONG).show()
}

fun String.getTrimmedString(): String {
    return this.trim()
}

/**
 * Compiles the pattern on each call; "abc12345" passes and "abc1234" fails.
 */
fun String.isContainMinimum8Char(): Boolean {
    val pattern: Pattern = Pattern.compile(minimum8CharRegex)
    val matcher: Matcher = pattern.matcher(this)
    return matcher.matches()
}

/**
 * Trims every character at or below the space code, so "  \t" counts as empty.
 */
fun String.hasContent(): Boolean {
    return this.trim { it <= ' ' }.isNotEmpty()
}

/**
 * An empty string returns false before compiling the pattern.
 */
fun String.isValidEmailId(): Boolean {
    if (this.isNotEmpty()) {
        val pattern = Pattern.compile(emailPredicate)
        val matcher = pattern.matcher(this)
        return matcher.matches()
    }
    return false
}

/**
 * Requires both the platform phone pattern and exactly 11 characters, so "01234567890" can pass
 * but a 10-digit number cannot.
 */
fun String.isValidMobileNumber(): Boolean {
    if (this.isEmpty()) return false
    return Patterns.PHONE.matcher(this).matches() && this.length == 11
}

/**
 * All three checks must pass: "Passw0rd" is valid, "password1" lacks an uppercase letter and
 * "Pass1" is too short.
 */
fun String.isValidPassword(): Boolean {
    return hasUppercaseLetter() && isContainNumber() && isContainMinimum8Char()
}

fun String.isContainNumber(): Boolean {
    // find() succeeds on any single digit anywhere in the string.
    return Pattern.compile("[0-9]").matcher(this).find()
}

fun String.hasUppercaseLetter(): Boolean {
    var hasUpper = false
    // Stops at the first uppercase character; an empty string returns false.
    for (i in 0 until this.length) {
        if (Character.isUpperCase(this[i])) {
            hasUpper = true
            break
        }
    }
    return hasUpper
}

/**
 * Multiplies the dp value by the display density of the application resources, e.g. 16 at density
 * 2.0 gives 32f.
 */
fun Int.toPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        App.applicationContext().resources.displayMetrics
    )
}

/**
 * The lambda is not suspending and runs on Dispatchers.Default inside viewModelScope, so it is
 * cancelled when the ViewModel is cleared.
 */
fun ViewModel.VMScopeLaunchDefault(lmbd: () -> Unit) {
    this.viewModelScope.launch {
        withContext(Dispatchers.Default) {
            lmbd()
        }
    }
}

/**
 * Returns the Job so callers can cancel it; the exception handler is a second layer for anything
 * that escapes runCatching.
 */
fun ViewModel.launchWithCatching(lmbd: suspend () -> Unit): Job {
    return this.viewModelScope
        .launch(App.coroutineExceptionHandler) {
            // runCatching traps every Throwable from the block, which is printed and not rethrown,
            // so the coroutine completes normally.
            runCatching { lmbd() }
                .onFailure {
                    it.printStackTrace()
                }
        }
}

/**
 * Runs on the main dispatcher unless told otherwise.
 */
fun CoroutineScope.safeLaunch(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(coroutineDispatcher) {
        // Cancellation and other exceptions are printed and swallowed here, so a failing block
        // does not fail the Job or its parent scope.
        try {
            block()
        } catch (ce: CancellationException) {
            ce.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * The new scope reuses the producer's context, including its Job, so the launched coroutine is a
 * child of the producer and stops with it; failures are swallowed.
 */
fun <T> ProducerScope<T>.getParentCoroutineScope(lmbd: suspend () -> Unit) {
    CoroutineScope(this.coroutineContext).launch {
        runCatching { lmbd() }
    }
}

/**
 * The Deferred from async is discarded, so the lambda's result and any failure are not observed by
 * the caller.
 */
fun ViewModel.VMScopeAsyncDefault(lmbd: () -> Unit) {
    this.viewModelScope.async {
        withContext(Dispatchers.Default) {
            lmbd()
        }
    }
}

/**
 * Takes a color resource id and resolves it against this view's context.
 */
fun View.setBackgroundColorRes(primaryColorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(this.context, primaryColorRes))
}

/**
 * Plain-function forms for callers that cannot use the receiver syntax; each delegates to the
 * extension of the same purpose.
 */
@JvmName("dpToPx")
fun toPx(dp: Int): Float = dp.toPx()

@JvmName("screenWidthOf")
fun getScreenWidth(context: Context) = context.getScreenWidth()

@JvmName("screenHeightOf")
fun getScreenHeight(context: Context) = context.getScreenHeight()

/**
 * Both sizes come from the current display metrics, so they change with rotation.
 */
fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

/**
 * Precondition: every id referenced by the group must exist under the same root view, since
 * findViewById's result is used without a null check.
 */
@SuppressLint("SetTextI18n", "MissingPermission")
fun Group.addOnClickListener(listener: (View?) -> Unit) {
    for (id in referencedIds) {
        // Each referenced view gets its own listener; the clicked view is passed through to the
        // callback.
        rootView.findViewById<View>(id).setOnClickListener {
            listener(it)
        }
    }
}

/**
 * this should be initialised before setting page content
 */
fun Activity.setStatusBarColor(
    color: StatusBarColor = StatusBarColor.TRANSPARENT,
    isLightStatusBar: Boolean = true,
    navBarCustomColor: Int? = null
) {
    val window = this.window
    // Starts from the transparent resource color; each branch below then overrides it.
    window.statusBarColor =
        ContextCompat.getColor(window.context, R.color.status_bar_transparent)
    // Without this flag the window does not draw system bar backgrounds and statusBarColor has no
    // effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    when (color) {
        StatusBarColor.BLACK -> {
            // On API 30+ the light-status-bar appearance is cleared, giving light icons on the
            // black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                // Assigns the flag directly, replacing any other systemUiVisibility flags set
                // before.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.statusBarColor =
                ContextCompat.getColor(App.applicationContext(), R.color.black)
            // Only an Activity window context receives navigation bar setup; the BLACK case asks
            // for dark navigation icons explicitly.
            if (window.context is Activity) {
                (window.context as Activity?)?.setUpNavigationBar(true, navBarCustomColor)
            }
        }
        StatusBarColor.TRANSPARENT -> {
            // Goes edge to edge with status bar icons chosen by isLightStatusBar; the bar itself
            // is fully transparent.
            setFullScreenWithStatusBar(window, isLightStatusBar)
            window.statusBarColor = Color.TRANSPARENT
            if (window.context is Activity) {
                (window.context as Activity?)?.setUpNavigationBar(customColor = navBarCustomColor)
            }
        }
        StatusBarColor.SURFACE_PRIMARY -> {
            // Edge to edge with the default light-status-bar appearance, then tinted with the
            // surface color.
            setFullScreenWithStatusBar(window)
            window.statusBarColor =
                ContextCompat.getColor(App.applicationContext(), R.color.surface_primary)
            if (window.context is Activity) {
                (window.context as Activity?)?.setUpNavigationBar(customColor = navBarCustomColor)
            }
        }
        StatusBarColor.SURFACE_SECONDARY -> {
            setFullScreenWithStatusBar(window)
            window.statusBarColor =
                ContextCompat.getColor(App.applicationContext(), R.color.surface_secondary)
            if (window.context is Activity) {
                (window.context as Activity?)?.setUpNavigationBar(customColor = navBarCustomColor)
            }
        }
        else -> {}
    }
}

/**
 * customColor is a color resource id, not a color value; it is resolved with
 * ContextCompat.getColor below.
 */
fun Activity.setUpNavigationBar(
    isDarkIcons: Boolean = true,
    customColor: Int? = null,
    isAnimated: Boolean = true
) {
    // Lets content draw behind the system bars; the caller's views must handle insets themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window?.setNavigationBarDarkIcons(isDarkIcons)
    // Color choice: a given resource wins; otherwise dark icons get surface_primary and light
    // icons get black.
    if (customColor != null) {
        window?.setNavigationBarBackgroundColor(
            ContextCompat.getColor(App.applicationContext(), customColor),
            isAnimated
        )
    } else if (isDarkIcons) {
        window?.setNavigationBarBackgroundColor(
            ContextCompat.getColor(
                App.applicationContext(),
                R.color.surface_primary
            ), isAnimated
        )
    } else {
        window?.setNavigationBarBackgroundColor(Color.BLACK, isAnimated)
    }

    // On API 29+ the system would otherwise draw a contrast scrim over the navigation bar, hiding
    // the chosen color.
    if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
        window.isNavigationBarContrastEnforced = false
    }
}

/**
 @param isAnimated -> setting this on will animate the change
 */
fun Window.setNavigationBarBackgroundColor(color: Int, isAnimated: Boolean = true) {
    if (isAnimated) {
        // Interpolates in ARGB space from the bar's current color to the target, e.g. black to
        // white passes through greys.
        val colorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            navigationBarColor,
            color
        )
        // Each frame writes the interpolated value straight to the window's navigation bar color.
        colorAnimation.addUpdateListener { animator ->
            navigationBarColor = animator.animatedValue as Int
        }
        colorAnimation.start()
    } else {
        navigationBarColor = color
    }
}

/**
 * "dark" means dark icons, which the platform calls a light navigation bar appearance.
 */
fun Window.setNavigationBarDarkIcons(dark: Boolean) {
    // On API 30+ the mask limits the change to the navigation bar flag; 0 clears it for light
    // icons.
    if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
        this.insetsController?.setSystemBarsAppearance(
            if (dark) {
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            } else {
                0
            }, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    } else if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // On API 26 to 29 only the light-navigation flag is set or cleared, keeping the other
            // visibility flags.
            decorView.systemUiVisibility = if (dark) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    } else if (dark) {
        // SDK is too low to set the system navigation bar to dark
        navigationBarColor = Color.BLACK
    }
}

/**
 * Sets dark icons on both bars and edge-to-edge layout for the window that hosts the given view,
 * then applies the color without animation.
 */
fun Window.setNavigationBarColorToDialog(view: View, color: Int) {
    WindowCompat.setDecorFitsSystemWindows(this, false)
    val wic: WindowInsetsControllerCompat =
        WindowInsetsControllerCompat(this, view)
    wic.isAppearanceLightStatusBars = true
    wic.isAppearanceLightNavigationBars = true
    // Hidden system bars come back temporarily when the user swipes.
    wic.systemBarsBehavior =
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    navigationBarColor = color
}

/**
 * Shared by the status bar branches; a null window makes it a no-op.
 */
private fun setFullScreenWithStatusBar(
    window: Window?,
    isLightStatusBar: Boolean = true
) {
    if (window != null) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowCompat.getInsetsController(
                window,
                window.decorView
            )?.isAppearanceLightStatusBars = isLightStatusBar
        } else {
            // Below API 29 the light status bar appearance is always set, whatever
            // isLightStatusBar is.
            val wic: WindowInsetsControllerCompat =
                WindowInsetsControllerCompat(window, window.decorView)
            wic.isAppearanceLightStatusBars = true
        }
    }
}

/**
 * duration is in milliseconds; devices without a vibrator do nothing.
 */
fun FragmentActivity.vibratePhone(duration: Long) {
    val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    if (v.hasVibrator()) {
        // Vibrate for duration in ms
        // Deprecated in API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ uses a one-shot effect at the device's default amplitude.
            v.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            v.vibrate(duration)
        }
    }
}

/**
 * A null context skips tinting entirely.
 */
fun Drawable.setDrawableTint(context: Context?, colorRes: Int) {
    context?.let {
        // mutate() gives this drawable its own state so the tint does not spread to other
        // drawables loaded from the same resource.
        DrawableCompat.wrap(this).mutate().let {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, colorRes))
        }
    }
}

/**
 * Only reacts to selection changes after registration; the tab already selected keeps its current
 * font until reselected elsewhere.
 */
fun TabLayout.setupTabCustomFontOnSelectUnSelect() {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The label is taken as the second child of the tab view, so tabs with fewer than two
            // children are skipped.
            if ((tab?.view?.childCount ?: 0) > 1) {
                tab?.view?.let {
                    // Only an AppCompatTextView at that position gets the font; any other view
                    // type is left alone.
                    val textView = it[1]
                    if (textView is AppCompatTextView) {
                        textView.typeface = ResourcesCompat.getFont(
                            tab.view.context, R.font.suisse_intl_medium
                        )
                    }
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if ((tab?.view?.childCount ?: 0) > 1) {
                tab?.view?.let {
                    val textView = it[1]
                    if (textView is AppCompatTextView) {
                        textView.typeface = ResourcesCompat.getFont(
                            tab.view.context, R.font.suisse_intl_regular
                        )
                    }
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
}

/**
 * Sets a tint list with one color for all states, resolved from the resource id.
 */
fun ImageView.setTintColor(colorRes: Int) {
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    )
}

/**
 * Colors only the first occurrence of subtext; if it is absent the text is left uncolored.
 */
fun TextView.setColorSpan(subtext: String, color: Int) {
    // Re-setting the text as SPANNABLE makes getText return a Spannable that the cast below can
    // edit in place.
    setText(text, TextView.BufferType.SPANNABLE)
    val spannable: Spannable = text as Spannable
    // For "Terms and Privacy" with subtext "Privacy" the span covers indexes 10 to 17.
    val indexOfSubText = text.indexOf(subtext)
    if (indexOfSubText >= 0) {
        spannable.setSpan(
            ForegroundColorSpan(color),
            indexOfSubText,
            indexOfSubText + subtext.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Each Triple is the text to find, the color value to apply and an optional click listener; only
 * the first occurrence of each text is styled.
 */
fun TextView.makeLinks(
    links: Array<Triple<String, Int, View.OnClickListener?>>,
    makeBold: Boolean = false,
    font: Int = 0,
    underlineText: Boolean = false,
) {
    // If any link text is missing, indexOf gives -1 and setSpan throws; the exception is reported
    // and the text is left unchanged because the final setText is never reached.
    try {
        val spannableString = SpannableString(this.text)
        for (link in links) {
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val selection = (widget as TextView).text
                    // Collapsing the selection to 0 removes the highlight the link movement method
                    // leaves on the tapped span.
                    Selection.setSelection(selection as Spannable, 0)
                    widget.invalidate()
                    link.third?.onClick(widget)
                }
            }
            val startIndexOfLink = this.text.toString().indexOf(link.first)
            // Links without a listener still get color and optional styling but are not clickable.
            if (link.third != null) {
                spannableString.setSpan(
                    clickableSpan,
                    startIndexOfLink,
                    startIndexOfLink + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableString.setSpan(
                ForegroundColorSpan(link.second),
                startIndexOfLink,
                startIndexOfLink + link.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (font != 0) {
                ResourcesCompat.getFont(context, font)?.let {
                    // TypefaceSpan with a Typeface needs API 28; older versions fall back to the
                    // font's style, so only bold or italic is carried over.
                    val typefaceSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        TypefaceSpan(it)
                    } else {
                        StyleSpan(it.style)
                    }
                    spannableString.setSpan(
                        typefaceSpan,
                        startIndexOfLink,
                        startIndexOfLink + link.first.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            if (underlineText) {
                spannableString.setSpan(
                    UnderlineSpan(),
                    startIndexOfLink,
                    startIndexOfLink + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (makeBold) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndexOfLink,
                    startIndexOfLink + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Without LinkMovementMethod the ClickableSpans receive no touch events.
        this.movementMethod = LinkMovementMethod.getInstance()
        setText(spannableString, TextView.BufferType.SPANNABLE)
    } catch (e: Exception) {
        CrashReporter.notify(e)
    }
}

// Emits only values that differ from the previously emitted one
fun <T> LiveData<T>.getDistinct(): LiveData<T> {
    // The mediator observes the source only while it has active observers of its own.
    val distinctLiveData = MediatorLiveData<T>()
    // State lives in this observer object, so each call to getDistinct tracks its own last value.
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: T? = null
        override fun onChanged(obj: T) {
            // process new data if first initialize call, or new object changed from non-null to null or is not equal to prev obj
            if (!initialized) {
                // The first value passes through even when it is null.
                initialized = true
                lastObj = obj
                distinctLiveData.postValue(lastObj)
            } else if ((obj == null && lastObj != null) || obj != lastObj) {
                // postValue hands the value to the main thread; several posts before delivery
                // collapse to the last one, e.g. 1, 1, 2 reaches observers as 1 then 2.
                lastObj = obj
                distinctLiveData.postValue(lastObj)
            }
        }
    })
    return distinctLiveData
}

/**
 * Compares a derived key instead of the whole value: getUniqueValue picks the key and
 * distinctCheck returns true when the new value should be emitted.
 */
fun <T> LiveData<T>.getDistinct(
    getUniqueValue: (data: T?) -> Any?,
    distinctCheck: (data: T?, lastUniqValue: Any?) -> Boolean
): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: Any? = null
        override fun onChanged(obj: T) {
            // process new data if first initialize call, or new object changed from non-null to null or passes distinctCheck
            if (!initialized) {
                initialized = true
                // Only the derived key is kept, while the full value is what observers receive.
                lastObj = getUniqueValue(obj)
                distinctLiveData.postValue(obj)
            } else if ((obj == null && lastObj != null) || distinctCheck(obj, lastObj)) {
                // A null value after a non-null key is always emitted, whatever distinctCheck
                // says.
                lastObj = getUniqueValue(obj)
                distinctLiveData.postValue(obj)
            }
        }
    })
    return distinctLiveData
}

/**
 * viewLifecycleOwner throws when the fragment has no view; runCatching turns that case into a
 * silent no-op.
 */
fun <T> LiveData<T>.observeWithFragmentViewLifecycle(fragment: Fragment, observer: Observer<T>) {
    runCatching {
        observe(fragment.viewLifecycleOwner, observer)
    }
}

/**
 * The receiver is not used; the call goes through the singleton from getInstance.
 */
suspend fun TheraWaveBleManager.setDisplaySpeed(
    speed: Int = 1750,
    currentDevice: DeviceDetails?,
    hapticFeedback: Boolean = true
): Flow<BleResult<Boolean>> {
    val bleManager = TheraWaveBleManager.getInstance()
    // The display speed is converted to the device's actual speed for the given model before
    // sending.
    val mSpeed = SupportedDevices.getActualSpeedFromDisplaySpeed(speed, currentDevice)
    // Haptic feedback is forced off for the "Mini+" model; other or unknown devices use the flag
    // as passed.
    return bleManager.setDeviceSpeed(
        mSpeed,
        if (currentDevice?.details?.deviceModelId == "Mini+") false else hapticFeedback
    )
}

/**
 * getBackStackEntry throws when the destination is absent, which is read as false.
 */
fun NavController.isOnBackStack(@IdRes id: Int): Boolean {
    return try {
        getBackStackEntry(id)
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * Call this from the side which receiving the result
 * Use the returned MutableLiveData to access to navigation result
 */
fun <T> Fragment.getNavigationResult(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

/**
 * Removes the stored value under key from the current entry's saved state.
 */
fun Fragment.clearNavigationResult(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Bundle>(key)

/**
 * Call this from the side which is sending the result
 * (Send the data to the destination)
 */
fun Fragment.setNavigationResult(result: Bundle, key: String = "result") {
    // Writes to the previous entry, the screen that will read it from its own current entry with
    // getNavigationResult.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * Bundle.getString returns null for keys holding non-String values, so those keys map to null.
 */
fun Bundle.toStringMap(): Map<String, String?> {
    val map = HashMap<String, String?>()
    keySet().forEach { key ->
        map[key] = getString(key)
    }
    return map
}

/**
 * Stores on the current entry rather than the previous one, so the same screen reads it back.
 */
fun Fragment.setCurrentBackStackEntry(result: Bundle, key: String = "result") {
    findNavController().currentBackStackEntry?.savedStateHandle?.set(key, result)
}

fun Activity.setViewHeightPercentOfDevice(view: View, percentage: Int = 10) {
    // The height comes from the full screen height, e.g. 2000 px at 10 percent gives 200 px.
    val heightRemoveToolbar = getScreenHeight().toPercentage(percentage)
    // The params are changed in place without being reassigned, so no layout request is made here.
    view.layoutParams.height = heightRemoveToolbar
}

/**
 * Time only, in the default locale's time style; the date part is dropped.
 */
fun Session.getStartTimeString(): String = DateFormat.getTimeInstance().format(this.getStartTime(
    TimeUnit.MILLISECONDS))

fun Session.getEndTimeString(): String = DateFormat.getTimeInstance().format(this.getEndTime(
    TimeUnit.MILLISECONDS))

/**
 * Loading shows the indicator and Error hides it and shows the message; any other state, including
 * a null receiver, changes nothing.
 */
fun <T : Any?> ApiResponse<T>?.handleApiView(activity: BaseActivity){
    if (this is ApiResponse.Loading) {
        activity.showLoading()
    } else if (this is ApiResponse.Error<*>) {
        activity.hideLoading()
        CustomSnackBar.showSnackBar(
            this.message,
            true,
            activity,
            3000
        ).show(activity)
    }
}

/**
 * Does nothing unless the fragment is attached to a BaseActivity.
 */
fun <T : Any?> ApiResponse<T>?.handleApiView(baseFragment: BaseFragment) {
    val activity = baseFragment.activity
    if (activity != null && activity is BaseActivity) {
        handleApiView(activity)
    }
}

/**
 * Truncates toward zero, e.g. 999.toPercentage(10) gives 99.
 */
fun Int.toPercentage(percent: Int): Int = (this * ((percent).toFloat() / 100)).toInt()

/**
 * Builds a new formatter on every call.
 */
fun Date.toString(format: String, locale: java.util.Locale = java.util.Locale.getDefault()): String {
    val formatter = SimpleDateFormat(format, locale)
    return formatter.format(this)
}

/**
 * Each access builds a new formatter, so instances are never shared between threads.
 */
@get:JvmName("apiDateFormatValue")
val apiDateFormat get() = getApiDateFormat()

/**
 * Formats and parses in UTC with time of day to the second.
 */
@SuppressLint("SimpleDateFormat")
fun getApiDateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * Relies on the "f" plus item id tag that FragmentStateAdapter gives its fragments, where the
 * default item id equals the position; returns null if that fragment is not created yet.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    return fragmentManager.findFragmentByTag("f$currentItem")
}

fun ViewPager2.findFragmentAtPosition(
    fragmentManager: FragmentManager,
    position: Int
): Fragment? {
    return fragmentManager.findFragmentByTag("f$position")
}

/**
 * Date-only form in UTC.
 */
@SuppressLint("SimpleDateFormat")
fun getUTCDateFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/**
 * The setting holds "12", "24" or nothing; anything other than "24", including unset, reads as
 * 12-hour.
 */
fun Context.isDeviceIn24HourFormat(): Boolean {
    return android.provider.Settings.System.getString(
        this.contentResolver,
        android.provider.Settings.System.TIME_12_24
    ) == "24"
}

/**
 * Every side left out is reset to 0; setMarginSides keeps the sides it is not given.
 */
fun View.setMargin(marginLeft: Int = 0, marginTop: Int = 0, marginRight: Int = 0, marginBottom: Int = 0) {
    // Throws ClassCastException when the parent's layout params have no margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins(marginLeft, marginTop, marginRight, marginBottom)
    layoutParams = params
}

/**
 * Posted so both views have been measured before their sizes are compared.
 */
fun View?.setMaxHeightWidthAs(referenceView: View?, compareHeight: Boolean = true, compareWidth: Boolean = true) {
    this?.apply {
        this.post {
            val layoutParams: ViewGroup.LayoutParams = layoutParams
            referenceView?.let {
                // Only shrinks: a 300 px view with a 200 px reference is set to 200 px, while a
                // smaller view keeps its size.
                if (compareHeight && height > it.height) {
                    layoutParams.height = it.height
                }
                if (compareWidth && width > it.width) {
                    layoutParams.width = it.width
                }
            }
            // Reassigning the params makes the view lay out again with the new limits.
            this.layoutParams = layoutParams
        }
    }
}

/**
 * Joins a high and a low byte into an unsigned 16-bit value: 0x12 and 0x34 give 0x1234 (4660), and
 * 0xFF with 0x01 gives 65281 since each byte is masked before the shift.
 */
internal infix fun Byte.mergeAndGetInt(other: Byte): Int =
    ((this and 0xFF shl (8)) or (other and 0xFF)) and 0xFFFF

/**
 * Title-cases only a lowercase first character and leaves the rest unchanged, so "élan" becomes
 * "Élan" and an empty string is returned as is.
 */
fun String.capitalize():String {
    if (this.isNotEmpty()) {
        val tempString = StringBuilder()
        tempString.append(
            if (Character.isLowerCase(this[0])) this[0].titlecase(Locale.getDefault())
            else this[0].toString()
        )
        tempString.append(this.substring(1))
        return tempString.toString()
    }
    return this
}

/**
 * Splits on single spaces, so runs of spaces survive as empty pieces: "hello  world" becomes
 * "Hello  World".
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.capitalize() }

/**
 * Sets the given left and right margin on every tab view
 */
fun TabLayout.setMarginTab(margin:Int) {
    // The first child is the container holding one view per tab.
    val firstChild = getChildAt(0)
    if (firstChild is ViewGroup) {
        for (j in 0 until firstChild.childCount) {
            val textView = firstChild.getChildAt(j)
            // Tab views whose params have no margins are skipped.
            if (textView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = margin
                layoutParams.leftMargin = margin
            }
        }
        requestLayout()
    }
}

/**
 * Replaces the view's side margins with system bar insets; left and right are always applied, top
 * and bottom only when asked.
 */
fun View.applyWindowInsets(setBottomInsets: Boolean = true, setTopInsets: Boolean = false) {
    ViewCompat
        .setOnApplyWindowInsetsListener(this) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply the insets as margins to the view.
            (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Rewrites the existing margins, so any margin set in the layout on these sides is
                // lost.
                leftMargin = insets.left
                if (setBottomInsets) {
                    bottomMargin = insets.bottom
                }
                if (setTopInsets) {
                    topMargin = insets.top
                }
                rightMargin = insets.right
                this@applyWindowInsets.layoutParams = this
            }
            // Consuming the insets stops them from reaching this view's children.
            WindowInsetsCompat.CONSUMED
        }
}

/**
 * Clones an original list with a deep copy of the card objects
 */
fun ArrayList<LibraryCard>.cloneList(): List<LibraryCard> {
    // Builds a new list in the same order, one copy per card via deepCopy.
    return mutableListOf<LibraryCard>().also { clonedList ->
        forEach { card ->
            clonedList.add(card.deepCopy())
        }
    }
}

@get:JvmName("validUrlOf")
val String.validUrl: String get() = getValidUrl()

fun String.getValidUrl() : String  {
    return if (this.isNotEmpty() && !this.contains("https"))
        "https:$this"
    else this
}

@JvmName("stringByLocalOf")
fun getStringByLocal(context: Context?, id: Int, locale: String = "en-US") = context.getStringByLocal(id, locale)

/**
 * Returns the string resource in the given language tag regardless of the app's current locale, or
 * null for a null context.
 */
fun Context?.getStringByLocal(id: Int, locale: String = "en-US"): String? {
    this?.let {
        // Copies the configuration so the context's own resources keep their locale.
        val configuration = Configuration(it.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(locale))
        return it.createConfigurationContext(configuration).resources.getString(id)
    }
    return null
}

/**
 * Parses a yyyy-MM-dd'T'HH:mm:ss.SSS'Z' UTC date into epoch milliseconds, falling back to the current time
 */
fun String.convertUtcDateToLongMilliSeconds(): Long {
    // The pattern has no explicit locale and requires milliseconds and a literal Z; text that does
    // not fit falls back to the current time.
    try {
        val sdf =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Only ParseException is caught; other exceptions from parsing propagate to the caller.
        val date = sdf.parse(this)
        return date?.time ?: Calendar.getInstance().timeInMillis
    } catch (ex: ParseException) {
        ex.printStackTrace()
    }
    return Calendar.getInstance().timeInMillis
}

/**
 * Parses a yyyy-MM-dd HH:mm:ss UTC date, falling back to the current time
 */
fun String.apiDateFormatToDate(): Date? {
    // Shares its pattern and zone with getApiDateFormat but builds its own formatter.
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    try {
        return sdf.parse(this)
    } catch (ex: ParseException) {
        ex.printStackTrace()
    }
    // The return type allows null, yet a parse failure yields the current time instead.
    return Calendar.getInstance().time
}

/**
 * This function deletes previous queued up message with token and posting another queued message
 */
fun Handler.postDelayedWithToken(token: Any, delay: Long, runnable: Runnable) {
        // Removing by token drops any earlier pending runnable, so calls at 0 ms and 100 ms with a
        // 300 ms delay run only the second one, at 400 ms.
        removeCallbacksAndMessages(token)
        postAtTime(runnable, token, SystemClock.uptimeMillis() + delay)
    }

/**
 * If the LiveData already holds a value it is delivered once the owner is active, and then the
 * observer detaches.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // Removes the wrapper, not the passed observer, since only the wrapper was registered.
            removeObserver(this)
        }
    })
}

/**
 * Returns the view's top-left corner in screen coordinates as x and y.
 */
fun View.getLocationOnScreen(): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return Point(location[0], location[1])
}

/**
 * This function will set headers for the list that has sorting in it.
 * @param startIndex : start of the index of the list that has sorting.
 * @param endIndex : end of the index of the list that has sorting.
 * @param selector : title of the header
 */
inline fun <T : BaseListHeaderModel> Iterable<T>.setSortingListHeaderTitle(
    startIndex: Int = 0,
    endIndex: Int,
    selector: (T) -> String
) {
    // Tracks the last header set so only the first item of each letter group gets a title.
    var previousHeaderTitle = ""
    // Items outside startIndex..endIndex are ignored; inside it, an item whose letter matches the
    // previous one keeps whatever headerTitle it already had.
    forEachIndexed { index, item ->
        if (index in startIndex..endIndex) {
            // The selector must return a non-empty string, since first() is taken; "apple" gives
            // "A".
            val childValue = selector(item).first().toString().uppercase()
            val headerTitle: String = TheraBodyUtils.removeAccent(childValue)
            // For "apple", "avocado", "banana" the headers set are "A" on the first and "B" on the
            // third.
            if (previousHeaderTitle != headerTitle) {
                item.headerTitle = headerTitle
                previousHeaderTitle = headerTitle
            }
        }
    }
}

/**
 * This function will sort alphabetically from startindex to end index and return the list back..
 * @param startIndex : start of the index of the list that has sorting.
 * @param endIndex : end of the index of the list that has sorting.
 * @param selector : value you want to compare
 */
inline fun <T> Iterable<T>.sortListAlphabetically(
    startIndex: Int = 0,
    endIndex: Int,
    crossinline selector: (T) -> String
): List<T> {
    // endIndex is inclusive, so it must be below the list size or subList throws.
    val sortedList = this.toList().subList(startIndex, endIndex + 1).sortedBy(selector)
    val mutableList = sortedList.toMutableList()
    // Items before startIndex are put back at their original indexes and items after endIndex are
    // appended, e.g. d, c, b, a with range 1..2 gives d, b, c, a.
    forEachIndexed { index, item ->
        if (index < startIndex) mutableList.add(index, item)
        if (index > endIndex) mutableList.add(item)
    }
    return mutableList.toMutableList()
}

/**
 * Sets the start destination of the given nested graph, then navigates with navDirection
 * if the current destination has that action.
 */
fun NavController.navigateToGraphWithStartDestination(navDirection: NavDirections, graphId: Int, startDestinationId: Int) {
    // Throws if graphId does not name a NavGraph in the current graph.
    val graph = (graph.findNode(graphId) as NavGraph)
    // The new start destination stays on the graph after this call.
    graph.setStartDestination(startDestinationId)
    // Navigates only when the current destination has the action; otherwise the call does nothing
    // beyond the start destination change.
    if (currentDestination?.getAction(navDirection.actionId) != null) {
        navigate(navDirection)
    }
}

/**
 * An empty values list counts as a match, so it acts as "no filter".
 */
fun <T> Iterable<T>.containsAnyOrEmpty(values: List<T>): Boolean {
    return values.isEmpty() || intersect(values).isNotEmpty()
}

// The forms some callers use: the receiver passed as the first argument, or named sides.

@JvmName("setMarginSides")
fun View.setMargin(
    left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null,
    start: Int? = null, end: Int? = null
) {
    // Only the sides named are changed; the others keep their margins.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // Each null side falls back to the current margin, so setMargin(top = 8) changes only the top.
    params.setMargins(left ?: params.leftMargin, top ?: params.topMargin, right ?: params.rightMargin, bottom ?: params.bottomMargin)
    // Start and end are applied after the absolute sides, so they take effect in addition to them.
    start?.let { params.marginStart = it }
    end?.let { params.marginEnd = it }
    layoutParams = params
}

/**
 * These wrappers only forward to the extensions, passing the first argument as the receiver and
 * keeping the same defaults.
 */
@JvmName("showToastOf")
fun showToast(text: String) = text.showToast()

@JvmName("capitalizeWordsOf")
fun capitalizeWords(text: String) = text.capitalizeWords()

@JvmName("convertUtcDateToLongMilliSecondsOf")
fun convertUtcDateToLongMilliSeconds(date: String) = date.convertUtcDateToLongMilliSeconds()

@JvmName("setDrawableTintOf")
fun setDrawableTint(drawable: Drawable, context: Context?, colorRes: Int) = drawable.setDrawableTint(context, colorRes)

@JvmName("applyWindowInsetsOf")
fun applyWindowInsets(view: View, setBottomInsets: Boolean = true, setTopInsets: Boolean = false) =
    view.applyWindowInsets(setBottomInsets, setTopInsets)

/**
 * Returns the Job from the ViewModel extension.
 */
@JvmName("launchWithCatchingOf")
fun launchWithCatching(viewModel: ViewModel, lmbd: suspend () -> Unit) = viewModel.launchWithCatching(lmbd)

/**
 * Defaults to the main dispatcher, as the extension does.
 */
@JvmName("safeLaunchOf")
fun safeLaunch(
    scope: CoroutineScope,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
) = scope.safeLaunch(coroutineDispatcher, block)
