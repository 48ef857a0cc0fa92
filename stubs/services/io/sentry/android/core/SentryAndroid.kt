// Stand-in for Sentry's Android entry point: applies the app's option block and enables the
// Sentry stand-in.
package io.sentry.android.core

import android.content.Context
import io.sentry.Sentry
import io.sentry.SentryOptions

class SentryAndroidOptions : SentryOptions()

object SentryAndroid {
    @JvmStatic
    fun init(context: Context, configuration: Sentry.OptionsConfiguration<SentryAndroidOptions>) {
        val options = SentryAndroidOptions()
        configuration.configure(options)
        Sentry.init(options)
    }
}
