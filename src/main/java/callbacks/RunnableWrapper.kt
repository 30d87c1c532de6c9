package callbacks

/** Main-thread work by kind (see tasks.RunnableWrapper), under the name this package's callers give it. */
typealias RunnableWrapper = tasks.RunnableWrapper
