package app.data

/**
 * A plain class, not a data class, so equality is by identity. displayState is the only mutable
 * field.
 */
class NoticeInfo(
    val messageId: Int,
    val messageLevel: Int,
    val title: String,
    val desc: String,
    val showType: Int,
    val typeHref: String,
    val typeStore: String,
    var displayState: Int,
    val startTime: Long,
    val endTime: Long,
    val priority: Int,
    val countryValue: String,
    val targetVersions: String,
    val userTypeLimited: Boolean,
    val showUserType: String,
    val messageNumberKey: String, // 消息标识码
    val clickMessageKey: String, // 点击标识
    val closeMessageKey: String, // 关闭标识
    val createTime: Long,
) {
    /** The names the main tab's message banner reads: the show event, the click kind (0 none), the close mode (1 shows it), the text. */
    val type get() = messageNumberKey
    val clickAction get() = showType
    val closeMode get() = displayState
    val content get() = desc
}
