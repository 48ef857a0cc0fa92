// Stand-in for Amplify's entry point: holds the Auth category, its plugin and the configuration.
package com.amplifyframework.core

import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AuthCategory
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import org.json.JSONObject

class AmplifyConfiguration private constructor(val json: JSONObject) {
    companion object {
        @JvmStatic
        @Throws(AmplifyException::class)
        fun fromConfigFile(context: Context, configFileResourceId: Int): AmplifyConfiguration = try {
            val text = context.resources.openRawResource(configFileResourceId).bufferedReader().use { it.readText() }
            AmplifyConfiguration(JSONObject(text))
        } catch (e: Exception) {
            throw AmplifyException("Failed to read the configuration file", e, "Check res/raw.")
        }
    }
}

/**
 * Only the Auth category with one Cognito plugin is kept here, unlike Amplify, which also holds
 * its other categories.
 */
object Amplify {
    @JvmField val Auth = AuthCategory()
    private var plugin: AWSCognitoAuthPlugin? = null
    private var configured = false

    @JvmStatic
    @Throws(AmplifyException::class)
    fun addPlugin(plugin: AWSCognitoAuthPlugin) {
        // After configure the configured plugin stays in use, as the category is set up once.
        if (!configured) this.plugin = plugin
    }

    @JvmStatic
    @Throws(AmplifyException::class)
    fun configure(configuration: AmplifyConfiguration, context: Context) {
        if (configured) throw AmplifyException("Amplify was configured already", "Configure it once per process.")
        if (!configuration.json.has("auth")) throw AmplifyException("No auth section in the configuration", "Add one.")
        Auth.setPlugin(plugin ?: throw AmplifyException("No auth plugin was added", "Add the Cognito plugin."))
        configured = true
    }
}
