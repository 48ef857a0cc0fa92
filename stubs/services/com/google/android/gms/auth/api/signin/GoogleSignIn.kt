// Stand-in for Google Sign-In as Google Fit uses it: one local account per app whose granted
// extensions (Fit data types) are kept in the app's preferences; requesting permissions grants them
// and hands the caller RESULT_OK for its request code, as the consent screen does when accepted.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.tasks.Task

class GoogleSignInAccount internal constructor(internal val context: Context) {
    internal val prefs get() = context.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE)
    val grantedScopes: Set<String> get() = prefs.getStringSet("scopes", emptySet())!!
}

class GoogleSignInOptions private constructor(val extensions: List<FitnessOptions>) {
    class Builder {
        private val extensions = mutableListOf<FitnessOptions>()
        fun addExtension(extension: FitnessOptions) = apply { extensions.add(extension) }
        fun build() = GoogleSignInOptions(extensions)
    }
}

class GoogleSignInClient internal constructor(private val context: Context) {
    /**
     * Only clears the locally kept scopes and returns a settled task; Google Sign-In revokes the
     * grant with Google's servers.
     */
    fun revokeAccess(): Task<Void?> {
        GoogleSignInAccount(context).prefs.edit().remove("scopes").apply()
        return Task.forResult(null)
    }
}

object GoogleSignIn {
    @JvmStatic
    fun getAccountForExtension(context: Context, options: FitnessOptions) =
        GoogleSignInAccount(context.applicationContext)

    @JvmStatic
    fun hasPermissions(account: GoogleSignInAccount?, options: FitnessOptions): Boolean =
        account != null && account.grantedScopes.containsAll(options.scopes)

    /**
     * Grants the scopes at once and posts RESULT_OK to the activity's onActivityResult on the main
     * thread, where Google Sign-In first shows a consent screen that the user may decline.
     */
    @JvmStatic
    fun requestPermissions(activity: Activity, requestCode: Int, account: GoogleSignInAccount?, options: FitnessOptions) {
        grant(account ?: GoogleSignInAccount(activity.applicationContext), options)
        val onResult = Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        onResult.isAccessible = true
        Handler(Looper.getMainLooper()).post { onResult.invoke(activity, requestCode, Activity.RESULT_OK, null) }
    }

    @JvmStatic
    fun requestPermissions(fragment: Fragment, requestCode: Int, account: GoogleSignInAccount?, options: FitnessOptions) {
        grant(account ?: GoogleSignInAccount(fragment.requireContext().applicationContext), options)
        @Suppress("DEPRECATION")
        Handler(Looper.getMainLooper()).post { fragment.onActivityResult(requestCode, Activity.RESULT_OK, null) }
    }

    private fun grant(account: GoogleSignInAccount, options: FitnessOptions) {
        account.prefs.edit().putStringSet("scopes", account.grantedScopes + options.scopes).apply()
    }

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context.applicationContext)
}
