/*
 * Carries the outcome of a billing operation: a success flag, an optional payload, error details,
 * an extra value and an abort flag. Equality is by value over all six fields.
 */
package app.billing

class OperationResult(

    val isSuccessful: Boolean,
    val data: Any?,
    val errorType: String = "",
    val errorMessage: String = "",
    val extra: Any? = null,
    val isAbort: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OperationResult) return false

        if (isSuccessful != other.isSuccessful) return false
        if (data != other.data) return false
        if (errorType != other.errorType) return false
        if (errorMessage != other.errorMessage) return false
        if (extra != other.extra) return false
        if (isAbort != other.isAbort) return false

        return true
    }

    /**
     * Combines the six field hashes with factor 31 in field order, treating nulls as 0, so it
     * matches the fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = isSuccessful.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + errorType.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + isAbort.hashCode()
        return result
    }

    override fun toString(): String {
        return "Result=[isSuccessful=$isSuccessful, data=$data, eType=$errorType, eMsg=$errorMessage, extra=$extra, isAbort=$isAbort]"
    }

    companion object {
        @JvmStatic
        fun asFailure(e: OperationResult): OperationResult {
            return OperationResult(
                false, null, e.errorType, e.errorMessage, e.extra
            )
        }
    }
}
