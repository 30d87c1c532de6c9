/*
 * Key identified only by its name: equality, hash and string form all come from name.
 */
package app.coroutines

class PreferenceKey(val name: String) {
    override fun equals(other: Any?): Boolean =
        (other is PreferenceKey) && (name == other.name)

    override fun hashCode(): Int = name.hashCode()
    override fun toString(): String = name
}
