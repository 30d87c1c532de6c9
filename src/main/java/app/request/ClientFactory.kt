package app.request

import app.region.check.SslConfigHolder
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

// Builds the OkHttp client for one request configuration; BaseRequest caches it in ClientWrapper.registry.
object ClientFactory {

    /**
     * The setting "abc.backend" (a base URL) sends every request to that server instead of the host the code
     * names, keeping path and query: how runs off-device reach the backend stand-in on this machine.
     */
    const val BACKEND_SETTING = "abc.backend"

    fun create(config: RequestConfig): ClientWrapper {
        // Connection-failure retries are on only when the config has a retryPolicy.
        val builder = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
            .followRedirects(config.followRedirects)
            .followSslRedirects(config.followRedirects)
            .retryOnConnectionFailure(config.retryPolicy != null)
        // Without a proxy in the config, OkHttp's default selection applies.
        config.proxy?.let { builder.proxy(it) }
        config.sslSocketFactory?.let {
            // OkHttp needs the trust manager that matches the socket factory; here it is the
            // platform one.
            builder.sslSocketFactory(it, SslConfigHolder.instance.trustManager)
        }
        // The property is read on every request, so setting it takes effect without rebuilding the
        // client; when it is unset or unparsable, the request goes out untouched.
        builder.addInterceptor { chain ->
            val backend = System.getProperty(BACKEND_SETTING)?.toHttpUrlOrNull()
                ?: return@addInterceptor chain.proceed(chain.request())
            val url = chain.request().url.newBuilder()
                .scheme(backend.scheme).host(backend.host).port(backend.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
        return ClientWrapper(config, builder.build())
    }
}
