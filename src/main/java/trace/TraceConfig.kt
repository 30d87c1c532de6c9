package trace

/** The trace level the fragments read when they attach (0: off). */
object TraceConfig {
    /**
     * Fragments read this when they attach, so a change reaches only fragments that attach later.
     */
    @JvmField
    var level = 0
}
