package app.server

// The backend APIs that hand out the VPN server lists and tokens (ServerRepository).
interface ApiProvider
