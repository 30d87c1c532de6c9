package user

import api.request.AppHelper
import app.data.UserInfo

/** The signed-in user of this session, as AppHelper holds it. */
object UserSession {
    /**
     * Read anew on each access, so it always follows AppHelper.user.
     */
    val userInfo: UserInfo? get() = AppHelper.user
    /**
     * Same value as userInfo; both read AppHelper.user on every access.
     */
    val currentUser: UserInfo? get() = AppHelper.user
}
