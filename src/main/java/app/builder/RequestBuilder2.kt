package app.builder

import app.http.ClientHolder
import app.request.RequestConfig
import javax.net.ssl.SSLSocketFactory

// Collects a request's settings in config; a subclass turns them into a request with build().
abstract class RequestBuilder2(url: String, method: String) {

    val config = RequestConfig(url, method)

    abstract fun build(): ClientHolder

    /**
     * Each setter returns this builder, so calls can chain before build().
     */
    fun followRedirects(follow: Boolean) = apply { config.followRedirects = follow }

    fun retryPolicy(policy: Pair<Int, Long>?) = apply { config.retryPolicy = policy }

    fun setSslSocketFactory(factory: SSLSocketFactory) = apply { config.sslSocketFactory = factory }

    /**
     * Form fields merge into one map, created on first use. A later value for the same key
     * replaces the earlier one.
     */
    fun addFormFields(fields: Map<String, String>) = apply {
        (config.formFields ?: HashMap<String, String>().also { config.formFields = it }).putAll(fields)
    }
}
