package network

import api.request.ServiceLocator
import app.server.AccountApiImpl

// The backend clients under the name the logout flow uses.
object ApiClients {
    /**
     * The API is looked up on every call and is not cached here.
     */
    fun accountApi(): AccountApiImpl = ServiceLocator.accountApi()
}
