/*
 * Stand-in for the app's backend: one okhttp MockWebServer on this machine that answers the REST
 * endpoints of ApiService and the four GraphQL operations through BackendDispatcher. start() points
 * RetrofitManager and ApolloManager at it through the system properties they read. Preset images,
 * which the app loads over https only, come from a second, https server with a self-signed
 * certificate that this JVM then trusts; it starts when a response first names an image.
 */
package com.miravo.stubs.backend

import java.net.InetAddress
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object BackendStandIn {
    private var server: MockWebServer? = null
    private var images: MockWebServer? = null
    private val certificate by lazy {
        HeldCertificate.Builder().addSubjectAlternativeName(InetAddress.getByName("localhost").canonicalHostName).build()
    }

    /** Starts the server once and returns its base URL, e.g. "http://127.0.0.1:40123/". */
    @Synchronized
    fun start(): String {
        val running = server ?: MockWebServer().also {
            it.dispatcher = BackendDispatcher(BackendState(), ::imagesUrl)
            it.start()
            server = it
        }
        val baseUrl = running.url("/").toString()
        System.setProperty("miravo.api.baseUrl", baseUrl)
        System.setProperty("miravo.graphql.url", running.url("/graphql").toString())
        return baseUrl
    }

    /**
     * The base URL of the https image server, started on first use with the same dispatcher. Https
     * connections then also trust it, through a TLS context of the first security provider (as the
     * default context is: a test's provider list is set up only once it runs).
     */
    @Synchronized
    fun imagesUrl(): HttpUrl = (images ?: MockWebServer().also {
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).addPlatformTrustedCertificates().build()
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust.trustManager), null) }.socketFactory)
        it.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        it.dispatcher = server!!.dispatcher
        it.start()
        images = it
    }).url("/")

    @Synchronized
    fun stop() {
        server?.shutdown()
        images?.shutdown()
        server = null
        images = null
    }
}
