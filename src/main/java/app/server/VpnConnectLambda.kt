/*
 * Runs a native VPN connect as a suspend lambda, reading the port reference only when invoked;
 * null becomes 0.
 */
package app.server

import alravio.free.vpn.proxy.base.vpn.VPNNative
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class VpnConnectLambda(private val address: String, private val portRef: Ref.ObjectRef<Int?>) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(p1: CoroutineScope): Long = VPNNative.connect(address, portRef.element ?: 0, 0)
}
