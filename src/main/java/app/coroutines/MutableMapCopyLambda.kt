package app.coroutines

/**
 * Runs the block on a mutable copy of the current state, so the original map is left unchanged.
 */
internal class MutableMapCopyLambda(private val block: suspend (ForgotPasswordFragment) -> Unit) {
  suspend operator fun invoke(current: ForgotPasswordFragment): ForgotPasswordFragment = ForgotPasswordFragment(current.asMap().toMutableMap(), false).also { block(it) }
}
