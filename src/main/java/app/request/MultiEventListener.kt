/*
 * Sends every OkHttp call event on to each listener in one shared set, so one EventListener on a
 * client can feed any number of observers. Each override walks the set in insertion order and
 * passes the same arguments on unchanged, adding no behaviour of its own. Listeners must be put in
 * the companion set before events fire, and every entry must be an EventListener, since each
 * dispatch casts it. A listener that throws stops that event from reaching the listeners after it,
 * and the exception goes back to OkHttp.
 */
package app.request

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class MultiEventListener : EventListener() {
    companion object {
        /**
         * This set is shared by every instance, so all clients using this class reach the same
         * observers. The LinkedHashSet keeps one entry per equal object and delivers events in the
         * order entries were added. A null entry or one that is not an EventListener makes every
         * dispatch throw when it reaches that entry.
         */
        val listeners = LinkedHashSet<Any?>()
    }
    /**
     * In OkHttp's event order this comes first for each call, and callEnd or callFailed ends it.
     */
    override fun callStart(call: Call) {
        for (listener in listeners) {
            (listener as EventListener).callStart(call)
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        for (listener in listeners) {
            (listener as EventListener).dnsStart(call, domainName)
        }
    }

    /**
     * The resolved address list is passed on as received, so every listener sees the same list
     * object.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        val iterator: Iterator<*> = listeners.iterator()

        // The set's iterator is fail-fast: adding or removing a listener while this loop runs
        // throws ConcurrentModificationException.
        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.dnsEnd(call, domainName, inetAddressList)
        }

    }

    /**
     * The proxy is the one chosen for this attempt; a direct connection passes Proxy.NO_PROXY.
     */
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.connectStart(call, inetSocketAddress, proxy)
        }

    }

    override fun secureConnectStart(call: Call) {
        val iterator: Iterator<*> = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.secureConnectStart(call)
        }

    }

    /**
     * The handshake may be null and is passed on as it is, so each listener must handle null
     * itself.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        val iterator: Iterator<*> = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.secureConnectEnd(call, handshake)
        }

    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.connectEnd(call, inetSocketAddress, proxy, protocol)
        }

    }

    /**
     * The protocol may be null here, as in connectEnd. OkHttp can call connectStart again after
     * this event when it tries another route.
     */
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        }

    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.connectionAcquired(call, connection)
        }

    }

    /**
     * Acquire and release mark the start and end of one call's use of a connection, and listeners
     * that keep per-connection state need both events.
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.connectionReleased(call, connection)
        }

    }

    override fun requestHeadersStart(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.requestHeadersStart(call)
        }

    }

    /**
     * This is the request whose headers were just written, which can differ from the call's
     * original request after interceptors run.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.requestHeadersEnd(call, request)
        }

    }

    override fun requestBodyStart(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.requestBodyStart(call)
        }

    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.requestBodyEnd(call, byteCount)
        }

    }

    /**
     * Every listener receives the same IOException instance.
     */
    override fun requestFailed(call: Call, ioe: IOException) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.requestFailed(call, ioe)
        }

    }

    override fun responseHeadersStart(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.responseHeadersStart(call)
        }

    }

    /**
     * At this point the response has headers, but its body has not been read.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.responseHeadersEnd(call, response)
        }

    }

    override fun responseBodyStart(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.responseBodyStart(call)
        }

    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.responseBodyEnd(call, byteCount)
        }

    }

    override fun responseFailed(call: Call, ioe: IOException) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.responseFailed(call, ioe)
        }

    }

    /**
     * OkHttp ends each call with either callEnd or callFailed, so listeners that track open calls
     * see one of the two.
     */
    override fun callEnd(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.callEnd(call)
        }

    }

    override fun callFailed(call: Call, ioe: IOException) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.callFailed(call, ioe)
        }

    }

    override fun canceled(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.canceled(call)
        }

    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.proxySelectStart(call, url)
        }

    }

    /**
     * The proxy list is the one OkHttp picked for this URL, passed on without filtering.
     */
    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.proxySelectEnd(call, url, proxies)
        }

    }

    override fun satisfactionFailure(call: Call, response: Response) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.satisfactionFailure(call, response)
        }

    }

    override fun cacheHit(call: Call, response: Response) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.cacheHit(call, response)
        }

    }

    override fun cacheMiss(call: Call) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.cacheMiss(call)
        }

    }

    /**
     * The cache events pass through like all the others; this one hands on the cached response
     * that was revalidated.
     */
    override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        val iterator = listeners.iterator()

        while(iterator.hasNext()) {
            val listener = iterator.next() as EventListener
            listener.cacheConditionalHit(call, cachedResponse)
        }

    }
}
