package vpncore

/** A tunnel's receiver of native events, registered per handle in VPNNative. */
interface EventCallback
