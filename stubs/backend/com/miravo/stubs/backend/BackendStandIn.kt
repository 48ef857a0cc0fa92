/*
 * Stand-in for the app's backend: one okhttp MockWebServer on this machine that answers the REST
 * endpoints of ApiService and the four GraphQL operations through BackendDispatcher. start() points
 * RetrofitManager and ApolloManager at it through the system properties they read.
 */
package com.miravo.stubs.backend

import okhttp3.mockwebserver.MockWebServer

object BackendStandIn {
    private var server: MockWebServer? = null

    /** Starts the server once and returns its base URL, e.g. "http://127.0.0.1:40123/". */
    @Synchronized
    fun start(): String {
        val running = server ?: MockWebServer().also {
            it.dispatcher = BackendDispatcher(BackendState())
            it.start()
            server = it
        }
        val baseUrl = running.url("/").toString()
        System.setProperty("miravo.api.baseUrl", baseUrl)
        System.setProperty("miravo.graphql.url", running.url("/graphql").toString())
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("Backend stand-in at ${start()}")
        Thread.currentThread().join()
    }
}
