package session

/** The account screen's logout block, as CallbackDispatcher names it. */
typealias AccountLogoutCoroutine = account.LogoutCoroutine
