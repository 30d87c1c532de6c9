package app.region.check

/** Options a screen builds for a request it starts (see ActivityCallbacks.onBuilder). */
open class OptionsBuilder
