package app.split

/** Orders the split-tunnelling app list by one of [ComparatorFactory]'s kinds; [site] numbers the sort call. */
class AppComparator(val order: Function2<Any?, Any?, Any?>, val site: Int) : Comparator<Any?> {
    /**
     * order must return an Int; any other result makes this cast throw ClassCastException.
     */
    override fun compare(a: Any?, b: Any?): Int = order(a, b) as Int
}
