package coroutines

import kotlinx.coroutines.CoroutineScope

/** The scope the account coroutines (sign-in, password reset) run in: a presenter's launch scope. */
typealias TaskScope = CoroutineScope
