/*
 * Holds a server version id, two file URL strings and a list of load entries, with value equality
 * over all four fields and a hash built from the same four.
 */
package app.data

class ServerLoad(
    val serverVersionId: Int,
    val fileUrl: String,
    val spareFileUrl: String,
    val listLoadInfo: ArrayList<*>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerLoad) return false
        if (serverVersionId != other.serverVersionId) return false
        if (fileUrl != other.fileUrl) return false
        if (spareFileUrl != other.spareFileUrl) return false
        // The list is compared by content, so two loads match only when their entries are equal
        // element by element, in the same order.
        if (listLoadInfo != other.listLoadInfo) return false
        return true
    }

    /**
     * Folds the fields with factor 31; for example version id 3 and a fileUrl hash of h give 93 +
     * h before the next field.
     */
    override fun hashCode(): Int {
        var result = serverVersionId
        result = 31 * result + fileUrl.hashCode()
        result = 31 * result + spareFileUrl.hashCode()
        result = 31 * result + listLoadInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServerLoad(serverVersionId=$serverVersionId, fileUrl=$fileUrl, spareFileUrl=$spareFileUrl, listLoadInfo=$listLoadInfo)"
    }
}
