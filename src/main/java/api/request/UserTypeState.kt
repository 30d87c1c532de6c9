package api.request

/** Whether a change of the user's type still waits to be announced to the screens (ACTION_UPDATE_USER_TYPE). */
object UserTypeState {
    /**
     * Volatile, so a flag set on one thread is seen on the others.
     */
    @Volatile
    var updatePending = false
}
