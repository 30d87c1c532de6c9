package stubs.host

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the Android host's VPN interface, which Robolectric lacks (registered for the tests in
 * robolectric.properties). `establish()` gives one end of a socket pair as the tun descriptor; the other end,
 * [device], plays the system's side: what the tunnel writes there is "sent to the device", what a test writes
 * there is "a packet from an app".
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @Implementation
    protected fun establish(): ParcelFileDescriptor {
        val pair = ParcelFileDescriptor.createSocketPair()
        device = pair[1]
        return pair[0]
    }

    companion object {
        /** The system's end of the last established tun descriptor. */
        @JvmStatic
        var device: ParcelFileDescriptor? = null
    }
}
