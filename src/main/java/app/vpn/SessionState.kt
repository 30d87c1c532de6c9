package app.vpn

/** The life cycle of a [VPNSession]: IDLE → CONNECTING → CONNECTED → DISCONNECTING → IDLE. */
enum class SessionState {
    IDLE, CONNECTING, CONNECTED, DISCONNECTING
}
