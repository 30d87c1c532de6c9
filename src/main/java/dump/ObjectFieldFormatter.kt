package dump

import com.bumptech.glide.d_2
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Formats one field of [obj] as `name=value` for the debug dump `d_2.D`, dumping the value one level
 * shallower than [maxDepth] with the same [includeCompanion] and [includeStatic] choices.
 */
class ObjectFieldFormatter(
    private val maxDepth: Int,
    private val obj: Any,
    private val includeStatic: Boolean,
    private val includeCompanion: Boolean
) : (Field) -> CharSequence {
    override fun invoke(field: Field): CharSequence {
        // A companion's fields belong to the companion instance, held in a static field of obj's class.
        val owner: Any? = when {
            // A static field is read with a null owner.
            Modifier.isStatic(field.modifiers) -> null
            // A field of obj's class or one of its supertypes.
            field.declaringClass.isInstance(obj) -> obj
            else -> obj.javaClass.declaredFields.firstOrNull { it.type == field.declaringClass }
                ?.also { it.isAccessible = true }?.get(null)
        }
        // Any failed read, including one with no owner found, prints "name=?" instead of stopping
        // the dump.
        val value = try {
            field.get(owner)
        } catch (e: Exception) {
            return "${field.name}=?"
        }
        return "${field.name}=${d_2.D(maxDepth - 1, value, includeCompanion, includeStatic)}"
    }
}
