package inject

import components.ComponentFactory
import components.Qualified
import container.ComponentContainer
import coroutines.ExecutorDispatcher
import java.util.concurrent.Executor
import qualifiers.BlockingQualifier
import qualifiers.DefaultQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiQualifier

/**
 * Type picks which qualified Executor is wrapped: 1 blocking, 2 lightweight, 3 UI, anything else
 * default.
 */
class ExecutorFactory(@JvmField val type: Int) : ComponentFactory {
    /**
     * The container must not be null, and it must hold an Executor under the requested qualifier,
     * or the cast fails.
     */
    override fun create(container: ComponentContainer?): Any {
        return when (type) {
            1 -> {
                val blockingExecutor = container!!.get(
                    Qualified<Executor>(
                        BlockingQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor
                ExecutorDispatcher(blockingExecutor)
            }

            2 -> {
                val lightWeightExecutor = container!!.get(
                    Qualified(
                        LightweightQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor
                ExecutorDispatcher(lightWeightExecutor)
            }

            3 -> {
                val uiExecutor = container!!.get(
                    Qualified(
                        UiQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor
                ExecutorDispatcher(uiExecutor)
            }

            else -> {
                val executor = container!!.get(
                    Qualified(
                        DefaultQualifier::class.java,
                        Executor::class.java
                    )
                ) as Executor
                ExecutorDispatcher(executor)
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
        /**
         * Type 4 has no branch of its own, so this factory yields the same default-executor
         * dispatcher as DEFAULT_FACTORY.
         */
        @JvmField
        val OTHER_FACTORY = ExecutorFactory(4)
    }
}
