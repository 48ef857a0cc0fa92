/*
 * Sets up process-wide state when the app starts: it stores itself as a static instance, builds
 * the network clients, starts third-party SDKs, then sets up locale, BLE, RxJava error handling
 * and a process lifecycle observer. On China builds the SDKs start only if the saved
 * "cn_privacy_conf" flag is true. A crash handler, installed when the object is constructed,
 * cancels the player notification and then passes the crash on to the handler that was there
 * before. Companion functions give other code access to the instance, its context and the
 * foreground state.
 */
package com.miravo

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.amplifyframework.AmplifyException
import com.ixreno.BaseBleManager
import com.miravo.datarepo.api.apollo.ApolloManager
import com.miravo.datarepo.api.retrofit.RetrofitManager
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.CrashReporter
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.notifications.AppNotificationManager
import com.miravo.utils.ApplicationObserver
import com.miravo.widget.playerManager.PlayerNotificationManager
import com.google.firebase.FirebaseApp
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.CoroutineExceptionHandler

class App : Application() {

    companion object {
        private val appLifecycleObserver: ApplicationObserver = ApplicationObserver()
        /**
         * Stays null until onCreate runs, so applicationContext() throws before that point because
         * of the !! operator.
         */
        private var instance: App? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        }
        fun getInstance(): App? {
            return instance
        }

        /**
         * Whether the webview workaround in [LocaleManager] has completed.
         */
        fun isAppRunning(): Boolean {
            return LocaleManager.isWebviewWorkaroundComplete()
        }

        fun isAppInForeground(): Boolean {
            // The observer gets lifecycle events only after onCreate registers it, so before that
            // it has seen no foreground transition.
            return appLifecycleObserver.AppInForegroundForAtLeast(3000)
        }
    }


    /**
     * Property initializers run before the init block, so this holds the previous handler and not
     * the lambda below, which keeps the chained call from calling itself.
     */
    private val defaultExceptionHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            //Cancel notification with id 9999
            notificationManager.cancel(PlayerNotificationManager.NOTIFICATION_ID)

            defaultExceptionHandler?.uncaughtException(t, e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that managers started below can call applicationContext().
        instance = this
        RetrofitManager.initBaseRetrofit()
        ApolloManager.initApolloClient()

        if (AppConstant.IS_CHINA_BUILD) {
            // The flag defaults to false, so on a first China launch the SDKs are not started
            // here.
            if (PrefManager.preferences.getBoolean("cn_privacy_conf", false)) {
                init3rdPartySDKs()
            }
        } else {
            init3rdPartySDKs()
        }

        LocaleManager.init(this)
        BaseBleManager.init(applicationContext, AppConstant.IS_INTERNAL_BUILD)
        // With an empty handler, RxJava errors that cannot be delivered are dropped instead of
        // being sent to the uncaught exception handler.
        RxJavaPlugins.setErrorHandler { throwable -> }

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    /**
     * Starts the third party SDKs; on China builds only once the privacy confirmation is saved
     */
    @Throws(AmplifyException::class)
    fun init3rdPartySDKs() {
        CrashReporter.init(this)
        AuthManager.init(applicationContext)
        AnalyticsLogger.init(applicationContext)
        // Initialize the Firebase SDK
        FirebaseApp.initializeApp(applicationContext)
        AppNotificationManager.initIterable(this)
    }
}
