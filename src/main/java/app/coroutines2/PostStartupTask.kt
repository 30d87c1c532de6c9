package app.coroutines2

/**
 * The main screen's follow-up start-up work, launched on the presenter once the start-up logged in: the
 * main tab's notice lookup ([LoginCheckLambda]), under the name MainStartupTask gives it.
 */
typealias PostStartupTask = LoginCheckLambda
