/*
 * Builds a coroutine dispatcher from one of Firebase's qualified executors, with type choosing
 * which one: 1 gives the blocking executor, 2 the lightweight one, 3 the UI thread, and any other
 * value the background executor. Each call reads the executor from the component container, which
 * must not be null, and wraps it with asCoroutineDispatcher. The companion holds one shared
 * instance per type. DEFAULT_FACTORY and OTHER_FACTORY both resolve the background executor,
 * because 0 and 4 fall to the else branch.
 */
package inject

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorFactory(@JvmField val type: Int) : ComponentFactory<Any> {
    override fun create(container: ComponentContainer?): Any {
        return when (type) {
            1 -> {
                // A Qualified key pairs the annotation with the Executor type, so the container
                // returns the executor registered under that qualifier rather than any plain
                // Executor.
                val blockingExecutor = container!!.get(
                    Qualified<Executor>(
                        Blocking::class.java,
                        Executor::class.java
                    )
                ) as Executor
                // The dispatcher runs coroutine work on that executor's threads and creates no
                // threads of its own.
                blockingExecutor.asCoroutineDispatcher()
            }

            2 -> {
                val lightWeightExecutor = container!!.get(
                    Qualified(
                        Lightweight::class.java,
                        Executor::class.java
                    )
                ) as Executor
                lightWeightExecutor.asCoroutineDispatcher()
            }

            3 -> {
                val uiExecutor = container!!.get(
                    Qualified(
                        UiThread::class.java,
                        Executor::class.java
                    )
                ) as Executor
                uiExecutor.asCoroutineDispatcher()
            }

            else -> {
                val executor = container!!.get(
                    Qualified(
                        Background::class.java,
                        Executor::class.java
                    )
                ) as Executor
                executor.asCoroutineDispatcher()
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_FACTORY = ExecutorFactory(0)
        @JvmField
        val BLOCKING_FACTORY = ExecutorFactory(1)
        @JvmField
        val LIGHTWEIGHT_FACTORY = ExecutorFactory(2)
        @JvmField
        val UI_FACTORY = ExecutorFactory(3)
        @JvmField
        val OTHER_FACTORY = ExecutorFactory(4)
    }
}
