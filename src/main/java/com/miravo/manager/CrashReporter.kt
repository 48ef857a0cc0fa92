/*
 * Sets up Sentry crash and error reporting and forwards breadcrumbs, exceptions and messages to
 * it. init must run before the other calls so Sentry has its DSN, environment and release. The
 * environment name comes from the flavor string: with "prod", no branch matches, so the else gives
 * "Production". About one in ten transactions is sampled for tracing.
 */
package com.miravo.manager

import com.miravo.App

import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid

object CrashReporter {
    fun init(app: App) {
        // build flavor of this app
        val flavor = "prod"
        val environment: String = when {
            flavor.equals("dev", ignoreCase = true) -> {
                "QA"
            }
            flavor.equals("rc", ignoreCase = true) -> {
                "Staging"
            }
            flavor.equals("chinaDev", ignoreCase = true) -> {
                "QA-China"
            }
            flavor.equals("chinaRc", ignoreCase = true) -> {
                "Staging-China"
            }
            flavor.equals("chinaProd", ignoreCase = true) -> {
                "Production-China"
            }
            else -> {
                "Production"
            }
        }

        SentryAndroid.init(app) { options ->
            options.dsn = "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID"
            options.environment = environment
            options.release = "10.0.1"
            options.tracesSampleRate = 0.1
        }
    }

    fun leaveBreadCrumb(msg: String) {
        // Breadcrumbs are kept and attached to later captured events, giving them context.
        Sentry.addBreadcrumb(msg)
    }

    fun notify(e: Throwable) {
        Sentry.captureException(e)
    }

    fun notifyMessage(message: String) {
        // Plain messages are recorded at ERROR level, so they show as errors alongside exceptions.
        Sentry.captureMessage(message, SentryLevel.ERROR);
    }
}
