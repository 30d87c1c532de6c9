/*
 * Pairs a tag with an optional stack frame, equal and hashed by both, and prints as a bracketed
 * label such as [12:run(Main.kt:40):net].
 */
package app.logger

class CallerInfo(val tag: String, val element: StackTraceElement?)
{
	override fun equals(other: Any?): Boolean
	{
		if (this === other)
			return true
		if (other !is CallerInfo)
			return false

		if (tag != other.tag)
			return false
		if (element != other.element)
			return false

		return true
	}

	override fun hashCode(): Int
	{
		var result = tag.hashCode()
		result = 31 * result + (element?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String
	{
		return StringBuilder("[").apply {
			// The id comes from the thread calling toString, not from the thread that captured the
			// frame.
			append(Thread.currentThread().id)
			if (element != null) {
				val methodName = element.methodName
				val fileName = element.fileName
				val lineNumber = element.lineNumber
				append(":$methodName($fileName:$lineNumber)")
			}
			if (tag.isNotEmpty()) {
				append(":$tag")
			}
		}.append("]").toString()
	}

	companion object
	{
		// Empty tag and no frame, so toString prints only the thread id.
		@JvmField
		internal val NONE = CallerInfo("", null)
	}
}
