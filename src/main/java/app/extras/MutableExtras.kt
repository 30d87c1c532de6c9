package app.extras

/**
 * [Extras] 的可变实现.
 * 通过 [get] 和 [set] 读写的值类型是 [Any?]. 如果要读取到具体类型, 需要进行强转.
 */
public class MutableExtras : Extras {
    /**
     * Copies the entries of the source, so later changes to this map do not write into
     * initialExtras.map.
     */
    public constructor(initialExtras: Extras) {
        map.putAll(initialExtras.map)
    }

    /**
     * 以 [ExtrasDefaults.DEFAULT_EXTRAS] 作为初始值创建.
     */
    public constructor(flags: Int) : this(ExtrasDefaults.DEFAULT_EXTRAS)

    public operator fun get(key: ExtraKey): Any? {
        return map[key]
    }

    public operator fun set(key: ExtraKey, value: Any?) {
        map[key] = value
    }
}
