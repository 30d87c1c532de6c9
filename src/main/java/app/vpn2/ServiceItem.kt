package app.vpn2

/** The list row that is not a city, such as the smart-location row (kind 100) at the top of the server list. */
typealias ServiceItem = SelectionBase
