/*
 * Tracks the networks that have internet capability while the lifecycle owner is between onStart
 * and onStop. It registers a network callback on start and unregisters it on stop. Both system
 * callbacks post their work to the main looper, so the network set and the listener are only
 * touched on the main thread.
 */
package com.miravo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports internet availability to onInternetAvailable (on the main thread) while the owner is
 * started: true when a network with internet comes up, false when the last such network is lost.
 */
class LifeCycleAwareConnectivityCallback(
    context: Context,
    owner: LifecycleOwner,
    private val onInternetAvailable: (Boolean) -> Unit
) : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private var registered = false
    /**
     * Networks currently reported as having internet; used so losing one of several networks does
     * not report false.
     */
    private val availableNetworks = mutableSetOf<Network>()

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // Cleared before registering, so networks seen before the last stop do not keep the state
        // true; registering again reports the networks that are up at that time.
        availableNetworks.clear()
        connectivityManager.registerNetworkCallback(request, this)
        registered = true
    }

    override fun onStop(owner: LifecycleOwner) {
        // The flag keeps onStop from unregistering a callback that is not registered, which
        // ConnectivityManager rejects with an exception.
        if (registered) connectivityManager.unregisterNetworkCallback(this)
        registered = false
    }

    override fun onAvailable(network: Network) {
        // True is reported for every network that comes up, even when another one was already up.
        mainHandler.post {
            availableNetworks.add(network)
            onInternetAvailable(true)
        }
    }

    override fun onLost(network: Network) {
        mainHandler.post {
            availableNetworks.remove(network)
            // Example: with Wi-Fi and mobile both up, losing Wi-Fi leaves one entry and reports
            // nothing; losing mobile afterwards empties the set and reports false.
            if (availableNetworks.isEmpty()) onInternetAvailable(false)
        }
    }
}
