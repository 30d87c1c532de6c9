/*
 * Pairs domain lists keyed by name with a proxy list, and prints lists in brackets, for example
 * a=[x, y].
 */
package app.data

data class DomainInfo(
    val domains: HashMap<String, List<*>>,
    val proxies: ArrayList<*>,
) {
    override fun toString(): String {
        return buildString {
            val map = domains.map { it.key + "=" + it.value.joinToString(prefix = "[", postfix = "]") }
                .joinToString(", ", prefix = "")
            append("DomainInfo{domains={$map},")
            append(" proxies=[" + proxies.joinToString() + "]" + "}")
        }
    }
}
