/*
 * Bundles a RequestConfig with an OkHttpClient as a value: equality, hashing and the text form all
 * use both fields, so two wrappers match only when both config and client are equal.
 */
package app.request

import okhttp3.OkHttpClient

class ClientWrapper(
    val config: RequestConfig,
    val client: OkHttpClient,
) {
    companion object {
        val registry = ArrayList<Any?>()
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is ClientWrapper) {
            false
        } else {
            val wrapper = other
            if (this.config != wrapper.config) {
                false
            } else if (this.client != wrapper.client) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        var result = config.hashCode()
        // Multiplying by 31 before adding makes field order count: config hash 2 and client hash 5
        // give 67, but swapped they give 157.
        result = (result * 31)
        result += client.hashCode()
        return result
    }

    override fun toString(): String {
        return "Client(config=" + this.config + ", client=" + this.client + ")"
    }
}
