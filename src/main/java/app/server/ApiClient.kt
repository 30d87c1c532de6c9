package app.server

// The signed-request client: callers name ApiConnectHelper also as ApiClient.
typealias ApiClient = ApiConnectHelper
