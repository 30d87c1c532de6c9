/*
 * Strict-mode policy: a flag set plus allowed violation classes keyed by fragment class name,
 * copied into its own LinkedHashMap.
 */
package app.strictmode

class Policy(val flags: Set<Flag>, allowedViolations: Map<String, Set<Class<*>>>) {
    val allowedViolations: LinkedHashMap<String, Set<Class<*>>> = LinkedHashMap<String, Set<Class<*>>>()

    init {
        for ((key, value) in allowedViolations.entries) {
            this.allowedViolations[key] = value
        }
    }

    companion object {
        /**
         * No flags, no exemptions.
         */
        val EMPTY: Policy = Policy(setOf(), mapOf<String, Set<Class<*>>>())
    }
}
