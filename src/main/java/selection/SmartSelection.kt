package selection

/** The smart-location row of the server list: choosing it connects without a city. */
typealias SmartSelection = app.vpn2.ServiceItem
