package app.dialog

/** On the main thread: shows [progress] of [total] bytes of the promoted app's download on [holder]. */
class ProgressUpdate(val progress: Long, val total: Long, val holder: ProgressHolder) : () -> Unit {
    override fun invoke() {
        // For example, 512 of 2048 gives 25. A total of 0 gives 0 when progress is 0, and
        // Int.MAX_VALUE otherwise.
        val percent = (progress.toFloat() / total * 100).toInt()
        holder.progressBar?.progress = percent
        holder.percentView?.text = "$percent%"
    }
}
