package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the app launches its work on, under the names its callers use. */
object DispatcherHolder {
    /** Background (IO) work. */
    @JvmField val IO: CoroutineDispatcher = Dispatchers.IO
    /**
     * All of these are the same Dispatchers.IO.
     */
    @JvmField val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField val background: CoroutineDispatcher = Dispatchers.IO
    @JvmField val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The only CPU-bound pool here, not IO.
     */
    @JvmField val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /** The main (UI) thread. */
    @JvmStatic val currentDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    /**
     * Read on each access. It needs the Android main dispatcher.
     */
    @JvmStatic val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main
}
