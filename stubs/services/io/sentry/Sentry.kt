// Stand-in for the Sentry SDK: keeps the options, the breadcrumbs and the captured events of this
// process and writes each event to the log (no service is reached).
package io.sentry

import android.util.Log

enum class SentryLevel { DEBUG, INFO, WARNING, ERROR, FATAL }

open class SentryOptions {
    var dsn: String? = null
    var environment: String? = null
    var release: String? = null
    var tracesSampleRate: Double? = null
}

class SentryEvent(val level: SentryLevel, val message: String?, val throwable: Throwable?, val breadcrumbs: List<String>)

object Sentry {
    fun interface OptionsConfiguration<T> {
        fun configure(options: T)
    }

    var options: SentryOptions? = null
        private set
    private val breadcrumbs = ArrayDeque<String>()
    val events = mutableListOf<SentryEvent>()

    fun init(options: SentryOptions) {
        this.options = options
    }

    @JvmStatic
    fun isEnabled() = options?.dsn?.isNotEmpty() == true

    @JvmStatic
    @Synchronized
    fun addBreadcrumb(message: String) {
        if (!isEnabled()) return
        breadcrumbs.addLast(message)
        if (breadcrumbs.size > 100) breadcrumbs.removeFirst()
    }

    @JvmStatic
    fun captureException(throwable: Throwable) = capture(SentryEvent(SentryLevel.ERROR, throwable.message, throwable, breadcrumbs.toList()))

    @JvmStatic
    fun captureMessage(message: String, level: SentryLevel) = capture(SentryEvent(level, message, null, breadcrumbs.toList()))

    @Synchronized
    private fun capture(event: SentryEvent) {
        if (!isEnabled()) return
        events.add(event)
        Log.e("Sentry", "[${options?.environment}] ${event.level} ${event.message}", event.throwable)
    }
}
