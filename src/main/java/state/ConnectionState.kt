package state

/** What the network callback last saw: nothing yet, a plain network, a VPN network, or no network. */
enum class ConnectionState { INITIAL, ACTIVE, VPN, LOST }
