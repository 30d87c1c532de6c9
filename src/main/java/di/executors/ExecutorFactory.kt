/*
 * Resolves the Firebase Executor registered under one of four concurrency qualifiers from a
 * ComponentContainer and returns it as a coroutine dispatcher. The kind value picks the qualifier.
 * The companion holds one shared factory for each kind, ready to register as a component factory.
 */
package di.executors

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

class ExecutorFactory(val kind: Int) : ComponentFactory<Any> {
  override fun create(container: ComponentContainer): Any {
    // Each kind resolves the Executor registered under a different qualifier class and wraps it in
    // a coroutine dispatcher.
    return when(kind) {
      0 -> (container.get(Qualified(Background::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      1 -> (container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      2 -> (container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
      else -> (container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }
  }

  /**
   * Kinds 0, 1 and 2 map to Background, Lightweight and Blocking. Kind 3, and any value outside
   * 0..2, maps to UiThread.
   */
  companion object {
    val EXECUTOR_BACKGROUND = ExecutorFactory(0)
    val EXECUTOR_LIGHTWEIGHT = ExecutorFactory(1)
    val EXECUTOR_BLOCKING = ExecutorFactory(2)
    val EXECUTOR_UI = ExecutorFactory(3)
  }
}
