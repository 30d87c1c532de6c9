package app.region.check

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// The TLS set-up the API requests use in release builds: a TLS context over the platform's trusted certificates.
class SslConfigHolder private constructor() {

    /**
     * init(null) loads the platform's default certificates; first() throws if the factory offers
     * no X509TrustManager.
     */
    val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    // Null when the platform offers no TLS context; callers then keep the client's default.
    val sslSocketFactory: SSLSocketFactory? = runCatching {
        // Any failure here, including a missing "TLS" provider, turns into null.
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
    }.getOrNull()

    companion object {
        // Built on first use; lazy synchronizes the build by default.
        val instance: SslConfigHolder by lazy { SslConfigHolder() }
    }
}
