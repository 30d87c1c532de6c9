package connect

/** The main presenter's reporter of the VPN service's events (it holds one; no member is called yet). */
class ServiceReporter
