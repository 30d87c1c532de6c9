package app.data

/**
 * The rating prompt's remote settings (config key review_config): prompt type, minutes of connection,
 * days since install and days between prompts; the screens read them under the names below.
 */
class FiveStarConfig(
    val _reviewType: Int,
    val startAfterConnection: Int,
    val startAfterInstall: Int,
    val startAfterNextEvaluation: Int,
    val _isEnable: Boolean,
) {
    val enabled: Boolean get() = _isEnable
    val type: Int get() = _reviewType
    val showType: Int get() = _reviewType
    val minMinutes: Int get() = startAfterConnection
    val minDays: Int get() = startAfterInstall
    val firstShowDays: Int get() = startAfterInstall
    val intervalDays: Int get() = startAfterNextEvaluation
}
